/*
 * Enum with one constant, CNY, pairing code "000" with a label; kept as a String so the zeros
 * survive, and toString returns "000" rather than "CNY".
 */
package com.mitevex.pay.tl.constants;

public enum TlCurrenyEnum {
	
	CNY("000","人民币");
		
	private String value;
	private String text;

	private TlCurrenyEnum(String _value, String _text) {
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
