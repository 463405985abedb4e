/*
 * Declares operations on TryArticleAssort records: filtered, sorted and paged reads with a
 * matching count, lookups by id or by type, and checkType, which takes a record and returns
 * nothing. Saving and deleting take the acting user's id, and updating takes the operator.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryArticleAssort;

import java.util.List;

public interface TryArticleAssortService extends BaseService{

    List<TryArticleAssort> queryTryArticleAssortList(TryArticleAssort query, String orderby, int offset, int pageSize);

    Page<TryArticleAssort> queryTryArticleAssortPage(TryArticleAssort query, String orderby, int offset, int pageSize, ISecurityUser oper);

    int queryTryArticleAssortListCount(TryArticleAssort query);

    TryArticleAssort getTryArticleAssortById(String id);

    TryArticleAssort getTryArticleAssortForEidtById(String id);

    void saveTryArticleAssort(TryArticleAssort tryArticleAssort, String userId);

    void updateTryArticleAssort(TryArticleAssort tryArticleAssort, ISecurityUser oper);

    void delete(String id, String userId);

    /**
     * A no-argument overload of the paged list query, separate from queryTryArticleAssortListAll.
     */
    List<TryArticleAssort> queryTryArticleAssortList();

    TryArticleAssort getTryArticleAssortByType(String type);

    List<TryArticleAssort> queryTryArticleAssortListAll();

    void checkType(TryArticleAssort tryArticleAssort);
}
