/*
 * Service layer for customer account-flow records, backed by three DAOs: one for flow records, one
 * for customer accounts and one for orders. Writes follow the same path as the message service: an
 * id is assigned on insert, the record goes through formateDate and checkTryCustRunningAccount,
 * and then the flow DAO's save is called. saveRunningAccount builds a new flow entry from an order
 * id, direction flag, trade type and amount. It stamps the current date and time and copies the
 * customer's current account amount as the available balance. Display reads (paged queries, the
 * edit lookup and queryMyRunningAccount) pass each record through queryOrderPagePerson, which
 * fills in a display order type from the system dictionary.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.constants.DictKeyEnum;
import com.mitevex.dao.TryCustAccountDao;
import com.mitevex.dao.TryCustRunningAccountDao;
import com.mitevex.dao.TryOrderDao;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryCustAccount;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustRunningAccount;
import com.mitevex.pojo.TryOrder;
import com.mitevex.service.TryCustRunningAccountService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 描述：试用用户账户流水表实现类
 */
@Service("tryCustRunningAccountService")
public class TryCustRunningAccountServiceImpl extends BaseServiceImpl implements TryCustRunningAccountService {
	private Logger logger = Logger.getLogger(TryCustRunningAccountServiceImpl.class);

	@Autowired
	private TryCustRunningAccountDao tryCustRunningAccountDao;
	/**
	 * Read by saveRunningAccount to take the customer's current balance.
	 */
	@Autowired
	private TryCustAccountDao tryCustAccountDao;
	/**
	 * Read by queryOrderPagePerson to find the order behind a flow record.
	 */
	@Autowired
	private TryOrderDao tryOrderDao;

