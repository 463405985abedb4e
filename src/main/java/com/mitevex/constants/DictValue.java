package com.mitevex.constants;

/**
 * Codes are strings, so compare them with equals. Some are not plain digits: "N" marks no-need
 * states, and PAY_STATUS_APPLED is "01", which differs from PAY_STATUS_SUCCESS "1" as a string but
 * equals it once parsed as a number. Operation log codes skip "29" and 43 to 49, and codes entered
 * from the app start with "C". The same code, such as "0" or "1", appears in many groups, so a
 * value has meaning only together with its dictionary key. For running amounts "1" adds and "0"
 * subtracts.
 */
public class DictValue {

	/**用户类型  普通用户*/
	public static final String CUST_TYPE_NORMAL = "0";
	/**用户类型   发现者用户*/
	public static final String CUST_TYPE_FP = "1";


    /**借款客户类型 个人*/
	public static final String NORMAL_CUST_TYPE_PERSON = "0";
	/**借款客户类型 公司*/
	public static final String NORMAL_CUST_TYPE_COMPANY = "1";


	/**是否推荐  不推荐为 0 */
	public static final String RECOMMENDFLAG_NO = "0";

	/**是否推荐  推荐为 1 */
	public static final String RECOMMENDFLAG_YES = "1";



	/**商品类型  普通商品*/
	public static final String GOODS_TYPE_NORMAL = "0";
	/**商品类型   发现者商品*/
	public static final String GOODS_TYPE_FP = "1";
	
	
	
	
	
	
/**是否上架 未上架为 0 */
	public static final String PUBLISHSTATUS_NO = "0";

	/**是否上架  已上架为 1 */
	public static final String PUBLISHSTATUS_YES = "1";
	
	/**充值类型*/
	public static final String ORDER_TYPE_RECHARGE = "1";
	/**提现类型*/
	public static final String ORDER_TYPE_WITHDRAWALS = "2";
	/**委托类型*/
	public static final String ORDER_TYPE_ENTRUST = "3";
	/**转出类型*/
	public static final String ORDER_TYPE_PAY_OUT = "4";
	/**付息类型*/
	public static final String ORDER_TYPE_PAYMENT = "5";
	
	
	/**未发布*/
	public static final String PUBLIC_NO = "0";
	/**已发布*/
	public static final String PUBLIC_YES = "1";
	
	/**是否查看  未读*/
	public static final String MESSAGE_FIND_UNREAD = "0";
	/**是否查看   已读*/
	public static final String MESSAGE_FIND_READ = "1";
	
	/**系统消息*/
	public static final String MESSAGE_SYS = "0";
	/**通告消息*/
	public static final String MESSAGE_NOTICE = "1";
	/**个人消息*/
	public static final String MESSAGE_PERSONAL = "2";
	
	
	
	/**返息方式   先返息后还本*/
	public static final String PAY_INTEREST_TYPE_INTEREST_FIRST = "1";
	/**返息方式    复利*/
	public static final String PAY_INTEREST_TYPE_COMPOUND = "2";

	
	/** 用户操作类型 ——系统操作*/
	public static final String OP_USER_TYPE_SYSTEM = "0";
	/** 用户操作类型 ——用户操作*/
	public static final String OP_USER_TYPE_CLIENT = "1";
	
