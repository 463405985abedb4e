/*
 * Serves payment-order records through TryPayOrderDao and keeps the linked TryOrder's payment
 * fields in step with them. Paged queries and edit reads pass results through formateDateForEdit,
 * and writes go through formateDate and checkTryPayOrder, but in this class both formatting
 * helpers only log and leave the record as it is. saveTryPayOrder inserts with a fresh UUID,
 * updateTryPayOrder copies four fields onto the stored record, and saveOrUpdatePayOrder writes the
 * payment order first and then copies its serial number, status, description and time onto the
 * order it names.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryOrderDao;
import com.mitevex.dao.TryPayOrderDao;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;
import com.mitevex.service.TryPayOrderService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 支付订单Service实现类
 *
 */
@Service("tryPayOrderService")
public class TryPayOrderServiceImpl extends BaseServiceImpl implements TryPayOrderService {

    private Logger logger = Logger.getLogger(TryPayOrderServiceImpl.class);

    @Autowired
    private TryPayOrderDao tryPayOrderDao;

    /**
     * Order DAO, used only by saveOrUpdatePayOrder to mirror payment results onto the order.
     */
    @Autowired
    private TryOrderDao orderDao;

    /**
     * Unlike queryTryPayOrderPage, rows are returned without passing through formateDateForEdit.
     */
    @Override
    public List<TryPayOrder> queryTryPayOrderList(TryPayOrder tryPayOrder, String orderby, int offset, int pageSize) {
        logger.debug("进入方法:queryTryPayOrderList,参数,tryPayOrder:"
                + tryPayOrder + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
                + pageSize);
        List<TryPayOrder> list = tryPayOrderDao.queryTryPayOrderList(tryPayOrder, orderby, offset, pageSize);
        logger.debug("结束方法:queryTryPayOrderList,参数,tryPayOrder:"
                + tryPayOrder + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
                + pageSize);
        return list;
    }

    @Override
    public Page<TryPayOrder> queryTryPayOrderPage(TryPayOrder tryPayOrder, String orderby, int offset, int pageSize,ISecurityUser user) {
        logger.debug("进入方法:queryTryPayOrderPage,参数,tryPayOrder:"
                + tryPayOrder + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
                + pageSize);
        Page<TryPayOrder> page = tryPayOrderDao.queryTryPayOrderPage(tryPayOrder, orderby, offset, pageSize,user);
        // A null page or one without rows is handed back unchanged.
        if(page==null || page.getData() == null || page.getData().size() == 0){
            return page;
        }

        for(TryPayOrder data:page.getData()){
            formateDateForEdit(data);
        }

        return page;
    }

    @Override
    public int queryTryPayOrderListCount(TryPayOrder tryPayOrder) {
        logger.debug("进入方法:queryTryPayOrderListCount,参数,tryPayOrder:" + tryPayOrder);
        logger.debug("结束方法:queryTryPayOrderListCount,参数,tryPayOrder:" + tryPayOrder);
        return tryPayOrderDao.queryTryPayOrderListCount(tryPayOrder);
    }

    @Override
    public void saveTryPayOrder(TryPayOrder tryPayOrder, String userId) throws BusinessException {
        logger.debug("进入方法:saveTryPayOrder,参数,tryPayOrder:" + tryPayOrder + ",userId:" + userId);
        if (tryPayOrder == null) {
            throw new RuntimeException("记录为空");
        }
        // Any incoming id is overwritten with a new UUID, so callers cannot pick the key.
        tryPayOrder.setId(UUIDUtils.getUUID());
        formateDate(tryPayOrder);
        checkTryPayOrder(tryPayOrder);
        tryPayOrderDao.save(tryPayOrder);
        logger.debug("结束方法:saveTryPayOrder,参数,tryPayOrder:" + tryPayOrder + ",userId:" + userId);
    }

    /**
     * Changes no field; saves and updates still call it before checkTryPayOrder.
     */
    private void formateDate(TryPayOrder tryPayOrder) {
        logger.debug("进入方法:formateDate,参数,tryPayOrder:" + tryPayOrder);
        if(tryPayOrder == null){
            return;
        }
        logger.debug("结束方法:formateDate,参数,tryPayOrder:" + tryPayOrder);
    }

