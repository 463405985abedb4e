/*
 * Links a customer to a system message and records whether that customer has read it, as a row of
 * try_cust_message. Every field is a plain column reached through its getter, and no member is
 * transient or derived. Marking a message read therefore comes down to changing status and saving
 * the row.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户消息: links a system message to a customer and keeps its read status
 */
@Entity
@Table(name = "try_cust_message")
public class TryCustMessage implements Serializable {

	private String id;
	private String custId;
	private String messageId; // TrySysMessage.id
	/**
	 * Kept as a text code, so it is compared as the string "0" or "1", not as a number. This class
	 * does not check the value.
	 */
	private String status; // 0 未读 1 已读
	private String createDate;
	private String createTime;
	/**
	 * Like custId and messageId, this is a plain string with no association mapping behind it.
	 */
	private String createUserId;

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

	@Column(name = "message_id")
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
