/*
 * JPA entity for table try_real_loan, recording one loan: borrower name and phone, amount, term in
 * days, rate, type, loan date, repayment state and amount, and close stamps. Besides the mapped
 * columns it holds five query* fields with @Transient getters. These let one object also carry
 * search filters from a form to a query without touching the table. Amounts and the rate are
 * BigDecimal, while dates and times stay as strings. toString renders JSON with a fallback to the
 * default form.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 放款记录
 */
@Entity
@Table(name = "try_real_loan")
public class TryRealLoan implements Serializable {

	private String id;
	private String name;
	private String tel;
	/**
	 * BigDecimal avoids binary rounding on money. Compare values with compareTo, because equals
	 * also compares scale.
	 */
	private BigDecimal amount;
	/**
	 * A boxed Integer, so an unset term stays null instead of defaulting to 0.
	 */
	private Integer loanDays;
	private BigDecimal loanRate;
	private String loanType; // dict loan.type
	private String loanDate;
	private String status; // 0 正常 1 删除
	/**
	 * Holds a dictionary code, not display text. Turning the code into text happens outside this
	 * class.
	 */
	private String paybackStatus; // dict payback.status
	/**
	 * Kept separate from amount, so a partial repayment can be stored next to the original
	 * principal.
	 */
	private BigDecimal paybackAmount;
	private String paybackDate;
	/**
	 * Close date and time are two separate string columns, like the creation stamps.
	 */
	private String closeDate;
	private String closeTime;
	private String remark;
	private String createDate;
	private String createTime;
	private String queryName;
	private String queryLoanType;
	private String queryPaybackStatus;
	/**
	 * The misspelled name is used as it stands. Renaming it would change the bean property name
	 * that binds to it.
	 */
	private String queryBeignDate;
	private String queryEndDate;

	/**
	 * Annotations on getters mean JPA uses property access for this entity.
	 */
	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "tel")
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "loan_days")
	public Integer getLoanDays() {
		return loanDays;
	}

	public void setLoanDays(Integer loanDays) {
		this.loanDays = loanDays;
	}

	@Column(name = "loan_rate")
	public BigDecimal getLoanRate() {
		return loanRate;
	}

	public void setLoanRate(BigDecimal loanRate) {
		this.loanRate = loanRate;
	}

	@Column(name = "loan_type")
	public String getLoanType() {
		return loanType;
	}

	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}

	@Column(name = "loan_date")
	public String getLoanDate() {
		return loanDate;
	}

	public void setLoanDate(String loanDate) {
		this.loanDate = loanDate;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "payback_status")
	public String getPaybackStatus() {
		return paybackStatus;
	}

	public void setPaybackStatus(String paybackStatus) {
		this.paybackStatus = paybackStatus;
	}

	@Column(name = "payback_amount")
	public BigDecimal getPaybackAmount() {
		return paybackAmount;
	}

	public void setPaybackAmount(BigDecimal paybackAmount) {
		this.paybackAmount = paybackAmount;
	}

	@Column(name = "payback_date")
	public String getPaybackDate() {
		return paybackDate;
	}

	public void setPaybackDate(String paybackDate) {
		this.paybackDate = paybackDate;
	}

	@Column(name = "close_date")
	public String getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	@Column(name = "close_time")
	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	@Column(name = "remark")
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Column(name = "create_date")
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	@Column(name = "create_time")
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Transient
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	@Transient
	public String getQueryLoanType() {
		return queryLoanType;
	}

	public void setQueryLoanType(String queryLoanType) {
		this.queryLoanType = queryLoanType;
	}

	@Transient
	public String getQueryPaybackStatus() {
		return queryPaybackStatus;
	}

	public void setQueryPaybackStatus(String queryPaybackStatus) {
		this.queryPaybackStatus = queryPaybackStatus;
	}

	@Transient
	public String getQueryBeignDate() {
		return queryBeignDate;
	}

	public void setQueryBeignDate(String queryBeignDate) {
		this.queryBeignDate = queryBeignDate;
	}

	@Transient
	public String getQueryEndDate() {
		return queryEndDate;
	}

	public void setQueryEndDate(String queryEndDate) {
		this.queryEndDate = queryEndDate;
	}

	/**
	 * Serialization failures fall back to Object.toString instead of propagating.
	 */
	@Override
	public String toString() {
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
