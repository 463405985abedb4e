/*
 * Enum with one constant, SUBMIT_DATE, holding int code 1 and a label; toString converts the code,
 * so concatenation gives "1", while valueOf still expects the constant name.
 */
package com.mitevex.pay.tl.constants;

public enum TlQueryTypeEnum {
	
	SUBMIT_DATE(1,"提交日期");
		
	private int value;
	private String text;

	private TlQueryTypeEnum(int _value, String _text) {
		value = _value;
		text = _text;
	}
	
	public int getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
	
	@Override
	public String toString() {
        return String.valueOf(getValue());
    }
}
