package com.mitevex.service;

import javax.servlet.http.HttpSession;

/**
 * Does not extend BaseService, unlike the other services here.
 */
public interface SendVerifyService {

    /** 发送验证码短信 */
    void SendVerifyCode(String mobile, HttpSession httpSession)throws Exception;

    /**
     * 校验验证码
     * @param mobile
     * @param verify
     * @param httpSession
     */
    boolean vaild(String mobile,String verify, HttpSession httpSession);

}
