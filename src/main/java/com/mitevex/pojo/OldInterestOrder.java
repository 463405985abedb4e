/*
 * JPA entity mapped to table old_interest_order, one interest payment per row, linked to an
 * entrust order through entrustId. @Id on the getter selects property access, so only getters
 * without @Transient become columns. loginId, realName, goodsName and the query bounds exist only
 * in memory, and getAmountText derives a two-decimal string from amount.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 历史委托付息
 */
@Entity
@Table(name = "old_interest_order")
public class OldInterestOrder implements Serializable {

	/**
	 * Application-assigned key: no generator is declared, so it must be set before persisting.
	 */
	private String id;
	private String entrustId; // OldEntrustOrder.id
	private String custId;
	/**
	 * Exact decimal amount; getAmountText rounds a new BigDecimal for display and leaves this
	 * field unchanged.
	 */
	private BigDecimal amount;
	/**
	 * Trade date and time are separate strings, stored as given with no format check in this
	 * class.
	 */
	private String tradeDate;
	private String tradeTime;
	private String status;
	private String remark;
	private String createDate;
	private String createTime;
	private String createUserId;
	private String loginId;
	private String realName;
	private String goodsName;
	private String queryLoginId;
	/**
	 * Range bounds held only in memory; no column backs them.
	 */
	private String queryBeignTradeDate;
	private String queryEndTradeDate;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "entrust_id")
	public String getEntrustId() {
		return entrustId;
	}

	public void setEntrustId(String entrustId) {
		this.entrustId = entrustId;
	}

	@Column(name = "cust_id")
	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "trade_date")
	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	@Column(name = "trade_time")
	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	@Column(name = "create_user_id")
	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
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
	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	@Transient
	public String getQueryLoginId() {
		return queryLoginId;
	}

	public void setQueryLoginId(String queryLoginId) {
		this.queryLoginId = queryLoginId;
	}

	@Transient
	public String getQueryBeignTradeDate() {
		return queryBeignTradeDate;
	}

	public void setQueryBeignTradeDate(String queryBeignTradeDate) {
		this.queryBeignTradeDate = queryBeignTradeDate;
	}

	@Transient
	public String getQueryEndTradeDate() {
		return queryEndTradeDate;
	}

	public void setQueryEndTradeDate(String queryEndTradeDate) {
		this.queryEndTradeDate = queryEndTradeDate;
	}

	/**
	 * 付息金额,两位小数
	 */
	@Transient
	public String getAmountText() {
		// Rounds half up to two places, so 12.345 gives "12.35", 12.344 gives "12.34" and 7 gives
		// "7.00", while a null amount yields an empty string rather than "null"; the @Transient
		// above keeps this derived pair out of the table mapping.
		return amount == null ? "" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public void setAmountText(String amountText) {
	}

	/**
	 * JSON via JsonUtil, falling back to Object.toString if conversion throws any Exception.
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