	@Override
	public List<TryCustRunningAccount> queryTryCustRunningAccountList(TryCustRunningAccount tryCustRunningAccount, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		List<TryCustRunningAccount> list =  tryCustRunningAccountDao.queryTryCustRunningAccountList(tryCustRunningAccount, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public Page<TryCustRunningAccount> queryTryCustRunningAccountPage(TryCustRunningAccount tryCustRunningAccount, String orderby, int offset, int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryCustRunningAccountPage,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		Page<TryCustRunningAccount> page = tryCustRunningAccountDao.queryTryCustRunningAccountPage(tryCustRunningAccount, orderby, offset, pageSize,user);
		// A missing or empty page is returned untouched, and the enrichment loop runs only when
		// records exist.
		if(page==null || page.getData()==null || page.getData().size()==0) {
			return page;
		}
		for(TryCustRunningAccount item:page.getData()){
			formateDateForEdit(item);
			// Sets the display order type on each record in place, so a lookup failure for any one
			// record ends the whole page request.
			queryOrderPagePerson(item);
		}
		return page;
	}

	@Override
	public int queryTryCustRunningAccountListCount(TryCustRunningAccount tryCustRunningAccount) {
		logger.debug("进入方法:queryTryCustRunningAccountListCount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
		logger.debug("结束方法:queryTryCustRunningAccountListCount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
		return tryCustRunningAccountDao.queryTryCustRunningAccountListCount(tryCustRunningAccount);
	}

	@Override
	public void saveTryCustRunningAccount(TryCustRunningAccount tryCustRunningAccount, String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustRunningAccount,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",userId:" + userId);
		if(tryCustRunningAccount == null) {
			// A null record raises an unchecked RuntimeException rather than BusinessException.
			throw new RuntimeException("记录为空");
		}
		// Any caller-supplied id is replaced with a new UUID before storage.
		tryCustRunningAccount.setId(UUIDUtils.getUUID());
		formateDate(tryCustRunningAccount);
		checkTryCustRunningAccount(tryCustRunningAccount);
		tryCustRunningAccountDao.save(tryCustRunningAccount);
		logger.debug("结束方法:saveTryCustRunningAccount,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",userId:" + userId);
	}
	private void formateDate(TryCustRunningAccount tryCustRunningAccount)
	{
		logger.debug("进入方法:formateDate,参数,tryCustRunningAccount:" + tryCustRunningAccount);
		if(tryCustRunningAccount == null) {
			return;
		}	
		logger.debug("结束方法:formateDate,参数,tryCustRunningAccount:" + tryCustRunningAccount);
	}
	private void formateDateForEdit(TryCustRunningAccount tryCustRunningAccount)
	{
		logger.debug("进入方法:formateDateForEdit,参数,tryCustRunningAccount:" + tryCustRunningAccount);
		if(tryCustRunningAccount == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tryCustRunningAccount:" + tryCustRunningAccount);
			return;
		}	
		logger.debug("结束方法:formateDateForEdit,参数,tryCustRunningAccount:" + tryCustRunningAccount);
	}
	private void checkTryCustRunningAccount(TryCustRunningAccount tryCustRunningAccount) {
		logger.debug("进入方法:checkTryCustRunningAccount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
		if(tryCustRunningAccount == null) {
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryCustRunningAccount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
	}
	@Override
	public void updateTryCustRunningAccount(TryCustRunningAccount tryCustRunningAccount, ISecurityUser user) {
		logger.debug("进入方法:updateTryCustRunningAccount,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",user:" + user);
		if(tryCustRunningAccount == null) {
			throw new BusinessException("记录为空");
		}
		TryCustRunningAccount old = getTryCustRunningAccountById(tryCustRunningAccount.getId());
		if(old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryCustRunningAccount.getId()); 
		}
		// Only custId, orderId, amount, availableBalance and directionFlag are copied, so
		// tradeType and the stored create date and time keep their saved values.
		old.setCustId(tryCustRunningAccount.getCustId());
		old.setOrderId(tryCustRunningAccount.getOrderId());
		old.setAmount(tryCustRunningAccount.getAmount());
		old.setAvailableBalance(tryCustRunningAccount.getAvailableBalance());
		old.setDirectionFlag(tryCustRunningAccount.getDirectionFlag());
		formateDate(old);
		checkTryCustRunningAccount(old);
		tryCustRunningAccountDao.save(old);
		logger.debug("结束方法:updateTryCustRunningAccount,参数,tryCustRunningAccount:" + tryCustRunningAccount + ",user:" + user);
	}

	@Override
	public TryCustRunningAccount getTryCustRunningAccountById(String id) {
		logger.debug("进入方法:getTryCustRunningAccountById,参数,id:" + id);
		logger.debug("结束方法:getTryCustRunningAccountById,参数,id:" + id);
		return tryCustRunningAccountDao.getTryCustRunningAccountById(id);
	}

	@Override
	public TryCustRunningAccount getTryCustRunningAccountForEidtById(String id) {
		logger.debug("进入方法:getTryCustRunningAccountForEidtById,参数,id:" + id);
		TryCustRunningAccount d = getTryCustRunningAccountById(id);
		formateDateForEdit(d);
		// The record must exist, because queryOrderPagePerson reads its order id and trade type
		// without a null check.
		queryOrderPagePerson(d);
		logger.debug("结束方法:getTryCustRunningAccountForEidtById,参数,id:" + id);
		return d;
	}

	@Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		// Deletes by id with no prior lookup of the record.
		tryCustRunningAccountDao.delete(id);
	}

	@Override
	public void saveRunningAccount(String orderId, String flag, String custId, String tradeType, BigDecimal amount) {
		logger.debug("进入方法:saveRunningAccount,参数,order:" + orderId);
		// Only orderId is checked here; the customer must also have an account row, because the
		// lookup result is dereferenced below without a null check.
		if(orderId == null) {
			throw new RuntimeException("记录为空");
		}
		TryCustRunningAccount t = new TryCustRunningAccount();
		TryCustAccount userAccount = tryCustAccountDao.getTryCustAccountByCustId(custId);
		t.setId(UUIDUtils.getUUID());
		t.setCustId(custId);
		t.setOrderId(orderId);
		t.setAmount(amount);
		// Creation date and time come from the clock at call time and are not supplied by the
		// caller.
		t.setCreateDate(DateUtil.getYyyyMMdd());
		t.setCreateTime(DateUtil.getHHmmss());
		t.setDirectionFlag(flag);
		t.setTradeType(tradeType);
		// Records the account amount as it stands at this moment, and this method does not change
		// the account. Call order therefore matters: if the account holds 100 and the caller has
		// already added 20, the entry shows 120, but if the caller adds afterwards it shows 100.
		t.setAvailableBalance(userAccount.getAmount());
		formateDate(t);
		checkTryCustRunningAccount(t);
		tryCustRunningAccountDao.save(t);
		logger.debug("结束方法:saveRunningAccount,参数,order:" + orderId);
		
	}
	
	/**
	 * 根据客户id 获取 账户流水
	 * @param custId 客户id
	 * @return 账户流水列表
	 */
	private List<TryCustRunningAccount> getTryCustRunningAccountByCustId(String custId) {
		logger.debug("进入方法:getTryCustRunningAccountByCustId,参数,id:" + custId);
		logger.debug("结束方法:getTryCustRunningAccountByCustId,参数,id:" + custId);
		return tryCustRunningAccountDao.getTryCustRunningAccountByCustId(custId);
	}

	@Override
	public Page<TryCustRunningAccount> queryMyRunningAccount(TryCustInfo custInfo, int pageNumber, String beginDate, String endDate) {
		// custInfo must be non-null because its id is read first; pageNumber and the date range go
		// to the DAO as given.
		Page<TryCustRunningAccount> page = tryCustRunningAccountDao.queryMyRunningAccountPage(custInfo.getId(), pageNumber, beginDate, endDate);
		// A missing or empty page is returned untouched, and each remaining record gets its
		// display order type filled in place.
		if(page==null || page.getData()==null || page.size()==0) {
			return page;
		}
		for(TryCustRunningAccount item:page.getData()){
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		return page;
	}
	
	/**
	 * 
	 * 方法:查询订单类型
	 */
	@Override
	public void queryOrderPagePerson(TryCustRunningAccount tryCustRunningAccount){
		// 获取订单信息
		TryOrder tryOrderById = tryOrderDao.getTryOrderById(tryCustRunningAccount.getOrderId());
		Dict systemDictByKeyValue = new Dict();
		// Picks the label in three cases. If the order exists and the trade type equals
		// ACCOUNT_TRADE_TYPE_RETURN, the trade type is looked up under ACCOUNT_TRADE_TYPE. If the
		// order exists with any other trade type, the order's own orderType is looked up under
		// TRADE_TYPE. If no order is found, the trade type is looked up under ACCOUNT_TRADE_TYPE.
		if(tryOrderById != null) {
			// equals is called on the record's trade type, so it must be non-null whenever an
			// order is found.
			if (tryCustRunningAccount.getTradeType().equals(DictValue.ACCOUNT_TRADE_TYPE_RETURN)){
				// getText is called on the lookup result without a null check, so the key and
				// value used must exist in the dictionary.
				systemDictByKeyValue = Dict.getSystemDictByKeyValue(DictKeyEnum.ACCOUNT_TRADE_TYPE.getDictKey(), tryCustRunningAccount.getTradeType());
				tryCustRunningAccount.setShowOrderType(systemDictByKeyValue.getText());
			}else{
				//交易类型
				systemDictByKeyValue = Dict.getSystemDictByKeyValue(DictKeyEnum.TRADE_TYPE.getDictKey(), tryOrderById.getOrderType());
				// The label here comes from the order's type, not from the flow's own trade type.
				tryCustRunningAccount.setShowOrderType(systemDictByKeyValue.getText());
			}
		}else {
			// With no matching order, the record's own trade type is the only source for the
			// label.
			systemDictByKeyValue = Dict.getSystemDictByKeyValue(DictKeyEnum.ACCOUNT_TRADE_TYPE.getDictKey(), tryCustRunningAccount.getTradeType());
			tryCustRunningAccount.setShowOrderType(systemDictByKeyValue.getText());
		}
	}

	@Override
	public TryCustRunningAccount getTryCustRunningAccountByOrderId(String id) {
		logger.debug("进入方法:getTryCustRunningAccountByOrderId,参数,id:" + id);
		// Returns the single record the DAO resolves for this order id, and unlike the edit lookup
		// it does not fill in the display order type.
		TryCustRunningAccount tryCustRunningAccount= tryCustRunningAccountDao.getTryCustRunningAccountByOrderId(id);
		logger.debug("结束方法:getTryCustRunningAccountByOrderId,参数,id:" + id);
		return tryCustRunningAccount;
	}

}
