/*
 * Manages audit check-list entries (TryCheckList) through TryCheckListDao and attaches customer
 * info to them for display. Page reads and single-entry reads pass each entry to
 * formateDateForEdit and then queryOrderPagePerson. That method follows busId either directly to
 * TryCustInfo or, for a loan audit entry, through the customer id of the loan record.
 * saveTryCheckList stamps creation date, time, user and a new UUID id, and it is also the method
 * the loan audit service calls to record an audit outcome. An update loads the stored entry,
 * copies five fields from the input and writes it back with the same dao save.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCheckListDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryCustLoanDao;
import com.mitevex.pojo.TryCheckList;
import com.mitevex.pojo.TryCustLoan;
import com.mitevex.service.TryCheckListService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryCheckListService")
public class TryCheckListServiceImpl extends BaseServiceImpl  implements TryCheckListService {
	
	/**
	 * 日志
	 */
	private Logger logger = Logger.getLogger(TryCheckListServiceImpl.class);
	
	@Autowired
	private TryCheckListDao tryCheckListDao;
	
	/**
	 * Used only by queryOrderPagePerson to fetch the attached customer info.
	 */
	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	
	/**
	 * Used only by queryOrderPagePerson to turn a loan id into its customer id.
	 */
	@Autowired
	private TryCustLoanDao tryCustLoanDao;
	
	/**
	 * Returns the dao's rows unchanged, without the customer info that the page query attaches.
	 */
	@Override
	public List<TryCheckList> queryTryCheckListList(TryCheckList tryCheckList,String orderby,int offset,int pageSize){
		logger.debug("进入方法:queryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		List<TryCheckList> list = tryCheckListDao.queryTryCheckListList(tryCheckList, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}
	
    @Override
	public Page<TryCheckList> queryTryCheckListPage(TryCheckList tryCheckList,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryCheckListPage,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		Page<TryCheckList> page = tryCheckListDao.queryTryCheckListPage(tryCheckList, orderby, offset, pageSize, user);
    	// A null page, null data or empty data is returned as is, with no per-row lookups.
    	if(page == null || page.getData() == null || page.getData().size() ==0){
    		return page;
    	}
    	for(TryCheckList d:page.getData()){
    		formateDateForEdit(d);
    		// Each row gets its TryCustInfo attached, with one dao lookup per row (two for a loan audit entry).
    		queryOrderPagePerson(d);
    	}
		return page;
	}
	
	@Override
	public int queryTryCheckListListCount(TryCheckList tryCheckList){
		logger.debug("进入方法:queryTryCheckListListCount,参数,tryCheckList:"+tryCheckList);
		logger.debug("结束方法:queryTryCheckListListCount,参数,tryCheckList:"+tryCheckList);
		return tryCheckListDao.queryTryCheckListListCount(tryCheckList);
	}
	@Override
	public void saveTryCheckList(TryCheckList tryCheckList,String userId) throws BusinessException{
		logger.debug("进入方法:saveTryCheckList,参数,tryCheckList:"+tryCheckList+",userId:"+userId);
		if(tryCheckList == null){
			throw new RuntimeException("记录为空");
		}
		// Creation fields and id are always overwritten, so values a caller such as saveAudit sets
		// beforehand are replaced.
		tryCheckList.setCreateDate(DateUtil.getYyyyMMdd());
		tryCheckList.setCreateTime(DateUtil.getHHmmss());
		tryCheckList.setCreateUserId(userId);
		tryCheckList.setId(UUIDUtils.getUUID());
		formateDate(tryCheckList);
		checkTryCheckList(tryCheckList);
		tryCheckListDao.save(tryCheckList);
		logger.debug("结束方法:saveTryCheckList,参数,tryCheckList:"+tryCheckList+",userId:"+userId);
	}
	
	/**
	 * Only logs, and leaves the entry as it is.
	 */
	private void formateDate(TryCheckList tryCheckList){
		logger.debug("进入方法:formateDate,参数,tryCheckList:"+tryCheckList);
		if(tryCheckList == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryCheckList:"+tryCheckList);
	}
	
	private void formateDateForEdit(TryCheckList tryCheckList){
		logger.debug("进入方法:formateDateForEdit,参数,tryCheckList:"+tryCheckList);
		if(tryCheckList == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryCheckList:"+tryCheckList);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryCheckList:"+tryCheckList);
	}

	/**
	 * Rejects only null, and both callers have already ruled out null before reaching it.
	 */
	private void checkTryCheckList(TryCheckList tryCheckList){
		logger.debug("进入方法:checkTryCheckList,参数,tryCheckList:"+tryCheckList);
		if(tryCheckList == null){
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryCheckList,参数,tryCheckList:"+tryCheckList);
	}
	
	@Override
	public void updateTryCheckList(TryCheckList tryCheckList, ISecurityUser user) {
		logger.debug("进入方法:updateTryCheckList,参数,tryCheckList:"+tryCheckList+",user:"+user);
		if(tryCheckList == null){
			throw new BusinessException("记录为空");
		}
		// Check type, busId, status, remark and create user are copied from the input, while id
		// and creation date and time keep their stored values; an id with no stored entry throws a
		// BusinessException.
		TryCheckList old = getTryCheckListById(tryCheckList.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCheckList.getId());
		}
		old.setCheckType(tryCheckList.getCheckType());
		old.setBusId(tryCheckList.getBusId());
		old.setCheckStatus(tryCheckList.getCheckStatus());
		old.setRemark(tryCheckList.getRemark());
		old.setCreateUserId(tryCheckList.getCreateUserId());
		formateDate(old);
		checkTryCheckList(old);
		tryCheckListDao.save(old);
		logger.debug("结束方法:updateTryCheckList,参数,tryCheckList:"+tryCheckList+",user:"+user);
	}
	
	
	
	@Override
	public TryCheckList getTryCheckListById(String id) {
		logger.debug("进入方法:getTryCheckListById,参数,id:"+id);
		logger.debug("结束方法:getTryCheckListById,参数,id:"+id);
		return tryCheckListDao.getTryCheckListById(id);
	}
	
	@Override
	public TryCheckList getTryCheckListForEidtById(String id) {
		logger.debug("进入方法:getTryCheckListForEidtById,参数,id:"+id);
		TryCheckList d = getTryCheckListById(id);
		formateDateForEdit(d);
		// Both accept null, so an unknown id returns null.
		queryOrderPagePerson(d);
		logger.debug("结束方法:getTryCheckListForEidtById,参数,id:"+id);
		return d;
	}
	
	@Override
	public void delete(String id,String userId) {
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		// Only the id reaches the dao, unchecked.
		tryCheckListDao.delete(id);
	}

	/**
	 * All three arguments go to the dao, which does the matching; the log records only the id.
	 */
	@Override
	public TryCheckList getTryCheckListByBusId(String id,String loanCheckStatus,String checkListType) {
		logger.debug("进入方法:getTryCheckListByBusId,参数,id:"+id);
		logger.debug("结束方法:getTryCheckListByBusId,参数,id:"+id);
		return tryCheckListDao.getTryCheckListByBusId(id,loanCheckStatus,checkListType);
	}
	
	
	/**
	 * Looks up TryCustInfo using busId as its id, or for a loan audit entry (check type "1") the
	 * customer of the loan record that busId names, and replaces any info already attached.
	 */
	private void queryOrderPagePerson(TryCheckList tryCheckList){
		if(tryCheckList == null){
			return;
		}
		String custId = tryCheckList.getBusId();
		// The constant is the receiver of equals, so a null check type takes the direct branch
		// without an exception.
		if(DictValue.CHECK_LIST_TYPE_LOAN.equals(tryCheckList.getCheckType())){
			TryCustLoan tryCustLoan = tryCustLoanDao.getTryCustLoanById(custId);
			// A missing loan leaves custId null, and that null is passed on to the info lookup.
			custId = tryCustLoan == null ? null : tryCustLoan.getCustId();
		}
		// Example: a loan entry with busId L1 whose loan has custId C9 is looked up by C9, and an
		// entry of any other type with busId C9 is looked up by C9 directly.
		tryCheckList.setTryCustInfo(tryCustInfoDao.getTryCustInfoById(custId));
	}
}
