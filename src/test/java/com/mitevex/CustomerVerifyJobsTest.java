/*
 * Tests verification codes: SMS codes sent through SendVerifyService and SmsJindaSendUtil, and
 * e-mail links and reset codes sent through TryCustMailInfoService. A sent code is kept in the
 * session under phone_code as a SendVerifyVO, which code reads back and which checkCode or vaild
 * then test. Tests age a code by replacing that attribute with one dated in the past. Sent SMS
 * bodies are read from the RECEIVED lists of SmsStandIn and SmsJindaStandIn, and mails from
 * StandIns.mail. Link validity is tested on rows saved directly by mailRow.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.mitevex.common.vo.SendVerifyVO;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMailInfo;
import com.mitevex.service.SendVerifyService;
import com.mitevex.service.TryCustMailInfoService;
import com.mitevex.utils.SmsJindaSendUtil;

import standin.SmsJindaStandIn;
import standin.SmsStandIn;
import standin.StandIns;

public class CustomerVerifyJobsTest extends CustomerTestBase {

	@Autowired
	private SendVerifyService sendVerifyService;

	@Autowired
	private TryCustMailInfoService mailService;

	private static String received(List<String> bodies, String part) throws InterruptedException {
		// Polls up to 50 rounds of 100 ms, about 5 s, so a message that arrives later is still
		// found, then fails with an AssertionError.
		for (int i = 0; i < 50; i++) {
			for (String body : bodies) {
				if (body.contains(part)) {
					return body;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("nothing received with " + part);
	}

	private static List<MimeMessage> mailsTo(String email) throws Exception {
		List<MimeMessage> list = new ArrayList<MimeMessage>();
		for (MimeMessage m : StandIns.mail.getReceivedMessages()) {
			// Matches on the first recipient only, by its string form, and keeps the order of
			// receipt, so index 0 is the first mail to that address.
			if (email.equals(m.getAllRecipients()[0].toString())) {
				list.add(m);
			}
		}
		return list;
	}

	private static SendVerifyVO code(MockHttpSession session) {
		return (SendVerifyVO) session.getAttribute("phone_code");
	}

	private void checkCode(MockHttpSession session, String code) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The code travels as the request parameter verifyCode, read from the same session that
		// holds the sent code.
		request.setParameter("verifyCode", code);
		custService.checkCode(session, request);
	}

	/** C3: SMS code through the first gateway. */
	@Test
	public void smsCode() throws Exception {
		String mobile = mobile();
		MockHttpSession session = new MockHttpSession();
		sendVerifyService.SendVerifyCode(mobile, session);
		SendVerifyVO vo = code(session);
		assertEquals(mobile, vo.getPhoneNumber());
		// The gateway request carries the mobile and a content parameter holding the code stored
		// in the session.
		assertTrue(received(SmsStandIn.RECEIVED, "mobile=" + mobile).contains("content=验证码是:" + vo.getVerifyCode() + ","));
		assertTrue(sendVerifyService.vaild(mobile, vo.getVerifyCode(), session));
		checkCode(session, vo.getVerifyCode());
		// A second send to the same mobile right away is refused as too frequent.
		assertEquals("发送过于频繁,请稍后再试", message(() -> sendVerifyService.SendVerifyCode(mobile, session)));
	}

	/** C3: a wrong, missing or expired code, a session without a code, a code for another mobile, and a new code after 60 s. */
	@Test
	public void smsCodeRules() throws Exception {
		String mobile = mobile();
		MockHttpSession session = new MockHttpSession();
		// A code dated 61 s back lets the next send pass the 60 s interval and replace it.
		session.setAttribute("phone_code", new SendVerifyVO(mobile, new Date(System.currentTimeMillis() - 61000), "1234"));
		sendVerifyService.SendVerifyCode(mobile, session);
		String code = code(session).getVerifyCode();
		assertEquals(4, code.length());
		// The right code for another mobile fails, and so does a wrong code for this mobile.
		assertFalse(sendVerifyService.vaild(mobile(), code, session));
		assertFalse(sendVerifyService.vaild(mobile, code + "0", session));
		assertEquals("验证码错误!", message(() -> checkCode(session, code + "0")));
		// Dating the same code 181 s back makes it expire: vaild returns false and checkCode
		// reports it as expired rather than wrong.
		session.setAttribute("phone_code", new SendVerifyVO(mobile, new Date(System.currentTimeMillis() - 181000), code));
		assertFalse(sendVerifyService.vaild(mobile, code, session));
		assertEquals("验证码失效!", message(() -> checkCode(session, code)));
		// A missing code is reported as wrong, while a session that holds no code is reported as
		// expired.
		assertEquals("验证码错误!", message(() -> checkCode(session, null)));
		assertEquals("验证码失效!", message(() -> checkCode(new MockHttpSession(), code)));
	}

	/** C4: SMS through the second gateway. */
	@Test
	public void smsJinda() throws Exception {
		String mobile = mobile();
		MockHttpSession session = new MockHttpSession();
		// This gateway stores a six-digit code in the same session attribute.
		assertTrue(SmsJindaSendUtil.sendSms(mobile, "register", session, null));
		SendVerifyVO vo = code(session);
		assertEquals(6, vo.getVerifyCode().length());
		// The gateway body is JSON; the first entry of params.submit holds the phone and the
		// message text.
		JSONObject submit = JSONObject.fromObject(received(SmsJindaStandIn.RECEIVED, mobile))
				.getJSONObject("params").getJSONArray("submit").getJSONObject(0);
		assertEquals(mobile, submit.getString("phone"));
		assertTrue(submit.getString("content").contains("验证码为" + vo.getVerifyCode()));
		assertTrue(SmsJindaSendUtil.vaild(mobile, vo.getVerifyCode(), session));
		String other = mobile();
		// The two notice senders take ready text, and each text includes its mobile so received
		// can tell this message apart.
		assertTrue(SmsJindaSendUtil.sendYJMsg(other, "余额提醒" + other));
		received(SmsJindaStandIn.RECEIVED, "余额提醒" + other);
		String third = mobile();
		assertTrue(SmsJindaSendUtil.sendMessageYJyb(third, "异步提醒" + third));
		received(SmsJindaStandIn.RECEIVED, "异步提醒" + third);
		assertEquals("两次验证码发送间隔小于60秒", message(() -> SmsJindaSendUtil.sendSms(mobile, "register", session, null)));
	}

	/** C4: the 60 s interval holds per mobile and purpose; an old code is no longer valid. */
	@Test
	public void smsJindaRules() throws Exception {
		String mobile = mobile();
		MockHttpSession session = new MockHttpSession();
		assertTrue(SmsJindaSendUtil.sendSms(mobile, "register", session, null));
		// A different purpose for the same mobile is not held back by the interval, and the
		// session then holds the second code.
		assertTrue(SmsJindaSendUtil.sendSms(mobile, "password", session, null));
		String code = code(session).getVerifyCode();
		assertFalse(SmsJindaSendUtil.vaild(mobile(), code, session));
		// As with the first gateway, a code dated 181 s back no longer validates.
		session.setAttribute("phone_code", new SendVerifyVO(mobile, new Date(System.currentTimeMillis() - 181000), code));
		assertFalse(SmsJindaSendUtil.vaild(mobile, code, session));
	}

	/** C10: bind an e-mail through the link mail, and the password-reset code mail. */
	@Test
	public void bindEmail() throws Exception {
		String email = "m" + uid(12) + "@mitevex.test";
		TryCustInfo c = register(null);
		// The address must be free before binding; the second customer at the end is refused for
		// the same address.
		custService.checkEmailOnly(email, c.getId());
		// Requesting a bind returns status 10300; the address and status 10100 are checked only
		// after updateTryCustInfoEmailBindSuccess.
		assertEquals("10300", custService.updateTryCustInfoEmailBind(email, c.getId()).getAuthStatus());
		MockHttpSession session = new MockHttpSession();
		mailService.saveSendVerifyEmail(email, c.getId(), session, new MockHttpServletRequest());
		MimeMessage link = mailsTo(email).get(0);
		assertEquals("邮箱地址验证-星河财富", link.getSubject());
		String body = (String) link.getContent();
		assertTrue(body.contains(c.getLoginId()));
		// The key is the run of word characters after key= in the bindEmail.do link; the row it
		// names must belong to this customer and still be valid.
		Matcher key = Pattern.compile("sendEmail/bindEmail\\.do\\?key=(\\w+)").matcher(body);
		assertTrue(key.find());
		TryCustMailInfo info = mailService.getTryCustInfoByKey(key.group(1));
		assertEquals(c.getId(), info.getCustId());
		assertTrue(mailService.valid(info));
		custService.updateTryCustInfoEmailBindSuccess(info);
		TryCustInfo bound = custService.getTryCustInfoById(c.getId());
		assertEquals(email, bound.getEmail());
		assertEquals("10100", bound.getAuthStatus());

		mailService.saveSendVerifyEmailForPwd(email, session);
		// The reset mail is the second mail sent to this address, hence index 1.
		MimeMessage reset = mailsTo(email).get(1);
		assertEquals("找回密码验证码邮件", reset.getSubject());
		SendVerifyVO vo = code(session);
		// The reset code sits in the same phone_code attribute as an SMS code, with the customer's
		// mobile as its number, so checkCode accepts it.
		assertEquals(c.getMobile(), vo.getPhoneNumber());
		assertTrue(((String) reset.getContent()).contains("验证码为:" + vo.getVerifyCode()));
		checkCode(session, vo.getVerifyCode());

		TryCustInfo other = register(null);
		assertEquals("此邮箱已被绑定,请重新输入新的邮箱！", message(() -> custService.checkEmailOnly(email, other.getId())));
	}

	/** C10: a failed binding, and the login id is escaped in the link mail. */
	@Test
	public void bindEmailRules() throws Exception {
		TryCustInfo c = register(null);
		TryCustInfo in = new TryCustInfo();
		in.setId(c.getId());
		// A login id with markup: the mail must carry it escaped as &lt;b&gt; and never in raw
		// form.
		in.setLoginId("<b>" + uid(8));
		custService.updateTryCustInfoLoginId(in);
		String email = "m" + uid(12) + "@mitevex.test";
		mailService.saveSendVerifyEmail(email, c.getId(), new MockHttpSession(), new MockHttpServletRequest());
		String body = (String) mailsTo(email).get(0).getContent();
		assertTrue(body.contains("&lt;b&gt;" + in.getLoginId().substring(3)));
		assertFalse(body.contains(in.getLoginId()));
		custService.updateTryCustInfoEmailBindFail(c.getId());
		assertEquals("10200", custService.getTryCustInfoById(c.getId()).getAuthStatus());
	}

	/**
	 * Saves a mail row directly with a send time in yyyyMMddHHmmss form; the send date is its
	 * first eight characters, the yyyyMMdd part, and the random customer id needs no registered
	 * customer.
	 */
	private TryCustMailInfo mailRow(String sendTime) {
		TryCustMailInfo row = new TryCustMailInfo();
		row.setCustId("cust" + uid(8));
		row.setEmail("m" + uid(12) + "@mitevex.test");
		row.setVervifyCode(uid(32));
		row.setSendDate(sendTime.substring(0, 8));
		row.setSendTime(sendTime);
		mailService.saveTryCustMailInfo(row, "test");
		return row;
	}

	/**
	 * Carries only id, e-mail and code, so valid must load the stored row by id and compare
	 * against it.
	 */
	private static TryCustMailInfo copy(TryCustMailInfo row, String email, String code) {
		TryCustMailInfo c = new TryCustMailInfo();
		c.setId(row.getId());
		c.setEmail(email);
		c.setVervifyCode(code);
		return c;
	}

	/** C10: a link is valid for its own e-mail and key within 30 minutes only. */
	@Test
	public void emailLinkValidity() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		// Sent 29 minutes ago, inside the window, and the key given in upper case still validates.
		TryCustMailInfo fresh = mailRow(f.format(new Date(System.currentTimeMillis() - 29 * 60000)));
		assertTrue(mailService.valid(copy(fresh, fresh.getEmail(), fresh.getVervifyCode().toUpperCase())));
		// A different e-mail, or a different key with the right id, fails.
		assertFalse(mailService.valid(copy(fresh, "x" + fresh.getEmail(), fresh.getVervifyCode())));
		assertFalse(mailService.valid(copy(fresh, fresh.getEmail(), uid(32))));
		// Sent 31 minutes ago, just past the window.
		TryCustMailInfo old = mailRow(f.format(new Date(System.currentTimeMillis() - 31 * 60000)));
		assertFalse(mailService.valid(copy(old, old.getEmail(), old.getVervifyCode())));
		TryCustMailInfo unknown = copy(old, old.getEmail(), old.getVervifyCode());
		unknown.setId("none" + uid(8));
		assertEquals("未找到要校验的记录,id:" + unknown.getId(), message(() -> mailService.valid(unknown)));
	}

	/** C10: a link sent at 12:xx is still valid within 30 minutes (send time read on the 24-hour clock). */
	@Test
	public void emailLinkSentAtNoon() throws Exception {
		long day = 24 * 3600000L;
		long now = System.currentTimeMillis();
		// Offset that makes local time now 12:20. At 03:00 UTC it is 12:20 − 03:00 = 9 h 20 min.
		// At 20:00 UTC it is 16 h 20 min, which the next line shifts down a day to −7 h 40 min,
		// still giving 12:20.
		long offset = Math.floorMod((12 * 60 + 20) * 60000L - Math.floorMod(now, day), day);
		TimeZone noon = new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon");
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(noon);
		// Sent 15 minutes before now, which is 12:05 in the chosen zone, so the hour field is 12.
		TryCustMailInfo row = mailRow(f.format(new Date(now - 15 * 60000)));
		assertEquals("12", row.getSendTime().substring(8, 10));
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is switched only around the check to match the zone
		// of the send time, and restored in finally even when the assertion fails.
		TimeZone.setDefault(noon);
		try {
			assertTrue(mailService.valid(copy(row, row.getEmail(), row.getVervifyCode())));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
