/*
 * Manages entrust order records through queries, create, update, delete and a one-time payout.
 * Reads go through the order DAO. The page, single-edit and interest queries then fill each
 * returned order with the customer's mobile, login id and real name, looked up by the order's
 * customer id. Each write follows one sequence: build or load the record, set its fields, run the
 * formateDate and checkOldEntrustOrder hooks, then save through the DAO. The payout path also
 * marks the order as paid out and credits the customer account through the order service.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.OldEntrustOrderDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.pojo.OldEntrustOrder;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.OldEntrustOrderService;
import com.mitevex.service.TryOrderService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * OldEntrustOrder业务实现类
 */
@Service("oldEntrustOrderService")
public class OldEntrustOrderServiceImpl extends BaseServiceImpl implements OldEntrustOrderService {

    private Logger logger = Logger.getLogger(OldEntrustOrderServiceImpl.class);

    /**
     * Backs every read and write of the orders themselves.
     */
    @Autowired
    private OldEntrustOrderDao oldEntrustOrderDao;
    
    /**
     * Used only by formateOtherInfo to copy customer display fields onto orders.
     */
    @Autowired
    private TryCustInfoDao tryCustInfoDao;
    
    /**
     * Used only by the payout method, to credit the customer account.
     */
    @Autowired
    private TryOrderService tryOrderService;

