/*
 * Declares data access for TryFpRate records: condition-based and unfiltered list queries, count,
 * paging, id lookup, deletes, and a query for the highest rate.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryFpRate;

import java.math.BigDecimal;
import java.util.List;

public interface TryFpRateDao extends BaseDao {
    public List<TryFpRate> queryTryFpRateList(TryFpRate condition, String orderby, int offset, int pageSize);

    public int queryTryFpRateListCount(TryFpRate condition);

    public TryFpRate getTryFpRateById(String id);

    public void delete(String id);

    public Page<TryFpRate> queryTryFpRatePage(TryFpRate condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * No-argument overload of the list query, with no condition or paging.
     */
    public List<TryFpRate> queryTryFpRateList();

    /**
     * Bulk delete narrowed by a condition object rather than a single id.
     */
    public void deleteAll(TryFpRate condition);

    public List<TryFpRate> queryTryFpRateListForShow();

    /**
     * Returns a single BigDecimal rather than a record.
     */
    public BigDecimal getMaxRate();
}
