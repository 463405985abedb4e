/*
 * Typed view of an AipgRsp whose first trade-data entry is an Rnp; that body's code and message
 * take priority over the INFO header.
 */
package com.mitevex.pay.tl.vo;

import com.aipg.common.AipgRsp;
import com.aipg.rnp.Rnp;

public class TlResRnp extends TlRes<Rnp> {

	public TlResRnp(AipgRsp tlRes) {
		super(tlRes);
	}

	@Override
	public Rnp getBody() {
		if (this.tlRes != null) {
			if (this.tlRes.getTrxData() != null && this.tlRes.getTrxData().size() != 0) {
				return (Rnp) this.tlRes.getTrxData().get(0);
			}
		}

		return null;
	}

	@Override
	public String getRetCode2() {
		// With trade data present the Rnp code is returned even if the header holds another code;
		// the header is used only when there is no body.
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
