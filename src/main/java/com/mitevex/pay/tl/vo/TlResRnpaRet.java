/*
 * Typed view of an AipgRsp that holds an RnpaRet; that body's code and message take priority over
 * the INFO header.
 */
package com.mitevex.pay.tl.vo;

import com.aipg.common.AipgRsp;
import com.aipg.rnp.RnpaRet;

public class TlResRnpaRet extends TlRes<RnpaRet> {

	public TlResRnpaRet(AipgRsp tlRes) {
		super(tlRes);
	}

	@SuppressWarnings("unchecked")
	@Override
	public RnpaRet getBody() {
		// Looks the RnpaRet up by class through findObj rather than by list position. A null
		// wrapped reply throws NullPointerException here.
		return (RnpaRet) this.tlRes.findObj(RnpaRet.class);
	}

	@Override
	public String getRetCode2() {
		if (getBody() == null) {
			// The header is used only when findObj yields no RnpaRet.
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
