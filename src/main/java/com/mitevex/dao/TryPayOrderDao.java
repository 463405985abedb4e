package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryPayOrder;

import java.util.List;

public interface TryPayOrderDao extends BaseDao {
    public List<TryPayOrder> queryTryPayOrderList(TryPayOrder condition, String orderby, int offset, int pageSize);

    public int queryTryPayOrderListCount(TryPayOrder condition);

    public TryPayOrder getTryPayOrderById(String id);

    public void delete(String id);

    public Page<TryPayOrder> queryTryPayOrderPage(TryPayOrder condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Returns a single pay order for an order id and trans code pair; both are strings, so their
     * order matters.
     */
    TryPayOrder getLastPayOrder(String orderId, String transCode);
}
