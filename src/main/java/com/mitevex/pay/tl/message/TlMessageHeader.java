/*
 * Abstract header of a gateway message, convertible to and from an ordered name map.
 */
package com.mitevex.pay.tl.message;

import java.util.LinkedHashMap;

public abstract class TlMessageHeader {
	
	protected abstract LinkedHashMap<String,Object> toMap();
	
	public abstract void readMap(LinkedHashMap<String,Object> map);

}
