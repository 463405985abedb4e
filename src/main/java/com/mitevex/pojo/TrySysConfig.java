/*
 * JPA entity for table try_sys_config, holding a configuration entry as a string key and a string
 * value. Each entry also carries a display name, a note, a type and creation stamps. Every field
 * is mapped through an annotated getter. Any typing of the value is left to whoever reads
 * sysValue, and toString renders JSON with a fallback.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 系统配置, one row per sys_key (see TrySysConfigEnum)
 */
@Entity
@Table(name = "try_sys_config")
public class TrySysConfig implements Serializable {

	private String id;
	/**
	 * The lookup key. Code that reads config finds a row by this column, not by id.
	 */
	private String sysKey;
	/**
	 * Stored as text whatever its meaning, so callers must parse numbers or flags themselves.
	 */
	private String sysValue;
	private String keyName;
	private String note;
	private String type;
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

	@Column(name = "sys_key")
	public String getSysKey() {
		return sysKey;
	}

	public void setSysKey(String sysKey) {
		this.sysKey = sysKey;
	}

	@Column(name = "sys_value")
	public String getSysValue() {
		return sysValue;
	}

	public void setSysValue(String sysValue) {
		this.sysValue = sysValue;
	}

	@Column(name = "key_name")
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	@Column(name = "note")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
	 * JSON rendering that falls back to Object.toString on any exception.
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
