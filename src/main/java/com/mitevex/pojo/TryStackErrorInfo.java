/*
 * JPA entity for table try_stack_error_info, storing one recorded error. Each row holds the module
 * and function where the error arose, an error code, the message, the full stack text, a level,
 * and creation stamps. Every field is a string mapped through an annotated getter, and none is
 * transient. toString renders JSON and falls back to the default form if that fails.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 异常记录
 */
@Entity
@Table(name = "try_stack_error_info")
public class TryStackErrorInfo implements Serializable {

	private String id;
	private String module;
	private String function;
	private String errorCode;
	private String errorInfo;
	/**
	 * The whole stack trace is stored as one string, so its length is limited only by the column
	 * definition.
	 */
	private String stackInfo;
	/**
	 * A free-form string. This class defines no fixed set of levels.
	 */
	private String level;
	private String createDate;
	private String createTime;
	private String createUserId;

	/**
	 * The annotated getters make this a property-access entity.
	 */
	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "module")
	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * The column name matches the property name "function" exactly.
	 */
	@Column(name = "function")
	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	@Column(name = "error_code")
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Column(name = "error_info")
	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	@Column(name = "stack_info")
	public String getStackInfo() {
		return stackInfo;
	}

	public void setStackInfo(String stackInfo) {
		this.stackInfo = stackInfo;
	}

	@Column(name = "level")
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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
	 * Falls back to Object.toString if JSON conversion throws, so logging an error record never
	 * raises a new error.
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
