package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryStackErrorInfo;

import java.util.List;

/**
 * TryStackErrorInfo data access with only the generic query, count, lookup, delete and page
 * methods.
 */
public interface TryStackErrorInfoDao extends BaseDao {
    public List<TryStackErrorInfo> queryTryStackErrorInfoList(TryStackErrorInfo condition, String codeToName, int currentPage, int pageSize);

    public int queryTryStackErrorInfoListCount(TryStackErrorInfo condition);

    public TryStackErrorInfo getTryStackErrorInfoById(String id);

    public void delete(String id);

    /**
     * Page size is not a parameter here.
     */
    public Page<TryStackErrorInfo> queryTryStackErrorInfoPage(TryStackErrorInfo condition, String codeToName, int userId, int currentPage, ISecurityUser iSecurityUser);
}
