/*
 * Tests of what a customer sees of their money and of the fund-detail spreadsheet export. Both
 * tests build the same active customer, whose history is one opening deposit, two investments, one
 * redemption after 30 days, and unpaid withdrawal and recharge orders. The tests then check list
 * counts, totals, running-account rows and the exported sheet against the amounts that history
 * produces.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;

import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustRunningAccount;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TryOrder;
import com.mitevex.service.TryCustRunningAccountService;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * M6 customer views, M7 fund details to Excel.
 */
public class MoneyViewJobsTest extends MoneyTestSupport {

	@Autowired
	private TryCustRunningAccountService runningAccountService;

	/** A customer who invested twice, redeemed one asset after 30 days, asked to withdraw and to recharge. */
	private TryCustInfo activeCustomer() throws Exception {
		// Dictionary entries are needed for the shown type names checked below.
		tradeTypes();
		currentRate("0.0365");
		TryCustInfo c = customer("20000");
		TryGoods g = product("0", "0.073", 90, 30, "1000");
		// 10000 of the 20000 is invested 30 days back and 5000 today, leaving 5000 in the balance.
		TryCustAsset redeemed = invest(c, g, "10000", 30);
		invest(c, g, "5000", 0);
		// Redeeming at day 30 of a 90-day term pays the current rate: 10000 × 0.0365 × 30 / 365 =
		// 30.00, so 10030 comes back.
		orderService.saveSubmitExtract("10000", PAY_PWD, redeemed.getId(), c);
		orderService.saveWithdrawOrder(c.getId(), new BigDecimal("100"), PAY_PWD, "0");
		// The recharge is only ordered, never paid, so it adds nothing to the balance.
		orderService.saveRechargeOrder(c.getId(), new BigDecimal("50"), PAY_PWD);
		return c;
	}

	/** M6: order lists and pages, entrust and interest totals, assets, the running account. */
	@Test
	public void customerSeesOrdersTotalsAssetsAndRunningAccount() throws Exception {
		TryCustInfo c = activeCustomer();

		// Both investment orders are listed. The type filter "1" and today's date range narrow the
		// lists as the counts show.
		assertEquals(2, orderService.queryMyEntrust(c, null, "3", 1).getData().size());
		assertEquals(1, orderService.queryMyEntrust(c, null, "3", 1, new String[] { "1" }).getData().size());
		assertEquals(2, orderService.queryMyEntrust(c, null, "3", 1, day(0), day(0)).getData().size());
		TryOrder q = new TryOrder();
		q.setOrderType("4");
		// Order type "4" matches only the redemption.
		assertEquals(1, orderService.queryMyEntrustPage(q, 1, c.getId()).getData().size());
		assertEquals(3, orderService.queryMyOrderList(c, null, null).size());
		assertEquals(1, orderService.rechargePage(c.getId(), null, 1).getData().size());
		assertEquals(1, orderService.withdrawPage(c.getId(), null, 1).getData().size());
		assertEquals(1, orderService.extractListPage(c.getId(), null, 1).getData().size());

		assertAmount("15000", orderService.queryEntrustStats(c).getTotalAmount());
		// The only interest so far is the 30.00 of the redemption.
		assertAmount("30.00", orderService.queryTotalInterest(c).getTotalInterest());
		assertAmount("30.00", orderService.queryAndOldTotalInterest(c));
		assertEquals(2, assetService.queryPcMyAssetPage(new TryCustAsset(), 1, c.getId()).getData().size());
		// Only the 5000 asset is still held.
		assertAmount("5000", assetService.getAllAmountTotal(c));

		List<TryCustRunningAccount> rows = runningAccountService.queryMyRunningAccount(c, 1, day(0), day(0)).getData();
		// Today's rows number five: opening deposit, two investments, redemption and withdrawal.
		assertEquals(5, rows.size());
		TryCustRunningAccount withdrawal = rows.stream().filter(r -> new BigDecimal("100").compareTo(r.getAmount()) == 0).findFirst().get();
		assertEquals("0", withdrawal.getDirectionFlag());
		assertEquals("提现", withdrawal.getShowOrderType());
		// The balance after the withdrawal is 5000 + 10030 − 100 = 14930; direction "0" marks
		// money going out.
		assertAmount("14930", withdrawal.getAvailableBalance());
	}

	/** M7: the paid orders as an .xls sheet with one row each. */
	@Test
	public void fundDetailsAreExportedToExcel() throws Exception {
		TryCustInfo c = activeCustomer();
		MockHttpServletResponse response = new MockHttpServletResponse();

		orderService.exportFile(response, c);

		assertEquals("application/vnd.ms-excel;charset=utf-8", response.getContentType());
		// The sheet is read back from the response bytes and found by its name.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("资金明细表");
		assertEquals("日期", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("交易金额", sheet.getRow(0).getCell(4).getStringCellValue());
		// `getLastRowNum` is zero-based, so 3 means a header plus three rows: the two investments
		// and the redemption. The unpaid withdrawal and recharge are left out.
		assertEquals(3, sheet.getLastRowNum());
		Map<String, String> amountByType = new HashMap<String, String>();
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			assertEquals(day(0), row.getCell(0).getStringCellValue());
			// Amounts are grouped by the type column and joined with commas when a type repeats.
			amountByType.merge(row.getCell(3).getStringCellValue(), row.getCell(4).getStringCellValue(), (a, b) -> a + "," + b);
		}
		assertAmount("10030", new BigDecimal(amountByType.get("转出")));
		assertEquals(2, amountByType.get("委托").split(",").length);
	}
}
