/*
 * Declares the contract for TryOrder records on top of BaseService. Beyond the shared paged list,
 * count, get, save, update and delete methods, many steps come in pairs that accept either a
 * String order id or a TryOrder. These include before-pay, after-pay, pay, collection and
 * RequestOrder building. Payment results arrive either as a TlRes or as payStatus and payDesc
 * Strings. Most amounts are BigDecimal, though savePaymentEntrustOrder takes money as a String.
 * Many methods declare the broad Exception.
 */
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

public interface TryOrderService extends BaseService
{

    List<TryOrder> queryTryOrderList(TryOrder tryOrder, String orderBy, int offset, int pageSize);

    Page<TryOrder> queryTryOrderPage(TryOrder tryOrder, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryOrderListCount(TryOrder tryOrder);

    TryOrder getTryOrderById(String id);
    
    /**
     * Takes a payOrderId but returns a TryOrder, not a TryPayOrder.
     */
    TryOrder getTryPaymentOrderById(String payOrderId);

    TryOrder getTryOrderForEidtById(String id);

    void saveTryOrder(TryOrder tryOrder, String userId);

    void updateTryOrder(TryOrder tryOrder, ISecurityUser securityUser);

    void delete(String id);

    /**
     * Counts orders for one goods across the given array of pay statuses.
     */
    int orderCount(String[] payStatus, String goodsId);

    /**
     * money is a String here, next to payPassword, so the two can be swapped without a compile
     * error. Declares BusinessException.
     */
    void savePaymentEntrustOrder(String goodsId, String orderNumber, String payPassword, String money, TryCustInfo custInfo) throws BusinessException;

    /**
     * First of three queryMyEntrust overloads. This one adds an asset status array. The dated form further
     * below does not declare BusinessException.
     */
    Page<TryOrder> queryMyEntrust(TryCustInfo loginUserInfo, String[] status, String orderType, int pageIndex, String[] assetStatus) throws BusinessException;

    /**
     * Matches the first overload minus the assetStatus array.
     */
    Page<TryOrder> queryMyEntrust(TryCustInfo loginUserInfo, String[] status, String orderType, int pageIndex) throws BusinessException;

    /**
     * Takes a TryOrder filter, an int pageIndex and a userId.
     */
    Page<TryOrder> queryMyEntrustPage(TryOrder order, int pageIndex, String userId) throws BusinessException;

    List<TryOrder> queryMyOrderList(TryCustInfo loginUserInfo, String[] status, String orderType) throws BusinessException;

    /**
     * number, password and assetId are three adjacent Strings. Returns a String and declares
     * Exception.
     */
    String saveSubmitExtract(String number, String password, String assetId, TryCustInfo custInfo) throws Exception;

    TryOrder saveRechargeOrder(String custId, BigDecimal amount, String payPassword);

    /**
     * saveBeforePay takes either a String id or a TryOrder, and both forms return a TryOrder.
     */
    TryOrder saveBeforePay(String id);

    TryOrder saveBeforePay(TryOrder order);

    /**
     * saveAfterPay has four overloads. Each takes an id or an order, then either a TlRes result or
     * a payStatus and payDesc pair.
     */
    void saveAfterPay(String id, TlRes<?> tlRes);

    void saveAfterPay(TryOrder order, TlRes<?> tlRes);

    void saveAfterPay(String id, String payStatus, String payDesc);

    void saveAfterPay(TryOrder order, String payStatus, String payDesc);
    
    /**
     * Mirrors the id-or-order pairing: one form takes a String id, the next a TryOrder, and both
     * return a RequestOrder.
     */
    RequestOrder getTlRequestOrder(String id);
    
    RequestOrder getTlRequestOrder(TryOrder order);

    List<TryOrder> queryTryOrderMaxs();

    BigDecimal queryTryOrderTotalAmount();

    BigDecimal queryTryOrderTotalInterest();

    Page<TryOrder> rechargePage(String custId, TryOrder order, int pageIndex);

    /**
     * payPassword and audit are adjacent Strings after the BigDecimal amount, so a swap still
     * compiles.
     */
    TryOrder saveWithdrawOrder(String custId, BigDecimal amount, String payPassword, String audit);
    
    Page<TryOrder> withdrawPage(String custId, TryOrder order, int pageIndex);

    /**
     * Takes a custId and a BigDecimal amount, and returns void.
     */
    void checkAccountBalance(String custId, BigDecimal amount);

    /**
     * Both stats queries take the customer as a TryCustInfo and return an OrderStats.
     */
    OrderStats queryEntrustStats(TryCustInfo custInfo);

    OrderStats queryTotalInterest(TryCustInfo custInfo);

    Page<TryOrder> queryWithdrawListForCheck(TryOrder tryOrder, String orderBy, int offset, int pageSize, ISecurityUser user);

    void saveShtgTx(String id, ISecurityUser securityUser);

    /**
     * Adds a checkDesc String that saveShtgTx does not take. Both take the ISecurityUser last.
     */
    void saveShjjTx(String id, String checkDesc, ISecurityUser securityUser);

    TryOrder saveBeforePayTx(String orderId, String userId);

    /**
     * savePayTx takes a String id or a TryOrder and declares Exception, which saveBeforePay does
     * not.
     */
    TryOrder savePayTx(String id) throws Exception;

    TryOrder savePayTx(TryOrder order) throws Exception;

    /**
     * saveAfterPayTx has only String-id forms, with no TryOrder overloads as saveAfterPay has.
     */
    void saveAfterPayTx(String id, TlRes<?> tlRes);

    void saveAfterPayTx(String id, String payStatus, String payDesc);

    /**
     * dateBegin and dateEnd are adjacent Strings after pageIndex, so check their order at each
     * call.
     */
    Page<TryOrder> queryMyEntrust(TryCustInfo loginUserInfo, String[] status, String orderType, int pageIndex, String dateBegin, String dateEnd);

    List<TryOrder> getInPayOrderList();

    /**
     * Pages with offset and showCount rather than a pageIndex.
     */
    Page<TryOrder> queryAssetIdPaymentList(String assetId, int offset, int showCount);

    /**
     * Writes through the HttpServletResponse for the given TryCustInfo, and declares Exception.
     */
    void exportFile(HttpServletResponse response, TryCustInfo loginUser) throws Exception;

    /**
     * savePayInterest takes either a transDate String alone or a TryCustAsset with it.
     */
    void savePayInterest(String transDate) throws Exception;

    void savePayInterest(TryCustAsset asset, String transDate) throws Exception;

    /**
     * The same assetId lookup returns one TryOrder here and a List in the next method.
     */
    TryOrder getEntrustOrderByAssetId(String assetId);

    List<TryOrder> getEntrustOrderByAssetIdList(String assetId);

    TryOrder getLastPayOrderByAssetId(String assetId);

    /**
     * orderId and custId are adjacent Strings in all three Smf methods. Only saveSmfQuery returns
     * a value, a TryPayOrder.
     */
    void saveSmfApply(String orderId, String custId) throws Exception;

    void saveSmfResendMessage(String orderId, String custId) throws Exception;

    TryPayOrder saveSmfQuery(String orderId, String custId) throws Exception;

    /**
     * orderId and verCode are adjacent Strings.
     */
    TryOrder saveConfirmPay(String orderId, String verCode) throws Exception;

    TryOrder saveCollection(String orderId) throws Exception;

    TryOrder saveCollection(TryOrder order) throws Exception;

    /**
     * Returns Object, so callers must cast the result. getIncomeAlready and
     * countRechargeWithdrawals do the same.
     */
    Object getIncomeEnd(TryOrder order) throws Exception;

    /**
     * transCode, payStatus and createUserId are three adjacent Strings after the order.
     */
    TryPayOrder saveNewPayOrder(TryOrder order, String transCode, String payStatus, String createUserId);

    Object getIncomeAlready(TryOrder order) throws Exception;

    void saveTxQuery(String id, String custId) throws Exception;

    Object countRechargeWithdrawals(TryOrder order, String orderType, TryCustInfo loginUser) throws Exception;

    void saveTryOrderPolicy(TryOrder tryOrder);

    String consoleShowPic(HttpServletRequest request, HttpServletResponse response) throws Exception;

	/**
	 * Checks a recharge of amount for custId before saveRechargeOrder: cust and payPassword must match.
	 */
	void checkSaveRechargeOrder(String custId, BigDecimal amount, String payPassword, TryCustInfo cust);

	/**
	 * Has the same parameter shape as rechargePage and withdrawPage.
	 */
	Page<TryOrder> extractListPage(String custId, TryOrder order, int pageIndex);

	/**
	 * Takes a TryOrder and an int term, and returns a BigDecimal.
	 */
	BigDecimal calEarningsActually(TryOrder order,int term);

	/**
	 * Takes and returns a TryPayOrder. payDetailStatus and payDesc are adjacent Strings.
	 */
	TryPayOrder savePayOrderFail(TryPayOrder payOrder, String payDetailStatus, String payDesc);

	/**
	 * Returns a boolean for a custId and a BigDecimal amount.
	 */
	boolean checkIfOverLimit(String custId, BigDecimal amount);

	/**
	 * The order id and the trade type are both Strings next to each other, so a swap still compiles.
	 */
	void addAmountToAccount(String custId, BigDecimal amount, String orderId, String tradeType);

	/**
	 * Returns an EarningsVo, unlike calEarningsActually, which returns a BigDecimal. term is
	 * an int and goodsType is a String.
	 */
	EarningsVo calEarnings(String assetId, BigDecimal amount, int term, String goodsType) throws Exception;

	/**
	 * Both of the last two methods take the logged-in TryCustInfo and return a BigDecimal.
	 */
	BigDecimal queryAndOldTotalInterest(TryCustInfo loginUserInfo);

	BigDecimal queryOldEntrustAmount(TryCustInfo loginUserInfo);


}
