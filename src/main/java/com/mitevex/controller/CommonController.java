/*
 * Turns a flag and a message taken from the URL path into a JSON object with the keys flag and
 * msg. Forwarding to this path gives an Ajax caller that answer instead of a page.
 */
package com.mitevex.controller;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 公共结果: the JSON answer the interceptors forward Ajax requests to.
 */
@Controller
public class CommonController {

	/**
	 * msg arrives as a single path segment, so it cannot contain a slash; flag must be text that
	 * Spring can convert to a boolean.
	 */
	@RequestMapping(value = "/common/jsonResult/{flag}/{msg}.do", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String jsonResult(@PathVariable("flag") boolean flag, @PathVariable("msg") String msg) {
		JSONObject json = new JSONObject();
		json.put("flag", flag);
		json.put("msg", msg);
		return json.toString();
	}
}
