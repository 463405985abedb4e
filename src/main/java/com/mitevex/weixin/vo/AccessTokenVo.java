/*
 * In-memory cache of access tokens, shared by the whole JVM through one static map keyed by
 * string. Each entry pairs a token with the Date it was stored.
 */
package com.mitevex.weixin.vo;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 微信access_token缓存
 */
public class AccessTokenVo {

	/**
	 * Public and mutable, so callers put and replace entries directly. The concurrent map keeps
	 * this usable from several threads.
	 */
	public static Map<String, AccessTokenVo> CURRENT_TOKEN_MAP = new ConcurrentHashMap<String, AccessTokenVo>();

	private String accessToken;
	private Date createDate;

	public static AccessTokenVo getSysAccessTokenObject(String key) {
		// Returns null when nothing is cached under the key.
		return CURRENT_TOKEN_MAP.get(key);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
