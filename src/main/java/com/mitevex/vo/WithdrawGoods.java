package com.mitevex.vo;

/**
 * Description: 提现下单
 */
public class WithdrawGoods {
    /** 商品编号 */
    public static final String GOODS_ID = "withdraw001";

    /** 商品代码 */
    public static final String GOODS_CODE = "withdraw001";

    /** 提现商品名称 */
    public static final String GOODS_NAME = "示例平台提现";

    /** 提现商品描述 */
    public static final String GOODS_DESC = "示例平台提现";
}
