package com.mitevex.pay.tl.message;

import com.mitevex.common.exceptions.BusinessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Base for messages whose XML root is AIPG. Subclasses supply header and body maps, and asXml
 * writes them in insertion order, so map order is element order on the wire.
 */
public abstract class TlMessage {
	/*********************字段信息******************************/
	public final static String ENCODING="GBK";
	
	public final static String NODE_NAME_ROOT="AIPG";
	
	/**
	 * 根节点下的消息头
	 */
	public final static String NODE_NAME_INFO = "INFO";
	
	/**
	 * 根节点下的消息体
	 */
	public final static String NODE_NAME_BODY = "BODY";
	
	/*公共字段区*/
	/**
	 * 01|交易信息汇总部分<br>
	 * 交易总笔数、总金额信息
	 */
	public final static String NODE_NAME_TRANS_SUM = "TRANS_SUM";
	
	/**
	 * 02|单个交易信息集合<br>
	 * 该节点下包含多个单笔交易信息
	 */
	public final static String NODE_NAME_TRANS_DETAILS = "TRANS_DETAILS";
	
	/**
	 * 单个交易信息<br>
	 * 该节点包含单笔交易的详细信息
	 */
	public final static String NODE_NAME_TRANS_DETAIL = "TRANS_DETAIL";
	
	/**
	 * 01|交易返回信息集合<br>
	 * 该节点下包含多个单笔交易返回信息
	 */
	public final static String NODE_NAME_RET_DETAILS = "RET_DETAILS";
	/**
	 * 01|交易返回信息<br>
	 * 该节点包含单笔交易返回的详细信息
	 */
	public final static String NODE_NAME_RET_DETAIL = "RET_DETAIL";
	
	/**
	 * 10|交易
	 */
	public final static String NODE_NAME_TRANS = "TRANS";
	
	/**
	 * 11|交易返回
	 */
	public final static String NODE_NAME_TRANSRET = "TRANSRET";
	
	/**
	 * 12|单笔查询
	 */
	public final static String NODE_NAME_QTRANSREQ = "QTRANSREQ";
	
	/**
	 * 13|单笔查询返回
	 */
	public final static String NODE_NAME_QTRANSRSP = "QTRANSRSP";
	
	/**
	 * 14|单笔查询交易返回信息<br>
	 * 该节点包含单笔交易返回的详细信息，与<br>
	 * QUERYRUN_DETAIL 节点的格式完全一致。
	 */
	public final static String NODE_NAME_QTDETAIL = "QTDETAIL";
	
	/**
	 * 15|明细查询
	 */
	public final static String NODE_NAME_QTDREQ = "QTDREQ";
	
	/**
	 * 16|明细查询返回
	 */
	public final static String NODE_NAME_QTDRSP = "QTDRSP";
	
	/**
	 * 18|明细查询交易返回信息集合
	 */
	public final static String NODE_NAME_QTDRSPDETAIL = "QTDRSPDETAIL";
	
	/**
	 * 交易码<br>
	 * 01 单笔实时代付<br>
	 * 02 单笔实时代收<br>
	 * 04 单笔代收结果查询<br>
	 * 05 代收入账通知<br>
	 * 06 批量代收明细查询<br>
	 * 10 自动身份迁移<br>
	 * 11 自动身份重发<br>
	 * 12 自动身份验证<br>
	 * 20 对账文件下载<br>
	 * 28 交易流水查询
	 */
	public final static String NODE_NAME_TRX_CODE="TRX_CODE";
	
	/**
	 * 版本
	 */
	public final static String NODE_NAME_VERSION="VERSION";
	
	/**
	 * 01报文以XML格式
	 */
	public final static String NODE_NAME_DATA_TYPE="DATA_TYPE";
	
	/**
	 * 报文返回等级<br>
	 * 0，不返回<br>
	 * 1，只返回错误信息<br>
	 * 3，返回所有信息<br>
	 * 5，返回交易明细
	 */
	public final static String NODE_NAME_LEVEL="LEVEL";
	
	/**
	 * 除实时清算接口（05代收入账通知,02单笔实时代收）外，其他接口，USER_NAME字段可选填，<br>
	 * 都必须带上此字段。<br>
	 * 若报文中有此字段需按提供的商户名填写该字段。
	 */
	public final static String NODE_NAME_USER_NAME="USER_NAME";
	
