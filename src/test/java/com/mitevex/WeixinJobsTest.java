/*
 * Tests the WeChat helper: the JS-SDK configuration and its signature, and the access-token cache
 * kept in AccessTokenVo.CURRENT_TOKEN_MAP under "access_token". cacheToken places a token with a
 * back-dated creation time, so the age rule is tested without waiting. The last test points the
 * API address at a local HTTP server by loading a temporary settings file, and each test that
 * changes shared state removes the cached token and restores the settings in a finally block.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.mitevex.common.context.ApplicationContext;
import com.mitevex.weixin.WeixinUtil;
import com.mitevex.weixin.vo.AccessTokenVo;
import com.sun.net.httpserver.HttpServer;

public class WeixinJobsTest extends CustomerTestBase {

	/**
	 * Back-dates the creation time by ageMillis, so the age check sees a token of that age.
	 */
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
		// Rebuilds the signed string from the returned values with the keys in alphabetical order,
		// joined by "&", with the full url and its query string.
		String signed = "jsapi_ticket=" + config.get("jsapi_ticket") + "&noncestr=" + config.get("nonceStr")
				+ "&timestamp=" + config.get("timestamp") + "&url=" + url;
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8));
		// %040x gives lowercase hex padded to 40 digits, so a hash with leading zero bytes still
		// matches.
		assertEquals(String.format("%040x", new BigInteger(1, sha1)), config.get("signature"));
		String token = WeixinUtil.getAccessToken();
		assertFalse(token.isEmpty());
		// A second call right away returns the same token from the cache.
		assertEquals(token, WeixinUtil.getAccessToken());
	}

	/** S8: a cached token is used for an hour, then a new one is fetched. */
	@Test
	public void tokenCache() throws Exception {
		try {
			// 3500 s is under the hour, so the cached token is used; at 3700 s a new one is
			// fetched and replaces it in the map.
			cacheToken("cached", 3500 * 1000L);
			assertEquals("cached", WeixinUtil.getAccessToken());
			cacheToken("cached", 3700 * 1000L);
			String fresh = WeixinUtil.getAccessToken();
			assertNotEquals("cached", fresh);
			assertEquals(fresh, AccessTokenVo.getSysAccessTokenObject("access_token").getAccessToken());
		} finally {
			// Removes the token so later tests do not find it.
			AccessTokenVo.CURRENT_TOKEN_MAP.remove("access_token");
		}
	}

	/** S8: an empty answer of the token address is not cached; the next call asks again. */
	@Test
	public void emptyTokenAnswerIsNotCached() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cgi-bin/token", exchange -> {
			// The first request gets an empty body; every later one gets a token.
			byte[] body = calls.getAndIncrement() == 0 ? new byte[0] : "{\"access_token\":\"second\"}".getBytes("UTF-8");
			// A length of -1 tells the server to send no body.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		File settings = File.createTempFile("weixin", ".properties");
		try {
			// Port 0 lets the server pick a free port, which the settings file then names.
			Files.write(settings.toPath(), ("weixin.api_base=http://127.0.0.1:" + server.getAddress().getPort()).getBytes("UTF-8"));
			ApplicationContext.getInstance().loadParam(settings.getPath());
			// Clears the cache so the next call goes to the local server.
			AccessTokenVo.CURRENT_TOKEN_MAP.remove("access_token");
			assertEquals("获取access_token失败!", message(WeixinUtil::getAccessToken));
			// The second call asks the server again and gets "second", so the empty first answer
			// was not cached.
			assertEquals("second", WeixinUtil.getAccessToken());
		} finally {
			// Restores the settings from the classpath, clears the token and stops the server,
			// whether or not the asserts passed.
			ApplicationContext.getInstance().loadParam("classpath:weixin.properties");
			AccessTokenVo.CURRENT_TOKEN_MAP.remove("access_token");
			server.stop(0);
			settings.delete();
		}
	}
}
