/*
 * Declares operations on TryCustAccount records: sorted, paged reads with a count, lookups by id
 * or by customer id, save with a user id, update with an operator, and delete by id.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustAccount;

import java.util.List;

public interface TryCustAccountService extends BaseService{

    List<TryCustAccount> queryTryCustAccountList(TryCustAccount query, String orderby, int offset, int pageSize);

    Page<TryCustAccount> queryTryCustAccountPage(TryCustAccount query, String orderby, int offset, int pageSize, ISecurityUser oper);

    int queryTryCustAccountListCount(TryCustAccount query);

    TryCustAccount getTryCustAccountById(String id);

    TryCustAccount getTryCustAccountForEidtById(String id);

    void saveTryCustAccount(TryCustAccount tryCustAccount, String userId);

    void updateTryCustAccount(TryCustAccount tryCustAccount, ISecurityUser oper);

    void delete(String id);

    TryCustAccount getTryCustAccountByCustId(String custId);

    /**
     * Takes only a customer id and returns nothing, unlike saveTryCustAccount, which takes a full
     * record and a user id.
     */
    void createTryCustAccount(String custId);
}
