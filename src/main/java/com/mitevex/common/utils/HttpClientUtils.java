/*
 * Blocking GET and JSON POST helpers built on HttpURLConnection. Each method sends its request and
 * then passes the connection to read, which drains the whole response body as a UTF-8 string and
 * disconnects.
 */
package com.mitevex.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具(HttpURLConnection, UTF-8)。
 */
public class HttpClientUtils {

	private static final String CHARSET = "UTF-8";

	/**
	 * GET请求, params不为空时拼在url后面
	 */
	public static String get(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Adds "?" before the first pair unless the URL already has one, then "&" between
				// pairs: "/a" with x=1 and y=2 gives "/a?x=1&y=2" (pairs come in the map's
				// iteration order).
				sb.append(sb.indexOf("?") < 0 ? "?" : "&")
						.append(URLEncoder.encode(e.getKey(), CHARSET)).append("=")
						.append(URLEncoder.encode(e.getValue(), CHARSET));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setRequestMethod("GET");
		return read(conn);
	}

	/**
	 * POST请求, body为json字符串
	 */
	public static String post(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		// The body is encoded as UTF-8 to match the charset named in the Content-Type header.
		out.write(body.getBytes(CHARSET));
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For an error status, getInputStream throws IOException, so a non-2xx reply reaches the
		// caller as an exception rather than as a body.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), CHARSET);
		} finally {
			// Runs in finally, so the stream and connection are released even when reading fails.
			in.close();
			conn.disconnect();
		}
	}
}
