/*
 * Batch job states, each with a stored code and a display name.
 */
package com.mitevex.constants;

/**
 * 批处理状态Enum
 */
public enum BatchStatusEnum {

	INIT("0", "初始");

	/** 编码值 */
	private String value;
	/** 名称 */
	private String text;

	private BatchStatusEnum(String value, String text) {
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
	 * Returns the code, so INIT prints as "0".
	 */
	@Override
	public String toString() {
		return value;
	}
}
