package com.mitevex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。Dates are "yyyyMMdd" strings and times "HHmmss".
 */
public class DateUtil {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static Date now() {
		return new Date();
	}

	public static String format(Date date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static String fmt(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static Date parse(String s, String pattern) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		return f.parse(s);
	}

	public static String getYyyyMMdd() {
		return fmt(now(), "yyyyMMdd");
	}

	public static String getYyyyMMdd(Date date) {
		return fmt(date, "yyyyMMdd");
	}

	public static String getHHmmss() {
		return fmt(now(), "HHmmss");
	}

	public static String getYyyyMMddHHmmss() {
		return fmt(now(), "yyyyMMddHHmmss");
	}

	public static String getYyyyMMddHHmmssSSSS() {
		return fmt(now(), "yyyyMMddHHmmssSSSS");
	}

	public static String getYyyy_MM_dd(Date date) {
		return fmt(date, "yyyy-MM-dd");
	}

	public static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** Reads "yyyy-MM-dd" or "yyyyMMdd". */
	public static Date parseDate(String s) throws ParseException {
		return parse(toYyyyMMdd(s.trim()), "yyyyMMdd");
	}

	/** The "yyyyMMdd" date days after the given one. */
	public static String addDate(String yyyyMMdd, int days) throws ParseException {
		return getYyyyMMdd(addDays(parse(yyyyMMdd, "yyyyMMdd"), days));
	}

	/** Days from a to b (b - a), both "yyyyMMdd". */
	public static int getDateDif(String a, String b) throws ParseException {
		long from = parse(a, "yyyyMMdd").getTime();
		long to = parse(b, "yyyyMMdd").getTime();
		return (int) Math.round((double) (to - from) / DAY_MILLIS);
	}

	/** Milliseconds from t1 to t2 (t2 - t1), both "yyyyMMddHHmmss". */
	public static long getTimeDif(String t1, String t2) {
		try {
			return parse(t2, "yyyyMMddHHmmss").getTime() - parse(t1, "yyyyMMddHHmmss").getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Negative, zero or positive as a is before, on or after b, both "yyyyMMdd". */
	public static int compareYyyyMMdd(String a, String b) throws ParseException {
		return parse(a, "yyyyMMdd").compareTo(parse(b, "yyyyMMdd"));
	}

	/** Seconds between the two dates, whichever comes first. */
	public static long secondsBetween(Date a, Date b) {
		return Math.abs(b.getTime() - a.getTime()) / 1000;
	}

	/** "yyyy-MM-dd" to "yyyyMMdd"; "yyyyMMdd", null and "" come back unchanged. */
	public static String toYyyyMMdd(String s) {
		return s == null ? null : s.replace("-", "");
	}

	/** "yyyyMMdd" to "yyyy-MM-dd". */
	public static String yyyyMMddToYyyy_MM_dd(String s) {
		if (s == null || s.length() < 8) {
			return s;
		}
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
	}

	/** "HHmmss" to "HH:mm:ss". */
	public static String HHmmssToHH_mm_ss(String s) {
		if (s == null || s.length() < 6) {
			return s;
		}
		return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
	}

	/** "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss". */
	public static String yyyyMMddHHmmssToYyyy_MM_dd_HH_mm_ss(String s) {
		if (s == null || s.length() < 14) {
			return s;
		}
		return yyyyMMddToYyyy_MM_dd(s.substring(0, 8)) + " " + HHmmssToHH_mm_ss(s.substring(8, 14));
	}
}
