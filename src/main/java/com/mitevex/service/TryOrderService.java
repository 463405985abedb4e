package com.mitevex.service;

import com.allinpay.ets.client.RequestOrder;
import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pay.tl.vo.TlRes;
import com.mitevex.pojo.EarningsVo;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;
import com.mitevex.vo.OrderStats;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Service contract for TryOrder records, covering entrust, recharge, withdraw and pay flows.
 */
public interface TryOrderService extends BaseService
{

    List<TryOrder> queryTryOrderList(TryOrder tryOrder, String orderBy, int pageIndex, int pageSize);

    Page<TryOrder> queryTryOrderPage(TryOrder tryOrder, String orderBy, int pageIndex, int pageSize, ISecurityUser securityUser);

    int queryTryOrderListCount(TryOrder tryOrder);

    TryOrder getTryOrderById(String id);
    
    TryOrder getTryPaymentOrderById(String id);

    TryOrder getTryOrderForEidtById(String id);

    void saveTryOrder(TryOrder tryOrder, String remark);

    void updateTryOrder(TryOrder tryOrder, ISecurityUser securityUser);

    void delete(String id);

    /**
     * Counts orders for one customer across the given array of statuses.
     */
    int orderCount(String[] status, String custId);

    /**
     * The amount is a String here, while saveRechargeOrder and saveWithdrawOrder take a
     * BigDecimal.
     */
    void savePaymentEntrustOrder(String goodsId, String amount, String tryCardId, String remark, TryCustInfo loginUserInfo) throws BusinessException;

    /**
     * First of three queryMyEntrust overloads. This one adds a type array. The dated form further
     * below does not declare BusinessException.
     */
    Page<TryOrder> queryMyEntrust(TryCustInfo loginUserInfo, String[] status, String enterpriseId, int pageIndex, String[] typeArray) throws BusinessException;

    Page<TryOrder> queryMyEntrust(TryCustInfo loginUserInfo, String[] status, String enterpriseId, int pageIndex) throws BusinessException;

    Page<TryOrder> queryMyEntrustPage(TryOrder order, int pageIndex, String enterpriseId) throws BusinessException;

    List<TryOrder> queryMyOrderList(TryCustInfo loginUserInfo, String[] status, String enterpriseId) throws BusinessException;

    String saveSubmitExtract(String accountType, String amount, String custId, TryCustInfo custInfo) throws Exception;

    TryOrder saveRechargeOrder(String custId, BigDecimal amount, String cardNo);

    /**
     * Overloaded by order id or by order object. The same id-or-object pairing recurs for
     * saveAfterPay, getTlRequestOrder, savePayTx and saveCollection.
     */
    TryOrder saveBeforePay(String id);

    TryOrder saveBeforePay(TryOrder order);

    /**
     * saveAfterPay has four overloads. Each takes an id or an order, then either a TlRes result or
     * a returncode and errormsg pair.
     */
    void saveAfterPay(String id, TlRes<?> tlRes);

    void saveAfterPay(TryOrder order, TlRes<?> tlRes);

    void saveAfterPay(String id, String returncode, String errormsg);

    void saveAfterPay(TryOrder order, String returncode, String errormsg);
    
    RequestOrder getTlRequestOrder(String id);
    
    RequestOrder getTlRequestOrder(TryOrder order);

    List<TryOrder> queryTryOrderMaxs();

    BigDecimal queryTryOrderTotalAmount();

    BigDecimal queryTryOrderTotalInterest();

    Page<TryOrder> rechargePage(String custId, TryOrder order, int pageIndex);

    TryOrder saveWithdrawOrder(String custId, BigDecimal amount, String cardNo, String remark);
    
    Page<TryOrder> withdrawPage(String custId, TryOrder order, int pageIndex);

    /**
     * Returns void, so an insufficient balance can only be reported by throwing. checkIfOverLimit
     * reports its check as a boolean instead.
     */
    void checkAccountBalance(String custId, BigDecimal amount);

