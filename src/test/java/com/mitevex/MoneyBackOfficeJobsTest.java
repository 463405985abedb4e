package com.mitevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryStackErrorInfo;
import com.mitevex.service.TlService;
import com.mitevex.service.TryFlagService;
import com.mitevex.service.TryReportService;
import com.mitevex.service.TryStackErrorInfoService;
import com.mitevex.vo.report.TotalStats;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import standin.SmsJindaStandIn;
import standin.TlGatewayStandIn;

/**
 * M8 back-office orders and totals, M9 insurance policy, M10 gateway balance and its alert.
 */
public class MoneyBackOfficeJobsTest extends MoneyTestSupport {

	@Autowired
	private TryReportService reportService;
	@Autowired
	private TlService tlService;
	@Autowired
	private TryFlagService flagService;
	@Autowired
	private TryStackErrorInfoService errorInfoService;

	/** M8: order CRUD, list, page, count and the platform totals. */
	@Test
	public void backOfficeKeepsOrdersAndTotals() throws Exception {
		// Totals are read first so the asserts below check only the deltas this test adds: 700
		// amount and 12.5 interest from the paid order.
		BigDecimal amountBefore = orderService.queryTryOrderTotalAmount();
		BigDecimal interestBefore = orderService.queryTryOrderTotalInterest();
		TotalStats statsBefore = reportService.getTotalStats();
		TryCustInfo c = customer("0");
		TryOrder o = new TryOrder();
		o.setCustId(c.getId());
		o.setOrderType("3");
		o.setPrice(new BigDecimal("700"));
		o.setAmount(new BigDecimal("700"));
		o.setInterest(new BigDecimal("12.5"));
		o.setStatus("0");
		o.setPayStatus("1");
		o.setCreateDate(day(0));
		o.setCreateTime("120000");

		orderService.saveTryOrder(o, "admin");
		// An unpaid order of price 300; the pay status "1" filter below is expected to match only
		// the paid order.
		TryOrder unpaid = new TryOrder();
		unpaid.setCustId(c.getId());
		unpaid.setOrderType("3");
		unpaid.setPrice(new BigDecimal("300"));
		unpaid.setPayStatus("0");
		orderService.saveTryOrder(unpaid, "admin");

		TryOrder q = new TryOrder();
		q.setCustId(c.getId());
		q.setQueryPayStatus("1");
		assertEquals(1, orderService.queryTryOrderListCount(q));
		assertEquals(o.getId(), orderService.queryTryOrderList(q, null, 0, 10).get(0).getId());
		assertEquals(c.getId(), orderService.queryTryOrderPage(q, null, 0, 10, ADMIN).getData().get(0).getCustInfo().getId());
		assertTrue(orderService.queryTryOrderMaxs().stream().anyMatch(x -> x.getId().equals(o.getId())));
		assertAmount("700", orderService.queryTryOrderTotalAmount().subtract(amountBefore));
		assertAmount("12.5", orderService.queryTryOrderTotalInterest().subtract(interestBefore));
		// The report totals move the same way: entrust by 700, payment by the 12.5 interest, and
		// the customer count by one for the customer made above.
		TotalStats stats = reportService.getTotalStats();
		assertAmount("700", stats.getTotalEntrust().subtract(statsBefore.getTotalEntrust()));
		assertAmount("12.5", stats.getTotalPayment().subtract(statsBefore.getTotalPayment()));
		assertEquals(statsBefore.getTotalCustNumber() + 1, stats.getTotalCustNumber());

		o.setRemark("已核对");
		orderService.updateTryOrder(o, ADMIN);
		assertEquals("已核对", orderService.getTryOrderForEidtById(o.getId()).getRemark());
		// After the delete, reading by id gives null.
		orderService.delete(o.getId());
		assertNull(orderService.getTryOrderById(o.getId()));
	}

	/** M9: the policy file name is stored and the picture shown; bad: a path with "..". */
	@Test
	public void policyPictureIsStoredAndShown() throws Exception {
		TryCustInfo c = customer("100000");
		TryOrder order = orderService.getEntrustOrderByAssetId(invest(c, product("0", "0.073", 90, 30, "1000"), "100000", 0).getId());
		String name = "p" + UUIDUtils.getUUID().substring(0, 8) + ".jpg";
		// The file is written under the two configured path roots so that consoleShowPic, given
		// only the file name, can find it.
		File file = new File(configService.getTrySysConfigValueByKey("pc.pic.root.path")
				+ configService.getTrySysConfigValueByKey("policy.root.path") + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "policy-image".getBytes(StandardCharsets.UTF_8));

		order.setPolicyUpload(name);
		orderService.saveTryOrderPolicy(order);
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The name is read back from the stored order, so this also checks that saveTryOrderPolicy
		// kept it; the response body must equal the file's bytes.
		request.setParameter("alaramPic", orderService.getTryOrderById(order.getId()).getPolicyUpload());
		MockHttpServletResponse response = new MockHttpServletResponse();
		orderService.consoleShowPic(request, response);

		assertArrayEquals(Files.readAllBytes(file.toPath()), response.getContentAsByteArray());
		// A name with a leading "../" must be refused with the path message instead of being
		// served.
		request.setParameter("alaramPic", "../" + name);
		assertRefused("图片路径不合法", () -> orderService.consoleShowPic(request, new MockHttpServletResponse()));
	}

	/** M10: the gateway balance, one SMS when it falls below the quota, the latch reset above it, errors recorded. */
	@Test
	public void lowGatewayBalanceSendsOneAlert() throws Exception {
		String phone = "137" + UUIDUtils.getUUID().substring(0, 8);
		// The alert list holds one random phone, so the SMS count below picks out only this test's
		// messages.
		setConfig("cordon.quota", "10000");
		setConfig("cordon.cust.list", phone);
		setConfig("cordon.sms.frequency", "1");
		try {
			TlGatewayStandIn.balance = 1500000L;
			assertAmount("15000.00", tlService.getBalance());
			tlService.saveCordonQuota();
			assertEquals("0", flagService.getTryFlagVlaueByKey("cordon_quota").getFlagValue());

			// 999999 reads as 9999.99, which is below the quota, so the flag turns "1". The second
			// call sends no second SMS, leaving one message for the phone.
			TlGatewayStandIn.balance = 999999L;
			tlService.saveCordonQuota();
			tlService.saveCordonQuota();
			assertEquals("1", flagService.getTryFlagVlaueByKey("cordon_quota").getFlagValue());
			assertEquals(1, SmsJindaStandIn.RECEIVED.stream().filter(b -> b.contains(phone)).count());

			// 1000000 reads as 10000.00, equal to the quota, which resets the flag to "0".
			TlGatewayStandIn.balance = 1000000L;
			tlService.saveCordonQuota();
			assertEquals("0", flagService.getTryFlagVlaueByKey("cordon_quota").getFlagValue());

			int errors = errorInfoService.queryTryStackErrorInfoListCount(new TryStackErrorInfo());
			// With a quota that is not a number, saveCordonQuota records one error row instead of
			// throwing.
			setConfig("cordon.quota", "none");
			tlService.saveCordonQuota();
			assertEquals(errors + 1, errorInfoService.queryTryStackErrorInfoListCount(new TryStackErrorInfo()));
		} finally {
			TlGatewayStandIn.balance = 100000000L;
			setConfig("cordon.quota", "10000");
			setConfig("cordon.cust.list", "13800000000");
		}
	}
}
