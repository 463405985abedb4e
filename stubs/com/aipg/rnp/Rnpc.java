/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.rnp;

/**
 * Real-name pay confirm (211006C), written as RNPC.
 */
public class Rnpc {

	private String MERCHANT_ID;
	private String SRCREQSN;
	private String VERCODE;

	public void setMERCHANT_ID(String MERCHANT_ID) {
		this.MERCHANT_ID = MERCHANT_ID;
	}

	public void setSRCREQSN(String SRCREQSN) {
		this.SRCREQSN = SRCREQSN;
	}

	public void setVERCODE(String VERCODE) {
		this.VERCODE = VERCODE;
	}
}
