/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.transquery;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to QTRANSREQ, read from QTRANSRSP: one QTDETAIL per transaction found.
 */
public class QTransRsp {

	private List<QTDetail> details = new ArrayList<QTDetail>();

	public List<QTDetail> getDetails() {
		return details;
	}
}
