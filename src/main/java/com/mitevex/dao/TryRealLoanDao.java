/*
 * Declares data access for TryRealLoan records: list, count and page queries driven by a condition
 * object, plus lookup and delete by id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryRealLoan;

import java.util.List;

public interface TryRealLoanDao extends BaseDao {
    public List<TryRealLoan> queryTryRealLoanList(TryRealLoan condition, String orderby, int offset, int pageSize);

    public int queryTryRealLoanListCount(TryRealLoan condition);

    public TryRealLoan getTryRealLoanById(String id);

    public void delete(String id);

    public Page<TryRealLoan> queryTryRealLoanPage(TryRealLoan condition, String orderby, int offset, int pageSize, ISecurityUser user);
}
