/*
 * Builds, signs and sends payment-gateway requests, and wraps the parsed replies. Each public
 * operation creates an AipgReq and gives it an InfoReq header from getReqInfo, keyed by a trade
 * code and a request serial. It adds one transaction object filled from TlConfig and the caller's
 * data, turns the request into XML with XmlTools.buildXml, and passes it to sendToTlt. sendToTlt
 * signs the XML, then sendXml posts it and checks the reply's signature against the configured
 * public key. XSUtil.parseRsp turns the verified reply into a result object. The class keeps no
 * state beyond its logger and the static configuration it reads.
 */
package com.mitevex.pay.tl.service;

import com.aipg.ahquery.AHQueryReq;
import com.aipg.common.AipgReq;
import com.aipg.common.AipgRsp;
import com.aipg.common.InfoReq;
import com.aipg.common.XSUtil;
import com.aipg.rnp.Rnpa;
import com.aipg.rnp.Rnpc;
import com.aipg.rnp.Rnpr;
import com.aipg.rtreq.Trans;
import com.aipg.transquery.TransQueryReq;
import com.allinpay.XmlTools;
import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.exceptions.ErrorCodeEnum;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.pay.tl.TlConfig;
import com.mitevex.pay.tl.constants.TlAccountPropEnum;
import com.mitevex.pay.tl.constants.TlAccountTypeEnum;
import com.mitevex.pay.tl.constants.TlCurrenyEnum;
import com.mitevex.pay.tl.constants.TlIdTypeEnum;
import com.mitevex.pay.tl.constants.TlQueryTypeEnum;
import com.mitevex.pay.tl.constants.TlTrxCodeEnum;
import com.mitevex.pay.tl.vo.TlResAHQuery;
import com.mitevex.pay.tl.vo.TlResQTransRsp;
import com.mitevex.pay.tl.vo.TlResRnp;
import com.mitevex.pay.tl.vo.TlResRnpaRet;
import com.mitevex.pay.tl.vo.TlResTransRet;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

public class TlApi {
	private static Logger logger=Logger.getLogger(TlApi.class);

