package com.mitevex.pay.tl.message;

import java.util.LinkedHashMap;

/**
 * INFO fields kept as a name-to-value map, in element order.
 */
public class TlInfoHeader extends TlMessageHeader {

	private LinkedHashMap<String,Object> map=new LinkedHashMap<String, Object>();

	@Override
	protected LinkedHashMap<String,Object> toMap() {
		return map;
	}

	@Override
	public void readMap(LinkedHashMap<String,Object> map) {
		this.map.putAll(map);
	}

}
