/*
 * Manages investment orders and the money movements behind them. Entrust orders are paid straight
 * from the customer's account balance and create or grow an asset. Pay-out orders settle an asset
 * back into the balance. Recharge and withdrawal orders are settled through the payment gateway
 * calls in TlApi, whose two-level return codes are mapped to a pay status on the latest pay order
 * for the matching transaction code. Payment orders come from the interest batch. Balances change
 * only through addAmountToAccount, which also writes a running-account record, and list queries
 * attach customer, account, asset and last single-pay order to each row.
 */
package com.mitevex.service.impl;

import com.aipg.common.InfoRsp;
import com.aipg.rnp.Rnp;
import com.aipg.rnp.RnpaRet;
import com.allinpay.ets.client.RequestOrder;
import com.dplatform.framework.security.model.ISecurityUser;
import com.dplatform.framework.util.StringUtil;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.exceptions.ErrorCodeEnum;
import com.mitevex.common.utils.AppUtils;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.MD5Util;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.BatchKeyEnum;
import com.mitevex.constants.BatchStatusEnum;
import com.mitevex.constants.DictValue;
import com.mitevex.constants.SeqKeyEnum;
import com.mitevex.constants.TrySysConfigEnum;
import com.mitevex.dao.TryCustAccountDao;
import com.mitevex.dao.TryCustAssetDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryFpRateDao;
import com.mitevex.dao.TryGoodsDao;
import com.mitevex.dao.TryOrderDao;
import com.mitevex.pay.tl.TlConfig;
import com.mitevex.pay.tl.constants.TlPayDetailStatus;
import com.mitevex.pay.tl.constants.TlQueryStatusEnum;
import com.mitevex.pay.tl.constants.TlResCode1Enum;
import com.mitevex.pay.tl.constants.TlResCode2Enum;
import com.mitevex.pay.tl.constants.TlSmsVerStatus;
import com.mitevex.pay.tl.constants.TlTrxCodeEnum;
import com.mitevex.pay.tl.service.TlApi;
import com.mitevex.pay.tl.vo.TlRes;
import com.mitevex.pay.tl.vo.TlResQTransRsp;
import com.mitevex.pay.tl.vo.TlResRnp;
import com.mitevex.pay.tl.vo.TlResRnpaRet;
import com.mitevex.pay.tl.vo.TlResTransRet;
import com.mitevex.pojo.EarningsVo;
import com.mitevex.pojo.OldEntrustOrder;
import com.mitevex.pojo.OldInterestOrder;
import com.mitevex.pojo.TryBatch;
import com.mitevex.pojo.TryCustAccount;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustRunningAccount;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.OldEntrustOrderService;
import com.mitevex.service.OldInterestOrderService;
import com.mitevex.service.SeqService;
import com.mitevex.service.TlService;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TryCustRunningAccountService;
import com.mitevex.service.TryCustTypeGoodsTypeService;
import com.mitevex.service.TryGoodsService;
import com.mitevex.service.TryOrderService;
import com.mitevex.service.TryPayOrderService;
import com.mitevex.service.TrySysConfigService;
import com.mitevex.service.TrySysMessageService;
import com.mitevex.vo.OrderStats;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as the Spring bean tryOrderService. Apart from the logger it holds only injected
 * collaborators, so every method works from its arguments and fresh DAO lookups and keeps no state
 * between calls.
 */
@Service("tryOrderService")
public class TryOrderServiceImpl extends BaseServiceImpl implements TryOrderService {
	private Logger logger = Logger.getLogger(TryOrderServiceImpl.class);
	
	@Autowired
	private TryOrderDao tryOrderDao;
	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	@Autowired
	private TryCustAccountDao tryCustAccountDao;
	@Autowired
	private TryGoodsDao tryGoodsDao;
	@Autowired
	private TryCustAssetDao tryCustAssetDao;
	
	@Autowired
	private SeqService seqService;
	@Autowired
	private TryGoodsService goodsService;
	@Autowired
	private TryPayOrderService payOrderService;
	@Autowired
	private TryCustTypeGoodsTypeService tryCustTypeGoodsTypeService;
	@Autowired
	private TryCustInfoService tryCustInfoService;
	@Autowired
	private TrySysMessageService trySysMessageService;
	@Autowired
	private TryCustRunningAccountService tryCustRunningAccountService;
	@Autowired
	private TrySysConfigService trySysConfigService;
	@Autowired
	private TryFpRateDao tryFpRateDao;
	@Autowired
	private TlService tlService;
	@Autowired
	private OldEntrustOrderService oldEntrustOrderService;
	@Autowired
	private OldInterestOrderService oldInterestOrderService;
	
	/**
	 * 默认保留小数位
	 */
	private static final int DEF_DIV_SCALE = 10;
	
	/**
	 * 【分页】查询数据列表
	 * @param tryOrder
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return
	 */
	@Override
	public List<TryOrder> queryTryOrderList(TryOrder tryOrder, String orderby, int offset, int pageSize){
		logger.debug("进入方法:queryTryOrderList,参数,tryOrder:"
				+ tryOrder
				+ ",orderby:"
				+ orderby
				+ ",offset:"
				+ offset
				+ ",pageSize:"
				+ pageSize);
		
		// Each returned row gets four more lookups (customer, account, asset and latest single-pay
		// order), so the cost grows with the number of rows.
		List<TryOrder> list = tryOrderDao.queryTryOrderList(tryOrder, orderby, offset, pageSize);
		for (TryOrder item : list) {
			queryOrderPagePerson(item);
		}
		
		logger.debug("结束方法:queryTryOrderList,参数,tryOrder:"
				+ tryOrder
				+ ",orderby:"
				+ orderby
				+ ",offset:"
				+ offset
				+ ",pageSize:"
				+ pageSize);
		return list;
	}
	/**
	 * 【分页】查询数据分页
	 * @param tryOrder
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @param user
	 * @return
	 */
	@Override
	public Page<TryOrder> queryTryOrderPage(TryOrder tryOrder, String orderby, int offset, int pageSize, ISecurityUser user){
		logger.debug("进入方法:queryTryOrderPage,参数,tryOrder:"
				+ tryOrder
				+ ",orderby:"
				+ orderby
				+ ",offset:"
				+ offset
				+ ",pageSize:"
				+ pageSize);
		
		// The filter object is changed in place: its createDate and query date range are rewritten
		// to yyyyMMdd before the DAO builds the query, so the caller sees the normalised values
		// afterwards.
		formateDate(tryOrder);
		Page<TryOrder> page = tryOrderDao.queryTryOrderPage(tryOrder, orderby, offset, pageSize, user);
		// A null page or an empty data list is handed back untouched and skips the per-row
		// enrichment.
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryOrder item : page.getData()) {
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		return page;
	}

	/**
	 * Fills the transient relations shown on order pages: customer by custId, account by custId,
	 * asset by assetId, and the most recent pay order with the single-pay transaction code.
	 * SMF_APPLY pay orders are not the ones attached here.
	 */
	private void queryOrderPagePerson(TryOrder tryOrder) {
		tryOrder.setCustInfo(tryCustInfoDao.getTryCustInfoById(tryOrder.getCustId()));
		tryOrder.setCustAccount(tryCustAccountDao.getTryCustAccountByCustId(tryOrder.getCustId()));
		tryOrder.setCustAsset(tryCustAssetDao.getTryCustAssetById(tryOrder.getAssetId()));
		TryPayOrder payOrder = payOrderService.getLastPayOrder(tryOrder.getId(), TlTrxCodeEnum.SINGLE_PAY.getValue());
		tryOrder.setPayOrder(payOrder);
	}
	
	/**
	 * Attaches the running-account record written for this order id. In this class it is called
	 * only by the withdrawal audit list, which uses it to show the flow number.
	 */
	private void queryRunningAccount(TryOrder tryOrder) {
		TryCustRunningAccount tryCustRunningAccountByOrderId = tryCustRunningAccountService.getTryCustRunningAccountByOrderId(tryOrder.getId());
		tryOrder.setCustRunningAccount(tryCustRunningAccountByOrderId);
	}
	
	/**
	 * ＃查询数据列表数
	 * @param tryOrder
	 * @return
	 */
	@Override
	public int queryTryOrderListCount(TryOrder tryOrder){
		logger.debug("进入方法:queryTryOrderListCount,参数,tryOrder:" + tryOrder);
		
		logger.debug("结束方法:queryTryOrderListCount,参数,tryOrder:" + tryOrder);
		// Unlike queryTryOrderPage, this passes the filter's dates to the DAO without yyyyMMdd
		// normalisation.
		return tryOrderDao.queryTryOrderListCount(tryOrder);
	}
	
	/**
	 * 新增记录
	 * @param tryOrder
	 * @param userId
	 */
	@Override
	public void saveTryOrder(TryOrder tryOrder, String userId) throws BusinessException{
		logger.debug("进入方法:saveTryOrder,参数,tryOrder:" + tryOrder + ",userId:" + userId);
		
		if(tryOrder == null) {
			throw new RuntimeException("记录为空");
		}
		// Any id the caller set is overwritten with a new UUID, so this method always inserts a
		// new record and cannot be used to update one.
		tryOrder.setId(UUIDUtils.getUUID());
		formateDate(tryOrder);
		checkTryOrder(tryOrder);
		
		tryOrderDao.save(tryOrder);
		
		logger.debug("结束方法:saveTryOrder,参数,tryOrder:" + tryOrder + ",userId:" + userId);
	}
	
	/**
	 * Rewrites each non-empty date string to yyyyMMdd through DateUtil.toYyyyMMdd and leaves empty
	 * ones as they are. A null order is ignored.
	 */
	private void formateDate(TryOrder tryOrder) {
		logger.debug("进入方法:formateDate,参数,tryOrder:" + tryOrder);
		if (tryOrder == null) {
			return;
		}
		String createDate = tryOrder.getCreateDate();
		if (!StringUtil.isEmpty(createDate)) {
			tryOrder.setCreateDate(DateUtil.toYyyyMMdd(createDate));
		}
		String beginDate = tryOrder.getQueryBeignDate();
		if (!StringUtils.isEmpty(beginDate)) {
			tryOrder.setQueryBeignDate(DateUtil.toYyyyMMdd(beginDate));
		}
		String endDate = tryOrder.getQueryEndDate();
		if (!StringUtils.isEmpty(endDate)) {
			tryOrder.setQueryEndDate(DateUtil.toYyyyMMdd(endDate));
		}
		
		logger.debug("结束方法:formateDate,参数,tryOrder:" + tryOrder);
	}
	
	/**
	 * Only logs, so the order passed in reaches callers unchanged.
	 */
	private void formateDateForEdit(TryOrder tryOrder) {
		logger.debug("进入方法:formateDateForEdit,参数,tryOrder:" + tryOrder);
		if (tryOrder == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tryOrder:" + tryOrder);
			return;
		}
		
		logger.debug("结束方法:formateDateForEdit,参数,tryOrder:" + tryOrder);
	}
	
	/**
	 * Rejects only a null order; no field of the order is validated here.
	 */
	private void checkTryOrder(TryOrder tryOrder) {
		logger.debug("进入方法:checkTryOrder,参数,tryOrder:" + tryOrder);
		
		if (tryOrder == null) {
			throw new BusinessException("数据为空!");
		}
		
		logger.debug("结束方法:checkTryOrder,参数,tryOrder:" + tryOrder);
	}

	/**
	 * 修改记录
	 * @param tryOrder
	 * @param user
	 */
	@Override
	public void updateTryOrder(TryOrder tryOrder, ISecurityUser user) {
		logger.debug("进入方法:updateTryOrder,参数,tryOrder:" + tryOrder + ",user:" + user);
		if(tryOrder == null) {
			throw new BusinessException("记录为空");
		}
		
		// The stored record is loaded and a fixed set of fields is copied onto it from the
		// request. Fields outside that list, such as createDate, createTime, payOrderId and
		// policy, keep their stored values.
		TryOrder old = getTryOrderById(tryOrder.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:" + tryOrder.getId());
			
		}
		
		old.setOrderType(tryOrder.getOrderType());
		old.setCustId(tryOrder.getCustId());
		old.setGoodsId(tryOrder.getGoodsId());
		old.setGoodsCode(tryOrder.getGoodsCode());
		old.setGoodsName(tryOrder.getGoodsName());
		old.setGoodsType(tryOrder.getGoodsType());
		old.setRate(tryOrder.getRate());
		old.setTerm(tryOrder.getTerm());
		old.setInterestFrequency(tryOrder.getInterestFrequency());
		old.setAssetId(tryOrder.getAssetId());
		old.setPrice(tryOrder.getPrice());
		old.setAmount(tryOrder.getAmount());
		old.setInterest(tryOrder.getInterest());
		old.setStatus(tryOrder.getStatus());
		old.setPayStatus(tryOrder.getPayStatus());
		old.setCheckStatus(tryOrder.getCheckStatus());
		old.setCheckTime(tryOrder.getCheckTime());
		old.setCheckUserId(tryOrder.getCheckUserId());
		old.setPayTime(tryOrder.getPayTime());
		old.setRemark(tryOrder.getRemark());
		old.setCreateUserId(tryOrder.getCreateUserId());
		
		
		
		formateDate(old);
		checkTryOrder(old);
		
		// The merged record is written with save rather than update, the same DAO call used for
		// inserts.
		tryOrderDao.save(old);
		
		logger.debug("结束方法:updateTryOrder,参数,tryOrder:" + tryOrder + ",user:" + user);
	}

	@Override
	public TryOrder getTryOrderById(String id){
		logger.debug("进入方法:getTryOrderById,参数,id:" + id);
		
		logger.debug("结束方法:getTryOrderById,参数,id:" + id);
		
		return tryOrderDao.getTryOrderById(id);
	}

	/**
	 * 编辑前
	 * @param id
	 * @return
	 */
	@Override
	public TryOrder getTryOrderForEidtById(String id){
		logger.debug("进入方法:getTryOrderForEidtById,参数,id:" + id);
		// A missing order raises BusinessException instead of returning null. The order is then
		// enriched the same way as page rows.
		TryOrder d = getTryOrderById(id);
		if (d == null) {
			throw new BusinessException("订单不存在,orderId:" + id);
		}
		
		formateDateForEdit(d);
		queryOrderPagePerson(d);
		logger.debug("结束方法:getTryOrderForEidtById,参数,id:" + id);
		return d;
	}
	
	/**
	 * 按id删除记录
	 * @param id
	 */
	@Override
	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:" + id);
		
		logger.debug("结束方法:delete,参数,id:" + id);
		
