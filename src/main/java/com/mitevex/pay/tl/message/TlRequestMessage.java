/*
 * Concrete TlMessage for requests: each instance owns its own TlInfoHeader and an
 * insertion-ordered LinkedHashMap body, and the overrides return those same objects on every call.
 */
package com.mitevex.pay.tl.message;

import java.util.LinkedHashMap;

/**
 * 请求报文
 */
public class TlRequestMessage extends TlMessage {

	private TlMessageHeader header=new TlInfoHeader();

	private LinkedHashMap<String,Object> body=new LinkedHashMap<String, Object>();

	@Override
	protected LinkedHashMap<String,Object> getBody() {
		return body;
	}

	@Override
	protected TlMessageHeader getHeader() {
		return header;
	}

}
