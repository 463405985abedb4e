/*
 * Service layer for customer-message records. It passes queries, counts and deletes straight to
 * TryCustMessageDao. Saves and updates both run the record through formateDate and then
 * checkTryCustMessage before calling the DAO's save, so both reach storage through the same DAO
 * call. A save differs only in the fresh id that saveTryCustMessage assigns. Paged reads and the
 * edit lookup pass each loaded record through formateDateForEdit before returning it.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryCustMessageDao;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;
import com.mitevex.service.TryCustMessageService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 描述：尝试投资用户消息实现类
 */
@Service("tryCustMessageService")
public class TryCustMessageServiceImpl extends BaseServiceImpl implements TryCustMessageService {
	private Logger logger = Logger.getLogger(TryCustMessageServiceImpl.class);

	@Autowired
	private TryCustMessageDao tryCustMessageDao;

	@Override
	public List<TryCustMessage> queryTryCustMessageList(TryCustMessage tryCustMessage, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustMessageList,参数,tryCustMessage:" + tryCustMessage + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		// offset, pageSize and orderby go to the DAO unchanged, and the list comes back without
		// any per-record processing.
		List<TryCustMessage> list =  tryCustMessageDao.queryTryCustMessageList(tryCustMessage, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryCustMessageList,参数,tryCustMessage:" + tryCustMessage + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public Page<TryCustMessage> queryTryCustMessagePage(TryCustMessage tryCustMessage, String orderby, int offset, int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryCustMessagePage,参数,tryCustMessage:" + tryCustMessage + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		Page<TryCustMessage> page = tryCustMessageDao.queryTryCustMessagePage(tryCustMessage, orderby, offset, pageSize,user);
		// A null page, null data or empty data is returned as it is, so callers can receive null;
		// the loop below runs only when there is at least one record.
		if(page==null || page.getData()==null || page.getData().size()==0) {
			return page;
		}
		for(TryCustMessage item:page.getData()){
			// Each record is processed in place inside the page object that is returned.
			formateDateForEdit(item);
		}
		return page;
	}

	@Override
	public int queryTryCustMessageListCount(TryCustMessage tryCustMessage) {
		logger.debug("进入方法:queryTryCustMessageListCount,参数,tryCustMessage:" + tryCustMessage);
		logger.debug("结束方法:queryTryCustMessageListCount,参数,tryCustMessage:" + tryCustMessage);
		// Both log lines are written before the DAO call, so the end message appears before the
		// count is computed.
		return tryCustMessageDao.queryTryCustMessageListCount(tryCustMessage);
	}

	@Override
	public void saveTryCustMessage(TryCustMessage tryCustMessage, String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustMessage,参数,tryCustMessage:" + tryCustMessage + ",userId:" + userId);
		// A null record raises an unchecked RuntimeException here, not BusinessException, so the
		// null check in checkTryCustMessage is not reached from this path.
		if(tryCustMessage == null) {
			throw new RuntimeException("记录为空");
		}
		// Any id the caller supplied is replaced, so a record passed here is stored under a new
		// UUID.
		tryCustMessage.setId(UUIDUtils.getUUID());
		formateDate(tryCustMessage);
		checkTryCustMessage(tryCustMessage);
		tryCustMessageDao.save(tryCustMessage);
		logger.debug("结束方法:saveTryCustMessage,参数,tryCustMessage:" + tryCustMessage + ",userId:" + userId);
	}
	/**
	 * Logs entry and, for a non-null record, exit; it reads and changes no field of the record.
	 */
	private void formateDate(TryCustMessage tryCustMessage)
	{
		logger.debug("进入方法:formateDate,参数,tryCustMessage:" + tryCustMessage);
		if(tryCustMessage == null) {
			return;
		}	
		logger.debug("结束方法:formateDate,参数,tryCustMessage:" + tryCustMessage);
	}
	/**
	 * Logs entry and exit on both the null and non-null paths and leaves the record unchanged.
	 */
	private void formateDateForEdit(TryCustMessage tryCustMessage)
	{
		logger.debug("进入方法:formateDateForEdit,参数,tryCustMessage:" + tryCustMessage);
		if(tryCustMessage == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tryCustMessage:" + tryCustMessage);
			return;
		}	
		logger.debug("结束方法:formateDateForEdit,参数,tryCustMessage:" + tryCustMessage);
	}
	/**
	 * Rejects a null record with BusinessException; no field of a non-null record is checked.
	 */
	private void checkTryCustMessage(TryCustMessage tryCustMessage) {
		logger.debug("进入方法:checkTryCustMessage,参数,tryCustMessage:" + tryCustMessage);
		if(tryCustMessage == null) {
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryCustMessage,参数,tryCustMessage:" + tryCustMessage);
	}
	@Override
	public void updateTryCustMessage(TryCustMessage tryCustMessage, ISecurityUser user) {
		logger.debug("进入方法:updateTryCustMessage,参数,tryCustMessage:" + tryCustMessage + ",user:" + user);
		if(tryCustMessage == null) {
			throw new BusinessException("记录为空");
		}
		// The stored record is loaded by the incoming id, and only custId, messageId, status and
		// createUserId are copied onto it, so every other stored field keeps its saved value.
		TryCustMessage old = getTryCustMessageById(tryCustMessage.getId());
		if(old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryCustMessage.getId()); 
		}
		old.setCustId(tryCustMessage.getCustId());
		old.setMessageId(tryCustMessage.getMessageId());
		old.setStatus(tryCustMessage.getStatus());
		old.setCreateUserId(tryCustMessage.getCreateUserId());
		formateDate(old);
		checkTryCustMessage(old);
		tryCustMessageDao.save(old);
		logger.debug("结束方法:updateTryCustMessage,参数,tryCustMessage:" + tryCustMessage + ",user:" + user);
	}

	@Override
	public TryCustMessage getTryCustMessageById(String id) {
		logger.debug("进入方法:getTryCustMessageById,参数,id:" + id);
		logger.debug("结束方法:getTryCustMessageById,参数,id:" + id);
		return tryCustMessageDao.getTryCustMessageById(id);
	}

	@Override
	public TryCustMessage getTryCustMessageForEidtById(String id) {
		logger.debug("进入方法:getTryCustMessageForEidtById,参数,id:" + id);
		// When no record matches the id, null is passed to formateDateForEdit, which returns
		// quietly, so null reaches the caller.
		TryCustMessage d = getTryCustMessageById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryCustMessageForEidtById,参数,id:" + id);
		return d;
	}

	@Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		// Deletes by id through the DAO with no prior lookup, so no error is raised here for an id
		// that does not exist.
		tryCustMessageDao.delete(id);
	}

	@Override
	public int getCustMessageCount(TryCustMessage tryCustMessage, TryCustInfo loginUserInfo) {
		logger.debug("进入方法:getCustMessageCount,参数,tryCustMessage:" + tryCustMessage);
		logger.debug("结束方法:getCustMessageCount,参数,tryCustMessage:" + tryCustMessage);
		// Both the filter and the logged-in customer's info are handed to the DAO, which performs
		// the counting.
		return tryCustMessageDao.getCustMessageCount(tryCustMessage,loginUserInfo);
	}
}
