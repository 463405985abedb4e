/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.rnp;

/**
 * Real-name pay apply (211006), written as RNPA.
 */
public class Rnpa {

	private String MERCHANT_ID;
	private String BANK_CODE;
	private String ACCOUNT_TYPE;
	private String ACCOUNT_NO;
	private String ACCOUNT_NAME;
	private String ACCOUNT_PROP;
	private String ID_TYPE;
	private String ID;
	private String TEL;

	public void setMERCHANT_ID(String MERCHANT_ID) {
		this.MERCHANT_ID = MERCHANT_ID;
	}

	public void setBANK_CODE(String BANK_CODE) {
		this.BANK_CODE = BANK_CODE;
	}

	public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
		this.ACCOUNT_TYPE = ACCOUNT_TYPE;
	}

	public void setACCOUNT_NO(String ACCOUNT_NO) {
		this.ACCOUNT_NO = ACCOUNT_NO;
	}

	public void setACCOUNT_NAME(String ACCOUNT_NAME) {
		this.ACCOUNT_NAME = ACCOUNT_NAME;
	}

	public void setACCOUNT_PROP(String ACCOUNT_PROP) {
		this.ACCOUNT_PROP = ACCOUNT_PROP;
	}

	public void setID_TYPE(String ID_TYPE) {
		this.ID_TYPE = ID_TYPE;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setTEL(String TEL) {
		this.TEL = TEL;
	}
}
