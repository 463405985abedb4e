/*
 * Wraps an AipgRsp reply so callers can read its INFO header and a typed body. Each subclass
 * decides how the body is found and where the return code and error text come from.
 */
package com.mitevex.pay.tl.vo;

import com.aipg.common.AipgRsp;
import com.aipg.common.InfoRsp;

public abstract class TlRes<T> {
	protected AipgRsp tlRes;

	public TlRes(AipgRsp tlRes) {
		this.tlRes = tlRes;
	}

	/**
	 * Throws NullPointerException when the wrapped reply is null, because nothing here checks it.
	 */
	public InfoRsp getInfo() {
		return tlRes.getINFO();
	}

	/**
	 * 获取请求响应主体。
	 * 
	 * @return
	 */
	public abstract T getBody();

	/**
	 * 获取返回码（从请求主体中找）
	 * 
	 * @return
	 */
	public abstract String getRetCode2();

	/**
	 * 获取错误信息（从请求主体中找）。
	 * 
	 * @return
	 */
	public abstract String getErrorMessage2();

}
