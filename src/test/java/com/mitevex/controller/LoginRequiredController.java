package com.mitevex.controller;

import com.mitevex.annotations.LoginRequired;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Test handlers marked @LoginRequired, found by the MVC context's scan of this package.
 */
@Controller
@LoginRequired
public class LoginRequiredController {

	@RequestMapping("/test/pc.do")
	@ResponseBody
	public String pc() {
		return "ok";
	}

	@LoginRequired(mobile = true)
	@RequestMapping("/test/mobile.do")
	@ResponseBody
	public String mobile() {
		return "ok";
	}
}
