/*
 * Stand-in for the WeChat API (weixin.api_base): /cgi-bin/token hands out access tokens,
 * /cgi-bin/ticket/getticket a jsapi ticket and /cgi-bin/media/get a small JPEG made with ImageIO,
 * the last two only for a token it handed out (else errcode 40001, as WeChat answers).
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WeixinStandIn {

	private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

	public static void start(String apiBase) throws IOException {
		URL url = new URL(apiBase);
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/cgi-bin/token", exchange -> {
			String token = UUID.randomUUID().toString().replace("-", "");
			TOKENS.add(token);
			send(exchange, 200, "application/json", json("{\"access_token\":\"" + token + "\",\"expires_in\":7200}"));
		});
		server.createContext("/cgi-bin/ticket/getticket", exchange -> {
			if (!TOKENS.contains(query(exchange).get("access_token"))) {
				send(exchange, 200, "application/json", json(invalidToken()));
				return;
			}
			String ticket = UUID.randomUUID().toString().replace("-", "");
			send(exchange, 200, "application/json",
					json("{\"errcode\":0,\"errmsg\":\"ok\",\"ticket\":\"" + ticket + "\",\"expires_in\":7200}"));
		});
		server.createContext("/cgi-bin/media/get", exchange -> {
			Map<String, String> q = query(exchange);
			if (!TOKENS.contains(q.get("access_token"))) {
				send(exchange, 200, "text/plain", json(invalidToken()));
				return;
			}
			exchange.getResponseHeaders().set("Content-Disposition",
					"attachment; filename=\"" + q.get("media_id") + ".jpg\"");
			// Any media_id gets the same picture, even an unknown or missing one, for which WeChat
			// answers with an error instead.
			send(exchange, 200, "image/jpeg", jpeg());
		});
		server.start();
	}

	private static String invalidToken() {
		return "{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid or not latest\"}";
	}

	private static byte[] json(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** A 300x450 picture: two colour bands. */
	private static byte[] jpeg() throws IOException {
		BufferedImage img = new BufferedImage(300, 450, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 300, 225);
		g.setColor(Color.BLUE);
		g.fillRect(0, 225, 300, 225);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bos);
		return bos.toByteArray();
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String q = exchange.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
