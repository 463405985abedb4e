/*
 * Declares audit operations that work on TryCustLoan records: sorted, paged reads with a count,
 * lookups by id, and save, update and delete. saveAudit takes the record id, the operator and a
 * status string.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustLoan;

import java.util.List;

public interface TryCheckAuditService extends BaseService{

    List<TryCustLoan> queryTryCheckAuditList(TryCustLoan query, String orderby, int offset, int pageSize);

    Page<TryCustLoan> queryTryCheckAuditPage(TryCustLoan query, String orderby, int offset, int pageSize, ISecurityUser oper);

    int queryTryCheckAuditListCount(TryCustLoan query);

    TryCustLoan getTryCustLoanById(String id);

    TryCustLoan getTryCustLoanForEidtById(String id);

    void saveTryCustLoan(TryCustLoan tryCustLoan, String userId);

    void updateTryCustLoan(TryCustLoan tryCustLoan, ISecurityUser oper);

    void delete(String id);

    void saveAudit(String id, ISecurityUser oper, String status);
}
