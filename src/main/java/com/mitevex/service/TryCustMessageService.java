/*
 * Declares the contract for TryCustMessage records on top of BaseService. It has the shared paged
 * list, count, get, save, update and delete methods, plus an int count that also takes the
 * logged-in TryCustInfo.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;

import java.util.List;

public interface TryCustMessageService extends BaseService
{

    List<TryCustMessage> queryTryCustMessageList(TryCustMessage tryCustMessage, String orderBy, int offset, int pageSize);

    /**
     * Takes the same arguments as the list query plus the ISecurityUser, and returns a Page.
     */
    Page<TryCustMessage> queryTryCustMessagePage(TryCustMessage tryCustMessage, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryCustMessageListCount(TryCustMessage tryCustMessage);

    TryCustMessage getTryCustMessageById(String id);

    TryCustMessage getTryCustMessageForEidtById(String id);

    void saveTryCustMessage(TryCustMessage tryCustMessage, String userId);

    void updateTryCustMessage(TryCustMessage tryCustMessage, ISecurityUser securityUser);

    /**
     * Delete takes the acting user's id alongside the record id.
     */
    void delete(String id, String userId);

    /**
     * Takes both a TryCustMessage and the logged-in user as a TryCustInfo, and returns an int.
     */
    int getCustMessageCount(TryCustMessage tryCustMessage, TryCustInfo loginUserInfo);

}
