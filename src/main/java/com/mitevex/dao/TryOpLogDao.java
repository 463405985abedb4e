/*
 * Declares data access for TryOpLog records: condition-based list, count and page queries, plus
 * lookup and delete by id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryOpLog;

import java.util.List;

public interface TryOpLogDao extends BaseDao {
    public List<TryOpLog> queryTryOpLogList(TryOpLog condition, String orderby, int offset, int pageSize);

    public int queryTryOpLogListCount(TryOpLog condition);

    public TryOpLog getTryOpLogById(String id);

    public void delete(String id);

    public Page<TryOpLog> queryTryOpLogPage(TryOpLog condition, String orderby, int offset, int pageSize, ISecurityUser user);
}
