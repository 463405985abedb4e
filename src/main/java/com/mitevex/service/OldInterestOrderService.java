package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.OldInterestOrder;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Follows the same pattern as OldEntrustOrderService, where save and delete take a user id.
 */
public interface OldInterestOrderService extends BaseService {

    List<OldInterestOrder> queryOldInterestOrderList(OldInterestOrder query, String orderby, int offset, int pageSize);

    Page<OldInterestOrder> queryOldInterestOrderPage(OldInterestOrder query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * Takes no orderby, unlike the list and page queries.
     */
    int queryOldInterestOrderListCount(OldInterestOrder query);

    OldInterestOrder getOldInterestOrderById(String id);

    OldInterestOrder getOldInterestOrderForEidtById(String id);

    /**
     * Saving and deleting both take the id of the acting user.
     */
    void saveOldInterestOrder(OldInterestOrder oldInterestOrder, String userId);

    void updateOldInterestOrder(OldInterestOrder oldInterestOrder, ISecurityUser oper);

    void delete(String id, String userId);

    /**
     * 查询老订单利息总额
     * @param query
     * @return BigDecimal
     */
    BigDecimal getOldInterestSum(OldInterestOrder query);

    /**
     * 查询个人累计收益
     * @param entrustId
     */
    BigDecimal getMyInterest(String entrustId);

    /**
     * Works from the HTTP request and session rather than typed arguments, and may throw any
     * Exception.
     */
    void saveBatchInterest(HttpServletRequest request, HttpSession session) throws Exception;
}
