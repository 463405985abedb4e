/*
 * JPA entity for table tmp_test with a String key and one String column, a, both mapped through
 * annotated getters; toString gives JSON, or Object.toString if conversion throws.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 测试表
 */
@Entity
@Table(name = "tmp_test")
public class TmpTest implements Serializable {

	/**
	 * Key has no generator declared, so callers assign it before persisting.
	 */
	private String id;
	private String a;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "a")
	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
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
