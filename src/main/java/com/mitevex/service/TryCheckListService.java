/*
 * Declares operations on TryCheckList records: sorted, paged reads with a count, lookups by id,
 * save and delete with a user id, and update with an operator. The single-record lookup by busId
 * also takes a loan check status alongside the busId and checkListType.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCheckList;

import java.util.List;

public interface TryCheckListService extends BaseService{

    List<TryCheckList> queryTryCheckListList(TryCheckList query, String orderby, int offset, int pageSize);

    Page<TryCheckList> queryTryCheckListPage(TryCheckList query, String orderby, int offset, int pageSize, ISecurityUser oper);

    int queryTryCheckListListCount(TryCheckList query);

    TryCheckList getTryCheckListById(String id);

    TryCheckList getTryCheckListForEidtById(String id);

    void saveTryCheckList(TryCheckList tryCheckList, String userId);

    void updateTryCheckList(TryCheckList tryCheckList, ISecurityUser oper);

    void delete(String id, String userId);

    /**
     * Looks up a single record by busId and checkListType.
     */
    TryCheckList getTryCheckListByBusId(String busId, String loanCheckStatus, String checkListType);
}
