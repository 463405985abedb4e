package com.mitevex.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

public class AppUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** An Ajax request carries X-Requested-With: XMLHttpRequest. */
	public static boolean isAjax(HttpServletRequest request) {
		return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
	}

	/** n random digits. */
	public static String getRadmonIntStr(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	public static String getStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Returns whichever of a and b lies nearer to target, as the same instance; a on a tie.
	 */
	public static BigDecimal getNearOne(BigDecimal a, BigDecimal b, BigDecimal target) {
		BigDecimal da = a.subtract(target).abs();
		BigDecimal db = b.subtract(target).abs();
		return db.compareTo(da) < 0 ? b : a;
	}
}
