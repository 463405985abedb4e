/*
 * JPA entity for table try_sys_message, holding a system message with a title, content, type,
 * publish state and time, and a soft-delete marker. The delete marker comes with who deleted the
 * row and when. Alongside the columns it carries @Transient data that is never stored. That data
 * is tempCustId for the target user of a personal message, two linked objects (TryCustMessage and
 * TryCustInfo) that travel with the message, and three query* filter fields. toString renders JSON
 * with a fallback.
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
 * 系统消息
 */
@Entity
@Table(name = "try_sys_message")
public class TrySysMessage implements Serializable {

	private String id;
	/**
	 * Title and content are stored as plain strings. No length or format is enforced here.
	 */
	private String title;
	private String content;
	private String messageType; // 0 公告 2 个人
	/**
	 * Publish state is kept apart from delStatus, so a published message can still be
	 * soft-deleted.
	 */
	private String status; // 0 未发布 1 已发布
	/**
	 * The meaning of the codes is not defined in this class.
	 */
	private String receiveType;
	private String publishTime; // yyyyMMddHHmmss
	/**
	 * Deletion sets this flag instead of removing the row. The three delete* fields record the
	 * user, date and time of the deletion.
	 */
	private String delStatus; // 1 删除
	private String deleteUserId;
	private String deleteDate;
	private String deleteTime;
	private String createDate;
	private String createTime;
	private String createUserId;
	/**
	 * Transient, so the recipient has to be stored elsewhere, for example in the customer-message
	 * row that tryCustMessage can carry.
	 */
	private String tempCustId; // 个人消息的接收用户
	private TryCustMessage tryCustMessage;
	private TryCustInfo tryCustInfo;
	private String queryMessageType;
	private String queryStatusType;
	private String queryReceiveType;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Column(name = "message_type")
	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "receive_type")
	public String getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	@Column(name = "publish_time")
	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	@Column(name = "del_status")
	public String getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}

	@Column(name = "delete_user_id")
	public String getDeleteUserId() {
		return deleteUserId;
	}

	public void setDeleteUserId(String deleteUserId) {
		this.deleteUserId = deleteUserId;
	}

	@Column(name = "delete_date")
	public String getDeleteDate() {
		return deleteDate;
	}

	public void setDeleteDate(String deleteDate) {
		this.deleteDate = deleteDate;
	}

	@Column(name = "delete_time")
	public String getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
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
	 * Not persisted. The value is lost once the entity is reloaded from the table.
	 */
	@Transient
	public String getTempCustId() {
		return tempCustId;
	}

	public void setTempCustId(String tempCustId) {
		this.tempCustId = tempCustId;
	}

	/**
	 * Holds an already-loaded object. JPA does not fetch or cascade it.
	 */
	@Transient
	public TryCustMessage getTryCustMessage() {
		return tryCustMessage;
	}

	public void setTryCustMessage(TryCustMessage tryCustMessage) {
		this.tryCustMessage = tryCustMessage;
	}

	@Transient
	public TryCustInfo getTryCustInfo() {
		return tryCustInfo;
	}

	public void setTryCustInfo(TryCustInfo tryCustInfo) {
		this.tryCustInfo = tryCustInfo;
	}

	/**
	 * The query* getters pass filter values on to list queries and have no columns.
	 */
	@Transient
	public String getQueryMessageType() {
		return queryMessageType;
	}

	public void setQueryMessageType(String queryMessageType) {
		this.queryMessageType = queryMessageType;
	}

	@Transient
	public String getQueryStatusType() {
		return queryStatusType;
	}

	public void setQueryStatusType(String queryStatusType) {
		this.queryStatusType = queryStatusType;
	}

	@Transient
	public String getQueryReceiveType() {
		return queryReceiveType;
	}

	public void setQueryReceiveType(String queryReceiveType) {
		this.queryReceiveType = queryReceiveType;
	}

	/**
	 * Any serialization failure, including one in the attached objects, falls back to
	 * Object.toString.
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
