/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A request: INFO plus transaction beans. The beans are kept by reference and written only by
 * XSUtil.toXml, so they may be filled after addTrx.
 */
public class AipgReq {

	InfoReq info;
	List<Object> trxData = new ArrayList<Object>();

	public void setINFO(InfoReq info) {
		this.info = info;
	}

	public void addTrx(Object trx) {
		trxData.add(trx);
	}
}
