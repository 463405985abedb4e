package com.mitevex.constants;

/**
 * 系统配置项Enum: each constant names a try_sys_config row by its sys_key.
 */
public enum TrySysConfigEnum {

	/** 图片根目录 */
	PC_PIC_ROOT_PATH("pc.pic.root.path"),
	/** 系统图片子目录 */
	PIC_ROOT_PATH("pic.root.path"),
	/** 实名认证图片子目录 */
	REAL_AUTH_PIC("real.auth.pic"),
	/** 头像子目录 */
	HEAD_IMAGE_PATH("head.image.path"),
	/** 保单图片子目录 */
	POLICY_ROOT_PATH("policy.root.path"),
	/** 需要保单的金额 */
	POLICY_LEVEL("policy.level"),
	/** 个人提现限额 */
	TX_LIMIT_PERSON("tx.limit.person"),
	/** 企业提现限额 */
	TX_LIMIT_COMPANY("tx.limit.company"),
	/** 委托手续费率 */
	ENTRUST_POUNDAGE_RATE("entrust.poundage.rate"),
	/** 游客用户id */
	TOURIST_USER("tourist.user"),
	/** 扶贫产品id */
	FP_GOODS("fp.goods"),
	/** 活期产品id */
	CURRENT_GOODS("current.goods"),
	/** 通联账户余额警戒额度 */
	CORDON_QUOTA("cordon.quota"),
	/** 余额警戒短信内容 */
	CORDON_QUOTA_TEXT("cordon.quota.text"),
	/** 余额警戒短信接收手机号,逗号分隔 */
	CORDON_CUST_LIST("cordon.cust.list"),
	/** 余额警戒短信发送次数 */
	CORDON_SMS_FREQUENCY("cordon.sms.frequency");

	private String sysKey;

	private TrySysConfigEnum(String sysKey) {
		this.sysKey = sysKey;
	}

	public String getSysKey() {
		return sysKey;
	}

	@Override
	public String toString() {
		return sysKey;
	}
}
