/*
 * Spring service for bank card BIN records that passes every query, save and delete to
 * TryBankBinDao. A save gives the record a new UUID id and runs it through formateDate and
 * checkTryBankBin before the DAO write. An update loads the stored record by id, copies the
 * editable fields onto it, and sends it through the same two steps. Reads for display pass records
 * through formateDateForEdit, and the card-number lookups turn a missing match into a
 * BusinessException.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryBankBinDao;
import com.mitevex.pojo.TryBankBin;
import com.mitevex.service.TryBankBinService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryBankBinService")
public class TryBankBinServiceImpl  extends BaseServiceImpl  implements TryBankBinService {
	
	private Logger logger = Logger.getLogger(TryBankBinServiceImpl.class);
	
	/**
	 * Injected by Spring; all data access in this class goes through it.
	 */
	@Autowired
	private TryBankBinDao tryBankBinDao;
	
	@Override
	public List<TryBankBin> queryTryBankBinList(TryBankBin tryBankBin,String orderby,int offset,int pageSize) {
		logger.debug("进入方法:queryTryBankBinList,参数,tryBankBin:" + tryBankBin + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		List<TryBankBin> list=tryBankBinDao.queryTryBankBinList(tryBankBin, orderby, offset, pageSize);
		logger.debug("结束方法:queryTryBankBinList,参数,tryBankBin:" + tryBankBin + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	/**
	 * When the DAO gives a null page, a null data list or no rows, that same value is returned, so
	 * callers must handle a null page; otherwise each row goes through formateDateForEdit in place
	 * and the same page object is returned.
	 */
	@Override
	public Page<TryBankBin> queryTryBankBinPage(TryBankBin tryBankBin,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryBankBinPage,参数,tryBankBin:" + tryBankBin + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		Page<TryBankBin> page=tryBankBinDao.queryTryBankBinPage(tryBankBin, orderby, offset, pageSize,user);
		if (page == null || page.getData() == null || page.getData().size() == 0){
			return page;
		}
		for (TryBankBin bank : page.getData()) {
			formateDateForEdit(bank);
		}
		return page;
	}
	@Override
	public int queryTryBankBinListCount(TryBankBin tryBankBin) {
		logger.debug("进入方法:queryTryBankBinListCount,参数,tryBankBin:" + tryBankBin);
		logger.debug("结束方法:queryTryBankBinListCount,参数,tryBankBin:" + tryBankBin);
		return tryBankBinDao.queryTryBankBinListCount(tryBankBin);
	}
	
	/**
	 * The id is always replaced with a fresh UUID, so any id on the incoming record is ignored and
	 * each call writes a new record; a null record fails with a plain RuntimeException before
	 * that.
	 */
	@Override
	public void saveTryBankBin(TryBankBin tryBankBin, String userId) throws BusinessException {
		logger.debug("进入方法:saveTryBankBin,参数,tryBankBin:" + tryBankBin + ",userId:" + userId);
		if(tryBankBin == null){
			throw new RuntimeException("记录为空");
		}
		tryBankBin.setId(UUIDUtils.getUUID());
		formateDate(tryBankBin);
		checkTryBankBin(tryBankBin);
		tryBankBinDao.save(tryBankBin);
		logger.debug("结束方法:saveTryBankBin,参数,tryBankBin:" + tryBankBin + ",userId:" + userId);
	}

	
	private void formateDate(TryBankBin tryBankBin) {
		logger.debug("进入方法:formateDate,参数,tryBankBin:" + tryBankBin);
		if(tryBankBin == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryBankBin:" + tryBankBin);
	}
	private void formateDateForEdit(TryBankBin tryBankBin) {
		logger.debug("进入方法:formateDateForEdit,参数,tryBankBin:" + tryBankBin);
		if(tryBankBin == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryBankBin:" + tryBankBin);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryBankBin:" + tryBankBin);
	}
	
	private void checkTryBankBin(TryBankBin tryBankBin) {
		logger.debug("进入方法:checkTryBankBin,参数,tryBankBin:" + tryBankBin);
		if(tryBankBin == null){
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryBankBin,参数,tryBankBin:" + tryBankBin);
	}

	/**
	 * Only bankName, bankCode, sortName, cardType, cardLength and cardBin are copied from the
	 * input. Every other field keeps its stored value, because the loaded record, not the input,
	 * is what gets saved. The input's id picks the record, and an id with no match raises
	 * BusinessException.
	 */
	@Override
	public void updateTryBankBin(TryBankBin tryBankBin, ISecurityUser user) {
		logger.debug("进入方法:updateTryBankBin,参数,tryBankBin:" + tryBankBin + ",user:" + user);
		if(tryBankBin == null){
			throw new BusinessException("记录为空");
		}
		TryBankBin old=getTryBankBinById(tryBankBin.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:" + tryBankBin.getId());
		}
		old.setBankName(tryBankBin.getBankName());
		old.setBankCode(tryBankBin.getBankCode());
		old.setSortName(tryBankBin.getSortName());
		old.setCardType(tryBankBin.getCardType());
		old.setCardLength(tryBankBin.getCardLength());
		old.setCardBin(tryBankBin.getCardBin());
		formateDate(old);
		checkTryBankBin(old);
		tryBankBinDao.save(old);
		logger.debug("结束方法:updateTryBankBin,参数,tryBankBin:" + tryBankBin + ",user:" + user);
	}

	@Override
	public TryBankBin getTryBankBinById(String id) {
		logger.debug("进入方法:getTryBankBinById,参数,id:" + id);
		logger.debug("结束方法:getTryBankBinById,参数,id:" + id);
		return tryBankBinDao.getTryBankBinById(id);
	}

	/**
	 * Returns null when no record has the id; formateDateForEdit returns early on null, so that
	 * case passes through without error.
	 */
	@Override
	public TryBankBin getTryBankBinForEidtById(String id) {
		logger.debug("进入方法:getTryBankBinForEidtById,参数,id:" + id);
		TryBankBin bank = getTryBankBinById(id);
		formateDateForEdit(bank);
		logger.debug("结束方法:getTryBankBinForEidtById,参数,id:" + id);
		return bank;
	}

	@Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		tryBankBinDao.delete(id);
	}

	/**
	 * Never returns null: a card number with no matching BIN record raises BusinessException with
	 * the unsupported-card message.
	 */
	@Override
	public TryBankBin getTryBankBinByCardNumber(String cardNumber) {
		logger.debug("进入方法:getTryBankBinByCardNumber,参数,cardNumber:" + cardNumber);
		TryBankBin bankBin = tryBankBinDao.getTryBankBinByCardNumber(cardNumber);
		if(bankBin == null){
			throw new BusinessException("暂不支持此银行卡,请参考支持银行卡信息");
		}
		formateDateForEdit(bankBin);
		logger.debug("结束方法:getTryBankBinByCardNumber,参数,cardNumber:" + cardNumber);
		return bankBin;
	}
	
	/**
	 * Runs the same DAO lookup as getTryBankBinByCardNumber but returns nothing. It rejects a null
	 * number first, then a number the DAO cannot match, so a normal return means the card is
	 * supported.
	 */
	@Override
	public void checkBankNum(String cardNumber) {
		logger.debug("进入方法:checkBankNum,参数cardNumber" + cardNumber);
		if(cardNumber == null){
			throw new BusinessException("银行卡号不能为空!");
		}
		TryBankBin bankBin = tryBankBinDao.getTryBankBinByCardNumber(cardNumber);
		if(bankBin == null){
			throw new BusinessException("暂不支持此银行卡,请参考支持银行卡信息");
		}
		logger.debug("结束方法:checkBankNum,参数cardNumber" + cardNumber);
	}
}
