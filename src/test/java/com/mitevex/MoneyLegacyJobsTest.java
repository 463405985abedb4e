/*
 * Checks the legacy entrust orders and their interest: listing, sums, payout into the balance, and
 * the .xls interest import through a mock multipart request. The oldEntrust helper saves an open
 * order for a customer, and the tests read it back through the services and the customer's
 * balance. Once an order is paid out, both a second payout and any further interest on it are
 * refused.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;

import com.dplatform.framework.util.WebUtil;
import com.mitevex.pojo.OldEntrustOrder;
import com.mitevex.pojo.OldInterestOrder;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.OldEntrustOrderService;
import com.mitevex.service.OldInterestOrderService;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

/**
 * M11 legacy entrust orders, M12 legacy interest.
 */
public class MoneyLegacyJobsTest extends MoneyTestSupport {

	@Autowired
	private OldEntrustOrderService oldEntrustService;
	@Autowired
	private OldInterestOrderService oldInterestService;

	/**
	 * Saves an order of the given amount with pay-out status "0", the state the open-order query
	 * below filters on.
	 */
	private OldEntrustOrder oldEntrust(TryCustInfo c, String amount) {
		OldEntrustOrder o = new OldEntrustOrder();
		o.setCustId(c.getId());
		o.setGoodsName("老产品");
		o.setRate(new BigDecimal("0.08"));
		o.setTerm(180);
		o.setAmount(new BigDecimal(amount));
		o.setEntrustDate("20250101");
		o.setStatus("0");
		o.setPayOutStatus("0");
		o.setCreateDate(day(0));
		oldEntrustService.saveOldEntrustOrder(o, "admin");
		return o;
	}

	/** M11: pages with the customer filled in, the sum of the open orders, the payout into the balance, once. */
	@Test
	public void legacyEntrustIsListedSummedAndPaidOut() throws Exception {
		TryCustInfo c = customer("0");
		OldEntrustOrder o = oldEntrust(c, "8000");
		OldEntrustOrder open = new OldEntrustOrder();
		open.setCustId(c.getId());
		open.setPayOutStatus("0");

		assertEquals(1, oldEntrustService.queryOldEntrustOrderListCount(open));
		// Each page row is expected to carry the customer's login id.
		assertEquals(c.getLoginId(), oldEntrustService.queryOldEntrustOrderPage(open, null, 0, 10, ADMIN).getData().get(0).getLoginId());
		assertAmount("8000", oldEntrustService.getOldEntrustSum(open));
		// The legacy order also counts in the customer's total amount.
		assertAmount("8000", assetService.getAllAmountTotal(c));

		// The payout credits the full 8000 to the balance and moves the order to pay-out status
		// "1", so the open sum drops to 0.
		OldEntrustOrder paid = oldEntrustService.updateOldEntrustOrderPayOut(o.getId(), ADMIN);

		assertEquals("1", paid.getPayOutStatus());
		assertAmount("8000", oldEntrustService.getOldEntrustOrderById(o.getId()).getPayOutAmount());
		assertAmount("0", oldEntrustService.getOldEntrustSum(open));
		assertAmount("8000", balance(c.getId()));
		// A second payout is refused and the balance stays at 8000.
		assertRefused(o.getId() + "此订单已转出!", () -> oldEntrustService.updateOldEntrustOrderPayOut(o.getId(), ADMIN));
		assertAmount("8000", balance(c.getId()));
	}

	/** M12: interest rows uploaded from .xls and saved one by one, credited and summed; bad: wrong column count. */
	@Test
	public void legacyInterestIsImportedAndCredited() throws Exception {
		TryCustInfo c = customer("0");
		OldEntrustOrder o = oldEntrust(c, "8000");
		MockHttpSession session = new MockHttpSession();
		// The current user is stored in the session under WebUtil.CURRENT_USER, and this session
		// is handed to saveBatchInterest.
		session.setAttribute(WebUtil.CURRENT_USER, ADMIN);
		// A sheet 14 columns wide loses the remark column at index 14, so the import refuses the
		// data as incomplete.
		assertRefused("数据不完整,请下载模板",
				() -> upload(session, xls(14, new Object[] { o.getId(), "2025-02-01", 12.5, "二月" })));

		// With 15 columns all four fields are present. The second row's date is a numeric cell,
		// which the list check below expects stored as 20250301.
		upload(session, xls(15, new Object[] { o.getId(), "2025-02-01", 12.5, "二月" }, new Object[] { o.getId(), 45717.0, 20.0, "" }));
		OldInterestOrder more = new OldInterestOrder();
		more.setEntrustId(o.getId());
		more.setTradeDate("2025-04-01");
		more.setAmount(new BigDecimal("7.5"));
		oldInterestService.saveOldInterestOrder(more, "admin");

		// 12.5 + 20 + 7.5 = 40, and all 40 reaches the balance, which started at 0.
		assertAmount("40", oldInterestService.getMyInterest(o.getId()));
		assertAmount("40", balance(c.getId()));
		OldInterestOrder q = new OldInterestOrder();
		q.setCustId(c.getId());
		assertAmount("40", oldInterestService.getOldInterestSum(q));
		// Index 1 holds the March row and index 2 the February row, so later dates come first.
		assertEquals("20250201", oldInterestService.queryOldInterestOrderList(q, null, 0, 10).get(2).getTradeDate());
		assertEquals("20250301", oldInterestService.queryOldInterestOrderList(q, null, 0, 10).get(1).getTradeDate());
		// The last interest time starts with the date of the latest saved row.
		assertEquals("20250401", oldEntrustService.getOldEntrustOrderById(o.getId()).getLastInterestTime().substring(0, 8));
		assertAmount("40", orderService.queryAndOldTotalInterest(c));

		oldEntrustService.updateOldEntrustOrderPayOut(o.getId(), ADMIN);
		// After the payout, saving interest for the order is refused with the paid-out message.
		assertRefused(o.getId() + "此订单已转出!请重新导出数据再付息", () -> {
			oldInterestService.saveOldInterestOrder(more, "admin");
			return null;
		});
	}

	/** Rows of {entrustId, pay date, amount, remark} in columns 0, 12, 13, 14 of a sheet width columns wide. */
	private byte[] xls(int width, Object[]... rows) throws Exception {
		// Row 0 is a header of width cells, so the sheet's width follows the argument.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("付息");
		HSSFRow header = sheet.createRow(0);
		for (int i = 0; i < width; i++) {
			header.createCell(i).setCellValue("列" + i);
		}
		// Each row's four values go to these columns in order. A column at or past width is
		// skipped, which is how width 14 drops the remark.
		int[] columns = { 0, 12, 13, 14 };
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r + 1);
			for (int i = 0; i < columns.length; i++) {
				if (columns[i] >= width) {
					continue;
				}
				Object v = rows[r][i];
				// Doubles become numeric cells; any other value is cast to String.
				if (v instanceof Double) {
					row.createCell(columns[i]).setCellValue((Double) v);
				} else {
					row.createCell(columns[i]).setCellValue((String) v);
				}
			}
		}
		// The workbook is written to memory and closed, and its bytes become the uploaded file.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		wb.close();
		return out.toByteArray();
	}

	/**
	 * Returns a null Void so a call can serve directly as the value-returning lambda that
	 * assertRefused takes.
	 */
	private Void upload(MockHttpSession session, byte[] xls) throws Exception {
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.setSession(session);
		// The file is attached under the part name "upfile" as an .xls upload.
		request.addFile(new MockMultipartFile("upfile", "interest.xls", "application/vnd.ms-excel", xls));
		oldInterestService.saveBatchInterest(request, session);
		return null;
	}
}
