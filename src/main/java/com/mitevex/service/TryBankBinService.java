/*
 * Declares operations on TryBankBin records: sorted, paged reads with a count, and lookups by id
 * or by card number. Saving and deleting take the acting user's id, and updating takes the
 * operator. checkBankNum takes a card number and returns nothing.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryBankBin;

import java.util.List;

public interface TryBankBinService extends BaseService{

    List<TryBankBin> queryTryBankBinList(TryBankBin query, String orderby, int offset, int pageSize);

    Page<TryBankBin> queryTryBankBinPage(TryBankBin query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * Takes no orderby, unlike the list and page queries.
     */
    int queryTryBankBinListCount(TryBankBin query);

    TryBankBin getTryBankBinById(String id);

    TryBankBin getTryBankBinForEidtById(String id);

    void saveTryBankBin(TryBankBin tryBankBin, String userId);

    void updateTryBankBin(TryBankBin tryBankBin, ISecurityUser oper);

    void delete(String id, String userId);

    TryBankBin getTryBankBinByCardNumber(String cardNumber);

    /**
     * 检查 try_custcard_info bankNum 的正确性
     * @param bankNum 卡号
     */
    void checkBankNum(String bankNum);
}
