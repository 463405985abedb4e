/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.rnp;

/**
 * Answer to 211006Q, read from RNP. SMSVERSTAT: 0 none needed, 1 to verify, 2 verified, 3 failed.
 */
public class Rnp {

	private String RET_CODE;
	private String ERR_MSG;
	private String SMSVERSTAT;

	public String getRET_CODE() {
		return RET_CODE;
	}

	public void setRET_CODE(String RET_CODE) {
		this.RET_CODE = RET_CODE;
	}

	public String getERR_MSG() {
		return ERR_MSG;
	}

	public void setERR_MSG(String ERR_MSG) {
		this.ERR_MSG = ERR_MSG;
	}

	public String getSMSVERSTAT() {
		return SMSVERSTAT;
	}

	public void setSMSVERSTAT(String SMSVERSTAT) {
		this.SMSVERSTAT = SMSVERSTAT;
	}
}
