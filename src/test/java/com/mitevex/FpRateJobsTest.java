/*
 * Tests the FP rate table of TryFpRateService: Excel import, single-row CRUD, list queries,
 * export, the import template and the maximum rate. xls builds .xls bytes in memory with POI.
 * upload posts them as the upfile part, with ADMIN as the session user. sheet and row read back
 * the first sheet of an exported response. An import replaces the whole table, and a refused
 * import leaves the old table in place.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

import com.dplatform.framework.util.WebUtil;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.service.TryFpRateService;

public class FpRateJobsTest extends CustomerTestBase {

	@Autowired
	private TryFpRateService rateService;

	/**
	 * Each argument is one row; Number values become numeric cells through doubleValue, and every
	 * other value must be a String.
	 */
	private static byte[] xls(Object[]... rows) throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		for (int i = 0; i < rows.length; i++) {
			HSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				if (rows[i][j] instanceof Number) {
					row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
				} else {
					row.createCell(j).setCellValue((String) rows[i][j]);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		book.close();
		return out.toByteArray();
	}

	private void upload(byte[] bytes) throws Exception {
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.addFile(new MockMultipartFile("upfile", "rates.xls", "application/vnd.ms-excel", bytes));
		MockHttpSession session = new MockHttpSession();
		// saveExcelDatas reads the acting user from the session under WebUtil.CURRENT_USER.
		session.setAttribute(WebUtil.CURRENT_USER, ADMIN);
		rateService.saveExcelDatas(request, session);
	}

	private static HSSFSheet sheet(MockHttpServletResponse response) throws Exception {
		return new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
	}

	/**
	 * Joins the cells with |; getStringCellValue throws on numeric cells, so this reads only rows
	 * written as text, such as exported ones.
	 */
	private static String row(HSSFSheet sheet, int index) {
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < sheet.getRow(index).getLastCellNum(); j++) {
			sb.append(j == 0 ? "" : "|").append(sheet.getRow(index).getCell(j).getStringCellValue());
		}
		return sb.toString();
	}

	/**
	 * Rates are given in percent, as in the upload sheet's header; saving 3.5 reads back 0.035.
	 */
	private static TryFpRate rate(String days, String principal, String percent) {
		TryFpRate r = new TryFpRate();
		r.setDays(days);
		r.setPrincipal(new BigDecimal(principal));
		r.setRate(new BigDecimal(percent));
		return r;
	}

	/** P3: FP rate table: import, CRUD, export, template, maximum. */
	@Test
	public void rateTable() throws Exception {
		TryFpRate before = rate("7", "1000", "1");
		rateService.saveTryFpRate(before, "admin");
		upload(xls(new Object[] { "天数", "本金", "日利率(%)" }, new Object[] { 30, 10000, 0.05 }, new Object[] { 60, 50000, 0.06 }));
		// The import removed the row saved before it and left only its own two rows.
		assertNull(rateService.getTryFpRateById(before.getId()));
		assertEquals(2, rateService.queryTryFpRateList().size());
		// getMaxRate returns a fraction: the 0.06 percent row gives 0.06 / 100 = 0.0006.
		assertEquals(0, new BigDecimal("0.0006").compareTo(rateService.getMaxRate()));

		TryFpRate r = rate("90", "90000", "3.5");
		rateService.saveTryFpRate(r, "admin");
		assertEquals(0, new BigDecimal("0.035").compareTo(rateService.getTryFpRateForEidtById(r.getId()).getRate()));
		TryFpRate edit = rate("90", "100000", "4.2");
		edit.setId(r.getId());
		rateService.updateTryFpRate(edit, ADMIN);
		TryFpRate query = new TryFpRate();
		query.setRate(new BigDecimal("4.2"));
		assertEquals(r.getId(), rateService.queryTryFpRatePage(query, null, 0, 10, ADMIN).getData().get(0).getId());
		query = new TryFpRate();
		// Days match in part: 9 finds the 90-day row but neither imported row.
		query.setDays("9");
		assertEquals(1, rateService.queryTryFpRateListCount(query));
		assertEquals(r.getId(), rateService.queryTryFpRateList(query, null, 0, 10).get(0).getId());
		assertEquals(0, new BigDecimal("0.042").compareTo(rateService.getMaxRate()));

		MockHttpServletResponse export = new MockHttpServletResponse();
		rateService.exportFile(export, new MockHttpServletRequest());
		HSSFSheet sheet = sheet(export);
		// Last row index 3 means a header plus three rate rows.
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("天数|编号|本金|利率", row(sheet, 0));
		// Export cells are text and show percent again: the imported 0.05 appears as 0.050000000
		// with nine decimals, and principal 10000 as 10000.0000 with four.
		assertEquals("30", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("10000.0000", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("0.050000000", sheet.getRow(1).getCell(3).getStringCellValue());
		assertEquals("90|" + r.getId() + "|100000.0000|4.200000000", row(sheet, 3));
		MockHttpServletResponse template = new MockHttpServletResponse();
		rateService.excelDemo(template, new MockHttpServletRequest());
		assertEquals("天数|本金|日利率(%)", row(sheet(template), 0));
		// The template holds the upload header and no data row.
		assertEquals(0, sheet(template).getLastRowNum());

		rateService.delete(r.getId(), "admin");
		assertNull(rateService.getTryFpRateById(r.getId()));
		// A text principal fails the whole import, so the table keeps the two imported rows.
		assertEquals("数据格式不对,请下载模板", message(() -> upload(xls(new Object[] { "天数", "本金", "日利率(%)" },
				new Object[] { 30, 10000, 0.05 }, new Object[] { 90, "abc", 0.07 }))));
		assertEquals(2, rateService.queryTryFpRateList().size());
	}

	/** P3: an import needs a file and exactly three columns, a missing cell is refused, and the old table stays. */
	@Test
	public void importRules() throws Exception {
		upload(xls(new Object[] { "天数", "本金", "日利率(%)" }, new Object[] { 30, 10000, 0.05 }));
		List<TryFpRate> table = rateService.queryTryFpRateList();
		// The day count came from a numeric cell and is stored as the text of its double, 30.0.
		assertEquals("30.0", table.get(0).getDays());
		// Empty bytes are treated as no file.
		assertEquals("文件不存在！", message(() -> upload(new byte[0])));
		// Four columns are refused even when every value is filled.
		assertEquals("数据必须有三列且不能有空值,请下载模板", message(() -> upload(xls(
				new Object[] { "天数", "本金", "日利率(%)", "备注" }, new Object[] { 60, 20000, 0.06, "x" }))));
		assertEquals("数据格式不对,请下载模板", message(() -> upload(xls(
				new Object[] { "天数", "本金", "日利率(%)" }, new Object[] { 60, 20000 }))));
		// After the refusals the table still holds the same single row, with the same id.
		assertEquals(1, rateService.queryTryFpRateList().size());
		assertEquals(table.get(0).getId(), rateService.queryTryFpRateList().get(0).getId());
	}
}