	/** 操作类型—— 系统配置设置新增*/
	public static final String OP_LOG_TYPE_SYSTEM_CONFIG_ADD = "0";
	/** 操作类型—— 系统配置设置删除*/
	public static final String OP_LOG_TYPE_SYSTEM_CONFIG_DELETE = "1";
	/** 操作类型—— 系统配置设置修改*/
	public static final String OP_LOG_TYPE_SYSTEM_CONFIG_UPDATE = "2";
	/** 操作类型—— 用户信息管理冻结*/
	public static final String OP_LOG_TYPE_CUST_USER_STATUS_FROZEN = "3";
	/** 操作类型—— 用户信息管理解冻*/
	public static final String OP_LOG_TYPE_CUST_USER_STATUS_UNHITCH = "4";
	/** 操作类型—— 前台文章列表新增*/
	public static final String OP_LOG_TYPE_ARTICLE_ASSORT_ADD = "5";
	/** 操作类型—— 前台文章列表修改*/
	public static final String OP_LOG_TYPE_ARTICLE_ASSORT_UPDATE = "6";
	/** 操作类型—— 前台文章列表作废*/
	public static final String OP_LOG_TYPE_ARTICLE_ASSORT_DELETE = "7";
	/** 操作类型—— 文章列表新增*/
	public static final String OP_LOG_TYPE_ARTICLE_ADD = "8";
	/** 操作类型—— 文章列表修改*/
	public static final String OP_LOG_TYPE_ARTICLE_UPDATE = "9";
	/** 操作类型—— 文章列表物理删除*/
	public static final String OP_LOG_TYPE_ARTICLE_DELETE = "10";
	/** 操作类型—— 文章列表逻辑删除*/
	public static final String OP_LOG_TYPE_ARTICLE_LOGICDELETE = "11";
	/** 操作类型—— 审核信息新增*/
	public static final String OP_LOG_TYPE_CHECK_LIST_ADD = "12";
	/** 操作类型—— 审核信息修改*/
	public static final String OP_LOG_TYPE_CHECK_LIST_UPDATE = "13";
	/** 操作类型—— 审核信息删除*/
	public static final String OP_LOG_TYPE_CHECK_LIST_DELETE = "14";
	/** 操作类型—— 后台借款信息新增*/
	public static final String OP_LOG_TYPE_CUST_LOAN_ADD = "15";
	/** 操作类型—— 后台借款信息修改*/
	public static final String OP_LOG_TYPE_CUST_LOAN_UPDATE = "16";
	/** 操作类型—— 后台借款信息删除*/
	public static final String OP_LOG_TYPE_CUST_LOAN_DELETE = "17";
	/** 操作类型—— 后台借款审核*/
	public static final String OP_LOG_TYPE_CUST_LOAN_AUDIT = "18";
	/** 操作类型—— 返点信息新增*/
	public static final String OP_LOG_TYPE_FPRATE_ADD = "19";
	/** 操作类型—— 返点信息修改*/
	public static final String OP_LOG_TYPE_FPRATE_UPDATE = "20";
	/** 操作类型—— 返点信息删除*/
	public static final String OP_LOG_TYPE_FPRATE_DELETE = "21";
	/** 操作类型—— 商品维护新增*/
	public static final String OP_LOG_TYPE_GOODS_ADD = "22";
	/** 操作类型—— 商品维护修改*/
	public static final String OP_LOG_TYPE_GOODS_UPDATE = "23";
	/** 操作类型—— 商品维护物理删除*/
	public static final String OP_LOG_TYPE_GOODS_DELETE = "24";
	/** 操作类型—— 商品维护逻辑删除*/
	public static final String OP_LOG_TYPE_GOODS_LOGICDELETE = "25";
	/** 操作类型-- 商品维护发布*/
	public static final String OP_LOG_TYPE_GOODS_PUBLISH = "26";
	/** 操作类型-- 商品维护取消发布*/
	public static final String OP_LOG_TYPE_GOODS_UNPUBLISH = "27";
	/** 操作类型——用户后台借款标记审核*/
	public static final String OP_LOG_TYPE_CUST_LOAN = "28";
	/** 操作类型-- 设置交易密码*/
	public static final String OP_LOG_TYPE_SET_PAYPASSWORD = "30";
	/** 操作类型-- 修改交易密码*/
	public static final String OP_LOG_TYPE_UPDATE_PAYPASSWORD = "31";
	/** 操作类型-- 修改登录密码*/
	public static final String OP_LOG_TYPE_UPDATE_PASSWORD = "32";
	/** 操作类型-- 自主标新增*/
	public static final String OP_LOG_TYPE_LOAN_ADD = "33";
	/** 操作类型-- 自主标修改*/
	public static final String OP_LOG_TYPE_LOAN_UPDATE = "34";
	/** 操作类型-- 自主标删除*/
	public static final String OP_LOG_TYPE_LOAN_DELETE = "35";
	/** 操作类型-- 政策标新增*/
	public static final String OP_LOG_TYPE_POLICY_ADD = "36";
	/** 操作类型-- 重置银行卡*/
	public static final String OP_LOG_TYPE_BANKCARD_RESET = "37";
	/** 操作类型-- 用户还款*/
	public static final String OP_LOG_TYPE_LOAN_PAYBACK = "38";
	/** 操作类型-- 用户付息*/
	public static final String OP_LOG_TYPE_CUST_PAYMENT = "39";
	/** 操作类型——提现审核*/
	public static final String OP_LOG_TYPE_CUST_TX_AUDIT = "40";
	/** 操作类型——提现通过*/
	public static final String OP_LOG_TYPE_CUST_TX_PASS = "41";
	/** 操作类型-- 修改用户信息 */
	public static final String OP_LOG_TYPE_CUST_USER_UPDATE = "42";
	/** 操作类型-- 历史委托数据转出*/
	public static final String OP_LOG_TYPE_OLD_PAY_OUT = "50";
	/** 操作类型-- 历史委托数据付息*/
	public static final String OP_LOG_TYPE_OLD_ENTRUST_INTEREST = "51";
	
	
	/** 操作类型-- 修改手机号码*/
	public static final String OP_LOG_TYPE_UPDATE_MOBILE = "C0";
	/** 操作类型-- 修改新的手机号码*/
	public static final String OP_LOG_TYPE_UPDATE_MOBILE_NEW = "C1";
	/** 操作类型-- 发现者提交修改主账号换*/
	public static final String OP_LOG_TYPE_UPDATE_LOGINID_SUBMIT = "C2";
	/** 操作类型-- app端用户添加银行卡*/
	public static final String OP_LOG_TYPE_ADD_CARD_INFO = "C3";
	/** 操作类型-- app普通用户提交借款申请*/
	public static final String OP_LOG_TYPE_CUST_LOAN_SUBMIT = "C4";
	/** 操作类型-- app发现者提交借款申请*/
	public static final String OP_LOG_TYPE_CUST_LOAN_SUBMIT_FP = "C5";
	/**操作类型--app端修改用户信息页面修改登陆密码*/
	public static final String OP_LOG_TYPE_UPDATE_CUSTINFO_NEW_PWD = "C6";
	/**操作类型--app端,通过忘记登陆密码的方式修改登陆密码*/
	public static final String OP_LOG_TYPE_UPDATE_CUSTINFO_NEW_PWD_BYEMAIL = "C7";
	/**操作类型--app端登陆*/
	public static final String OP_LOG_TYPE_LOGIN_CLIENT = "C8";
	/**操作类型--app端退出登陆*/
	public static final String OP_LOG_TYPE_LOGIN_OUT_CLIENT = "C9";
	/**操作类型--app端修改实名信息去实名验证*/
	public static final String OP_LOG_TYPE_SAVE_REALAUTH = "C10";
	/**操作类型--app端通过post修改实名信息*/
	public static final String OP_LOG_TYPE_UPDATE_TRYCUSTINFO_REALAUTH = "C11";
	/**操作类型--app端  通过post方式修改昵称*/
	public static final String OP_LOG_TYPE_UPDATE_TRYCUSTINFO_NICKNAME = "C12";
	/**操作类型--app端  通过post方式修改生日*/
	public static final String OP_LOG_TYPE_SUBMIT_BIRTHDAY = "C13";
	/**操作类型--app端  通过post方式修改手机头像*/
	public static final String OP_LOG_TYPE_HEADER_IMAGE_UPLOAD = "C14";
	/**操作类型--app端  发送验证码*/
	public static final String OP_LOG_TYPE_SEND_EMAIL = "C15";
	/**操作类型--app端  充值*/
	public static final String OP_LOG_TYPE_RECHARGE = "C16";
	/**操作类型--app端  发现者提交提现  */
	public static final String OP_LOG_TYPE_SUBMIT_EXTRACT = "C17";
	/**操作类型--app端  普通用户保存借款申请 */
	public static final String OP_LOG_TYPE_SAVE_PAYMENT_ENTRUST_ORDER = "C18";
	/**操作类型--app端  老版用户提交提现  */
	public static final String OP_LOG_TYPE_CUST_TX_APPLY = "C19";

