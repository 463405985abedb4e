/*
 * Spring service for batch records that passes every query, save and delete to TryBatchDao. A save
 * assigns a new UUID id and runs formateDate and checkTryBatch before writing. An update loads the
 * stored batch, copies key, date and status onto it, and saves that loaded object. Page and edit
 * reads pass records through formateDateForEdit, and the latest batch for a key comes straight
 * from the DAO.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryBatchDao;
import com.mitevex.pojo.TryBatch;
import com.mitevex.service.TryBatchService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryBatchService")
public class TryBatchServiceImpl  extends BaseServiceImpl  implements TryBatchService {
	
	private Logger logger = Logger.getLogger(TryBatchServiceImpl.class);
	
	/**
	 * Injected by Spring; all data access in this class goes through it.
	 */
	@Autowired
	private TryBatchDao tryBatchDao;
	
	@Override
	public List<TryBatch> queryTryBatchList(TryBatch tryBatch,String orderby,int offset,int pageSize) {
		logger.debug("进入方法:queryTryBatchList,参数,tryBatch:" + tryBatch + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		List<TryBatch> list=tryBatchDao.queryTryBatchList(tryBatch, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryBatchList,参数,tryBatch:" + tryBatch + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	/**
	 * A null page, null data or empty page is returned unchanged, so callers may receive null;
	 * otherwise each batch is passed to formateDateForEdit in place before the same page is
	 * returned.
	 */
	@Override
	public Page<TryBatch> queryTryBatchPage(TryBatch tryBatch,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryBatchPage,参数,tryBatch:" + tryBatch + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		Page<TryBatch> page=tryBatchDao.queryTryBatchPage(tryBatch, orderby, offset, pageSize,user);
		if (page == null || page.getData() == null || page.getData().size() == 0){
			return page;
		}
		for (TryBatch batch : page.getData()) {
			formateDateForEdit(batch);
		}
		return page;
	}
	@Override
	public int queryTryBatchListCount(TryBatch tryBatch) {
		logger.debug("进入方法:queryTryBatchListCount,参数,tryBatch:" + tryBatch);
		logger.debug("结束方法:queryTryBatchListCount,参数,tryBatch:" + tryBatch);
		return tryBatchDao.queryTryBatchListCount(tryBatch);
	}
	
	/**
	 * Any incoming id is overwritten with a new UUID, so this always creates a record and never
	 * updates one; null input is rejected with a RuntimeException before the id is set.
	 */
	@Override
	public void saveTryBatch(TryBatch tryBatch, String userId) throws BusinessException {
		logger.debug("进入方法:saveTryBatch,参数,tryBatch:" + tryBatch + ",userId:" + userId);
		if(tryBatch == null){
			throw new RuntimeException("记录为空");
		}
		tryBatch.setId(UUIDUtils.getUUID());
		formateDate(tryBatch);
		checkTryBatch(tryBatch);
		tryBatchDao.save(tryBatch);
		logger.debug("结束方法:saveTryBatch,参数,tryBatch:" + tryBatch + ",userId:" + userId);
	}

	
	private void formateDate(TryBatch tryBatch) {
		logger.debug("进入方法:formateDate,参数,tryBatch:" + tryBatch);
		if(tryBatch == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryBatch:" + tryBatch);
	}
	private void formateDateForEdit(TryBatch tryBatch) {
		logger.debug("进入方法:formateDateForEdit,参数,tryBatch:" + tryBatch);
		if(tryBatch == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryBatch:" + tryBatch);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryBatch:" + tryBatch);
	}
	
	private void checkTryBatch(TryBatch tryBatch) {
		logger.debug("进入方法:checkTryBatch,参数,tryBatch:" + tryBatch);
		if(tryBatch == null){
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryBatch,参数,tryBatch:" + tryBatch);
	}

	/**
	 * Only batchKey, batchDate and status are taken from the input; the rest of the stored batch
	 * is kept as loaded. An unknown id raises BusinessException before anything is written.
	 */
	@Override
	public void updateTryBatch(TryBatch tryBatch, ISecurityUser user) {
		logger.debug("进入方法:updateTryBatch,参数,tryBatch:" + tryBatch + ",user:" + user);
		if(tryBatch == null){
			throw new BusinessException("记录为空");
		}
		TryBatch old=getTryBatchById(tryBatch.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:" + tryBatch.getId());
		}
		old.setBatchKey(tryBatch.getBatchKey());
		old.setBatchDate(tryBatch.getBatchDate());
		old.setStatus(tryBatch.getStatus());
		formateDate(old);
		checkTryBatch(old);
		tryBatchDao.save(old);
		logger.debug("结束方法:updateTryBatch,参数,tryBatch:" + tryBatch + ",user:" + user);
	}

	@Override
	public TryBatch getTryBatchById(String id) {
		logger.debug("进入方法:getTryBatchById,参数,id:" + id);
		logger.debug("结束方法:getTryBatchById,参数,id:" + id);
		return tryBatchDao.getTryBatchById(id);
	}

	/**
	 * May return null for an unknown id; formateDateForEdit tolerates null.
	 */
	@Override
	public TryBatch getTryBatchForEidtById(String id) {
		logger.debug("进入方法:getTryBatchForEidtById,参数,id:" + id);
		TryBatch batch = getTryBatchById(id);
		formateDateForEdit(batch);
		logger.debug("结束方法:getTryBatchForEidtById,参数,id:" + id);
		return batch;
	}

	@Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		tryBatchDao.delete(id);
	}

	/**
	 * Delegates straight to the DAO with no logging or null check, so the result may be null when
	 * no batch has this key; which batch counts as last is decided by the DAO query.
	 */
	@Override
	public TryBatch getLastBatchByKey(String batchKey) {
		return tryBatchDao.getLastBatchByKey(batchKey);
	}
}
