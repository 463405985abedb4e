/*
 * Kinds of batch job, each with a stored code and a display name.
 */
package com.mitevex.constants;

/**
 * 批处理分类Enum
 */
public enum BatchKeyEnum {

	PAY_INTEREST("pay.interest", "付息");

	/** 编码值 */
	private String value;
	/** 名称 */
	private String text;

	private BatchKeyEnum(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the code, so string concatenation yields "pay.interest" rather than the constant
	 * name.
	 */
	@Override
	public String toString() {
		return value;
	}
}
