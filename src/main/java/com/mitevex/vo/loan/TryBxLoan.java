/*
 * Holds an equal-installment loan's principal, per-term rate and term count, and computes the
 * fixed amount due each term, rounded to cents; main runs one sample computation.
 */
package com.mitevex.vo.loan;

import com.mitevex.common.exceptions.BusinessException;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TryBxLoan extends TryLoan {
	private BigDecimal principal;//本金
	private BigDecimal termRate;//每期利率
	private int termCount;//基数
	public TryBxLoan(BigDecimal principal, BigDecimal termRate, int termCount) {
		super();
		this.principal = principal;
		this.termRate = termRate;
		this.termCount = termCount;
	}
	public BigDecimal getPrincipal() {
		return principal;
	}
	public void setPrincipal(BigDecimal principal) {
		this.principal = principal;
	}
	public BigDecimal getTermRate() {
		return termRate;
	}
	public void setTermRate(BigDecimal termRate) {
		this.termRate = termRate;
	}
	public int getTermCount() {
		return termCount;
	}
	public void setTermCount(int termCount) {
		this.termCount = termCount;
	}
	
	/**
	 * All three inputs are checked first: a missing principal or rate, or a term count of zero or
	 * less, throws BusinessException. The math then runs in double precision. Example: principal
	 * 100, rate 0.01 and 2 terms give 100*0.01*1.0201/0.0201 ≈ 50.7512, returned as 50.75.
	 */
	public BigDecimal getTermAmount() {
		if(this.getPrincipal()==null) {
			throw new BusinessException("本金不能为空");
		}
		if(this.getTermRate()==null) {
			throw new BusinessException("每期利率不能为空");
		}
		if(this.getTermCount()<=0) {
			throw new BusinessException("基数以必须大于0");
		}
		double _principal =this.getPrincipal().doubleValue();//本金
		double _rate =this.getTermRate().doubleValue();//利率
		double _termCount = this.getTermCount();
		// 等额本息: A*i*(1+i)^n / ((1+i)^n - 1)
		// 利率为0时每期还本金/期数
		double d = _rate == 0 ? _principal/_termCount : (_principal*_rate*Math.pow(1+_rate, _termCount))/(Math.pow(1+_rate, _termCount)-1);
		return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP);
	}
	
	public static void main(String[] args) {
		
		BigDecimal principal = new BigDecimal(560000);
		BigDecimal termRate=new BigDecimal(0.004083333333333334);
		int termCount =28*12;
		TryBxLoan bx = new TryBxLoan(principal, termRate, termCount);
		System.out.println(bx.getTermAmount());
	}
	
	
	
	
}
