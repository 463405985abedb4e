/*
 * Stand-in for the first SMS gateway (sms.url): takes the form POST of SendVerifyServiceImpl and
 * answers "success:<id>", as the real gateway does on success. Keeps the bodies it received.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpServer;

public class SmsStandIn {

	/** Form bodies received, oldest first (UTF-8 text). */
	public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

	private static final AtomicLong ID = new AtomicLong();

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
			byte[] out = ("success:" + ID.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}
}
