/*
 * Maps one ledger entry of try_cust_running_account: an amount moved for a customer, tied to an
 * order id, with the available balance recorded beside it. directionFlag tells income from
 * outgoing, and tradeType holds a dictionary code. showOrderType is the only transient member; it
 * holds a display name that the mapping never stores.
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
 * 用户流水账
 */
@Entity
@Table(name = "try_cust_running_account")
public class TryCustRunningAccount implements Serializable {

	private String id;
	private String custId;
	private String orderId;
	private String tradeType; // dict account.trade.type
	/**
	 * A text code; this class stores whatever value is set and checks nothing.
	 */
	private String directionFlag; // 1 入账 0 出账
	private BigDecimal amount;
	/**
	 * Stored as given with the entry; no method here derives it from amount or from earlier
	 * entries.
	 */
	private BigDecimal availableBalance; // 可用余额
	private String createDate;
	private String createTime;
	/**
	 * Transient, so it is null on every loaded row until something sets it.
	 */
	private String showOrderType; // 交易类型名称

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

	@Column(name = "order_id")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Column(name = "trade_type")
	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	@Column(name = "direction_flag")
	public String getDirectionFlag() {
		return directionFlag;
	}

	public void setDirectionFlag(String directionFlag) {
		this.directionFlag = directionFlag;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "available_balance")
	public BigDecimal getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(BigDecimal availableBalance) {
		this.availableBalance = availableBalance;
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
	public String getShowOrderType() {
		return showOrderType;
	}

	public void setShowOrderType(String showOrderType) {
		this.showOrderType = showOrderType;
	}

	@Override
	public String toString() {
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