		tryOrderDao.delete(id);
	}

	@Override
	public int orderCount(String[] payStatus, String goodsId) {
		// Counts orders for one goods id whose pay status is any of the given values; the array
		// goes to the DAO as is.
		return tryOrderDao.orderCount(payStatus, goodsId);
	}

   /**
    * 提交委托订单
    * @param goodId
    * @param money
    * @param custInfo
    * @return
    */
	public String submitEntrust(String goodId,String money, TryCustInfo custInfo) throws BusinessException {
		// Creates an unpaid entrust order for one goods item after three checks: the customer is
		// not frozen, their customer type may buy this goods type, and the amount reaches the
		// goods' starting amount. The order's price and amount both equal money, and
		// savePaymentEntrustOrder pays the order whose id is returned.
		logger.debug("进入方法:submitEntrust,参数,goodId:" + goodId + ",money:" + money);
		
		TryGoods goods = tryGoodsDao.getTryGoodsById(goodId);
		
		// 1.检查用户是否冻结
		tryCustInfoService.checkCustInfoFrozen(custInfo.getId());
		// 2.检查商品可购买状态
		tryCustTypeGoodsTypeService.checkGoodsTypeBuy(goods.getGoodsType(), custInfo.getId());
		//3.检查是否低于商品的起始投资金额
		
		if (new BigDecimal(money).compareTo(goods.getStartAmount())  == -1) {
			// A compareTo result of -1 means strictly below the start amount, so an equal amount
			// is accepted. With startAmount 1000, money "999.99" is rejected and "1000" passes. A
			// non-numeric money string fails earlier with NumberFormatException from the
			// BigDecimal constructor.
			throw new BusinessException("委托金额不能小于起投金额!");
		} 
		// 4.获取保单金额门槛,低于门槛的订单不需要保单
		String policyLevel =trySysConfigService.getTrySysConfigValueByKey(TrySysConfigEnum.POLICY_LEVEL.getSysKey());
		
		// 5.生成订单和资产ID
		String orderId = seqService.saveGenOrderId(SeqKeyEnum.ENTRUST);
		String assetId = UUIDUtils.getUUID();
		
		// 6.封装订单对象
		TryOrder order = new TryOrder();
		order.setId(orderId);
		order.setCustId(custInfo.getId());
		order.setGoodsId(goods.getId());
		order.setGoodsCode(goods.getGoodsCode());
		order.setGoodsName(goods.getGoodsName());
		order.setGoodsType(goods.getGoodsType());
		order.setRate(goods.getRate());
		order.setTerm(goods.getTerm());
		order.setInterestFrequency(goods.getInterestFrequency());
		order.setPrice(new BigDecimal(money));
		order.setAmount(new BigDecimal(money));
		order.setOrderType(DictValue.ORDER_TYPE_ENTRUST);
		order.setPayStatus(DictValue.PAY_STATUS_NOTYET);
		order.setCheckStatus("0");
		order.setAssetId(assetId);
		order.setRemark("委托订单");
		order.setCreateDate(DateUtil.getYyyyMMdd());
		order.setCreateTime(DateUtil.getHHmmss());
		order.setCreateUserId(custInfo.getId());
		// The policy flag compares money with the configured POLICY_LEVEL. With a level of 50000,
		// 49999 gives "0" and 50000 gives "1". Only orders with policy "1" are charged poundage by
		// minusPoundage.
		if(new BigDecimal(money).compareTo(new BigDecimal(policyLevel)) == -1) {
			order.setPolicy("0");
		} else {
			order.setPolicy("1");
		}
		
		// 7.保存委托订单
		tryOrderDao.save(order);
		
		logger.debug("结束方法:submitEntrust,参数,goodId:" + goodId + ",money:" + money);
		
		return orderId;
	}

	/**
	 * 设置委托订单支付
	 * @param goodsId
	 * @param orderNumber
	 * @param payPassword
	 * @param money
	 * @param custInfo
	 * @throws BusinessException
	 */
	@Override
	public void savePaymentEntrustOrder(String goodsId, String orderNumber,
			String payPassword,String money, TryCustInfo custInfo) throws BusinessException {
		// Runs in this order: create the entrust order, check the pay password, reload the order,
		// debit the balance, mark the order paid, then create or grow the asset. The asset step
		// may update the order a second time so that it points at an existing asset.
		logger.debug("进入方法:paymentEntrustOrder,参数,goodsId:" + goodsId);
		
		// 1、调用提交委托订单的接口,并生成一条委托订单
		String orderId = submitEntrust(goodsId, money, custInfo);
		
		// 2.校验支付密码
		// 2.1必须已设置支付密码
		String payPwd = custInfo.getPayPassword();
		// A customer with no stored pay password cannot pay. Otherwise the MD5 of the typed
		// password must equal the stored value exactly, letter case included, whereas the recharge
		// check ignores case.
		if(StringUtils.isEmpty(payPwd)){
			throw new BusinessException("尊敬的用户,您的支付未设置,请先设置支付密码!");
		}else {
			// 2.2用户输入的密码须与数据库密码一致
			
			if(!payPwd.equals(MD5Util.MD5Encode(payPassword))) {
				throw new BusinessException("支付密码错误,请重新输入!");
			}
		}
		
		// 3.获取对应的委托订单
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单号无效!");
		}
		
		// 4.检查客户账户的余额是否小于订单金额,小于则提示余额不足,反之支付成功
		TryCustAccount account = tryCustAccountDao.getTryCustAccountByCustId(custInfo.getId());
		// A missing account or a null amount counts as insufficient. Because only -1 is rejected,
		// a balance equal to the order amount is enough: a balance of 500 pays an order of 500 and
		// leaves 0.
		BigDecimal amount = account == null ? null : account.getAmount();
		if(amount == null || amount.compareTo(order.getAmount()) == -1){
			// 小于
			throw new BusinessException("余额不足!");
		}else{
			
			// 5.扣款成功，减用户账户的金额
			addAmountToAccount(custInfo.getId(), order.getAmount().negate(), order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
					
			// 6.订单状态修改为【已完成】,支付状态=已支付
			order.setStatus(DictValue.ORDER_STATUS_NORMAL);
			// The order is marked paid with the current timestamp, and the caller's orderNumber is
			// stored as payOrderId. No gateway call is involved; the money comes from the balance
			// debited just above.
			order.setPayStatus(DictValue.PAY_STATUS_SUCCESS);
			order.setPayTime(DateUtil.getYyyyMMddHHmmss());
			order.setPayOrderId(orderNumber);
			
			// The paid state is persisted here; the FP branch below may update the order once
			// more.
			tryOrderDao.update(order);
			
			// 7.资产信息存储表
			
			String goodsType = order.getGoodsType();
			// *. 理财产品累加到用户已有的理财资产,普通产品新增一条资产记录
			if (DictValue.GOODS_TYPE_FP.equals(goodsType)) {
				
				// 按用户号和商品类型查询已有的理财资产
				TryCustAsset asset = new TryCustAsset();
				// Financing (FP) goods keep one cumulative asset per customer: the lookup uses
				// customer id and goods type FP, not goods id.
				asset.setCustId(custInfo.getId());
				asset.setGoodsType(DictValue.GOODS_TYPE_FP);
				TryCustAsset custAsset = tryCustAssetDao.queryTryCustAssetByGoodsFP(asset);
				
				// On a first FP purchase a new asset is created with the UUID already assigned to
				// the order, so order and asset match without another update.
				if (custAsset == null) {
					// *.1.如果为null说明用户没有相关资产,需要新增一条资产记录
					saveNewAddTryCustAsset(order, custInfo);
				}else {
					// *.2.如果不为null,说明用户已经购买过相关产品,需要更新资产记录
					custAsset.setAmount(order.getAmount().add(custAsset.getAmount()));
					// 添加状态
					custAsset.setStatus(DictValue.ASSET_STATUS_DURATION);
					// *.3.把资产记录ID赋值给订单AssetId
					order.setAssetId(custAsset.getId());
					// The order's pre-generated asset id is replaced by the existing asset's id,
					// so the order points at the shared asset. With an existing 10000 and a new
					// order of 2000, the asset becomes 12000 and is set back to the in-duration
					// status.
					tryOrderDao.update(order);
					tryCustAssetDao.update(custAsset);
				}
				
			}else if (DictValue.GOODS_TYPE_NORMAL.equals(goodsType)) {	
				// 新增一条资产记录
				saveNewAddTryCustAsset(order, custInfo);
			}else {
				// Any goods type other than FP or NORMAL ends here with a BusinessException.
				throw new BusinessException("商品类型未知,请联系管理员~!");
			}
			logger.debug("进入方法:paymentEntrustOrder,参数,goodsId:" + goodsId);
		}
	}
	
	/**
	 * 新增资产记录
	 */
 	public void saveNewAddTryCustAsset(TryOrder order, TryCustInfo custInfo) {
 		// Every failure inside, including the frozen-customer check, is wrapped into one
 		// BusinessException that keeps the original as its cause.
 		try {
 			tryCustInfoService.checkCustInfoFrozen(custInfo.getId());
	 		
 			TryCustAsset asset = new TryCustAsset();
 			// The asset takes the order's pre-assigned assetId, which links the pair.
 			asset.setId(order.getAssetId());
 			asset.setGoodsId(order.getGoodsId());
 			asset.setGoodsName(order.getGoodsName());
 			asset.setGoodsType(order.getGoodsType());
 			asset.setGoodsCode(order.getGoodsCode());
 			asset.setRate(order.getRate());
 			asset.setTerm(order.getTerm());
 			// 开始日期 = 系统当前时间
 			asset.setBeginDate(DateUtil.getYyyyMMdd());
 			
 			// 结束日期
 			String strDate = "";
 			try {
 				// The end date is today plus term minus one days, so the start day counts as day
 				// one: term 30 gives an end date 29 days ahead, and term 0 gives today. A null
 				// term throws inside this block, is logged, and leaves the end date as an empty
 				// string.
 				Date endDate = DateUtil.addDays(DateUtil.now(),
 						order.getTerm().intValue() == 0 ? 0 : order.getTerm().intValue() - 1);
 				strDate = DateUtil.format(endDate, "yyyyMMdd");
 			} catch (ParseException e) {
 				logger.info(e.getMessage(), e);
 			} catch (Exception e) {
 				logger.info(e.getMessage(), e);
 			}
 			asset.setEndDate(strDate);
 			// 设置账户金额信息
 			asset.setAmount(order.getAmount());
 			
 			// 已启用
 			asset.setStatus(DictValue.ASSET_STATUS_DURATION);
 			asset.setCreateUserId(custInfo.getId());
 			asset.setCustId(custInfo.getId());
 			asset.setCreateDate(DateUtil.getYyyyMMdd());
 			asset.setCreateTime(DateUtil.getHHmmss());
 			
 			// Saved in the in-duration status with the order's full amount.
 			tryCustAssetDao.save(asset);
		} catch (Exception e) {
			logger.debug("新增资产记录插入失败:" + e.getMessage(), e);
			throw new BusinessException("新增资产记录插入失败:~!", e);
		}
 	}
 	
	/**
	 * 根据支付订单号获取订单
	 * @param payOrderId
	 * @return
	 */
	@Override
	public TryOrder getTryPaymentOrderById(String payOrderId){
		// Looks the order up by its gateway pay order id rather than by its own id.
		TryOrder d = tryOrderDao.getTryPaymentOrderById(payOrderId);
		formateDateForEdit(d);
		return d;
	}
	
	// * 获取客户已支付的订单列表
	@Override
	public List<TryOrder> queryMyOrderList(TryCustInfo custInfo, String[] status, String orderType) throws BusinessException {
		logger.debug("进入方法:queryMyOrderList,参数,custInfo:" + custInfo);
		// Only orders whose pay status is success are returned. The status array and orderType
		// narrow the result further.
		String[] payStatus = new String[1];
		payStatus[0] = DictValue.PAY_STATUS_SUCCESS;
		List<TryOrder> data = tryOrderDao.queryMyOrderList(custInfo.getId(), status, orderType, payStatus);
		
		// A null result from the DAO is passed back as null, not as an empty list.
		if (data == null) {
			return data;
		}
		for (TryOrder item : data) {
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		logger.debug("结束方法:queryMyOrderList,参数,custInfo:" + custInfo);
		return data;
	}
	
	/**
	 * 查询委托订单列表
	 * @param custInfo
	 * @param status
	 * @return
	 * @throws BusinessException
	 */
	@Override
	public Page<TryOrder> queryMyEntrust(TryCustInfo custInfo, String[] status,
			String orderType, int pageNumber) throws BusinessException {
		// Delegates with a null asset-status filter, so assets of every status are included.
		return queryMyEntrust(custInfo, status, orderType, pageNumber, null);
	}

	/**
	 * 转出预处理
	 * @param number
	 * @param password
	 * @param assetId
	 * @param custInfo
	 * @return
	 * @throws Exception 
	 */
	@Override
	public String saveSubmitExtract(String number,String password,String assetId, TryCustInfo custInfo) throws Exception {
		// Moves an asset back to the account balance and records a pay-out order. Checks run in
		// this order: non-empty parameters, frozen customer, pay password against the freshly
		// loaded customer, asset ownership, asset not already out, and requested amount not above
		// the asset amount.
		if (StringUtils.isEmpty(number) || StringUtils.isEmpty(password) || StringUtils.isEmpty(assetId)) {
			throw new BusinessException("参数不能为空!");
		}
		// The amount is parsed before any database check, so a non-numeric number fails with
		// NumberFormatException before the password is checked.
		BigDecimal numberBig = new BigDecimal(number);
		tryCustInfoService.checkCustInfoFrozen(custInfo.getId());
		TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(custInfo.getId());
		String payPwd = cust.getPayPassword();
		// The MD5 of the input must match the stored hash exactly, and a customer with no stored
		// password fails this comparison.
		if(!MD5Util.MD5Encode(password).equals(payPwd)) {
			throw new BusinessException("支付密码错误,请重新输入!");
		}
		//1、检测用户资产
		TryCustAsset asset = tryCustAssetDao.getTryCustAssetById(assetId);
		
		// An asset that belongs to another customer is reported the same way as a missing one.
		if (asset == null || !cust.getId().equals(asset.getCustId())) {
			throw new BusinessException("资产信息不匹配");
		} 
		if (DictValue.ASSET_STATUS_OUT.equals(asset.getStatus())) {
			throw new BusinessException("资产已转出,不可重复");
		}
		
		// Only amounts above the asset amount are refused; taking exactly the full amount is
		// allowed.
		if (numberBig.compareTo(asset.getAmount()) == 1) {
			throw new BusinessException("转出金额不能大于委托金额");
		}
		
		// 2.计算计息天数
		int interestDays = TryCustAsset.getInterestDay(asset.getBeginDate());
		// 3.封装参数
		BigDecimal interest = new BigDecimal(0.00);
		// These stay zero for FP assets, which return principal only, with no interest or
		// poundage.
		BigDecimal amount = new BigDecimal(0.00);
		BigDecimal poundage = new BigDecimal(0.00);
		
		// FP assets allow partial withdrawal of the requested number. Every other asset is settled
		// in full through calEarnings, which credits entrustAmount (principal plus interest margin
		// minus poundage), and the asset is marked out whatever number was asked for.
		if (DictValue.GOODS_TYPE_FP.equals(asset.getGoodsType())) {
			// 如果是理财产品,则扣除资产金额
			amount = numberBig;
			assetOperation(amount, asset);
		} else {
			EarningsVo earningsVo = calEarnings(assetId, numberBig, interestDays, asset.getGoodsType());
			interest = earningsVo.getInterestMargin();
			amount = earningsVo.getEntrustAmount();
			poundage = earningsVo.getPoundage();
			// 4.标记资产已转出
			asset.setStatus(DictValue.ASSET_STATUS_OUT);
		}
		
		//数据库更新
		tryCustAssetDao.update(asset);
		
		// The pay-out order is recorded as already paid and normal because the money moves inside
		// the system, not through the gateway.
		TryOrder newOrder = new TryOrder();
		String payOutId = seqService.saveGenOrderId(SeqKeyEnum.PAY_OUT);
		newOrder.setId(payOutId);
		newOrder.setCustId(custInfo.getId());
		newOrder.setGoodsId(asset.getGoodsId());
		newOrder.setGoodsCode(asset.getGoodsCode());
		newOrder.setGoodsName(asset.getGoodsName());
		newOrder.setGoodsType(asset.getGoodsType());
		newOrder.setAssetId(assetId);
		newOrder.setOrderType(DictValue.ORDER_TYPE_PAY_OUT);
		newOrder.setPayStatus(DictValue.PAY_STATUS_SUCCESS);
		newOrder.setCheckStatus("0");
		newOrder.setRemark("转出订单");
		
		newOrder.setCreateDate(DateUtil.getYyyyMMdd());
		newOrder.setCreateTime(DateUtil.getHHmmss());
		newOrder.setCreateUserId(cust.getId());
		newOrder.setStatus(DictValue.ORDER_STATUS_NORMAL);
		// price keeps the requested number and amount holds what is credited. interest is the
		// margin from calEarnings and can be negative; poundage is the fee.
		newOrder.setPrice(numberBig);
		newOrder.setInterest(interest);
		newOrder.setAmount(amount);
		newOrder.setPoundage(poundage);
		
		tryOrderDao.save(newOrder);
		
		// The credit uses the pay-out order id, so the running-account record points at this
		// order.
		addAmountToAccount(custInfo.getId(), amount, newOrder.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
		
		return payOutId;
	}
	
	/**
	 * 转出-资产金额操作
	 * @param entrustAmount 转出金额
	 * @param asset 
	 */
	private void assetOperation(BigDecimal entrustAmount, TryCustAsset asset) {
		//1、数据校验
		if (BigDecimal.ZERO.compareTo(asset.getAmount()) == 0) {
			// An asset already at zero cannot be drawn. The remainder is the asset amount minus
			// the request, and only an exact zero switches the status to out. An asset of 1000
			// minus 400 leaves 600 in its current status; 1000 minus 1000 leaves 0 and out.
			throw new BusinessException("资产金额0.00元,无法取出");
		}
		//2、扣除金额操作
		BigDecimal resultAmo = asset.getAmount().subtract(entrustAmount);
		//3、金额判定
		if (resultAmo.compareTo(BigDecimal.ZERO) == 0) {
			//4、全部转出时更新资产状态
			asset.setStatus(DictValue.ASSET_STATUS_OUT);
		}
		asset.setAmount(resultAmo);
	}

	/**
	 * 保存充值订单
	 * @param custId
	 * @param amount 
	 * @param payPassword
	 */
	@Override
	public TryOrder saveRechargeOrder(String custId, BigDecimal amount, String payPassword) {
		// Creates an unpaid recharge order. The balance is credited only later, when saveAfterPay
		// receives a success status for it.
		TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(custId);
		
		checkSaveRechargeOrder(custId, amount, payPassword, cust);
		
		String orderId = seqService.saveGenOrderId(SeqKeyEnum.RECHARGE);
		TryOrder order = new TryOrder();
		order.setGoodsType(null);
		order.setRate(null);
		order.setTerm(null);
		order.setAssetId(null);
		order.setPrice(amount);
		order.setAmount(amount);
		order.setInterest(null);
		order.setStatus(DictValue.ORDER_STATUS_NORMAL);
		order.setPayStatus(DictValue.PAY_STATUS_NOTYET);
		order.setPayTime(null);
		order.setPayOrderId(null);
		order.setRemark("充值订单");
		order.setCreateDate(DateUtil.getYyyyMMdd());
		order.setCreateTime(DateUtil.getHHmmss());
		order.setCustAccount(null);
		order.setInterestFrequency(null);
		order.setCheckStatus("0");
		order.setCreateUserId(custId);
		order.setId(orderId);
		order.setOrderType(DictValue.ORDER_TYPE_RECHARGE);
		order.setCustId(custId);
		// Recharge orders carry fixed pseudo goods fields instead of a real goods record.
		order.setGoodsId("recharge001");
		order.setGoodsCode("recharge001");
		order.setGoodsName("投融易充值");
		
		tryOrderDao.save(order);
		
		return order;
	}

	@Override
	public void checkSaveRechargeOrder(String custId, BigDecimal amount, String payPassword, TryCustInfo cust) {
		
		// The frozen check runs before the null-customer check, so it receives custId even when no
		// customer was found. The hash comparison here ignores letter case.
		tryCustInfoService.checkCustInfoFrozen(custId);
		
		if(cust == null){
			throw new BusinessException("用户不存在,custId:" + custId);
		}
		if (amount == null) {
			throw new BusinessException("充值金额不能为空");
		}
		if(payPassword == null){
			throw new BusinessException("支付密码不正确");
		}
		if(StringUtils.isEmpty(cust.getPayPassword())){
			throw new BusinessException("还未设置支付密码,请先设置支付密码");
		}
		if(!MD5Util.MD5Encode(payPassword).equalsIgnoreCase(cust.getPayPassword())){
			throw new BusinessException("支付密码不正确");
		}
	}
	
	/**
	 * 支付前的准备,将最近一笔实名付申请的支付订单置为支付中
	 * @param orderId
	 */
	@Override
	public TryOrder saveBeforePay(String orderId) {
		// Loads the order and delegates. A missing id is reported with the id in the message.
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		
		return saveBeforePay(order);
		
	}
	
	/**
	 * 支付前的准备,将最近一笔实名付申请的支付订单置为支付中
	 * @param order
	 */
	@Override
	public TryOrder saveBeforePay(TryOrder order) {
		// Readies a recharge for payment by switching its latest SMF_APPLY pay order to
		// in-progress. If the order's own pay status is already in-progress, it returns at once
		// without validation. Otherwise checkPay limits it to unpaid, failed or in-progress.
		if(order == null){
			throw new BusinessException("订单不存在");
		}
		if(DictValue.PAY_STATUS_MIDDLE.equals(order.getPayStatus())){
			logger.info("支付中,不再次初始化...");
			// 支付中的,不再次验证
			return order;
		}
		
		checkPay(order);
		
		// The SMF_APPLY pay order must already exist, which is why the message asks the user to
		// request a verification code first.
		TryPayOrder payOrder = payOrderService.getLastPayOrder(order.getId(), TlTrxCodeEnum.SMF_APPLY.getValue());
		if (payOrder == null) {
			logger.error("支付订单不存在,订单号:" + order.getId());
			throw new BusinessException("请先获取验证码");
		}
		// Only the pay order's status changes; the order row itself is not written here.
		payOrder.setPayStatus(DictValue.PAY_STATUS_MIDDLE);
		payOrderService.saveOrUpdatePayOrder(payOrder);
		return order;
	}
	
	private void checkPay(TryOrder order) {
		if(order == null){
			throw new BusinessException("订单不存在");
		}
		
		// Success and any status not listed block a repeat payment. The loop stops at the first
		// match.
		String[] canPayStatus = {DictValue.PAY_STATUS_NOTYET, DictValue.PAY_STATUS_FAIL, DictValue.PAY_STATUS_MIDDLE};
		boolean canPay = false;
		for (String status : canPayStatus) {
			if (status.equals(order.getPayStatus())) {
				canPay = true;
				break;
			}
		}
		
		if(!canPay){
			throw new BusinessException("不能再次支付,支付状态：" + order.getPayStatusText());
		}
	}
	
	/**
	 * 支付后的处理
	 * @param orderId
	 * @param tlRes
	 */
	@Override
	public void saveAfterPay(String orderId, TlRes<?> tlRes) {
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		saveAfterPay(order, tlRes);
	}
	
	/**
	 * 支付后的处理
	 * @param order
	 * @param tlRes
	 */
	@Override
	public void saveAfterPay(TryOrder order, TlRes<?> tlRes) {
		
		// Maps the gateway's first-level code to a pay status, and on success its second-level
		// code as well. Codes that mean still processing or unknown raise BusinessException and
		// leave everything unchanged, so a later query can retry.
		String resCode1 = tlRes.getInfo().getRET_CODE();
		String errorMessage1 = tlRes.getInfo().getERR_MSG();
		logger.info("返回状态为:" + resCode1 + ",message:" + errorMessage1);
		
		// * 处理通知结果
		String payStatus = null;
		String payDesc = "";
		
		if(TlResCode1Enum.CODE_1002.getValue().equals(resCode1)){
			// 无此交易
			// ** 支付时间起半个小时内视为处理中,超时未查询到订单,记为未支付
			String now = DateUtil.getYyyyMMddHHmmss();
			logger.info("now:" + now + ",payTime:" + order.getPayTime());
			// The time difference is compared in milliseconds. With payTime at 10:00:00, a query
			// at 10:20:00 gives 1200000, still within 1800000, and throws. A query at 10:31:00
			// gives 1860000, and the order is reset to unpaid with the no-such-transaction
			// description.
			long dif = DateUtil.getTimeDif(order.getPayTime(), now);
			if(dif <= 1800000L){
				throw new BusinessException(errorMessage1);
			}else{
				logger.info("超时未查询到订单，记为未支付...");
				payStatus = DictValue.PAY_STATUS_NOTYET;
				payDesc = "无此交易";
			}
		}else{
			// Ambiguity is tested before error, so a code in both groups would be treated as
			// ambiguous.
			if(TlResCode1Enum.isAmbiguityCode(resCode1)){
				// * 交易状态未明,需要重查
				logger.info("需要重查，不作操作...");
				throw new BusinessException(tlRes.getInfo().getERR_MSG());
			}else if(TlResCode1Enum.isErrorCode(resCode1)){
				// * 错误返回状态码（失败状态）
				payStatus = DictValue.PAY_STATUS_FAIL;
				payDesc = tlRes.getInfo().getERR_MSG();
			}else{
				// A first-level success still needs a non-empty second-level code. A second-level
				// success gives success; any other second-level code gives failure with its
				// message.
				if(TlResCode1Enum.isSuccessCode(resCode1)){
					// * 一级返回成功,再根据二级返回码判断交易结果
					String resCode2 = tlRes.getRetCode2();
					logger.info("resCode2:" + resCode2);
					
					if(StringUtils.isEmpty(resCode2)){
						throw new BusinessException("不能处理的状态,resCode1:" + resCode1 + ",resCode2:" + resCode2);
					}
					if(TlResCode2Enum.isSuccessCode(resCode2)){
						payStatus = DictValue.PAY_STATUS_SUCCESS;
					}else {
						payStatus = DictValue.PAY_STATUS_FAIL;
						payDesc = tlRes.getErrorMessage2();
					}
				} else{
					// First-level codes outside the ambiguity, error and success groups are not
					// mapped and throw.
					throw new BusinessException(tlRes.getInfo().getERR_MSG());
				}
			}
		}
		// The result is set only on the in-memory order for the caller. The overload below
		// persists the pay order and the balance, not the order row.
		order.setPayStatus(payStatus);
		order.setPayDesc(payDesc);
		
		saveAfterPay(order, payStatus, payDesc);
	}
	
	
	/**
	 * 支付后的处理
	 * @param orderId
	 * @param payStatus 0:未支付;1:支付成功;2:支付失败
	 * @param payDesc
	 */
	@Override
	public void saveAfterPay(String orderId, String payStatus, String payDesc) {
		logger.info("支付回调处理,orderId:" + orderId + ",payStatus:" + payStatus);
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		
		saveAfterPay(order, payStatus, payDesc);
	}
	
	/**
	 * 支付后的处理,支付成功时增加账户余额
	 * @param order
	 * @param payStatus 0:未支付;1:支付成功;2:支付失败
	 * @param payDesc
	 */
	@Override
	public void saveAfterPay(TryOrder order, String payStatus, String payDesc) {
		logger.info("支付后操作,payStatus:" + payStatus + ",payDesc:" + payDesc);
		
		// Only unpaid, success and failed are handled; in-progress or any other value returns
		// without touching the pay order.
		if(!needDeal(payStatus)){
			logger.info("该支付状态不作处理,payStatus:" + payStatus);
			return;
		}
		
		if(order == null){
			throw new BusinessException("订单不存在");
		}
		
		// Idempotence guard: once the latest SMF_APPLY pay order is success, later notifications
		// return early, so a repeated success cannot credit the balance twice.
		TryPayOrder payOrder = payOrderService.getLastPayOrder(order.getId(), TlTrxCodeEnum.SMF_APPLY.getValue());
		if (payOrder != null) {
			if(DictValue.PAY_STATUS_SUCCESS.equals(payOrder.getPayStatus())){
				logger.info("订单状态支付成功,不再作同步处理,orderId:" + order.getId());
				return;
			}
			payOrder.setPayStatus(payStatus);
			payOrder.setPayDesc(payDesc);
			payOrderService.saveOrUpdatePayOrder(payOrder);
		}else {
			throw new BusinessException("支付订单为空,orderId:" + order.getId());
		}
		
		// Only success moves money, adding the order amount to the balance with trade type order.
		// Unpaid and failed only record the status and description.
		if(DictValue.PAY_STATUS_SUCCESS.equals(payStatus)){
			
			TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(order.getCustId());
			if(cust == null){
				throw new BusinessException("订单用户不存在,custId:" + order.getCustId());
			}
			
			// 支付成功,增加账户余额
			addAmountToAccount(order.getCustId(), order.getAmount(), order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
			
		}
	}
		
	/**
	 * Statuses processed for recharge results. Unpaid is included so an expired attempt can be
	 * reset.
	 */
	private boolean needDeal(String payStatus) {
		String[] statusToDeal = {DictValue.PAY_STATUS_NOTYET,DictValue.PAY_STATUS_SUCCESS,DictValue.PAY_STATUS_FAIL};
		return needDeal(payStatus, statusToDeal);
	}
	
	/**
	 * Withdrawal results act only on final outcomes, success or failure. Unpaid and in-progress
	 * are ignored because the balance was debited when the withdrawal order was created.
	 */
	private boolean needDealTx(String payStatus) {
		String[] statusToDeal = {DictValue.PAY_STATUS_SUCCESS,DictValue.PAY_STATUS_FAIL};
		return needDeal(payStatus, statusToDeal);
	}
	
	/**
	 * True when payStatus equals any listed value; a null payStatus matches nothing and gives
	 * false.
	 */
	private boolean needDeal(String payStatus, String[] statusToDeal) {
		
		boolean needDeal = false;
		for (String status : statusToDeal) {
			if (status.equals(payStatus)) {
				needDeal = true;
			}
		}
		return needDeal;
	}

	/**
	 * 获取通联支付请求参数
	 * @param orderId
	 * @return
	 */
	@Override
	public RequestOrder getTlRequestOrder(String orderId) {
		
		TryOrder order = getTryOrderById(orderId);
		
		return getTlRequestOrder(order);
	}
	
	/**
	 * 获取通联支付请求参数
	 * @param order
	 * @return
	 */
	@Override
	public RequestOrder getTlRequestOrder(TryOrder order){
		//* 判断订单
		if (order == null) {
			throw new BusinessException("订单不能为空");
		}
		
		// Builds the gateway payment request from fixed TlConfig values and the order. Amounts are
		// sent in cents: 12.34 becomes 1234, and longValue drops any fraction left after
		// multiplying by 100, so 12.345 becomes 1234. The submit time is createDate followed by
		// createTime.
		RequestOrder requestOrder = new RequestOrder();
		//字符集
		requestOrder.setInputCharset(TlConfig.INPUTCHARSET);
		//接受交易通知的商户同步接口地址
		requestOrder.setPickupUrl(TlConfig.PICKUPURL);
		//接受交易通知的商户异步接口地址
		requestOrder.setReceiveUrl(TlConfig.RECEIVEURL);
		//版本号
		requestOrder.setVersion(TlConfig.VERSION);
		//语言
		requestOrder.setLanguage(TlConfig.LANGUAGE);
		//签名方式
		requestOrder.setSignType(TlConfig.SIGNTYPE);
		//支付方式
		requestOrder.setPayType(TlConfig.PAYTYPE);
		
		//商户号
		requestOrder.setMerchantId(TlConfig.MERCHANT_ID);
		
		//商户订单编号
		requestOrder.setOrderNo(order.getId());
		//订单金额(单位为分)
		requestOrder.setOrderAmount(order.getAmount().multiply(new BigDecimal(100)).longValue());
		//币种
		requestOrder.setOrderCurrency(TlConfig.ORDERCURRENCY);
		//订单提交时间
		requestOrder.setOrderDatetime(order.getCreateDate() + order.getCreateTime());
		//订单失效时间
		requestOrder.setOrderExpireDatetime(TlConfig.ORDEREXPIREDATETIME);
		//商品名称
		requestOrder.setProductName(order.getGoodsName());
		//商品单价
		requestOrder.setProductPrice(order.getPrice().multiply(new BigDecimal(100)).longValue());
		//商品数量
		requestOrder.setProductNum(1);
		//商品代码（可空）
		requestOrder.setProductId(order.getGoodsId());
		//商品描述（可空）
		requestOrder.setProductDesc(order.getGoodsName());
		//贸易性质
		requestOrder.setTradeNature(TlConfig.TRADE_NATURE);
		//秘钥
		requestOrder.setKey(TlConfig.SIGNMSGKEY);
			
		return requestOrder;
	}

	/**
	 * 查询订单列表并补充客户、账户、资产信息
	 * @return
	 */
	@Override
	public List<TryOrder> queryTryOrderMaxs() {
		logger.debug("进入方法:queryTryOrderMaxs,无参数");
		// Same per-row enrichment as the other lists; a null or empty list is returned unchanged.
		List<TryOrder> list = tryOrderDao.queryTryOrderMaxs();
		if (list == null || list.size() <= 0) {
			
		} else {
			for (TryOrder tryOrder : list) {
				queryOrderPagePerson(tryOrder);
			}
		}
		logger.debug("结束方法:queryTryOrderMaxs,无参数");
		return list;
	}

	/**
	 * 查询订单总金额
 	 * @return
	 */
	@Override
	public BigDecimal queryTryOrderTotalAmount() {
		logger.debug("进入方法:queryTryOrderTotalAmount,无参数");
		BigDecimal b = tryOrderDao.queryTryOrderTotalAmount();
		logger.debug("结束方法:queryTryOrderTotalAmount,无参数");
		return b;
	}
	
	/**
	 * 查询订单已赚收益总金额
 	 * @return
	 */
	@Override
	public BigDecimal queryTryOrderTotalInterest() {
		logger.debug("进入方法:queryTryOrderTotalInterest,无参数");
		BigDecimal b = tryOrderDao.queryTryOrderTotalInterest();
		logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
		return b;
	}
	
	@Override
	public Page<TryOrder> rechargePage(String custId, TryOrder tryOrder, int pageNumber) {
		logger.info("查询充值列表,custId:" + custId + ",tryOrder:" + tryOrder + ",pageNumber:" + pageNumber);
		String beginDate = null;
		String endDate = null;
		// The date range applies only when both begin and end are present; with just one of them
		// the page is not filtered by date. The null arguments leave the DAO's other filters
		// unset.
		if (!StringUtils.isEmpty(tryOrder) && !StringUtils.isEmpty(tryOrder.getQueryBeignDate()) && !StringUtils.isEmpty(tryOrder.getQueryEndDate())) {
			beginDate = tryOrder.getQueryBeignDate();
			endDate  = tryOrder.getQueryEndDate();
		}
		return tryOrderDao.queryMyOrderPage(custId, null, DictValue.ORDER_TYPE_RECHARGE, pageNumber, beginDate, endDate, null, null);
	}

	/**
	 * 保存提现订单
	 * @param custId
	 * @param amount
	 * @param payPassword
	 * @param audit
	 * @return
	 */
	@Override
	public TryOrder saveWithdrawOrder(String custId, BigDecimal amount, String payPassword, String audit) {
		// Creates a withdrawal order and debits the balance at once, before any gateway call. The
		// amount comes back only through saveShjjTx when the audit rejects it, or saveAfterPayTx
		// when the payout fails; a successful payout leaves the balance as it is.
		TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(custId);
		
		tryCustInfoService.checkCustInfoFrozen(custId);
		
		checkSaveWithdrawOrder(custId, amount, payPassword, cust);
		
		TryOrder order = new TryOrder();
		order.setGoodsType(null);
		order.setRate(null);
		order.setTerm(null);
		order.setAssetId(null);
		order.setPrice(amount);
		order.setAmount(amount);
		order.setInterest(null);
		order.setStatus(DictValue.ORDER_STATUS_NORMAL);
		order.setPayStatus(DictValue.PAY_STATUS_NOTYET);
		order.setPayTime(null);
		order.setPayOrderId(null);
		order.setRemark("提现订单");
		order.setCreateDate(DateUtil.getYyyyMMdd());
		order.setCreateTime(DateUtil.getHHmmss());
		order.setCustAccount(null);
		order.setInterestFrequency(null);
		order.setCreateUserId(custId);
		order.setId(seqService.saveGenOrderId(SeqKeyEnum.WITHDRAWALS));
		order.setOrderType(DictValue.ORDER_TYPE_WITHDRAWALS);
		order.setCustId(custId);
		order.setGoodsId("withdraw001");
		order.setGoodsCode("withdraw001");
		order.setGoodsName("投融易提现");
		
		// audit为"1"时需要审核
		if (audit.equals(DictValue.TX_NEED_AUDIT)) {
			// An audit flag equal to TX_NEED_AUDIT gives check status "1", the pending state
			// checkSh requires before approval or rejection. Any other value gives "N".
			order.setCheckStatus("1");
		} else {
			order.setCheckStatus("N");
		}
		
		tryOrderDao.save(order);
		
		// The negative amount makes addAmountToAccount subtract it and log a positive
		// running-account entry with the subtraction flag.
		addAmountToAccount(custId, amount.negate(), order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
		
		return order;
	}

	/**
	 * Unlike the recharge check, there is no separate message for a missing stored password; a
	 * null stored hash simply fails the case-insensitive comparison. The balance check comes last,
	 * after the password.
	 */
	private void checkSaveWithdrawOrder(String custId, BigDecimal amount, String payPassword, TryCustInfo cust) {
		if(cust == null){
			throw new BusinessException("用户不存在,custId:" + custId);
		}
		if (amount == null) {
			throw new BusinessException("提现金额不能为空");
		}
		if(payPassword == null){
			throw new BusinessException("支付密码不正确");
		}
		if(!MD5Util.MD5Encode(payPassword).equalsIgnoreCase(cust.getPayPassword())){
			throw new BusinessException("支付密码不正确");
		}
		
		checkAccountBalance(custId, amount);
	}

	@Override
	public Page<TryOrder> withdrawPage(String custId, TryOrder tryOrder, int pageNumber) {
		String beginDate = null;
		String endDate = null;
		// Same both-or-neither date rule as rechargePage, applied to withdrawal orders.
		if (!StringUtils.isEmpty(tryOrder) && !StringUtils.isEmpty(tryOrder.getQueryBeignDate()) && !StringUtils.isEmpty(tryOrder.getQueryEndDate())) {
			beginDate = tryOrder.getQueryBeignDate();
			endDate  = tryOrder.getQueryEndDate();
		}
		return tryOrderDao.queryMyOrderPage(custId, null, DictValue.ORDER_TYPE_WITHDRAWALS, pageNumber, beginDate, endDate, null, null);
	}

	@Override
	public Page<TryOrder> extractListPage(String custId, TryOrder tryOrder, int pageNumber) {
		String beginDate = null;
		String endDate = null;
		// Same both-or-neither date rule, applied to pay-out orders.
		if (!StringUtils.isEmpty(tryOrder) && !StringUtils.isEmpty(tryOrder.getQueryBeignDate()) && !StringUtils.isEmpty(tryOrder.getQueryEndDate())) {
			beginDate = tryOrder.getQueryBeignDate();
			endDate  = tryOrder.getQueryEndDate();
		}
		return tryOrderDao.queryMyOrderPage(custId, null, DictValue.ORDER_TYPE_PAY_OUT, pageNumber, beginDate, endDate, null, null);
	}

	// * 检查账户余额
	@Override
	public void checkAccountBalance(String custId, BigDecimal balance) {
		// ** 检查余额是否足够
		if (balance == null) {
			throw new BusinessException("等比较的余额不能为空");
		}
		
		// ** 格式化金额，四舍五入，防止金额比较出现问题
		balance = balance.setScale(2, RoundingMode.HALF_UP);
		
		// Both sides are rounded to two decimals, half-up, before comparing. A balance of 100.004
		// becomes 100.00 and a request of 100.005 becomes 100.01, so that request fails. A
		// customer without an account is treated as having zero.
		BigDecimal custAmount = null;
		TryCustAccount account = tryCustAccountDao.getTryCustAccountByCustId(custId);
		if (account == null) {
			// 无账户=无余额
			custAmount = new BigDecimal(0);
		} else {
			custAmount = account.getAmount().setScale(2, RoundingMode.HALF_UP);
		}
	
		// An equal balance passes; only a smaller one fails.
		if (custAmount.compareTo(balance) < 0) {
			throw new BusinessException("用户余额不足");
		}
	}

	/**
	 * 我的投资-统计委托金额
	 */
	@Override
	public OrderStats queryEntrustStats(TryCustInfo cust) {
		TryOrder qOrder = new TryOrder();
		// Sums paid entrust orders for the customer through the DAO's stats query.
		qOrder.setOrderType(DictValue.ORDER_TYPE_ENTRUST);
		qOrder.setPayStatus(DictValue.PAY_STATUS_SUCCESS);
		
		return tryOrderDao.queryOrderStats(cust, qOrder);
	}

	/**
	 * 我的投资-统计总收益(付息+转出)
	 */
	@Override
	public OrderStats queryTotalInterest(TryCustInfo cust) {
		// Total income counts paid payment (interest) orders and paid pay-out orders together.
		String[] queryOrderTypeArr = {DictValue.ORDER_TYPE_PAYMENT, DictValue.ORDER_TYPE_PAY_OUT};
		
		TryOrder qOrder = new TryOrder();
		qOrder.setQueryOrderTypeArr(queryOrderTypeArr);
		qOrder.setPayStatus(DictValue.PAY_STATUS_SUCCESS);
		
		return tryOrderDao.queryOrderStats(cust, qOrder);
	}

	@Override
	public Page<TryOrder> queryWithdrawListForCheck(TryOrder tryOrder, String orderby, int offset, int pageSize, ISecurityUser currentUser) {
		// The caller's filter is overridden: the order type is forced to withdrawal and any
		// check-status array is cleared.
		tryOrder.setOrderType(DictValue.ORDER_TYPE_WITHDRAWALS);
		tryOrder.setQueryCheckStatusArr(null);
		
		Page<TryOrder> pager = queryTryOrderPage(tryOrder, orderby, offset, pageSize, currentUser);
		if (pager == null || pager.getData() == null || pager.getData().size() == 0) {
			return pager;
		}
		
		// queryTryOrderPage has already attached the latest single-pay order. It is fetched again
		// here, and the running-account record is added.
		for (TryOrder order : pager.getData()) {
			TryPayOrder payOrder = payOrderService.getLastPayOrder(order.getId(), TlTrxCodeEnum.SINGLE_PAY.getValue());
			order.setPayOrder(payOrder);
			// 查询提现订单的流水号
			queryRunningAccount(order);
		}
		
		return pager;
	}

	@Override
	public void saveShtgTx(String orderId, ISecurityUser user) {
		// Approves a pending withdrawal by setting status "2" with an empty description, the audit
		// time and the auditor. No money moves here.
		TryOrder order = getTryOrderById(orderId);
		
		checkSh(orderId, order, "2");
		
		order.setCheckStatus("2");
		order.setCheckDesc("");
		order.setCheckTime(DateUtil.getYyyyMMddHHmmss());
		order.setCheckUserId(user.getId());
		
		tryOrderDao.update(order);
	}

	@Override
	public void saveShjjTx(String orderId, String checkDesc,ISecurityUser user ) {
		// Rejects a pending withdrawal with status "3" and the reason. It then refunds the amount
		// debited at creation, with trade type return, and sends the customer a message.
		TryOrder order = getTryOrderById(orderId);
		
		checkSh(orderId, order, "3");
		
		order.setCheckStatus("3");
		order.setCheckDesc(checkDesc);
		order.setCheckTime(DateUtil.getYyyyMMddHHmmss());
		order.setCheckUserId(user.getId());
		
		tryOrderDao.update(order);
		
		// 2.退回提现订单扣除的余额
		String title = "提现审核反馈";
		addAmountToAccount(order.getCustId(), order.getAmount(), order.getId(), DictValue.ACCOUNT_TRADE_TYPE_RETURN);
		
		// 3.发送审核拒绝消息
		trySysMessageService.sendMsg(title, "审核拒绝:" + checkDesc, order.getCustId(), user);
	}

	/**
	 * Audit preconditions: the order exists, its customer is in normal status, and its check
	 * status is "1".
	 */
	private void checkSh(String orderId, TryOrder order, String auditResult) {
		if (order == null) {
			throw new BusinessException("记录不存在,id:" + orderId);
		}
		if (!tryCustInfoService.isCustIdNormal(order.getCustId())) {
			throw new BusinessException("该用户当前状态为冻结或失效,不能进行审核");
		}
		if (!"1".equals(order.getCheckStatus())) {
			throw new BusinessException("只能对待审核的记录进行审核");
		}
	}

	@Override
	public TryOrder saveBeforePayTx(String orderId, String userId) {
		// Readies a withdrawal payout. The latest single-pay order is reused unless there is none
		// or it has failed, in which case a new one is created with a fresh pay order id. Either
		// way it is marked in-progress and saved.
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		
		checkPayTx(order);
		
		TryPayOrder payOrder = payOrderService.getLastPayOrder(order.getId(), TlTrxCodeEnum.SINGLE_PAY.getValue());
		if (payOrder == null || payOrder.isFail()) {
			payOrder = saveNewPayOrder(order, TlTrxCodeEnum.SINGLE_PAY.getValue(), DictValue.PAY_STATUS_NOTYET, userId);
		}
		payOrder.setPayStatus(DictValue.PAY_STATUS_MIDDLE);
		payOrderService.saveOrUpdatePayOrder(payOrder);
		
		return order;
	}
	
	/**
	 * Failed withdrawals are excluded from the payable statuses. The customer must also have an
	 * account with a non-null amount, and the order a non-null amount.
	 */
	private void checkPayTx(TryOrder order) {
		if(order == null){
			throw new BusinessException("订单不存在");
		}
		
		// 支付失败的提现订单已退回余额,不能再次支付
		String[] canPayStatus = {DictValue.PAY_STATUS_NOTYET, DictValue.PAY_STATUS_MIDDLE};
		boolean canPay = false;
		for (String status : canPayStatus) {
			if (status.equals(order.getPayStatus())) {
				canPay = true;
				break;
			}
		}
		
		if(!canPay){
			throw new BusinessException("不能再次支付,支付状态：" + order.getPayStatusText());
		}
		
		TryCustAccount account = tryCustAccountDao.getTryCustAccountByCustId(order.getCustId());
		if (account == null) {
			throw new BusinessException("提现错误,用户无余额");
		}
		if (account.getAmount() == null) {
			throw new BusinessException("提现错误,用户无余额");
		}
		if (order.getAmount() == null) {
			throw new BusinessException("提现错误,提现金额不能为空");
		}
	}
	
	/**
	 * 获取支付订单号:商户号+时间戳+4位随机数
	 * 
	 * @param orderId
	 * @return
	 */
	private String genPayOrderId(String orderId) {
		return TlConfig.MERCHANT_ID + DateUtil.getYyyyMMddHHmmssSSSS() + AppUtils.getRadmonIntStr(4);
	}

	
	@Override
	public TryOrder savePayTx(String orderId) throws Exception {
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		
		return savePayTx(order);
	}
	
	@Override
	public TryOrder savePayTx(TryOrder order) throws Exception {
		if(order == null){
			throw new BusinessException("订单不存在");
		}
		// The customer must exist because TlApi.singlePay receives it with the order. The order's
		// own payOrderId field is passed as the gateway order number.
		TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(order.getCustId());
		if(cust == null){
			throw new BusinessException("订单用户不存在,orderId:" + order.getId() + ",custId:" + order.getCustId());
		}
		
		// 2.调用通联提现接口
		TlResTransRet res = TlApi.singlePay(order.getPayOrderId(), order, cust);
		
		// 3.支付后处理
		saveAfterPayTx(order.getId(), res);
		
		return order;
	}
	
	/**
	 * 提现通联后处理
	 * @param orderId
	 * @param tlRes
	 */
	@Override
	public void saveAfterPayTx(String orderId, TlRes<?> tlRes) {
		
		// Maps a payout response. Unlike the recharge mapping there is no no-such-transaction
		// branch; saveTxQuery handles that code before calling. Any first-level code that is
		// neither ambiguous nor an error goes straight to the second-level check.
		logger.info("提现支付后操作");
		
		
		String resCode1 = tlRes.getInfo().getRET_CODE();
		logger.info("resCode1:" + resCode1);
		
		// * 处理通知结果
		String payStatus = null;
		String payDesc = "";
		tryOrderDao.getTryOrderById(orderId);
		if(TlResCode1Enum.isAmbiguityCode(resCode1)){
			logger.info("返回状态为:" + resCode1 + ",需要重查，不作操作");
			throw new BusinessException(tlRes.getInfo().getERR_MSG());
		}else if(TlResCode1Enum.isErrorCode(resCode1)){
			payStatus = DictValue.PAY_STATUS_FAIL;
			payDesc = tlRes.getInfo().getERR_MSG();
		}else {
			String resCode2 = tlRes.getRetCode2();
			logger.info("resCode2:" + resCode2);
			
			// An empty second-level code is treated as unprocessable rather than as a failure, so
			// nothing is written.
			if(StringUtils.isEmpty(resCode2)){
				throw new BusinessException("不能处理的状态,resCode1:" + resCode1 + ",resCode2:" + resCode2);
			}
			if(TlResCode2Enum.isSuccessCode(resCode2)){
				payStatus = DictValue.PAY_STATUS_SUCCESS;
			}else{				
				payStatus = DictValue.PAY_STATUS_FAIL;
				payDesc = tlRes.getErrorMessage2();
			}
		}
		
		saveAfterPayTx(orderId, payStatus, payDesc);
	}
	
	@Override
	public void saveAfterPayTx(String orderId, String payStatus, String payDesc) {
		logger.info("支付回调处理,orderId:" + orderId + ",payStatus:" + payStatus);
		
		if(!needDealTx(payStatus)){
			logger.info("该支付状态不作处理,payStatus:" + payStatus);
			return;
		}
		
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		
		// 失败的提现订单已退回余额
		if(DictValue.PAY_STATUS_SUCCESS.equals(order.getPayStatus()) || DictValue.PAY_STATUS_FAIL.equals(order.getPayStatus())){
			// Guard against a double refund: once the order itself is success or failure, nothing
			// is done. This reads the order's payStatus, not the pay order's.
			logger.info("订单状态支付成功或失败,不再作同步处理,orderId:" + order.getId());
			return;
		}
		
		TryPayOrder payOrder = payOrderService.getLastPayOrder(order.getId(), TlTrxCodeEnum.SINGLE_PAY.getValue());
		if (payOrder == null) {
			throw new BusinessException("支付订单为空,orderId:" + order.getId());
		}
		
		payOrder.setPayStatus(payStatus);
		payOrder.setPayDesc(payDesc);
		payOrderService.saveOrUpdatePayOrder(payOrder);
		// Success leaves the balance alone because it was debited at creation; the customer lookup
		// only confirms the customer exists. The other status that gets this far, failure, refunds
		// the amount with trade type return.
		if(DictValue.PAY_STATUS_SUCCESS.equals(payStatus)){
			//成功的提现订单,不变动账户余额
			TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(order.getCustId());
			if(cust == null){
				throw new BusinessException("订单用户不存在,custId:" + order.getCustId());
			}			
		} else {
			// 提现失败,退回扣除的余额
			addAmountToAccount(order.getCustId(), order.getAmount(), order.getId(), DictValue.ACCOUNT_TRADE_TYPE_RETURN);
		}
	}
	
	/**
	 * 我的委托列表
	 * @param loginedCust
	 * @param statusArr
	 * @param orderType
	 * @param pageNumber
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	@Override
	public Page<TryOrder> queryMyEntrust(TryCustInfo loginedCust, String[] statusArr, String orderType, int pageNumber, String beginDate, String endDate) {
		// Includes orders whose pay status is success or PAY_STATUS_NO, with an optional date
		// range and status filter.
		String[] payStatus = new String[2];
		payStatus[0] = DictValue.PAY_STATUS_SUCCESS;
		payStatus[1] = DictValue.PAY_STATUS_NO;
		Page<TryOrder> page = tryOrderDao.queryMyOrderPage(loginedCust.getId(), statusArr, orderType, pageNumber, beginDate, endDate, payStatus);
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryOrder item : page.getData()) {
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		return page;
	}
	
	/**
	 * 获取支付中的订单
	 * @return
	 */
	@Override
	public List<TryOrder> getInPayOrderList() {
		return tryOrderDao.getInPayOrderList();
	}
	
	/**
	 * 根据资产ID查询该资产的所有付息记录,分页显示
	 * @param assetId
	 * @param offset
	 * @param limit
	 * @return
	 */
	@Override
	public Page<TryOrder> queryAssetIdPaymentList(String assetId, int offset,int limit) {
		// Payment orders for one asset, fetched through the DAO's four-argument page query, which
		// takes no user.
		TryOrder order = new TryOrder();
		order.setAssetId(assetId);
		order.setOrderType(DictValue.ORDER_TYPE_PAYMENT);
		Page<TryOrder> page = tryOrderDao.queryTryOrderPage(order, null, offset, limit);
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryOrder item : page.getData()) {
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		return page;
	}
	
	/**
	 * Streams an .xls sheet of the customer's paid normal orders straight into the response, one
	 * row per order with six columns. The file name's bytes in the platform default charset are
	 * re-read as ISO-8859-1, so the header carries those raw bytes.
	 */
	@Override
	public void exportFile(HttpServletResponse response, TryCustInfo loginedCust) throws Exception {
		//1、生成Excel并写入响应
		//告诉浏览器输出内容的类型为excel文件(响应消息头)
		response.setContentType("application/vnd.ms-excel;charset=utf-8");
		//通知浏览器以附件方式下载文件(响应消息头)
		response.setHeader("Content-Disposition", "attachment;filename="+new String("资金明细表.xls".getBytes(),"iso-8859-1"));
		//1、创建workbook对象
		HSSFWorkbook workbook = new HSSFWorkbook();
		//2、创建sheet
		HSSFSheet sheet = workbook.createSheet("资金明细表");
		//3、创建第一行
		HSSFRow row = sheet.createRow(0);
		//输出的表头字符
		String [] headers = {"日期","时间","交易编号","交易类型","交易金额","备注"};
		// Property names matched against getter names. The index in this array is the column, so
		// columns follow the headers whatever order getMethods returns.
		String [] bodys = {"CreateDate","CreateTime","Id","OrderTypeText","Amount","Remark"};
		row = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			HSSFCell cell = row.createCell(i);
			HSSFRichTextString text = new HSSFRichTextString(headers[i]);
			cell.setCellValue(text);
		}
		
		List<TryOrder> list = new  ArrayList<TryOrder>();
		String[] statusArr = {DictValue.ORDER_STATUS_NORMAL};
		// Uses an empty order type and status normal. queryMyOrderList also restricts the result
		// to paid orders and enriches each row, though only six properties are exported.
		List<TryOrder> datas = queryMyOrderList(loginedCust, statusArr, "");
		
		if (datas !=null) {
			list = datas;
		}
		
		//5、创建数据行
		int index = 0;
		// Data rows start at index 1, below the header row.
		for (int i = 0; i < list.size(); i++) {
			
			index++;
			row = sheet.createRow(index);
			
			TryOrder di= list.get(i);
			//6、获得对象的属性方法
			Method[] methodList = di.getClass().getMethods();
			
			for (int j = 0; j < methodList.length; j++) {
				//7、取get方法对应的属性名(首字母大写)
				if(methodList[j].getName().startsWith("get")){
					String name = methodList[j].getName();
					// The getter name without "get", with its first letter upper-cased, is
					// compared with bodys: getId gives Id and fills column 2.
					name = StringUtils.firstCharUpCase(name.substring(3));
					// The return type's Class.toString text, such as "class java.lang.String",
					// selects how the cell is written. Types not listed in the switch produce no
					// cell.
					String type = methodList[j].getReturnType().toString();
					
					for (int k = 0; k < bodys.length; k++) {
						if (name.equals(bodys[k])) {
							Object value = methodList[j].invoke(di);
							//8、属性值判断
							if(!StringUtils.isEmpty(value) && !"".equals(value)){
								// Null or empty values skip cell creation, leaving the cell blank.
								HSSFCell cell = row.createCell(k);
								//9、选择属性相应的类型
								switch (type) {
									case "class java.lang.Double":
										cell.setCellValue((Double)value);
										break;
									case "class java.lang.String":
										cell.setCellValue((String)value);
										break;
									case "class java.lang.Date":
										cell.setCellValue((String)value);
										break;
									case "class java.lang.Integer":
										cell.setCellValue(String.valueOf(value));
										break;
									case "class java.math.BigDecimal":
										// BigDecimal amounts are written as text cells, not
										// numeric cells.
										cell.setCellValue(((BigDecimal)value).toString());
										break;
								}
							}
						}
					} 
				}
			}
		}
		workbook.write(response.getOutputStream());
	}

	@Override
	public void savePayInterest(String transDate) throws Exception {
		// Pays interest for every asset in the to-pay status for one trans date. Assets are
		// processed in list order, and any exception stops the loop, leaving the rest of the list
		// unprocessed.
		List<TryCustAsset> list = tryCustAssetDao.getCustAssetByStatus(AppConstants.ASSET_STATUS_TO_PAY);
		
		if (list == null || list.size() == 0) {
			logger.info("没有需要付息的资产...");
			return;
		}
		
		for (TryCustAsset asset : list) {
			savePayInterest(asset, transDate);
		}
	}
	
	/**
	 * Builds a pay-interest batch dated yesterday without saving it.
	 */
	private TryBatch getDefaultBatchOfPayInterest() {
		String transDate = getDefaultTransDateOfPayInterest();
		return getNewBatchOfPayInterest(transDate);
	}
	
	/**
	 * The new batch is in INIT state with a fresh UUID; nothing is saved here.
	 */
	private TryBatch getNewBatchOfPayInterest(String transDate) {
		TryBatch newBatch = new TryBatch();
		newBatch.setBatchDate(transDate);
		newBatch.setBatchKey(BatchKeyEnum.PAY_INTEREST.getValue());
		newBatch.setCreateDate(DateUtil.getYyyyMMdd());
		newBatch.setCreateTime(DateUtil.getHHmmss());
		newBatch.setId(UUIDUtils.getUUID());
		newBatch.setStatus(BatchStatusEnum.INIT.getValue());
		return newBatch;
	}
	
	private String getDefaultTransDateOfPayInterest() {
		// 返回昨天的日期
		Date d = DateUtil.addDays(DateUtil.now(), -1);
		return DateUtil.getYyyyMMdd(d);
	}

	@Override
	public void savePayInterest(TryCustAsset asset, String transDate) throws Exception {
		// Dispatches on the asset's goods type; anything other than NORMAL or FP throws.
		if (DictValue.GOODS_TYPE_NORMAL.equals(asset.getGoodsType())) {
			savePayInterestNormal(asset, transDate);
		} else if (DictValue.GOODS_TYPE_FP.equals(asset.getGoodsType())) {
			savePayInterestFp(asset, transDate);
		} else {
			throw new BusinessException("不正确的商品类型"); 
		}
	}
	
	/**
	 * FP interest is paid daily and compounded into the asset itself rather than the account
	 * balance. The bracket rate is applied once to the full amount: 10000 in a bracket of 0.0001
	 * gives interest of 1.00, a payment order of 1.00 is saved, and the asset becomes 10001.00.
	 */
	private void savePayInterestFp(TryCustAsset asset, String transDate) throws Exception {
		
		if (asset == null) {
			throw new BusinessException("资产不能为空");
		}
		logger.info("开始对扶贫资产进行付息,assetId:" + asset.getId() + ",transDate:" + transDate);
		TryOrder lastPayOrder = getLastPayOrderByAssetId(asset.getId());
		// Term 1 makes checkTransDate require consecutive days: the first payment falls on the
		// begin date, then one each day after the last payment.
		int term = 1;
		checkTransDate(asset, transDate, lastPayOrder, term);
		
		List<TryFpRate> list = tryFpRateDao.queryTryFpRateList();
		// 1.获取金额所在的利率区间
		TryFpRate fpRate = goodsService.getFpRateByAmount(asset.getAmount(), list);
		// 2.根据区间的利率计算利息
		BigDecimal interest = asset.getAmount().multiply(fpRate.getRate()).setScale(2, RoundingMode.HALF_UP);
		// 3.生成付息订单
		addPayOrder(asset, transDate, fpRate.getRate(), interest, term);
		// 4.利息计入扶贫资产金额
		asset.setAmount(asset.getAmount().add(interest));
		tryCustAssetDao.update(asset);
	}
	
	/**
	 * Writes a payment order already marked paid, with creator "batch". Price, amount and interest
	 * all equal the interest. checkTransDate reads the transDate of the last such order to
	 * schedule the next payment.
	 */
	private TryOrder addPayOrder(TryCustAsset asset, String transDate, BigDecimal rate, BigDecimal interest, int term) {
		TryOrder order = new TryOrder();
		String orderId = seqService.saveGenOrderId(SeqKeyEnum.PAYMENT);
		order.setId(orderId);
		order.setOrderType(DictValue.ORDER_TYPE_PAYMENT);
		order.setCustId(asset.getCustId());
		order.setGoodsId(asset.getGoodsId());
		order.setGoodsCode(asset.getGoodsCode());
		order.setGoodsName(asset.getGoodsName());
		order.setGoodsType(asset.getGoodsType());
		order.setRate(rate);
		order.setTerm(term);
		order.setAssetId(asset.getId());
		order.setPrice(interest);
		order.setAmount(interest);
		order.setTransDate(transDate);
		order.setInterest(interest);
		order.setStatus(DictValue.ORDER_STATUS_NORMAL);
		order.setPayStatus(DictValue.PAY_STATUS_SUCCESS);
		order.setPayDesc("");
		order.setCheckDesc("");
		order.setPayTime(DateUtil.getYyyyMMddHHmmss());
		order.setPayOrderId("");
		order.setRemark("付息订单");
		order.setCreateDate(DateUtil.getYyyyMMdd());
		order.setCreateTime(DateUtil.getHHmmss());
		order.setCheckStatus("0");
		order.setCreateUserId("batch");
		tryOrderDao.save(order);
		return order;
	}
	
	/**
	 * Current normal products pay one day at the current goods rate each day. Fixed-term ones pay
	 * the remaining income on the end date, pay at the entrust order's interest frequency before
	 * it, and pay one day at the current rate each day after it. All normal interest goes to the
	 * account balance.
	 */
	private void savePayInterestNormal(TryCustAsset asset, String transDate) throws Exception {
		
		if (asset == null) {
			throw new BusinessException("资产不能为空");
		}
		logger.info("开始对普通资产进行付息,assetId:" + asset.getId() + ",transDate:" + transDate);
		
		TryOrder lastPayOrder = getLastPayOrderByAssetId(asset.getId());
		if (TryGoods.isCurrent(asset.getTerm())) {
			// <<< 活期产品
			logger.info("活期产品,assetId:" + asset.getId());
			
			// ** 检查计息日期
			checkTransDate(asset, transDate, lastPayOrder, 1);
			
			// ** 计算利息
			TryGoods currentGoods = goodsService.getCurrentTryGoodsBySysKey();
			// Current products earn one day per run, at the rate of the current goods found by its
			// system key rather than the asset's stored rate.
			int term = 1;
			BigDecimal interest = goodsService.getIncome(currentGoods.getRate(), asset.getAmount(), term);
			
			// ** 生成付息订单
			TryOrder order = addPayOrder(asset, transDate, currentGoods.getRate(), interest, term);
			
			// ** 计息并更新总金额
			addAmountToAccount(asset.getCustId(), interest, order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
			// >>> 
		} else {
			// <<< 定期产品
			logger.info("定期产品,assetId:" + asset.getId());
			
			// A fixed-term asset must have an entrust order; the first one returned is used for
			// the end-of-term income.
			List<TryOrder> list = tryOrderDao.getOrderByAssetId(asset.getId(), DictValue.ORDER_TYPE_ENTRUST);
			if (list == null || list.size() == 0) {
				throw new BusinessException("未找到委托订单,assetId:" + asset.getId());
			}
			TryOrder entrustOrder = list.get(0);
			if (transDate.equals(asset.getEndDate())) {
				// ** 到期付息
				logger.info("到期付息,assetId:" + asset.getId()
						+ ",transDate:" + transDate
						+ ",endDate:" + asset.getEndDate());
				
				// ** 获取beginDate
				String beginDate = asset.getBeginDate();
				// The maturity term counts days from the day after the last payment (or from the
				// begin date) up to the end date, inclusive. If the last payment was on day D and
				// the end date is D+10, the start is D+1, the difference is 9 and the term is 10,
				// which matches checkTransDate's plan date of D+10.
				if (lastPayOrder != null) {
					beginDate = DateUtil.addDate(lastPayOrder.getTransDate(), 1);
				}
				// 期限跨度
				int term = DateUtil.getDateDif(beginDate, transDate) + 1;
				
				// ** 检查计息日期
				checkTransDate(asset, transDate, lastPayOrder, term);
				
				// ** 计算利息:到期收益减去已付利息
				Object incomeEnd = getIncomeEnd(entrustOrder);
				// End-of-term interest is total income minus interest already paid, so earlier
				// periodic payments are not paid twice: income of 300.00 with 250.00 already paid
				// gives 50.00. Both values arrive as Object and are converted through toString.
				Object incomeAlready = getIncomeAlready(entrustOrder);
				BigDecimal interest = new BigDecimal(incomeEnd.toString()).subtract(new BigDecimal(incomeAlready.toString()));
				
				// ** 生成付息订单
				TryOrder order = addPayOrder(asset, transDate, asset.getRate(), interest, term);
				
				// ** 更新资产状态
				asset.setStatus(DictValue.ASSET_STATUS_EXPIRE);
				// The asset is set to expired before the balance is credited.
				tryCustAssetDao.update(asset);
				
				// ** 计息并更新总金额
				addAmountToAccount(asset.getCustId(), interest, order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
			} else if (DateUtil.compareYyyyMMdd(transDate, asset.getEndDate()) < 0) {
				// ** 未到期按付息频率付息
				logger.info("未到期付息,assetId:" + asset.getId()
						+ ",transDate:" + transDate
						+ ",endDate:" + asset.getEndDate());
				
				// Before maturity the term is the entrust order's interest frequency in days. With
				// frequency 30, the first payment must fall 29 days after the begin date and each
				// later one 30 days after the previous; getIncome then prices those 30 days at the
				// asset's rate.
				tryCustInfoDao.getTryCustInfoById(asset.getCustId());
				
				// 委托订单
				TryOrder entrustOrderByAssetId = getEntrustOrderByAssetId(asset.getId());
				// 付息的频率
				int term = entrustOrderByAssetId.getInterestFrequency();
				
				// ** 检查计息日期
				checkTransDate(asset, transDate, lastPayOrder, term);
				
				// ** 计算利息
				BigDecimal interest = goodsService.getIncome(asset.getRate(), asset.getAmount(), term);
				
				// ** 生成付息订单
				TryOrder order = addPayOrder(asset, transDate, asset.getRate(), interest, term);
				
				// ** 计息并更新总金额
				addAmountToAccount(asset.getCustId(), interest, order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
			} else if (DateUtil.compareYyyyMMdd(transDate, asset.getEndDate()) > 0){
				// ** 已经到期,按活期付息
				logger.info("已经到期付息,assetId:" + asset.getId()
						+ ",transDate:" + transDate
						+ ",endDate:" + asset.getEndDate());
				// 按天计算
				int term = 1;
				
				// ** 检查计息日期
				checkTransDate(asset, transDate, lastPayOrder, term);
				
				// ** 按活期利息计算
				TryGoods currentGoods = goodsService.getCurrentTryGoodsBySysKey();
				// 按天计算利息
				BigDecimal interest = goodsService.getIncome(currentGoods.getRate(), asset.getAmount(), term);
				
				// ** 生成付息订单
				TryOrder order = addPayOrder(asset, transDate, currentGoods.getRate(), interest, term);
				
				// ** 计息并更新总金额
				addAmountToAccount(asset.getCustId(), interest, order.getId(), DictValue.ACCOUNT_TRADE_TYPE_ORDER);
			}
			// >>> 
		}
	}
	
	/**
	 * Guards the payment schedule for an asset. It refuses a second payment on the same transDate,
	 * a term of zero or less, and any transDate other than the planned one.
	 */
	private void checkTransDate(TryCustAsset asset, String transDate, TryOrder lastPayOrder, int term) throws Exception {
		if (lastPayOrder != null && transDate.equals(lastPayOrder.getTransDate())) {
			throw new BusinessException("当天已经付过息,不能再次付息,assetId:"
					+ asset.getId()
					+ ",transDate:" + transDate
					+ ",term:" + term);
		}
		// A zero or negative term arises when transDate is not after the last payment date, for
		// example in the maturity branch.
		if (term <= 0) {
			throw new BusinessException("付息日期不能早于最后一笔付息记录,assetId:" + asset.getId()
					+ ",transDate:" + transDate
					+ ",term:" + term);
		}
		
		String planDate = null;
		if (lastPayOrder == null) {
			// The first payment counts the begin date as day one: with term 1 it is due on the
			// begin date itself, with term 30 twenty-nine days later. Later payments fall term
			// days after the last payment's transDate.
			planDate = DateUtil.addDate(asset.getBeginDate(), term - 1);
		} else {
			planDate = DateUtil.addDate(lastPayOrder.getTransDate(), term);
		}
		// The dedicated error code marks an off-schedule date, distinct from the plain business
		// errors above.
		if (!planDate.equals(transDate)) {
			throw new BusinessException(ErrorCodeEnum.PAYMENT_NOT_PAY_DATE, "付息日期不正确,assetId:" + asset.getId()
					+ ",planDate:" + planDate
					+ ",transDate:" + transDate);
		}
	}
	
	/**
	 * 账户金额变动处理
	 * @param custId
	 * @param amount
	 * @param orderId
	 * @param tradeType
	 */
	@Override
	public void addAmountToAccount(String custId, BigDecimal amount, String orderId, String tradeType) {
		// * 更新账户表，保证账户表的记录是最新的
		TryCustAccount account = tryCustAccountDao.getTryCustAccountByCustId(custId);
		// Adds a signed amount to the customer's balance and records it. A positive amount is
		// flagged as an addition; zero or negative is flagged as a subtraction and logged as a
		// positive value. A balance of 100 with -30 becomes 70, and the record shows 30 with the
		// subtraction flag.
		String flag ="";
		if (account == null) {
			// ** 未找到用户账户记录
			account = new TryCustAccount();
			// A customer without an account gets one holding the amount as given. On this path the
			// flag stays empty and the amount keeps its sign in the running record.
			account.setAmount(amount);
			account.setCustId(custId);
			account.setId(UUIDUtils.getUUID());
			
			tryCustAccountDao.save(account);
		} else {
			// ** 更新金额
			
			// * 先取账户的金额
			BigDecimal temp = new BigDecimal(0);
			// A null stored balance counts as zero; a null amount leaves the balance unchanged
			// with an empty flag.
			if (account.getAmount() != null) {
				temp = temp.add(account.getAmount());
			}
			// * 再把变动金额加入
			if (amount != null) {
				temp = temp.add(amount); 
				// flag判断加钱还是扣费
				if (amount.compareTo(new BigDecimal("0")) > 0) {
					// ** 加金额
					flag = DictValue.RUNNING_AMOUNT_ADD;
				} else {
					// ** 扣费,流水记录正数金额
					flag = DictValue.RUNNING_AMOUNT_SUB; 
					amount = amount.negate();
				}
			}
			account.setAmount(temp);
			// * 重新保存一下用户总金额
			tryCustAccountDao.update(account);
		}
		// ** 保存账户流水
		tryCustRunningAccountService.saveRunningAccount(orderId, flag, custId, tradeType, amount);
	}

	

	/**
	 * 获取商品委托订单
	 * @param assetId
	 * @return
	 */
	@Override
	public TryOrder getEntrustOrderByAssetId(String assetId) {
		// Returns the first entrust order for the asset, or null when there is none.
		List<TryOrder> list = tryOrderDao.getOrderByAssetId(assetId, DictValue.ORDER_TYPE_ENTRUST);
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}
	
	/**
	 * 获取商品委托订单集合
	 * @param assetId
	 * @return
	 */
	@Override
	public List<TryOrder> getEntrustOrderByAssetIdList(String assetId) {
		// Returns null rather than an empty list when no entrust order exists, so callers must
		// check for null.
		List<TryOrder> list = tryOrderDao.getOrderByAssetId(assetId, DictValue.ORDER_TYPE_ENTRUST);
		if (list == null || list.size() == 0) {
			return null;
		}
		return list;
	}
	
	/**
	 * 获取资产最近一笔付息订单
	 * @param assetId
	 * @return
	 */
	@Override
	public TryOrder getLastPayOrderByAssetId(String assetId) {
		return tryOrderDao.getLastPayOrderByAssetId(assetId);
	}
	
	@Override
	public void saveSmfApply(String orderId, String custId) throws Exception {
		// Asks the gateway to start a verified payment for the order's payOrderId and send the
		// verification code. Nothing is saved: ambiguous and error first-level codes throw, and
		// only a second-level code accepted by isSuccessCodeSmfApply returns normally.
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		TryCustInfo cust=tryCustInfoDao.getTryCustInfoById(custId);
		if(cust==null){
			throw new BusinessException("用户不存在,custId:" + custId);
		}
		
		TlResRnpaRet tlRes=TlApi.smfApply(order.getPayOrderId(), cust);
		String resCode1 = tlRes.getInfo().getRET_CODE();
		// * 处理通知结果
		if(TlResCode1Enum.isAmbiguityCode(resCode1)){
			logger.info("返回状态为:" + resCode1 + ",需要重查，不作操作");
			throw new BusinessException(tlRes.getInfo().getERR_MSG());
		}else if(TlResCode1Enum.isErrorCode(resCode1)){
			logger.error("申请失败，resCode1:" + resCode1 + ",error:" + tlRes.getInfo().getERR_MSG());
			throw new BusinessException(tlRes.getInfo().getERR_MSG());
		}
		
		String resCode2=tlRes.getRetCode2();
		
		if(StringUtils.isEmpty(resCode2)){
			throw new BusinessException("不能处理的状态,resCode1:" + resCode1 + ",resCode2:" + resCode2);
		}
		if(TlResCode2Enum.isSuccessCodeSmfApply(resCode2)){
			return;
		}
		logger.error("申请失败,resCode1:" + resCode1 + ",resCode2:" + resCode2 + ",error:" + tlRes.getErrorMessage2());
		throw new BusinessException(tlRes.getErrorMessage2());
	}
	
	@Override
	public void saveSmfResendMessage(String orderId, String custId) throws Exception {
		// Resends the verification code using the pay order id with the suffix R as its serial. A
		// no-such-transaction result leads to a fresh apply. Second-level code CODE_4003 first
		// creates a new SMF_APPLY pay order in unpaid state and then applies again.
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		// 1.调用smfResendMessage补发短信
		TlResRnpaRet tlRes=TlApi.smfResendMessage(getSmfResendMessageSeqSn(order.getPayOrderId()), order.getPayOrderId());
		
		String resCode1 = tlRes.getInfo().getRET_CODE();
		// * 处理通知结果
		if(TlResCode1Enum.isAmbiguityCode(resCode1)){
			// * 交易状态未明,需要重查
			logger.error("返回状态为:" + resCode1 + ",需要重查，不作操作");
			throw new BusinessException("处理中，请重新查询");
		}else if(TlResCode1Enum.isErrorCode(resCode1)){
			logger.error("申请失败，resCode1:" + resCode1 + ",message:" + tlRes.getInfo().getERR_MSG());
			throw new BusinessException("申请失败:" + tlRes.getInfo().getERR_MSG());
		}else if(TlResCode1Enum.CODE_1002.getValue().equals(resCode1)){
			// 无此交易
			// 重新申请
			logger.info("重新申请,orderId:" + orderId);
			saveSmfApply(orderId, custId);
			return;
		}
		
		String resCode2=tlRes.getRetCode2();
		if(StringUtils.isEmpty(resCode2)){
			throw new BusinessException("不能处理的状态,resCode1:" + resCode1 + ",resCode2:" + resCode2);
		}
		if(TlResCode2Enum.CODE_4003.getValue().equals(resCode2)){
			// 重新申请
			logger.info("重新申请,orderId:" + orderId);
			saveNewPayOrder(order, TlTrxCodeEnum.SMF_APPLY.getValue(), DictValue.PAY_STATUS_NOTYET, order.getCustId());
			saveSmfApply(orderId, custId);
			return;
		}
		
		if(TlResCode2Enum.isSuccessCodeSmfApply(resCode2)){
			return;
		}
		
		logger.error("申请失败,resCode1:" + resCode1 + ",resCode2:" + resCode2 + ",error:" + tlRes.getErrorMessage2());
		throw new BusinessException("申请失败:" + tlRes.getErrorMessage2());
	}
	
	/**
	 * 确认支付
	 * @param orderId
	 * @param verCode
	 * @return
	 * @throws Exception
	 */
	@Override
	public TryOrder saveConfirmPay(String orderId, String verCode) throws Exception {
		// Confirms the verification code. A failed verification throws and must be started again.
		// An already verified pay order returns at once without calling the gateway; otherwise
		// both return levels must be success. In this class the verified state is recorded only by
		// saveSmfQuery.
		logger.info("确认支付...");
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		
		TryPayOrder payOrder = payOrderService.getLastPayOrder(orderId, TlTrxCodeEnum.SMF_APPLY.getValue());
		if (payOrder == null) {
			logger.error("支付订单不存在,订单号:" + order.getId());
			throw new BusinessException("请先获取验证码");
		}
		if (payOrder.isVerifyFail()) {
			logger.info("验证失败,请重新验证...");
			throw new BusinessException("验证失败，请重新验证");
		}
		if (payOrder.isVerified()) {
			logger.info("已经验证，不再重发...");
			return order;
		}
		
		// 调用实名付确认接口,获取返回结果
		TlResRnpaRet tlRes=TlApi.smfConfirm(getSmfConfirmSeqSn(order.getPayOrderId()), order.getPayOrderId(), verCode);

		InfoRsp info = tlRes.getInfo();
		// Only the exact success code is accepted at the first level here, stricter than the
		// ambiguity and error groups used elsewhere.
		if(!TlResCode1Enum.CODE_SUCCESS.getValue().equals(info.getRET_CODE())){
			logger.info("查询出错,retCode:" + info.getRET_CODE() + ",message:" + info.getERR_MSG());
			throw new BusinessException(info.getERR_MSG());
		}
		
		RnpaRet body = tlRes.getBody();
		if(body == null){
			throw new BusinessException("查询出错,body is null");
		}
		if(!TlResCode2Enum.isSuccessCodeSmfApply(body.getRET_CODE())){
			logger.error("实名付确认出错,retCode2:" + body.getRET_CODE() + ",message:" + body.getERR_MSG());
			throw new BusinessException(body.getERR_MSG());
		}
		return order;
	}
	
	/**
	 * 实名付-交易查询
	 * @param orderId
	 * @param custId
	 * @throws Exception
	 */
	@Override
	public TryPayOrder saveSmfQuery(String orderId,String custId) throws Exception{
		// Queries the verified-payment state and records it on the latest SMF_APPLY pay order,
		// returning that pay order, or null when there is none. checkPay runs first, so an order
		// that is already paid throws instead of being queried.
		TryOrder order = getTryOrderById(orderId);
		if (order == null) {
			throw new BusinessException("订单不存在");
		}
		checkPay(order);
		TryPayOrder payOrder = payOrderService.getLastPayOrder(orderId, TlTrxCodeEnum.SMF_APPLY.getValue());
		if (payOrder == null) {
			return null;
		}
		
		// 1.调用 查询实名付 接口,判断状态
		TlResRnp resQuery = TlApi.smfQuery(getSmfQuerySeqSn(payOrder.getPayOrderId()), payOrder.getPayOrderId());
 		
		InfoRsp info = resQuery.getInfo(); 
		// * 无此交易,支付订单重置为初始状态
		if (TlResCode1Enum.CODE_1002.getValue().equals(info.getRET_CODE())) {
			// No such transaction resets the pay order to unpaid with detail INIT, so the flow can
			// start again.
			logger.info("无此交易,orderId:" + order.getId());
			payOrder.setPayStatus(DictValue.PAY_STATUS_NOTYET);
			payOrder.setPayDetailStatus(TlPayDetailStatus.INIT.getValue());
			payOrderService.saveOrUpdatePayOrder(payOrder);
			return payOrder;
		}
		if(!TlResCode1Enum.CODE_SUCCESS.getValue().equals(info.getRET_CODE())){
			logger.error("查询出错,retCode:" + info.getRET_CODE() + ",message:" + info.getERR_MSG());
			return savePayOrderFail(payOrder, TlPayDetailStatus.VERIFY_FAILED.getValue(), info.getERR_MSG());
		}
		
		Rnp body = resQuery.getBody();
		if(body == null){
			throw new BusinessException("查询出错,body is null");
		}
		
		String retCode2 = body.getRET_CODE();
		// * 二级返回码非成功则验证失败
		if (retCode2 != null && !TlResCode2Enum.CODE_SUCCESS.getValue().equals(retCode2)) {
			logger.error("该交易验证失败orderId:" + order.getId()
					+ ",retCode2:" + body.getRET_CODE()
					+ ",message:" + body.getERR_MSG());
			return savePayOrderFail(payOrder, TlPayDetailStatus.VERIFY_FAILED.getValue(), info.getERR_MSG());
		}
		
		if (TlSmsVerStatus.isFailCode(body.getSMSVERSTAT())) {
			// ** 验证失败
 			return savePayOrderFail(payOrder, TlPayDetailStatus.FAIL.getValue(), info.getERR_MSG());
 		}
 		
		// Verified keeps the pay status unpaid with detail VERIFIED, so checkPay still allows the
		// payment step. Any other SMS status leaves detail APPLYED.
		if (TlSmsVerStatus.isSuccessCode(body.getSMSVERSTAT())) {
 			// ** 验证成功
			payOrder.setPayStatus(DictValue.PAY_STATUS_NOTYET);
			payOrder.setPayDetailStatus(TlPayDetailStatus.VERIFIED.getValue());
			payOrderService.saveOrUpdatePayOrder(payOrder);
 			return payOrder;
 		}
 		
 		// ** 默认情况
 		payOrder.setPayStatus(DictValue.PAY_STATUS_NOTYET);
		payOrder.setPayDetailStatus(TlPayDetailStatus.APPLYED.getValue());
		payOrderService.saveOrUpdatePayOrder(payOrder);
		return payOrder;
	}
	
	/**
	 * 支付订单失败
	 * @param payOrder
	 * @param payDetailStatus
	 * @param payDesc
	 * @return
	 */
	@Override
	public TryPayOrder savePayOrderFail(TryPayOrder payOrder, String payDetailStatus, String payDesc) {
		// Marks the pay order failed with the given detail and description and saves it; the order
		// row is not touched.
		payOrder.setPayStatus(DictValue.PAY_STATUS_FAIL);
		payOrder.setPayDetailStatus(payDetailStatus);
		payOrder.setPayDesc(payDesc);
		payOrderService.saveOrUpdatePayOrder(payOrder);
		return payOrder;
	}
	
	/**
	 * 提现-交易查询
	 * @param orderId
	 * @param custId
	 * @throws Exception
	 */
	@Override
	public void saveTxQuery(String orderId,String custId) throws Exception{	
		
		// Queries a withdrawal payout. checkPayTx allows only unpaid or in-progress orders, and a
		// missing single-pay order ends quietly. No such transaction resets the pay order to INIT,
		// and every other response goes through saveAfterPayTx.
		TryOrder order = getTryOrderById(orderId);
		
		if (order == null) {
			throw new BusinessException("订单不存在");
		}
		checkPayTx(order);
		
		TryPayOrder payOrder = payOrderService.getLastPayOrder(orderId, TlTrxCodeEnum.SINGLE_PAY.getValue());
		if (payOrder == null) {
			return;
		}
		
		// 1.调用 一次性付款-查询接口 接口,判断状态
		TlResQTransRsp tlRes = TlApi.queryOrder(order.getPayOrderId(), TlQueryStatusEnum.ALL.getValue());

		// * 无此交易,支付订单重置为初始状态
		InfoRsp info = tlRes.getInfo();
		if (TlResCode1Enum.CODE_1002.getValue().equals(info.getRET_CODE())) {
			logger.info("无此交易,orderId:" + order.getId());
			payOrder.setPayStatus(DictValue.PAY_STATUS_NOTYET);
			payOrder.setPayDetailStatus(TlPayDetailStatus.INIT.getValue());
			payOrderService.saveOrUpdatePayOrder(payOrder);
			return;
		}
		
 		this.saveAfterPayTx(orderId, tlRes);
	}
	
	
	
	/**
	 * 实名付补发短信的流水号
	 * @param payOrderId
	 * @return
	 */
	private String getSmfResendMessageSeqSn(String payOrderId) {
		// Each gateway operation on the same pay order gets its own serial by suffix: pay order id
		// X yields XR for resend, XQ for query and XC for confirm.
		return payOrderId + "R";
	}
	
	/**
	 * 查询实名付的流水号
	 * @param payOrderId
	 * @return
	 */
	private String getSmfQuerySeqSn(String payOrderId) {
		return payOrderId + "Q";
	}
	
	private String getSmfConfirmSeqSn(String payOrderId) {
		return payOrderId + "C";
	}
	
	@Override
	public TryOrder saveCollection(String orderId) throws Exception {
		TryOrder order = tryOrderDao.getTryOrderById(orderId);
		if(order == null){
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		
		return saveCollection(order);
	}
	
	/**
	 * 代收接口
	 * @param order
	 * @return
	 * @throws Exception
	 */
	@Override
	public TryOrder saveCollection(TryOrder order) throws Exception {
		// Collection queries the gateway first so the same order is not collected twice. Only no
		// such transaction triggers a new singleCollection request, whose response is then mapped;
		// any other query response is mapped directly as the payment result.
		if(order == null){
			throw new BusinessException("订单不存在");
		}
		TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(order.getCustId());
		if(cust == null){
			throw new BusinessException("订单用户不存在,orderId:" + order.getId() + ",custId:" + order.getCustId());
		}
		
		// 1.先调用查询接口,判断是否可以申请
		TlResQTransRsp tlRes = TlApi.queryOrder(order.getPayOrderId(), TlQueryStatusEnum.ALL.getValue());
		
		// 2.根据查询结果判断,状态码显示是否为1002(无此交易),如果是则申请
		String retCode1 = tlRes.getInfo().getRET_CODE();
		if(TlResCode1Enum.CODE_1002.getValue().equals(retCode1)){
			// 代收申请
			TlResTransRet res = TlApi.singleCollection(order.getPayOrderId(), order, cust);
			// 支付后处理
			saveAfterPay(order, res);
			return order;
		}
		
		saveAfterPay(order, tlRes);
		return order;
	}

	@Override
	public Object getIncomeEnd(TryOrder order) throws Exception {
		// Full-term income for an order: FP goods use calEarningsFp with amount and term, and
		// every other type uses calEarnings with the goods id. The result is returned as Object,
		// and callers convert it.
		if (order == null) {
			throw new BusinessException("订单不存在");
		}
		if(DictValue.GOODS_TYPE_FP.equals(order.getGoodsType())){
			//理财产品的到期收益
			return goodsService.calEarningsFp(order.getAmount(), order.getTerm());
		}
		return goodsService.calEarnings(order.getGoodsId(), order.getAmount(), order.getTerm());
	}

	@Override
	public Object getIncomeAlready(TryOrder order) throws Exception {
		if (order == null) {
			throw new BusinessException("订单不存在");
		}
		// Income already paid for the order's asset. calEarnings casts this to BigDecimal and
		// savePayInterestNormal converts it through toString, so both expect a non-null numeric
		// value.
		return tryOrderDao.getIncomeAlreadyByAssetId(order.getAssetId());
	}

	@Override
	public TryPayOrder saveNewPayOrder(TryOrder order, String transCode, String payStatus, String createUserId) {
		// Creates and saves a pay order linked by orderId. It gets a new UUID, a fresh gateway pay
		// order id from genPayOrderId, the given transaction code and status, and detail INIT.
		logger.info("添加一个新的支付订单,orderId:" + order.getId());
		TryPayOrder o = new TryPayOrder();
		o.setCreateDate(DateUtil.getYyyyMMdd());
		o.setCreateTime(DateUtil.getHHmmss());
		o.setCreateUserId(createUserId);
		o.setId(UUIDUtils.getUUID());
		o.setOrderId(order.getId());
		o.setPayOrderId(genPayOrderId(order.getId()));
		o.setPayStatus(payStatus);
		o.setPayDetailStatus(TlPayDetailStatus.INIT.getValue());
		
		o.setTransCode(transCode);

		// 保存支付订单
		payOrderService.saveOrUpdatePayOrder(o);
		return o;
	}

	@Override
	public Object countRechargeWithdrawals(TryOrder order, String orderType, TryCustInfo custInfo) throws Exception {

		// With no order, the asset filter is an empty string rather than null.
		String assetId = "";
		if (order != null) {
			assetId = order.getAssetId();
		}

		return tryOrderDao.countRechargeWithdrawals(assetId, orderType, custInfo);
	}

	@Override
	public Page<TryOrder> queryMyEntrust(TryCustInfo custInfo, String[] status, String orderType, int pageNumber,
			String[] assetStatus) throws BusinessException {
		// Only paid orders are listed, optionally filtered by asset status.
		String[] payStatus = new String[1];
		payStatus[0] = DictValue.PAY_STATUS_SUCCESS;
		Page<TryOrder> page = tryOrderDao.queryMyOrderPage(custInfo.getId(), status, orderType, pageNumber, payStatus,
				assetStatus);
		if (page == null || page.getData() == null) {
			return page;
		}
		for (TryOrder item : page.getData()) {
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		return page;
	}

	/**
	 * 保存订单的保单上传信息
	 * @param tryOrder
	 */
	@Override
	public void saveTryOrderPolicy(TryOrder tryOrder) {
		// Stores policy upload details: normalises the dates, then writes the given object with
		// update.
		logger.debug("进入方法:saveTryOrder,参数,tryOrder:" + tryOrder);
		
		if(tryOrder == null) {
			throw new RuntimeException("记录为空");
		}
		tryOrder.setPolicyUpload(tryOrder.getPolicyUpload());
		formateDate(tryOrder);
		checkTryOrder(tryOrder);
		
		tryOrderDao.update(tryOrder);
		
		logger.debug("结束方法:saveTryOrder,参数,tryOrder:" + tryOrder); 
		
	}
	
	/**
	 * 控制台显示图片
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception 
	 */
	@Override
	public String consoleShowPic(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Streams a stored image to the response. The alaramPic parameter is rejected if it
		// contains "..". The file path is the PC root and policy root config values plus the
		// parameter, joined by plain concatenation, so any separators must already be in those
		// values. Data is copied in 4096-byte chunks, and null is returned.
		String imagePath = request.getParameter("alaramPic");
		// 图片路径不能跳出上传目录
		if (imagePath != null && imagePath.contains("..")) {
			throw new BusinessException("图片路径不合法");
		}
		ServletOutputStream out = null;
		FileInputStream ips = null;
		//1.获取pc端访问的根路径
		String path = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey()).getSysValue();
		//2.获取上传的根路径
		String picPath = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.POLICY_ROOT_PATH.getSysKey()).getSysValue();
		//3.获取要显示的图片流
		ips = new FileInputStream(new File(path + picPath + imagePath));
		//4.设置响应的类型格式
		response.setContentType("multipart/form-data");
		//5.获取response输出流
		out = response.getOutputStream();
		//6.输出到客户端
		int i = 0;
		byte[] buffer = new byte[4096];
		try {
			while ((i = ips.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
			//7.资源释放
			out.flush();
		} finally {
			ips.close();
		}
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			if (ips != null) {
				ips.close();
			}
		}
		return null;
	}

	/**
	 * 我的委托分页
	 * @param tryOrder
	 * @param pageNumber
	 * @param userId
	 * @return
	 * @throws BusinessException
	 */
	@Override
	public Page<TryOrder> queryMyEntrustPage(TryOrder tryOrder, int pageNumber, String userId) throws BusinessException {
		// Normalises the filter dates in place, then passes empty strings rather than nulls for an
		// absent bound. Pay status must be success or PAY_STATUS_NO, and there is no status
		// filter.
		String[] payStatus = new String[2];
		payStatus[0] = DictValue.PAY_STATUS_SUCCESS;
		payStatus[1] = DictValue.PAY_STATUS_NO;
		
		formateDate(tryOrder);
		String beginDate = "";
		String endDate = "";
		if (!StringUtils.isEmpty(tryOrder.getQueryBeignDate())) {
			beginDate = tryOrder.getQueryBeignDate();
		}
		if (!StringUtils.isEmpty(tryOrder.getQueryEndDate())) {
			endDate = tryOrder.getQueryEndDate();
		}
		
		Page<TryOrder> page = tryOrderDao.queryMyOrderPage(userId, null, tryOrder.getOrderType(), pageNumber, beginDate, endDate, payStatus);
		
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TryOrder item : page.getData()) {
			formateDateForEdit(item);
			queryOrderPagePerson(item);
		}
		return page;
	}

	/**
	 * 按实际期限计算收益:到期按定期利率,未到期按活期利率,超期部分按活期利率另计
	 * @param order
	 * @param term
	 * @return
	 */
	@Override
	public BigDecimal calEarningsActually(TryOrder order, int term) {
		//1.判断order是否存在,如果是null,则抛出错误信息
		if(order == null){
			throw new BusinessException("订单不存在,order:" + order);
		}
		// Prices income for an actual holding period; a negative term means the order's own term.
		// With an order term of 90: term 90 earns the order rate for 90 days; term 60 earns the
		// current rate for 60 days; term 100 earns the order rate for 90 days plus the current
		// rate for 10, summed and rounded to two decimals.
		if (term < 0) {
			term = order.getTerm();
		}
		//2.获取活期利率
		BigDecimal currentRate = goodsService.getCurrentRate();
		if (term == order.getTerm()) {
			// 到期按定期利率计算
			return goodsService.getIncome(order.getRate(), order.getAmount(), term);
		} else if (term < order.getTerm()) {
			// 未到期按活期利率计算
			return goodsService.getIncome(currentRate, order.getAmount(), term);
		} else {
			BigDecimal regular = goodsService.getIncome(order.getRate(), order.getAmount(), order.getTerm());
			int currentTerm = term - order.getTerm();
			BigDecimal current = goodsService.getIncome(currentRate, order.getAmount(), currentTerm);
			return regular.add(current).setScale(2, RoundingMode.HALF_UP);
		}
	}

	/**
	 * 判断今日提现的金额是否超过限制
	 * @param id
	 * @param amount
	 * @return
	 */
	@Override
	public boolean checkIfOverLimit(String id, BigDecimal amount) {
		// True when today's withdrawals plus this amount exceed the configured limit for the
		// customer type, company or person. Equality is allowed: with a limit of 50000 and 45000
		// already withdrawn today, 5000 gives false and 5000.01 gives true. No withdrawals today
		// counts as zero.
		if (id == null) {
			throw new BusinessException("用户不存在");
		}
		TryCustInfo cust = tryCustInfoDao.getTryCustInfoById(id);
		// 今日提现金额,可能为空
		BigDecimal totalAmount = tryOrderDao.queryAllTxOrderToday(id, amount);
		// 可能为null,所以要作处理
		if (totalAmount == null) {
			totalAmount = new BigDecimal("0");
		}
		BigDecimal total = totalAmount.add(amount);
		
		
		if(cust == null){
			throw new BusinessException("用户不存在");
		}
		TrySysConfig txLimit;
		//判断如果是企业用户则从企业用户限额取配置
		if (cust.getNormalCustType().equals(DictValue.NORMAL_CUST_TYPE_COMPANY)) {
			//企业用户
			txLimit = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.TX_LIMIT_COMPANY.getSysKey());
		} else {
			//个人用户
			txLimit = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.TX_LIMIT_PERSON.getSysKey());
		}
		if (total.compareTo(new BigDecimal(txLimit.getSysValue())) > 0) {
			// 提现总金额大于限制则返回true
			return true;
		}
		
		return false;
	}
	
	/**
	 * 根据 assetId,amount,term 计算转出收益,返回的实体包括:应得收益,已领收益,利息差额,手续费,转出金额等
	 * @param assetId
	 * @param amount
	 * @param term
	 * @param goodsType
	 * @return
	 * @throws Exception
	 */
	@Override
	public EarningsVo calEarnings(String assetId, BigDecimal amount, int term, String goodsType) throws Exception {
		
		//1.定义转出需要参数
		BigDecimal earnings = new BigDecimal(0.00);
		// Works out a transfer-out settlement from the asset's entrust order; current-term orders
		// settle principal only. For fixed terms, earnings for the held days minus income already
		// paid is the interest margin. Early exit also sets original to full-term income and
		// charges poundage, and less is original minus earnings. Principal 10000, 60 of 90 days,
		// earnings 20.00, paid 50.00, full-term 300.00, poundage 50.00: margin -30.00, less
		// 280.00, credited 9920.00.
		BigDecimal original = new BigDecimal(0.00);
		BigDecimal earningsAlready = new BigDecimal(0.00);
		BigDecimal interestMargin = new BigDecimal(0.00);
		BigDecimal principal = new BigDecimal(0.00);
		BigDecimal poundage = new BigDecimal(0.00);
		EarningsVo earningsVo = new EarningsVo();
		
		//2.获取委托订单并计算
		TryOrder order = getEntrustOrderByAssetId(assetId);
		principal = order.getAmount();
		if (!TryCustAsset.isCurrent(order.getTerm())) {
			//2.1只有定期产品才计算收益差额
			earnings = calEarningsActually(order, term);
			earningsAlready = (BigDecimal) getIncomeAlready(order);
			interestMargin = earnings.subtract(earningsAlready);
			//2.2判断是否未到期赎回
			if (term <= order.getTerm() && term != order.getTerm()) {
				//未到期需要扣除手续费
				original = calEarningsActually(order, order.getTerm());
				// The surrounding test is true only for a term below the order term. At or past
				// the term no poundage is charged, and original equals earnings.
				poundage = minusPoundage(principal, order, earningsVo);
			} else {
				// 到期或超期赎回,不扣除手续费
				original = earnings;
			}
		}
		// margin is principal plus interest margin. The entrust amount, the sum actually credited,
		// is margin minus poundage.
		BigDecimal margin = principal.add(interestMargin);
		BigDecimal entrustAmount = margin.subtract(poundage);
		//3.封装返回实体
		earningsVo.setEarnings(earnings);
		earningsVo.setOriginal(original);
		earningsVo.setEarningsAlready(earningsAlready);
		earningsVo.setInterestMargin(interestMargin);
		earningsVo.setMargin(margin);
		earningsVo.setLess(original.subtract(earnings));
		earningsVo.setPoundage(poundage);
		earningsVo.setEntrustAmount(entrustAmount);
		
		return earningsVo;
	}
	
	/**
	 * 根据本金和手续费率计算手续费,只有需要保单的订单收取
	 * @param principal 本金
	 * @param order
	 * @param earningsVo
	 * @return
	 */
	private BigDecimal minusPoundage(BigDecimal principal, TryOrder order, EarningsVo earningsVo) {
		// Charges poundage only when the order was created with policy "1". The rate is read from
		// config and also stored on the vo for display: principal 20000 at 0.003 gives 60.00 and a
		// displayed rate of 0.30%.
		if ("1".equals(order.getPolicy())) {
			String poundageRate = trySysConfigService.getTrySysConfigValueByKey(TrySysConfigEnum.ENTRUST_POUNDAGE_RATE.getSysKey());
			earningsVo.setPoundageRate(formatRate(new BigDecimal(poundageRate)));
			return principal.multiply(new BigDecimal(poundageRate)).setScale(2, RoundingMode.HALF_UP);
			} else {
				//不需要手续费
				return new BigDecimal(0.00).setScale(2, RoundingMode.HALF_UP);
			}
	}
	  /**
     * 格式化利率，返回x.xx%
     * 
     * @param rate
     * @return
     */
    private String formatRate(BigDecimal rate) {
        // Turns a fraction into a two-decimal percent string: 0.0035 gives 0.35%, and null gives
        // 0.00%.
        if (rate == null) {
            return new BigDecimal(0).setScale(2, RoundingMode.HALF_UP) + "%";
        }
        return rate.multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP) + "%";
    }
    
    /**
	 * 总收益(含老数据)
	 * @return
	 */
	@Override
	public BigDecimal queryAndOldTotalInterest(TryCustInfo cust) {
		// Total income from current orders plus old interest records with status "0". A null
		// customer becomes an empty customer object, so the stats query runs with no customer id.
		// The old-record customer filter is set only for a non-empty id.
		if (cust == null) {
			cust = new TryCustInfo();
		}
		OrderStats orderStats = queryTotalInterest(cust);
		// 加上状态为0的老收益数据
		OldInterestOrder interestOrder = new OldInterestOrder();
		if (!StringUtils.isEmpty(cust.getId())) {
            interestOrder.setCustId(cust.getId());
        }
		interestOrder.setStatus("0");
		BigDecimal interest = oldInterestOrderService.getOldInterestSum(interestOrder);
		return orderStats.getTotalInterest().add(interest);
	}
	/**
	 * 委托总金额(含老数据)
	 * @return
	 */
	@Override
	public BigDecimal queryOldEntrustAmount(TryCustInfo cust) {
		// Same pattern for entrust amounts, except that the old-record customer id is set even
		// when it is null or empty.
		if (cust == null) {
			cust = new TryCustInfo();
		}
		OrderStats stats = queryEntrustStats(cust);
		// 加上状态为0的老委托数据
		OldEntrustOrder entrustOrder = new OldEntrustOrder();
		entrustOrder.setCustId(cust.getId());
		entrustOrder.setStatus("0");
		BigDecimal entrust = oldEntrustOrderService.getOldEntrustSum(entrustOrder);
		return stats.getTotalAmount().add(entrust);
	}
	
}