	/**操作类型-- 通过post方式修改邮箱*/
	public static final String OP_LOG_TYPE_UPDATE_TRYCUSTINFO_MAILADDRESS = "C20";

	/** 审核状态——待提交*/
	public static final String LOAN_CHECK_STATUS_UNSUBMIT = "0";
	/** 审核状态——待审核*/
	public static final String LOAN_CHECK_STATUS_UNAUDIT = "1";
	/** 审核状态——审核通过*/
	public static final String LOAN_CHECK_STATUS_PASS = "2";
	/** 审核状态——审核不通过*/
	public static final String LOAN_CHECK_STATUS_FAIL = "3";
	/** 审核状态——无需审核*/
	public static final String LOAN_CHECK_STATUS_NONEED = "N";
	
	/** 审核类型——账户借款审核*/
	public static final String CHECK_LIST_TYPE_LOAN = "1";
	/** 审核类型——账户实名认证*/
	public static final String CHECK_LIST_TYPE_REALAUTH = "2";
	
	/** 用户状态  正常*/
	public static final String CUST_USER_STATUS_NORMAL = "0";
	/** 用户状态冻结*/
	public static final String CUST_USER_STATUS_FROZEN = "1";
	/** 用户状态——注销*/
	public static final String CUST_USER_STATUS_INVALID = "2";
	
