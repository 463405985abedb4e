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

/**
 * Service contract for TryCustInfo records. The list, page and count methods take the same filter
 * object, so a list and its count can be built from one filter.
 */
public interface TryCustInfoService extends BaseService
{

    List<TryCustInfo> queryTryCustInfoList(TryCustInfo tryCustInfo, String orderBy, int pageIndex, int pageSize);

    /**
     * Only the page variant takes the security user. The plain list and count calls are made
     * without one.
     */
    Page<TryCustInfo> queryTryCustInfoPage(TryCustInfo tryCustInfo, String orderBy, int pageIndex, int pageSize, ISecurityUser securityUser);

    int queryTryCustInfoListCount(TryCustInfo tryCustInfo);

    TryCustInfo getTryCustInfoById(String id);

    TryCustInfo getTryCustInfoForEidtById(String id);

    void saveTryCustInfo(TryCustInfo tryCustInfo, String remark);

    void updateTryCustInfo(TryCustInfo tryCustInfo, ISecurityUser securityUser);

    void delete(String id);

    /**
     * Both arguments are arrays of Strings. The call is declared to throw BusinessException.
     */
    void tryPurSubimt(String[] tryCustInfo, String[] labelIds) throws BusinessException;

    void saveFrozen(String id, String remark) throws BusinessException;

    void saveUnhitch(String id, String remark) throws BusinessException;

    void saveActivation(String id, String remark);

    void checkLoginId(String loginId) throws BusinessException;

    void saveTryRegisterInfo(TryCustInfo tryCustInfo) throws BusinessException;

    TryCustInfo checkLogin(TryCustInfo tryCustInfo) throws BusinessException;

    TryCustInfo saveRealAuth(TryCustInfo tryCustInfo);

    /**
     * Declared to throw Exception, so callers must catch or rethrow the broadest checked type.
     */
    void updateTryCustInfoRealAuth(HttpServletRequest request, String idCardReverse) throws Exception;

    /**
     * Returns nothing, so any image this produces can only reach the client through the response.
     */
    void ShowPic(HttpServletRequest request, HttpServletResponse response, TryCustInfo tryCustInfo) throws IOException;

    /**
     * Takes the response but also returns a String, unlike ShowPic, which returns void.
     */
    String consoleShowPic(HttpServletRequest request, HttpServletResponse response) throws Exception;

    List<TryCustInfo> queryTryCustInfoListForAuth(TryCustInfo tryCustInfo, String orderBy, int pageIndex, int pageSize);

    /**
     * Paging arguments here are showCount then currentpage, not the pageIndex then pageSize order
     * of queryTryCustInfoPage. Match them by name, since both are ints and a swap still compiles.
     */
    Page<TryCustInfo> queryTryCustInfoPageForAuth(TryCustInfo tryCustInfo, String orderBy, int showCount, int currentpage, ISecurityUser securityUser);

    void saveAudit(String id, ISecurityUser user, String auditStatus, String auditRemark);

    void updateTryCustInfoPayPwd(String custId, TryCustInfo tryCustInfo);

    void checkOldPayPassword(String custId, String oldPayPassword);

    void updateTryCustInfoPayPwdAgain(TryCustInfo tryCustInfo, String payPassword, String rePayPassword);

    TryCustInfo updateCardInfo(TryCustInfo tryCustInfo, String cardinfo);

    void checkCode(HttpSession session, HttpServletRequest request);

    TryCustInfo updateTryCustInfoPwdAgain(TryCustInfo tryCustInfo, String password, String rePassword);

    void checkOldPassword(String custId, String oldPassword);

    /**
     * Overloaded with checkMobile(String). The two are told apart only by the extra custId
     * argument.
     */
    void checkMobile(String custId, String mobile);

    void checkMobile(String mobile);

    void updateTryCustInfoNewPwd(TryCustInfo tryCustInfo);

    TryCustInfo updateTryCustInfoMobile(TryCustInfo tryCustInfo, String mobile);

    void checkOnlyMobile(String email, TryCustInfo tryCustInfo);

    TryCustInfo updateTryCustInfoEmailBind(String email, String custId);

    void updateTryCustInfoEmailBindSuccess(TryCustMailInfo tryCustMailInfo);

    void updateTryCustInfoEmailBindFail(String custId);

    void checkRegisterMobile(String mobile);

    /**
     * Declares Exception, which already covers IOException, so callers must handle Exception.
     */
    void updateTryCustInfoHeaderImage(HttpServletRequest request, String custId) throws IOException, Exception;

    TryCustInfo updateTryCustInfoNickName(TryCustInfo tryCustInfo);

    void updateTryCustInfoBirthday(String custId, String birthday);

    String consoleShowHeaderPic(HttpServletRequest request, HttpServletResponse response) throws Exception;

    void checkEmail(String custId);

    TryCustInfo getTryCustInfoByEmail(String email);

    void updateTryCustInfoNewPwdByEmail(TryCustInfo tryCustInfo);

    void updateTryCustInfoLoginId(TryCustInfo tryCustInfo);

    void checkLoginIdForChange(String loginId, String custId);

    TryCustInfo pcCheckAccount(String linkman);

    TryCustInfo updateTryCustInfoAuthStatus(String custId, TryCustInfo tryCustInfo);

    TryCustInfo updateTryCustInfoNewLoginTime(TryCustInfo tryCustInfo);

    /**
     * Status is a String here, while updateTryCustInfoStatus takes it as an int sts.
     */
    void updateStatus(String id, String status);

    void checkCustInfoFrozen(String id);

    TryCustInfo getTouristUserBySysKey();

    /**
     * Returns a plain boolean rather than throwing, unlike the void check methods in this
     * interface.
     */
    boolean isCustIdNormal(String id);

    boolean isAlreadyOrder(TryCustInfo tryCustInfo, String enterpriseId);

    

    TryCustInfo getTryCustInfoByMobile(String loginId);

    TryCustInfo getTryCustInfoByOnlyMobile(String mobile);

    // 忘记支付密码
    TryCustInfo updateTryCustInfoPayPwdForget(TryCustInfo tryCustInfo);

    /**
     * sts is an int, unlike the String status taken by updateStatus.
     */
    TryCustInfo updateTryCustInfoStatus(String custId, int sts,TryCustInfo tryCustInfo);

    void checkCardNumber(String id, String cardNo);

    void checkIdCard(String custId,String idCard);

    String saveUploadWxImage(String custId, String idCard1, String idCard2) ;

    int queryTryCustInfoListCountForIndex();

    void checkEmailOnly(String email, String custId);

    TryCustInfo updateTryCustInfoMailAddress(TryCustInfo tryCustInfo);


}
