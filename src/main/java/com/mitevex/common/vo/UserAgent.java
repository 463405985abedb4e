package com.mitevex.common.vo;

import javax.servlet.http.HttpServletRequest;

/**
 * 浏览器信息，取自请求头 User-Agent
 */
public class UserAgent {

	private static final String[] MOBILE_MARKS = { "Mobile", "Android", "iPhone", "iPad", "Windows Phone" };

	private String userAgent;

	public UserAgent(HttpServletRequest request) {
		String ua = request.getHeader("User-Agent");
		this.userAgent = ua == null ? "" : ua;
	}

	/** A request from no known mobile device counts as a PC. */
	public boolean isPc() {
		for (String mark : MOBILE_MARKS) {
			if (userAgent.contains(mark)) {
				return false;
			}
		}
		return true;
	}

	/** Old Internet Explorer (up to 10, which announces itself as "MSIE") is not supported. */
	public boolean isAvailableBrowser() {
		return !userAgent.contains("MSIE");
	}
}
