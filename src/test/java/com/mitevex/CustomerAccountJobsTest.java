/*
 * Covers the customer account jobs by calling the customer service directly and reading the stored
 * customer back: registration, login, login and pay passwords, bank-card binding and mobile
 * change. Each job has a test for its normal path and one for its refusals, which compare
 * message(...) with the exact error text the service raises. Customers come from register with
 * random login ids and mobiles, so the tests share no rows. The bank tests first add their own
 * dictionary bank entry and card bin, because binding takes the bank name from that dictionary
 * row.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.mitevex.common.utils.MD5Util;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryBankBin;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.DictService;
import com.mitevex.service.TryBankBinService;

public class CustomerAccountJobsTest extends CustomerTestBase {

	@Autowired
	private TryBankBinService bankBinService;

	@Autowired
	private DictService dictService;

	/**
	 * Returns what checkLogin yields; the tests compare its id with the registered customer. The
	 * login field accepts either the login id or the mobile.
	 */
	private TryCustInfo login(String loginId, String password) {
		TryCustInfo in = new TryCustInfo();
		in.setLoginId(loginId);
		in.setPassword(password);
		return custService.checkLogin(in);
	}

	/** C1: register. */
	@Test
	public void register() {
		// checkLoginId and checkRegisterMobile pass for unused values. saveTryRegisterInfo then
		// stores the MD5 of the password, status "0", auth status "10000", the login id as
		// nickname and a zero account amount.
		String loginId = "u" + uid(12);
		String mobile = mobile();
		custService.checkLoginId(loginId);
		custService.checkRegisterMobile(mobile);
		TryCustInfo c = new TryCustInfo();
		c.setLoginId(loginId);
		c.setMobile(mobile);
		c.setPassword(PASSWORD);
		custService.saveTryRegisterInfo(c);
		TryCustInfo saved = custService.getTryCustInfoById(c.getId());
		assertEquals(MD5Util.MD5Encode(PASSWORD), saved.getPassword());
		assertEquals("0", saved.getStatus());
		assertEquals("10000", saved.getAuthStatus());
		assertEquals(loginId, saved.getNickName());
		assertNotNull(saved.getRecommendNum());
		assertEquals(0, saved.getCustAccount().getAmount().signum());

		// A new login id with a taken mobile is refused by save itself, not only by the separate
		// mobile check.
		TryCustInfo again = new TryCustInfo();
		again.setLoginId("u" + uid(12));
		again.setMobile(mobile);
		again.setPassword(PASSWORD);
		assertEquals("手机号已存在,请重新输入！", message(() -> custService.saveTryRegisterInfo(again)));
	}

	/** C1: a taken login id is refused, and every customer gets a recommend number of his own. */
	@Test
	public void registerRules() {
		TryCustInfo a = register(null);
		TryCustInfo b = register(null);
		// Two registrations get different recommend numbers.
		assertNotEquals(a.getRecommendNum(), b.getRecommendNum());
		assertEquals("用户名已存在,请重新输入！", message(() -> custService.checkLoginId(a.getLoginId())));
		TryCustInfo same = new TryCustInfo();
		same.setLoginId(a.getLoginId());
		same.setMobile(mobile());
		same.setPassword(PASSWORD);
		// Save repeats the login-id check, so a taken id fails even with a free mobile.
		assertEquals("用户名已存在,请重新输入！", message(() -> custService.saveTryRegisterInfo(same)));
	}

	/** C2: log in. */
	@Test
	public void logIn() {
		TryCustInfo c = register(null);
		assertEquals(c.getId(), login(c.getLoginId(), PASSWORD).getId());
		TryCustInfo in = new TryCustInfo();
		in.setLoginId(c.getLoginId());
		// Updating the login time is keyed by the login id alone, and the stored value is checked
		// only for length 14.
		custService.updateTryCustInfoNewLoginTime(in);
		assertEquals(14, custService.getTryCustInfoById(c.getId()).getNewloginTime().length());
		assertEquals("登录用户名不能为空!", message(() -> login("", PASSWORD)));
	}

	/** C2: login by mobile, wrong password, unknown and invalidated customers. */
	@Test
	public void logInRules() {
		TryCustInfo c = register(null);
		assertEquals(c.getId(), login(c.getMobile(), PASSWORD).getId());
		// A wrong password and an unknown account give distinct messages. An account made invalid
		// by updateStatus is refused even with the right password.
		assertEquals("账号或密码错误!", message(() -> login(c.getLoginId(), "wrong")));
		assertEquals("用户不存在或已失效!", message(() -> login("nobody" + uid(12), PASSWORD)));
		custService.updateStatus(c.getId(), null);
		assertEquals("账户已失效!,请联系客服人员激活!", message(() -> login(c.getLoginId(), PASSWORD)));
	}

	/** C5: change and reset the login password. */
	@Test
	public void loginPassword() {
		// The email passed to register is what lets the reset-by-email path find this customer.
		String email = "m" + uid(12) + "@mitevex.test";
		TryCustInfo c = register(email);
		custService.checkOldPassword(PASSWORD, c.getId());
		TryCustInfo changed = new TryCustInfo();
		changed.setPassword("second22");
		// Each change is confirmed by logging in with the new password, so the chain second22,
		// third333, fourth44 must run in this order.
		custService.updateTryCustInfoPwdAgain(changed, c.getId(), PASSWORD);
		assertEquals(c.getId(), login(c.getLoginId(), "second22").getId());

		// pcCheckAccount finds the customer by mobile. The resets by mobile and by email need only
		// the mobile or the email and the new password.
		assertEquals(c.getId(), custService.pcCheckAccount(c.getMobile()).getId());
		custService.checkMobile(c.getMobile());
		TryCustInfo byMobile = new TryCustInfo();
		byMobile.setMobile(c.getMobile());
		byMobile.setPassword("third333");
		custService.updateTryCustInfoNewPwd(byMobile);
		assertEquals(c.getId(), login(c.getLoginId(), "third333").getId());

		custService.checkEmail(email);
		TryCustInfo byEmail = new TryCustInfo();
		byEmail.setEmail(email);
		byEmail.setPassword("fourth44");
		custService.updateTryCustInfoNewPwdByEmail(byEmail);
		assertEquals(c.getId(), login(c.getLoginId(), "fourth44").getId());

		// Changing to the password already set fails even when the old one is given correctly.
		TryCustInfo same = new TryCustInfo();
		same.setPassword("fourth44");
		assertEquals("新密码与原密码一样,请输入新的密码",
				message(() -> custService.updateTryCustInfoPwdAgain(same, c.getId(), "fourth44")));
	}

	/** C5: wrong old password and the account look-ups of a forgotten password. */
	@Test
	public void loginPasswordRules() {
		TryCustInfo c = register(null);
		assertEquals("原登录密码错误,请重新输入！", message(() -> custService.checkOldPassword("wrong", c.getId())));
		TryCustInfo changed = new TryCustInfo();
		changed.setPassword("second22");
		assertEquals("原登录密码错误,请重新输入",
				message(() -> custService.updateTryCustInfoPwdAgain(changed, c.getId(), "wrong")));
		// An empty account and an unregistered one fail with different texts.
		assertEquals("请输入正确账号", message(() -> custService.pcCheckAccount("")));
		assertEquals("账号未注册", message(() -> custService.pcCheckAccount("nobody" + uid(12))));
		assertEquals("手机号不正确,请重新输入!", message(() -> custService.checkMobile("nobody" + uid(12))));
		assertEquals("邮箱未注册,请输入注册邮箱!", message(() -> custService.checkEmail("nobody" + uid(12) + "@mitevex.test")));
		// Once invalid, the customer can no longer start a forgotten-password reset, and
		// checkMobile rejects his mobile.
		custService.updateStatus(c.getId(), null);
		assertEquals("此用户为失效状态,无法找回密码", message(() -> custService.pcCheckAccount(c.getLoginId())));
		assertEquals("手机号不正确,请重新输入!", message(() -> custService.checkMobile(c.getMobile())));
	}

	/** C6: set, check, change and reset the pay password. */
	@Test
	public void payPassword() {
		TryCustInfo c = register(null);
		TryCustInfo first = new TryCustInfo();
		first.setPayPassword("111111");
		// Setting the first pay password moves the auth status from "10000" to "10001".
		custService.updateTryCustInfoPayPwd(c.getId(), first);
		assertEquals("10001", custService.getTryCustInfoById(c.getId()).getAuthStatus());
		custService.checkOldPayPassword("111111", c.getId());
		TryCustInfo second = new TryCustInfo();
		second.setPayPassword("222222");
		// The forget path sets 333333 by id without the old password. Afterwards 111111 no longer
		// passes the old-password check.
		custService.updateTryCustInfoPayPwdAgain(second, c.getId(), "111111");
		TryCustInfo forgotten = new TryCustInfo();
		forgotten.setId(c.getId());
		forgotten.setPayPassword("333333");
		custService.updateTryCustInfoPayPwdForget(forgotten);
		assertEquals(MD5Util.MD5Encode("333333"), custService.getTryCustInfoById(c.getId()).getPayPassword());
		assertEquals("原支付密码错误,请重新输入！", message(() -> custService.checkOldPayPassword("111111", c.getId())));
	}

	/** C6: a new pay password equal to the old one, and a wrong old one on change. */
	@Test
	public void payPasswordRules() {
		TryCustInfo c = register(null);
		// Before any pay password exists, checkOldPayPassword accepts any input.
		custService.checkOldPayPassword("anything", c.getId());
		TryCustInfo first = new TryCustInfo();
		first.setPayPassword("111111");
		custService.updateTryCustInfoPayPwd(c.getId(), first);
		assertEquals("原支付密码错误,请重新输入",
				message(() -> custService.updateTryCustInfoPayPwdAgain(first, c.getId(), "999999")));
		assertEquals("新密码与原密码一样,请输入新的密码",
				message(() -> custService.updateTryCustInfoPayPwdAgain(first, c.getId(), "111111")));
		// The forget path needs the id set on the object, and it too refuses a password equal to
		// the current one.
		first.setId(c.getId());
		assertEquals("新密码与原密码一样,请输入新的密码", message(() -> custService.updateTryCustInfoPayPwdForget(first)));
	}

	/**
	 * Adds a system-flag dictionary row under "bank.list.type" with a random value as the bank
	 * code. Binding stores the row's text as the bank name, so bankCard expects "测试银行" plus the
	 * code.
	 */
	private String bankCode() {
		Dict bank = new Dict();
		bank.setDictKey("bank.list.type");
		bank.setDictKeyName("银行");
		bank.setDictValue("t" + uid(8));
		bank.setText("测试银行" + bank.getDictValue());
		bank.setFlag(Dict.FLAG_SYSTEM);
		dictService.saveDict(bank, ADMIN);
		return bank.getDictValue();
	}

	/**
	 * Saves a random six-digit card bin for a 19-digit card length under the given bank code. The
	 * bin is zero-padded, so 4321 becomes "004321".
	 */
	private String bin(String bankCode) {
		TryBankBin bin = new TryBankBin();
		bin.setBankName("测试银行");
		bin.setBankCode(bankCode);
		bin.setCardBin(String.format("%06d", (int) (Math.random() * 1000000)));
		bin.setCardLength("19");
		bankBinService.saveTryBankBin(bin, "admin");
		return bin.getCardBin();
	}

	/** C8: bind a bank card. */
	@Test
	public void bankCard() {
		TryCustInfo c = register(null);
		// Six bin digits plus 13 zero-padded random digits make a 19-digit number that matches the
		// bin's card length, so checkBankNum finds the bin.
		String cardNumber = bin("0102") + String.format("%013d", (long) (Math.random() * 1e13));
		bankBinService.checkBankNum(cardNumber);
		custService.checkCardNumber(cardNumber, c.getId());
		String code = bankCode();
		TryCustInfo card = new TryCustInfo();
		card.setBankCode(code);
		card.setCardNumber(cardNumber);
		custService.updateCardInfo(card, c.getId());
		TryCustInfo bound = custService.getTryCustInfoById(c.getId());
		assertEquals(cardNumber, bound.getCardNumber());
		assertEquals("测试银行" + code, bound.getBankName());
		// Binding a card moves the auth status to "11000", and checking the same card for its own
		// customer still passes.
		assertEquals("11000", bound.getAuthStatus());
		custService.checkCardNumber(cardNumber, c.getId());
		// A number that starts with a bin saved under bank code "9999" is refused as unsupported.
		assertEquals("暂不支持此银行卡,请参考支持银行卡信息",
				message(() -> bankBinService.checkBankNum(bin("9999") + "0000000000000")));
	}

	/** C8: a card bound to another customer, an unknown bank and a missing card number. */
	@Test
	public void bankCardRules() {
		TryCustInfo c = register(null);
		TryCustInfo other = register(null);
		// This card is bound without a bin check, so its prefix needs no matching bin row.
		String cardNumber = "62" + uid(8) + "00000";
		TryCustInfo card = new TryCustInfo();
		card.setBankCode(bankCode());
		card.setCardNumber(cardNumber);
		custService.updateCardInfo(card, c.getId());
		assertEquals("银行卡已被绑定,请重新输入新的银行卡！", message(() -> custService.checkCardNumber(cardNumber, other.getId())));
		// A bank code with no dictionary row makes updateCardInfo fail with "卡记录为空".
		card.setBankCode("none" + uid(6));
		assertEquals("卡记录为空", message(() -> custService.updateCardInfo(card, other.getId())));
		assertEquals("银行卡号不能为空!", message(() -> bankBinService.checkBankNum(null)));
	}

	/** C9: change the mobile. */
	@Test
	public void changeMobile() {
		TryCustInfo c = register(null);
		String newMobile = mobile();
		// checkMobile with an id confirms that the old mobile belongs to that customer.
		// checkOnlyMobile confirms that the new one is neither taken nor equal to the customer's
		// current mobile.
		custService.checkMobile(c.getMobile(), c.getId());
		custService.checkOnlyMobile(newMobile, c);
		TryCustInfo in = new TryCustInfo();
		in.setMobile(newMobile);
		custService.updateTryCustInfoMobile(in, c.getId());
		assertEquals(newMobile, custService.getTryCustInfoById(c.getId()).getMobile());
		// The customer is read back so that checkOnlyMobile compares against the stored new
		// mobile; c still holds the old one.
		TryCustInfo changed = custService.getTryCustInfoById(c.getId());
		assertEquals("新手机号不能与原手机号相同！", message(() -> custService.checkOnlyMobile(newMobile, changed)));
	}

	/** C9: the old mobile must be the customer's, the new one must be free. */
	@Test
	public void changeMobileRules() {
		TryCustInfo c = register(null);
		TryCustInfo other = register(null);
		// Another customer's mobile fails both as the old mobile and as the new one.
		assertEquals("请输入注册账户的手机号码!", message(() -> custService.checkMobile(other.getMobile(), c.getId())));
		assertEquals("手机号已被注册,请重新输入！", message(() -> custService.checkOnlyMobile(other.getMobile(), c)));
	}
}