	/** 付款状态——未付款*/
	public static final String PAY_STATUS_NOTYET = "0";
	/** 付款状态——已申请 */
	public static final String PAY_STATUS_APPLED = "01";
	/** 付款状态——付款成功*/
	public static final String PAY_STATUS_SUCCESS = "1";
	/** 付款状态——付款失败*/
	public static final String PAY_STATUS_FAIL = "2";
	/** 付款状态——付款中*/
	public static final String PAY_STATUS_MIDDLE = "3";
	/** 付款状态——无需付款*/
	public static final String PAY_STATUS_NO = "N";
	
	/** 资产状态——存续*/
	public static final String ASSET_STATUS_DURATION = "1";
	/** 资产状态——已到期 */
	public static final String ASSET_STATUS_EXPIRE = "2";
	/** 资产状态——已转出*/
	public static final String ASSET_STATUS_OUT = "3";
	
	/** 订单状态-正常*/
	public static final String ORDER_STATUS_NORMAL = "0";
	/** 订单状态-取消*/
	public static final String ORDER_STATUS_CANCEL = "1";
	/** 订单状态-删除 */
	public static final String ORDER_STATUS_DELETE = "2";
	
	/** 普通文章*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_NORMAL = "0";
	/** 帮助中心*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_HELPCENTER = "1";
	/** 公告*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_NOTICE = "2";
	/** 关于我们*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_ABOUT = "3";
	/** 企业文化*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_CULTURE = "4";
	/** 动态*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_DYNAMICS = "5";
	/** 移动端帮助中心*/
	public static final String TRY_ARTICLE_ASSORT_TYPE_HELPCENTER_MOBILE = "6";

	/**正常*/
	public static final String STATUS_NORMAL = "0";
	/**删除*/
	public static final String STATUS_DELETE = "1";

	/**职务 员工*/ public static final String JOB_TYPE_employee = "0";
	/**职务 管理者*/ public static final String JOB_TYPE_MANAGER = "1";
	/**职务 公务员*/ public static final String JOB_TYPE_SERVANT = "2";
	/**职务 自雇（包括创业人士）*/ public static final String JOB_TYPE_SELFEMPLOYED = "3";
	/**职务  自由职业*/ public static final String JOB_TYPE_PROFESSIONAL = "4";
	/**职务 学生*/ public static final String JOB_TYPE_STUDENT = "5";
	/**职务 退休*/ public static final String JOB_TYPE_RETIRED = "6";
	/**职务 其他*/ public static final String JOB_TYPE_OTHERS = "7";
	
	/**年龄范围 18岁以下*/ public static final String AGE_RANGE_level0 = "0";
	/**年龄范围 18——25*/ public static final String AGE_RANGE_level1 = "1";
	/**年龄范围 25——35*/ public static final String AGE_RANGE_level2 = "2";
	/**年龄范围 35岁以上*/ public static final String AGE_RANGE_level3 = "3";
	
