/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.transquery;

/**
 * Single transaction query (200004), written as QTRANSREQ. STATUS and TYPE are numeric codes.
 */
public class TransQueryReq {

	private String MERCHANT_ID;
	private String QUERY_SN;
	private int STATUS;
	private int TYPE;

	public void setMERCHANT_ID(String MERCHANT_ID) {
		this.MERCHANT_ID = MERCHANT_ID;
	}

	public void setQUERY_SN(String QUERY_SN) {
		this.QUERY_SN = QUERY_SN;
	}

	public void setSTATUS(int STATUS) {
		this.STATUS = STATUS;
	}

	public void setTYPE(int TYPE) {
		this.TYPE = TYPE;
	}
}
