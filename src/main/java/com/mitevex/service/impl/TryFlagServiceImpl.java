/*
 * Manages key/value flag records stored through TryFlagDao. Queries, single-record gets, delete
 * and the by-key lookup pass straight through to the DAO. Each save assigns a new UUID, runs
 * formateDate and checkTryFlag, then calls save. An update reloads the stored record, copies the
 * key and value onto it and re-stamps its create date and time before saving.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryFlagDao;
import com.mitevex.pojo.TryFlag;
import com.mitevex.service.TryFlagService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryFlagService")
public class TryFlagServiceImpl extends BaseServiceImpl implements TryFlagService{

	private Logger logger =Logger.getLogger(TryFlagServiceImpl.class);
	
	@Autowired
	private TryFlagDao tryFlagDao;
	
	public List<TryFlag> queryTryFlagList(TryFlag tryFlag,String orderBy, int offset , int pagesize){
		logger.debug("进入方法:queryTryFlagList,参数,tryFlag:"+tryFlag+",orderby:"+orderBy+",offset:"+offset+",pageSize:"+pagesize);
		List<TryFlag> list=tryFlagDao.queryTryFlagList(tryFlag, orderBy, offset, pagesize);
		logger.debug("结束方法:queryTryFlagList,参数,tryFlag:"+tryFlag+",orderby:"+orderBy+",offset:"+offset+",pageSize:"+pagesize);
		return list;
	}
	
	/**
	 * Each row of a non-empty page is passed through formateDateForEdit. A null page or a page
	 * with empty data is returned as is.
	 */
	public Page<TryFlag> queryTryFlagPage(TryFlag tryFlag,String orderBy, int offset , int pagesize,ISecurityUser user){
		logger.debug("进入方法:queryTryFlagPage,参数,tryFlag:"+tryFlag+",orderby:"+orderBy+",offset:"+offset+",pageSize:"+pagesize);
		Page<TryFlag> pageObj=tryFlagDao.queryTryFlagPage(tryFlag, orderBy, offset, pagesize,user);
		if(pageObj!=null && pageObj.getData()!=null && pageObj.getData().size()!=0){
			for(TryFlag d:pageObj.getData()){
				formateDateForEdit(d);
			}
		}
		return pageObj;
	}
	
	public int queryTryFlagListCount(TryFlag tryFlag){
		logger.debug("进入方法:queryTryFlagListCount,参数,tryFlag:"+tryFlag);
		logger.debug("结束方法:queryTryFlagListCount,参数,tryFlag:"+tryFlag);
		return tryFlagDao.queryTryFlagListCount(tryFlag);
	}
	
	
	/**
	 * Matches the one-argument overload except that userId is logged. In both, a null record
	 * throws RuntimeException and any caller-set id is replaced.
	 */
	public void saveTryFlag(TryFlag t,String userId) throws BusinessException {
		logger.debug("进入方法:saveTryFlag,参数,tryFlag:"+t+",userId:"+userId);
		if(t==null){
			throw new RuntimeException("记录为空");
		}
		t.setId(UUIDUtils.getUUID());
		formateDate(t);
		checkTryFlag(t);
		
		tryFlagDao.save(t);
		logger.debug("结束方法:saveTryFlag,参数,tryFlag:"+t+",userId:"+userId);
	}
	
	/**
	 * Used where no user id is at hand; otherwise it follows the same UUID, format, check and save
	 * order.
	 */
	public void saveTryFlag(TryFlag t) throws BusinessException {
		logger.debug("进入方法:saveTryFlag,参数,tryFlag:"+t);
		if(t==null){
			throw new RuntimeException("记录为空");
		}
		t.setId(UUIDUtils.getUUID());
		formateDate(t);
		checkTryFlag(t);
		
		tryFlagDao.save(t);
		logger.debug("结束方法:saveTryFlag,参数,tryFlag:"+t);
	}
	
	private void formateDate(TryFlag tryFlag){
		logger.debug("进入方法:formateDate,参数,tryFlag:"+tryFlag);
		if(tryFlag == null ){
			return;
		}
		
		logger.debug("结束方法:formateDate,参数,tryFlag:"+tryFlag);
	}
	/**
	 * A null record is logged and returned early, so getTryFlagForEidtById can pass a missing
	 * lookup through as null.
	 */
	private void formateDateForEdit(TryFlag tryFlag){
		logger.debug("进入方法:formateDateForEdit,参数,tryFlag:"+tryFlag);
		if(tryFlag == null ){
			logger.debug("结束方法:formateDateForEdit,参数,tryFlag:"+tryFlag);
			return;
		}
		
		
		logger.debug("结束方法:formateDateForEdit,参数,tryFlag:"+tryFlag);
	}
	private void  checkTryFlag(TryFlag tryFlag){
		logger.debug("进入方法:checkTryFlag,参数,tryFlag:"+tryFlag);
		if(tryFlag == null ){
			throw new BusinessException("数据为空!");
		}
		
		
		
		logger.debug("结束方法:checkTryFlag,参数,tryFlag:"+tryFlag);
	}
	/**
	 * Throws BusinessException if t is null or no stored record has t's id. Only flagKey and
	 * flagValue are taken from t; user is only logged.
	 */
	public void updateTryFlag(TryFlag t,ISecurityUser user){
		logger.debug("进入方法:updateTryFlag,参数,tryFlag:"+t+",user:"+user);
		if(t==null){
			throw new BusinessException("记录为空");
		}
		TryFlag old=this.getTryFlagById(t.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:"+t.getId());
		}
		
		old.setFlagKey(t.getFlagKey());
		old.setFlagValue(t.getFlagValue());
		
		// createDate and createTime are overwritten on every update from DateUtil, so after an
		// update they no longer hold the values set by the first save.
		old.setCreateDate(DateUtil.getYyyyMMdd());
		old.setCreateTime(DateUtil.getHHmmss());
		
		formateDate(old);
		checkTryFlag(old);
		
		// Saves the loaded record under its existing id.
		tryFlagDao.save(old);
		logger.debug("结束方法:updateTryFlag,参数,tryFlag:"+t+",user:"+user);
	}
	public TryFlag getTryFlagById(String id){
		logger.debug("进入方法:getTryFlagById,参数,id:"+id);
		logger.debug("结束方法:getTryFlagById,参数,id:"+id);
		return tryFlagDao.getTryFlagById(id);
	}
	
	public TryFlag getTryFlagForEidtById(String id){
		logger.debug("进入方法:getTryFlagForEidtById,参数,id:"+id);
		TryFlag d=getTryFlagById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryFlagForEidtById,参数,id:"+id);
		return d;
	}

	/**
	 * userId is neither used nor logged; only id reaches the DAO.
	 */
	public void delete(String id,String userId){
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		tryFlagDao.delete(id);
	}

	@Override
	public TryFlag getTryFlagVlaueByKey(String key) {
		logger.debug("进入方法:getTryFlagVlaueByKey,参数,id:"+key);
		logger.debug("结束方法:getTryFlagVlaueByKey,参数,id:"+key);
		return tryFlagDao.getTryFlagVlaueByKey(key);
	}
	
}
