/*
 * Holds a verification code, the phone number it was sent to and when it was sent, for storing in
 * the session. It is fixed once built, and it is Serializable so the session can persist it.
 */
package com.mitevex.common.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 已发送的验证码，存放在 session 中
 */
public class SendVerifyVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phoneNumber;
	private Date sendTime;
	private String verifyCode;

	public SendVerifyVO(String phoneNumber, Date sendTime, String verifyCode) {
		this.phoneNumber = phoneNumber;
		this.sendTime = sendTime;
		this.verifyCode = verifyCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public String getVerifyCode() {
		return verifyCode;
	}
}
