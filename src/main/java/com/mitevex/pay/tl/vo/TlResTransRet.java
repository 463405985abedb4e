/*
 * Typed view of an AipgRsp whose first trade-data entry is a TransRet; that body's code and
 * message take priority over the INFO header.
 */
package com.mitevex.pay.tl.vo;

import com.aipg.common.AipgRsp;
import com.aipg.rtrsp.TransRet;

public class TlResTransRet extends TlRes<TransRet> {

	public TlResTransRet(AipgRsp tlRes) {
		super(tlRes);
	}

	@Override
	public TransRet getBody() {
		if (this.tlRes != null) {
			if (this.tlRes.getTrxData() != null && this.tlRes.getTrxData().size() != 0) {
				// Only index 0 is read, and an entry of another type throws ClassCastException.
				return (TransRet) this.tlRes.getTrxData().get(0);
			}
		}

		return null;
	}

	@Override
	public String getRetCode2() {
		// getBody() is evaluated twice per call, and the header is consulted only when it is null.
		if (getBody() == null) {
			return getInfo().getRET_CODE();
		}

		return getBody().getRET_CODE();
	}

	@Override
	public String getErrorMessage2() {
		if (getBody() == null) {
			return getInfo().getERR_MSG();
		}
		return getBody().getERR_MSG();
	}

}
