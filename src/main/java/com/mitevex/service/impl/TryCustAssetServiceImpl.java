/*
 * Manages customer asset summary records in try_cust_asset, combining TryCustAssetDao with
 * TryCustInfoDao and OldEntrustOrderService. Paged queries fetch rows through the DAO, then attach
 * to each row the customer info found by its custId. Saves and updates run formateDate, which
 * converts the four date strings with DateUtil.toYyyyMMdd, then checkTryCustAsset, then save.
 * Amount totals count only assets in the duration and expire statuses. getAllAmountTotal adds to
 * that total the sum of unrecovered old entrust orders.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCustAssetDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.pojo.OldEntrustOrder;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.OldEntrustOrderService;
import com.mitevex.service.TryCustAssetService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * TryCustAsset：客户资产汇总
 * </p>
 * table:（try_cust_asset）
 * 描述：service实现
 */
 
@Service("tryCustAssetService")
public class TryCustAssetServiceImpl extends BaseServiceImpl  implements TryCustAssetService {
	
	private Logger logger = Logger.getLogger(TryCustAssetServiceImpl.class);
	
	@Autowired
	private TryCustAssetDao tryCustAssetDao;
	/**
	 * Used only by queryAssetPagePerson, to attach customer info to asset rows.
	 */
	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	/**
	 * Used only by getAllAmountTotal, to add the old entrust order sum.
	 */
	@Autowired
	private OldEntrustOrderService oldEntrustOrderService;
	
