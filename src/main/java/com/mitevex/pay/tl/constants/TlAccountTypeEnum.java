/*
 * Enum with one constant, YHK, pairing code "00" with a label; the code is a String so its leading
 * zero survives, and toString returns it instead of "YHK".
 */
package com.mitevex.pay.tl.constants;

public enum TlAccountTypeEnum {
	
	YHK("00","借记卡");
		
	private String value;
	private String text;

	private TlAccountTypeEnum(String _value, String _text) {
		value = _value;
		text = _text;
	}
	
	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
	
	@Override
	public String toString() {
        return getValue();
    }
}
