/*
 * Sends *.do requests through MockMvc built on the MVC context, which sits under the root context
 * in the hierarchy, so its configured interceptors and controllers handle them. Logged-in cases
 * register a real customer through the service and place it in a mock session under
 * "logined_user"; anonymous cases send no session. The tests then check request attributes,
 * forwards, redirects and the session state.
 */
package com.mitevex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.TryCustInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * W2 and W3: both interceptors on every *.do request, through the program's own web contexts.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml") })
public class InterceptorJobsTest {

	private static final String OLD_IE = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0)";

	@Autowired
	private WebApplicationContext wac;
	@Autowired
	private TryCustInfoService tryCustInfoService;

	private MockMvc mvc;

	@Before
	public void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
	}

	// Saves first so the customer gets an id, which updateStatus needs later. newloginTime is set
	// afterwards, on the very object the session holds.
	private MockHttpSession sessionOf(String newloginTime) {
		String u = UUIDUtils.getUUID();
		TryCustInfo c = new TryCustInfo();
		c.setLoginId("w" + u.substring(0, 10));
		c.setMobile("139" + u.substring(0, 8));
		c.setPassword("a111111");
		tryCustInfoService.saveTryRegisterInfo(c);
		c.setNewloginTime(newloginTime);
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("logined_user", c);
		return session;
	}

	@Test
	public void initInterceptorSetsAttributesAndTurnsAwayOldIe() throws Exception {
		// The timestamp 20260102030405 must come back as lastLoginTime 2026-01-02 03:04:05. The
		// path segments true and ok become the JSON flag and msg.
		MvcResult r = mvc.perform(get("/common/jsonResult/true/ok.do").session(sessionOf("20260102030405")))
				.andExpect(content().string("{\"flag\":true,\"msg\":\"ok\"}")).andReturn();
		assertNotNull(r.getRequest().getAttribute("reqId"));
		assertEquals("示例平台", r.getRequest().getAttribute("webTitle"));
		assertEquals("2026-01-02 03:04:05", r.getRequest().getAttribute("lastLoginTime"));

		// Old IE is forwarded to the notice page, but the same browser asking by XMLHttpRequest
		// gets no forward.
		mvc.perform(get("/common/jsonResult/true/ok.do").header("User-Agent", OLD_IE))
				.andExpect(forwardedUrl("/jsp/isIE.jsp"));
		r = mvc.perform(get("/common/jsonResult/true/ok.do").header("User-Agent", OLD_IE)
				.header("X-Requested-With", "XMLHttpRequest")).andReturn();
		assertNull(r.getResponse().getForwardedUrl());
	}

	@Test
	public void loginRequiredSendsStrangersToTheLoginPage() throws Exception {
		// The class-level annotation sends pc to the PC login page, while mobile = true on the
		// method picks the other login page. An ajax request without login is instead forwarded to
		// a JSON failure saying the user is not logged in.
		mvc.perform(get("/test/pc.do")).andExpect(redirectedUrl("/login/pcLoginView.do"));
		mvc.perform(get("/test/mobile.do")).andExpect(redirectedUrl("/login/loginView.do"));
		mvc.perform(get("/test/pc.do").header("X-Requested-With", "XMLHttpRequest"))
				.andExpect(forwardedUrl("/common/jsonResult/false/用户未登录.do"));
	}

	@Test
	public void loggedInCustomerPassesUnlessInvalid() throws Exception {
		// A missing newloginTime must not block the request.
		MockHttpSession session = sessionOf(null);
		mvc.perform(get("/test/pc.do").session(session)).andExpect(content().string("ok"));

		TryCustInfo c = (TryCustInfo) session.getAttribute("logined_user");
		// Once status "2" is stored, the same session must be redirected to the login page and
		// invalidated.
		tryCustInfoService.updateStatus(c.getId(), "2");
		mvc.perform(get("/test/mobile.do").session(session)).andExpect(redirectedUrl("/login/loginView.do"));
		assertTrue(session.isInvalid());
	}
}
