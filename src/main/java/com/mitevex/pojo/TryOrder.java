/*
 * Maps one order of try_order for recharge, withdrawal, entrustment, transfer-out or interest
 * payment. The product's code, name, type, rate, term and frequency are stored in the order's own
 * columns. assetStatus is read-only and comes from try_cust_asset through a Hibernate formula at
 * load time. The customer, account, asset, payment order and ledger entry are @Transient holders
 * that stay null until set, and the query fields carry search filters. Derived getters turn
 * payStatus and orderType into dictionary text and test for a failed payment.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.constants.DictKeyEnum;
import com.mitevex.constants.DictValue;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Formula;

/**
 * 订单: 充值、提现、委托、转出、付息
 */
@Entity
@Table(name = "try_order")
public class TryOrder implements Serializable {

	private String id;
	private String orderType; // 1 充值 2 提现 3 委托 4 转出 5 付息
	private String custId;
	private String goodsId;
	private String goodsCode;
	private String goodsName;
	private String goodsType; // 0 普通 1 扶贫
	private BigDecimal rate;
	/**
	 * A nullable Integer like TryGoods.term, so TryGoods.isCurrent(term) can classify the order's
	 * product without loading the goods row.
	 */
	private Integer term; // 天
	private Integer interestFrequency;
	private String assetId;
	private BigDecimal price;
	/**
	 * price, amount, interest and poundage are each stored as set; no method here derives one from
	 * another.
	 */
	private BigDecimal amount;
	private BigDecimal interest;
	private BigDecimal poundage;
	private String status;
	private String payStatus;
	private String payDesc;
	private String payTime; // yyyyMMddHHmmss
	private String payOrderId;
	private String checkStatus;
	private String checkDesc;
	private String checkTime; // yyyyMMddHHmmss
	private String checkUserId;
	private String transDate; // 付息日期
	private String policy; // 1 需要保单
	private String policyUpload; // 保单文件
	private String remark;
	private String createDate;
	private String createTime;
	private String createUserId;
	/**
	 * Filled only by the formula subquery on load, so it is null on a new order or when assetId
	 * matches no asset row.
	 */
	private String assetStatus; // 资产状态,取自try_cust_asset
	/**
	 * None of these five holders is an association mapping; after a load they are null until set.
	 */
	private TryCustInfo custInfo;
	private TryCustAccount custAccount;
	private TryCustAsset custAsset;
	private TryPayOrder payOrder;
	private TryCustRunningAccount custRunningAccount;
	private String queryLoginId;
	private String queryTradeType; // filters orderType
	private String queryCheckStatus;
	private String queryPayStatus;
	/**
	 * The property name is queryBeignDate, so anything that reaches it by property name must use
	 * this spelling.
	 */
	private String queryBeignDate;
	private String queryEndDate;
	/**
	 * Array forms of the check-status and order-type filters for several codes at once; the
	 * getters return the same array, not a copy.
	 */
	private String[] queryCheckStatusArr;
	private String[] queryOrderTypeArr;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "order_type")
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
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

	@Column(name = "interest_frequency")
	public Integer getInterestFrequency() {
		return interestFrequency;
	}

	public void setInterestFrequency(Integer interestFrequency) {
		this.interestFrequency = interestFrequency;
	}

	@Column(name = "asset_id")
	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	@Column(name = "price")
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "interest")
	public BigDecimal getInterest() {
		return interest;
	}

	public void setInterest(BigDecimal interest) {
		this.interest = interest;
	}

	@Column(name = "poundage")
	public BigDecimal getPoundage() {
		return poundage;
	}

	public void setPoundage(BigDecimal poundage) {
		this.poundage = poundage;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "pay_status")
	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	@Column(name = "pay_desc")
	public String getPayDesc() {
		return payDesc;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	@Column(name = "pay_time")
	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	@Column(name = "pay_order_id")
	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	@Column(name = "check_status")
	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	@Column(name = "check_desc")
	public String getCheckDesc() {
		return checkDesc;
	}

	public void setCheckDesc(String checkDesc) {
		this.checkDesc = checkDesc;
	}

	@Column(name = "check_time")
	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	@Column(name = "check_user_id")
	public String getCheckUserId() {
		return checkUserId;
	}

	public void setCheckUserId(String checkUserId) {
		this.checkUserId = checkUserId;
	}

	@Column(name = "trans_date")
	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	@Column(name = "policy")
	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	@Column(name = "policy_upload")
	public String getPolicyUpload() {
		return policyUpload;
	}

	public void setPolicyUpload(String policyUpload) {
		this.policyUpload = policyUpload;
	}

	@Column(name = "remark")
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
	 * Hibernate adds this subquery to the select, matching the order's own asset_id against
	 * try_cust_asset. A formula property is read-only, so the value is never inserted or updated.
	 */
	@Formula("(select a.status from try_cust_asset a where a.id = asset_id)")
	public String getAssetStatus() {
		return assetStatus;
	}

	/** Filled by Hibernate when loading; never written from the order. */
	private void setAssetStatus(String assetStatus) {
		this.assetStatus = assetStatus;
	}

	@Transient
	public TryCustInfo getCustInfo() {
		return custInfo;
	}

	public void setCustInfo(TryCustInfo custInfo) {
		this.custInfo = custInfo;
	}

	@Transient
	public TryCustAccount getCustAccount() {
		return custAccount;
	}

	public void setCustAccount(TryCustAccount custAccount) {
		this.custAccount = custAccount;
	}

	@Transient
	public TryCustAsset getCustAsset() {
		return custAsset;
	}

	public void setCustAsset(TryCustAsset custAsset) {
		this.custAsset = custAsset;
	}

	@Transient
	public TryPayOrder getPayOrder() {
		return payOrder;
	}

	public void setPayOrder(TryPayOrder payOrder) {
		this.payOrder = payOrder;
	}

	@Transient
	public TryCustRunningAccount getCustRunningAccount() {
		return custRunningAccount;
	}

	public void setCustRunningAccount(TryCustRunningAccount custRunningAccount) {
		this.custRunningAccount = custRunningAccount;
	}

	@Transient
	public String getQueryLoginId() {
		return queryLoginId;
	}

	public void setQueryLoginId(String queryLoginId) {
		this.queryLoginId = queryLoginId;
	}

	@Transient
	public String getQueryTradeType() {
		return queryTradeType;
	}

	public void setQueryTradeType(String queryTradeType) {
		this.queryTradeType = queryTradeType;
	}

	@Transient
	public String getQueryCheckStatus() {
		return queryCheckStatus;
	}

	public void setQueryCheckStatus(String queryCheckStatus) {
		this.queryCheckStatus = queryCheckStatus;
	}

	@Transient
	public String getQueryPayStatus() {
		return queryPayStatus;
	}

	public void setQueryPayStatus(String queryPayStatus) {
		this.queryPayStatus = queryPayStatus;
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
	public String[] getQueryCheckStatusArr() {
		return queryCheckStatusArr;
	}

	public void setQueryCheckStatusArr(String[] queryCheckStatusArr) {
		this.queryCheckStatusArr = queryCheckStatusArr;
	}

	@Transient
	public String[] getQueryOrderTypeArr() {
		return queryOrderTypeArr;
	}

	public void setQueryOrderTypeArr(String[] queryOrderTypeArr) {
		this.queryOrderTypeArr = queryOrderTypeArr;
	}

	/**
	 * 支付状态名称
	 */
	@Transient
	public String getPayStatusText() {
		// Looks payStatus up under the pay-status dictionary key on every call, and @Transient
		// keeps it out of the mapping.
		return Dict.getSystemDictText(DictKeyEnum.PAY_STATUS.getDictKey(), payStatus);
	}

	/**
	 * Discards its argument; the text comes only from payStatus.
	 */
	public void setPayStatusText(String payStatusText) {
	}

	/**
	 * 交易类型名称 (also read by reflection in the Excel export)
	 */
	@Transient
	public String getOrderTypeText() {
		// Works like getPayStatusText, but keyed by the trade-type dictionary and orderType.
		return Dict.getSystemDictText(DictKeyEnum.TRADE_TYPE.getDictKey(), orderType);
	}

	/**
	 * Discards its argument; the text comes only from orderType.
	 */
	public void setOrderTypeText(String orderTypeText) {
	}

	/**
	 * 支付失败
	 */
	@Transient
	public boolean isPayStatusFail() {
		// equals is called on the constant, so a null payStatus is never dereferenced here.
		return DictValue.PAY_STATUS_FAIL.equals(payStatus);
	}

	@Override
	public String toString() {
		try {
			// Any exception from JSON rendering falls back to Object.toString instead of
			// propagating.
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
