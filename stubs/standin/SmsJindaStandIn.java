/*
 * Stand-in for the second SMS gateway (smsJinda.sms_url): takes the JSON POST of SmsJindaSendUtil
 * and answers {"result":[{"return":"0","info":"ok"}]}, its success reply. Keeps the bodies it
 * received.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpServer;

public class SmsJindaStandIn {

	/** JSON bodies received, oldest first. */
	public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

	public static void start(String smsUrl) throws IOException {
		URL url = new URL(smsUrl);
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			RECEIVED.add(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			byte[] out = "{\"id\":1,\"result\":[{\"return\":\"0\",\"info\":\"ok\"}]}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}
}
