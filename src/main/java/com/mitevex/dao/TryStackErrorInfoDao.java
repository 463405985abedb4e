/*
 * Declares data access for TryStackErrorInfo records: list, count and page queries filtered by a
 * condition object, plus single-record lookup and delete by id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryStackErrorInfo;

import java.util.List;

public interface TryStackErrorInfoDao extends BaseDao {
    public List<TryStackErrorInfo> queryTryStackErrorInfoList(TryStackErrorInfo condition, String orderby, int offset, int pageSize);

    public int queryTryStackErrorInfoListCount(TryStackErrorInfo condition);

    public TryStackErrorInfo getTryStackErrorInfoById(String id);

    public void delete(String id);

    public Page<TryStackErrorInfo> queryTryStackErrorInfoPage(TryStackErrorInfo condition, String orderby, int offset, int pageSize, ISecurityUser user);
}
