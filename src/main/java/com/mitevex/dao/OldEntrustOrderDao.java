/*
 * Data access for old entrust orders. Filtered lists take a sort text, an offset and a page size,
 * and come with a count of matches. A Page variant also takes the security user. Further methods
 * sum amounts over a filter and list orders by payout status for interest payment.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.OldEntrustOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * OldEntrustOrder (历史委托订单) data access.
 */
public interface OldEntrustOrderDao extends BaseDao {

	public List<OldEntrustOrder> queryOldEntrustOrderList(OldEntrustOrder oldEntrustOrder, String orderby, int offset, int pageSize);

	public int queryOldEntrustOrderListCount(OldEntrustOrder oldEntrustOrder);

	public OldEntrustOrder getOldEntrustOrderById(String id);

	public void delete(String id);

	/**
	 * Takes the same filter, sort and paging arguments as the list query, plus the current
	 * security user.
	 */
	public Page<OldEntrustOrder> queryOldEntrustOrderPage(OldEntrustOrder oldEntrustOrder, String orderby, int offset, int pageSize, ISecurityUser user);

	public BigDecimal getOldEntrustSum(OldEntrustOrder entrustOrder);

	/**
	 * Selects orders by payout status alone, without paging.
	 */
	public List<OldEntrustOrder> queryOldEntrustOrderListForInterest(String payOutStatus);
}
