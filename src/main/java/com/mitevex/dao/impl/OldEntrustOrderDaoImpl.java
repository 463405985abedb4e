/*
 * Queries OldEntrustOrder records through HQL, with filters taken from the query fields of an
 * example object. One builder, getSqlVoOfqueryOldEntrustOrderList, produces the filtered query and
 * its ordered parameters. The plain list, the paged result, the count and the amount sum all start
 * from that builder. The count and the sum remove the order by clause and put an aggregate select
 * in front of it, so all four always agree on which rows match. Lookup by id, lookup by payout
 * status, and delete by id are single direct queries.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.OldEntrustOrderDao;
import com.mitevex.pojo.OldEntrustOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("oldEntrustOrderDao")
public class OldEntrustOrderDaoImpl<T> extends BaseDaoImpl<T> implements
		OldEntrustOrderDao {

	private Logger logger = Logger.getLogger(OldEntrustOrderDaoImpl.class);

	public OldEntrustOrderDaoImpl() {
		super();
	}

	/**
	 * 
	 * @method queryOldEntrustOrderList
	 * @param oldEntrustOrder
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return List<OldEntrustOrder>
	 */
	@Override
	public List<OldEntrustOrder> queryOldEntrustOrderList(
			OldEntrustOrder oldEntrustOrder, String orderby, int offset,
			int pageSize) {
		logger.debug("进入方法:queryOldEntrustOrderList,参数,oldEntrustOrder:"
				+ oldEntrustOrder + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		SqlVo vo = getSqlVoOfqueryOldEntrustOrderList(oldEntrustOrder, orderby);
		List<OldEntrustOrder> list = findHQLObjectPage(vo.getSql(), offset,
				pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryOldEntrustOrderList,参数,oldEntrustOrder:"
				+ oldEntrustOrder + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		return list;
	}

	/**
	 * 
	 * @method queryOldEntrustOrderListCount
	 * @param oldEntrustOrder
	 * @return int
	 */
	@Override
	public int queryOldEntrustOrderListCount(OldEntrustOrder oldEntrustOrder) {
		logger.debug("进入方法:queryOldEntrustOrderListCount,参数,oldEntrustOrder:"
				+ oldEntrustOrder);
		// Ordering does not matter for a count, so orderby is null, and the default order by is cut
		// off: an aggregate cannot be ordered by plain columns.
		SqlVo vo = getSqlVoOfqueryOldEntrustOrderList(oldEntrustOrder, null);
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		if (list != null && list.get(0) != null) {
			logger.debug("结束方法:queryOldEntrustOrderListCount,参数,oldEntrustOrder:"
					+ oldEntrustOrder);
			return Integer.parseInt(list.get(0).toString());

		}
		logger.debug("结束方法:queryOldEntrustOrderListCount,参数,oldEntrustOrder:"
				+ oldEntrustOrder);
		return 0;
	}

	/**
	 * 
	 * @method getSqlVoOfqueryOldEntrustOrderList
	 * @param oldEntrustOrder
	 * @param orderby
	 * @return SqlVo
	 */
	private SqlVo getSqlVoOfqueryOldEntrustOrderList(
			OldEntrustOrder oldEntrustOrder, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryOldEntrustOrderList,参数,oldEntrustOrder:"
				+ oldEntrustOrder + ",orderby:" + orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from OldEntrustOrder t where 1 = 1");

		List<Object> prmtrList = new ArrayList<Object>();
		StringBuffer orderSb = new StringBuffer();
		// A null example gets no conditions and an empty order clause, so the query has no order
		// by at all and no parameters.
		if (oldEntrustOrder == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryOldEntrustOrderList,参数,oldEntrustOrder:"
					+ oldEntrustOrder + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}
		//投资人登入账号
		if (!StringUtils.isEmpty(oldEntrustOrder.getQueryLoginId())) {
			// Customers are matched through a subquery on TryCustInfo ids, and the login id is
			// wrapped as "%abc%" so that any login containing "abc" matches.
			sb.append(" and t.custId in (select c.id from TryCustInfo c where c.loginId like ?)");
			prmtrList
					.add("%" + oldEntrustOrder.getQueryLoginId() + "%");
		}
		if (!StringUtils.isEmpty(oldEntrustOrder.getQueryPayOutStatus())) {
			sb.append(" and t.payOutStatus = ?");
			prmtrList.add(oldEntrustOrder.getQueryPayOutStatus());
		}
		if (!StringUtils.isEmpty(oldEntrustOrder.getPayOutStatus())) {
			sb.append(" and t.payOutStatus = ?");
			prmtrList.add(oldEntrustOrder.getPayOutStatus());
		}
		if (!StringUtils.isEmpty(oldEntrustOrder.getCustId())) {
			sb.append(" and t.custId = ?");
			prmtrList.add(oldEntrustOrder.getCustId());
		}

		// 创建时间查询
		if (!StringUtils.isEmpty(oldEntrustOrder.getQueryBeignDate())) {
			// The begin and end dates are both inclusive bounds, and each is converted with
			// DateUtil.toYyyyMMdd before it is bound.
			sb.append(" and t.createDate >= ?");
			prmtrList.add(DateUtil.toYyyyMMdd(oldEntrustOrder
					.getQueryBeignDate()));
		}
		if (!StringUtils.isEmpty(oldEntrustOrder.getQueryEndDate())) {
			sb.append(" and t.createDate <= ?");
			prmtrList.add(DateUtil
					.toYyyyMMdd(oldEntrustOrder.getQueryEndDate()));
		}

		if (!StringUtils.isEmpty(oldEntrustOrder.getStatus())) {
			sb.append(" and t.status = ?");
			prmtrList.add(oldEntrustOrder.getStatus());
		}

		if (!StringUtils.isEmpty(oldEntrustOrder.getPayOutStatus())) {
			sb.append(" and t.payOutStatus = ?");
			prmtrList.add(oldEntrustOrder.getPayOutStatus());
		}
		
		//债权时间
		if (!StringUtils.isEmpty(oldEntrustOrder.getQueryEntrustBeignDate())) {
			sb.append(" and t.entrustDate >= ?");
			prmtrList.add(DateUtil.toYyyyMMdd(oldEntrustOrder
					.getQueryEntrustBeignDate()));
		}
		if (!StringUtils.isEmpty(oldEntrustOrder.getQueryEntrustEndDate())) {
			sb.append(" and t.entrustDate <= ?");
			prmtrList.add(DateUtil
					.toYyyyMMdd(oldEntrustOrder.getQueryEntrustEndDate()));
		}

		// 排序，orderby 直接拼入语句，只接受字段名、逗号与空格
		orderSb.append(" order by ");
		// The caller's orderby is spliced into the text, so it is used only when it consists of
		// word characters, dots, commas and whitespace; "t.amount desc" passes, while anything
		// containing a bracket or quote is silently ignored.
		if (!StringUtils.isEmpty(orderby) && orderby.matches("[\\w.,\\s]+")) {
			// The trailing comma joins the caller's keys to the default ones: "t.amount desc"
			// gives " order by t.amount desc, t.dueDate,t.id".
			orderSb.append(orderby + ",");
		}
		// t.dueDate and t.id always come last, which gives paging a stable order even when rows
		// share the caller's sort keys.
		orderSb.append(" t.dueDate,t.id");

		sb.append(orderSb.toString());

		logger.debug("结束方法:getSqlVoOfqueryOldEntrustOrderList,参数,oldEntrustOrder:"
				+ oldEntrustOrder + ",orderby:" + orderby);
		// Parameters were added in the same order as their "?" marks, which positional binding
		// depends on.
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	/**
	 * 
	 * @method getOldEntrustOrderById
	 * @param id
	 * @return OldEntrustOrder
	 */
	@Override
	public OldEntrustOrder getOldEntrustOrderById(String id) {
		logger.debug("进入方法:getOldEntrustOrderById,参数,id:" + id);
		String hql = "from OldEntrustOrder t where t.id = ?";
		// Returns the first matching row, or null when there is none.
		List<OldEntrustOrder> list = findHQLObject(hql, new Object[] { id });
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getOldEntrustOrderById,参数,id:" + id);
			return null;
		}
		logger.debug("结束方法:getOldEntrustOrderById,参数,id:" + id);
		return list.get(0);
	}

	/**
	 * 
	 * @method delete
	 * @param id
	 *            void
	 */
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		deleteById(OldEntrustOrder.class, id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	/**
	 * 
	 * @method queryOldEntrustOrderPage
	 * @param oldEntrustOrder
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @param user
	 * @return Page<OldEntrustOrder>
	 */
	@Override
	public Page<OldEntrustOrder> queryOldEntrustOrderPage(
			OldEntrustOrder oldEntrustOrder, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		SqlVo vo = getSqlVoOfqueryOldEntrustOrderList(oldEntrustOrder, orderby);
		// queryHqlPage runs the query once unpaged to get the total, then again with offset and
		// pageSize; a negative offset or pageSize returns the whole unpaged list.
		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public BigDecimal getOldEntrustSum(OldEntrustOrder entrustOrder) {
		logger.debug("进入方法:getOldEntrustSum,参数,entrustOrder:" + entrustOrder);
		SqlVo vo = getSqlVoOfqueryOldEntrustOrderList(entrustOrder, null);
		// The sum covers exactly the rows the list and count see, with the ordering cut off as in
		// the count.
		String hql = "select sum(t.amount) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		// In SQL, SUM over no matching rows yields NULL, so that case falls through to the zero
		// below.
		if (list != null && list.get(0) != null) {
			logger.debug("结束方法:getOldEntrustSum,参数,entrustOrder:" + entrustOrder);
			return new BigDecimal(list.get(0).toString());

		}
		logger.debug("结束方法:getOldEntrustSum,参数,entrustOrder:" + entrustOrder);
		// The fallback is 0.00, with scale 2; rounding up changes nothing for zero.
		return new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
	}

	/**
	 * 按出款状态查询列表
	 * @param payOutStatus
	 * @return 无记录时返回 null
	 */	
	@Override
	public List<OldEntrustOrder> queryOldEntrustOrderListForInterest(
			String payOutStatus) {
		logger.debug("进入方法:queryOldEntrustOrderListForInterest,参数,payOutStatus:" + payOutStatus);
		// The unqualified payOutStatus resolves to the property of the single entity in the query.
		String hql = "from OldEntrustOrder t where payOutStatus = ?";
		List<OldEntrustOrder> list = findHQLObject(hql, new Object[] { payOutStatus });
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:queryOldEntrustOrderListForInterest,参数,payOutStatus:" + payOutStatus);
			return null;
		}
		logger.debug("结束方法:queryOldEntrustOrderListForInterest,参数,payOutStatus:" + payOutStatus);
		return list;
	}

}
