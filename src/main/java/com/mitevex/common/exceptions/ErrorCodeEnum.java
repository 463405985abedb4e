/*
 * Error codes that pair a machine code with display text.
 */
package com.mitevex.common.exceptions;

/**
 * 错误码
 */
public enum ErrorCodeEnum {

	/** 通联账户余额查询失败 */
	TL_API_300001("300001", "通联账户余额查询失败"),
	/** 付息日期不是计划付息日 */
	PAYMENT_NOT_PAY_DATE("payment.not.pay.date", "非付息日"),
	/** 通联账户余额低于警戒额度 */
	TL_CORDON_QUOTA("tl.cordon.quota", "通联账户余额警戒");

	private String code;
	private String text;

	private ErrorCodeEnum(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the code rather than the constant name, so "x" + TL_API_300001 gives "x300001".
	 */
	@Override
	public String toString() {
		return code;
	}
}