	/**
	 * 单笔实时代付接口<br>
	 * 方勤付向商户提供<br>
	 * 调用单笔实时代付接口实现从商户专属收款账户-理财交易子账户到个人银行卡代付<br>
	 * 若为集团模式，则从集团专属收款账户进行代付<br>
	 * 付款子账户余额应大于交易金额。
	 * @param payOrderId
	 * @param order
	 * @param cust
	 * @return
	 */
	public static TlResTransRet singlePay(String payOrderId,TryOrder order,TryCustInfo cust) throws Exception {
		// Any failure in building, sending, verifying or parsing is rethrown as a
		// BusinessException prefixed with 支付失败. This includes the BusinessException that sendXml
		// throws on a bad signature, so that case arrives wrapped a second time.
		try {
			// 构造代付信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.SINGLE_PAY.getValue(), payOrderId);
			aipg.setINFO(info);

			// 构建交易代付信息
			Trans trans = new Trans();
			trans.setBUSINESS_CODE(TlConfig.BUSINESS_CODE_PAY);
			trans.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			trans.setSUBMIT_TIME(DateUtil.getYyyyMMddHHmmss());
			trans.setACCOUNT_NAME(cust.getRealName());
			trans.setACCOUNT_NO(cust.getCardNumber());
			trans.setACCOUNT_PROP(TlAccountPropEnum.PRIVATE.getValue());
			// Scales the order amount by 100 and rounds half up to a whole number before sending
			// it as text. For example, 12.345 becomes 1234.5 and then "1235", and 12.30 becomes
			// "1230".
			trans.setAMOUNT(order.getAmount().multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toString());
			trans.setCURRENCY(TlCurrenyEnum.CNY.getValue());
			// Fixed literal for every pay request; singleCollection sends a different literal
			// here.
			trans.setCUST_USERID("tryWithdrawOrder");
			trans.setID_TYPE(TlIdTypeEnum.SFZ.getValue());
			trans.setID(cust.getIdCard());
			trans.setTEL(cust.getMobile());
			// =========================================================
			// 添加交易信息,可以添加一个或多个交易
			// =========================================================
			aipg.addTrx(trans);

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResTransRet(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	
	/**
	 * 单笔实时代收接口<br>
	 * 方勤付向商户提供<br>
	 * 调用单笔实时代收接口实现从用户银行卡到到商户专属账户-理财交易子账户或集团专属账户-集团交易子账户代收。
	 * @param payOrderId
	 * @param order
	 * @param cust
	 * @return
	 * @throws Exception
	 */
	public static TlResTransRet singleCollection(String payOrderId,TryOrder order,TryCustInfo cust) throws Exception {
		// Same steps as singlePay, but with the collection trade code, the collection business
		// code and a different CUST_USERID literal.
		try {
			// 构造充值信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.SINGLE_COLLECTION.getValue(), payOrderId);
			aipg.setINFO(info);

			// 构建交易信息
			Trans trans = new Trans();
			trans.setBUSINESS_CODE(TlConfig.BUSINESS_CODE_COLLECTION);
			trans.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			trans.setSUBMIT_TIME(DateUtil.getYyyyMMddHHmmss());
			trans.setACCOUNT_NAME(cust.getRealName());
			trans.setACCOUNT_NO(cust.getCardNumber());
			trans.setACCOUNT_PROP(TlAccountPropEnum.PRIVATE.getValue());
			trans.setAMOUNT(order.getAmount().multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toString());
			trans.setCURRENCY(TlCurrenyEnum.CNY.getValue());
			trans.setCUST_USERID("tryRechargeOrder");
			trans.setID_TYPE(TlIdTypeEnum.SFZ.getValue());
			trans.setID(cust.getIdCard());
			trans.setTEL(cust.getMobile());
			// =========================================================
			// 添加交易信息,可以添加一个或多个交易
			// =========================================================
			aipg.addTrx(trans);

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResTransRet(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	
	/**
	 * 用于商户查询单笔交易的结果购买<br>
	 * SMT 有两种方式向商户返回交易结果<br>
	 * 1.异步通知<br>
     * 2.主动查询<br>
     *  建议商户采用异步通知<br>
     *  同时也可以采用主动查询有效的结果补救异常的网络通信， 如交易发送超时等系统故障<br>
     *  未收到返回交易情况。<br>
     *  对返回结果不明确的交易可连续发起查询， 多次轮询； 不提倡对同一笔订单高频率、 无间隔地查询交易。<br>
	 * @param payOrderId
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public static TlResQTransRsp queryOrder(String payOrderId,int status) throws Exception {
		try {
			// 构造查询信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.QUERY_ORDER.getValue(), payOrderId);
			aipg.setINFO(info);

			// 构建查询信息
			TransQueryReq dr = new TransQueryReq();
			
			// The query is added to the request before its fields are set; the setters below run
			// on the same object that was added.
			aipg.addTrx(dr);
			dr.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			// The order serial appears twice, as this request's REQ_SN in the header and as
			// QUERY_SN naming the transaction to look up.
			dr.setQUERY_SN(payOrderId);
			dr.setSTATUS(status);
			// The query is always made by submit date; status is passed through from the caller
			// unchanged.
			dr.setTYPE(TlQueryTypeEnum.SUBMIT_DATE.getValue());

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResQTransRsp(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	
	/**
	 * 商户对商户、银行卡信息进行提交，提交后银行会发送短信验证码，商户获得交易号判断交易状态<br>
	 * 只要是银行返回成功，则银行一定会发送验证短信给到银行卡所留手机<br>
	 * 失败场景包括银行支持的验证条件参数不对、手机号在参与双因素验证的银行未留存等<br>
	 * @param payOrderId
	 * @param cust
	 * @return
	 * @throws Exception
	 */
	public static TlResRnpaRet smfApply(String payOrderId,TryCustInfo cust) throws Exception {
		// Here payOrderId is the header REQ_SN. The resend, confirm and query calls later pass
		// that same value as SRCREQSN to point back to this apply request.
		try {
			// 构造查询信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.SMF_APPLY.getValue(), payOrderId);
			aipg.setINFO(info);

			// 构建查询信息
			Rnpa rnpa = new Rnpa();
			
			aipg.addTrx(rnpa);
			rnpa.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			rnpa.setBANK_CODE(cust.getBankCode());
			rnpa.setACCOUNT_TYPE(TlAccountTypeEnum.YHK.getValue());
			rnpa.setACCOUNT_NO(cust.getCardNumber());
			rnpa.setACCOUNT_NAME(cust.getRealName());
			rnpa.setACCOUNT_PROP(TlAccountPropEnum.PRIVATE.getValue());
			rnpa.setID_TYPE(TlIdTypeEnum.SFZ.getValue());
			rnpa.setID(cust.getIdCard());
			rnpa.setTEL(cust.getMobile());

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResRnpaRet(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	/**
	 * 针对不同的银行，商户应根据具体情况进行验证码重发，比如回复短信等。<br>
	 * 商户提交验证码4 分钟内有效，建议验证码点击一次<br>
	 * 要进行校验否则容易被重发带来该会话验证码短时间内失效而交易失败。同时无论是主到主系统，还是前置到会话前置均<br>
	 * 在商户定时接收验证码完成支付的时间内，具有相关的响应措施
	 * @param seqSn
	 * @param payOrderId
	 * @return
	 * @throws Exception
	 */
	public static TlResRnpaRet smfResendMessage(String seqSn,String payOrderId) throws Exception {
		try {
			// 构造查询信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.SMF_RESEND_MESSAGE.getValue(), seqSn);
			// seqSn gives this resend its own REQ_SN, while payOrderId names the original apply
			// request.
			aipg.setINFO(info);

			// 构建查询信息
			Rnpr rnpr = new Rnpr();
			rnpr.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			rnpr.setSRCREQSN(payOrderId);
			
			aipg.addTrx(rnpr);

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResRnpaRet(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	/**
	 * 验证码是否正确，验证成功，交易一定会发起<br>
	 * 失败场景包括不输入验证码，验证码不正确等<br>
	 * 失败场景包括：商户参数不正确、未开通商户、未签到等。首次签到说明见签到签退说明<br>
	 * @param seqSn
	 * @param payOrderId
	 * @param verCode
	 * @return
	 * @throws Exception
	 */
	public static TlResRnpaRet smfConfirm(String seqSn,String payOrderId,String verCode) throws Exception {
		try {
			// 构造查询信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.SMF_COMFIRM.getValue(), seqSn);
			aipg.setINFO(info);

			Rnpc rnpc = new Rnpc();
			
			rnpc.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			rnpc.setSRCREQSN(payOrderId);
			// The verification code from the caller is sent as entered; this method does no format
			// check.
			rnpc.setVERCODE(verCode);
			
			aipg.addTrx(rnpc);

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResRnpaRet(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	/**
	 * 交易结束后<br>
     * 商户通过该接口查询信用卡四要素交易结果<br>
     * 最明确代表交易成功的交易状态或者——1000为交易成功，其他为交易失败<br>
	 * @param seqSn
	 * @param payOrderId
	 * @return
	 * @throws Exception
	 */
	public static TlResRnp smfQuery(String seqSn,String payOrderId) throws Exception {
		try {
			// 构造查询信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.SMF_QUERY.getValue(), seqSn);
			// Builds the same Rnpr body as smfResendMessage; only the trade code in the header and
			// the result wrapper differ.
			aipg.setINFO(info);

			// 构建查询信息
			Rnpr rnpr = new Rnpr();
			
			rnpr.setMERCHANT_ID(TlConfig.MERCHANT_ID);
			rnpr.setSRCREQSN(payOrderId);
			
			aipg.addTrx(rnpr);

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResRnp(r);
		} catch (Exception e) {
			throw new BusinessException("支付失败:"+e.getMessage(), e);
		}
	}
	
	/**
	 * 查询账户余额<br>
	 * @param seqSn
	 * @param startDay
	 * @param endDay
	 * @return
	 * @throws Exception
	 */
	public static TlResAHQuery tlAccountBalance(String seqSn,String startDay,String endDay) throws Exception {
		try {
			// 构造查询信息
			AipgReq aipg = new AipgReq();

			// 构建信息头域
			InfoReq info = getReqInfo(TlTrxCodeEnum.TL_ACCOUNT_BALANCE.getValue(), seqSn);
			aipg.setINFO(info);

			// 构建查询信息
			AHQueryReq ac = new AHQueryReq();
			
			// The account queried always comes from TlConfig.ACCOUNT, not from the caller; only
			// the date range is variable.
			ac.setACCTNO(TlConfig.ACCOUNT);
			ac.setENDDAY(endDay);
			ac.setSTARTDAY(startDay);
			
			aipg.addTrx(ac);

			// 请求报文
			String reqXml = XmlTools.buildXml(aipg, true);

			// 发送报文
			String resXml = sendToTlt(reqXml, false, TlConfig.PAY_URL);
			
			// 响应报文
			AipgRsp r = XSUtil.parseRsp(resXml);

			return new TlResAHQuery(r);
		} catch (Exception e) {
			// Unlike the other operations, this one logs the failure and rethrows it with the
			// error code TL_API_300001 instead of a 支付失败 message.
			logger.error(e.getMessage(),e);
			throw new BusinessException(ErrorCodeEnum.TL_API_300001,e.getMessage());
		}
	}
	
	/**
	 * Common header for every request: the caller supplies only the trade code and the serial, and
	 * the credentials come from TlConfig. LEVEL, DATA_TYPE and VERSION are fixed at "5", "2" and
	 * "03" for all operations.
	 */
	private static InfoReq getReqInfo(String trxCode, String reqSn) {
    	InfoReq info = new InfoReq();
    	info.setTRX_CODE(trxCode);
    	info.setREQ_SN(reqSn);
    	info.setUSER_NAME(TlConfig.USER_NAME);
    	info.setUSER_PASS(TlConfig.PASSWORD);
    	info.setLEVEL("5");
    	info.setDATA_TYPE("2");
    	info.setVERSION("03");
    	return info;
    }
	
	/**
	 * 发送前的验证并签名
	 * @param xml
	 * @param flag
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String sendToTlt(String xml, boolean flag,String url) throws Exception {
		// When flag is false the XML is signed with the private key. When it is true, only an
		// empty SIGNED_MSG element is removed. Every operation in this class passes false. The
		// same flag is passed on as isFront, so it also affects how the response is verified.
		if (!flag)
			xml = signMsg(xml);
		else
			xml = xml.replaceAll("<SIGNED_MSG></SIGNED_MSG>", "");
		return sendXml(xml, url, flag);
	}

	/**
	 * @param xml
	 * @param url
	 * @param isFront
	 * @return
	 * @throws Exception
	 */
	public static String sendXml(String xml,String url, boolean isFront) throws UnsupportedEncodingException, Exception {
		logger.info("pay url:"+url);
		// 日志中隐藏登录密码
		String logXml = xml == null ? null : xml.replaceAll("<USER_PASS>[^<]*</USER_PASS>", "<USER_PASS>******</USER_PASS>");
		// Only the logged copy has each USER_PASS value replaced with asterisks; the unmasked xml
		// is what gets sent.
		logger.info("======================发送报文======================：\n" + logXml);
		String resp = XmlTools.send(url, xml);
		logger.info("======================响应内容======================");
		logger.info(resp);
		// Verification uses TlConfig.PUBLIC_KEY_PATH. A false result stops the call here, so
		// callers never receive an unverified response.
		boolean flag = verifyMsg(resp,TlConfig.PUBLIC_KEY_PATH, isFront);
		if (flag) {
			logger.info("响应内容验证通过");
		} else {
			logger.info("响应内容验证不通过");
			// Reaches callers wrapped by their own catch blocks; for example, singlePay reports it
			// as "支付失败:响应内容验证不通过".
			throw new BusinessException("响应内容验证不通过");
		}
		return resp;
	}
	
	/**
	 * 验签
	 * @param msg
	 * @param cer
	 * @param isFront
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyMsg(String msg,String cer,boolean isFront) throws Exception {
		// Returns XmlTools' verdict unchanged after logging it; exceptions from XmlTools propagate
		// to sendXml.
		boolean flag = XmlTools.verifySign(msg, cer,false, isFront);
		logger.info("验签结果[" + flag + "]");
		return flag;
	}
	
	/**
	 * 签名
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public static String signMsg(String xml) throws Exception {
		// Signs with the private key file and password held in TlConfig; the returned string
		// replaces the unsigned XML in sendToTlt.
		return XmlTools.signMsg(xml, TlConfig.PRIVATE_KEY_PATH, TlConfig.PRIVATE_KEY_PASSWORD, false);
	}
	
	/**
	 * Only loads a properties file into the shared ApplicationContext; it sends no request.
	 */
	public static void main(String[] args) {
		ApplicationContext context=ApplicationContext.getInstance();
		context.loadParam("D:/svn/sample/trunk/code/com.mitevex.web/WebContent/WEB-INF/config/pay.properties");
	}
}
