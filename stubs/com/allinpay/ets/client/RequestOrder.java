/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.allinpay.ets.client;

/**
 * Web-gateway order form bean. This project only fills it; amounts are in fen.
 */
public class RequestOrder {

	private int inputCharset;
	private String pickupUrl;
	private String receiveUrl;
	private String version;
	private int language;
	private int signType;
	private int payType;
	private String merchantId;
	private String orderNo;
	private long orderAmount;
	private String orderCurrency;
	private String orderDatetime;
	private String orderExpireDatetime;
	private String productName;
	private long productPrice;
	private int productNum;
	private String productId;
	private String productDesc;
	private String tradeNature;
	private String key;

	public void setInputCharset(int inputCharset) {
		this.inputCharset = inputCharset;
	}

	public void setPickupUrl(String pickupUrl) {
		this.pickupUrl = pickupUrl;
	}

	public void setReceiveUrl(String receiveUrl) {
		this.receiveUrl = receiveUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderAmount(long orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderCurrency(String orderCurrency) {
		this.orderCurrency = orderCurrency;
	}

	public void setOrderDatetime(String orderDatetime) {
		this.orderDatetime = orderDatetime;
	}

	public void setOrderExpireDatetime(String orderExpireDatetime) {
		this.orderExpireDatetime = orderExpireDatetime;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(long productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setTradeNature(String tradeNature) {
		this.tradeNature = tradeNature;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
