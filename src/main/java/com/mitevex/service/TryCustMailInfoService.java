/*
 * Declares the contract for TryCustMailInfo records on top of BaseService. It has the usual paged
 * list, count, get, save, update and delete methods, plus sending methods that take servlet
 * session or request objects and a lookup and validity check on the stored record.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustMailInfo;

import java.text.ParseException;
import java.util.List;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface TryCustMailInfoService extends BaseService
{

    List<TryCustMailInfo> queryTryCustMailInfoList(TryCustMailInfo tryCustMailInfo, String orderBy, int offset, int pageSize);

    Page<TryCustMailInfo> queryTryCustMailInfoPage(TryCustMailInfo tryCustMailInfo, String orderBy, int offset, int pageSize,
            ISecurityUser securityUser);

    int queryTryCustMailInfoListCount(TryCustMailInfo tryCustMailInfo);

    TryCustMailInfo getTryCustMailInfoById(String id);

    TryCustMailInfo getTryCustMailInfoForEidtById(String id);

    void saveTryCustMailInfo(TryCustMailInfo tryCustMailInfo, String userId);

    void updateTryCustMailInfo(TryCustMailInfo tryCustMailInfo, ISecurityUser securityUser);

    void delete(String id, String userId);

    /**
     * Takes the session and the request as well as email and custId, and declares the broad
     * Exception.
     */
    void saveSendVerifyEmail(String email, String custId, HttpSession session, HttpServletRequest request) throws Exception;

    /**
     * Looks up by a String key and returns a TryCustMailInfo.
     */
    TryCustMailInfo getTryCustInfoByKey(String key);

    /**
     * Returns a boolean and declares java.text.ParseException.
     */
    boolean valid(TryCustMailInfo tryCustMailInfo) throws ParseException;

    /**
     * Takes only the email and the session, with no request or custId, and declares
     * javax.mail.MessagingException.
     */
    void saveSendVerifyEmailForPwd(String email, HttpSession session) throws MessagingException;
    
}
