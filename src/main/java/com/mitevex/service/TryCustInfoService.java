/*
 * Declares the contract for TryCustInfo records on top of BaseService. Its list queries take an
 * example object, an orderBy string, an offset and a page size. A count query takes the same
 * example object, and a Page-returning variant also takes an ISecurityUser. Many methods key on a
 * String custId or id. The check methods return void, and several update methods return a
 * TryCustInfo. Some methods take servlet request, response or session objects directly and declare
 * IOException or Exception.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMailInfo;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public interface TryCustInfoService extends BaseService
{

    List<TryCustInfo> queryTryCustInfoList(TryCustInfo tryCustInfo, String orderBy, int offset, int pageSize);

    /**
     * Takes the same arguments as the list query plus the ISecurityUser, and returns a Page rather
     * than a List.
     */
    Page<TryCustInfo> queryTryCustInfoPage(TryCustInfo tryCustInfo, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    /**
     * Takes the list query's example object but no orderBy, offset or pageSize.
     */
    int queryTryCustInfoListCount(TryCustInfo tryCustInfo);

    TryCustInfo getTryCustInfoById(String id);

    /**
     * Has the same String id argument and TryCustInfo return type as getTryCustInfoById, but is a
     * separate method.
     */
    TryCustInfo getTryCustInfoForEidtById(String id);

    void saveTryCustInfo(TryCustInfo tryCustInfo, String userId);

    void updateTryCustInfo(TryCustInfo tryCustInfo, ISecurityUser securityUser);

    void delete(String id);

    /**
     * common and fPoor are two String arrays of the same type, so passing them in swapped order
     * still compiles. Declared to throw BusinessException.
     */
    void tryPurSubimt(String[] common, String[] fPoor) throws BusinessException;

    /**
     * ids is a single String, not an array. saveFrozen and saveUnhitch declare BusinessException,
     * while saveActivation, with the same parameters, declares none.
     */
    void saveFrozen(String ids, String userId) throws BusinessException;

    void saveUnhitch(String ids, String userId) throws BusinessException;

    void saveActivation(String ids, String userId);

    void checkLoginId(String loginId) throws BusinessException;

    void saveTryRegisterInfo(TryCustInfo tryCustInfo) throws BusinessException;

    /**
     * Takes and returns a TryCustInfo, and declares BusinessException.
     */
    TryCustInfo checkLogin(TryCustInfo tryCustInfo) throws BusinessException;

    TryCustInfo saveRealAuth(TryCustInfo tryCustInfo);

    /**
     * Works from the HttpServletRequest plus a custId, and declares the broad Exception.
     */
    void updateTryCustInfoRealAuth(HttpServletRequest request, String custId) throws Exception;

    /**
     * Returns void and writes through the response, whereas consoleShowPic below returns a String.
     */
    void ShowPic(HttpServletRequest request, HttpServletResponse response, TryCustInfo tryCustInfo) throws IOException;

    String consoleShowPic(HttpServletRequest request, HttpServletResponse response) throws Exception;

    List<TryCustInfo> queryTryCustInfoListForAuth(TryCustInfo tryCustInfo, String orderBy, int offset, int pageSize);

    Page<TryCustInfo> queryTryCustInfoPageForAuth(TryCustInfo tryCustInfo, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    /**
     * auditStatus and auditRemark are adjacent Strings after the ISecurityUser, so a swap still
     * compiles.
     */
    void saveAudit(String id, ISecurityUser user, String auditStatus, String auditRemark);

    void updateTryCustInfoPayPwd(String custId, TryCustInfo tryCustInfo);

    void checkOldPayPassword(String oldPayPassword, String custId);

    /**
     * Puts the TryCustInfo first and oldPayPassword last, whereas updateTryCustInfoPayPwd takes
     * custId first.
     */
    void updateTryCustInfoPayPwdAgain(TryCustInfo tryCustInfo, String custId, String oldPayPassword);

    TryCustInfo updateCardInfo(TryCustInfo tryCustInfo, String custId);

    void checkCode(HttpSession session, HttpServletRequest request);

    TryCustInfo updateTryCustInfoPwdAgain(TryCustInfo tryCustInfo, String custId, String oldPassword);

    void checkOldPassword(String oldPassword, String custId);

    /**
     * checkMobile is overloaded: this form also takes a custId, and the next takes only the
     * mobile.
     */
    void checkMobile(String mobile, String custId);

    void checkMobile(String mobile);

    void updateTryCustInfoNewPwd(TryCustInfo tryCustInfo);

    TryCustInfo updateTryCustInfoMobile(TryCustInfo tryCustInfo, String custId);

    /**
     * Takes the current user as a TryCustInfo rather than a custId String.
     */
    void checkOnlyMobile(String mobile, TryCustInfo currentUser);

    TryCustInfo updateTryCustInfoEmailBind(String email, String custId);

    /**
     * Takes a TryCustMailInfo, while the fail counterpart below takes only a custId.
     */
    void updateTryCustInfoEmailBindSuccess(TryCustMailInfo tryCustMailInfo);

    void updateTryCustInfoEmailBindFail(String custId);

    void checkRegisterMobile(String mobile);

    /**
     * Lists IOException and Exception, and IOException is a subclass of Exception, so catching
     * Exception covers both.
     */
    void updateTryCustInfoHeaderImage(HttpServletRequest request, String custId) throws IOException, Exception;

    TryCustInfo updateTryCustInfoNickName(TryCustInfo tryCustInfo);

    void updateTryCustInfoBirthday(String birthday, String custId);

    String consoleShowHeaderPic(HttpServletRequest request, HttpServletResponse response) throws Exception;

    void checkEmail(String email);

    TryCustInfo getTryCustInfoByEmail(String email);

    void updateTryCustInfoNewPwdByEmail(TryCustInfo tryCustInfo);

    void updateTryCustInfoLoginId(TryCustInfo tryCustInfo);

    /**
     * Unlike checkLoginId, which takes only the loginId, this form also takes a custId.
     */
    void checkLoginIdForChange(String loginId, String custId);

    TryCustInfo pcCheckAccount(String account);

    /**
     * The status String comes before the TryCustInfo. updateTryCustInfoStatus adds an int location
     * between them.
     */
    TryCustInfo updateTryCustInfoAuthStatus(String status, TryCustInfo tryCustInfo);

    TryCustInfo updateTryCustInfoNewLoginTime(TryCustInfo tryCustInfo);

    /**
     * id and status are adjacent Strings, so check their order at each call.
     */
    void updateStatus(String id, String status);

    void checkCustInfoFrozen(String id);

    TryCustInfo getTouristUserBySysKey();

    boolean isCustIdNormal(String id);

    boolean isAlreadyOrder(TryCustInfo tryCustInfo, String orderType);

    

    TryCustInfo getTryCustInfoByMobile(String mobile);

    TryCustInfo getTryCustInfoByOnlyMobile(String mobile);

    // 忘记支付密码
    TryCustInfo updateTryCustInfoPayPwdForget(TryCustInfo tryCustInfo);

    TryCustInfo updateTryCustInfoStatus(String status, int location,TryCustInfo tryCustInfo);

    void checkCardNumber(String cardNumber, String custId);

    void checkIdCard(String idCard,String custId);

    /**
     * mediaId, custId and property are three adjacent Strings, and the method returns a String.
     */
    String saveUploadWxImage(String mediaId, String custId, String property) ;

    /**
     * Takes no filter, unlike queryTryCustInfoListCount.
     */
    int queryTryCustInfoListCountForIndex();

    /**
     * Adds a custId that checkEmail does not take.
     */
    void checkEmailOnly(String email, String custId);

    TryCustInfo updateTryCustInfoMailAddress(TryCustInfo tryCustInfo);


}
