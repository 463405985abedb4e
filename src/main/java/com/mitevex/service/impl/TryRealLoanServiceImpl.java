/*
 * Loan records service: list, page and count queries pass straight to TryRealLoanDao, while writes
 * follow one path of stamping or copying fields, then formateDate, then checkTryRealLoan, then
 * tryRealLoanDao.save. Updates load the stored row by id through getTryRealLoanById and copy only
 * chosen fields onto it, so fields that are not copied keep their stored values. Records are
 * removed either softly, by updateStatus setting STATUS_DELETE, or outright through delete. Soft
 * deletion and payback confirmation also write an operation log through the inherited insertOpLog.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryRealLoanDao;
import com.mitevex.pojo.TryRealLoan;
import com.mitevex.service.TryRealLoanService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryRealLoanService")
public class TryRealLoanServiceImpl extends BaseServiceImpl implements TryRealLoanService {
	private Logger logger = Logger.getLogger(TryRealLoanServiceImpl.class);
	/**
	 * Data access for loan rows; each loan query, save and delete in this class goes through it.
	 */
	@Autowired
	private TryRealLoanDao tryRealLoanDao;

	@Override
	public List<TryRealLoan> queryTryRealLoanList(TryRealLoan tryRealLoan, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryRealLoanList,参数,tryRealLoan:" + tryRealLoan + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		List<TryRealLoan> list = tryRealLoanDao.queryTryRealLoanList(tryRealLoan, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryRealLoanList,参数,tryRealLoan:" + tryRealLoan + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public Page<TryRealLoan> queryTryRealLoanPage(TryRealLoan tryRealLoan, String orderby, int offset, int pageSize,
			ISecurityUser user) {
		logger.debug("进入方法:queryTryRealLoanPage,参数,tryRealLoan:" + tryRealLoan + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		Page<TryRealLoan> page = tryRealLoanDao.queryTryRealLoanPage(tryRealLoan, orderby, offset, pageSize, user);
		// A null page or an empty data list is returned as it is; otherwise each row passes
		// through formateDateForEdit before the page is returned.
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryRealLoan item : page.getData()) {
			formateDateForEdit(item);
		}
		return page;
	}

	@Override
	public int queryTryRealLoanListCount(TryRealLoan tryRealLoan) {
		logger.debug("进入方法:queryTryRealLoanListCount,参数,tryRealLoan:" + (tryRealLoan));
		logger.debug("结束方法:queryTryRealLoanListCount,参数,tryRealLoan:" + (tryRealLoan));
		return tryRealLoanDao.queryTryRealLoanListCount(tryRealLoan);
	}

	@Override
	public void saveTryRealLoan(TryRealLoan tryRealLoan, String userId) throws BusinessException {
		logger.debug("进入方法:saveTryRealLoan,参数,tryRealLoan:" + tryRealLoan + ",userId:" + userId);

		if (tryRealLoan == null) {
			throw new RuntimeException("记录为空");
		}
		// Identity, creation date and time, status and payback status are set here and overwrite
		// whatever the caller sent, so a new record always starts as normal and unpaid.
		tryRealLoan.setId(UUIDUtils.getUUID());
		tryRealLoan.setCreateDate(DateUtil.getYyyyMMdd());
		tryRealLoan.setCreateTime(DateUtil.getHHmmss());
		tryRealLoan.setStatus(DictValue.STATUS_NORMAL);
		tryRealLoan.setPaybackStatus(DictValue.PAYBACK_STATUS_UNPAY);
		// The loan date is normalised to yyyyMMdd form only when it is given; an empty value is
		// kept as sent.
		if (!StringUtils.isEmpty(tryRealLoan.getLoanDate())) {
			tryRealLoan.setLoanDate(DateUtil.toYyyyMMdd(tryRealLoan.getLoanDate()));
		}

		formateDate(tryRealLoan);
		checkTryRealLoan(tryRealLoan);
		tryRealLoanDao.save(tryRealLoan);
		logger.debug("结束方法:saveTryRealLoan,参数,tryRealLoan:" + tryRealLoan + ",userId:" + userId);
	}

	private void formateDate(TryRealLoan tryRealLoan) {
		logger.debug("进入方法:formateDate,参数,tryRealLoan:" + tryRealLoan);
		if (tryRealLoan == null)
			return;
		logger.debug("结束方法:formateDate,参数,tryRealLoan:" + tryRealLoan);
	}

	private void formateDateForEdit(TryRealLoan tryRealLoan) {
		logger.debug("进入方法:formateDateForEdit,参数,tryRealLoan:" + tryRealLoan);
		if (tryRealLoan == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tryRealLoan:" + tryRealLoan);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryRealLoan:" + tryRealLoan);
	}

	/**
	 * The only rule enforced here is that the record is not null, which raises BusinessException.
	 */
	private void checkTryRealLoan(TryRealLoan tryRealLoan) {
		logger.debug("进入方法:checkTryRealLoan,参数,tryRealLoan:" + tryRealLoan);
		if (tryRealLoan == null) {
			throw new BusinessException("数据为空!");
		}

		logger.debug("结束方法:checkTryRealLoan,参数,tryRealLoan:" + tryRealLoan);
	}

	@Override
	public void updateTryRealLoan(TryRealLoan tryRealLoan, ISecurityUser user) {
		logger.debug("进入方法:updateTryRealLoan,参数,tryRealLoan:" + tryRealLoan + ",user:" + user);
		if (tryRealLoan == null) {
			throw new BusinessException("记录为空");
		}

		// Edits apply to the stored row, not to the incoming object, so id, creation stamps,
		// status and payback fields stay as stored; an unknown id raises BusinessException.
		TryRealLoan old = getTryRealLoanById(tryRealLoan.getId());
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryRealLoan.getId());
		}
		old.setName(tryRealLoan.getName());
		old.setTel(tryRealLoan.getTel());
		old.setAmount(tryRealLoan.getAmount());
		old.setLoanDays(tryRealLoan.getLoanDays());
		old.setLoanRate(tryRealLoan.getLoanRate());
		old.setLoanType(tryRealLoan.getLoanType());
		old.setLoanDate(DateUtil.toYyyyMMdd(tryRealLoan.getLoanDate()));
		formateDate(old);
		checkTryRealLoan(old);
		tryRealLoanDao.save(old);
		logger.debug("结束方法:updateTryRealLoan,参数,tryRealLoan:" + tryRealLoan + ",user:" + user);
	}

	@Override
	public TryRealLoan getTryRealLoanById(String id) {
		logger.debug("进入方法:getTryRealLoanById,参数,id:" + id);

		logger.debug("结束方法:getTryRealLoanById,参数,id:" + id);
		return tryRealLoanDao.getTryRealLoanById(id);
	}

	@Override
	public TryRealLoan getTryRealLoanForEidtById(String id) {
		logger.debug("进入方法:getTryRealLoanForEidtById,参数,id:" + id);
		TryRealLoan d = getTryRealLoanById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryRealLoanForEidtById,参数,id:" + id);
		return d;
	}

	@Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		tryRealLoanDao.delete(id);
	}

	@Override
	public void updateStatus(String id, String userId) {
		logger.debug("进入方法:updateStatus,参数,id:" + id);
		// Soft removal: the row stays stored with status STATUS_DELETE, and the log entry records
		// its name and amount against userId.
		TryRealLoan old = getTryRealLoanById(id);
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + id);
		}
		old.setStatus(DictValue.STATUS_DELETE);
		formateDate(old);
		checkTryRealLoan(old);
		tryRealLoanDao.save(old);
		insertOpLog("35", "放款管理-删除,记录：姓名:" + old.getName() + "金额:" + old.getAmount(), userId, DictValue.OP_USER_TYPE_SYSTEM);
		logger.debug("结束方法:updateStatus,参数,id:" + id);
	}

	@Override
	public void updateTryRealLoanPayback(TryRealLoan tryRealLoan, ISecurityUser user) {
		logger.debug("进入方法:updateTryRealLoan,参数,tryRealLoan:" + tryRealLoan + ",user:" + user);
		if (tryRealLoan == null) {
			throw new BusinessException("记录为空");
		}

		TryRealLoan old = getTryRealLoanById(tryRealLoan.getId());
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryRealLoan.getId());
		}
		// Confirming payback records the paid amount and date, stamps the close date and time with
		// the current moment and marks the record paid; the incoming remark replaces any stored
		// one.
		old.setPaybackAmount(tryRealLoan.getPaybackAmount());
		old.setPaybackDate(DateUtil.toYyyyMMdd(tryRealLoan.getPaybackDate()));
		old.setCloseDate(DateUtil.getYyyyMMdd());
		old.setCloseTime(DateUtil.getHHmmss());
		old.setPaybackStatus(DictValue.PAYBACK_STATUS_PAY);
		old.setRemark(tryRealLoan.getRemark());
		formateDate(old);
		checkTryRealLoan(old);
		tryRealLoanDao.save(old);
		// user must be non-null, since its id is read for the log entry after the record has
		// already been saved.
		insertOpLog(DictValue.OP_LOG_TYPE_LOAN_PAYBACK, "放款管理-确认还款,记录：姓名:" + old.getName() + "还款金额:" + tryRealLoan.getPaybackAmount(),
				user.getId(), DictValue.OP_USER_TYPE_SYSTEM);
		logger.debug("结束方法:updateTryRealLoan,参数,tryRealLoan:" + tryRealLoan + ",user:" + user);
	}
}
