/*
 * Holds report totals for recharge, entrust, payment and withdraw amounts plus a customer count.
 * Each amount getter returns a two-decimal value and substitutes 0.00 when the field is unset.
 */
package com.mitevex.vo.report;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TotalStats {
	private BigDecimal totalRecharge;
	private BigDecimal totalEntrust;
	private BigDecimal totalPayment;
	private BigDecimal totalWithdraw;
	/**
	 * A plain int, so an unset count is 0 and needs no null handling.
	 */
	private int totalCustNumber;
	/**
	 * Setters store the value as given and scaling happens on every read, so a stored 12.345 reads
	 * back as 12.35 under HALF_UP, and a null field reads as 0.00 rather than null.
	 */
	public BigDecimal getTotalRecharge() {
		if (totalRecharge == null) {
			return new BigDecimal(0).setScale(2, RoundingMode.HALF_UP);
		}
		return totalRecharge.setScale(2, RoundingMode.HALF_UP);
	}
	public void setTotalRecharge(BigDecimal totalRecharge) {
		this.totalRecharge = totalRecharge;
	}
	public BigDecimal getTotalEntrust() {
		if (totalEntrust == null) {
			return new BigDecimal(0).setScale(2, RoundingMode.HALF_UP);
		}
		return totalEntrust.setScale(2, RoundingMode.HALF_UP);
	}
	public void setTotalEntrust(BigDecimal totalEntrust) {
		this.totalEntrust = totalEntrust;
	}
	public BigDecimal getTotalPayment() {
		if (totalPayment == null) {
			return new BigDecimal(0).setScale(2, RoundingMode.HALF_UP);
		}
		return totalPayment.setScale(2, RoundingMode.HALF_UP);
	}
	public void setTotalPayment(BigDecimal totalPayment) {
		this.totalPayment = totalPayment;
	}
	public BigDecimal getTotalWithdraw() {
		if (totalWithdraw == null) {
			return new BigDecimal(0).setScale(2, RoundingMode.HALF_UP);
		}
		return totalWithdraw.setScale(2, RoundingMode.HALF_UP);
	}
	public void setTotalWithdraw(BigDecimal totalWithdraw) {
		this.totalWithdraw = totalWithdraw;
	}
	public int getTotalCustNumber() {
		return totalCustNumber;
	}
	public void setTotalCustNumber(int totalCustNumber) {
		this.totalCustNumber = totalCustNumber;
	}

}
