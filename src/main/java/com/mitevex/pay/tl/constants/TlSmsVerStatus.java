/*
 * Names the four SMS verification states by their one-character codes and classifies a status
 * string as success or failure. isSuccessCode and isFailCode both trim the input and scan a small
 * array built per call. They treat null differently: the first throws and the second returns true.
 * UN_VERIFY ("1") is in neither set, so a pending status returns false from both checks.
 */
package com.mitevex.pay.tl.constants;

import com.mitevex.common.exceptions.BusinessException;

public enum TlSmsVerStatus {

     /**无需验证*/
    NO_NEED("0","无需验证"),
    /**待验证*/
    UN_VERIFY("1","待验证"),
    /**验证成功*/
    SUCCESS("2","验证成功"),
    /**验证失败*/
    FAIL("3","验证失败"),

    ;

    private String value;
    private String text;
    private TlSmsVerStatus(String value, String text) {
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
     * 判断状态码是成功
     */
    public static  boolean isSuccessCode(String code){
        if(code == null ){
            throw new BusinessException("返回码为空！");
        }
        for (TlSmsVerStatus c: successCodes()) {
            if(c.getValue().equals(code.trim())){
                return  true;
            }
        }
        return false;
    }

    /**
     * 验证码状态为验证失败或无需验证（为空时也视为失败）
     * @param code 验证码状态码
     */
    public static boolean isFailCode(String code) {
        // Unlike isSuccessCode, null counts as failure instead of throwing.
        if(code == null ){
            return true;
        }
        for (TlSmsVerStatus c : failCodes()) {
            if(c.getValue().equals(code.trim())){
                return  true;
            }
        }
        return false;
    }

    /**
     * 视为失败的状态：验证失败、无需验证
     */
    private static TlSmsVerStatus[] failCodes() {
        // NO_NEED is grouped with FAIL, so a status of "0" returns true from isFailCode.
        return new TlSmsVerStatus[]{
                FAIL,NO_NEED
        };
    }

    /**
     * 验证成功的状态码
     */
    public static TlSmsVerStatus[] successCodes(){
        return new TlSmsVerStatus[]{
                SUCCESS,
        };
    }

    @Override
    public String toString() {
        return getValue();
    }
}
