/*
 * Classifies response codes received as strings into three groups: success, final failure, and
 * unclear outcomes that need a later query. The three array methods define these groups. Each
 * is*Code helper trims its input and searches only its own group.
 */
package com.mitevex.pay.tl.constants;

import com.mitevex.common.exceptions.BusinessException;

public enum TlResCode1Enum {
	
	/**===========================支付成功=======================================*/
	CODE_SUCCESS("0000","交易成功"),
	
	/**===========================支付不明确=======================================*/
	CODE_2000("2000","系统正在对数据处理(中间状态)"),
	
	CODE_2001("2001"," 等待商户审核(中间状态)"),
	
	CODE_2003("2003","等待受理(中间状态)"),
	
	CODE_2005("2005","等待复核(中间状态)"),
	
	CODE_2007("2007","提交银行处理(中间状态)"),
	
	CODE_2008("2008","实时交易超时(中间状态,需要查询)"),
	
	CODE_1000("1000","报文内容检查错或者处理错（具体内容见返回错误信息） 表示查询交易本身处理失败，需重查"),
    
	CODE_1001("1001","报文解释错，需重查"),
	
	/**
	 * CODE_1002 is in none of the three groups, so every is*Code check returns false for "1002".
	 */
	CODE_1002("1002","无此交易"),
	
    /**===========================支付失败=======================================*/
	CODE_1999("1999","本批交易已经全部失败(最终结果)"),
	
	
	CODE_0001("0001","系统处理失败表示最终失败"),
	
	CODE_0002("0002","已撤销表示最终失败"),
	
	CODE_2002("2002","商户审核不通过 最终失败"),
	
	CODE_2004("2004","不通过受理最终失败"),
	
	CODE_2006("2006","不通过复核最终失败");
	
	private String value;
	private String text;

	private TlResCode1Enum(String _value, String _text) {
		value = _value;
		text = _text;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
	
	public static TlResCode1Enum[] successCodes(){
		return new TlResCode1Enum[]{CODE_SUCCESS};
	}
	
	public static TlResCode1Enum[] errorCodes(){
		return new TlResCode1Enum[]{CODE_1999,CODE_0001,CODE_0002,CODE_2002,CODE_2004,CODE_2006};
	}
	
	public static TlResCode1Enum[] ambiguityCodes(){
		// Holds the intermediate 20xx states plus 1000 and 1001, whose texts call for a re-query.
		return new TlResCode1Enum[]{CODE_2000,CODE_2001,CODE_2003,CODE_2005,CODE_2007,CODE_2008,CODE_1000,CODE_1001};
	}
	
	
	
	
	@Override
	public String toString() {
        return getValue();
    }
	
	public static boolean isSuccessCode(String code){
		// A null code throws BusinessException instead of returning false; isAmbiguityCode and
		// isErrorCode behave the same way.
		if(code == null){
			throw new BusinessException("返回码为空！");
		}
		for (TlResCode1Enum c :successCodes()) {
			// Only the input is trimmed, so " 0000 " counts as success, but "00" or "0" do not
			// match.
			if(c.getValue().equals(code.trim())){
				return true;
			}
		}
		return false;
	}
	
	public static boolean isAmbiguityCode(String code){
		if(code == null){
			throw new BusinessException("返回码为空！");
		}
		for (TlResCode1Enum c :ambiguityCodes()) {
			if(c.getValue().equals(code.trim())){
				return true;
			}
		}
		return false;
	}
	
	public static boolean isErrorCode(String code){
		if(code == null){
			throw new BusinessException("返回码为空！");
		}
		for (TlResCode1Enum c :errorCodes()) {
			if(c.getValue().equals(code.trim())){
				return true;
			}
		}
		return false;
	}
}
