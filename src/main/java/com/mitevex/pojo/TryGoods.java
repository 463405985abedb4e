/*
 * Maps one investment product of try_goods and answers whether it is a current (demand) product.
 * Rate and the start and step amounts are BigDecimal, while term and interest frequency are
 * nullable Integers. The instance isCurrent delegates to the static one, so the zero-term rule
 * lives in one place and also applies to a bare Integer term, such as the term column TryOrder
 * carries.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 商品(理财产品). A term of 0 days is a current (活期) product.
 */
@Entity
@Table(name = "try_goods")
public class TryGoods implements Serializable {

	private String id;
	private String goodsCode;
	private String goodsName;
	private String goodsType; // 0 普通 1 扶贫
	private BigDecimal rate; // 年化率
	/**
	 * An Integer, not an int, so a missing term stays null; isCurrent treats null as not current.
	 */
	private Integer term; // 天,0 活期
	private Integer interestFrequency;
	/**
	 * The start and step amounts are only stored here; no method in this class checks a purchase
	 * amount against them.
	 */
	private BigDecimal startAmount; // 起投金额
	private BigDecimal increaseAmount; // 递增金额
	private String status; // 0 正常 1 删除
	/**
	 * Like status and recommendFlag, this is a text code compared as a string.
	 */
	private String publishStatus; // 1 上架
	private String recommendFlag; // 1 推荐
	private String payInterestType; // 返息方式
	private String description;
	private String sequence;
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

	@Column(name = "goods_code")
	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	@Column(name = "goods_name")
	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	@Column(name = "goods_type")
	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	@Column(name = "rate")
	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	@Column(name = "term")
	public Integer getTerm() {
		return term;
	}

	public void setTerm(Integer term) {
		this.term = term;
	}

	@Column(name = "interest_frequency")
	public Integer getInterestFrequency() {
		return interestFrequency;
	}

	public void setInterestFrequency(Integer interestFrequency) {
		this.interestFrequency = interestFrequency;
	}

	@Column(name = "start_amount")
	public BigDecimal getStartAmount() {
		return startAmount;
	}

	public void setStartAmount(BigDecimal startAmount) {
		this.startAmount = startAmount;
	}

	@Column(name = "increase_amount")
	public BigDecimal getIncreaseAmount() {
		return increaseAmount;
	}

	public void setIncreaseAmount(BigDecimal increaseAmount) {
		this.increaseAmount = increaseAmount;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "publish_status")
	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	@Column(name = "recommend_flag")
	public String getRecommendFlag() {
		return recommendFlag;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	@Column(name = "pay_interest_type")
	public String getPayInterestType() {
		return payInterestType;
	}

	public void setPayInterestType(String payInterestType) {
		this.payInterestType = payInterestType;
	}

	@Column(name = "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "sequence")
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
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
	 * 是否活期
	 */
	@Transient
	public boolean isCurrent() {
		return isCurrent(term);
	}

	/**
	 * 期限为0即活期
	 */
	public static boolean isCurrent(Integer term) {
		// A null term gives false, not an exception. intValue compares the number itself rather
		// than Integer references: 0 gives true and 30 gives false.
		return term != null && term.intValue() == 0;
	}

	@Override
	public String toString() {
		// Any exception from JSON rendering falls back to Object.toString.
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
