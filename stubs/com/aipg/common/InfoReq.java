/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.common;

/**
 * Request header, written as INFO (SIGNED_MSG is added by XSUtil).
 */
public class InfoReq {

	private String TRX_CODE;
	private String VERSION;
	private String DATA_TYPE;
	private String LEVEL;
	private String USER_NAME;
	private String USER_PASS;
	private String REQ_SN;

	public void setTRX_CODE(String TRX_CODE) {
		this.TRX_CODE = TRX_CODE;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public void setDATA_TYPE(String DATA_TYPE) {
		this.DATA_TYPE = DATA_TYPE;
	}

	public void setLEVEL(String LEVEL) {
		this.LEVEL = LEVEL;
	}

	public void setUSER_NAME(String USER_NAME) {
		this.USER_NAME = USER_NAME;
	}

	public void setUSER_PASS(String USER_PASS) {
		this.USER_PASS = USER_PASS;
	}

	public void setREQ_SN(String REQ_SN) {
		this.REQ_SN = REQ_SN;
	}
}
