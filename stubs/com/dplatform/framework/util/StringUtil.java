/*
 * Stand-in for the outside framework class com.dplatform.framework.util.StringUtil, which no
 * registry serves.
 */
package com.dplatform.framework.util;

public class StringUtil {

	/** Null or "" is empty. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