    /**
     * Returns the DAO list unchanged, without the customer fields that the page query adds.
     */
    @Override
    public List<OldEntrustOrder> queryOldEntrustOrderList(OldEntrustOrder oldEntrustOrder, String orderby, int offset, int pageSize) {
        logger.debug("进入方法:queryOldEntrustOrderList,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
        List<OldEntrustOrder> list = oldEntrustOrderDao.queryOldEntrustOrderList(oldEntrustOrder, orderby, offset, pageSize);
        logger.debug("结束方法:queryOldEntrustOrderList,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
        return list;
    }

    @Override
    public Page<OldEntrustOrder> queryOldEntrustOrderPage(OldEntrustOrder oldEntrustOrder, String orderby, int offset, int pageSize,ISecurityUser user) {
        logger.debug("进入方法:queryOldEntrustOrderPage,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
        Page<OldEntrustOrder> page = oldEntrustOrderDao.queryOldEntrustOrderPage(oldEntrustOrder, orderby, offset, pageSize,user);
        // A null or empty page is returned as it came; no end-of-method debug line is written on
        // either path.
        if(page==null||page.getData()==null||page.getData().size()==0){
            return page;
        }
        // Rows are changed in place, and each row needs its own customer lookup, so a page of 20
        // rows makes 20 lookups.
        for(OldEntrustOrder d:page.getData()){
            formateDateForEdit(d);
            formateOtherInfo(d);
        }
        return page;
    }

    @Override
    public int queryOldEntrustOrderListCount(OldEntrustOrder oldEntrustOrder) {
        logger.debug("进入方法:queryOldEntrustOrderListCount,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
        // Both debug lines are written before the count query runs, so the end line does not mean
        // the query has finished.
        logger.debug("结束方法:queryOldEntrustOrderListCount,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
        return oldEntrustOrderDao.queryOldEntrustOrderListCount(oldEntrustOrder);
    }

    /**
     * userId is only logged; nothing on the record is set from it.
     */
    @Override
    public void saveOldEntrustOrder(OldEntrustOrder oldEntrustOrder, String userId)
            throws BusinessException {
        logger.debug("进入方法:saveOldEntrustOrder,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",userId:"+userId);
        //检查参数是否为空
        if(oldEntrustOrder == null){
            // A null record raises a plain RuntimeException here, while update raises
            // BusinessException for the same case.
            throw new RuntimeException("记录为空");
        }
        //填充数据信息
        oldEntrustOrder.setId(UUIDUtils.getUUID());
        formateDate(oldEntrustOrder);
        //检查数据是否填写完整
        checkOldEntrustOrder(oldEntrustOrder);
        oldEntrustOrderDao.save(oldEntrustOrder);
        logger.debug("结束方法:saveOldEntrustOrder,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",userId:"+userId);
    }

    /**
     * Called before every save; the shown body only logs and changes no fields.
     */
    private void formateDate(OldEntrustOrder oldEntrustOrder) {
        logger.debug("进入方法:formateDate,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
        if(oldEntrustOrder == null){
            return;
        }
        logger.debug("结束方法:formateDate,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
    }

    
    private void formateDateForEdit(OldEntrustOrder oldEntrustOrder) {
        logger.debug("进入方法:formateDateForEdit,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
        if(oldEntrustOrder == null){
            logger.debug("结束方法:formateDateForEdit,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
            return;
        }
        logger.debug("结束方法:formateDateForEdit,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
    }

    /**
     * Rejects only a null order; every caller has already checked for null, so any order that
     * reaches here passes.
     */
    private void checkOldEntrustOrder(OldEntrustOrder oldEntrustOrder){
        logger.debug("进入方法:checkOldEntrustOrder,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
        if(oldEntrustOrder==null){
            throw new BusinessException("数据为空!");
        }
        logger.debug("结束方法:checkOldEntrustOrder,参数,"+"oldEntrustOrder:"+oldEntrustOrder);
    }

    @Override
    public void updateOldEntrustOrder(OldEntrustOrder oldEntrustOrder, ISecurityUser user) {
        logger.debug("进入方法:updateOldEntrustOrder,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",user:"+user);
        if(oldEntrustOrder == null){
            throw new BusinessException("记录为空");
        }
        // Loads the stored record and overwrites it field by field, so fields not listed below,
        // such as the id, keep their stored values.
        OldEntrustOrder old = getOldEntrustOrderById(oldEntrustOrder.getId());
        if(old == null){
            throw new BusinessException("未找到要修改的记录,id:"+oldEntrustOrder.getId());
        }
        // Each input value replaces the stored value even when it is null; a partial input clears
        // the fields it leaves out.
        old.setCustId(oldEntrustOrder.getCustId());
        old.setGoodsName(oldEntrustOrder.getGoodsName());
        old.setRate(oldEntrustOrder.getRate());
        old.setTerm(oldEntrustOrder.getTerm());
        old.setContractNumber(oldEntrustOrder.getContractNumber());
        old.setAmount(oldEntrustOrder.getAmount());
        old.setEntrustDate(oldEntrustOrder.getEntrustDate());
        old.setStatus(oldEntrustOrder.getStatus());
        old.setPayOutStatus(oldEntrustOrder.getPayOutStatus());
        old.setPayOutAmount(oldEntrustOrder.getPayOutAmount());
        old.setPayOutUserId(oldEntrustOrder.getPayOutUserId());
        old.setPayOutDate(oldEntrustOrder.getPayOutDate());
        old.setPayOutTime(oldEntrustOrder.getPayOutTime());
        old.setRemark(oldEntrustOrder.getRemark());
        old.setCreateUserId(oldEntrustOrder.getCreateUserId());
        formateDate(old);
        checkOldEntrustOrder(old);
        oldEntrustOrderDao.save(old);
        logger.debug("结束方法:updateOldEntrustOrder,参数,"+"oldEntrustOrder:"+oldEntrustOrder+",user:"+user);
    }

    @Override
    public OldEntrustOrder getOldEntrustOrderById(String id) {
        logger.debug("进入方法:getOldEntrustOrderById,参数,"+"id:"+id);
        logger.debug("结束方法:getOldEntrustOrderById,参数,"+"id:"+id);
        // Both debug lines are written before the lookup; a missing id yields whatever the DAO
        // returns, which the callers here treat as null.
        return oldEntrustOrderDao.getOldEntrustOrderById(id);
    }
    
    @Override
    public OldEntrustOrder getOldEntrustOrderForEidtById(String id) {
        logger.debug("进入方法:getOldEntrustOrderForEidtById,参数,"+"id:"+id);
        // For an unknown id, d is null, both helpers return early and null is returned.
        OldEntrustOrder d = getOldEntrustOrderById(id);
        formateDateForEdit(d);
        formateOtherInfo(d);
        logger.debug("结束方法:getOldEntrustOrderForEidtById,参数,"+"id:"+id);
        return d;
    }

    @Override
    public void delete(String id,String userId) {
        // Deletes by id alone; userId is neither logged nor used.
        logger.debug("进入方法:delete,参数,"+"id:"+id);
        logger.debug("结束方法:delete,参数,"+"id:"+id);
        this.oldEntrustOrderDao.delete(id);
    }
    
    private void formateOtherInfo(OldEntrustOrder oldEntrustOrder){
        logger.debug("进入方法:formateOtherInfo,参数,oldEntrustOrder:"+oldEntrustOrder);
        if(oldEntrustOrder == null){
            return;
        }
        // An order whose customer is not found keeps its customer fields unchanged. Neither early
        // return writes the end-of-method log line.
        TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(oldEntrustOrder.getCustId());
        if(cust == null){
            return;
        }
        oldEntrustOrder.setMobile(cust.getMobile());
        oldEntrustOrder.setLoginId(cust.getLoginId());
        oldEntrustOrder.setRealName(cust.getRealName());
        logger.debug("结束方法:formateOtherInfo,参数,oldEntrustOrder:"+oldEntrustOrder);
    }

    @Override
    public OldEntrustOrder updateOldEntrustOrderPayOut(String id, ISecurityUser user) {
        logger.debug("进入方法:updateOldEntrustOrderPayOut,参数,"+"id:"+id+",user:"+user);
        // Only a null id is rejected here; an id with no matching record fails below.
        if(id == null){
            throw new BusinessException("记录为空");
        }
        OldEntrustOrder old = getOldEntrustOrderById(id);
        if(old == null){
            throw new BusinessException("未找到要修改的记录,id:"+id);
        }
        // Stops a second payout of the same order. The message starts with the order id.
        if(DictValue.OLD_PAYOUT_STATUS_YES.equals(old.getPayOutStatus())){
            throw new BusinessException(id+"此订单已转出!");
        }
        old.setPayOutStatus(DictValue.OLD_PAYOUT_STATUS_YES);
        // The whole order amount is paid out. For example, an amount of 1000.00 sets the payout
        // amount to 1000.00, and that same 1000.00 is credited below.
        old.setPayOutAmount(old.getAmount());
        // user must not be null, or this line throws a NullPointerException after the status has
        // already been set on the loaded object.
        old.setPayOutUserId(user.getId());
        // Date and time are stored in two separate fields, both taken from the current clock
        // through DateUtil.
        old.setPayOutDate(DateUtil.getYyyyMMdd());
        old.setPayOutTime(DateUtil.getHHmmss());
        // Any earlier remark is replaced with an empty string on payout.
        old.setRemark("");
        formateDate(old);
        checkOldEntrustOrder(old);
        this.oldEntrustOrderDao.save(old);
        // Credits the customer's account with the payout amount, which is the order's full amount
        // from above. The order id is passed as the reference and "4" as the trade type. This runs
        // only after the order has been saved with its payout fields.
        this.tryOrderService.addAmountToAccount(old.getCustId(), old.getPayOutAmount(), id, DictValue.ACCOUNT_TRADE_TYPE_OLD_PAY_OUT);
        logger.debug("结束方法:updateOldEntrustOrder,参数,"+"id:"+id+",user:"+user);
        return old;
    }

    /**
     * Delegates directly to the DAO with no logging or null handling; the result is whatever the
     * DAO sums for the given filter.
     */
    @Override
    public BigDecimal getOldEntrustSum(OldEntrustOrder entrustOrder) {
        return this.oldEntrustOrderDao.getOldEntrustSum(entrustOrder);
    }

    @Override
    public List<OldEntrustOrder> queryOldEntrustOrderListForInterest(String payOutStatus) {
        logger.debug("进入方法:queryOldEntrustOrderListForInterest,参数,"+"payOutStatus:"+payOutStatus);
        // A null or empty list is returned as it came; otherwise each order gets its customer
        // fields, one lookup per order.
        List<OldEntrustOrder> list = oldEntrustOrderDao.queryOldEntrustOrderListForInterest(payOutStatus);
        if(list!=null&&list.size()>0){
            for(OldEntrustOrder d:list){
                formateOtherInfo(d);
            }
        }
        logger.debug("结束方法:queryOldEntrustOrderListForInterest,参数,"+"payOutStatus:"+payOutStatus);
        return list;
    }
}
