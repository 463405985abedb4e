/*
 * Declares one call that returns a TotalStats summary object.
 */
package com.mitevex.service;

import com.mitevex.vo.report.TotalStats;

public interface TryReportService extends BaseService {
	/**
	 * 获取总资金统计
	 * @return
	 */
	public TotalStats getTotalStats( );
}
