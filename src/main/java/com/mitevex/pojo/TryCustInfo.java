/*
 * Maps one customer row of try_cust_info onto a serializable bean and adds derived views of its
 * coded fields. @Id sits on a getter, so the provider uses property access: persistent values go
 * through the @Column getters and setters, and any other getter-shaped method must carry
 * @Transient or it would be taken as a column. authStatus is a string of status characters;
 * updateState writes one position of it after padding, and getIsRealAuthProcess reads the fourth.
 * The text getters rebuild display strings from stored codes on every call, and toString renders
 * the bean as JSON.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.constants.DictKeyEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 用户信息
 * authStatus holds one status character per position: 1 registered, 2 bank card, 3 e-mail,
 * 4 real-name check, 5 pay password.
 */
@Entity
@Table(name = "try_cust_info")
public class TryCustInfo implements Serializable {

	private String id;
	private String loginId;
	/**
	 * This field and payPassword are stored exactly as set; no method in this class hashes or
	 * compares them.
	 */
	private String password; // MD5
	private String payPassword; // MD5
	private String nickName;
	private String realName;
	private String idCard;
	private String birthday;
	private String mobile;
	private String email;
	private String mailAddress; // 邮寄地址
	private String custType; // dict cust.type
	private String normalCustType; // 0 个人 1 企业
	private String status; // 0 正常 1 冻结 2 无效
	/**
	 * Position n, counted from 1, holds the state of the nth step in the class comment.
	 * updateState and getIsRealAuthProcess both index into this fixed layout, so moving a step to
	 * another position changes what they read and write.
	 */
	private String authStatus; // 认证状态,初始10000
	private String cardNumber;
	private String bankCode;
	private String bankName;
	private String image1; // 身份证图片
	private String image2; // 身份证图片
	private String headerImage; // 头像
	private String recommendNum; // 推荐码
	private String sufferRecommendNum; // 注册时填写的推荐码
	/**
	 * getNewloginTimeText hands this raw value to DateUtil for the display form, so it must stay
	 * in the compact layout the comment gives.
	 */
	private String newloginTime; // yyyyMMddHHmmss
	private String createDate;
	private String createTime;
	private String createUserId;
	private TryCustAccount custAccount;
	private String realAuthRemark; // 实名审核备注
	private String queryLoginId;
	private String queryRealName;
	private String queryIdCard;
	private String queryAuthStatus; // 实名认证状态

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "login_id")
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	@Column(name = "password")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "pay_password")
	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	@Column(name = "nick_name")
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Column(name = "real_name")
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@Column(name = "id_card")
	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	@Column(name = "birthday")
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	@Column(name = "mobile")
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Column(name = "email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "mail_address")
	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	@Column(name = "cust_type")
	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	@Column(name = "normal_cust_type")
	public String getNormalCustType() {
		return normalCustType;
	}

	public void setNormalCustType(String normalCustType) {
		this.normalCustType = normalCustType;
	}

	@Column(name = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "auth_status")
	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	@Column(name = "card_number")
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Column(name = "bank_code")
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	@Column(name = "bank_name")
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Column(name = "image1")
	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	@Column(name = "image2")
	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	@Column(name = "header_image")
	public String getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	@Column(name = "recommend_num")
	public String getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

	@Column(name = "suffer_recommend_num")
	public String getSufferRecommendNum() {
		return sufferRecommendNum;
	}

	public void setSufferRecommendNum(String sufferRecommendNum) {
		this.sufferRecommendNum = sufferRecommendNum;
	}

	@Column(name = "newlogin_time")
	public String getNewloginTime() {
		return newloginTime;
	}

	public void setNewloginTime(String newloginTime) {
		this.newloginTime = newloginTime;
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
	public TryCustAccount getCustAccount() {
		return custAccount;
	}

	public void setCustAccount(TryCustAccount custAccount) {
		this.custAccount = custAccount;
	}

	@Transient
	public String getRealAuthRemark() {
		return realAuthRemark;
	}

	public void setRealAuthRemark(String realAuthRemark) {
		this.realAuthRemark = realAuthRemark;
	}

	@Transient
	public String getQueryLoginId() {
		return queryLoginId;
	}

	public void setQueryLoginId(String queryLoginId) {
		this.queryLoginId = queryLoginId;
	}

	@Transient
	public String getQueryRealName() {
		return queryRealName;
	}

	public void setQueryRealName(String queryRealName) {
		this.queryRealName = queryRealName;
	}

	@Transient
	public String getQueryIdCard() {
		return queryIdCard;
	}

	public void setQueryIdCard(String queryIdCard) {
		this.queryIdCard = queryIdCard;
	}

	@Transient
	public String getQueryAuthStatus() {
		return queryAuthStatus;
	}

	public void setQueryAuthStatus(String queryAuthStatus) {
		this.queryAuthStatus = queryAuthStatus;
	}

	/**
	 * 最近登录时间,yyyy-MM-dd HH:mm:ss
	 */
	@Transient
	public String getNewloginTimeText() {
		// Computed from newloginTime on each call and never cached; @Transient above stops the
		// provider from expecting a newloginTimeText column.
		return DateUtil.yyyyMMddHHmmssToYyyy_MM_dd_HH_mm_ss(newloginTime);
	}

	/**
	 * Discards its argument, because the text is always derived from newloginTime.
	 */
	public void setNewloginTimeText(String newloginTimeText) {
	}

	/**
	 * 用户类型名称; "" when the type is not in the dictionary.
	 */
	@Transient
	public String getCustTypeText() {
		// Looks the stored custType code up under the customer-type dictionary key each time it is
		// called.
		return Dict.getSystemDictText(DictKeyEnum.CUST_TYPE.getDictKey(), custType);
	}

	public void setCustTypeText(String custTypeText) {
	}

	/**
	 * 实名认证审核中: the fourth character of authStatus is '3'.
	 */
	@Transient
	public boolean getIsRealAuthProcess() {
		// The null and length checks come first, so a missing or short authStatus gives false
		// instead of throwing. charAt(3) is the fourth position: "10030" gives true, while "10020"
		// and "100" give false.
		return authStatus != null && authStatus.length() >= 4 && authStatus.charAt(3) == '3';
	}

	/**
	 * Puts value at the 1-based position location of authStatus. A missing or short authStatus
	 * is first padded from "10000", and with '0' beyond it.
	 */
	public void updateState(String value, int location) {
		// Default layout used only for padding: the first position set, the other four clear.
		String init = "10000";
		StringBuilder sb = new StringBuilder(authStatus == null ? "" : authStatus);
		// Pads until the string is at least five long and reaches location. Below five it copies
		// init's character at the current index; past five it adds '0'. Existing characters are
		// kept, so "2" pads to "20000", not "10000".
		while (sb.length() < init.length() || sb.length() < location) {
			sb.append(sb.length() < init.length() ? init.charAt(sb.length()) : '0');
		}
		// Replaces only the character at index location-1, with the whole of value; a longer value
		// lengthens the string and shifts later positions. Example: null, value "2", location 4
		// pads to "10000" and becomes "10020". A location of 0 gives a start index of -1 and
		// StringBuilder throws.
		sb.replace(location - 1, location, value);
		authStatus = sb.toString();
	}

	@Override
	public String toString() {
		// Any exception from JSON rendering falls back to the default class-name-and-hash form
		// instead of propagating.
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
