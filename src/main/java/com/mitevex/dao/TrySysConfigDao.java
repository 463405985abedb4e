/*
 * Declares data access for TrySysConfig records: condition-based list, count and page queries, id
 * lookup and delete, and lookups by name and key.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TrySysConfig;

import java.util.List;

public interface TrySysConfigDao extends BaseDao {
    public List<TrySysConfig> queryTrySysConfigList(TrySysConfig condition, String orderby, int offset, int pageSize);

    public int queryTrySysConfigListCount(TrySysConfig condition);

    public TrySysConfig getTrySysConfigById(String id);

    public void delete(String id);

    public Page<TrySysConfig> queryTrySysConfigPage(TrySysConfig condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Returns only key strings for a name, not whole records.
     */
    public List<String> getKeyByName(String name);

    /**
     * Returns one record for the key, while queryByKey below returns a list for the same kind of
     * key.
     */
    public TrySysConfig getTrySysConfigByKey(String key);

    public List<TrySysConfig> queryByKey(String key);

}
