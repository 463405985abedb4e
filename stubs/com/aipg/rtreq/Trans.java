/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.rtreq;

/**
 * Single real-time payment or collection, written as TRANS.
 */
public class Trans {

	private String BUSINESS_CODE;
	private String MERCHANT_ID;
	private String SUBMIT_TIME;
	private String ACCOUNT_NO;
	private String ACCOUNT_NAME;
	private String ACCOUNT_PROP;
	private String AMOUNT;
	private String CURRENCY;
	private String ID_TYPE;
	private String ID;
	private String TEL;
	private String CUST_USERID;

	public void setBUSINESS_CODE(String BUSINESS_CODE) {
		this.BUSINESS_CODE = BUSINESS_CODE;
	}

	public void setMERCHANT_ID(String MERCHANT_ID) {
		this.MERCHANT_ID = MERCHANT_ID;
	}

	public void setSUBMIT_TIME(String SUBMIT_TIME) {
		this.SUBMIT_TIME = SUBMIT_TIME;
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

	public void setAMOUNT(String AMOUNT) {
		this.AMOUNT = AMOUNT;
	}

	public void setCURRENCY(String CURRENCY) {
		this.CURRENCY = CURRENCY;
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

	public void setCUST_USERID(String CUST_USERID) {
		this.CUST_USERID = CUST_USERID;
	}
}
