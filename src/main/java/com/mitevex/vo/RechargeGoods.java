package com.mitevex.vo;

/**
 * Description: 充值下单
 */
public class RechargeGoods {
    /** 商品编号 */
    public static final String GOODS_ID = "recharge001";

    /** 商品代码 */
    public static final String GOODS_CODE = "recharge001";

    /** 充值商品名称 */
    public static final String GOODS_NAME = "示例平台充值";

    /** 充值商品描述 */
    public static final String GOODS_DESC = "示例平台充值";
}
