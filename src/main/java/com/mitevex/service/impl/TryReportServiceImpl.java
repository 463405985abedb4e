/*
 * Builds the report totals: getTotalStats fills a TotalStats from five private helpers, each of
 * which runs a single DAO query over orders or customers and returns its result unchanged.
 */
package com.mitevex.service.impl;

import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryOrderDao;
import com.mitevex.service.TryReportService;
import com.mitevex.vo.report.TotalStats;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 报表Service实现
 *
 */
@Service("tryReportService")
public class TryReportServiceImpl extends BaseServiceImpl implements TryReportService {

	@Autowired
	private TryOrderDao orderDao;
	
	@Autowired
	private TryCustInfoDao custInfoDao;
	
	/**
	 * 获取合计信息
	 */
	@Override
	public TotalStats getTotalStats(){
		// Each helper runs its own DAO query, and each result is stored on the TotalStats exactly
		// as returned, with no null handling.
		TotalStats t=new TotalStats();
		t.setTotalCustNumber(getTotalCustNumber());
		t.setTotalEntrust(getTotalEntrust());
		t.setTotalPayment(getTotalPayment());
		t.setTotalRecharge(getTotalRecharge());
		t.setTotalWithdraw(getTotalWithdraw());
		return t;
	}
	
	// * 总提现金额
	private BigDecimal getTotalWithdraw() {
		// Withdrawal and recharge totals share countRechargeWithdrawals and differ only in the
		// order type passed; the other two arguments are null.
		return orderDao.countRechargeWithdrawals(null, DictValue.ORDER_TYPE_WITHDRAWALS, null);
	}
	
	// * 总充值金额
	private BigDecimal getTotalRecharge(){
		return orderDao.countRechargeWithdrawals(null, DictValue.ORDER_TYPE_RECHARGE, null);
	}
	
	// * 总赚款金额
	private BigDecimal getTotalPayment(){
		return orderDao.queryTryOrderTotalInterest();
	}
	
	// * 总委托金额
	private BigDecimal getTotalEntrust(){
		return orderDao.queryTryOrderTotalAmount();
	}
	
	// * 总客户人数
	private int getTotalCustNumber(){
		return custInfoDao.queryTryCustInfoListCountForIndex();
	}

}
