/*
 * Keeps the table of allowed customer-type/goods-type pairings and uses it to decide whether a
 * customer may buy a goods type. List, page, count, get and delete calls pass straight through to
 * TryCustTypeGoodsTypeDao. Every save and update first gives the record its id, then runs
 * formateDate and checkTryCustTypeGoodsType, then calls the DAO's save.
 * saveTryCustTypeGoodsTypeSubimt clears the table and rebuilds it from underscore-joined strings.
 * checkGoodsTypeBuy loads the customer through TryCustInfoDao and throws a BusinessException
 * unless a pairing exists for the goods type and the customer's type.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictKeyEnum;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryCustTypeGoodsTypeDao;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustTypeGoodsType;
import com.mitevex.service.TryCustTypeGoodsTypeService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryCustTypeGoodsTypeService")
public class TryCustTypeGoodsTypeServiceImpl extends BaseServiceImpl implements TryCustTypeGoodsTypeService{

	private Logger logger =Logger.getLogger(TryCustTypeGoodsTypeServiceImpl.class);
	
	@Autowired
	private TryCustTypeGoodsTypeDao tryCustTypeGoodsTypeDao;
	
	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	
	public List<TryCustTypeGoodsType> queryTryCustTypeGoodsTypeList(TryCustTypeGoodsType tryCustTypeGoodsType,String orderBy, int offset , int pagesize){
		logger.debug("进入方法:queryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType+",orderby:"+orderBy+",offset:"+offset+",pageSize:"+pagesize);
		List<TryCustTypeGoodsType> list=tryCustTypeGoodsTypeDao.queryTryCustTypeGoodsTypeList(tryCustTypeGoodsType, orderBy, offset, pagesize);
		logger.debug("结束方法:queryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType+",orderby:"+orderBy+",offset:"+offset+",pageSize:"+pagesize);
		return list;
	}
	
	/**
	 * The DAO applies the filter, order, offset, page size and user; each row of a non-empty page
	 * then goes through formateDateForEdit before the page is returned.
	 */
	public Page<TryCustTypeGoodsType> queryTryCustTypeGoodsTypePage(TryCustTypeGoodsType tryCustTypeGoodsType,String orderBy, int offset , int pagesize,ISecurityUser user){
		logger.debug("进入方法:queryTryCustTypeGoodsTypePage,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType+",orderby:"+orderBy+",offset:"+offset+",pageSize:"+pagesize);
		Page<TryCustTypeGoodsType> pageObj=tryCustTypeGoodsTypeDao.queryTryCustTypeGoodsTypePage(tryCustTypeGoodsType, orderBy, offset, pagesize,user);
		// A null page, a page with null data or a page with no rows is returned unchanged.
		if(pageObj!=null && pageObj.getData()!=null && pageObj.getData().size()!=0){
			for(TryCustTypeGoodsType d:pageObj.getData()){
				formateDateForEdit(d);
			}
		}
		return pageObj;
	}
	
	public int queryTryCustTypeGoodsTypeListCount(TryCustTypeGoodsType tryCustTypeGoodsType){
		logger.debug("进入方法:queryTryCustTypeGoodsTypeListCount,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
		logger.debug("结束方法:queryTryCustTypeGoodsTypeListCount,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
		// Takes the same filter object as the list query, so a caller can pair this count with a
		// page from queryTryCustTypeGoodsTypeList.
		return tryCustTypeGoodsTypeDao.queryTryCustTypeGoodsTypeListCount(tryCustTypeGoodsType);
	}
	
	
	/**
	 * A null record throws a plain RuntimeException, not a BusinessException. userId is only
	 * logged.
	 */
	public void saveTryCustTypeGoodsType(TryCustTypeGoodsType t,String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustTypeGoodsType,参数,tryCustTypeGoodsType:"+t+",userId:"+userId);
		if(t==null){
			throw new RuntimeException("记录为空");
		}
		// Any id the caller set is replaced with a new UUID. The id is set before formatting and
		// checking, so both steps see the record as it will be stored.
		t.setId(UUIDUtils.getUUID());
		formateDate(t);
		checkTryCustTypeGoodsType(t);
		
		tryCustTypeGoodsTypeDao.save(t);
		logger.debug("结束方法:saveTryCustTypeGoodsType,参数,tryCustTypeGoodsType:"+t+",userId:"+userId);
	}
	
	/**
	 * Returns at once on null; otherwise it only writes its two debug lines.
	 */
	private void formateDate(TryCustTypeGoodsType tryCustTypeGoodsType){
		logger.debug("进入方法:formateDate,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
		if(tryCustTypeGoodsType == null ){
			return;
		}
		
		
		
		logger.debug("结束方法:formateDate,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
	}
	private void formateDateForEdit(TryCustTypeGoodsType tryCustTypeGoodsType){
		logger.debug("进入方法:formateDateForEdit,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
		if(tryCustTypeGoodsType == null ){
			logger.debug("结束方法:formateDateForEdit,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
			return;
		}
		
		
		
		logger.debug("结束方法:formateDateForEdit,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
	}
	/**
	 * Throws BusinessException on null. In the save paths a null record has already been rejected,
	 * so this check passes there.
	 */
	private void  checkTryCustTypeGoodsType(TryCustTypeGoodsType tryCustTypeGoodsType){
		logger.debug("进入方法:checkTryCustTypeGoodsType,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
		if(tryCustTypeGoodsType == null ){
			throw new BusinessException("数据为空!");
		}
		
		
		
		logger.debug("结束方法:checkTryCustTypeGoodsType,参数,tryCustTypeGoodsType:"+tryCustTypeGoodsType);
	}
	/**
	 * Loads the stored record by t's id and copies only custType and goodsType onto it, so every
	 * other stored field is kept. user is only logged.
	 */
	public void updateTryCustTypeGoodsType(TryCustTypeGoodsType t,ISecurityUser user){
		logger.debug("进入方法:updateTryCustTypeGoodsType,参数,tryCustTypeGoodsType:"+t+",user:"+user);
		if(t==null){
			throw new BusinessException("记录为空");
		}
		TryCustTypeGoodsType old=this.getTryCustTypeGoodsTypeById(t.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:"+t.getId());
		}
		
		old.setCustType(t.getCustType());
		old.setGoodsType(t.getGoodsType());
		
		formateDate(old);
		checkTryCustTypeGoodsType(old);
		
		// The loaded record is saved, so the row keeps its existing id rather than getting a new
		// UUID.
		tryCustTypeGoodsTypeDao.save(old);
		logger.debug("结束方法:updateTryCustTypeGoodsType,参数,tryCustTypeGoodsType:"+t+",user:"+user);
	}
	public TryCustTypeGoodsType getTryCustTypeGoodsTypeById(String id){
		logger.debug("进入方法:getTryCustTypeGoodsTypeById,参数,id:"+id);
		logger.debug("结束方法:getTryCustTypeGoodsTypeById,参数,id:"+id);
		return tryCustTypeGoodsTypeDao.getTryCustTypeGoodsTypeById(id);
	}
	
	/**
	 * A missing record comes back as null, because formateDateForEdit returns early on null.
	 */
	public TryCustTypeGoodsType getTryCustTypeGoodsTypeForEidtById(String id){
		logger.debug("进入方法:getTryCustTypeGoodsTypeForEidtById,参数,id:"+id);
		TryCustTypeGoodsType d=getTryCustTypeGoodsTypeById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryCustTypeGoodsTypeForEidtById,参数,id:"+id);
		return d;
	}

	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		tryCustTypeGoodsTypeDao.delete(id);
	}
	
	
	public void deleteAll(){
		logger.debug("进入方法:deleteAll,无参数");
		logger.debug("结束方法:deleteAll,无参数");
		tryCustTypeGoodsTypeDao.deleteAll();
	}

	@Override
	public void saveTryCustTypeGoodsTypeSubimt(String[] productKey, String userId) throws BusinessException {
		logger.debug("进入方法:tryCustTypeGoodsTypeSubimt,参数,productKey:"+productKey);
		deleteAll();
		if(productKey.length>0){
			String[] thisPro;
			for(int i=0;i<productKey.length;i++){
				thisPro=productKey[i].split("_");
				saveTryCustTypeGoodsType(new TryCustTypeGoodsType(null, thisPro[0], thisPro[1]), userId);
			}
		}
		logger.debug("结束方法:tryCustTypeGoodsTypeSubimt,参数,productKey:"+productKey);
	}



	@Override
	public void checkGoodsTypeBuy(String goodsType, String custId) {
		logger.debug("进入方法:isGoodsTypeBuy,参数,goodsType:");
		if(!StringUtils.isEmpty(goodsType)&&!StringUtils.isEmpty(custId)){
			TryCustInfo custInfo=tryCustInfoDao.getTryCustInfoById(custId);
			if(custInfo!=null && !StringUtils.isEmpty(custInfo.getCustType())){
				// Both dictionary texts are used only in the refusal message, which names the
				// customer type and goods type by their display text rather than their codes.
				String goodsTypeName=Dict.getSystemDictText(DictKeyEnum.GOODS_TYPE.getDictKey(), goodsType);
				String custTypeName=Dict.getSystemDictText(DictKeyEnum.CUST_TYPE.getDictKey(), custInfo.getCustType());
				// The goods type goes first and the customer's type second. A null result means no
				// pairing row, so the purchase is refused.
				TryCustTypeGoodsType t=tryCustTypeGoodsTypeDao.isTryCustTypeGoodsTypeExist(goodsType, custInfo.getCustType());
				if(t==null){
					throw new BusinessException(custTypeName+"不能购买"+goodsTypeName+"产品.");
				}
				logger.debug("结束方法:isGoodsTypeBuy,参数,goodsType:");
			}else{
				throw new BusinessException("客户信息不全,不能购买指定产品.");
			}
		}else{
			throw new BusinessException("参数不全!");
		}
		
	}
	
	
}
