/*
 * Tests of withdrawal: the limit check, the order that debits the balance, the audit that approves
 * or rejects it, and the gateway pay-out with its result. The last argument of `saveWithdrawOrder`
 * decides whether the order waits for audit ("1", check status "1") or skips it ("0", check status
 * "N"). Approval sets check status "2" and rejection "3". Every refusal path is checked to refund
 * exactly once.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.notxservice.TryOrderServiceNotx;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;
import com.mitevex.pojo.TryCustRunningAccount;
import com.mitevex.pojo.TryOrder;
import com.mitevex.service.TryCustMessageService;
import com.mitevex.service.TryCustRunningAccountService;

import java.math.BigDecimal;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * M4: withdrawal, its audit and the gateway pay-out.
 */
public class MoneyWithdrawJobsTest extends MoneyTestSupport {

	@Autowired
	private TryOrderServiceNotx notx;
	@Autowired
	private TryCustRunningAccountService runningAccountService;
	@Autowired
	private TryCustMessageService custMessageService;

	/** M4: limit check, order (balance debited), audit list, approval, pay-out; bad: amount above the balance. */
	@Test
	public void approvedWithdrawalIsPaidOut() throws Exception {
		TryCustInfo c = customer("500");
		// The seeded personal limit is 50000, so asking for exactly 50000 with nothing withdrawn
		// yet is within it.
		assertFalse(orderService.checkIfOverLimit(c.getId(), new BigDecimal("50000")));
		assertRefused("用户余额不足", () -> orderService.saveWithdrawOrder(c.getId(), new BigDecimal("500.01"), PAY_PWD, "1"));

		// The order debits the balance at once: 500 − 120 = 380.
		TryOrder order = orderService.saveWithdrawOrder(c.getId(), new BigDecimal("120"), PAY_PWD, "1");
		assertAmount("380", balance(c.getId()));
		// 120 already withdrawn plus 49900 is 50020, which is over the 50000 limit.
		assertTrue(orderService.checkIfOverLimit(c.getId(), new BigDecimal("49900")));
		TryOrder q = new TryOrder();
		q.setCustId(c.getId());
		Page<TryOrder> toCheck = orderService.queryWithdrawListForCheck(q, null, 0, 10, ADMIN);
		assertEquals(1, toCheck.getData().size());
		// An order made with "1" waits in the audit list with check status "1".
		assertEquals("1", toCheck.getData().get(0).getCheckStatus());

		orderService.saveShtgTx(order.getId(), ADMIN);
		// Payment is run only after approval; a paid pay-out does not touch the balance again,
		// which stays at 380.
		TryOrder paid = notx.tx(order.getId(), "admin");

		assertEquals("1", paid.getPayStatus());
		TryOrder read = orderService.getTryOrderById(order.getId());
		assertEquals("1", read.getPayStatus());
		assertEquals("2", read.getCheckStatus());
		assertAmount("380", balance(c.getId()));
	}

	/** M4 rules: rejection refunds and tells the customer, a failed pay-out refunds once, no second pay-out, frozen customers. */
	@Test
	public void withdrawRefundsAndGuards() throws Exception {
		TryCustInfo c = customer("500");
		assertRefused("支付密码不正确", () -> orderService.saveWithdrawOrder(c.getId(), new BigDecimal("10"), "wrong", "1"));

		TryOrder rejected = orderService.saveWithdrawOrder(c.getId(), new BigDecimal("100"), PAY_PWD, "1");
		// Rejection refunds the 100 and sends the customer one message.
		orderService.saveShjjTx(rejected.getId(), "资料不符", ADMIN);
		assertEquals("3", orderService.getTryOrderById(rejected.getId()).getCheckStatus());
		assertAmount("500", balance(c.getId()));
		assertEquals(1, custMessageService.getCustMessageCount(new TryCustMessage(), c));
		// A rejected order can no longer be approved.
		assertRefused("只能对待审核的记录进行审核", () -> {
			orderService.saveShtgTx(rejected.getId(), ADMIN);
			return null;
		});

		tradeTypes();
		TryOrder noAudit = orderService.saveWithdrawOrder(c.getId(), new BigDecimal("60"), PAY_PWD, "0");
		// An order that skips audit gets check status "N".
		assertEquals("N", noAudit.getCheckStatus());
		orderService.saveBeforePayTx(noAudit.getId(), "admin");
		// `saveBeforePayTx` puts the order in pay ("3") before any result arrives.
		assertEquals("3", orderService.getTryOrderById(noAudit.getId()).getPayStatus());
		// A failed pay-out marks the order "2", keeps the reason and refunds the 60.
		orderService.saveAfterPayTx(noAudit.getId(), "2", "户名不符");
		TryOrder failed = orderService.getTryOrderById(noAudit.getId());
		assertEquals("2", failed.getPayStatus());
		assertEquals("户名不符", failed.getPayDesc());
		assertAmount("500", balance(c.getId()));
		TryCustRunningAccount refund = runningAccountService.queryMyRunningAccount(c, 1, null, null).getData().stream()
				.filter(r -> noAudit.getId().equals(r.getOrderId()) && "1".equals(r.getDirectionFlag())).findFirst().get();
		// The refund row comes in (direction "1") with trade type "2", the third of the account
		// trade types set up by `tradeTypes`.
		assertEquals("2", refund.getTradeType());
		assertAmount("60", refund.getAmount());
		// The same failure reported again does not refund a second time: the balance stays 500.
		orderService.saveAfterPayTx(noAudit.getId(), "2", "户名不符");
		assertAmount("500", balance(c.getId()));
		try {
			// An order whose pay-out already failed cannot be paid out again.
			notx.tx(noAudit.getId(), "admin");
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("不能再次支付"));
		}

		TryOrder paid = orderService.saveWithdrawOrder(c.getId(), new BigDecimal("50"), PAY_PWD, "0");
		// A paid order is refused a second pay-out, and its 50 stays debited: 500 − 50 = 450.
		notx.tx(paid.getId(), "admin");
		try {
			notx.tx(paid.getId(), "admin");
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("不能再次支付"));
		}
		assertAmount("450", balance(c.getId()));

		TryOrder pending = orderService.saveWithdrawOrder(c.getId(), new BigDecimal("10"), PAY_PWD, "1");
		// The pending order is made before the freeze, so the audit refusal below is caused by the
		// customer's state, not the order's.
		custService.saveFrozen(c.getId(), "admin");
		assertRefused("账户已被冻结!如有疑问,请联系客服人员!", () -> orderService.saveWithdrawOrder(c.getId(), new BigDecimal("10"), PAY_PWD, "1"));
		assertRefused("该用户当前状态为冻结或失效,不能进行审核", () -> {
			orderService.saveShtgTx(pending.getId(), ADMIN);
			return null;
		});
	}
}
