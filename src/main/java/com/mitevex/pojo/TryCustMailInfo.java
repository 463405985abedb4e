/*
 * Records one e-mail verification code sent to a customer, mapped to try_cust_mail_info through
 * its annotated getters. The row holds the address, the code and when it was sent. No member is
 * transient or derived, so every field is a column.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户邮件验证记录
 */
@Entity
@Table(name = "try_cust_mail_info")
public class TryCustMailInfo implements Serializable {

	private String id;
	private String custId;
	private String email;
	private String vervifyCode; // 验证码
	private String sendDate;
	private String sendTime; // yyyyMMddHHmmss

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

	@Column(name = "email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The column name is given explicitly, so the property can be renamed without changing
	 * vervify_code in the table.
	 */
	@Column(name = "vervify_code")
	public String getVervifyCode() {
		return vervifyCode;
	}

	public void setVervifyCode(String vervifyCode) {
		this.vervifyCode = vervifyCode;
	}

	@Column(name = "send_date")
	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	@Column(name = "send_time")
	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	@Override
	public String toString() {
		try {
			// Any exception from JSON rendering falls back to Object.toString.
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
