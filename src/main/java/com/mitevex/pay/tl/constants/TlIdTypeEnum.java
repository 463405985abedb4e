/*
 * Lists identity document types, each pairing a one-character code with a display name. toString
 * returns the code, so string concatenation yields "0" for SFZ rather than the constant's name.
 */
package com.mitevex.pay.tl.constants;

public enum TlIdTypeEnum {
	
	
	SFZ("0","身份证"),
	HKB("1","户口簿"),
	HZ("2","护照"),
	JGZ("3","军官证"),
	SBZ("4","士兵证"),
	GATXZ("5","港澳居民来往内地通行证"),
	TWTXZ("6","台湾同胞来往内地通行证"),
	LSSFZ("7","临时身份证"),
	WGRJLZ("8","外国人居留证"),
	JGZ2("9","警官证"),
	OTHER("X","其他证件");
		
	private String value;
	private String text;

	private TlIdTypeEnum(String _value, String _text) {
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