	/**
	 * 除实时清算接口（代付04取消此字段）不可选填，其他接口（不含04迁移取消此字段），<br>
	 * USER_PASS 首选项必须带上此字段。<br>
	 * 若报文中有此字段需按提供的密码填写。
	 */
	public final static String NODE_NAME_USER_PASS="USER_PASS";
	
	/**
	 * 保证商户的唯一性， 即不允许报文重发
	 */
	public final static String NODE_NAME_REQ_SN="REQ_SN";
	
	/**
	 * 签名字段
	 */
	public final static String NODE_NAME_SIGNED_MSG="SIGNED_MSG";
	
	
	/*业务字段区*/
	/**
	 * <br>
	 * 业务代码<br>
	 * 代收：2000018<br>
	 * 代付：2000002<br>
	 * 账户资金查询：SMYTQueryMoney
	 */
	public final static String NODE_NAME_BUSINESS_CODE="BUSINESS_CODE";
	
	/**
	 * <br>
	 * 商户代码<br>
	 * 方勤付方提供的商户号
	 */
	public final static String NODE_NAME_MERCHANT_ID="MERCHANT_ID";
	
	/**
	 * <br>
	 * 清算日期<br>
	 * 格式:yyyymmdd<br>
	 * 参见 6.7.9 准实时清算客户端签到 参数说明
	 */
	public final static String NODE_NAME_SETTDAY="SETTDAY";
	
	/**
	 * <br>
	 * 报文发送时间<br>
	 * 格式:YYYYMMDDHHMISS<br>
	 * 参见 请求报文参数说明
	 */
	public final static String NODE_NAME_SUBMIT_TIME="SUBMIT_TIME";
	
	/**
	 * <br>
	 * 汇总项数<br>
	 * 一批交易中单笔交易的总数
	 * 
	 */
	public final static String NODE_NAME_TOTAL_ITEM="TOTAL_ITEM";
	
	/**
	 * <br>
	 * 汇总金额<br>
	 * 一批交易的总金额,单位为分
	 * 
	 */
	public final static String NODE_NAME_TOTAL_SUM="TOTAL_SUM";
	
	/**
	 * <br>
	 * 交易流水<br>
	 * 保证每个商户的唯一性
	 * 
	 */
	public final static String NODE_NAME_SN="SN";
	
	/**
	 * <br>
	 * 用户代码:<br>
	 * 电子用户代码（会员代码）是通联系统识别用户的标识，不同的用户身份有不同前缀<br>
	 * 业务机构（商户 ） 100、 200、 300、 400、 500 开头<br>
	 * 金联社机构 800、 900 开头<br>
	 * 持卡用户 1188， 1288， 1388开头<br>
	 * <br>
	 * 出资方身份电子用户代码：此字段取值须为 1388 开头，与 USER_NAME 保持一致
	 * 
	 */
	public final static String NODE_NAME_E_USER_CODE="E_USER_CODE";
	
	/**
	 * <br>
	 * 银行代码
	 * 
	 */
	public final static String NODE_NAME_BANK_CODE="BANK_CODE";
	
	/**
	 * <br>
	 * 账号类型<br>
	 * 00借记卡<br>
	 * 01存折<br>
	 * 02信用卡<br>
	 * 03准贷记卡<br>
	 * 04预付费卡<br>
	 * 99其它
	 * 
	 */
	public final static String NODE_NAME_ACCOUNT_TYPE="ACCOUNT_TYPE";
	
	/**
	 * <br>
	 * 账号
	 * 
	 */
	public final static String NODE_NAME_ACCOUNT_NO="ACCOUNT_NO";
	
	/**
	 * <br>
	 * 户 名
	 * 
	 */
	public final static String NODE_NAME_ACCOUNT_NAME="ACCOUNT_NAME";
	
	/**
	 * <br>
	 * 开户行省份
	 * 
	 */
	public final static String NODE_NAME_PROVINCE="PROVINCE";
	
	/**
	 * <br>
	 * 开户行城市
	 * 
	 */
	public final static String NODE_NAME_CITY="CITY";
	
	/**
	 * <br>
	 * 开户行名称
	 * 
	 */
	public final static String NODE_NAME_BANK_NAME="BANK_NAME";
	
	/**
	 * <br>
	 * 账户属性<br>
	 * 0私人<br>
	 * 1 公司
	 * 
	 */
	public final static String NODE_NAME_ACCOUNT_PROP="ACCOUNT_PROP";
	
	/**
	 * <br>
	 * 金额<br>
	 * 单位为分
	 * 
	 */
	public final static String NODE_NAME_AMOUNT="AMOUNT";
	
