/*
 * Maps payment response codes to Chinese descriptions and decides which codes count as success.
 * There is one success set for ordinary transactions and another for real-name-pay requests. Each
 * constant keeps its code in value and its message in text. The static checks build a fresh array
 * from successCodes or successCodesSmfApply on every call and compare the trimmed input with each
 * value. toString returns the code rather than the constant name, so string concatenation and
 * logging show the raw code.
 */
package com.mitevex.pay.tl.constants;

import com.mitevex.common.exceptions.BusinessException;

public enum TlResCode2Enum {
    /**
     * The two success codes; CODE_4000 carries the same text as CODE_SUCCESS but is accepted only
     * by isSuccessCode, not by isSuccessCodeSmfApply.
     */
    CODE_SUCCESS("0000","交易成功"),
    CODE_4000("4000","交易成功"),

    /**公共返回码*/
    CODE_0397("0397","渠道不支持"),

    /**代收付报文公共返回码*/
    CODE_2001("2001","机构开户行信息在代收付中心没有登记"),
    CODE_2002("2002","报文中的收款人帐号与代收付中心登记的不一致"),
    CODE_2003("2003","报文中的收款人开户行行号与代收付中心登记的不一致"),
    CODE_2004("2004","机构在代收付中心未登记"),
    CODE_2005("2005","机构未开通此业务种类"),
    CODE_2006("2006","机构未开通此交易类型"),
    CODE_2007("2007","合同（协议）号在协议库里不存在"),
    CODE_2008("2008","合同（协议）号还没有生效"),
    CODE_2009("2009","合同（协议）号已撤销"),
    CODE_2010("2010","付款行未开通业务"),
    CODE_2011("2011","付款行已签退"),
    CODE_2012("2012","付款行故障"),
    CODE_2013("2013","收款行未开通业务"),
    CODE_2014("2014","收款行已签退"),
    CODE_2015("2015","收款行故障"),
    CODE_2016("2016","代收付中心审核不通过"),
    CODE_2017("2017","单笔交易金额超过单笔金额上限"),
    CODE_2018("2018","单笔交易金额低于单笔金额下限"),
    CODE_2019("2019","包总金额超过规定的包总金额上限"),
    CODE_2020("2020","包总金额低于规定的包总金额下限"),
    CODE_2021("2021","业务已撤销，不能再次撤销"),
    CODE_2022("2022","业务已回执，不能撤销"),
    CODE_2023("2023","原交易不允许撤销或冲正"),
    CODE_2024("2024","接收方（付款/收款行清算行）未在代收付中心登记"),
    CODE_2025("2025","接收方非代收付中心"),
    CODE_2026("2026","机构与原交易发起机构不一致"),
    CODE_2027("2027","冲正交易类型与原交易类型不一致"),


    //银行返回码
    CODE_3001("3001","查开户方原因"),

    CODE_3002("3002","没收卡"),

    CODE_3003("3003","不予承兑"),

    CODE_3004("3004","无效卡号"),

    CODE_3005("3005","受卡方与安全保密部门联系"),

    CODE_3006("3006","已挂失卡"),

    CODE_3007("3007","被窃卡"),

    CODE_3008("3008","余额不足"),

    CODE_3009("3009","无此账户"),

    CODE_3010("3010","过期卡"),

    CODE_3011("3011","密码错通联规范-收款交易处理说明版权所有：通联支付网络服务股份有限公司"),

    CODE_3012("3012","不允许持卡人进行的交易"),

    CODE_3013("3013","超出提款限额"),

    CODE_3014("3014","原始金额不正确"),

    CODE_3015("3015","超出取款次数限制"),

    CODE_3016("3016","已挂失折"),

    CODE_3017("3017","账户已冻结"),

    CODE_3018("3018","已清户"),

    CODE_3019("3019","原交易已被取消或冲正"),

    CODE_3020("3020","账户被临时锁定"),

    CODE_3021("3021","未登折行数超限"),

    CODE_3022("3022","存折号码有误"),

    CODE_3023("3023","当日存入的金额当日不能支取"),

    CODE_3024("3024","日期切换正在处理"),

    CODE_3025("3025","PIN"),

    CODE_3026("3026","发卡方保密子系统失败"),

    CODE_3027("3027","原始交易不成功"),

    CODE_3028("3028","系统忙，请稍后再提交"),

    CODE_3029("3029","交易已被冲正"),

    CODE_3030("3030","账号错误"),

    CODE_3031("3031","账号户名不符"),

    CODE_3032("3032","账号货币不符"),

    CODE_3033("3033","无此原交易"),

    CODE_3034("3034","非活期账号"),

    CODE_3035("3035","找不到原记录"),

    CODE_3036("3036","货币错误"),

    CODE_3037("3037","磁卡未生效"),

