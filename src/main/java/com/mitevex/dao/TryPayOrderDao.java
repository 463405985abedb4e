package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryPayOrder;

import java.util.List;

public interface TryPayOrderDao extends BaseDao {
    public List<TryPayOrder> queryTryPayOrderList(TryPayOrder condition, String codeToName, int currentPage, int pageSize);

    public int queryTryPayOrderListCount(TryPayOrder condition);

    public TryPayOrder getTryPayOrderById(String id);

    public void delete(String id);

    public Page<TryPayOrder> queryTryPayOrderPage(TryPayOrder condition, String codeToName, int userId, int currentPage, ISecurityUser iSecurityUser);

    /**
     * Returns a single pay order for an investNo and id pair; both are strings, so their order
     * matters.
     */
    TryPayOrder getLastPayOrder(String investNo, String id);
}
