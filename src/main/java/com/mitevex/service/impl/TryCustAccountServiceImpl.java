/*
 * Manages account balance records in try_cust_account, with each read and write going through the
 * injected TryCustAccountDao. Writes follow a fixed order: set or load the record, run
 * formateDate, then checkTryCustAccount, then save. Reads pass returned records through
 * formateDateForEdit. updateTryCustAccount loads the stored record and copies only custId and
 * amount onto it. createTryCustAccount builds a zero-balance account for one customer.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryCustAccountDao;
import com.mitevex.pojo.TryCustAccount;
import com.mitevex.service.TryCustAccountService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * TryCustAccount：账户余额
 * </p>
 * table:（try_cust_account）
 * 描述：service实现
 */
 
@Service("tryCustAccountService")
public class TryCustAccountServiceImpl extends BaseServiceImpl  implements TryCustAccountService {
	
	private Logger logger = Logger.getLogger(TryCustAccountServiceImpl.class);
	
	/**
	 * Set by Spring injection, so this service works only when taken from the container; every
	 * query and save in this class goes through it.
	 */
	@Autowired
	private TryCustAccountDao tryCustAccountDao;
	
	/*
	 * 列表查询
	 * 描述：service实现
	 * 参数：tryCustAccount实例，排序语句，开始，结束
	 * 返回值List<TryCustAccount>实例集合
	 */
	@Override
	public List<TryCustAccount> queryTryCustAccountList(TryCustAccount tryCustAccount, String orderby, int offset, int pageSize){
		logger.debug("进入方法:queryTryCustAccountList,参数,tryCustAccount:" + tryCustAccount + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		// Offset and pageSize go to the DAO unchanged, with no range check here.
		List<TryCustAccount> list = tryCustAccountDao.queryTryCustAccountList(tryCustAccount,orderby,offset,pageSize);
		logger.debug("结束方法:queryTryCustAccountList,参数,tryCustAccount:" + tryCustAccount + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public Page<TryCustAccount> queryTryCustAccountPage(TryCustAccount tryCustAccount, String orderby, int offset,
			int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryTryCustAccountPage,参数,tryCustAccount:" + tryCustAccount + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		Page<TryCustAccount> page = tryCustAccountDao.queryTryCustAccountPage(tryCustAccount,orderby,offset,pageSize,user);
		// A null or empty page is returned as it came, so callers must handle a null result
		// themselves.
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		// Each row is passed to formateDateForEdit in place, and the same page object is returned.
		for (TryCustAccount t : page.getData()) {
			formateDateForEdit(t);
		}
		return page;
	}

	/*
	 * 列表统计
	 * 描述：service实现
	 * 参数：tryCustAccount实例
	 * 返回值：int
	 */
	@Override
	public int queryTryCustAccountListCount(TryCustAccount tryCustAccount) {
		logger.debug("进入方法:queryTryCustAccountListCount,参数,tryCustAccount:" + tryCustAccount);
		logger.debug("结束方法:queryTryCustAccountListCount,参数,tryCustAccount:" + tryCustAccount);
		return tryCustAccountDao.queryTryCustAccountListCount(tryCustAccount);
	}

	/*
	 * 新增保存
	 * 描述：service实现
	 * 参数：TryCustAccount实例, userId
	 */
	@Override
	public void saveTryCustAccount(TryCustAccount tryCustAccount,String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustAccount,参数,tryCustAccount:" + tryCustAccount + ",userId:" + userId);	
		if(tryCustAccount == null ){
			throw new RuntimeException("记录为空");
		}
		// A fresh UUID is always assigned, replacing any id the caller had set.
		tryCustAccount.setId(UUIDUtils.getUUID());
		// Formatting runs before the check so that validation and save both see the formatted
		// record.
		formateDate(tryCustAccount);
		checkTryCustAccount(tryCustAccount);
		tryCustAccountDao.save(tryCustAccount);
		logger.debug("结束方法:saveTryCustAccount,参数,tryCustAccount:" + tryCustAccount + ",userId:" + userId);
	}
	
	/*
	 * 格式化日期
	 * 描述：格式化日期
	 * 参数：TryCustAccount实例
	 */
	private void formateDate(TryCustAccount tryCustAccount){
		logger.debug("进入方法:formateDate,参数,tryCustAccount:" + tryCustAccount);	
		// A null record is ignored here; the public save and update paths reject null before
		// reaching this call.
		if(tryCustAccount == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryCustAccount:" + tryCustAccount);	
	}
	
	/*
	 * 格式化日期（用于编辑）
	 * 描述：格式化日期(用于编辑)
	 * 参数：TryCustAccount实例
	 */
	private void formateDateForEdit(TryCustAccount tryCustAccount){
		logger.debug("进入方法:formateDateForEdit,参数,tryCustAccount:" + tryCustAccount);	
		if(tryCustAccount == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryCustAccount:" + tryCustAccount);	
			return;
		}
		
		logger.debug("结束方法:formateDateForEdit,参数,tryCustAccount:" + tryCustAccount);	
	}
	
	/*
	 * 核对数据
	 * 描述：核对数据
	 * 参数：TryCustAccount实例
	 */
	private void checkTryCustAccount(TryCustAccount tryCustAccount){
		logger.debug("进入方法:checkTryCustAccount,参数,tryCustAccount:" + tryCustAccount);
		if(tryCustAccount== null){
			throw new BusinessException("数据为空!");
		}
			
		logger.debug("结束方法:checkTryCustAccount,参数,tryCustAccount:" + tryCustAccount);
	}
	
	/*
	 * 修改更新数据
	 * 描述：更新-修改保存
	 * 参数：tryCustAccount实例，当前用户
	 */
	@Override
	public void updateTryCustAccount(TryCustAccount tryCustAccount,ISecurityUser user) {
		logger.debug("进入方法:updateTryCustAccount,参数,tryCustAccount:" + tryCustAccount + ",user:" + user);
		if(tryCustAccount == null ){
			throw new BusinessException("记录为空");
		}
		// Loads the stored record by the caller's id; if nothing is found, the next check throws
		// BusinessException with that id.
		TryCustAccount t = this.getTryCustAccountById(tryCustAccount.getId());
		if(t == null){
			throw new BusinessException("未找到要修改的记录,id:" + tryCustAccount.getId());
		}
			
		/**
		 * 可以编辑的按需可添加
		 */
				t.setCustId(tryCustAccount.getCustId());
				// Only custId and amount are copied from the caller; every other field keeps its
				// stored value. For example, a stored amount of 100 becomes the caller's 250 while
				// the id stays the same.
				t.setAmount(tryCustAccount.getAmount());
		//保存前参数处理
		formateDate(t);
		
		//核对数据
		checkTryCustAccount(t);
		
		// The loaded record t is saved, not the caller's object, so fields the caller did not copy
		// cannot overwrite stored data.
		tryCustAccountDao.save(t);
		logger.debug("结束方法:updateTryCustAccount,参数,tryCustAccount:" + tryCustAccount + ",user:" + user);
	}

	/*
	 * 根据主键id查询TryCustAccount实例
	 * 描述：根据主键id查询TryCustAccount实例
	 * 参数：id
	 * 返回值：TryCustAccount
	 */
	@Override
	public TryCustAccount getTryCustAccountById(String id){
		logger.debug("进入方法:getTryCustAccountById,参数,id:" + id);
		logger.debug("结束方法:getTryCustAccountById,参数,id:" + id);
		return tryCustAccountDao.getTryCustAccountById(id);
	}
	@Override
	public TryCustAccount getTryCustAccountForEidtById(String id) {
		logger.debug("进入方法:getTryCustAccountForEidtById,参数,id:" + id);
		// May be null when no record has this id; formateDateForEdit accepts null and the null is
		// returned to the caller.
		TryCustAccount d = getTryCustAccountById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryCustAccountForEidtById,参数,id:" + id);
		return d;
	}

	/*
	 * 根据主键id删除TryCustAccount实例
	 * 描述：根据主键id删除TryCustAccount实例
	 * 参数：主键id
	 */
	@Override
	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		tryCustAccountDao.delete(id);
	}

	@Override
	public TryCustAccount getTryCustAccountByCustId(String custId) {
		// Returns whatever the DAO finds for this customer id, without logging or post-processing.
		return tryCustAccountDao.getTryCustAccountByCustId(custId);
	}

	@Override
	public void createTryCustAccount(String custId) {
		logger.debug("进入方法:createTryCustAccount,参数,custId:" + custId);
		TryCustAccount tryCustAccount = new TryCustAccount();
		// A null custId is rejected before any field is set or anything is saved.
		if(custId == null ){
			throw new RuntimeException("记录为空");
		}
		tryCustAccount.setId(UUIDUtils.getUUID());
		tryCustAccount.setCustId(custId);
		// A new account always starts at zero, written as BigDecimal("0") with scale 0.
		tryCustAccount.setAmount(new BigDecimal("0"));
		formateDate(tryCustAccount);
		checkTryCustAccount(tryCustAccount);
		// The id is a new UUID, so each call stores another record; no lookup by custId is made
		// here first.
		tryCustAccountDao.save(tryCustAccount);
		logger.debug("结束方法:createTryCustAccount,参数,custId:" + custId);
		
	}
}
