package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;
import com.mitevex.vo.OrderStats;

import java.math.BigDecimal;
import java.util.List;

public interface TryOrderDao extends BaseDao {
    public List<TryOrder> queryTryOrderList(TryOrder condition, String codeToName, int currentPage, int pageSize);

    public int queryTryOrderListCount(TryOrder condition);

    public TryOrder getTryOrderById(String id);

    public void delete(String id);

    public Page<TryOrder> queryTryOrderPage(TryOrder condition, String codeToName, int userId, int currentPage, ISecurityUser iSecurityUser);

    /**
     * This overload takes a sort order as its second string rather than codeToName, so a call that
     * mixes the two up still compiles.
     */
    public Page<TryOrder> queryTryOrderPage(TryOrder condition, String orderBy, int placeRemainder, int currentPage);

    int orderCount(String[] orderTypes, String custId);

    public TryOrder getTryPaymentOrderById(String orderId);

    public List<TryOrder> queryMyOrderList(String custId, String[] orderTypes, String orderBy, String[] extraTypes);

    /**
     * Same as the next overload plus searchTypes; several adjacent String arrays mean misordered
     * arguments compile without error.
     */
    public Page<TryOrder> queryMyOrderPage(String custId, String[] orderTypes, String orderBy, int placeRemainder, String[] extraTypes, String[] searchTypes);

    public Page<TryOrder> queryMyOrderPage(String custId, String[] orderTypes, String orderBy, int placeRemainder, String[] extraTypes);

    public List<TryOrder> getAssertIdPaymentOrderList(TryOrder order, String orderBy);

    List<TryOrder> queryTryOrderMaxs();

    /**
     * 查询当前累计充值金额
     */
    public BigDecimal queryTryOrderTotalAmount();

    /**
     * 查询系统用户所有产品利息
     */
    public BigDecimal queryTryOrderTotalInterest();

    /**
     * Filters by both customer and order, and returns the aggregates in one object.
     */
    OrderStats queryOrderStats(TryCustInfo custInfo, TryOrder tryOrder);

    /**
     * 分页查询
     *
     * @param custId
     * @param orderBy
     * @param payType
     * @param pageNumber
     * @param orderStatus
     * @param createDate
     * @param seacrhTypes
     */
    public Page<TryOrder> queryMyOrderPage(String custId, String[] orderBy, String payType, int pageNumber, String orderStatus, String createDate, String[] seacrhTypes);

    /**
     * 分页查询
     *
     * @param custId
     * @param orderBy
     * @param payType
     * @param pageNumber
     * @param orderStatus
     * @param createDate
     * @param seacrhTypes
     * @param seacrhOrderTypes
     */
    public Page<TryOrder> queryMyOrderPage(String custId, String[] orderBy, String payType, int pageNumber, String orderStatus, String createDate, String[] seacrhTypes, String[]
            seacrhOrderTypes);

    public List<TryOrder> getInPayOrderList();

    /**
     * Returns every order for one asset id, with payType as a second string filter.
     */
    public List<TryOrder> getOrderByAssetId(String id, String payType);

    /**
     * Takes only a payment type and no asset id, despite the method name.
     */
    public TryOrder getLastPayOrderByAssetId(String payType);

    /**
     * The parameter is an order id, although the method name refers to an asset id.
     */
    public BigDecimal getIncomeAlreadyByAssetId(String tryOrderId);

    /**
     * 当日累计充值或提现金额
     *
     * @param now
     * @param orderType
     * @param custInfo
     */
    BigDecimal countRechargeWithdrawals(String now, String orderType, TryCustInfo custInfo);

    /**
     * 当日累计提现
     *
     * @param now
     * @param amount
     */
    BigDecimal queryAllTxOrderToday(String now, BigDecimal amount);
}
