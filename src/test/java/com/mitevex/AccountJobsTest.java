/*
 * Integration tests for the customer balance-account, pay-record and running-account services,
 * wired by Spring through the inherited test support. The helpers build or save orders, pay
 * records and running-account rows with random customer ids. Each test drives the service round
 * trip of save, lookup, update, list and delete, then removes what it created, including the
 * dictionary entries it added. The last test checks the rules for display text and the exact error
 * messages for missing or unknown input.
 */
package com.mitevex;

import static org.junit.Assert.*;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryCustAccount;
import com.mitevex.pojo.TryCustRunningAccount;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;
import com.mitevex.service.TryCustAccountService;
import com.mitevex.service.TryCustRunningAccountService;
import com.mitevex.service.TryOrderService;
import com.mitevex.service.TryPayOrderService;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * M13: balance accounts, gateway pay records and running-account rows.
 */
public class AccountJobsTest extends BackOfficeTestSupport {

	@Autowired
	private TryCustAccountService custAccountService;
	@Autowired
	private TryPayOrderService payOrderService;
	@Autowired
	private TryCustRunningAccountService runningAccountService;
	@Autowired
	private TryOrderService orderService;

	/**
	 * Saves an order of the given type with a random customer and amount 1000. The test relies on
	 * the save to assign the id that callers read back.
	 */
	private TryOrder order(String orderType) {
		TryOrder o = new TryOrder();
		o.setOrderType(orderType);
		o.setCustId(UUIDUtils.getUUID());
		o.setAmount(new BigDecimal("1000"));
		orderService.saveTryOrder(o, "admin");
		return o;
	}

	/**
	 * Builds a pay record without saving it, always with trans code "100011" and a description of
	 * "状态" plus the status. The last-record lookup below depends on that code.
	 */
	private TryPayOrder payOrder(String orderId, String payOrderId, String status, String time) {
		TryPayOrder p = new TryPayOrder();
		p.setId(UUIDUtils.getUUID());
		p.setOrderId(orderId);
		p.setPayOrderId(payOrderId);
		p.setTransCode("100011");
		p.setPayStatus(status);
		p.setPayDesc("状态" + status);
		p.setCreateDate("20260105");
		p.setCreateTime(time);
		return p;
	}

	/**
	 * Saves a row with direction "1", amount 50 and balance 150 for a random customer. orderId may
	 * be null.
	 */
	private TryCustRunningAccount entry(String orderId, String tradeType) {
		TryCustRunningAccount r = new TryCustRunningAccount();
		r.setCustId(UUIDUtils.getUUID());
		r.setOrderId(orderId);
		r.setTradeType(tradeType);
		r.setDirectionFlag("1");
		r.setAmount(new BigDecimal("50"));
		r.setAvailableBalance(new BigDecimal("150"));
		runningAccountService.saveTryCustRunningAccount(r, "admin");
		return r;
	}

	/** M13: a customer's balance account is created, found, changed and deleted. */
	@Test
	public void balanceAccounts() {
		String custId = UUIDUtils.getUUID();
		// Creating by customer id alone must give a row that starts at zero.
		custAccountService.createTryCustAccount(custId);
		TryCustAccount account = custAccountService.getTryCustAccountByCustId(custId);
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, so 0
		// and 0.00 would differ.
		assertEquals(0, BigDecimal.ZERO.compareTo(account.getAmount()));
		account.setAmount(new BigDecimal("250.5"));
		custAccountService.updateTryCustAccount(account, ADMIN);
		assertEquals(0, new BigDecimal("250.5").compareTo(custAccountService.getTryCustAccountForEidtById(account.getId()).getAmount()));

		TryCustAccount second = new TryCustAccount();
		second.setCustId(UUIDUtils.getUUID());
		second.setAmount(new BigDecimal("10"));
		custAccountService.saveTryCustAccount(second, "admin");
		// Uses >= 2 because rows from other tests may be in the table as well.
		assertTrue(custAccountService.queryTryCustAccountListCount(null) >= 2);
		custAccountService.delete(account.getId());
		custAccountService.delete(second.getId());
		// A lookup after delete must return null rather than throw.
		assertNull(custAccountService.getTryCustAccountByCustId(custId));
		assertNull(custAccountService.getTryCustAccountById(second.getId()));
	}

