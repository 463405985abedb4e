/*
 * Declares TryBatch data access over BaseDao: a criteria-object list with sort text, offset and
 * page size, its count, a Page form taking the security user, lookup and delete by id, and a
 * lookup by batchKey.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryBatch;
import java.util.List;

public interface TryBatchDao extends BaseDao {

	public List<TryBatch> queryTryBatchList(TryBatch tryBatch, String orderby, int offset, int pageSize);

	public int queryTryBatchListCount(TryBatch tryBatch);

	public TryBatch getTryBatchById(String id);

	public void delete(String id);

	public Page<TryBatch> queryTryBatchPage(TryBatch tryBatch, String orderby, int offset, int pageSize, ISecurityUser user);

	public TryBatch getLastBatchByKey(String batchKey);
}
