/*
 * Declares the data-access operations for TryCustLoan records on top of BaseDao, where one
 * condition object drives the list, count and page queries and single-key methods look up or
 * delete one record.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustLoan;

import java.util.List;

public interface TryCustLoanDao extends BaseDao {
    public List<TryCustLoan> queryTryCustLoanList(TryCustLoan condition, String orderby, int offset, int pageSize);

    public int queryTryCustLoanListCount(TryCustLoan condition);

    public TryCustLoan getTryCustLoanById(String id);

    public void delete(String id);

    /**
     * Unlike the list query, this one also takes the current security user and returns a Page
     * instead of a bare list.
     */
    public Page<TryCustLoan> queryTryCustLoanPage(TryCustLoan condition, String orderby, int offset, int pageSize, ISecurityUser user);

    public List<TryCustLoan> queryTryCustLoanListByCustId(String loanCustId);

    /**
     * Check status and both date bounds are all passed as plain strings.
     */
    public Page<TryCustLoan> queryMyLoanPage(String custId, String checkStatus, int pageNumber, String beginDate, String endDate);
}