	/** M13: gateway pay records update their order, and the latest record of an order and code is found. */
	@Test
	public void payRecords() {
		TryOrder o = order("1");
		// The record saved second (status "1", time "100000") must be the one copied onto the
		// order. Its pay time is the create date followed by the create time.
		payOrderService.saveOrUpdatePayOrder(payOrder(o.getId(), "P1" + hex(6), "0", "090000"));
		TryPayOrder last = payOrder(o.getId(), "P2" + hex(6), "1", "100000");
		payOrderService.saveOrUpdatePayOrder(last);
		TryOrder paid = orderService.getTryOrderById(o.getId());
		assertEquals(Arrays.asList(last.getPayOrderId(), "1", "状态1", "20260105100000"),
				Arrays.asList(paid.getPayOrderId(), paid.getPayStatus(), paid.getPayDesc(), paid.getPayTime()));
		// Among this order's records with code 100011 the later one is returned. A code with no
		// records gives null.
		assertEquals(last.getId(), payOrderService.getLastPayOrder(o.getId(), "100011").getId());
		assertNull(payOrderService.getLastPayOrder(o.getId(), "100014"));

		last.setPayStatus("2");
		payOrderService.updateTryPayOrder(last, ADMIN);
		assertEquals("2", payOrderService.getTryPayOrderForEidtById(last.getId()).getPayStatus());
		TryPayOrder manual = payOrder(o.getId(), "P3" + hex(6), "0", "110000");
		payOrderService.saveTryPayOrder(manual, "admin");
		// Null filters and -1 paging values must still return the new record in the list.
		assertTrue(payOrderService.queryTryPayOrderList(null, null, -1, -1).stream()
				.anyMatch(x -> x.getId().equals(manual.getId())));
		payOrderService.delete(manual.getId(), "admin");
		assertNull(payOrderService.getTryPayOrderById(manual.getId()));
	}

	/** M13: running-account rows are kept, edited and shown with their type. */
	@Test
	public void runningAccounts() {
		String tradeType = "r" + hex(3);
		// The expected display text is "值" plus the code, as the test expects for entries made by
		// the inherited dict helper.
		Dict type = dict("account.trade.type", tradeType, null, "1");
		// A row without an order takes its display text from its own trade type.
		TryCustRunningAccount r = entry(null, tradeType);
		assertEquals("值" + tradeType, runningAccountService.getTryCustRunningAccountForEidtById(r.getId()).getShowOrderType());
		r.setAmount(new BigDecimal("60"));
		runningAccountService.updateTryCustRunningAccount(r, ADMIN);
		assertEquals(0, new BigDecimal("60").compareTo(runningAccountService.getTryCustRunningAccountById(r.getId()).getAmount()));
		assertTrue(runningAccountService.queryTryCustRunningAccountList(null, null, -1, -1).stream()
				.anyMatch(x -> x.getId().equals(r.getId())));
		runningAccountService.delete(r.getId(), "admin");
		assertNull(runningAccountService.getTryCustRunningAccountById(r.getId()));
		// Deletes the dictionary entry so that later tests see no leftover codes.
		dictService.delete(type.getId());
	}

	/** M13 rules: a row with an order shows the order's type unless its trade type is 2; records and accounts need their parts. */
	@Test
	public void accountRules() {
		String orderType = "o" + hex(3), tradeType = "r" + hex(3);
		Dict orderName = dict("order.type", orderType, null, "1");
		Dict tradeName = dict("account.trade.type", tradeType, null, "1");
		// Creates trade type "2" only if it is missing, and leaves two non-null only in that case.
		// That way cleanup never deletes an entry the test did not create.
		Dict two = Dict.getSystemDictByKeyValue("account.trade.type", "2") == null ? dict("account.trade.type", "2", null, "1") : null;
		TryOrder o = order(orderType);
		// A row linked to an order, with a trade type other than "2", shows the order's type text.
		assertEquals("值" + orderType,
				runningAccountService.getTryCustRunningAccountForEidtById(entry(o.getId(), tradeType).getId()).getShowOrderType());
		// Trade type "2" wins over the linked order, so the row shows the trade-type text.
		assertEquals(Dict.getSystemDictText("account.trade.type", "2"),
				runningAccountService.getTryCustRunningAccountForEidtById(entry(o.getId(), "2").getId()).getShowOrderType());
		dictService.delete(orderName.getId());
		dictService.delete(tradeName.getId());
		if (two != null) {
			dictService.delete(two.getId());
		}

		// An unknown order id must be rejected with the id in the message and leave no pay record
		// behind.
		TryPayOrder orphan = payOrder("nope", "P" + hex(6), "1", "090000");
		assertEquals("订单为空,orderId:nope",
				assertThrows(BusinessException.class, () -> payOrderService.saveOrUpdatePayOrder(orphan)).getMessage());
		assertNull(payOrderService.getTryPayOrderById(orphan.getId()));
		assertEquals("支付订单为空",
				assertThrows(BusinessException.class, () -> payOrderService.saveOrUpdatePayOrder(null)).getMessage());
		// A null customer id for account creation must fail with this exact message.
		assertEquals("记录为空",
				assertThrows(RuntimeException.class, () -> custAccountService.createTryCustAccount(null)).getMessage());
		TryCustAccount unknown = new TryCustAccount();
		unknown.setId("nope");
		// Updating an id that matches no row must fail rather than insert a new one.
		assertEquals("未找到要修改的记录,id:nope",
				assertThrows(BusinessException.class, () -> custAccountService.updateTryCustAccount(unknown, ADMIN)).getMessage());
	}
}
