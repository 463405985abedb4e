/*
 * Maps one operation log row of try_op_log, plus the search conditions that travel with it.
 * MAX_CONTENT_LENGTH publishes the size of the content column, but no method in this class
 * enforces it. userName and the query fields are @Transient, so only the operation type, content,
 * operator type and creation data are persisted.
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
 * 操作日志
 */
@Entity
@Table(name = "try_op_log")
public class TryOpLog implements Serializable {

	/**
	 * 操作内容的最大长度 (the content column holds this many characters)
	 */
	public static final int MAX_CONTENT_LENGTH = 500;

	private String id;
	private String opType; // dict op.type
	/**
	 * The setter stores the text as given; keeping it within MAX_CONTENT_LENGTH is left to whoever
	 * sets it.
	 */
	private String content;
	private String opUserType; // dict op.user.type
	private String createDate;
	private String createTime;
	/**
	 * The only link to the operator that is stored; userName is never written to the row.
	 */
	private String createUserId;
	private String userName; // login id: shown for createUserId, and as a query condition
	private String queryOpType;
	private String queryContent;
	private String queryOpUserType;
	/**
	 * Begin and end of a creation-date range filter, kept as strings like createDate; nothing here
	 * checks that begin comes before end.
	 */
	private String queryCreateDateBegin;
	private String queryCreateDateEnd;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "op_type")
	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	@Column(name = "content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Column(name = "op_user_type")
	public String getOpUserType() {
		return opUserType;
	}

	public void setOpUserType(String opUserType) {
		this.opUserType = opUserType;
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
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Transient
	public String getQueryOpType() {
		return queryOpType;
	}

	public void setQueryOpType(String queryOpType) {
		this.queryOpType = queryOpType;
	}

	@Transient
	public String getQueryContent() {
		return queryContent;
	}

	public void setQueryContent(String queryContent) {
		this.queryContent = queryContent;
	}

	@Transient
	public String getQueryOpUserType() {
		return queryOpUserType;
	}

	public void setQueryOpUserType(String queryOpUserType) {
		this.queryOpUserType = queryOpUserType;
	}

	@Transient
	public String getQueryCreateDateBegin() {
		return queryCreateDateBegin;
	}

	public void setQueryCreateDateBegin(String queryCreateDateBegin) {
		this.queryCreateDateBegin = queryCreateDateBegin;
	}

	@Transient
	public String getQueryCreateDateEnd() {
		return queryCreateDateEnd;
	}

	public void setQueryCreateDateEnd(String queryCreateDateEnd) {
		this.queryCreateDateEnd = queryCreateDateEnd;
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
