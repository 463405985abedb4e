/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.aipg.common;

import com.aipg.ahquery.AHQueryRep;
import com.aipg.ahquery.AHQueryReq;
import com.aipg.ahquery.BalNode;
import com.aipg.rnp.Rnp;
import com.aipg.rnp.Rnpa;
import com.aipg.rnp.RnpaRet;
import com.aipg.rnp.Rnpc;
import com.aipg.rnp.Rnpr;
import com.aipg.rtreq.Trans;
import com.aipg.rtrsp.TransRet;
import com.aipg.transquery.QTDetail;
import com.aipg.transquery.QTransRsp;
import com.aipg.transquery.TransQueryReq;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML mapping of every bean, both ways: root AIPG, then INFO, then one element per body bean.
 * A bean's String (or int) fields are child elements named like the fields, in declaration
 * order; its List fields hold child beans, each written under its own tag.
 */
public class XSUtil {

	private static final String ENCODING = "GBK";

	/** Body tags. INFO (InfoReq, InfoRsp) is handled apart. */
	private static final Map<String, Class<?>> TAGS = new LinkedHashMap<String, Class<?>>();
	static {
		TAGS.put("TRANS", Trans.class);
		TAGS.put("TRANSRET", TransRet.class);
		TAGS.put("QTRANSREQ", TransQueryReq.class);
		TAGS.put("QTRANSRSP", QTransRsp.class);
		TAGS.put("QTDETAIL", QTDetail.class);
		TAGS.put("RNPA", Rnpa.class);
		TAGS.put("RNPR", Rnpr.class);
		TAGS.put("RNPC", Rnpc.class);
		TAGS.put("RNPARET", RnpaRet.class);
		TAGS.put("RNP", Rnp.class);
		TAGS.put("AHQUERYREQ", AHQueryReq.class);
		TAGS.put("AHQUERYREP", AHQueryRep.class);
		TAGS.put("BALNODE", BalNode.class);
	}

	/**
	 * Parses a response. Elements with an unknown tag are skipped.
	 */
	public static AipgRsp parseRsp(String xml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
		AipgRsp rsp = new AipgRsp();
		for (Element el : children(doc.getDocumentElement())) {
			if ("INFO".equals(el.getTagName())) {
				rsp.setINFO((InfoRsp) read(el, InfoRsp.class));
			} else if (TAGS.containsKey(el.getTagName())) {
				rsp.addTrx(read(el, TAGS.get(el.getTagName())));
			}
		}
		return rsp;
	}

	public static String toXml(AipgReq req) throws Exception {
		return toXml(req.info, req.trxData);
	}

	public static String toXml(AipgRsp rsp) throws Exception {
		return toXml(rsp.getINFO(), rsp.getTrxData());
	}

	/**
	 * INFO ends with an empty SIGNED_MSG, written as a start and an end tag, for XmlTools.signMsg
	 * to fill.
	 */
	private static String toXml(Object info, List<Object> trxData) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.setXmlStandalone(true);
		Element root = doc.createElement("AIPG");
		doc.appendChild(root);
		write(doc, root, "INFO", info).appendChild(doc.createElement("SIGNED_MSG"));
		for (Object trx : trxData) {
			write(doc, root, tagOf(trx.getClass()), trx);
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, ENCODING);
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString().replace("<SIGNED_MSG/>", "<SIGNED_MSG></SIGNED_MSG>");
	}

	private static Element write(Document doc, Element parent, String tag, Object bean) throws Exception {
		Element el = doc.createElement(tag);
		parent.appendChild(el);
		for (Field f : bean.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			Object v = f.get(bean);
			if (v instanceof List) {
				for (Object o : (List<?>) v) {
					write(doc, el, tagOf(o.getClass()), o);
				}
			} else if (v != null) {
				Element fe = doc.createElement(f.getName());
				fe.setTextContent(v.toString());
				el.appendChild(fe);
			}
		}
		return el;
	}

	@SuppressWarnings("unchecked")
	private static Object read(Element el, Class<?> type) throws Exception {
		Object bean = type.getDeclaredConstructor().newInstance();
		for (Element child : children(el)) {
			String tag = child.getTagName();
			Class<?> sub = TAGS.get(tag);
			for (Field f : type.getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getType() == String.class && f.getName().equals(tag)) {
					f.set(bean, child.getTextContent());
				} else if (sub != null && f.getType() == List.class
						&& ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] == sub) {
					((List<Object>) f.get(bean)).add(read(child, sub));
				}
			}
		}
		return bean;
	}

	private static String tagOf(Class<?> type) {
		for (Map.Entry<String, Class<?>> e : TAGS.entrySet()) {
			if (e.getValue() == type) {
				return e.getKey();
			}
		}
		throw new IllegalArgumentException("no tag for " + type.getName());
	}

	private static List<Element> children(Element el) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}
}
