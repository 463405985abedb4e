/*
 * Runs multi-step order operations by calling TryOrderService and asset-service methods in
 * sequence, each step feeding the next. smfApply looks up the order, reuses or rebuilds a pay
 * order, and resends the SMS unless already verified. confirmPay chains confirm, pre-pay and
 * collection and throws unless the pay status is success. tx queries, prepares and runs a
 * withdrawal. PayInterestByHand pays interest on the given asset ids, or on every asset in the
 * to-pay status.
 */
package com.mitevex.notxservice.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.DictValue;
import com.mitevex.notxservice.TryOrderServiceNotx;
import com.mitevex.pay.tl.constants.TlPayDetailStatus;
import com.mitevex.pay.tl.constants.TlTrxCodeEnum;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;
import com.mitevex.service.TryCustAccountService;
import com.mitevex.service.TryCustAssetService;
import com.mitevex.service.TryCustRunningAccountService;
import com.mitevex.service.TryOrderService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryOrderServiceNotx")
public class TryOrderServiceNotxImpl implements TryOrderServiceNotx {
	
	private Logger logger = Logger.getLogger(TryOrderServiceNotxImpl.class);

	@Autowired
	private TryOrderService orderService;
	@Autowired
	private TryCustAssetService tryCustAssetService;
	@Autowired
	private TryCustAccountService tryCustAccountService;
	@Autowired
	private TryCustRunningAccountService tryCustRunningAccountService;
	
	@Override
	public TryPayOrder smfApply(String orderId, String custId) throws Exception {
		logger.info("开始申请实名付...");
		TryOrder order = orderService.getTryOrderById(orderId);
		// A missing order is rejected before any pay order is queried or created.
		if (order == null) {
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		TryPayOrder payOrder = orderService.saveSmfQuery(orderId, custId);
		// A new pay order is built when none exists or the current one failed or failed
		// verification; it uses the order's own customer id, not the custId argument.
		if (payOrder == null || payOrder.isFail() || payOrder.isVerifyFail()) {
			logger.info("重新生成支付订单,payOrder:" + payOrder);
			payOrder = orderService.saveNewPayOrder(order, 
					TlTrxCodeEnum.SMF_APPLY.getValue(), DictValue.PAY_STATUS_NOTYET, order.getCustId());
		}
		// A verified pay order skips the SMS step and is returned as is.
		if (!payOrder.isVerified()) {
			logger.info("重发短信...");
			try {
				orderService.saveSmfResendMessage(orderId, custId);
			} catch (Exception e) {
				logger.error("发送短信失败", e);
				// Marking the pay order as verify-failed before rethrowing means the next smfApply
				// call sees isVerifyFail and builds a fresh pay order.
				orderService.savePayOrderFail(
						payOrder,
						TlPayDetailStatus.VERIFY_FAILED.getValue(),
						e.getMessage());
				throw e;
			}
		}
		return payOrder;
	}

	@Override
	public TryOrder confirmPay(String orderId, String verCode) throws Exception {
		// Each step takes the order returned by the previous one, so the order of these three
		// calls matters.
		TryOrder order = orderService.saveConfirmPay(orderId, verCode);
		order = orderService.saveBeforePay(order);
		order = orderService.saveCollection(order);
		if (!DictValue.PAY_STATUS_SUCCESS.equals(order.getPayStatus())) {
			logger.info("支付未成功,payDesc:" + order.getPayDesc());
			// The pay description becomes the error message shown to the caller.
			throw new BusinessException(order.getPayDesc());
		}
		return order;
	}

	@Override
	public TryOrder tx(String orderId, String userId) throws Exception {
		logger.info("开始提现...");
		TryOrder order = orderService.getTryOrderById(orderId);
		if (order == null) {
			throw new BusinessException("订单不存在,orderId:" + orderId);
		}
		// Query and preparation run before savePayTx, whose returned order is the one checked
		// below.
		orderService.saveTxQuery(orderId, order.getCustId());
		orderService.saveBeforePayTx(orderId, userId);
		order = orderService.savePayTx(orderId);
		// Only an explicit failure status throws; any other status is returned to the caller.
		if (order.isPayStatusFail()) {
			throw new BusinessException("支付失败:" + order.getPayDesc());
		}
		return order;
	}
	
	@Override
	public void PayInterestByHand(String ids, String transDate, ISecurityUser user) throws Exception{
		//手动立即付息
		String date = "";
		// transDate is optional; when empty, date stays "" and is passed on as is.
		if (!StringUtils.isEmpty(transDate)) {
			date = DateUtil.getYyyyMMdd(DateUtil.parseDate(transDate));
			// A difference of zero or more between today and the requested date is rejected, so a
			// zero difference is refused too.
			if (DateUtil.getDateDif(DateUtil.getYyyyMMdd(), date) >= 0) {
				throw new BusinessException("不能提前付息,请检查付息时间");
			}	
		}
		// Empty ids means every asset in the to-pay status; an empty result throws, and each
		// asset's failure is logged so the rest still get paid.
		if (StringUtils.isEmpty(ids)) {
			//如果id为空，对所有待付息资产进行结算
			List<TryCustAsset> list = tryCustAssetService.getCustAssetByStatus(AppConstants.ASSET_STATUS_TO_PAY);
			if (list == null || list.size() == 0) {
					throw new BusinessException("没有需要付息的资产");
			} else {
				//批量付息
				for (TryCustAsset asset : list) {
					try {
						orderService.savePayInterest(asset, date);
					} catch (Exception e) {
						logger.error(e.getMessage(),e);
					}
				}
				return;
			}
		}
		//拆分选中的资产id 并且根据id获取资产
		String[] assetIds = new String[100];
		if (!StringUtils.isEmpty(ids)) {
			// For example, "a1,a2" yields two ids and takes the batch loop, while "a1" yields one
			// and takes the single path.
			assetIds = ids.split(",");
		}	
		TryCustAsset asset;
		// The batch path logs and skips each failed payout, while the single path lets its
		// exception reach the caller.
		if (assetIds.length != 1) {
			//批量付息
			for (int i = 0; i <assetIds.length; i++) {
				// The lookup sits outside the try, so a failed lookup ends the loop for the
				// remaining ids.
				asset = tryCustAssetService.getTryCustAssetById(assetIds[i]);	
				try {
					orderService.savePayInterest(asset, date);
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}
		} else {
			//单项付息
			asset = tryCustAssetService.getTryCustAssetById(assetIds[0]);
			orderService.savePayInterest(asset, date);
		}		
	}
}
