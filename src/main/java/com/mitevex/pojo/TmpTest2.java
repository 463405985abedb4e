/*
 * JPA entity for table tmp_test2: a String key plus three String columns a, b and c, each mapped
 * by the column annotation on its getter, which gives property access. toString renders JSON and
 * falls back to Object.toString on any Exception.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 测试表2
 */
@Entity
@Table(name = "tmp_test2")
public class TmpTest2 implements Serializable {

	/**
	 * Assigned by the caller; no generator is declared.
	 */
	private String id;
	private String a;
	private String b;
	private String c;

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

	@Column(name = "b")
	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	@Column(name = "c")
	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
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
