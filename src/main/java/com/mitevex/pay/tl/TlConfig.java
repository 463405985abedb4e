/*
 * Holds the settings for the TL payment integration as static constants. Each one is read once
 * from ApplicationContext's parameters when the class is first initialised. The parameters must
 * therefore be loaded before any field is touched, and later changes to them are not picked up.
 * KeyUtils takes the keystore path and password from here.
 */
package com.mitevex.pay.tl;

import com.mitevex.common.context.ApplicationContext;

public class TlConfig {

	// 是否前台提交
	public static final boolean IS_FRONT = false;

	public static final String PAY_URL = ApplicationContext.getInstance().getParam().getString("tl.pay.url");


	/**
	 * The PKCS12 keystore file that KeyUtils.getPrimaryKey opens.
	 */
	public static final String PRIVATE_KEY_PATH = ApplicationContext.getInstance().getParam().getString("tl.private.key.path");


	/**
	 * KeyUtils uses this as both the keystore and key password; null or blank means no password is
	 * supplied.
	 */
	public static final String PRIVATE_KEY_PASSWORD = ApplicationContext.getInstance().getParam().getString("tl.private.key.password");


	public static final String USER_NAME = ApplicationContext.getInstance().getParam().getString("tl.user.name");


	public static final String PASSWORD = ApplicationContext.getInstance().getParam().getString("tl.password");



	public static final String BUSINESS_CODE_COLLECTION = ApplicationContext.getInstance().getParam().getString("tl.business.code.collection");



	public static final String BUSINESS_CODE_PAY = ApplicationContext.getInstance().getParam().getString("tl.business.code.pay");


	public static final String BUSINESS_CODE_TL_RECHARGE = ApplicationContext.getInstance().getParam().getString("tl.business.code.tl.recharge");



	public static final String PUBLIC_KEY_PATH = ApplicationContext.getInstance().getParam().getString("tl.public.key.path");



	public static final String ACCOUNT = ApplicationContext.getInstance().getParam().getString("tl.account");


	public static final String BANK_ACCOUNT = ApplicationContext.getInstance().getParam().getString("tl.bank.account");


	public static final String PAY_GATEWAY_URL = ApplicationContext.getInstance().getParam().getString("tl.pay.gateway.url");


	public static final String PAY_GATEWAY_URL_MOBILE = ApplicationContext.getInstance().getParam().getString("tl.pay.gateway.url.mobile");



	/**
	 * Read with getInt, so the tl.inputCharset entry must hold an integer; the same applies to
	 * LANGUAGE, SIGNTYPE and PAYTYPE.
	 */
	public static final int INPUTCHARSET = ApplicationContext.getInstance().getParam().getInt("tl.inputCharset");



	public static final String PICKUPURL = ApplicationContext.getInstance().getParam().getString("tl.pickupUrl");



	public static final String RECEIVEURL = ApplicationContext.getInstance().getParam().getString("tl.receiveUrl");



	public static final String VERSION = ApplicationContext.getInstance().getParam().getString("tl.version");


	public static final int LANGUAGE = ApplicationContext.getInstance().getParam().getInt("tl.language");



	public static final int SIGNTYPE = ApplicationContext.getInstance().getParam().getInt("tl.signType");

	/**
	 * Like most fields here, a missing key yields whatever getString returns for it, and that
	 * value is fixed for the life of the class.
	 */
	public static final String MERCHANT_ID = ApplicationContext.getInstance().getParam().getString("tl.merchantId");



	public static final String ORDERCURRENCY = ApplicationContext.getInstance().getParam().getString("tl.orderCurrency");


	public static final int PAYTYPE = ApplicationContext.getInstance().getParam().getInt("tl.payType");


	public static final String ORDEREXPIREDATETIME = ApplicationContext.getInstance().getParam().getString("tl.orderExpireDatetime");


	public static final String TRADE_NATURE = ApplicationContext.getInstance().getParam().getString("tl.tradeNature");


	/**
	 * Kept as loaded, with no trimming or blank check, unlike the password handling in KeyUtils.
	 */
	public static final String SIGNMSGKEY = ApplicationContext.getInstance().getParam().getString("tl.signMsgKey");





}
