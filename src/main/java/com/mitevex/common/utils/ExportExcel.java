/*
 * Writes a collection of objects to a stream as a one-sheet .xls workbook: a header row from the
 * given labels, then one row per object. Each object's non-static fields declared on its own class
 * are read by reflection and become its cells, in getDeclaredFields order.
 */
package com.mitevex.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 导出Excel(.xls): 表头一行, 每个对象一行, 列为对象声明的字段(按声明顺序, 不含static)。
 */
public class ExportExcel {

	public void exportExcel(String[] headers, Collection<?> dataset, OutputStream out)
			throws IOException, IllegalAccessException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		HSSFRow row = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			HSSFCell cell = row.createCell(i);
			cell.setCellValue(new HSSFRichTextString(headers[i]));
		}
		// A null dataset yields a sheet with only the header row.
		if (dataset != null) {
			int index = 0;
			for (Object o : dataset) {
				index++;
				row = sheet.createRow(index);
				int col = 0;
				// Inherited fields are not read, and cells line up with headers only by position.
				for (Field field : o.getClass().getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					Object value = field.get(o);
					HSSFCell cell = row.createCell(col++);
					// A null field leaves its cell empty but still uses a column, so later fields
					// stay under their headers.
					if (value != null) {
						cell.setCellValue(new HSSFRichTextString(value.toString()));
					}
				}
			}
		}
		// The stream is written but not closed; the caller still owns it.
		workbook.write(out);
		workbook.close();
	}
}
