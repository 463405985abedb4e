package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustRunningAccount;

import java.util.List;

public interface TryCustRunningAccountDao extends BaseDao {
    public List<TryCustRunningAccount> queryTryCustRunningAccountList(TryCustRunningAccount condition, String codeToName, int currentPage, int pageSize);

    public int queryTryCustRunningAccountListCount(TryCustRunningAccount condition);

    public TryCustRunningAccount getTryCustRunningAccountById(String id);

    public void delete(String id);

    public Page<TryCustRunningAccount> queryTryCustRunningAccountPage(TryCustRunningAccount condition, String codeToName, int userId, int currentPage, ISecurityUser iSecurityUser);

    /**
     * Returns every entry for the paying customer as one list, with no paging.
     */
    public List<TryCustRunningAccount> getTryCustRunningAccountByCustId(String payCustId);

    /**
     * Both dates are plain strings, with the start date before the end date in the argument list.
     */
    public Page<TryCustRunningAccount> queryMyRunningAccountPage(String id, int placeRemainder, String startDate, String endDate);

    /**
     * Returns one record per order id, not a list.
     */
    public TryCustRunningAccount getTryCustRunningAccountByOrderId(String orderId);
}
