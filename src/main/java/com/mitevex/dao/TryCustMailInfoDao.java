/*
 * Declares data access for TryCustMailInfo records: list, count and page queries filtered by a
 * condition object, plus lookup and delete by id and a lookup by key.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustMailInfo;

import java.util.List;

public interface TryCustMailInfoDao extends BaseDao {
    public List<TryCustMailInfo> queryTryCustMailInfoList(TryCustMailInfo condition, String orderby, int offset, int pageSize);

    /**
     * Takes only the condition, with no offset or page size.
     */
    public int queryTryCustMailInfoListCount(TryCustMailInfo condition);

    public TryCustMailInfo getTryCustMailInfoById(String id);

    public void delete(String id);

    public Page<TryCustMailInfo> queryTryCustMailInfoPage(TryCustMailInfo condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Returns one record for a key, not a list.
     */
    public TryCustMailInfo getTryCustMailInfoByKey(String key);

}
