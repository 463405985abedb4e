/*
 * Declares operations on TryBatch records: sorted, paged reads with a count, lookups by id, save
 * and delete with a user id, and update with an operator.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryBatch;

import java.util.List;

public interface TryBatchService extends BaseService{

    List<TryBatch> queryTryBatchList(TryBatch query, String orderby, int offset, int pageSize);

    Page<TryBatch> queryTryBatchPage(TryBatch query, String orderby, int offset, int pageSize, ISecurityUser oper);

    int queryTryBatchListCount(TryBatch query);

    TryBatch getTryBatchById(String id);

    TryBatch getTryBatchForEidtById(String id);

    void saveTryBatch(TryBatch tryBatch, String userId);

    void updateTryBatch(TryBatch tryBatch, ISecurityUser oper);

    void delete(String id, String userId);

    /**
     * Returns a single TryBatch for a batch key, not a list.
     */
    TryBatch getLastBatchByKey(String batchKey);
}
