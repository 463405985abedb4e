/*
 * Sends a four-digit SMS verification code through an HTTP gateway and later checks a code the
 * user enters, keeping the pending code in the HTTP session under "phone_code". SendVerifyCode
 * must run first: it throttles repeat sends, posts the message and stores phone, send time and
 * code only on a success reply; vaild compares against that stored value.
 */
package com.mitevex.service.impl;

import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.vo.SendVerifyVO;
import com.mitevex.constants.AppConstants;
import com.mitevex.service.SendVerifyService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;

@Service
public class SendVerifyServiceImpl implements SendVerifyService {

	@Override
	public void SendVerifyCode(String phoneNumber, HttpSession session)
			throws Exception {
		String username = ApplicationContext.getInstance().getParam().getString("sms.username");
		String password = ApplicationContext.getInstance().getParam().getString("sms.password");
		String apikey = ApplicationContext.getInstance().getParam().getString("sms.apikey");
		String url = ApplicationContext.getInstance().getParam().getString("sms.url");
		// Throttle: a code sent within AppConstants.VERIFYCODE_SEND_TIME seconds blocks another
		// send, counted per session rather than per phone number.
		SendVerifyVO vo = (SendVerifyVO) session.getAttribute("phone_code");
		if (vo != null
				&& (DateUtil.secondsBetween(vo.getSendTime(), new Date()) <= AppConstants.VERIFYCODE_SEND_TIME)) {
			throw new BusinessException("发送过于频繁,请稍后再试");
		}
		SecureRandom random = new SecureRandom();
		// nextInt(9000) yields 0 to 8999, so the code is always 1000 to 9999.
		int code = random.nextInt(9000) + 1000;
		String verifyCode = String.valueOf(code);
		URL urlObj = new URL(url);
		HttpURLConnection conn =(HttpURLConnection) urlObj.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Form body for the gateway; only the mobile number is URL-encoded.
		StringBuilder sb = new StringBuilder(100)
		.append("username=").append(username).append("&")
		.append("password=").append(password).append("&")
		.append("apikey=").append(apikey).append("&")
		.append("mobile=").append(URLEncoder.encode(String.valueOf(phoneNumber), "UTF-8")).append("&")
		.append("content=").append("验证码是:").append(verifyCode).append(",").append("请在3分钟内使用");
		conn.getOutputStream().write(sb.toString().getBytes("utf-8"));
		conn.connect();
		String ret = StreamUtils.copyToString(conn.getInputStream(), Charset.forName("UTF-8"));
		// Only a reply starting with "success:" stores the code; otherwise nothing is saved, so a
		// failed send neither throttles nor can be verified.
		if(ret.indexOf("success:") == 0){
			vo = new SendVerifyVO(phoneNumber, new Date(), verifyCode);
			session.setAttribute("phone_code", vo);
		} else{
			throw new BusinessException();
		}
	}

	@Override
	public boolean vaild(String phoneNumber, String verifyCode,HttpSession session) {
		SendVerifyVO vo = (SendVerifyVO) session.getAttribute("phone_code");
		// Passes only when the phone matches exactly, the code matches ignoring case, and at most
		// 180 seconds have passed, the three minutes the message promises.
		if (vo != null && vo.getPhoneNumber().equals(phoneNumber)
				&& vo.getVerifyCode().equalsIgnoreCase(verifyCode)
				&& DateUtil.secondsBetween(vo.getSendTime(), new Date())<=180) {
			return true;
		}
		return false;
	}

}
