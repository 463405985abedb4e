/*
 * Declares BaseDao-based access for audit work on TryCustLoan rows. It offers a criteria list with
 * sort text, offset and page size, and its count. It also has a Page form that takes the security
 * user, and lookup and delete by id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustLoan;

import java.util.List;

/**
 * Loan audit data access: works on TryCustLoan rows whose check status is 2 or 3.
 */
public interface TryCheckAuditDao extends BaseDao {

	public List<TryCustLoan> queryTryCustLoanList(TryCustLoan tryCustLoan, String orderby, int offset, int pageSize);

	public int queryTryCustLoanListCount(TryCustLoan tryCustLoan);

	public TryCustLoan getTryCustLoanById(String id);

	public void delete(String id);

	public Page<TryCustLoan> queryTryCustLoanPage(TryCustLoan tryCustLoan, String orderby, int offset, int pageSize, ISecurityUser user);
}
