/*
 * JPA entity mapped to table old_entrust_order, one entrust order per row with its amount, rate,
 * term, dates and pay-out details. The mapping uses property access because @Id sits on a getter,
 * so JPA reads and writes state through the getters and setters. Getters marked @Transient carry
 * display values and query bounds that live only in memory. toString renders the object as JSON.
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
 * 历史委托订单
 */
@Entity
@Table(name = "old_entrust_order")
public class OldEntrustOrder implements Serializable {

	/**
	 * Primary key with no generation strategy declared, so the caller must set it before
	 * persisting.
	 */
	private String id;
	private String custId;
	private String goodsName;
	/**
	 * Kept as BigDecimal, like amount and payOutAmount, so decimal values are held exactly rather
	 * than as binary floating point.
	 */
	private BigDecimal rate;
	/**
	 * Boxed Integer, so a NULL column loads as null instead of defaulting to 0.
	 */
	private Integer term;
	private String contractNumber;
	private BigDecimal amount;
	/**
	 * Dates and times in this class are plain strings; nothing here parses or validates them, so
	 * the format is whatever the writer stored.
	 */
	private String entrustDate;
	private String dueDate;
	private String status;
	private String payOutStatus; // 0 未转出 1 已转出
	private BigDecimal payOutAmount;
	private String payOutUserId;
	private String payOutDate;
	private String payOutTime;
	private String lastInterestTime; // yyyyMMddHHmmss
	private String remark;
	private String createDate;
	private String createUserId;
	private String mobile;
	private String loginId;
	private String realName;
	private String queryLoginId;
	private String queryPayOutStatus;
	/**
	 * Range bounds held only in memory; this pair is separate from queryEntrustBeignDate and
	 * queryEntrustEndDate.
	 */
	private String queryBeignDate;
	private String queryEndDate;
	private String queryEntrustBeignDate;
	private String queryEntrustEndDate;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "cust_id")
	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	@Column(name = "goods_name")
	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	@Column(name = "rate")
	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	@Column(name = "term")
	public Integer getTerm() {
		return term;
	}

	public void setTerm(Integer term) {
		this.term = term;
	}

	@Column(name = "contract_number")
	public String getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "entrust_date")
	public String getEntrustDate() {
		return entrustDate;
	}

	public void setEntrustDate(String entrustDate) {
		this.entrustDate = entrustDate;
	}

	@Column(name = "due_date")
	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "pay_out_status")
	public String getPayOutStatus() {
		return payOutStatus;
	}

	public void setPayOutStatus(String payOutStatus) {
		this.payOutStatus = payOutStatus;
	}

	@Column(name = "pay_out_amount")
	public BigDecimal getPayOutAmount() {
		return payOutAmount;
	}

	public void setPayOutAmount(BigDecimal payOutAmount) {
		this.payOutAmount = payOutAmount;
	}

	@Column(name = "pay_out_user_id")
	public String getPayOutUserId() {
		return payOutUserId;
	}

	public void setPayOutUserId(String payOutUserId) {
		this.payOutUserId = payOutUserId;
	}

	@Column(name = "pay_out_date")
	public String getPayOutDate() {
		return payOutDate;
	}

	public void setPayOutDate(String payOutDate) {
		this.payOutDate = payOutDate;
	}

	@Column(name = "pay_out_time")
	public String getPayOutTime() {
		return payOutTime;
	}

	public void setPayOutTime(String payOutTime) {
		this.payOutTime = payOutTime;
	}

	@Column(name = "last_interest_time")
	public String getLastInterestTime() {
		return lastInterestTime;
	}

	public void setLastInterestTime(String lastInterestTime) {
		this.lastInterestTime = lastInterestTime;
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

	@Column(name = "create_user_id")
	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	@Transient
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Transient
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	@Transient
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@Transient
	public String getQueryLoginId() {
		return queryLoginId;
	}

	public void setQueryLoginId(String queryLoginId) {
		this.queryLoginId = queryLoginId;
	}

	@Transient
	public String getQueryPayOutStatus() {
		return queryPayOutStatus;
	}

	public void setQueryPayOutStatus(String queryPayOutStatus) {
		this.queryPayOutStatus = queryPayOutStatus;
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

	@Transient
	public String getQueryEntrustBeignDate() {
		return queryEntrustBeignDate;
	}

	public void setQueryEntrustBeignDate(String queryEntrustBeignDate) {
		this.queryEntrustBeignDate = queryEntrustBeignDate;
	}

	@Transient
	public String getQueryEntrustEndDate() {
		return queryEntrustEndDate;
	}

	public void setQueryEntrustEndDate(String queryEntrustEndDate) {
		this.queryEntrustEndDate = queryEntrustEndDate;
	}

	/**
	 * Serialises through the framework's JsonUtil; if that throws any Exception, it returns
	 * Object.toString (class name and hash code), so a failed conversion does not escape toString.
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
