/*
 * Lists transaction codes with their Chinese descriptions; toString returns the code, so
 * concatenating a constant yields the code itself.
 */
package com.mitevex.pay.tl.constants;

public enum TlTrxCodeEnum {

    SINGLE_PAY("100014","单笔实时代付"),
    SINGLE_COLLECTION("100011","单笔实时代收"),
    QUERY_ORDER("200004","订单查询"),

    SMF_APPLY("211006","实名付申请"),

    /**
     * Resend, confirm and query reuse the apply code 211006 with a one-letter suffix, so these
     * values are seven characters while the others are six.
     */
    SMF_RESEND_MESSAGE("211006R","实名付短信重发"),

    SMF_COMFIRM("211006C","实名付确认"),

    SMF_QUERY("211006Q","实名付结果查询"),

    TL_ACCOUNT_INFO("300000","账户信息查询"),

    TL_ACCOUNT_BALANCE("300001","历史余额查询"),

    TL_ACCOUNT_RECHARGE("300006","账户充值"),

    TL_ACCOUNT_WITHDRAW("300003","账户提现"),

    TL_ACCOUNT_QUERY("300004","帐务查询"),

    ;

    private String value;
    private String text;
    private TlTrxCodeEnum(String value, String text) {
        this.value = value;
        this.text = text;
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
