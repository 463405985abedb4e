/*
 * Starts the stand-ins for the outside parties on the addresses the settings name: the payment
 * gateway, the two SMS gateways, the WeChat API and GreenMail as the SMTP server. Run main() from
 * the project root (the gateway reads its keys by relative path); tests call start() in-process.
 */
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.vo.BufferedMap;

import java.io.IOException;
import java.net.URL;

public class StandIns {

	private static final String[] SETTINGS = { "pay.properties", "sms.properties", "email.properties", "weixin.properties" };

	/** The SMTP stand-in; its received messages are there to read. */
	public static GreenMail mail;

	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		for (String name : SETTINGS) {
			ApplicationContext.getInstance().loadParam("classpath:" + name);
		}
		BufferedMap param = ApplicationContext.getInstance().getParam();
		TlGatewayStandIn.start(new URL(param.getString("tl.pay.url")).getPort());
		SmsStandIn.start(param.getString("sms.url"));
		SmsJindaStandIn.start(param.getString("smsJinda.sms_url"));
		WeixinStandIn.start(param.getString("weixin.api_base"));
		mail = new GreenMail(new ServerSetup(param.getInt("email.port"), param.getString("email.host"), ServerSetup.PROTOCOL_SMTP));
		mail.start();
		started = true;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-ins started");
	}
}
