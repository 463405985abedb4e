package com.mitevex.constants;

/**
*  流水分类Enum
*/
public enum SeqKeyEnum {

	RECHARGE("recharge", "充值", "CZ"),
	WITHDRAWALS("withdrawals", "提现", "TX"),
	ENTRUST("entrust", "委托", "WT"),
	PAY_OUT("pay.out", "转出", "ZC"),
	PAYMENT("payment", "付息", "FX"),

    RECOMMEND("recommend", "推荐码", "TJM");

	/** 编码值 */
	private String value;
	/** 名称 */
	private String text;

	/*模块前缀*/
	private String prefix;

	private SeqKeyEnum(String value, String text, String prefix) {
		this.value = value;
		this.text = text;
		this.prefix = prefix;
	}

	/**
	 *
	 * @return the value: 流水号类型编码值
	 */
	public String getValue() {
		return value;
	}
	/**
	 *
	 * 方法:getPrefix
	 *
	 * @return String: prefix 流水前缀
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 *
	 * @return the text: 流水号类型名称
	 */
	public String getText() {
		return text;
	}

	/**
	 * toString returns the code value, so concatenating PAY_OUT yields "pay.out"; valueOf still
	 * needs the constant name "PAY_OUT".
	 */
	@Override
	public String toString() {
		return getValue();
	}
}
