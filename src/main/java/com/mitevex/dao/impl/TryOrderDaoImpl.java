/*
 * Builds and runs HQL queries over TryOrder rows with the helpers inherited from BaseDaoImpl,
 * returning single orders, lists, pages, counts and summed amounts. A filtered query starts from
 * "1 = 1" and, for each non-empty criterion, appends an "and ... = ?" fragment while adding the
 * value to a parameter list, so placeholders and values stay in the same order. The private
 * builders return a SqlVo holding the HQL and its parameter array, which the list, page and count
 * methods share. The count path reuses the list query and strips its order by clause. No state is
 * kept between calls apart from the logger.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.dplatform.framework.util.StringUtil;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryOrderDao;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;
import com.mitevex.vo.OrderStats;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryOrderDao")
public class TryOrderDaoImpl<T> extends BaseDaoImpl<T> implements TryOrderDao {
	private Logger logger = Logger.getLogger(TryOrderDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the caller's sort clause and throws IllegalArgumentException unless the whole string
	 * matches ORDER_BY_PATTERN. For example, "t.price desc, t.id" passes, while "t.price; x" fails
	 * at the semicolon. A null argument would throw NullPointerException from trim, so the caller
	 * checks for emptiness first.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	/**
	 * Returns one page of orders that match the filter object, with offset as the first row index
	 * and pageSize as the row limit. Rows are sorted by the validated orderby first, then by the
	 * fixed newest-first order.
	 */
	@Override
	public List<TryOrder> queryTryOrderList(TryOrder tryOrder, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryOrderList,参数,tryOrder:" + tryOrder + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		SqlVo vo = this.getSqlVoOfqueryTryOrderList(tryOrder, orderby);

		List<TryOrder> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());

		logger.debug("结束方法:queryTryOrderList,参数,tryOrder:" + tryOrder + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		return list;
	}

	/**
	 * Counts the orders the list query would return by building the same HQL with no caller sort
	 * and putting a count select in front of it.
	 */
	@Override
	public int queryTryOrderListCount(TryOrder tryOrder) {
		logger.debug("进入方法:queryTryOrderListCount,参数,tryOrder:" + tryOrder);
		SqlVo vo = this.getSqlVoOfqueryTryOrderList(tryOrder, null);

		// replaceFirst drops everything from " order by " to the end. This works because the
		// builder always appends the sort clause last. The where clause keeps all its
		// placeholders, so the same parameter array still fits.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());

		// A null list or a null first element yields 0. Otherwise the text form of the count is
		// parsed, so a count above Integer.MAX_VALUE would make parseInt throw.
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryOrderListCount,参数,tryOrder:" + tryOrder);
			return 0;
		}
		logger.debug("结束方法:queryTryOrderListCount,参数,tryOrder:" + tryOrder);
		return Integer.parseInt(list.get(0).toString());
	
	}

	/**
	 * Builds the filtered order query. Each non-empty field of tryOrder adds one condition and one
	 * parameter in the same order. The sort clause in orderSb is appended last, which lets the
	 * count query cut it off. With a null tryOrder the query has no conditions and a null
	 * parameter array.
	 */
	private SqlVo getSqlVoOfqueryTryOrderList(TryOrder tryOrder, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryOrderList,参数,tryOrder:" + tryOrder + ",orderby:" + orderby);

		StringBuffer sb = new StringBuffer();
		sb.append("from TryOrder t where 1 = 1");

		// The caller's sort comes first and is followed by a comma, so it takes precedence over
		// the fixed ordering. For example, "t.price" gives " order by t.price, t.createDate
		// desc,t.createTime desc,t.id".
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if (!StringUtils.isEmpty(orderby))
			orderSb.append(checkOrderBy(orderby) + ",");
		orderSb.append(" t.createDate desc,t.createTime desc,t.id");

		if (tryOrder == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryOrderList,参数,tryOrder:" + tryOrder + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}

		List<Object> prmtrList = new ArrayList<Object>();
		// The login id filter wraps the text in % wildcards, so like matches customers whose
		// loginId contains it anywhere. It then keeps orders whose custId is among those
		// customers' ids.
		if (!StringUtils.isEmpty(tryOrder.getQueryLoginId())) {
			sb.append(" and t.custId in (select c.id from TryCustInfo c where c.loginId like ?)");
			prmtrList.add("%" + tryOrder.getQueryLoginId() + "%");
		}
		if (!StringUtils.isEmpty(tryOrder.getCustId())) {
			sb.append(" and t.custId = ?");
			prmtrList.add(tryOrder.getCustId());
		}
		if (!StringUtils.isEmpty(tryOrder.getQueryTradeType())) {
			sb.append(" and t.orderType = ?");
			prmtrList.add(tryOrder.getQueryTradeType());
		}
		// The begin and end dates are inclusive bounds on createDate, and either one may be set
		// without the other.
		if (!StringUtils.isEmpty(tryOrder.getQueryBeignDate())) {
			sb.append(" and t.createDate >= ?");
			prmtrList.add(tryOrder.getQueryBeignDate());
		}
		if (!StringUtils.isEmpty(tryOrder.getQueryEndDate())) {
			sb.append(" and t.createDate <= ?");
			prmtrList.add(tryOrder.getQueryEndDate());
		}

		if (!StringUtils.isEmpty(tryOrder.getAssetId())) {
			sb.append(" and t.assetId = ?");
			prmtrList.add(tryOrder.getAssetId());
		}
		
		if (!StringUtils.isEmpty(tryOrder.getQueryCheckStatus())) {
			sb.append(" and t.checkStatus = ?");
			prmtrList.add(tryOrder.getQueryCheckStatus());
		}

		if (!StringUtils.isEmpty(tryOrder.getQueryPayStatus())) {
			sb.append(" and t.payStatus = ?");
			prmtrList.add(tryOrder.getQueryPayStatus());
		}
		if (!StringUtils.isEmpty(tryOrder.getOrderType())) {
			sb.append(" and t.orderType = ?");
			prmtrList.add(tryOrder.getOrderType());
		}
		
		if (!StringUtils.isEmpty(tryOrder.getGoodsId())) {
			sb.append(" and t.goodsId = ?");
			prmtrList.add(tryOrder.getGoodsId());
		}

		// Each status gets its own placeholder, and the trailing comma after the last "?" is
		// removed before the list is closed, so two statuses yield "in (?,?)". The length check
		// prevents an empty "in ()".
		if (tryOrder.getQueryCheckStatusArr() != null && tryOrder.getQueryCheckStatusArr().length > 0) {
			sb.append(" and t.checkStatus in (");
			for (String s : tryOrder.getQueryCheckStatusArr()) {
				sb.append("?,");
				prmtrList.add(s);
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")");
		}

		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryOrderList,参数,tryOrder:" + tryOrder + ",orderby:" + orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	/**
	 * Looks up an order by primary key and returns the first match, or null when nothing is found.
	 */
	@Override
	public TryOrder getTryOrderById(String id) {
		logger.debug("进入方法:getTryOrderById,参数,id:" + id);
		String hql = "from TryOrder t where t.id = ?";

		List<TryOrder> list = this.findHQLObject(hql, new Object[] { id });

		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryOrderById,参数,id:" + id);
			return null;
		}

		logger.debug("结束方法:getTryOrderById,参数,id:" + id);
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		this.deleteById(TryOrder.class, id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	/**
	 * Both queryTryOrderPage overloads build the same query and page it the same way; the user
	 * argument plays no part in the query.
	 */
	@Override
	public Page<TryOrder> queryTryOrderPage(TryOrder tryOrder, String orderby, int offset, int pageSize,
			ISecurityUser user) {
		SqlVo vo = this.getSqlVoOfqueryTryOrderList(tryOrder, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public Page<TryOrder> queryTryOrderPage(TryOrder tryOrder, String orderby, int offset, int pageSize) {
		SqlVo vo = this.getSqlVoOfqueryTryOrderList(tryOrder, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}
	
	/**
	 * Counts orders for one goods id whose payStatus is in the given list. A null or empty list
	 * returns 0 without querying. The goods id is bound first and the statuses follow in array
	 * order, which matches the placeholder order.
	 */
	@Override
	public int orderCount(String[] payStatus, String goodsId) {
		if (payStatus == null || payStatus.length == 0) {
			return 0;
		}
		
		StringBuffer sb = new StringBuffer();
		List<Object> prmtrsList = new ArrayList<>();
		sb.append("select count(t.id)");
		sb.append(" from TryOrder t where t.goodsId = ?");
		prmtrsList.add(goodsId);
		sb.append(" and t.payStatus in (");
		for (String s : payStatus) {
			sb.append("?,");
			prmtrsList.add(s);
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		
		return this.findIntRowCountByhql(sb.toString(), prmtrsList.toArray());
	}

	/**
	 * Finds an order by its payOrderId rather than its id, and returns the first match or null.
	 */
	@Override
	public TryOrder getTryPaymentOrderById(String payOrderId) {
		logger.debug("进入方法:getTryPaymentOrderById,参数,payOrderId:" + payOrderId);
		String hql = "from TryOrder t where t.payOrderId = ?";

		List<TryOrder> list = this.findHQLObject(hql, new Object[] { payOrderId });

		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryPaymentOrderById,参数,id:" + payOrderId);
			return null;
		}

		logger.debug("结束方法:getTryPaymentOrderById,参数,id:" + payOrderId);
		return list.get(0);
	}
	
	/**
	 * Returns all of a customer's orders, unpaged and newest first, filtered by a status list, an
	 * order type and a pay status list, with no date bounds.
	 */
	@Override
	public List<TryOrder> queryMyOrderList(String custId,
			String[] status, String orderType, String[] payStatus) {
		SqlVo vo = this.getSqlVoOfqueryMyOrderList(custId, status, orderType,
				null, null, payStatus);
		List<TryOrder> list = this.findHQLObject(vo.getSql(),vo.getPrmtrs());
		logger.debug("结束方法:queryMyEntrust,参数,custId:" + custId);
		return list;
	}

	/**
	 * Delegates to the asset-status overload with no asset status filter.
	 */
	@Override
	public Page<TryOrder> queryMyOrderPage(String custId, String[] status, String orderType,
			int pageNumber, String[] payStatus) {
		return this.queryMyOrderPage(custId, status, orderType, pageNumber, payStatus , null); 
	}

	/**
	 * Pages are numbered from 1 with a fixed size of 10, so the offset is (pageNumber - 1) * 10;
	 * page 3 starts at row 20.
	 */
	@Override
	public Page<TryOrder> queryMyOrderPage(String id, String[] statusArr, String orderType,
			int pageNumber , String[] payStatus , String[] assetStatus) {
		SqlVo vo = this
				.getSqlVoOfqueryMyOrderList(id, statusArr, orderType ,null, null, payStatus , assetStatus);
		int pageSize = 10;
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), (pageNumber - 1)
				* pageSize, pageSize);
	}

	/**
	 * Lists orders for an asset and an optional order type, newest first, and returns null rather
	 * than an empty list when nothing matches. The order argument is read directly, so it cannot
	 * be null.
	 */
	@Override
	public List<TryOrder> getAssetIdPaymentOrderList(TryOrder order,
			String orderType) {
		logger.debug("进入方法:queryTryPaymentOrderList,参数,order:" + order);
		String hql = "from TryOrder t where 1 = 1";
		StringBuffer sb = new StringBuffer();
		sb.append(hql);
		List<Object> prmtrList = new ArrayList<Object>();
		if (!StringUtil.isEmpty(order.getAssetId())) {
			sb.append(" and t.assetId = ?");
			prmtrList.add(order.getAssetId());
		}
		if (!StringUtil.isEmpty(orderType)) {
			sb.append(" and t.orderType = ?");
			prmtrList.add(orderType);
		}
		sb.append(" ORDER BY t.createDate DESC,t.createTime DESC");
		List<TryOrder> list = this.findHQLObject(sb.toString(),prmtrList.toArray());

		if (list == null || list.size() == 0) {
			logger.debug("结束方法:queryTryPaymentOrderList,参数,order:" + order);
			return null;
		}

		logger.debug("结束方法:queryTryPaymentOrderList,参数,order:" + order);
		return list;
	}

	/**
	 * Lists orders whose pay status and order type equal the DictValue success and entrust
	 * constants, newest first, or returns null when none exist.
	 */
	@Override
	public List<TryOrder> queryTryOrderMaxs() {
		logger.debug("进入方法:queryTryOrderMaxs,无参数,");
		String hql = "from TryOrder t where 1 = 1 ";
		StringBuffer sb = new StringBuffer();
		sb.append(hql);
		List<Object> prmtrList = new ArrayList<Object>();
		sb.append(" and t.payStatus = ?");
		prmtrList.add(DictValue.PAY_STATUS_SUCCESS);
		sb.append(" and t.orderType = ?");
		prmtrList.add(DictValue.ORDER_TYPE_ENTRUST);
		sb.append(" ORDER BY t.createDate DESC,t.createTime DESC");
		
		List<TryOrder> list =  this.findHQLObject(sb.toString(),prmtrList.toArray());

		if (list == null || list.size() == 0) {
			logger.debug("结束方法:queryTryOrderMaxs,无参数");
			return null;
		}

		logger.debug("结束方法:queryTryOrderMaxs,无参数");
		return list;
	}

	/**
	 * Sums price over orders selected by order type and pay status values written literally into
	 * the HQL. A null sum, which is what an aggregate gives over no rows, becomes zero.
	 */
	@Override
	/**
	 * 查询总金额
	 */
	public BigDecimal queryTryOrderTotalAmount() {
		logger.debug("进入方法:queryTryOrderTotalAmount,无参数");
		String hql = "select sum(t.price) from TryOrder t where 1 = 1 and t.orderType = 3"
				+ "and payStatus = 1";
		List<Object> list =  this.findHQLObject(hql);
		logger.info( list.toString() );

		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryOrderTotalAmount,无参数");
			return  new BigDecimal("0");
		}

		logger.debug("结束方法:queryTryOrderTotalAmount,无参数");
		return  new BigDecimal( list.get(0).toString() );

	}

	/**
	 * Sums interest over all orders with no filter. A null sum becomes zero; otherwise the result
	 * keeps the scale of the returned number.
	 */
	@Override
	public BigDecimal queryTryOrderTotalInterest() {
		logger.debug("进入方法:queryTryOrderTotalInterest,无参数");
		String hql = "select sum(t.interest) from TryOrder t where 1 = 1";
		List<Object> list =  this.findHQLObject(hql);
		logger.info( list.toString() );
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
			return  new BigDecimal("0");
		}
		logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
		return  new BigDecimal( list.get(0).toString() );

	}

	/**
	 * Returns the order count plus summed amount and interest for the filters in qOrder, with the
	 * customer id taken from cust. A null qOrder gives totals over all orders and never reads
	 * cust. When qOrder is set, cust must be non-null, because its id is read unconditionally.
	 */
	@Override
	public OrderStats queryOrderStats(TryCustInfo cust, TryOrder qOrder) {
		StringBuffer sb = new StringBuffer();
		sb.append("select count(*) as orderNum,sum(t.amount) as totalAmount,sum(t.interest) as totalInterest from TryOrder t where 1 =1");
		if (qOrder == null) {
			return getStats(sb, null);
		}
		
		List<Object> prmtrsList = new ArrayList<>();
		
		if (!StringUtils.isEmpty(cust.getId())) {
			sb.append(" and t.custId = ?");
			prmtrsList.add(cust.getId());
		}
		if (!StringUtils.isEmpty(qOrder.getOrderType())) {
			sb.append(" and t.orderType = ?");
			prmtrsList.add(qOrder.getOrderType());
		}
		if (!StringUtils.isEmpty(qOrder.getPayStatus())) {
			sb.append(" and t.payStatus = ?");
			prmtrsList.add(qOrder.getPayStatus());
		}
		if (!StringUtils.isEmpty(qOrder.getStatus())) {
			sb.append(" and t.status = ?");
			prmtrsList.add(qOrder.getStatus());
		}
		// The order type array adds an in-list next to any single orderType filter, so both
		// conditions must hold when both are set.
		if (qOrder.getQueryOrderTypeArr() != null && qOrder.getQueryOrderTypeArr().length > 0) {
			sb.append(" and t.orderType in (");
			for (String s : qOrder.getQueryOrderTypeArr()) {
				sb.append("?,");
				prmtrsList.add(s);
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		return getStats(sb, prmtrsList);
	}

	/**
	 * Runs the three-aggregate query and maps its single row, an Object array in select order,
	 * onto OrderStats. No row, or a null row, yields null.
	 */
	private OrderStats getStats(StringBuffer sb, List<Object> prmtrsList) {
		OrderStats r = new OrderStats();
		// without filters the query is run with no parameters
		List<Object> list = this.findHQLObject(sb.toString(), prmtrsList == null ? null : prmtrsList.toArray());
		if (list == null || list.size() == 0) {
			return null;
		}
		
		Object[] arr = (Object[])list.get(0);
		if (arr == null) {
			return null;
		}
		
		Object orderNum = arr[0];
		// The count is read through its text form, so any numeric type the query returns converts
		// to long.
		r.setOrderNum(orderNum == null ? 0L:Long.valueOf(orderNum.toString()));
		
		Object totalAmount = arr[1];
		// Sums are rounded half up to two decimals, so 10.125 becomes 10.13. A null sum from no
		// matching rows becomes zero with scale 0.
		r.setTotalAmount(totalAmount == null?new BigDecimal(0):new BigDecimal(totalAmount.toString()).setScale(2, RoundingMode.HALF_UP));
		
		Object totalInterest = arr[2];
		r.setTotalInterest(totalInterest == null?new BigDecimal(0):new BigDecimal(totalInterest.toString()).setScale(2, RoundingMode.HALF_UP));
		return r;
	}

	/**
	 * Uses the same paging as the other customer page overloads, with inclusive createDate bounds
	 * and no asset status filter.
	 */
	@Override
	public Page<TryOrder> queryMyOrderPage(String id, String[] statusArr,
			String orderType, int pageNumber, String beginDate, String endDate , String[] payStatus) {
		SqlVo vo = this
				.getSqlVoOfqueryMyOrderList(id, statusArr, orderType , beginDate , endDate , payStatus);
		int pageSize = 10;
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), (pageNumber - 1)
				* pageSize, pageSize);
	}

	/**
	 * Forwards to the full builder with no asset status filter.
	 */
	private SqlVo getSqlVoOfqueryMyOrderList(String custId,
			String[] status, String orderType, String beginDate,
			String endDate , String[] payStatus) {
		return this.getSqlVoOfqueryMyOrderList(custId, status, orderType, beginDate, endDate, payStatus, null);
	}
	/**
	 * Builds the customer order query. It adds a custId match, then in-lists for status, payStatus
	 * and assetStatus, then the order type and inclusive createDate bounds. Parameters are
	 * appended in exactly that order. Null or empty arrays and empty strings add no condition, and
	 * the sort is always newest createDate, then createTime.
	 */
	private SqlVo getSqlVoOfqueryMyOrderList(String custId,
			String[] status, String orderType, String beginDate,
			String endDate , String[] payStatus , String[] assetStatus) {
		logger.debug("进入方法:queryMyEntrust,参数,custId:" + custId);
		String hql = "from TryOrder t where 1 = 1 ";
		StringBuffer sb = new StringBuffer();
		sb.append(hql);

		List<Object> prmtrList = new ArrayList<Object>();
		if (!StringUtil.isEmpty(custId)) {
			sb.append(" and t.custId = ?");
			prmtrList.add(custId);
		}
		if (status != null && status.length != 0 ) {
			sb.append(" and t.status in (");
			for (int i = 0; i<status.length ; i++) {
				sb.append("?,");
				// Adding at index prmtrList.size() appends at the end, the same as add without an
				// index, which keeps parameters in placeholder order.
				prmtrList.add(prmtrList.size(),status[i] );
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		
		if (payStatus != null && payStatus.length != 0 ) {
			sb.append(" and t.payStatus in (");
			for (int i = 0; i<payStatus.length ; i++) {
				sb.append("?,");
				prmtrList.add(prmtrList.size(),payStatus[i] );
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		
		if (assetStatus != null && assetStatus.length != 0 ) {
			sb.append(" and t.assetStatus in (");
			for (int i = 0; i<assetStatus.length ; i++) {
				sb.append("?,");
				prmtrList.add(prmtrList.size(),assetStatus[i] );
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		
		if (!StringUtils.isEmpty(orderType)) {
			sb.append(" and t.orderType = ?");
			prmtrList.add(orderType);
		}
		if (!StringUtils.isEmpty(beginDate)) {
			sb.append(" and t.createDate >= ?");
			prmtrList.add(beginDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			sb.append(" and t.createDate <= ?");
			prmtrList.add(endDate);
		}
		sb.append(" ORDER BY t.createDate DESC,t.createTime DESC");
		logger.info("sql语句"+sb.toString());
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}
	
	/**
	 * Returns the orders whose payStatus equals DictValue.PAY_STATUS_MIDDLE.
	 */
	@Override
	public List<TryOrder> getInPayOrderList() {
		String hql = "from TryOrder t where t.payStatus = ?";
		Object[] prmtrs = {DictValue.PAY_STATUS_MIDDLE};
		return this.findHQLObject(hql, prmtrs);
	}

	/**
	 * Both arguments are always bound, so a null order type is passed as a value instead of
	 * removing the condition.
	 */
	@Override
	public List<TryOrder> getOrderByAssetId(String assetId, String orderType) {
		String hql = "from TryOrder t where t.assetId  = ? and t.orderType = ?";
		Object[] prmtrs = {assetId,orderType};
		return this.findHQLObject(hql,prmtrs);
	}

	/**
	 * Queries the asset's payment orders with normal status, sorted by transDate descending, and
	 * returns what findHQLOne yields for that query.
	 */
	@Override
	public TryOrder getLastPayOrderByAssetId(String assetId) {
		StringBuffer sb = new StringBuffer();
		sb.append("from TryOrder t");
		sb.append(" where t.assetId  = ?");
		sb.append(" and t.orderType = ?");
		sb.append(" and t.status = ?");
		sb.append(" order by t.transDate desc");
		Object[] prmtrs = {assetId,DictValue.ORDER_TYPE_PAYMENT,DictValue.ORDER_STATUS_NORMAL};
		return this.findHQLOne(sb.toString(),prmtrs);
	}

	/**
	 * Sums amount over payment-type orders, limited to one asset when assetId is non-empty. The
	 * sum, or zero when it is null, is rounded half up to two decimals, so 5 becomes 5.00.
	 */
	@Override
	public BigDecimal getIncomeAlreadyByAssetId(String assetId) {
		StringBuffer sb = new StringBuffer();
		sb.append("select sum(t.amount)  from TryOrder t where 1 =1 ");
		List<Object> prmtrList = new ArrayList<Object>();
		if (!StringUtil.isEmpty(assetId)) {
			sb.append(" and t.assetId = ?");
			prmtrList.add(assetId);
		}
		sb.append(" and t.orderType = ?");
		prmtrList.add(DictValue.ORDER_TYPE_PAYMENT);
		List<Object> list = this.findHQLObject(sb.toString(),prmtrList.toArray());
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
			return  new BigDecimal("0").setScale(2,BigDecimal.ROUND_HALF_UP);
		}
		logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
		return  new BigDecimal( list.get(0).toString() ).setScale(2,BigDecimal.ROUND_HALF_UP);
	
	}

	/**
	 * Sums amount over orders with the success pay status, narrowed by asset, order type and
	 * customer when they are given. A null custInfo drops the customer filter, and an empty
	 * assetId or orderType drops its own. The result is scaled to two decimals half up.
	 */
	@Override
	public BigDecimal countRechargeWithdrawals(String assetId,String orderType,TryCustInfo custInfo) {
		StringBuffer sb = new StringBuffer();
		sb.append("select sum(t.amount)  from TryOrder t where 1 =1 ");
		List<Object> prmtrList = new ArrayList<Object>();
		if (!StringUtil.isEmpty(assetId)) {
			sb.append(" and t.assetId = ?");
			prmtrList.add(assetId);
		}
		if (!StringUtil.isEmpty(orderType)) {
			sb.append(" and t.orderType = ?");
			prmtrList.add(orderType);
		}
		if(custInfo !=null){
			sb.append(" and t.custId = ?");
			prmtrList.add(custInfo.getId());
		}
		sb.append(" and t.payStatus = ?");
		prmtrList.add(DictValue.PAY_STATUS_SUCCESS);
		List<Object> list = this.findHQLObject(sb.toString(),prmtrList.toArray());
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
			return  new BigDecimal("0").setScale(2,BigDecimal.ROUND_HALF_UP);
		}
		logger.debug("结束方法:queryTryOrderTotalInterest,无参数");
		return  new BigDecimal( list.get(0).toString() ).setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Runs the full customer page query with status, pay status, asset status and date filters, at
	 * 10 rows per page counted from page 1.
	 */
	@Override
	public Page<TryOrder> queryMyOrderPage(String id, String[] statusArr,
			String orderType, int pageNumber, String beginDate, String endDate,
			String[] payStatus, String[] assetStatus) {
		SqlVo vo = this
				.getSqlVoOfqueryMyOrderList(id, statusArr, orderType , beginDate , endDate , payStatus , assetStatus);
		int pageSize = 10;
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), (pageNumber - 1)
				* pageSize, pageSize);
	}

	/**
	 * Sums one customer's withdrawal amounts for today: orders with normal status whose createDate
	 * equals DateUtil.getYyyyMMdd() and whose checkStatus is not the literal "3". The amount
	 * argument is not part of the query. The sum is cast straight to BigDecimal, so no matching
	 * rows yield null.
	 */
	@Override
	public BigDecimal queryAllTxOrderToday(String custId, BigDecimal amount) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select sum(t.amount) from TryOrder t where t.custId = ? and t.orderType = ? and t.status = ? and createDate = ? and checkStatus != ?");
		Object[] prmtrs = {custId,DictValue.ORDER_TYPE_WITHDRAWALS,DictValue.ORDER_STATUS_NORMAL,DateUtil.getYyyyMMdd(),"3"};
		return (BigDecimal) this.findHQLObject(sb.toString(),prmtrs).get(0);
	}
}
