package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

import com.mitevex.weixin.WeixinUtil;
import com.mitevex.weixin.vo.AccessTokenVo;

public class WeixinJobsTest extends CustomerTestBase {

	private static void cacheToken(String token, long ageMillis) {
		AccessTokenVo vo = new AccessTokenVo();
		vo.setAccessToken(token);
		vo.setCreateDate(new Date(System.currentTimeMillis() - ageMillis));
		AccessTokenVo.CURRENT_TOKEN_MAP.put("access_token", vo);
	}

	/** S8: JS-SDK configuration and the access token. */
	@Test
	public void wxConfigAndToken() throws Exception {
		String url = "http://localhost:8080/wx/page.do?a=1";
		Map<String, String> config = WeixinUtil.getWxConfig(null, url);
		assertEquals("YOUR_APP_ID", config.get("appId"));
		assertFalse(config.get("jsapi_ticket").isEmpty());
		String signed = "jsapi_ticket=" + config.get("jsapi_ticket") + "&noncestr=" + config.get("nonceStr")
				+ "&timestamp=" + config.get("timestamp") + "&url=" + url;
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%040x", new BigInteger(1, sha1)), config.get("signature"));
		String token = WeixinUtil.getAccessToken();
		assertFalse(token.isEmpty());
		assertEquals(token, WeixinUtil.getAccessToken());
	}

	/** S8: a cached token is used for an hour, then a new one is fetched. */
	@Test
	public void tokenCache() throws Exception {
		try {
			cacheToken("cached", 3500 * 1000L);
			assertEquals("cached", WeixinUtil.getAccessToken());
			cacheToken("cached", 3700 * 1000L);
			String fresh = WeixinUtil.getAccessToken();
			assertNotEquals("cached", fresh);
			assertEquals(fresh, AccessTokenVo.getSysAccessTokenObject("access_token").getAccessToken());
		} finally {
			AccessTokenVo.CURRENT_TOKEN_MAP.remove("access_token");
		}
	}
}
