package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.OldEntrustOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Every write operation here takes either a user id or an operator.
 */
public interface OldEntrustOrderService extends BaseService{


    /**
     * orderby is passed alongside the query object.
     */
    List<OldEntrustOrder> queryOldEntrustOrderList(OldEntrustOrder query, String orderby, int offset, int pageSize);

    Page<OldEntrustOrder> queryOldEntrustOrderPage(OldEntrustOrder query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * Takes no orderby, unlike the list and page queries.
     */
    int queryOldEntrustOrderListCount(OldEntrustOrder query);

    OldEntrustOrder getOldEntrustOrderById(String id);

    OldEntrustOrder getOldEntrustOrderForEidtById(String id);

    /**
     * Saving and deleting both take the id of the acting user.
     */
    void saveOldEntrustOrder(OldEntrustOrder oldEntrustOrder, String userId);

    /**
     * Update takes the operator instead of a user id.
     */
    void updateOldEntrustOrder(OldEntrustOrder oldEntrustOrder, ISecurityUser oper);

    void delete(String id, String userId);

    /**
     * 老委托单兑付
     * @param id
     * @param oper
     * @return OldEntrustOrder
     */
    OldEntrustOrder updateOldEntrustOrderPayOut(String id, ISecurityUser oper);

    /**
     * 查询老委托单本金总额
     * @param query
     * @return BigDecimal
     */
    BigDecimal getOldEntrustSum(OldEntrustOrder query);

    /**
     * 查询客户用于计息的老订单
     * @param payOutStatus
     */
    List<OldEntrustOrder> queryOldEntrustOrderListForInterest(String payOutStatus);
}
