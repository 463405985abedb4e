/*
 * Reads an uploaded .xls file into a list of rows of strings. The first row of the first sheet is
 * treated as the header and fixes the column count. Each later row is read cell by cell through
 * getCellValue, and rows with only empty cells are dropped.
 */
package com.mitevex.common.utils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 导入Excel(.xls): 读第一个sheet表头以下的行, 每行按表头宽度取值, 空单元格为""。
 */
public class ImportExcelUtil {

	private static final String EXCEL_2003 = ".xls";

	public List<List<Object>> getBankListByExcel(InputStream in, String fileName) throws Exception {
		// The extension is taken from the last dot, so "a.b.xls" gives ".xls"; a name without a
		// dot gives "" and is rejected.
		String fileType = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
		if (!EXCEL_2003.equalsIgnoreCase(fileType)) {
			throw new Exception("解析的文件格式有误,请上传.xls文件");
		}
		List<List<Object>> list = new ArrayList<List<Object>>();
		Workbook work = new HSSFWorkbook(in);
		try {
			Sheet sheet = work.getSheetAt(0);
			// Returning here on an empty sheet keeps the getRow(first) call below from facing a
			// missing row.
			if (sheet.getPhysicalNumberOfRows() == 0) {
				return list;
			}
			// 第一行为表头
			int first = sheet.getFirstRowNum();
			// getLastCellNum is one past the last cell index, so it equals the column count:
			// headers in A to C give 3.
			int width = sheet.getRow(first).getLastCellNum();
			// Runs from the row after the header through the last row inclusive; rows that are
			// absent come back null and are skipped.
			for (int j = first + 1; j <= sheet.getLastRowNum(); j++) {
				Row row = sheet.getRow(j);
				if (row == null) {
					continue;
				}
				List<Object> li = new ArrayList<Object>();
				boolean blank = true;
				// Every row is padded with "" or cut to the header width, so all lists have the
				// same length.
				for (int y = 0; y < width; y++) {
					String value = getCellValue(row.getCell(y));
					if (!"".equals(value)) {
						blank = false;
					}
					li.add(value);
				}
				// A row is kept only if at least one cell read as something other than "".
				if (!blank) {
					list.add(li);
				}
			}
		} finally {
			work.close();
		}
		return list;
	}

	/**
	 * 单元格的值: 空为"", 数字为不带指数的十进制文本, 日期为yyyy-MM-dd
	 */
	private String getCellValue(Cell cell) {
		if (cell == null) {
			return "";
		}
		CellType type = cell.getCellTypeEnum();
		if (type == CellType.FORMULA) {
			// A formula cell is read by the type of its cached result; it is not re-evaluated.
			type = cell.getCachedFormulaResultTypeEnum();
		}
		switch (type) {
		case NUMERIC:
			if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
			}
			// BigDecimal.valueOf uses Double.toString, so 43000 reads as "43000.0", and
			// toPlainString keeps large values free of exponents.
			return BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
		case STRING:
			// 空文本也返回字面量"", 调用方用==""判断
			String s = cell.getStringCellValue();
			return s.length() == 0 ? "" : s;
		case BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		// Blank, error and any other cell types read as "".
		default:
			return "";
		}
	}
}
