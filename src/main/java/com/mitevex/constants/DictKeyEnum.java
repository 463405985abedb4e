package com.mitevex.constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 *@Description: 数据字典枚举类<br>
 */
public enum DictKeyEnum {

	/**
	 * Every constant passes flag "1", so getDictKeyByFlag("1") returns all of them and any other
	 * flag returns an empty array.
	 */
	OLD_PAYOUT_STATUS("old.payout.status","历史委托数据转出状态","1"),
	ACCOUNT_TRADE_TYPE("account.trade.type","流水账交易类型", "1"),
	/**用户类型  */
	CUST_TYPE("cust.type","用户类型", "1"),
	/**商品类型  */
	GOODS_TYPE("goods.type","商品类型", "1"),
	/**是否推荐   */
	RECOMMENDFLAG_TYPE("recommendFlag.type","是否推荐",	"1"),
	/**是否上架   */
	PUBLISHSTATUS_TYPE("publishStatus.type","是否上架",	"1"),
	/**返息方式  */
	PAY_INTEREST_TYPE("pay.interest.type","返息方式",	"1"),
	/**用户状态  */
	CUST_USER_STATUS("cust.user.status","用户状态",	"1"),
	/**交易类型  */
	TRADE_TYPE("order.type","交易类型",	"1"),
	/**借款类型  */
	LOAN_TYPE("loan.type","借款类型",	"1"),
	/**审核状态  */
	LOAN_CHECK_STATUS("loan.check.status","审核状态",	"1"),
	/**审核类型  */
	CHECK_LIST_TYPE("check.list.type","审核类型",	"1"),
	/**认证审核情况   */
	AUTH_CHECK_LIST_STATUS("auth.check.type","认证审核情况",	"1"),
	/**银行  */
	BANK_LIST("bank.list.type","银行",	"1"),
	/**文章类型   */
	TRY_ARTICLE_ASSORT_TYPE("try.article.assort.type","文章类型",	"1"),
	/**职业类型   */
	JOB_TYPE("job.type","职业类型",	"1"),
	/**年龄范围  */
	AGE_RANGE("age.range","年龄范围",	"1"),
	/**借款用途   */
	LOANUSE_TYPE("loanUse.type","借款用途",	"1"),
	/**还款来源  */
	REPAYMENTSOURCE_TYPE("repaymentSource.type","还款来源",	"1"),
	/**成立年限范围  */
	YEARS_RANGE("years.range","成立年限范围",	"1"),
	/**行业   */
	INDUSTRY_TYPE("industry.type","行业",	"1"),
	/**还款状态   */
	PAYBACK_STATUS("payback.status","还款状态",	"1"),
	/**消息类型*/
	MESSAGE_TYPE("message.type","消息类型",	"1"),
	/**接收类型*/
	RECEIVE_TYPE("receive.type","接收类型",	"1"),
	/**消息状态*/
	MESSAGE_STATUS("message.status","消息状态",	"1"),
	/**支付状态*/
	PAY_STATUS("pay.status","支付状态",	"1"),
	/**订单状态*/
	ORDER_STATUS("order.status","订单状态",	"1"),
	/**操作类型*/
	OP_TYPE("op.type","操作类型",	"1"),
	/**资产状态*/
	ASSET_STATUS("asset.status","资产状态",	"1"),
	/**用户操作类型*/
	OP_USER_TYPE("op.user.type","用户操作类型",	"1");


	private static Logger logger = Logger.getLogger(DictKeyEnum.class);
	/**数据字典关键字*/
	private String dictKey;
	
	/**数据字典键值对名字*/
	private String dictKeyName;
	
	/**数据字典标识*/
	private String flag;

	/**
	 * 获取该键值对的名字
	 * @return dictKeyName 数据字典键值对名字
	 */
	public String getDictKeyName() {
		return dictKeyName;
	}

	/**
	 *
	 * 方法:DictKeyEnum<br>
	 * 功能:枚举类初始化<br>
	 *
	 * @param dictKey 数据字典关键字
	 * @param dictKeyName 数据字典键值对名字
	 * @param flag 数据字典标识
	 */
	private DictKeyEnum(String dictKey, String dictKeyName, String flag) {
		// Keys are stored exactly as given, and some do not follow the constant name: TRADE_TYPE
		// uses "order.type", AUTH_CHECK_LIST_STATUS uses "auth.check.type". Look entries up by
		// getDictKey, not by name().
		this.dictKey = dictKey;
		this.dictKeyName = dictKeyName;
		this.flag = flag;
	}
	
	/**
	 *
	 * 方法:getDictKey<br>
	 * 功能:获取数据字典关键字<br>
	 * 描述:获取数据字典关键字
	 *
	 * @return String 数据字典关键字
	 */
	public String getDictKey(){
		return dictKey;
	}
	
	/**
	 *
	 * 方法:getFlag<br>
	 * 功能:取得flag<br>
	 * 描述:取得flag
	 *
	 * @return String 数据字典标识
	 */
	public String getFlag(){
		return flag;
	}
									 
	/**
	 * 
	 * 方法:getDictKeyByFlag<br>
	 * 功能:根据标识取得数据字典<br>
	 * 描述:根据标识取得数据字典对象列表
	 * 参数: flag:标识
	 * 返回: DictKeyEnum[]: 数据字典对象列表
	 */
	public static DictKeyEnum[] getDictKeyByFlag(String flag) {
		logger.debug("进入方法:getDictKeyByFlag,参数,flag:" + flag);
		// A null flag returns null rather than an empty array, so callers must handle both
		// results.
		if (flag ==null) {
			logger.debug("结束方法:getDictKeyByFlag,参数,flag:" + flag);
			return null;
		}
		
		List<DictKeyEnum> list = new ArrayList<DictKeyEnum>();
		
		// values() returns the constants in declaration order, so matches keep that order.
		for (DictKeyEnum k : DictKeyEnum.values()) {
			if (flag.equals(k.getFlag())) {
				list.add(k);
			}
		}
		// The array is sized to the list, so toArray fills it in place; with no matches it has
		// length 0.
		DictKeyEnum[] arr = new DictKeyEnum[list.size()];
		logger.debug("结束方法:getDictKeyByFlag,参数,flag:" + flag);
		return list.toArray(arr);
	}
}
