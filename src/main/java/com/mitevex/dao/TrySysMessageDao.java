/*
 * Declares data access for TrySysMessage records: condition-based list, count and page queries, id
 * lookup and delete, plus a per-customer page query.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TrySysMessage;

import java.util.List;

public interface TrySysMessageDao extends BaseDao {
    public List<TrySysMessage> queryTrySysMessageList(TrySysMessage condition, String orderby, int offset, int pageSize);

    public int queryTrySysMessageListCount(TrySysMessage condition);

    public TrySysMessage getTrySysMessageById(String id);

    public void delete(String id);

    public Page<TrySysMessage> queryTrySysMessagePage(TrySysMessage condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Returns pages of TrySysMessage despite its name, and takes type as an untyped Object with
     * offset and size paging.
     */
    public Page<TrySysMessage> queryTryCustMessagePage(String custId, Object type, int offset, int pageSize);
}
