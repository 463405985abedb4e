/*
 * Maps query status filters to integer codes 0 to 7 with display names. toString gives the number
 * as text, for example "7" for TX.
 */
package com.mitevex.pay.tl.constants;

public enum TlQueryStatusEnum {
	
	SUCCESS(0,"成功"),FAIL(1,"失败"),ALL(2,"全部"),TP(3,"退票"),DFSBTK(4,"代付失败退款"),DFTPTK(5,"代付退票退款"),WTKK(6,"委托扣款"),TX(7,"提现");
		
	private int value;
	private String text;

	private TlQueryStatusEnum(int _value, String _text) {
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
