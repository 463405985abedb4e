/*
 * JPA entity for table try_check_list, one audit decision per row, tied by busId to the record
 * being checked, with its decision, remark and creator. It is mapped through getters, using
 * property access. tryCustInfo and the three query fields are @Transient and live only in memory.
 * toString renders JSON.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 审核记录; busId is a loan id (checkType 1) or a customer id (checkType 2)
 */
@Entity
@Table(name = "try_check_list")
public class TryCheckList implements Serializable {

	/**
	 * Assigned key; no generator is declared.
	 */
	private String id;
	/**
	 * A plain String with no JPA relationship; its meaning depends on checkType, so the two must
	 * be read together.
	 */
	private String busId;
	private String checkType; // 1 借款审核 2 实名认证
	private String checkStatus; // 2 通过 3 拒绝
	private String remark;
	private String createDate;
	private String createTime;
	private String createUserId;
	private TryCustInfo tryCustInfo;
	private String queryCheckType;
	private String queryCheckStatus;
	private String queryLoginId;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "bus_id")
	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	@Column(name = "check_type")
	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	@Column(name = "check_status")
	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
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
	public TryCustInfo getTryCustInfo() {
		return tryCustInfo;
	}

	public void setTryCustInfo(TryCustInfo tryCustInfo) {
		this.tryCustInfo = tryCustInfo;
	}

	@Transient
	public String getQueryCheckType() {
		return queryCheckType;
	}

	public void setQueryCheckType(String queryCheckType) {
		this.queryCheckType = queryCheckType;
	}

	@Transient
	public String getQueryCheckStatus() {
		return queryCheckStatus;
	}

	public void setQueryCheckStatus(String queryCheckStatus) {
		this.queryCheckStatus = queryCheckStatus;
	}

	@Transient
	public String getQueryLoginId() {
		return queryLoginId;
	}

	public void setQueryLoginId(String queryLoginId) {
		this.queryLoginId = queryLoginId;
	}

	/**
	 * JSON through JsonUtil; on any Exception it returns Object.toString instead, so conversion
	 * errors do not escape.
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
