/*
 * Typed view of an AipgRsp whose first trade-data entry is a QTransRsp. Return codes and errors
 * are read from its first detail row, and the INFO header is used only when there is no body.
 */
package com.mitevex.pay.tl.vo;

import com.aipg.common.AipgRsp;
import com.aipg.transquery.QTDetail;
import com.aipg.transquery.QTransRsp;

import java.util.List;

public class TlResQTransRsp extends TlRes<QTransRsp> {
	public TlResQTransRsp(AipgRsp tlRes) {
		super(tlRes);
	}

	@Override
	public QTransRsp getBody() {
		if (this.tlRes != null) {
			if (this.tlRes.getTrxData() != null && this.tlRes.getTrxData().size() != 0) {
				return (QTransRsp) this.tlRes.getTrxData().get(0);
			}
		}

		return null;
	}

	/**
	 * 获取交易详细返回结构。
	 * 
	 * @return
	 */
	public List<QTDetail> getDetails() {
		// Throws NullPointerException when getBody() is null; getRetCode2 and getErrorMessage2
		// check the body before calling this.
		return getBody().getDetails();

	}

	@Override
	public String getRetCode2() {
		// With no body the header code is used. Otherwise only the first detail counts, and a null
		// or empty detail list gives "" rather than the header code.
		if (getBody() == null) {
			return getInfo().getRET_CODE();
		}

		return getDetails() == null || getDetails().size() == 0 ? ""
				: getDetails().get(0).getRET_CODE();
	}

	@Override
	public String getErrorMessage2() {
		if (getBody() == null) {
			// Same choice as getRetCode2: header text when there is no body, "" when the body has
			// no details, otherwise the first detail's ERR_MSG.
			return getInfo().getERR_MSG();
		}
		return getDetails() == null || getDetails().size() == 0 ? ""
				: getDetails().get(0).getERR_MSG();
	}

}
