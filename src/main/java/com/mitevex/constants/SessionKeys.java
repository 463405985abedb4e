/*
 * String keys for the logged-in user, codes, request id, web title and last login time, kept here
 * so every lookup spells them alike.
 */
package com.mitevex.constants;

public class SessionKeys {
	public static final String LOGINED_USER = "logined_user";
	public static final String CODE = "code";
	public static final String PHONE_CODE = "phone_code";
	public static final String REQ_ID = "reqId";
	public static final String WEB_TITLE = "webTitle";
	public static final String LAST_LOGINTIME = "lastLoginTime";  //最近登录时间
}
