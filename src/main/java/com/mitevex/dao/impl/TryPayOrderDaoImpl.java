/*
 * Reads and deletes TryPayOrder records through HQL run by BaseDaoImpl's query helpers. The
 * private builder getSqlVoOfqueryTryPayOrderList produces one "from TryPayOrder t" statement with
 * an order by clause, and the list, page and count methods all reuse it. The list and page methods
 * run it with offset and pageSize, while the count method strips the ordering and wraps the rest
 * in count(t.id). A caller's orderby text reaches the HQL only after checkOrderBy has matched it.
 * Lookup by id, delete by id and the latest voucher for an order and trans code are separate
 * queries.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryPayOrderDao;
import com.mitevex.pojo.TryPayOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryPayOrderDao")
@SuppressWarnings("unchecked")
public class TryPayOrderDaoImpl<T> extends BaseDaoImpl<T> implements
		TryPayOrderDao {

	private Logger logger = Logger.getLogger(TryPayOrderDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the orderby text and returns it only when the whole trimmed string matches
	 * ORDER_BY_PATTERN, otherwise throws IllegalArgumentException before any query runs; for
	 * example " t.amount desc, t.id " comes back as "t.amount desc, t.id", while "t.amount desc)"
	 * or "t.id;x" is rejected.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	/**
	 * 分页查询
	 */
	public List<TryPayOrder> queryTryPayOrderList(TryPayOrder tryPayOrder,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryPayOrderList,参数,tryPayOrder:"+tryPayOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		// Paging is not written into the HQL; offset and pageSize go to findHQLObjectPage as
		// separate arguments.
		SqlVo vo = getSqlVoOfqueryTryPayOrderList(tryPayOrder, orderby);
		List<TryPayOrder> list = findHQLObjectPage(vo.getSql(), offset,
				pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryPayOrderList,参数,tryPayOrder:"+tryPayOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	/**
	 * 查询总记录数
	 */
	public int queryTryPayOrderListCount(TryPayOrder tryPayOrder) {
		logger.debug("进入方法:queryTryPayOrderListCount,参数,tryPayOrder:"+tryPayOrder);
		// orderby is passed as null because ordering does not change a count; the builder still
		// appends " order by  t.id", which the next line cuts off.
		SqlVo vo = getSqlVoOfqueryTryPayOrderList(tryPayOrder, null);
		// The regex removes everything from " order by " to the end, so "from TryPayOrder t where
		// 1 = 1 order by  t.id" becomes "select count(t.id) from TryPayOrder t where 1 = 1".
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		if (list != null && list.get(0) != null) {
			logger.debug("结束方法:queryTryPayOrderListCount,参数,tryPayOrder:"+tryPayOrder);
			// The count is turned into text and parsed, so any numeric type the query returns is
			// accepted; a count above Integer.MAX_VALUE would make parseInt throw
			// NumberFormatException.
			return Integer.parseInt(list.get(0).toString());
		}
		logger.debug("结束方法:queryTryPayOrderListCount,参数,tryPayOrder:"+tryPayOrder);
		// Reached when the result list is null or its first element is null.
		return 0;
	}

	/**
	 * 组装查询条件
	 * 
	 * @param tryPayOrder
	 * @param orderby
	 */
	@SuppressWarnings("deprecation")
	private SqlVo getSqlVoOfqueryTryPayOrderList(TryPayOrder tryPayOrder,
			String orderby) {

		logger.debug("进入方法:getSqlVoOfqueryTryPayOrderList,参数,tryPayOrder:"+tryPayOrder+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryPayOrder t where 1 = 1");

		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		// A validated orderby goes first with a trailing comma, so t.id is always the last sort
		// key: "t.amount desc" gives " order by t.amount desc, t.id", and no orderby gives " order
		// by  t.id". The t.id key fixes the order of rows that tie on earlier keys, so offset
		// paging sees a stable order.
		if (!StringUtils.isEmpty(orderby)) {
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append(" t.id");
		// Both paths append the same ordering and give the same HQL text; they differ only in a
		// null parameter array for a null filter versus an array built from prmtrList.
		if (tryPayOrder == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryPayOrderList,参数,tryPayOrder:"+tryPayOrder+",orderby:"+orderby);
			return new SqlVo(sb.toString(), null);
		}

		List<Object> prmtrList = new ArrayList<Object>();

		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryPayOrderList,参数,tryPayOrder:"+tryPayOrder+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}
	

	/**
	 * 根据主键查询
	 * 
	 * @param id
	 */
	public TryPayOrder getTryPayOrderById(String id) {
		logger.debug("进入方法:getTryPayOrderById,参数,id:"+id);
		// Returns null when no row has this id, otherwise the first row found.
		String hql = "from TryPayOrder t where t.id = ?";
		List<TryPayOrder> list = findHQLObject(hql, new Object[] { id });
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryPayOrderById,参数,id:"+id);
			return null;
		}
		logger.debug("结束方法:getTryPayOrderById,参数,id:"+id);
		return list.get(0);

	}

	/**
	 * 根据主键删除
	 * 
	 * @param id
	 */
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		// Removal is delegated to BaseDaoImpl's deleteById, keyed by the entity class and the id.
		deleteById(TryPayOrder.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryPayOrder> queryTryPayOrderPage(TryPayOrder tryPayOrder,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		// Uses the same HQL and parameters as queryTryPayOrderList, so the Page has the same rows
		// and ordering.
		SqlVo vo = getSqlVoOfqueryTryPayOrderList(tryPayOrder,orderby);

		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public TryPayOrder getLastPayOrder(String orderId, String transCode) {
		// 获取当前订单最后时间的一笔支付凭证
		StringBuffer sb = new StringBuffer();
		// The two ? placeholders are bound in order, orderId then transCode. Sorting by createDate
		// and then createTime, both descending, puts the most recent voucher first.
		sb.append("from TryPayOrder t");
		sb.append(" where t.orderId = ?");
		sb.append(" and transCode = ?");
		sb.append(" order by t.createDate desc,t.createTime desc");
		return this.findHQLOne(sb.toString(), orderId,transCode);
	}
}
