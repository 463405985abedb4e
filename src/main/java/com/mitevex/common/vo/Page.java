package com.mitevex.common.vo;

import java.util.List;

/**
 * 分页结果。rowNum is the 0-based offset of the first row and totalCount the size of the whole
 * unpaged result.
 */
public class Page<T> {

	private int pageSize;
	private int rowNum;
	private int totalCount;
	private List<T> data;

	public Page(int pageSize, int rowNum, int totalCount, List<T> data) {
		this.pageSize = pageSize;
		this.rowNum = rowNum;
		this.totalCount = totalCount;
		this.data = data;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<T> getData() {
		return data;
	}

	/** The number of rows in this page. */
	public int size() {
		return data == null ? 0 : data.size();
	}
}