	/**
	 * <br>
	 * 币种<br>
	 * 000 人民币
	 * 
	 */
	public final static String NODE_NAME_CURRENCY="CURRENCY";
	
	/**
	 * <br>
	 * 协议号 
	 * 
	 */
	public final static String NODE_NAME_PROTOCOL="PROTOCOL";
	
	/**
	 * <br>
	 * 协议用户号
	 * 
	 */
	public final static String NODE_NAME_PROTOCOL_USERID="PROTOCOL_USERID";
	
	/**
	 * <br>
	 * 证件类型<br>
	 * 0 身份证<br>
	 * 其它的证件类型待定
	 * 
	 */
	public final static String NODE_NAME_ID_TYPE="ID_TYPE";
	
	/**
	 * <br>
	 * 证件号码
	 * 
	 */
	public final static String NODE_NAME_ID="ID";
	/**
	 * <br>
	 * 手机号码
	 * 
	 */
	public final static String NODE_NAME_TEL="TEL";
	
	/**
	 * <br>
	 * 客户协议用户号
	 * 
	 */
	public final static String NODE_NAME_CUST_USERID="CUST_USERID";
	
	/**
	 * <br>
	 * 清算账号 
	 * 
	 */
	public final static String NODE_NAME_SETTACCT="SETTACCT";
	
	/**
	 * <br>
	 * 交易附言
	 * 
	 */
	public final static String NODE_NAME_REMARK="REMARK";
	
	/**
	 * <br>
	 * 清算组标志位
	 * 
	 */
	public final static String NODE_NAME_SETTGROUPFLAG="SETTGROUPFLAG";
	
	/**
	 * <br>
	 * 交易摘要
	 * 
	 */
	public final static String NODE_NAME_SUMMARY="SUMMARY";
	
	/**
	 * <br>
	 * 银联代码
	 * 
	 */
	public final static String NODE_NAME_UNION_BANK="UNION_BANK";
	
	/**
	 * <br>
	 * 返回码<br>
	 * 0000 :成功<br>
	 * J111 : 报文格式错<br>
	 * J214 : 电子签名不正确<br>
	 * J112 : 通讯错次（返回包数量与发送包数量不一致）<br>
	 * J113 : 交易失败<br>
	 * J134 : 账户余额不足（注：请求报文校验都合法时，通常返回的是该错误码）<br>
	 * P003 : 找不到该交易<br>
     * 其它错误码：请参考返回码章节 9. 返回码和错误码列表<br>
     * 
	 */
	public final static String NODE_NAME_RET_CODE="RET_CODE";
	
	/**
	 * <br>
	 * 错误讯息
     * 
	 */
	public final static String NODE_NAME_ERR_MSG="ERR_MSG";
	
	/**
	 * <br>
	 * 检验码<br>
	 * 16 位的 MiniUKey 硬件唯一编号， 商户国通方申请的内部商户专用<br>
	 * 如贵公司无此编码，该字段填空
	 */
	public final static String NODE_NAME_VALIDATE="VALIDATE";
	
	/**
	 * <br>
	 * CVV2
	 */
	public final static String NODE_NAME_CVV2="CVV2";
	
	/**
	 * <br>
	 * 清算日期<br>
	 * 格式:YYYYMMDD<br>
	 * 为空，默认为当天
	 * 
	 */
	public final static String NODE_NAME_SETTLE_DAY="SETTLE_DAY";
	
	/**
	 * <br>
	 * 商户流水<br>
	 * 原请求流水<br>
	 * 保证每个商户的唯一性
	 * 
	 */
	public final static String NODE_NAME_QUERY_SN="QUERY_SN";
	
	/**
	 * <br>
	 * 交易状态码<br>
	 * 0 原请求非法或不存在<br>
	 * 2 校验失败<br>
	 * 3 处理中<br>
	 * 4 成功<br>
	 * 5 失败<br>
	 * 9 退票<br>
	 * P交易失败，已确认退款
	 * 
	 */
	public final static String NODE_NAME_STATUS="STATUS";
	
	/**
	 * <br>
	 * 查询类型<br>
	 * 1:提交日期<br>
	 * 2:清算日期
	 * 
	 */
	public final static String NODE_NAME_TYPE="TYPE";
	
	/**
	 * <br>
	 * 起始日期<br>
	 * 格式为：yyyymmdd,例如20070224<br>
	 * 若 为 当 天 账 户 查 询 改 交 易 码的范围是1-120
	 * 
	 */
	public final static String NODE_NAME_START_DAY="START_DAY";
	