    CODE_3038("3038","非通兑户"),

    CODE_3039("3039","账户已关户"),

    CODE_3040("3040","金额错误"),

    CODE_3041("3041","非存折户"),

    CODE_3042("3042","交易金额小于该储种的最低支取金额"),

    CODE_3043("3043","未与银行签约"),

    CODE_3044("3044","超时拒付"),

    CODE_3045("3045","合同（协议）号在协议库里不存在"),

    CODE_3046("3046","合同（协议）号还没有生效"),

    CODE_3047("3047","合同（协议）号已撤销"),

    CODE_3048("3048","业务已经清算，不能撤销"),

    CODE_3049("3049","业务已被拒绝，不能撤销"),

    CODE_3050("3050","业务已撤销通联规范-收款交易处理说明版权所有：通联支付网络服务股份有限公司"),

    CODE_3051("3051","重复业务"),

    CODE_3052("3052","找不到原业务"),

    CODE_3053("3053","批量回执包未到规定最短回执期限（"),

    CODE_3054("3054","批量回执包超过规定最长回执期限（"),

    CODE_3055("3055","当日通兑业务累计金额超过规定金额"),

    CODE_3056("3056","退票"),

    CODE_3057("3057","账户状态错误"),

    CODE_3058("3058","数字签名或证书错"),

    CODE_3059("3059","密码挂失"),

    CODE_3060("3060","格式错误"),

    CODE_3061("3061","密码初始状态不正确"),

    CODE_3062("3062","无折账号不允许交易"),

    CODE_3063("3063","证件类型和证件号码未输"),

    CODE_3064("3064","账户不支持代收付"),

    CODE_3065("3065","户名错"),

    CODE_3066("3066","渠道不支持，交易无法进行"),

    CODE_3067("3067","该账户已经欠费，不能办理此业务"),

    CODE_3068("3068","非个人活期结算户"),

    CODE_3069("3069","长期不动户，请到柜台办理业务"),

    CODE_3070("3070","处理活期产品主档错误"),

    CODE_3071("3071","外部系统错误"),

    /**
     * Comes after 3071 with no codes in between, so the 3xxx block is not contiguous at its end.
     */
    CODE_3999("3999","其他错误"),

    //实名付验证返回码
    CODE_4001("4001","无需要验证"),
    /**
     * 4001 and 4002 count as success for real-name pay through successCodesSmfApply, while 4003
     * (verification failed) is in neither success set.
     */
    CODE_4002("4002","已验证成功，勿重复验证"),
    CODE_4003("4003","已验证失败，请重新发起申请"),

    /**
     * The semicolon on its own line ends the constant list, so constants can be added above it,
     * each with a trailing comma.
     */
    ;

    /**
     * Holds the code compared against trimmed input by the success checks; it and text are set
     * only in the constructor.
     */
    private String value;
    private String text;
    private TlResCode2Enum(String value, String text) {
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
     * 成功状态码
     */
    public static TlResCode2Enum[] successCodes(){
        // A new array is built on each call, so a caller that changes the returned array does not
        // affect later checks.
        return new TlResCode2Enum[]{
                CODE_SUCCESS,
                CODE_4000
        };
    }
    /**
     * 实名付回执成功状态码
     */
    public static TlResCode2Enum[] successCodesSmfApply(){
        // Differs from successCodes: 4001 and 4002 are included and CODE_4000 is not, so "4000" is
        // success for an ordinary transaction but not for a real-name-pay request.
        return new TlResCode2Enum[]{
                CODE_SUCCESS,
                CODE_4001,
                CODE_4002
        };
    }

    /**
     * 判断状态码是成功
     */
    public static  boolean isSuccessCode(String code){
        // A null code raises an error rather than counting as failure, so callers wanting a false
        // result must check for null first; an empty string simply returns false.
        if(code == null ){
            throw new BusinessException("返回码为空！");
        }
        for (TlResCode2Enum c: successCodes()) {
            // Input is trimmed and then matched exactly, so " 0000 " is success while "0" or
            // "00000" is not.
            if(c.getValue().equals(code.trim())){
                return  true;
            }
        }
        return false;
    }

    /**
     * 判断实名付状态码是成功
     */
    public static  boolean isSuccessCodeSmfApply(String code){
        // Same null rule and trimming as isSuccessCode, but checked against the real-name-pay set;
        // for example "4002" returns true here and false from isSuccessCode.
        if(code == null ){
            throw new BusinessException("返回码为空！");
        }
        for (TlResCode2Enum c: successCodesSmfApply()) {
            if(c.getValue().equals(code.trim())){
                return  true;
            }
        }
        return false;
    }



    /**
     * Returns the code, not the constant name; use name() when the identifier is needed.
     */
    @Override
    public String toString() {
        return getValue();
    }
}
