/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.ahquery;

/**
 * Account balance query (300001), written as AHQUERYREQ.
 */
public class AHQueryReq {

	private String ACCTNO;
	private String STARTDAY;
	private String ENDDAY;

	public void setACCTNO(String ACCTNO) {
		this.ACCTNO = ACCTNO;
	}

	public void setSTARTDAY(String STARTDAY) {
		this.STARTDAY = STARTDAY;
	}

	public void setENDDAY(String ENDDAY) {
		this.ENDDAY = ENDDAY;
	}
}
