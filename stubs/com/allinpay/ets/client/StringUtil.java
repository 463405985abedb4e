/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.allinpay.ets.client;

public class StringUtil {

	/** Null or "" is empty. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