	/*
	 * 列表查询
	 * 描述：service实现
	 * 参数：tryCustAsset实例，排序语句，开始，结束
	 * 返回值List<TryCustAsset>实例集合
	 */
	@Override
	public List<TryCustAsset> queryTryCustAssetList(TryCustAsset tryCustAsset, String orderby, int offset, int pageSize){
		logger.debug("进入方法:queryTryCustAssetList,参数,tryCustAsset:" + tryCustAsset + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		// Rows from this list query come back without customer info, unlike the page queries
		// below.
		List<TryCustAsset> list = tryCustAssetDao.queryTryCustAssetList(tryCustAsset,orderby,offset,pageSize);
		logger.debug("结束方法:queryTryCustAssetList,参数,tryCustAsset:" + tryCustAsset + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public Page<TryCustAsset> queryTryCustAssetPage(TryCustAsset tryCustAsset, String orderby, int offset,
			int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryTryCustAssetPage,参数,tryCustAsset:" + tryCustAsset + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		Page<TryCustAsset> page = tryCustAssetDao.queryTryCustAssetPage(tryCustAsset,orderby,offset,pageSize,user);
		// A null or empty page is returned unchanged, and no customer lookups are made.
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryCustAsset t : page.getData()) {
			formateDateForEdit(t);
			// Each row costs one TryCustInfoDao lookup, so a page of 20 rows makes 20 extra
			// lookups.
			queryAssetPagePerson(t);
		}
		return page;
	}

	/*
	 * 列表统计
	 * 描述：service实现
	 * 参数：tryCustAsset实例
	 * 返回值：int
	 */
	@Override
	public int queryTryCustAssetListCount(TryCustAsset tryCustAsset) {
		logger.debug("进入方法:queryTryCustAssetListCount,参数,tryCustAsset:" + tryCustAsset);
		logger.debug("结束方法:queryTryCustAssetListCount,参数,tryCustAsset:" + tryCustAsset);
		return tryCustAssetDao.queryTryCustAssetListCount(tryCustAsset);
	}

	/*
	 * 新增保存
	 * 描述：service实现
	 * 参数：TryCustAsset实例, userId
	 */
	@Override
	public void saveTryCustAsset(TryCustAsset tryCustAsset,String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustAsset,参数,tryCustAsset:" + tryCustAsset + ",userId:" + userId);	
		if(tryCustAsset == null ){
			throw new RuntimeException("记录为空");
		}
		// A new UUID always replaces any id the caller set.
		tryCustAsset.setId(UUIDUtils.getUUID());
		formateDate(tryCustAsset);
		checkTryCustAsset(tryCustAsset);
		tryCustAssetDao.save(tryCustAsset);
		logger.debug("结束方法:saveTryCustAsset,参数,tryCustAsset:" + tryCustAsset + ",userId:" + userId);
	}
	
	/*
	 * 格式化日期
	 * 描述：格式化日期
	 * 参数：TryCustAsset实例
	 */
	private void formateDate(TryCustAsset tryCustAsset){
		logger.debug("进入方法:formateDate,参数,tryCustAsset:" + tryCustAsset);	
		if(tryCustAsset == null){
			return;
		}
		// Each of the four date strings is converted only when StringUtils.isEmpty reports it
		// non-empty; null or empty values are left as they are.
		String beginDate = tryCustAsset.getBeginDate();
		if(!StringUtils.isEmpty(beginDate)){
			tryCustAsset.setBeginDate(DateUtil.toYyyyMMdd(beginDate));
		}
		String endDate = tryCustAsset.getEndDate();
		if(!StringUtils.isEmpty(endDate)){
			tryCustAsset.setEndDate(DateUtil.toYyyyMMdd(endDate));
		}
		// The query range bounds are converted as well, so queryPcMyAssetPage filters with
		// converted dates.
		String queryBeginDate = tryCustAsset.getQueryBeignDate();
		if(!StringUtils.isEmpty(queryBeginDate)){
			tryCustAsset.setQueryBeignDate(DateUtil.toYyyyMMdd(queryBeginDate));
		}
		String queryEndDate = tryCustAsset.getQueryEndDate();
		if(!StringUtils.isEmpty(queryEndDate)){
			tryCustAsset.setQueryEndDate(DateUtil.toYyyyMMdd(queryEndDate));
		}
		logger.debug("结束方法:formateDate,参数,tryCustAsset:" + tryCustAsset);	
	}
	
	/*
	 * 格式化日期（用于编辑）
	 * 描述：格式化日期(用于编辑)
	 * 参数：TryCustAsset实例
	 */
	private void formateDateForEdit(TryCustAsset tryCustAsset){
		logger.debug("进入方法:formateDateForEdit,参数,tryCustAsset:" + tryCustAsset);	
		if(tryCustAsset == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryCustAsset:" + tryCustAsset);	
			return;
		}
		
		logger.debug("结束方法:formateDateForEdit,参数,tryCustAsset:" + tryCustAsset);	
	}
	
	/*
	 * 核对数据
	 * 描述：核对数据
	 * 参数：TryCustAsset实例
	 */
	private void checkTryCustAsset(TryCustAsset tryCustAsset){
		logger.debug("进入方法:checkTryCustAsset,参数,tryCustAsset:" + tryCustAsset);
		if(tryCustAsset== null){
			throw new BusinessException("数据为空!");
		}
			
		logger.debug("结束方法:checkTryCustAsset,参数,tryCustAsset:" + tryCustAsset);
	}
	
	/*
	 * 修改更新数据
	 * 描述：更新-修改保存
	 * 参数：tryCustAsset实例，当前用户
	 */
	@Override
	public void updateTryCustAsset(TryCustAsset tryCustAsset,ISecurityUser user) {
		logger.debug("进入方法:updateTryCustAsset,参数,tryCustAsset:" + tryCustAsset + ",user:" + user);
		if(tryCustAsset == null ){
			throw new BusinessException("记录为空");
		}
		// Loads the stored record by the caller's id; a missing record leads to BusinessException
		// below.
		TryCustAsset t = this.getTryCustAssetById(tryCustAsset.getId());
		if(t == null){
			throw new BusinessException("未找到要修改的记录,id:" + tryCustAsset.getId());
		}
			
		/**
		 * 可以编辑的按需可添加
		 */
				t.setCustId(tryCustAsset.getCustId());
				// Unlike the account update, most editable fields are copied from the caller,
				// including status and createUserId, so the caller's values replace the stored
				// ones.
				t.setGoodsId(tryCustAsset.getGoodsId());
				t.setGoodsCode(tryCustAsset.getGoodsCode());
				t.setBeginDate(tryCustAsset.getBeginDate());
				t.setEndDate(tryCustAsset.getEndDate());
				t.setAmount(tryCustAsset.getAmount());
				t.setStatus(tryCustAsset.getStatus());
				t.setCreateUserId(tryCustAsset.getCreateUserId());
		//保存前参数处理
		formateDate(t);
		
		//核对数据
		checkTryCustAsset(t);
		
		// Saves t after formateDate has converted the copied begin and end dates.
		tryCustAssetDao.save(t);
		logger.debug("结束方法:updateTryCustAsset,参数,tryCustAsset:" + tryCustAsset + ",user:" + user);
	}

	/*
	 * 根据主键id查询TryCustAsset实例
	 * 描述：根据主键id查询TryCustAsset实例
	 * 参数：id
	 * 返回值：TryCustAsset
	 */
	@Override
	public TryCustAsset getTryCustAssetById(String id){
		logger.debug("进入方法:getTryCustAssetById,参数,id:" + id);
		logger.debug("结束方法:getTryCustAssetById,参数,id:" + id);
		return tryCustAssetDao.getTryCustAssetById(id);
	}
	@Override
	public TryCustAsset getTryCustAssetForEidtById(String id) {
		logger.debug("进入方法:getTryCustAssetForEidtById,参数,id:" + id);
		TryCustAsset d = getTryCustAssetById(id);
		formateDateForEdit(d);
		// Customer info is attached after the date step, matching how the page queries prepare
		// each row.
		queryAssetPagePerson(d);
		logger.debug("结束方法:getTryCustAssetForEidtById,参数,id:" + id);
		return d;
	}

	/*
	 * 根据主键id删除TryCustAsset实例
	 * 描述：根据主键id删除TryCustAsset实例
	 * 参数：主键id
	 */
	@Override
	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		tryCustAssetDao.delete(id);
	}

	@Override
	public List<TryCustAsset> getCustAssetByStatus(String[] status) {
		// The status array goes straight to the DAO with no check or logging.
		return tryCustAssetDao.getCustAssetByStatus(status);
	}

	@Override
	public Page<TryCustAsset> queryTryCustAssetPageNormal(TryCustAsset tryCustAsset, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryCustAssetPageNormal,参数,tryCustAsset:" + tryCustAsset + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		// Post-processing is the same as in queryTryCustAssetPage; only the DAO query differs.
		Page<TryCustAsset> page = tryCustAssetDao.queryTryCustAssetPageNormal(tryCustAsset,orderby,offset,pageSize,user);
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryCustAsset t : page.getData()) {
			formateDateForEdit(t);
			queryAssetPagePerson(t);
		}
		return page;
	}
	
