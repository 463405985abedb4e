/*
 * Data access for old interest payments, with filtered lists paged by offset and size, a matching
 * count and a Page variant that takes the security user. It also sums amounts over a filter, and
 * getMyInterest returns an amount for a given id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.OldInterestOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * OldInterestOrder (历史委托付息) data access.
 */
public interface OldInterestOrderDao extends BaseDao {

	public List<OldInterestOrder> queryOldInterestOrderList(OldInterestOrder oldInterestOrder, String orderby, int offset, int pageSize);

	public int queryOldInterestOrderListCount(OldInterestOrder oldInterestOrder);

	public OldInterestOrder getOldInterestOrderById(String id);

	public void delete(String id);

	public Page<OldInterestOrder> queryOldInterestOrderPage(OldInterestOrder oldInterestOrder, String orderby, int offset, int pageSize, ISecurityUser user);

	public BigDecimal getOldInterestSum(OldInterestOrder oldOrder);

	/**
	 * Unlike the filtered sum above, this is keyed by a single id string.
	 */
	public BigDecimal getMyInterest(String id);
}
