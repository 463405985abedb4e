/*
 * Declares an empty class with no fields or methods.
 */
package com.mitevex.weixin;

public class TicketUtils {
	
}
