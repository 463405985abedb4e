/*
 * Builds the signature for WeChat JS-SDK page configuration. A random nonce and the current Unix
 * time in seconds are combined with the ticket and page URL into one string. That string is hashed
 * with SHA-1 and turned into lowercase hex. The map returned holds the signature along with every
 * value that went into it.
 */
package com.mitevex.weixin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 微信JS-SDK签名
 */
public class Sign {

	public static Map<String, String> sign(String jsapiTicket, String url) throws NoSuchAlgorithmException {
		Map<String, String> ret = new HashMap<String, String>();
		// A random UUID string, hyphens included, serves as the nonce for each call.
		String nonceStr = UUID.randomUUID().toString();
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		String timestamp = Long.toString(System.currentTimeMillis() / 1000);
		// 参数按字段名的字典序拼接, 字段名小写
		String string1 = "jsapi_ticket=" + jsapiTicket
				+ "&noncestr=" + nonceStr
				+ "&timestamp=" + timestamp
				+ "&url=" + url;
		MessageDigest crypt = MessageDigest.getInstance("SHA-1");
		crypt.reset();
		crypt.update(string1.getBytes(StandardCharsets.UTF_8));
		String signature = byteToHex(crypt.digest());

		// The exact nonce and timestamp that were signed are returned, because the page must send
		// these same values back for the signature to match.
		ret.put("url", url);
		ret.put("jsapi_ticket", jsapiTicket);
		ret.put("nonceStr", nonceStr);
		ret.put("timestamp", timestamp);
		ret.put("signature", signature);
		return ret;
	}

	/**
	 * Each byte becomes two lowercase hex digits, with negatives treated as unsigned. For example,
	 * -1 gives "ff" and 10 gives "0a", so a 20-byte SHA-1 digest yields 40 characters.
	 */
	private static String byteToHex(final byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
}
