/*
 * Declares the contract for TryCustLoan records on top of BaseService. It offers the same paged
 * list, count, get, save, update and audit shape as its sibling services, plus submit and status
 * methods keyed by a String custId.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustLoan;

import java.util.List;

public interface TryCustLoanService extends BaseService
{

    List<TryCustLoan> queryTryCustLoanList(TryCustLoan tryCustLoan, String orderBy, int offset, int pageSize);

    Page<TryCustLoan> queryTryCustLoanPage(TryCustLoan tryCustLoan, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryCustLoanListCount(TryCustLoan tryCustLoan);

    TryCustLoan getTryCustLoanById(String id);

    TryCustLoan getTryCustLoanForEidtById(String id);

    void saveTryCustLoan(TryCustLoan tryCustLoan, String userId);

    void updateTryCustLoan(TryCustLoan tryCustLoan, ISecurityUser securityUser);

    /**
     * Takes the acting user's id as well as the record id, unlike the one-argument delete in most
     * sibling services.
     */
    void delete(String id, String userId);

    void saveAudit(String id, ISecurityUser user, String auditStatus, String auditRemark);

    /**
     * Both submit forms take the same TryCustLoan and custId and return a String. The FP suffix is
     * the only difference between the two signatures.
     */
    String saveTryCustLoanSubmit(TryCustLoan tryCustLoan, String custId);

    String saveTryCustLoanSubmitFP(TryCustLoan tryCustLoan, String custId);

    /**
     * Returns a boxed Boolean, so any caller that unboxes it needs a non-null result.
     */
    Boolean checkStatusByCustId(String custId);

    /**
     * Takes an int pageIndex in place of offset and pageSize. dateBegin and dateEnd are adjacent
     * Strings. Declares BusinessException.
     */
    Page<TryCustLoan> queryMyTryCustLoan(TryCustInfo tryCustInfo, String status, int pageIndex, String dateBegin, String dateEnd)
            throws BusinessException;

}
