/*
 * Reads and deletes OldInterestOrder records through HQL run by the BaseDaoImpl helpers. One
 * private builder turns an optional filter object and the caller's sort text into a from-clause,
 * its positional parameters and an order clause. The list, page, count and sum methods all start
 * from that builder; count and sum cut off the order clause and add their select prefix. Caller
 * sort text is checked against a whitelist pattern before it can enter a query. Lookups by id and
 * by entrust id run their own fixed HQL.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.OldInterestOrderDao;
import com.mitevex.pojo.OldInterestOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("oldInterestOrderDao")
public class OldInterestOrderDaoImpl<T> extends BaseDaoImpl<T> implements OldInterestOrderDao{
	private Logger logger = Logger.getLogger(OldInterestOrderDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the text and returns it only when all of it matches ORDER_BY_PATTERN, otherwise throws
	 * IllegalArgumentException before any query runs; e.g. "t.amount desc, t.id" passes, while
	 * "t.id)" fails.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	@Override
	public List<OldInterestOrder> queryOldInterestOrderList(
				OldInterestOrder oldInterestOrder, String orderby, int offset,
				int pageSize) {
		logger.debug("进入方法:queryOldInterestOrderList"+",参数"+",oldInterestOrder:"
				+oldInterestOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		
		// Sort text and paging take separate paths: the builder puts orderby into the HQL, and
		// findHQLObjectPage receives offset and pageSize with the parameters.
		SqlVo vo = this.getSqlVoOfqueryOldInterestOrderList(oldInterestOrder, orderby);
		List<OldInterestOrder> list =  this.findHQLObjectPage(vo.getSql(), offset, pageSize, 
				vo.getPrmtrs());
		logger.debug("结束方法:queryOldInterestOrderList"+",参数"+",oldInterestOrder:"
				+oldInterestOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);

		return list;
	}

	
	@Override
	public int queryOldInterestOrderListCount(
			OldInterestOrder oldInterestOrder) {
		logger.debug("进入方法:queryOldInterestOrderListCount"+",参数"+",oldInterestOrder:"
				+oldInterestOrder);
		
		// A null orderby leaves only the fixed sort keys, which the next line strips because a
		// count needs no ordering.
		SqlVo vo = this.getSqlVoOfqueryOldInterestOrderList(oldInterestOrder, null);
		
		// With a non-null filter the built HQL ends in " order by t.tradeDate DESC,t.tradeTime
		// DESC, t.id", which replaceFirst removes to the end; a null filter has no order clause,
		// so the text stays "select count(t.id) from OldInterestOrder t where 1 = 1".
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		
		// A null list or a null first element counts as zero rows; otherwise the count's text is
		// parsed as an int.
		if(list==null||list.get(0)==null){
			logger.debug("结束方法:queryOldInterestOrderListCount"+",参数"+",oldInterestOrder:"
					+oldInterestOrder);

			return 0;
		}
		
		logger.debug("结束方法:queryOldInterestOrderListCount"+",参数"+",oldInterestOrder:"
				+oldInterestOrder);
		
		return Integer.parseInt(list.get(0).toString());
	}
	
	/**
	 * Each "?" is appended together with its parameter, in the same order, so moving one without
	 * the other would bind values to the wrong condition. A null filter yields the bare
	 * from-clause with null parameters and no order clause, so orderby is then neither used nor
	 * checked.
	 */
	private SqlVo getSqlVoOfqueryOldInterestOrderList(OldInterestOrder oldInterestOrder,
			String orderby){
		logger.debug("进入方法:getSqlVoOfqueryOldInterestOrderList"+",参数"+",oldInterestOrder:"
				+oldInterestOrder+",orderby:"+orderby);
		
		StringBuffer sb = new StringBuffer();
		sb.append("from OldInterestOrder t where 1 = 1");
		List<Object> prmtrList = new ArrayList<Object>();
		
		StringBuffer orderSb = new StringBuffer();
		
		if(oldInterestOrder==null){
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryOldInterestOrderList"+",参数"+",oldInterestOrder:"
					+oldInterestOrder+",orderby:"+orderby);
			return new SqlVo(sb.toString(),null);
		}else{
			// The login id matches by substring through a subquery on TryCustInfo: "ab" binds as
			// "%ab%".
			if(!StringUtils.isEmpty(oldInterestOrder.getQueryLoginId())){
				sb.append(" and t.custId in (select c.id from TryCustInfo c where c.loginId like ?)");
				prmtrList.add("%"+oldInterestOrder.getQueryLoginId()+"%");
			}
			
			// The begin and end dates bound the trade date inclusively, and either may be set
			// alone; each is converted with DateUtil.toYyyyMMdd before binding.
			if(!StringUtils.isEmpty(oldInterestOrder.getQueryBeignTradeDate())){
				sb.append(" and t.tradeDate >= ?");
				logger.info(DateUtil.toYyyyMMdd(oldInterestOrder.getQueryBeignTradeDate()));
				prmtrList.add(DateUtil.toYyyyMMdd(oldInterestOrder.getQueryBeignTradeDate()));
			}
			
			if(!StringUtils.isEmpty(oldInterestOrder.getQueryEndTradeDate())){
				sb.append(" and t.tradeDate <= ?");
				logger.info(DateUtil.toYyyyMMdd(oldInterestOrder.getQueryEndTradeDate()));
				prmtrList.add(DateUtil.toYyyyMMdd(oldInterestOrder.getQueryEndTradeDate()));
			}
			
			if(!StringUtils.isEmpty(oldInterestOrder.getEntrustId())){
				sb.append(" and t.entrustId = ?");
				prmtrList.add(oldInterestOrder.getEntrustId());
			}
			
			if(!StringUtils.isEmpty(oldInterestOrder.getStatus())){
				sb.append(" and t.status = ?");
				prmtrList.add(oldInterestOrder.getStatus());
			}
			
			if(!StringUtils.isEmpty(oldInterestOrder.getCustId())){
				sb.append(" and t.custId = ?");
				prmtrList.add(oldInterestOrder.getCustId());
			}
			
			orderSb.append(" order by ");
			// Checked caller keys come first and the fixed keys follow as tie-breakers; e.g.
			// "t.amount" gives " order by t.amount,t.tradeDate DESC,t.tradeTime DESC, t.id".
			if(!StringUtils.isEmpty(orderby)){
				orderSb.append(checkOrderBy(orderby)+",");
			}
			orderSb.append("t.tradeDate DESC,t.tradeTime DESC, t.id");
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryOldInterestOrderList"+",参数"+",oldInterestOrder:"
					+oldInterestOrder+",orderby:"+orderby);

			return new SqlVo(sb.toString(),prmtrList.toArray());
		}
	}
	
	@Override
	public OldInterestOrder getOldInterestOrderById(String id) {
		logger.debug("进入方法:getOldInterestOrderById"+",参数"+",id:"
				+id);
		
		String hql = "from OldInterestOrder t where t.id = ?";
		
		// Returns the first match, or null when nothing matches.
		List<OldInterestOrder> list = this.findHQLObject(hql, new Object[]{id});
		
		if(list==null||list.size()==0){
			logger.debug("结束方法:getOldInterestOrderById"+",参数"+",id:"
					+id);
			return null;
		}
		
		logger.debug("结束方法:getOldInterestOrderById"+",参数"+",id:"
				+id);
		return list.get(0);
	}
	
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete"+",参数"+",id:"
				+id);
		
		this.deleteById(OldInterestOrder.class, id);
		logger.debug("结束方法:delete"+",参数"+",id:"
				+id);

	}
	
	@Override
	public Page<OldInterestOrder> queryOldInterestOrderPage(
			OldInterestOrder oldInterestOrder,String orderby, int offset, int pageSize,ISecurityUser user) {
		// Uses the same HQL as the list query; queryHqlPage receives offset and pageSize.
		SqlVo vo = this.getSqlVoOfqueryOldInterestOrderList(
				oldInterestOrder, orderby);
		
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	
	
	@Override
	public BigDecimal getOldInterestSum(OldInterestOrder oldOrder) {
		logger.debug("进入方法:getOldInterestSum"+",参数"+",oldOrder:"
				+oldOrder);
		
		SqlVo vo = this.getSqlVoOfqueryOldInterestOrderList(oldOrder, null);
		
		// Applies the same filters as the count query, summing amount with the order clause
		// removed.
		String hql = "select sum(t.amount) "+vo.getSql().replaceFirst(" order by .*", "");
		
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		
		// A null list or a null sum (no matching rows) gives zero at scale 2; otherwise the sum's
		// text becomes a BigDecimal that keeps its own scale.
		if(list==null||list.get(0)==null){
			logger.debug("结束方法:getOldInterestSum"+",参数"+",oldOrder:"
					+oldOrder);
			return new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
		}
		
		logger.debug("结束方法:getOldInterestSum"+",参数"+",oldOrder:"
				+oldOrder);
		return new BigDecimal(list.get(0).toString());
	}

	/**
	 * 根据委托编号，已领取利息
	 * @param id
	 * @return
	 */
	@Override
	public BigDecimal getMyInterest(String id) {
		logger.debug("进入方法:getMyInterest"+",参数"+",id:"
				+id);
		// Sums amount over every record with one entrust id, without any of the list builder's
		// filters.
		String hql = "select sum(t.amount)from OldInterestOrder t where t.entrustId = ?";
		List<Object> obj = this.findHQLObject(hql, new Object[]{id});
		// An empty result or a null sum gives "0"; a non-null sum is cast straight to BigDecimal,
		// so the mapped type of amount decides what comes back.
		if(obj==null||obj.size()==0||obj.get(0)==null){
			logger.debug("结束方法:getMyInterest"+",参数"+",id:"
					+id);
			return new BigDecimal("0");
		}else{
			logger.debug("结束方法:getMyInterest"+",参数"+",id:"
					+id);
			return (BigDecimal)obj.get(0);
		}
		
	}

}