	/*
	 * 查询资产对应的个人信息
	 * @param t
	 */
	private void queryAssetPagePerson(TryCustAsset t) {
		// The asset's custId is used as the primary key of TryCustInfo, and the result, possibly
		// null, is stored on the asset.
		t.setCustInfo(tryCustInfoDao.getTryCustInfoById(t.getCustId()));
	}

	@Override
	public Page<TryCustAsset> queryPcMyAssetPage(TryCustAsset tryCustAsset,int pageNumber,String custId) {
		logger.debug("进入方法:queryPcMyAssetPage,参数,custId:" + custId);
		// The custId argument replaces any custId in the filter, so results are limited to that
		// customer; the caller's filter object is changed.
		tryCustAsset.setCustId(custId);
		formateDate(tryCustAsset);
		// Receives a page number, not an offset like the other page queries.
		Page<TryCustAsset> page = tryCustAssetDao.queryPcMyAssetPage(tryCustAsset,pageNumber);
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryCustAsset t : page.getData()) {
			formateDateForEdit(t);
			queryAssetPagePerson(t);
		}
		logger.debug("结束方法:queryPcMyAssetPage,参数,custId:" + custId);
		return page;
	}

	@Override
	public BigDecimal getCustAssetAmountTotal(TryCustAsset tryCustAsset, String custId) {
		// Only assets in the duration or expire status are summed.
		String[] assetStatusArr = {DictValue.ASSET_STATUS_DURATION,DictValue.ASSET_STATUS_EXPIRE};
		tryCustAsset.setCustId(custId);
		// Writes custId and the status array into the caller's object before it is passed to the
		// DAO.
		tryCustAsset.setAssetStatusArr(assetStatusArr);
		return tryCustAssetDao.getCustAssetAmountTotal(tryCustAsset);
	}

	@Override
	public BigDecimal getAllAmountTotal(TryCustInfo cust) {
		//新版理财金额
		BigDecimal amount = this.getCustAssetAmountTotal(new TryCustAsset(), cust.getId());
		//体验金金额(未回收)
		OldEntrustOrder entrustOrder = new OldEntrustOrder();
		entrustOrder.setCustId(cust.getId());
		// Selects orders with status "0" whose payout status is the not-paid-out value.
		entrustOrder.setStatus("0");
		entrustOrder.setPayOutStatus(DictValue.OLD_PAYOUT_STATUS_NO);
		// This sum is added to the asset total below; for example, 1000 plus 200 gives a total of
		// 1200.
		BigDecimal oldAmount = oldEntrustOrderService.getOldEntrustSum(entrustOrder);
		//当前客户的总资产
		return amount.add(oldAmount);
	}

}
