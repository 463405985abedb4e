/*
 * Declares data access for TryCustRunningAccount entries: condition-based list, count and page
 * queries, id lookup and delete, plus per-customer and per-order lookups.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustRunningAccount;

import java.util.List;

public interface TryCustRunningAccountDao extends BaseDao {
    public List<TryCustRunningAccount> queryTryCustRunningAccountList(TryCustRunningAccount condition, String orderby, int offset, int pageSize);

    public int queryTryCustRunningAccountListCount(TryCustRunningAccount condition);

    public TryCustRunningAccount getTryCustRunningAccountById(String id);

    public void delete(String id);

    public Page<TryCustRunningAccount> queryTryCustRunningAccountPage(TryCustRunningAccount condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Returns every entry for the customer as one list, with no paging.
     */
    public List<TryCustRunningAccount> getTryCustRunningAccountByCustId(String custId);

    /**
     * Pages by page number rather than by offset and size, and takes the date bounds as plain
     * strings.
     */
    public Page<TryCustRunningAccount> queryMyRunningAccountPage(String custId, int pageNumber, String beginDate, String endDate);

    /**
     * Returns a single entry for an order id, not a list.
     */
    public TryCustRunningAccount getTryCustRunningAccountByOrderId(String orderId);
}
