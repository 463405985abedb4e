/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.common;

/**
 * Response header, read from INFO.
 */
public class InfoRsp {

	private String TRX_CODE;
	private String REQ_SN;
	private String RET_CODE;
	private String ERR_MSG;

	public void setTRX_CODE(String TRX_CODE) {
		this.TRX_CODE = TRX_CODE;
	}

	public void setREQ_SN(String REQ_SN) {
		this.REQ_SN = REQ_SN;
	}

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
}
