/*
 * Manages loan application records (TryCustLoan) for an audit workflow, reading and writing them
 * through TryCheckAuditDao. List and page queries go straight to the dao, and page rows are then
 * handed one by one to formateDateForEdit. A new record is stamped with creation date, time, user
 * and a new UUID id, while an update loads the stored record and copies the input's fields onto
 * it. saveAudit ties this service to TryCheckListService: it sets the record's check status from
 * the outcome, writes a loan check-list entry through that service, then saves the record. Each
 * save path runs formateDate and then checkTryCustLoan before the dao save.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCheckAuditDao;
import com.mitevex.pojo.TryCheckList;
import com.mitevex.pojo.TryCustLoan;
import com.mitevex.service.TryCheckAuditService;
import com.mitevex.service.TryCheckListService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("TryCheckAuditService")
public class TryCheckAuditServiceImpl extends BaseServiceImpl  implements TryCheckAuditService {
	
	/**
	 * 日志
	 */
	private Logger logger = Logger.getLogger(TryCheckAuditServiceImpl.class);
	
	@Autowired
	private TryCheckAuditDao tryCheckAuditDao;
	
	/**
	 * Used only by saveAudit, to write the check-list entry for an audit outcome.
	 */
	@Autowired
	private TryCheckListService tryCheckListService;
	
	/**
	 * Returns the dao's rows for the filter, order and window unchanged; unlike the page query,
	 * rows here do not pass through formateDateForEdit.
	 */
	@Override
	public List<TryCustLoan> queryTryCheckAuditList(TryCustLoan tryCustLoan,String orderby,int offset,int pageSize){
		logger.debug("进入方法:queryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		List<TryCustLoan> list = tryCheckAuditDao.queryTryCustLoanList(tryCustLoan, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}
	
    @Override
	public Page<TryCustLoan> queryTryCheckAuditPage(TryCustLoan tryCustLoan,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryCustLoanPage,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		Page<TryCustLoan> page = tryCheckAuditDao.queryTryCustLoanPage(tryCustLoan, orderby, offset, pageSize, user);
    	// A null page, null data or empty data is returned as is, so callers may receive null.
    	if(page == null || page.getData() == null || page.getData().size() ==0){
    		return page;
    	}
    	for(TryCustLoan d:page.getData()){
    		formateDateForEdit(d);
    	}
		return page;
	}
	
	@Override
	public int queryTryCheckAuditListCount(TryCustLoan tryCustLoan){
		logger.debug("进入方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan);
		logger.debug("结束方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan);
		return tryCheckAuditDao.queryTryCustLoanListCount(tryCustLoan);
	}
	@Override
	public void saveTryCustLoan(TryCustLoan tryCustLoan,String userId) throws BusinessException{
		logger.debug("进入方法:saveTryCustLoan,参数,tryCustLoan:"+tryCustLoan+",userId:"+userId);
		if(tryCustLoan == null){
			throw new RuntimeException("记录为空");
		}
		// Creation fields and a fresh UUID id are set here, replacing any the caller supplied; the
		// same dao save is also used for updates.
		tryCustLoan.setCreateDate(DateUtil.getYyyyMMdd());
		tryCustLoan.setCreateTime(DateUtil.getHHmmss());
		tryCustLoan.setCreateUserId(userId);
		tryCustLoan.setId(UUIDUtils.getUUID());
		formateDate(tryCustLoan);
		checkTryCustLoan(tryCustLoan);
		tryCheckAuditDao.save(tryCustLoan);
		logger.debug("结束方法:saveTryCustLoan,参数,tryCustLoan:"+tryCustLoan+",userId:"+userId);
	}
	
	/**
	 * Only logs: a null record returns early, and a non-null one is left as it is.
	 */
	private void formateDate(TryCustLoan tryCustLoan){
		logger.debug("进入方法:formateDate,参数,tryCustLoan:"+tryCustLoan);
		if(tryCustLoan == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryCustLoan:"+tryCustLoan);
	}
	
	private void formateDateForEdit(TryCustLoan tryCustLoan){
		logger.debug("进入方法:formateDateForEdit,参数,tryCustLoan:"+tryCustLoan);
		if(tryCustLoan == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryCustLoan:"+tryCustLoan);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryCustLoan:"+tryCustLoan);
	}

	/**
	 * Rejects only a null record, and every caller has already ruled out null before reaching it.
	 */
	private void checkTryCustLoan(TryCustLoan tryCustLoan){
		logger.debug("进入方法:checkTryCustLoan,参数,tryCustLoan:"+tryCustLoan);
		if(tryCustLoan == null){
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryCustLoan,参数,tryCustLoan:"+tryCustLoan);
	}
	
	@Override
	public void updateTryCustLoan(TryCustLoan tryCustLoan, ISecurityUser user) {
		logger.debug("进入方法:updateTryCustLoan,参数,tryCustLoan:"+tryCustLoan+",user:"+user);
		if(tryCustLoan == null){
			throw new BusinessException("记录为空");
		}
		// The stored record is what gets saved: each field listed below takes the input's value,
		// including check status and create user, while id and creation date and time keep their
		// stored values.
		TryCustLoan old = getTryCustLoanById(tryCustLoan.getId());
		// An id with no stored record stops here with a BusinessException that names the id.
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCustLoan.getId());
		}
		old.setCustId(tryCustLoan.getCustId());
		old.setName(tryCustLoan.getName());
		old.setTel(tryCustLoan.getTel());
		old.setJob(tryCustLoan.getJob());
		old.setIdAddress(tryCustLoan.getIdAddress());
		old.setNowAddress(tryCustLoan.getNowAddress());
		old.setAge(tryCustLoan.getAge());
		old.setAmount(tryCustLoan.getAmount());
		old.setCompanyName(tryCustLoan.getCompanyName());
		old.setIndustry(tryCustLoan.getIndustry());
		old.setRegisterAddress(tryCustLoan.getRegisterAddress());
		old.setOfficeAddress(tryCustLoan.getOfficeAddress());
		old.setYears(tryCustLoan.getYears());
		old.setLoanUse(tryCustLoan.getLoanUse());
		old.setLoanTerm(tryCustLoan.getLoanTerm());
		old.setRepaymentSource(tryCustLoan.getRepaymentSource());
		old.setLoanType(tryCustLoan.getLoanType());
		old.setCheckStatus(tryCustLoan.getCheckStatus());
		old.setCreateUserId(tryCustLoan.getCreateUserId());
		formateDate(old);
		checkTryCustLoan(old);
		tryCheckAuditDao.save(old);
		logger.debug("结束方法:updateTryCustLoan,参数,tryCustLoan:"+tryCustLoan+",user:"+user);
	}
	
	
	
	@Override
	public TryCustLoan getTryCustLoanById(String id) {
		logger.debug("进入方法:getTryCustLoanById,参数,id:"+id);
		logger.debug("结束方法:getTryCustLoanById,参数,id:"+id);
		return tryCheckAuditDao.getTryCustLoanById(id);
	}
	
	@Override
	public TryCustLoan getTryCustLoanForEidtById(String id) {
		logger.debug("进入方法:getTryCustLoanForEidtById,参数,id:"+id);
		// formateDateForEdit accepts null, so an unknown id returns null.
		TryCustLoan d = getTryCustLoanById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryCustLoanForEidtById,参数,id:"+id);
		return d;
	}
	
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		// The id goes to the dao unchecked.
		tryCheckAuditDao.delete(id);
	}
	
	/**
	 * "pass" sets status "2" and "fail" sets "3" on both the record and the check entry. Any other
	 * value leaves the record's status unchanged and the entry's status unset, yet the entry is
	 * still written. A null status or user ends in a NullPointerException.
	 */
	@Override
	public void saveAudit(String id, ISecurityUser user,String status) {
		logger.debug("进入方法:audit,参数,tryCustLoan:"+id+",user:"+user);
		if(id == null){
			throw new BusinessException("记录为空");
		}
		TryCustLoan old = getTryCustLoanById(id);
		if(old == null){
			throw new BusinessException("未找到要审核的记录,id:"+id);
		}
		// The entry is filled in after the status branch, so an unmatched status still gets busId,
		// type and creation fields.
		TryCheckList tryCheckList = new TryCheckList();
		//审核通过
		if(status.equals(AppConstants.STATUS_PASS)){
			old.setCheckStatus(DictValue.LOAN_CHECK_STATUS_PASS);
			tryCheckList.setCheckStatus(DictValue.LOAN_CHECK_STATUS_PASS);
			tryCheckList.setRemark("恭喜!审核通过");
		}else if (status.equals(AppConstants.STATUS_FAIL)) {
			old.setCheckStatus(DictValue.LOAN_CHECK_STATUS_FAIL);
			tryCheckList.setCheckStatus(DictValue.LOAN_CHECK_STATUS_FAIL);
			tryCheckList.setRemark("审核拒绝,如有疑问,请联系客服人员");
		}
		tryCheckList.setBusId(id);
		tryCheckList.setCheckType(DictValue.CHECK_LIST_TYPE_LOAN);
		// saveTryCheckList sets these three values again and also gives the entry a new UUID id.
		tryCheckList.setCreateDate(DateUtil.getYyyyMMdd());
		tryCheckList.setCreateTime(DateUtil.getHHmmss());
		tryCheckList.setCreateUserId(user.getId());
		tryCheckListService.saveTryCheckList(tryCheckList, user.getId());
		formateDate(old);
		checkTryCustLoan(old);
		tryCheckAuditDao.save(old);
		logger.debug("结束方法:audit,参数,tryCustLoan:"+id+",user:"+user);
	}
	
}
