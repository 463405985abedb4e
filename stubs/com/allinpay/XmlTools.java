/*
 * Stand-in for the payment gateway's client SDK (com.aipg.*, com.allinpay.*), which no registry
 * serves. Written from this project's callers only.
 */
package com.allinpay;

import com.aipg.common.AipgReq;
import com.aipg.common.XSUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.commons.io.IOUtils;

/**
 * Builds, signs, verifies and sends request texts. The signature is SHA1withRSA over the GBK
 * bytes of the whole XML text with SIGNED_MSG empty, written in hex into SIGNED_MSG.
 */
public class XmlTools {

	private static final String ENCODING = "GBK";

	private static final String SIGN_ALGORITHM = "SHA1withRSA";

	private static final String SIGN_START = "<SIGNED_MSG>";

	private static final String SIGN_END = "</SIGNED_MSG>";

	/**
	 * The flag is not used.
	 */
	public static String buildXml(AipgReq req, boolean b) throws Exception {
		return XSUtil.toXml(req);
	}

	/**
	 * Signs with the first key of the PKCS12 file; one password opens store and key, a blank one
	 * is taken as none. The flag is not used.
	 */
	public static String signMsg(String xml, String pfxPath, String pfxPassword, boolean b) throws Exception {
		char[] password = pfxPassword == null || pfxPassword.trim().length() == 0 ? null : pfxPassword.toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(pfxPath)) {
			ks.load(in, password);
		}
		PrivateKey key = (PrivateKey) ks.getKey(ks.aliases().nextElement(), password);
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(key);
		signature.update(xml.getBytes(ENCODING));
		return xml.replace(SIGN_START + SIGN_END, SIGN_START + toHex(signature.sign()) + SIGN_END);
	}

	/**
	 * Checks SIGNED_MSG against the rest of the text with the X.509 certificate. A missing or
	 * empty SIGNED_MSG is false. The flags are not used.
	 */
	public static boolean verifySign(String msg, String cerPath, boolean b, boolean isFront) throws Exception {
		int start = msg.indexOf(SIGN_START);
		int end = msg.indexOf(SIGN_END);
		if (start < 0 || end <= start + SIGN_START.length()) {
			return false;
		}
		String sign = msg.substring(start + SIGN_START.length(), end);
		String text = msg.substring(0, start) + SIGN_START + SIGN_END + msg.substring(end + SIGN_END.length());
		Certificate cert;
		try (InputStream in = new FileInputStream(cerPath)) {
			cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initVerify(cert);
		signature.update(text.getBytes(ENCODING));
		return signature.verify(fromHex(sign));
	}

	/**
	 * POSTs the text as GBK and returns the answer body read as GBK. A status outside 2xx throws.
	 */
	public static String send(String url, String xml) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=" + ENCODING);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(xml.getBytes(ENCODING));
			}
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				return IOUtils.toString(in, ENCODING);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) {
			sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
