package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;
import com.mitevex.vo.OrderStats;

import java.math.BigDecimal;
import java.util.List;

public interface TryOrderDao extends BaseDao {
    public List<TryOrder> queryTryOrderList(TryOrder condition, String orderby, int offset, int pageSize);

    public int queryTryOrderListCount(TryOrder condition);

    public TryOrder getTryOrderById(String id);

    public void delete(String id);

    public Page<TryOrder> queryTryOrderPage(TryOrder condition, String orderby, int offset, int pageSize, ISecurityUser user);

    public Page<TryOrder> queryTryOrderPage(TryOrder condition, String orderBy, int offset, int pageSize);

    int orderCount(String[] payStatus, String goodsId);

    public TryOrder getTryPaymentOrderById(String payOrderId);

    public List<TryOrder> queryMyOrderList(String custId, String[] status, String orderType, String[] payStatus);

    /**
     * Same as the next overload plus assetStatus; several adjacent String arrays mean misordered
     * arguments compile without error.
     */
    public Page<TryOrder> queryMyOrderPage(String custId, String[] status, String orderType, int pageNumber, String[] payStatus, String[] assetStatus);

    public Page<TryOrder> queryMyOrderPage(String custId, String[] status, String orderType, int pageNumber, String[] payStatus);

    public List<TryOrder> getAssetIdPaymentOrderList(TryOrder order, String orderType);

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
     * @param status
     * @param orderType
     * @param pageNumber
     * @param beginDate
     * @param endDate
     * @param payStatus
     */
    public Page<TryOrder> queryMyOrderPage(String custId, String[] status, String orderType, int pageNumber, String beginDate, String endDate, String[] payStatus);

    /**
     * 分页查询
     *
     * @param custId
     * @param status
     * @param orderType
     * @param pageNumber
     * @param beginDate
     * @param endDate
     * @param payStatus
     * @param assetStatus
     */
    public Page<TryOrder> queryMyOrderPage(String custId, String[] status, String orderType, int pageNumber, String beginDate, String endDate, String[] payStatus, String[]
            assetStatus);

    public List<TryOrder> getInPayOrderList();

    /**
     * Returns every order for one asset id, with the order type as a second string filter.
     */
    public List<TryOrder> getOrderByAssetId(String assetId, String orderType);

    public TryOrder getLastPayOrderByAssetId(String assetId);

    public BigDecimal getIncomeAlreadyByAssetId(String assetId);

    /**
     * 当日累计充值或提现金额
     *
     * @param assetId
     * @param orderType
     * @param custInfo
     */
    BigDecimal countRechargeWithdrawals(String assetId, String orderType, TryCustInfo custInfo);

    /**
     * 当日累计提现
     *
     * @param custId
     * @param amount
     */
    BigDecimal queryAllTxOrderToday(String custId, BigDecimal amount);
}