	/**
	 * <br>
	 * 截止日期<br>
	 * 格式为：yyyymmdd,例如20070224<br>
	 * 若 为 当 天 账 户 查 询 改 交 易 码的范围是1-120
	 * 
	 */
	public final static String NODE_NAME_END_DAY="END_DAY";
	
	/**
	 * <br>
	 * 批次号
	 * 
	 * 
	 */
	public final static String NODE_NAME_BATCHID="BATCHID";
	
	/**
	 * <br>
	 * 交易方向
	 * 1理财经理向金账户转账<br>
	 * 2金账户向理财经理转账<br>
	 * 3chongz<br>
	 * 4tixian<br>
	 * 5转账
	 * 
	 */
	public final static String NODE_NAME_TRXDIR="TRXDIR";
	
	/**
	 * <br>
	 * 完成时间<br>
	 * YYYYMMDDHHMISS
	 * 
	 */
	public final static String NODE_NAME_FINTIME="FINTIME";
	
	/**
	 * <br>
	 * 提交时间<br>
	 * YYYYMMDDHHMISS
	 * 
	 */
	public final static String NODE_NAME_SUBMITTIME="SUBMITTIME";
	
	/**
	 * 
	 * <br>
	 * P 交易失败，已确<br>
	 * 认退款<br>
	 * C 交易已撤销<br>
	 * R 处理结束(校验前置控制)<br>
	 * N 交易不存在<br>
	 * 5 处理失败<br>
	 * T 交易超时<br>
	 * 9 退票<br>
	 * 5 处理失败<br>
	 * D 账期未定<br>
	 * 4 处理成功<br>
	 * 3 未处理<br>
	 * 其它返回码：请参考返回码章节 9. 返回码和错误码列表<br>
     * <br>
     * 
	 */
	public final static String NODE_NAME_PGTAG="PGTAG";
	
	/**
	 * <br>
	 * 起始时间
	 * 
	 */
	public final static String NODE_NAME_STARTTIME="STARTTIME";
	
	/**
	 * <br>
	 * 截止时间
     * 
	 */
	public final static String NODE_NAME_ENDTIME="ENDTIME";
	
	/**
	 * 交易码<br>
	 * 
	 */
	public final static String NODE_NAME_TRXCODE="TRXCODE";


	/**原始报文内容*/
	private String xml;
	
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	/**
	 * 获取消息体部分
	 * @return
	 */
	protected abstract LinkedHashMap<String,Object> getBody();
	
	/**
	 * 获取消息头部分
	 * @return
	 */
	protected abstract TlMessageHeader getHeader();
	
	/**
	 * Writes each map entry as a child of root, in the map's iteration order. A String value
	 * becomes a text element. A nested LinkedHashMap becomes an element holding its own entries,
	 * one level down per nesting. Any other value, null included, gives an empty element.
	 */
	@SuppressWarnings("unchecked")
	protected void addMap(Element root,LinkedHashMap<String,Object> map){
		// A null or empty map adds nothing. A nested empty map still leaves its parent element in
		// place, empty.
		if(map==null||map.size()==0){
			return;
		}
		Set<String> keySet=map.keySet();
		for (String key : keySet) {
			Object o=map.get(key);
			//如果是字段，则直接写入并结束
			if(o instanceof String){
				// Blank or whitespace-only strings are dropped entirely rather than written as
				// empty tags. The non-blank value itself is written untrimmed.
				if(o!=null&&o.toString().trim().length()!=0){
					root.addElement(key).setText(o.toString());
				}
			}else{
				//如果是节点名称，则添加新节点
				Element el=root.addElement(key);
				//将该节点下所有字段写入节点
				if(o instanceof LinkedHashMap){
					// Recursion depth equals the nesting depth of the maps. A map that contains
					// itself would not end.
					addMap(el, (LinkedHashMap<String,Object>) o);
				}
			}
		}
		
	}
	
	/**
	 * Header entries go first, under INFO, then body entries directly under AIPG.
	 */
	protected String asXml(){
		//创建xml报文
		Document doc=DocumentHelper.createDocument();
		//设置编码
		doc.setXMLEncoding(ENCODING);
		//添加根节点
		Element root=doc.addElement(NODE_NAME_ROOT);
		
		//将消息头所有字段写入根节点下的INFO节点
		addMap(root.addElement(NODE_NAME_INFO),getHeader().toMap());
		//将消息体所有字段写入根节点
		addMap(root,getBody());
		
		// Returns a String whose declaration says GBK. The text must be encoded as GBK when it
		// becomes bytes, or the declaration will not match the content.
		return doc.asXML();
	}
	