    private void formateDateForEdit(TryPayOrder tryPayOrder) {
        logger.debug("进入方法:formateDateForEdit,参数,tryPayOrder:" + tryPayOrder);
        if(tryPayOrder == null){
            logger.debug("结束方法:formateDateForEdit,参数,tryPayOrder:" + tryPayOrder);
            return;
        }

        logger.debug("结束方法:formateDateForEdit,参数,tryPayOrder:" + tryPayOrder);
    }

    /**
     * 检查数据的正确性
     */
    private void checkTryPayOrder(TryPayOrder tryPayOrder) {
        logger.debug("进入方法:checkTryPayOrder,参数,tryPayOrder:" + tryPayOrder);
        if(tryPayOrder == null){
            throw new BusinessException("数据为空!");
        }
        logger.debug("结束方法:checkTryPayOrder,参数,tryPayOrder:" + tryPayOrder);
    }

    @Override
    public void updateTryPayOrder(TryPayOrder tryPayOrder, ISecurityUser user) {
        logger.debug("进入方法:updateTryPayOrder,参数,tryPayOrder:" + tryPayOrder + ",user:" + user);
        if (tryPayOrder == null) {
            throw new BusinessException("记录为空");
        }
        // Changes apply to the stored record: only orderId, payOrderId, payStatus and createUserId
        // are taken from the input, while fields such as payDesc, createDate and createTime keep
        // their stored values.
        TryPayOrder old = getTryPayOrderById(tryPayOrder.getId());

        if (old == null) {
            throw new BusinessException("未找到要修改的记录,id:" + tryPayOrder.getId());
        }
        //修改部分字段
		//设置订单Id
		old.setOrderId(tryPayOrder.getOrderId());
		//支付流水号
		old.setPayOrderId(tryPayOrder.getPayOrderId());
		//支付状态
		old.setPayStatus(tryPayOrder.getPayStatus());
		//设置创建者
		old.setCreateUserId(tryPayOrder.getCreateUserId());
        formateDate(old);
        checkTryPayOrder(old);
        tryPayOrderDao.save(old);
        logger.debug("结束方法:updateTryPayOrder,参数,tryPayOrder:" + tryPayOrder + ",user:" + user);
    }

    @Override
    public TryPayOrder getTryPayOrderById(String id) {
        logger.debug("进入方法:getTryPayOrderById,参数,id:" + id);
        logger.debug("结束方法:getTryPayOrderById,参数,id:" + id);
        return tryPayOrderDao.getTryPayOrderById(id);
    }

    @Override
    public TryPayOrder getTryPayOrderForEidtById(String id) {
        logger.debug("进入方法:getTryPayOrderForEidtById,参数,id:" + id);
        // An unknown id yields null, since formateDateForEdit returns early on null.
        TryPayOrder d  =  getTryPayOrderById(id);
        formateDateForEdit(d);

        logger.debug("结束方法:getTryPayOrderForEidtById,参数,id:" + id);
        return d;
    }

    @Override
    public void delete(String id,String userId) {
        logger.debug("进入方法:delete,参数,id:" + id);
        logger.debug("结束方法:delete,参数,id:" + id);
        tryPayOrderDao.delete(id);
    }
    /**
     * 保存/更新支付订单及订单资料
     */
    @Override
    public void saveOrUpdatePayOrder(TryPayOrder payOrder){
        if(payOrder==null){
            throw new BusinessException("支付订单为空");
        }
        // The payment order is written before the order is looked up, so a missing order raises
        // after this write has been issued; unlike saveTryPayOrder, no new id is assigned here.
        tryPayOrderDao.saveOrUpdate(payOrder);

        // The order is found by the orderId carried on the payment order and must already exist.
        TryOrder order = orderDao.getTryOrderById(payOrder.getOrderId());
        if(order == null){
            throw new BusinessException("订单为空,orderId:"+payOrder.getOrderId());
        }
        //更新订单资料
        order.setPayOrderId(payOrder.getPayOrderId());
        order.setPayStatus(payOrder.getPayStatus());
        order.setPayDesc(payOrder.getPayDesc());
        // The leading empty string forces text concatenation of createDate and createTime with no
        // separator: date X and time Y give XY, and a null part is appended as the text null.
        order.setPayTime(""+payOrder.getCreateDate()+payOrder.getCreateTime());
        orderDao.update(order);
    }

    /**
     * 查询最新的同种类型的支付订单
     */
    @Override
    public TryPayOrder getLastPayOrder(String orderId,String  transCode){
        // Both filters go straight to the DAO, which decides what counts as the latest record.
        return tryPayOrderDao.getLastPayOrder(orderId,transCode);
    }
}
