/*
 * Stand-in for the outside framework class com.dplatform.framework.util.JsonUtil, which no registry
 * serves. Serialises a bean's properties through json-lib.
 */
package com.dplatform.framework.util;

import net.sf.json.JSONObject;

public class JsonUtil {

	public static String object2Json(Object o) {
		return JSONObject.fromObject(o).toString();
	}
}
