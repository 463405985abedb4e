/*
 * Enumerates payment detail states as code and text pairs. It also decides which stored status
 * codes allow an application to be sent again.
 */
package com.mitevex.pay.tl.constants;

public enum TlPayDetailStatus {
	
	INIT("0", "未支付"), APPLYED("01", "已经发申请"),VERIFIED("02","已经验证成功"),VERIFY_FAILED("03", "已经验证失败"), SUCCESS("1", "支付成功"), FAIL("2", "支付失败"),in_pay("3", "支付中"),
	N("N", "无需支付");
	
	private String value;
	private String text;

	private TlPayDetailStatus(String _value, String _text) {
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
	
	/**
	 * 能发申请
	 * @return
	 */
	public static TlPayDetailStatus[] getNeedReApplyStatus(){
		// A new array is built on each call, so callers cannot change the set that isNeedReApply
		// checks.
		return new TlPayDetailStatus[]{INIT,VERIFY_FAILED};
	}
	
	/**
	 * 是否要重发申请
	 * @param status
	 * @return
	 */
	public static boolean isNeedReApply(String status){
		// Compares the raw string with each code here, so only "0" (INIT) and "03" (VERIFY_FAILED)
		// return true. Null or unknown codes give false.
		for (TlPayDetailStatus item : getNeedReApplyStatus()) {
			if(item.getValue().equals(status)){
				return true;
			}
		}
		return false;
	}
}
