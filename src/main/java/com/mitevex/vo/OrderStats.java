/*
 * Holds an order count and two monetary totals for order statistics. The amount getters return
 * values rounded to two decimals and leave the stored fields at full precision.
 */
package com.mitevex.vo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @Description 订单相关数据统计专用VO
 */
public class OrderStats {
    // 订单数量
    private Long  orderNum;
    // 投资，充值，提现总额
    private BigDecimal totalAmount;
    // 利息总额（充值使用）
    private BigDecimal totalInterest;

    public Long getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Long orderNum) {
        this.orderNum = orderNum;
    }

    public BigDecimal getTotalAmount() {
        // Null passes through unchanged; otherwise HALF_UP rounding to two places turns 12.345
        // into 12.35 and 12.344 into 12.34.
        if (null == totalAmount) return totalAmount;
        return totalAmount.setScale(2, RoundingMode.HALF_UP);
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalInterest() {
        if (null == totalInterest) return totalInterest;
        return totalInterest.setScale(2, RoundingMode.HALF_UP);
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }
}
