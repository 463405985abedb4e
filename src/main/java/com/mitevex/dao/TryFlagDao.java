/*
 * Declares data access for TryFlag records: condition-based list, count and page queries, id
 * lookup and delete, and a lookup by key.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryFlag;

import java.util.List;

public interface TryFlagDao extends BaseDao {
    public List<TryFlag> queryTryFlagList(TryFlag condition, String orderby, int offset, int pageSize);

    public int queryTryFlagListCount(TryFlag condition);

    public TryFlag getTryFlagById(String id);

    public void delete(String id);

    public Page<TryFlag> queryTryFlagPage(TryFlag condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Returns the whole TryFlag record for the key, not just its value.
     */
    public TryFlag getTryFlagVlaueByKey(String key);
}
