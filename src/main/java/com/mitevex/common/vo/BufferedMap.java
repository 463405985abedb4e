package com.mitevex.common.vo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Typed reads over a map: an absent or null value reads as null.
 */
public class BufferedMap {

	private Map<String, Object> map;

	public BufferedMap(Map<String, Object> map) {
		this.map = map;
	}

	public String getString(String key) {
		Object v = map.get(key);
		return v == null ? null : v.toString();
	}

	public BigDecimal getBigDecimal(String key) {
		Object v = map.get(key);
		if (v == null) {
			return null;
		}
		return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
	}

	/** Throws on an absent or non-integer value. */
	public int getInt(String key) {
		return Integer.parseInt(getString(key).trim());
	}
}
