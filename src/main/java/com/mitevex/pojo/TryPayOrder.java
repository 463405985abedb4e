/*
 * JPA entity for table try_pay_order, one row per payment attempt that a gateway makes for an
 * order, with statuses, a description and creation stamps kept as strings. The mapping annotations
 * sit on the getters, so JPA reads and writes state through the accessors. The three is*
 * predicates are marked @Transient so they are never mapped as columns. They turn the raw status
 * codes into yes/no answers for callers. toString renders the bean as JSON and falls back to the
 * default Object form if serialization throws.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.constants.DictValue;
import com.mitevex.pay.tl.constants.TlPayDetailStatus;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 支付单: one payment attempt at the gateway for an order
 */
@Entity
@Table(name = "try_pay_order")
public class TryPayOrder implements Serializable {

	private String id;
	private String orderId;
	/**
	 * Carries the gateway's request serial, which is different from the orderId of the order this
	 * attempt belongs to.
	 */
	private String payOrderId; // REQ_SN
	private String transCode;
	private String payStatus;
	private String payDetailStatus; // TlPayDetailStatus
	private String payDesc;
	private String createDate;
	private String createTime;
	private String createUserId;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "order_id")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Column(name = "pay_order_id")
	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	@Column(name = "trans_code")
	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	@Column(name = "pay_status")
	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	@Column(name = "pay_detail_status")
	public String getPayDetailStatus() {
		return payDetailStatus;
	}

	public void setPayDetailStatus(String payDetailStatus) {
		this.payDetailStatus = payDetailStatus;
	}

	@Column(name = "pay_desc")
	public String getPayDesc() {
		return payDesc;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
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

	/**
	 * 支付失败
	 */
	@Transient
	public boolean isFail() {
		// Calling equals on the constant means a null payStatus gives false instead of throwing a
		// NullPointerException.
		return DictValue.PAY_STATUS_FAIL.equals(payStatus);
	}

	/**
	 * 短信验证通过
	 */
	@Transient
	public boolean isVerified() {
		// Compares against the enum's string value because the column stores the plain code. Null
		// compares as not verified.
		return TlPayDetailStatus.VERIFIED.getValue().equals(payDetailStatus);
	}

	/**
	 * 短信验证失败
	 */
	@Transient
	public boolean isVerifyFail() {
		// Null-safe in the same way. A record can be neither verified nor failed while
		// payDetailStatus holds another code or is null.
		return TlPayDetailStatus.VERIFY_FAILED.getValue().equals(payDetailStatus);
	}

	@Override
	public String toString() {
		// Any exception thrown while building the JSON is swallowed here, so logging an entity
		// never fails.
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
