/*
 * Supplies random identifiers as UUID strings with the dashes removed.
 */
package com.mitevex.common.utils;

import java.util.UUID;

public class UUIDUtils {

	/** 32 lower-case hex characters. */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
