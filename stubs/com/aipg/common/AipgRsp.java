/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A response: INFO plus the typed body beans, in document order.
 */
public class AipgRsp {

	private InfoRsp info;
	private List<Object> trxData = new ArrayList<Object>();

	public InfoRsp getINFO() {
		return info;
	}

	public void setINFO(InfoRsp info) {
		this.info = info;
	}

	public List<Object> getTrxData() {
		return trxData;
	}

	public void addTrx(Object trx) {
		trxData.add(trx);
	}

	/**
	 * The first body bean of the given class, or null.
	 */
	public Object findObj(Class<?> type) {
		for (Object o : trxData) {
			if (type.isInstance(o)) {
				return o;
			}
		}
		return null;
	}
}
