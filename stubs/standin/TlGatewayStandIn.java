/*
 * Stand-in for the payment gateway server (tl.pay.url).
 * A plain local HTTP endpoint: it checks each request's signature with the app certificate,
 * answers every transaction code the app sends with the success answer, keeps the little state
 * those answers need (by serial), and signs every answer with its own key.
 */
package standin;

import com.aipg.ahquery.AHQueryRep;
import com.aipg.ahquery.BalNode;
import com.aipg.common.AipgRsp;
import com.aipg.common.InfoRsp;
import com.aipg.common.XSUtil;
import com.aipg.rnp.Rnp;
import com.aipg.rnp.RnpaRet;
import com.aipg.rtrsp.TransRet;
import com.aipg.transquery.QTDetail;
import com.aipg.transquery.QTransRsp;
import com.allinpay.XmlTools;
import com.mitevex.common.context.ApplicationContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TlGatewayStandIn {

	private static Logger logger = Logger.getLogger(TlGatewayStandIn.class);

	private static final String ENCODING = "GBK";

	/** Certificate of the app's signing key (tl.private.key.path). */
	private static final String APP_CER = "stubs/keys/app.cer";

	/** The gateway's own key; its certificate is tl.public.key.path. */
	private static final String KEY_PATH = "stubs/keys/gateway.p12";

	private static final String KEY_PASSWORD = "123456";

	/** Balance answered to 300001, in fen. */
	public static volatile long balance = 100000000L;

	/** Real-name pay (211006) by serial: "1" awaiting the SMS code, "2" verified. */
	private static final Map<String, String> smsStates = new ConcurrentHashMap<String, String>();

	/** SMS code sent for each 211006 serial. */
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	/** Serials of the accepted 100011/100014. */
	private static final Set<String> trans = ConcurrentHashMap.<String>newKeySet();

	private static final SecureRandom random = new SecureRandom();

	private static HttpServer server;

	/**
	 * Serves the path of tl.pay.url (the pay settings must be loaded) on 127.0.0.1:port. A second
	 * call returns the running server.
	 */
	public static synchronized HttpServer start(int port) throws IOException {
		if (server != null) {
			return server;
		}
		String path = new URL(ApplicationContext.getInstance().getParam().getString("tl.pay.url")).getPath();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				TlGatewayStandIn.handle(exchange);
			}
		});
		server.start();
		logger.info("payment gateway stand-in on 127.0.0.1:" + port + path);
		return server;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * The SMS code "sent" for a 211006 serial, or null.
	 */
	public static String code(String reqSn) {
		return smsCodes.get(reqSn);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String req = IOUtils.toString(exchange.getRequestBody(), ENCODING);
			String xml = XmlTools.signMsg(XSUtil.toXml(answer(req)), KEY_PATH, KEY_PASSWORD, false);
			byte[] bytes = xml.getBytes(ENCODING);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + ENCODING);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static AipgRsp answer(String req) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(req)));
		String trxCode = field(doc, "TRX_CODE");
		AipgRsp rsp = new AipgRsp();
		InfoRsp info = new InfoRsp();
		info.setTRX_CODE(trxCode);
		info.setREQ_SN(field(doc, "REQ_SN"));
		rsp.setINFO(info);
		if (!XmlTools.verifySign(req, APP_CER, false, false)) {
			return info(rsp, "0001", "签名验证失败");
		}
		String sn;
		switch (trxCode) {
		case "211006":
			sn = field(doc, "REQ_SN");
			smsStates.put(sn, "1");
			sendCode(sn);
			return rnpaRet(rsp, "0000", "处理成功");
		case "211006R":
			sn = field(doc, "SRCREQSN");
			if (!smsStates.containsKey(sn)) {
				return info(rsp, "1002", "无此交易");
			}
			if ("2".equals(smsStates.get(sn))) {
				return rnpaRet(rsp, "4002", "已验证成功，勿重复验证");
			}
			sendCode(sn);
			return rnpaRet(rsp, "0000", "处理成功");
		case "211006C":
			sn = field(doc, "SRCREQSN");
			if (!smsStates.containsKey(sn)) {
				return info(rsp, "1002", "无此交易");
			}
			if ("2".equals(smsStates.get(sn))) {
				return rnpaRet(rsp, "4002", "已验证成功，勿重复验证");
			}
			if (!smsCodes.get(sn).equals(field(doc, "VERCODE"))) {
				return rnpaRet(rsp, "3999", "验证码错误");
			}
			smsStates.put(sn, "2");
			return rnpaRet(rsp, "0000", "处理成功");
		case "211006Q":
			sn = field(doc, "SRCREQSN");
			if (!smsStates.containsKey(sn)) {
				return info(rsp, "1002", "无此交易");
			}
			Rnp rnp = new Rnp();
			rnp.setRET_CODE("0000");
			rnp.setERR_MSG("处理成功");
			rnp.setSMSVERSTAT(smsStates.get(sn));
			rsp.addTrx(rnp);
			return info(rsp, "0000", "处理完成");
		case "200004":
			if (!trans.contains(field(doc, "QUERY_SN"))) {
				return info(rsp, "1002", "无此交易");
			}
			QTDetail detail = new QTDetail();
			detail.setRET_CODE("0000");
			detail.setERR_MSG("处理成功");
			QTransRsp query = new QTransRsp();
			query.getDetails().add(detail);
			rsp.addTrx(query);
			return info(rsp, "0000", "处理完成");
		case "100011":
		case "100014":
			trans.add(field(doc, "REQ_SN"));
			TransRet ret = new TransRet();
			ret.setRET_CODE("0000");
			ret.setERR_MSG("处理成功");
			rsp.addTrx(ret);
			return info(rsp, "0000", "处理完成");
		case "300001":
			BalNode node = new BalNode();
			// The answered balance is only what the public field holds: transfers accepted under
			// 100011 or 100014 never change it, whereas a real account balance moves with its
			// transactions.
			node.setCLOSINGBAL(String.valueOf(balance));
			AHQueryRep balanceRep = new AHQueryRep();
			balanceRep.getDetails().add(node);
			rsp.addTrx(balanceRep);
			return info(rsp, "0000", "处理完成");
		default:
			return info(rsp, "1000", "不支持的交易代码:" + trxCode);
		}
	}

	private static void sendCode(String sn) {
		if (!smsCodes.containsKey(sn)) {
			smsCodes.put(sn, String.format("%06d", random.nextInt(1000000)));
		}
		logger.info("短信验证码 " + sn + ": " + smsCodes.get(sn));
	}

	private static AipgRsp info(AipgRsp rsp, String retCode, String errMsg) {
		rsp.getINFO().setRET_CODE(retCode);
		rsp.getINFO().setERR_MSG(errMsg);
		return rsp;
	}

	private static AipgRsp rnpaRet(AipgRsp rsp, String retCode, String errMsg) {
		RnpaRet ret = new RnpaRet();
		ret.setRET_CODE(retCode);
		ret.setERR_MSG(errMsg);
		rsp.addTrx(ret);
		return info(rsp, "0000", "处理完成");
	}

	private static String field(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}
}