	/**借款用途  个人信用贷款 */ public static final String LOANUSE_TYPE_PERSON = "0";
	/**借款用途    购房装修贷款 */ public static final String LOANUSE_TYPE_HOUSE = "1";
	/**借款用途   购车贷款 */ public static final String LOANUSE_TYPE_CAR = "2";
	/**借款用途 旅游贷款 */ public static final String LOANUSE_TYPE_TOUR = "3";
	/**借款用途 学习贷款 */ public static final String LOANUSE_TYPE_STUDY = "4";
	/**借款用途 其他贷款 */ public static final String LOANUSE_TYPE_OTHERS = "5";
	
	/**还款来源 增加应收账款 */  public static final String REPAYMENTSOURCE_TYPE_RECEIVABLE = "0";
	/**还款来源  新增工资收入 */ public static final String REPAYMENTSOURCE_TYPE_SALARY = "1";
	/**还款来源  新增经营性收入  */  public static final String REPAYMENTSOURCE_TYPE_INCOME = "2";
	/**还款来源  新增借贷*/  public static final String REPAYMENTSOURCE_TYPE_LOAN = "3";
	/**还款来源  新增半工作半读收入 */ public static final String REPAYMENTSOURCE_TYPE_WORK_STUDY = "4";
	/**还款来源 其他 */   public static final String REPAYMENTSOURCE_TYPE_OTHERS = "5";
	
	/**公司成立年限  6个月以内 */  public static final String YEARS_RANGE_level0 = "0";
	/**公司成立年限  6个月——1年 */   public static final String YEARS_RANGE_level1 = "1";
	/**公司成立年限     1年——3年  */  public static final String YEARS_RANGE_level2 = "2";
	/**公司成立年限   3年以上  */  public static final String YEARS_RANGE_level3 = "3";
	
	/**借款类型  个人消费贷款*/	public static final String LOAN_TYPE_PERSON = "1";
	/**借款类型    公司商业贷款*/	public static final String LOAN_TYPE_COMPANY = "2";
	/**借款类型    发现者贷款*/	public static final String LOAN_TYPE_FP_PERSON = "3";
	
	/**行业  互联网金融*/	public static final String INDUSTRY_TYPE_INTERNET = "0";
	/**行业  房产金融*/  public static final String INDUSTRY_TYPE_REALTY = "1";
	/**行业   传统企业*/	public static final String INDUSTRY_TYPE_TRADITIONAL = "2";
	/**行业   其他*/	public static final String INDUSTRY_TYPE_OTHERS = "3";
	
	/**流水金额 加款*/	public static final String RUNNING_AMOUNT_ADD = "1";
	/**流水金额   减款*/	public static final String RUNNING_AMOUNT_SUB = "0";
	
	/**返款状态    未返款*/	public static final String PAYBACK_STATUS_UNPAY = "0";
	/**返款状态    已返款*/	public static final String PAYBACK_STATUS_PAY = "1";
	
	/**提现 不需要审核*/	public static final String TX_NONEED_AUDIT = "0";
	/**提现   需要审核*/	public static final String TX_NEED_AUDIT = "1";

	/** 账户流水类型-下单*/
	public static final String ACCOUNT_TRADE_TYPE_ORDER = "0";
	/** 账户流水类型-放款*/
	public static final String ACCOUNT_TRADE_TYPE_FK = "1";
	/** 账户流水类型-还款*/
	public static final String ACCOUNT_TRADE_TYPE_RETURN = "2";
	/** 账户流水类型-历史委托数据付息*/
	public static final String ACCOUNT_TRADE_TYPE_OLD_INTEREST = "3";
	/** 账户流水类型-历史委托数据转出*/
	public static final String ACCOUNT_TRADE_TYPE_OLD_PAY_OUT = "4";


	/** 政策是否有级别 无*/
	public static final String POLICY_LEVEL_NOTHING = "0";
	/** 政策是否有级别 有*/
	public static final String POLICY_LEVEL_YES = "1";

	/** 历史委托数据转出状态--未转出 */
	public static final String OLD_PAYOUT_STATUS_NO = "0";
	/** 历史委托数据转出状态--已转出 */
	public static final String OLD_PAYOUT_STATUS_YES = "1";


}
