/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.rnp;

/**
 * Real-name pay resend (211006R) or query (211006Q), written as RNPR.
 */
public class Rnpr {

	private String MERCHANT_ID;
	private String SRCREQSN;

	public void setMERCHANT_ID(String MERCHANT_ID) {
		this.MERCHANT_ID = MERCHANT_ID;
	}

	public void setSRCREQSN(String SRCREQSN) {
		this.SRCREQSN = SRCREQSN;
	}
}
