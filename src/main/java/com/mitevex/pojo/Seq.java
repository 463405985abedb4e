/*
 * JPA entity mapped to fmp_seq, holding a numeric value per seq key and date string, with a JSON
 * toString.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "fmp_seq")
public class Seq implements Serializable {

	private String id;
	private String seqKey;// SEQ_KEY
	/**
	 * The date is a plain String column, so its format is whatever the code writing the row uses.
	 */
	private String seqDate;
	/**
	 * A boxed Long, so an unset column reads as null rather than 0.
	 */
	private Long seqValue;// SEQ_VALUE

	@Id
	@Column(name = "ID")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "SEQ_KEY")
	public String getSeqKey() {
		return seqKey;
	}

	public void setSeqKey(String seqKey) {
		this.seqKey = seqKey;
	}

	@Column(name = "SEQ_DATE")
	public String getSeqDate() {
		return seqDate;
	}

	public void setSeqDate(String seqDate) {
		this.seqDate = seqDate;
	}

	@Column(name = "SEQ_VALUE")
	public Long getSeqValue() {
		return seqValue;
	}

	public void setSeqValue(Long seqValue) {
		this.seqValue = seqValue;
	}

	/**
	 * If JSON conversion throws, the default Object.toString is returned instead.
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
