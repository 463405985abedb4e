/*
 * Declares the contract for TryCustRunningAccount records on top of BaseService. Alongside the
 * shared paged list, count, get, save, update and delete methods, it adds a method that writes an
 * entry from separate order, customer, trade-type and BigDecimal amount values. It also has a
 * date-ranged personal page query and a lookup by orderId.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustRunningAccount;

import java.math.BigDecimal;
import java.util.List;

public interface TryCustRunningAccountService extends BaseService
{

    List<TryCustRunningAccount> queryTryCustRunningAccountList(TryCustRunningAccount tryCustRunningAccount, String orderBy, int offset, int pageSize);

    /**
     * Takes the list query's arguments plus the ISecurityUser, and returns a Page.
     */
    Page<TryCustRunningAccount> queryTryCustRunningAccountPage(TryCustRunningAccount tryCustRunningAccount, String orderBy, int offset, int pageSize,
            ISecurityUser securityUser);

    int queryTryCustRunningAccountListCount(TryCustRunningAccount tryCustRunningAccount);

    TryCustRunningAccount getTryCustRunningAccountById(String id);

    TryCustRunningAccount getTryCustRunningAccountForEidtById(String id);

    void saveTryCustRunningAccount(TryCustRunningAccount tryCustRunningAccount, String userId);

    void updateTryCustRunningAccount(TryCustRunningAccount tryCustRunningAccount, ISecurityUser securityUser);

    void delete(String id, String userId);

    /**
     * orderId, flag, custId and tradeType are four adjacent Strings, so a swapped argument still
     * compiles. Check the order at each call. The amount is a BigDecimal.
     */
    void saveRunningAccount(String orderId, String flag, String custId, String tradeType, BigDecimal amount);

    /**
     * Takes an int pageIndex in place of offset and pageSize. startDate and endDate are adjacent
     * Strings, so check their order at each call.
     */
    Page<TryCustRunningAccount> queryMyRunningAccount(TryCustInfo tryCustInfo, int pageIndex, String startDate, String endDate);

    /**
     * Returns a single TryCustRunningAccount for one orderId.
     */
    TryCustRunningAccount getTryCustRunningAccountByOrderId(String orderId);

    /**
     * Takes a TryCustRunningAccount and returns void.
     */
    void queryOrderPagePerson(TryCustRunningAccount tryCustRunningAccount);

}
