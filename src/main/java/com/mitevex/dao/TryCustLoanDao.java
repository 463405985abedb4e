package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustLoan;

import java.util.List;

/**
 * TryCustLoan data access on top of BaseDao.
 */
public interface TryCustLoanDao extends BaseDao {
    public List<TryCustLoan> queryTryCustLoanList(TryCustLoan condition, String codeToName, int currentPage, int pageSize);

    public int queryTryCustLoanListCount(TryCustLoan condition);

    public TryCustLoan getTryCustLoanById(String id);

    public void delete(String id);

    /**
     * Takes a current page but, unlike the list query above, no page size.
     */
    public Page<TryCustLoan> queryTryCustLoanPage(TryCustLoan condition, String codeToName, int userId, int currentPage, ISecurityUser iSecurityUser);

    public List<TryCustLoan> queryTryCustLoanListByCustId(String loanCustId);

    /**
     * Sort order, status and creation date are all passed as plain strings.
     */
    public Page<TryCustLoan> queryMyLoanPage(String id, String orderBy, int placeRemainder, String orderStatus, String createDate);
}
