/*
 * Tests of account recharge through the payment gateway: the SMS-code quick-pay path, the sync
 * path that collects an order left in pay, and the refusals around them. Each test creates its own
 * customer through the shared support, drives the order through `orderService` and the `notx`
 * service, then checks pay status, stored order, running-account row and balance. Pay status is
 * "0" before payment, "1" once paid and "2" once failed. Balances are compared by value, so "80"
 * and "80.00" match.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allinpay.ets.client.RequestOrder;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.notxservice.TryOrderServiceNotx;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustRunningAccount;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;
import com.mitevex.service.TryCustRunningAccountService;
import com.mitevex.service.TryPayOrderService;

import java.math.BigDecimal;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import standin.TlGatewayStandIn;

/**
 * M3: recharge through the gateway (quick pay with an SMS code, the sync steps, the web-gateway form).
 */
public class MoneyRechargeJobsTest extends MoneyTestSupport {

	@Autowired
	private TryOrderServiceNotx notx;
	@Autowired
	private TryCustRunningAccountService runningAccountService;
	@Autowired
	private TryPayOrderService payOrderService;

	/** M3: a new recharge order, the SMS code the gateway sent, the balance credited; bad: wrong pay password. */
	@Test
	public void rechargeWithTheSmsCodeCreditsTheBalance() throws Exception {
		// A balance of "0" skips the opening deposit, so every credit seen below comes from the
		// recharge.
		TryCustInfo c = customer("0");
		// A wrong pay password is refused before any order is saved.
		assertRefused("支付密码不正确", () -> orderService.saveRechargeOrder(c.getId(), new BigDecimal("250.50"), "wrong"));
		TryOrder order = orderService.saveRechargeOrder(c.getId(), new BigDecimal("250.50"), PAY_PWD);
		// The gateway request form built from the saved order carries its id and the amount as a
		// whole number of hundredths: 250.50 becomes 25050.
		RequestOrder form = orderService.getTlRequestOrder(order.getId());
		assertEquals(order.getId(), ReflectionTestUtils.getField(form, "orderNo"));
		assertEquals(25050L, ReflectionTestUtils.getField(form, "orderAmount"));

		// `smfApply` opens a pay order, and the code confirmed next is the one the gateway holds
		// for that pay order id.
		TryPayOrder pay = notx.smfApply(order.getId(), c.getId());
		TryOrder paid = notx.confirmPay(order.getId(), TlGatewayStandIn.code(pay.getPayOrderId()));

		// The order returned by `confirmPay` and the one read back from storage must both show
		// paid.
		assertEquals("1", paid.getPayStatus());
		assertEquals("1", orderService.getTryOrderById(order.getId()).getPayStatus());
		assertAmount("250.50", balance(c.getId()));
		TryCustRunningAccount row = runningAccountService.getTryCustRunningAccountByOrderId(order.getId());
		// Direction "1" marks the running-account row as money coming in.
		assertEquals("1", row.getDirectionFlag());
		assertAmount("250.50", row.getAmount());
	}

	/** M3 sync: an order left in pay is listed, collected and credited. */
	@Test
	public void orderLeftInPayIsCollectedBySync() throws Exception {
		TryCustInfo c = customer("0");
		TryOrder order = orderService.saveRechargeOrder(c.getId(), new BigDecimal("100"), PAY_PWD);
		TryPayOrder pay = notx.smfApply(order.getId(), c.getId());
		// Confirming and then calling `saveBeforePay` leaves the order in pay with no result,
		// which is the state the sync job lists and collects.
		orderService.saveConfirmPay(order.getId(), TlGatewayStandIn.code(pay.getPayOrderId()));
		orderService.saveBeforePay(order.getId());

		assertTrue(orderService.getInPayOrderList().stream().anyMatch(o -> o.getId().equals(order.getId())));
		// Collection credits the whole 100 to the balance, which started at zero.
		orderService.saveCollection(order.getId());

		assertEquals("1", orderService.getTryOrderById(order.getId()).getPayStatus());
		assertAmount("100", balance(c.getId()));
	}

	/** M3 rules: a wrong SMS code, no code asked for, paying twice, a repeated result or query, a failed result, no pay order. */
	@Test
	public void rechargeRefusalsAndFailure() throws Exception {
		TryCustInfo c = customer("0");
		TryOrder order = orderService.saveRechargeOrder(c.getId(), new BigDecimal("80"), PAY_PWD);
		// Confirming before any code was requested is refused.
		assertRefused("请先获取验证码", () -> orderService.saveConfirmPay(order.getId(), "123456"));
		TryPayOrder pay = notx.smfApply(order.getId(), c.getId());
		String code = TlGatewayStandIn.code(pay.getPayOrderId());
		// Appending a digit makes the code wrong; the order must stay unpaid ("0").
		assertRefused("验证码错误", () -> notx.confirmPay(order.getId(), code + "9"));
		assertEquals("0", orderService.getTryOrderById(order.getId()).getPayStatus());

		notx.confirmPay(order.getId(), code);
		try {
			// Only the start of the message is fixed, so the prefix is checked rather than the
			// whole text.
			notx.confirmPay(order.getId(), code);
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("不能再次支付"));
		}
		// A repeated collection and a repeated success result must not credit again: the balance
		// stays 80.
		orderService.saveCollection(order.getId());
		orderService.saveAfterPay(order.getId(), "1", "");
		assertAmount("80", balance(c.getId()));
		try {
			// A paid order cannot ask for a new code either.
			notx.smfApply(order.getId(), c.getId());
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("不能再次支付"));
		}
		assertEquals("1", orderService.getTryOrderById(order.getId()).getPayStatus());
		assertAmount("80", balance(c.getId()));

		TryOrder failed = orderService.saveRechargeOrder(c.getId(), new BigDecimal("30"), PAY_PWD);
		notx.smfApply(failed.getId(), c.getId());
		// A failure result marks the order "2" and keeps the gateway's text as its pay
		// description; the balance is not touched.
		orderService.saveAfterPay(failed.getId(), "2", "银行卡余额不足");
		TryOrder read = orderService.getTryOrderById(failed.getId());
		assertEquals("2", read.getPayStatus());
		assertEquals("银行卡余额不足", read.getPayDesc());
		// The latest pay order of the given type is marked failed as well.
		assertEquals("2", payOrderService.getLastPayOrder(failed.getId(), "211006").getPayStatus());
		assertAmount("80", balance(c.getId()));

		TryOrder webOnly = orderService.saveRechargeOrder(c.getId(), new BigDecimal("30"), PAY_PWD);
		// An order that never got a pay order is refused, with its id at the end of the message.
		assertRefused("支付订单为空,orderId:" + webOnly.getId(), () -> {
			orderService.saveAfterPay(webOnly.getId(), "1", "");
			return null;
		});
		assertAmount("80", balance(c.getId()));
	}
}
