/*
 * Holds shared constants for operation names, page and download URIs, verification timing, review
 * status text, self-check codes and flag values. Nearly all are compile-time literals that the
 * compiler copies into callers, so reading them never loads this class. Only ASSET_STATUS_TO_PAY
 * and SYS_PWD are computed, and the first touch of either one runs class initialization, which
 * queries the ApplicationContext singleton.
 */
package com.mitevex.constants;

import com.mitevex.common.context.ApplicationContext;

public class AppConstants {
    public static final String  OP_ADD  = "add";
    public static final String  OP_UPDATE  = "update";
    public static final String  OP_VIEW  = "view";
    public static final String  OP_VIEW_LIST  = "viewList";
    public static final String  OP_VIEW_NEW  = "viewNew";
    public static final int  DEFAULT_SORT_ID  = 100;
    public static final String ENCODING = "UTF-8";
    public static final String CONFIG_ROOT_PATH = "/WEB-INF/";
    public static final String SYS_ID = "RWA";
    public static final String DB_TYPE_ORACLE = "oracle";
    public static final String DB_TYPE_MYSQL = "mysql";
    /**
     * Each doubled backslash is a single backslash at run time, so the value ends with a backslash
     * separator.
     */
    public static final String UPLOAD_HEADER = "com.mitevex.web\\WebContent\\upload\\";
    public static final String GOODS_STATUS_NORMAL = "0";// 正常
    public static final String GOODS_STATUS_DELETE = "1";// 删除
    public static final String LOGIN_URI = "/login/loginView.do";
    public static final String LOGIN_URI_PC = "/login/pcLoginView.do";
    public static final String INDEX_URI_PC = "/index/pcIndexList.do";
    public static final String NOT_AVAILABLE_BROWSER = "/jsp/isIE.jsp";
    public static final String DOWNLOAD_ANDROID = "/download/app.do";
    public static final String DOWNLOAD_IOS = "https://itunes.apple.com/us/app/example-app/idYOUR_APP_ID?l=zh&ls=1&mt=8";
    public static final int VERIFY_ACTIVE_TIME = 3;// 验证码活动时间(分)
    public static final int VERIFYCODE_SEND_TIME = 60;// 验证码发送时间间隔(秒)
    public static final int EMAIL_VERIFY_TIME = 30;// 邮箱验证码过期时间间隔(分)
    public static final int INTEREST_YEAR_DAY = 365;// 计算利息每年的天数




    public static final String STATUS_PASS = "pass";// 通过
    public static final String STATUS_FAIL = "fail";// 未通过
    public static final String REALAUTH_STATUS_SUCCESS = "实名认证审核通过";// 实名认证审核通过
    public static final String REALAUTH_STATUS_FAIL = "实名认证审核拒绝";// 实名认证审核拒绝
    public static final String REALAUTH_STATUS_OTHER = "待审核";// 待审核

    /**
     * Lists the asset statuses "1" (existing) and "2" (expired) from DictValue, in that order;
     * final fixes only the array reference, not its elements.
     */
    public static final String[] ASSET_STATUS_TO_PAY = {DictValue.ASSET_STATUS_DURATION, DictValue.ASSET_STATUS_EXPIRE} ;

    /**
     * Read once, during class initialization, from the "sys.pwd" parameter, so ApplicationContext
     * must already be usable when this class is first initialized.
     */
    public static final String SYS_PWD = ApplicationContext.getInstance().getParam().getString("sys.pwd");// 系统默认密码(sys.properties)

    //文章路径
    public static final String ARTICLE_PIC_PATH =  "/home/try/files/pic/articleUpload/";
    
    
    // 系统自检常量
    public static final String REAL_AUTH = "11000"; //实名验证
    public static final String PAYPWD_UNSET = "10001"; //密码未设置
    public static final String BIND_BANKINFO = "10010"; //绑定银行卡
    
    // app端充值金额固定的最大值
    public static final int  RECHARGE_MAX = 5000;
    
    //域名地址前缀
    public static final String NET_ADDRESS_TEXT = "https://app.example";

    /*以下为开关标记Start*/
    public static final String CORDON_QUOTA = "cordon_quota";//开关标记: 授信额是否隔离
    /*以下为开关标记End*/

    /*以下为过程标记start*/
    public static final String QUOTA_DISABLED = "1"; //否
    /**
     * Here "0" means enabled and "1" means disabled, so compare against these constants rather
     * than reading the flag as a boolean.
     */
    public static final String QUOTA_ENABLED = "0"; //是

    public static final String CUST = "0"; //老版本用户审批
    public static final String ADMIN = "1"; //发现者用户审批

    /*以下为过程标记end*/
}
