package com.mitevex.common.utils;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

	/** Null, or an object whose text is "", is empty. */
	public static boolean isEmpty(Object o) {
		return o == null || o.toString().length() == 0;
	}

	/** An integer or a decimal number such as "30", "0.05" or "43000.0". */
	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s).matches();
	}

	/** n left-padded with zeros to width. */
	public static String number2Str(long n, int width) {
		return String.format("%0" + width + "d", n);
	}

	/** s cut to len characters with suffix appended when it is longer than len. */
	public static String cutString(String s, int len, String suffix) {
		if (s == null || s.length() <= len) {
			return s;
		}
		return s.substring(0, len) + suffix;
	}

	public static String firstCharUpCase(String s) {
		if (isEmpty(s)) {
			return s;
		}
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static String toLowerCase(String s) {
		return s == null ? null : s.toLowerCase();
	}
}
