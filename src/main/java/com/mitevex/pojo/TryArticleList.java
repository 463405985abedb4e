/*
 * JPA entity for table try_article_list, one article per row with title, HTML content, an assort
 * reference, a sequence value, status and type. Annotations sit on getters, so JPA uses property
 * access. queryTitle and queryAssort are @Transient and exist only in memory. toString emits JSON,
 * falling back to Object.toString if conversion fails.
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
 * 文章
 */
@Entity
@Table(name = "try_article_list")
public class TryArticleList implements Serializable {

	/**
	 * Key with no generator declared; callers set it before persisting.
	 */
	private String id;
	private String title;
	private String content; // HTML
	private String assortId; // TryArticleAssort.id
	/**
	 * Sequence is a String column, so any ordering on it in SQL is textual, where "10" sorts
	 * before "9".
	 */
	private String sequence;
	private String status; // 0 正常 1 删除
	private String type;
	/**
	 * Creation date and time are separate strings with no format enforced here.
	 */
	private String createDate;
	private String createTime;
	private String createUserId;
	private String queryTitle;
	private String queryAssort;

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

	@Column(name = "assort_id")
	public String getAssortId() {
		return assortId;
	}

	public void setAssortId(String assortId) {
		this.assortId = assortId;
	}

	@Column(name = "sequence")
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	@Transient
	public String getQueryTitle() {
		return queryTitle;
	}

	public void setQueryTitle(String queryTitle) {
		this.queryTitle = queryTitle;
	}

	@Transient
	public String getQueryAssort() {
		return queryAssort;
	}

	public void setQueryAssort(String queryAssort) {
		this.queryAssort = queryAssort;
	}

	/**
	 * Returns JSON from JsonUtil, or Object.toString if that throws.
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