	/**
	 * Splits the AIPG children of the given XML into a new message. INFO goes to its header through
	 * readHeader, and every other child goes into its body map under its own name. The returned
	 * object also carries the raw xml text.
	 */
	protected TlMessage parse(String xml,boolean isRequest) throws DocumentException{
		// Null, empty or whitespace-only input is rejected with a BusinessException before any
		// parsing. Malformed XML fails in parseText with a DocumentException instead.
		if(xml==null||xml.trim().length()==0){
			throw new BusinessException("报文内容为空！");
		}
		TlMessage r=null;
		if(isRequest){
			r=new TlRequestMessage();
		}else{
			r=new TlResponseMessage();
		}
		r.setXml(xml);
		// The raw text is stored before parsing, so it stays set on the returned object even if
		// parsing then throws.
		Document doc=DocumentHelper.parseText(xml);
		//获取根节点
		Element rootEl=doc.getRootElement();
		//获取节点下的子节点，并封装
		List<Element> elList=rootEl.elements();
		// Only direct children of the root are examined. Their order is kept in the body map
		// because it is a LinkedHashMap.
		for (Element el : elList) {
			//如果是消息头，将其解析，存入返回对象的消息头属性中
			if(NODE_NAME_INFO.equals(el.getName())){
				this.readHeader(r, el);
			}else{
				//如果是消息体，则将其存入LinkedHashMap对象
				r.getBody().put(el.getName(), readEl(el));
			}
		}
		
		return r;
	}
	
	/**
	 * Turns an element into either its text (a leaf) or a LinkedHashMap of its children,
	 * recursively. This mirrors the shapes addMap writes, except that children sharing a name are
	 * kept together as a List under that name.
	 */
	private Object readEl(Element el){
		//获取节点下的子节点元素列表
		List<Element> list=el.elements();
		//如果没有子节点，则节点存储的是文本，直接返回文本
		if(list!=null&&list.size()<=0){
			// A leaf returns getText, which may be an empty string. Attributes are never read,
			// here or anywhere else in this class.
			return el.getText();
		}
		//如果是节点数组，包含大于1个子节点属性相同的节点，获取每个子节点的信息，并存入LinkedHashMap对象
		LinkedHashMap<String,Object> map=new LinkedHashMap<String, Object>();
		
		// Children with the same name share one key, at the position where that name first
		// appeared. For example, two TRANS_DETAIL siblings give a List of both details, in order.
		for (Element subEl : list) {
			if(el.elements(subEl.getName()).size()>1){
				List<Object> same=(List<Object>) map.get(subEl.getName());
				if(same==null){
					same=new ArrayList<Object>();
					map.put(subEl.getName(), same);
				}
				same.add(this.readEl(subEl));
			}else{
				map.put(subEl.getName(), this.readEl(subEl));
			}
		}
		return map;
	}
	
	/**
	 * 读取消息头
	 * @param message
	 * @param el
	 */
	protected void readHeader(TlMessage message,Element el){
		// A missing INFO element leaves the header untouched.
		if(el==null){
			return;
		}
		List<Element> list=el.elements();
		// An INFO with no child elements also leaves the header untouched. readMap is not called
		// in that case.
		if(list==null||list.size()==0){
			return;
		}
		// Only one level is read: each INFO child contributes its text. Any grandchildren appear
		// only as part of that text, never as nested maps.
		LinkedHashMap<String,Object> map=new LinkedHashMap<String, Object>();
		for (Element subEl : list) {
			map.put(subEl.getName(), subEl.getText());
		}
		// Fills the header object of the given message from the name-to-text map.
		message.getHeader().readMap(map);
		
	}
	
	
	
	
	
	public static void main(String[] args) throws FileNotFoundException, IOException, DocumentException{
		File file=new File("D:/temp.txt");
		List<String> list=FileUtils.readLines(file, "UTF-8");
		StringBuffer sb=new StringBuffer();
		for (String s : list) {
			sb.append(s);
		}
		Document doc=DocumentHelper.parseText(sb.toString());
		//获取根节点
		Element root=doc.getRootElement();
		System.out.println(root.getName());
		System.out.println(root.isRootElement());
		List<Element> suList=root.elements();
		for (Element el : suList) {
			System.out.println(el.getName());
			System.out.println(el.isRootElement());
			System.out.println(el.hasContent());
		}
		
		
	}
	
}
