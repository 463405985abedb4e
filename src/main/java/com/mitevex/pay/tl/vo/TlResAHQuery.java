/*
 * Typed view of an AipgRsp whose first trade-data entry is an AHQueryRep; the return code and
 * error text always come from the INFO header.
 */
package com.mitevex.pay.tl.vo;

import com.aipg.ahquery.AHQueryRep;
import com.aipg.common.AipgRsp;

public class TlResAHQuery extends TlRes<AHQueryRep> {

	public TlResAHQuery(AipgRsp tlRes) {
		super(tlRes);
	}

	@Override
	public AHQueryRep getBody() {
		if (this.tlRes != null) {
			if (this.tlRes.getTrxData() != null && this.tlRes.getTrxData().size() != 0) {
				// Only index 0 is read. A null reply or a null or empty list gives null, and an
				// entry of another type throws ClassCastException.
				return (AHQueryRep) this.tlRes.getTrxData().get(0);
			}
		}

		return null;
	}

	@Override
	public String getRetCode2() {
		return getInfo().getRET_CODE();
	}

	@Override
	public String getErrorMessage2() {
		return getInfo().getERR_MSG();
	}

}