    OrderStats queryEntrustStats(TryCustInfo custInfo);

    OrderStats queryTotalInterest(TryCustInfo custInfo);

    Page<TryOrder> queryWithdrawListForCheck(TryOrder tryOrder, String orderBy, int pageIndex, int pageSize, ISecurityUser user);

    void saveShtgTx(String id, ISecurityUser securityUser);

    void saveShjjTx(String id, String remark, ISecurityUser securityUser);

    TryOrder saveBeforePayTx(String opUser, String id);

    TryOrder savePayTx(String id) throws Exception;

    TryOrder savePayTx(TryOrder order) throws Exception;

    void saveAfterPayTx(String id, TlRes<?> tlRes);

    void saveAfterPayTx(String id, String returncode, String errormsg);

    /**
     * Dates are Strings. Unlike the other queryMyEntrust overloads, this one declares no
     * BusinessException.
     */
    Page<TryOrder> queryMyEntrust(TryCustInfo loginUserInfo, String[] status, String enterpriseId, int pageIndex, String dateBegin, String dateEnd);

    List<TryOrder> getInPayOrderList();

    Page<TryOrder> queryAssetIdPaymentList(String assetId, int pageIndex, int showCount);

    void exportFile(HttpServletResponse response, TryCustInfo loginUser) throws Exception;

    void savePayInterest(String id) throws Exception;

    void savePayInterest(TryCustAsset asset, String remark) throws Exception;

    TryOrder getEntrustOrderByAssetId(String assetId);

    List<TryOrder> getEntrustOrderByAssetIdList(String assetId);

    TryOrder getLastPayOrderByAssetId(String assetId);

    void saveSmfApply(String entrustId, String remark) throws Exception;

    void saveSmfResendMessage(String id, String remark) throws Exception;

    TryPayOrder saveSmfQuery(String entrustId, String custId) throws Exception;

    TryOrder saveConfirmPay(String entrustId, String custId) throws Exception;

    TryOrder saveCollection(String entrustId) throws Exception;

    TryOrder saveCollection(TryOrder order) throws Exception;

    /**
     * Returns Object, so callers must cast to the type they expect. getIncomeAlready and
     * countRechargeWithdrawals do the same.
     */
    Object getIncomeEnd(TryOrder order) throws Exception;

    TryPayOrder saveNewPayOrder(TryOrder tryOrder, String amount, String custId, String remark);

    Object getIncomeAlready(TryOrder order) throws Exception;

    void saveTxQuery(String id, String custId) throws Exception;

    Object countRechargeWithdrawals(TryOrder order, String incomeType, TryCustInfo loginUser) throws Exception;

    void saveTryOrderPolicy(TryOrder tryOrder);

    String consoleShowPic(HttpServletRequest request, HttpServletResponse response) throws Exception;

	/**
	 * Checks a recharge of amount for custId before saveRechargeOrder: cust and payPassword must match.
	 */
	void checkSaveRechargeOrder(String custId, BigDecimal amount, String payPassword, TryCustInfo cust);

	Page<TryOrder> extractListPage(String custId, TryOrder order, int pageIndex);

	BigDecimal calEarningsActually(TryOrder order,int yearDay);

	TryPayOrder savePayOrderFail(TryPayOrder tryPayOrder, String returncode, String errormsg);

	boolean checkIfOverLimit(String custId, BigDecimal amount);

	/**
	 * The type and the order id are both Strings next to each other, so a swap still compiles.
	 */
	void addAmountToAccount(String accountId, BigDecimal finalAmountNum, String type, String orderId);

	/**
	 * Returns an EarningsVo, unlike calEarningsActually, which returns a BigDecimal. ageGroup1 is
	 * an int and a_day is a String.
	 */
	EarningsVo calEarnings(String goodsId, BigDecimal amount, int ageGroup1, String a_day) throws Exception;

	BigDecimal queryAndOldTotalInterest(TryCustInfo loginUserInfo);

	BigDecimal queryOldEntrustAmount(TryCustInfo loginUserInfo);


}
