/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.ahquery;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to AHQUERYREQ, read from AHQUERYREP: one BALNODE per day.
 */
public class AHQueryRep {

	private List<BalNode> details = new ArrayList<BalNode>();

	public List<BalNode> getDetails() {
		return details;
	}
}
