/*
 * JPA entity for table try_cust_asset, one holding per row. Each row records the customer, the
 * goods with name, type, rate and term, the interest start and due dates, the amount and the
 * status. Getters carry the mapping (property access), and custInfo, the query fields and
 * assetStatusArr are @Transient. Two static helpers sit beside the data: getInterestDay counts
 * days from a begin date via DateUtil, and isCurrent tells a zero term from any other.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.utils.DateUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 用户资产
 */
@Entity
@Table(name = "try_cust_asset")
public class TryCustAsset implements Serializable {

	/**
	 * Key without a generator; it must be set before persisting.
	 */
	private String id;
	private String custId;
	private String goodsId;
	private String goodsCode;
	private String goodsName;
	private String goodsType; // 0 普通 1 扶贫
	/**
	 * Rate and amount are BigDecimal for exact decimal storage; term is a boxed Integer, so a NULL
	 * column loads as null, which isCurrent treats as not current.
	 */
	private BigDecimal rate;
	private Integer term;
	private String beginDate; // 起息日
	private String endDate; // 到期日
	private BigDecimal amount;
	private String status; // 1 持有 2 到期 3 已转出
	private String createUserId;
	private String createDate;
	private String createTime;
	/**
	 * Customer object attached in memory only; JPA neither loads nor saves it.
	 */
	private TryCustInfo custInfo;
	private String queryCreateUserId; // matched against the login id
	private String queryStatus;
	private String queryBeignDate;
	private String queryEndDate;
	private String[] assetStatusArr;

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

	@Column(name = "goods_id")
	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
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

	@Column(name = "begin_date")
	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	@Column(name = "end_date")
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "create_user_id")
	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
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

	@Transient
	public TryCustInfo getCustInfo() {
		return custInfo;
	}

	public void setCustInfo(TryCustInfo custInfo) {
		this.custInfo = custInfo;
	}

	@Transient
	public String getQueryCreateUserId() {
		return queryCreateUserId;
	}

	public void setQueryCreateUserId(String queryCreateUserId) {
		this.queryCreateUserId = queryCreateUserId;
	}

	@Transient
	public String getQueryStatus() {
		return queryStatus;
	}

	public void setQueryStatus(String queryStatus) {
		this.queryStatus = queryStatus;
	}

	@Transient
	public String getQueryBeignDate() {
		return queryBeignDate;
	}

	public void setQueryBeignDate(String queryBeignDate) {
		this.queryBeignDate = queryBeignDate;
	}

	@Transient
	public String getQueryEndDate() {
		return queryEndDate;
	}

	public void setQueryEndDate(String queryEndDate) {
		this.queryEndDate = queryEndDate;
	}

	@Transient
	public String[] getAssetStatusArr() {
		return assetStatusArr;
	}

	public void setAssetStatusArr(String[] assetStatusArr) {
		this.assetStatusArr = assetStatusArr;
	}

	/**
	 * 计息天数: days from beginDate up to today.
	 */
	public static int getInterestDay(String beginDate) throws ParseException {
		// getDateDif receives beginDate first and today's date from getYyyyMMdd second. Any
		// ParseException passes to the caller rather than being handled here. Since today is read
		// on each call, the same beginDate gives a larger result as days pass.
		return DateUtil.getDateDif(beginDate, DateUtil.getYyyyMMdd());
	}

	/**
	 * 期限为0即活期
	 */
	public static boolean isCurrent(Integer term) {
		// The null check comes first, so a missing term returns false instead of throwing
		// NullPointerException on unboxing: null gives false, 0 gives true, 12 gives false.
		return term != null && term.intValue() == 0;
	}

	/**
	 * Serialised by JsonUtil; if that throws, Object.toString is returned so a failing conversion
	 * does not escape.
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
