/*
 * Serializable holder for money figures: BigDecimal amounts and one rate kept as a String. It has
 * only getters and setters, does no arithmetic or validation, and every field starts as null until
 * set.
 */
package com.mitevex.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class EarningsVo implements Serializable {

	/**
	 * Every amount here is a BigDecimal whose scale and precision are whatever the caller passed
	 * to the setter; nothing is rounded or normalised.
	 */
	private BigDecimal earnings;
    
	private BigDecimal original; 
	/**已产生收益*/
	private BigDecimal earningsAlready; 
	/**利息*/
	private BigDecimal interestMargin;
	/** 服务费 */
	private BigDecimal margin;
	/** 管理费 */
	private BigDecimal less;
	/** 手续费 */
	private BigDecimal poundage;
	/** 手续费率*/
	private String poundageRate;
	/** 已经提交的金额*/
	private BigDecimal entrustAmount;
	
	public BigDecimal getEarnings() {
		return earnings;
	}

	public void setEarnings(BigDecimal earnings) {
		this.earnings = earnings;
	}
	public BigDecimal getOriginal() {
		return original;
	}

	public void setOriginal(BigDecimal original) {
		this.original = original;
	}

	public BigDecimal getEarningsAlready() {
		return earningsAlready;
	}

	public void setEarningsAlready(BigDecimal earningsAlready) {
		this.earningsAlready = earningsAlready;
	}

	public BigDecimal getInterestMargin() {
		return interestMargin;
	}

	public void setInterestMargin(BigDecimal interestMargin) {
		this.interestMargin = interestMargin;
	}

	public BigDecimal getMargin() {
		return margin;
	}

	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}

	public BigDecimal getLess() {
		return less;
	}

	public void setLess(BigDecimal less) {
		this.less = less;
	}

	public BigDecimal getPoundage() {
		return poundage;
	}

	public void setPoundage(BigDecimal poundage) {
		this.poundage = poundage;
	}
	/**
	 * The rate is returned exactly as it was set, as text, so any numeric use needs the caller to
	 * parse it.
	 */
	public String getPoundageRate() {
		return poundageRate;
	}

	public void setPoundageRate(String poundageRate) {
		this.poundageRate = poundageRate;
	}

	/**
	 * Like the other fields, this may return null if the setter was never called.
	 */
	public BigDecimal getEntrustAmount() {
		return entrustAmount;
	}

	public void setEntrustAmount(BigDecimal entrustAmount) {
		this.entrustAmount = entrustAmount;
	}
    
}
