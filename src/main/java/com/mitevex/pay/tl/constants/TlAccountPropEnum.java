/*
 * Enum with one constant, PRIVATE, pairing String code "0" with a display label; toString returns
 * the code, so concatenation yields "0", while valueOf still expects "PRIVATE".
 */
package com.mitevex.pay.tl.constants;

public enum TlAccountPropEnum {
	
	PRIVATE("0","私人");
		
	private String value;
	private String text;

	private TlAccountPropEnum(String _value, String _text) {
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
