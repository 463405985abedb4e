/*
 * Reads and deletes TryRealLoan records through HQL run by BaseDaoImpl's query helpers, always
 * limited to rows with status 0. getSqlVoOfqueryTryRealLoanList turns the optional query fields of
 * a TryRealLoan filter into " and ... ?" conditions with a parallel parameter list, then appends
 * an order by clause that ends in createDate and createTime descending. The list and page methods
 * run that statement with offset and pageSize, while the count method builds it without caller
 * ordering and strips the order by before counting. A caller's ordering text passes checkOrderBy
 * before it is used.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryRealLoanDao;
import com.mitevex.pojo.TryRealLoan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryRealLoanDao")
@SuppressWarnings("unchecked")
public class TryRealLoanDaoImpl<T> extends BaseDaoImpl<T> implements
		TryRealLoanDao {

	private Logger logger = Logger.getLogger(TryRealLoanDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed orderby only when the entire text matches ORDER_BY_PATTERN; "loanDate
	 * asc, name" passes, while text with brackets, quotes or semicolons throws
	 * IllegalArgumentException before any query runs.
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
	public List<TryRealLoan> queryTryRealLoanList(TryRealLoan tryRealLoan,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryRealLoanList,参数,tryRealLoan:"+tryRealLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo vo = getSqlVoOfqueryTryRealLoanList(tryRealLoan, orderby);
		// offset and pageSize are passed to findHQLObjectPage separately; the HQL itself has no
		// paging.
		List<TryRealLoan> list = findHQLObjectPage(vo.getSql(), offset,
				pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryRealLoanList,参数,tryRealLoan:"+tryRealLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	/**
	 * 查询总记录数
	 */
	public int queryTryRealLoanListCount(TryRealLoan tryRealLoan) {
		logger.debug("进入方法:queryTryRealLoanListCount,参数,tryRealLoan:"+tryRealLoan);
		// The null orderby leaves only the default createDate/createTime ordering, which the next
		// line removes.
		SqlVo vo = getSqlVoOfqueryTryRealLoanList(tryRealLoan, null);
		// Filter values are bound as parameters and never written into the HQL text, so the only "
		// order by " the regex can meet is the generated one; "... and loanType = ? order by
		// t.createDate DESC,t.createTime DESC" becomes "select count(t.id) from TryRealLoan t
		// where 1 = 1 and t.status = 0 and loanType = ?".
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		if (list != null && list.get(0) != null) {
			logger.debug("结束方法:queryTryRealLoanListCount,参数,tryRealLoan:"+tryRealLoan);
			// Parsing the text form accepts any numeric count type; a count above
			// Integer.MAX_VALUE would throw NumberFormatException.
			return Integer.parseInt(list.get(0).toString());
		}
		logger.debug("结束方法:queryTryRealLoanListCount,参数,tryRealLoan:"+tryRealLoan);
		return 0;
	}

	/**
	 * 组装查询条件
	 * 
	 * @param tryRealLoan
	 * @param orderby
	 */
	@SuppressWarnings("deprecation")
	private SqlVo getSqlVoOfqueryTryRealLoanList(TryRealLoan tryRealLoan,
			String orderby) {
		
		logger.debug("进入方法:getSqlVoOfqueryTryRealLoanList,参数,tryRealLoan:"+tryRealLoan+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		// The status 0 condition is part of the base text, so every list, page and count query has
		// it, with or without a filter; "where 1 = 1" lets each optional condition start with "
		// and".
		sb.append("from TryRealLoan t where 1 = 1 and t.status = 0");
		List<Object> prmtrList = new ArrayList<Object>();
		// Each condition appends its ? and adds its value in the same step, so placeholder order
		// and prmtrList order stay aligned; a new condition must do both together or every later
		// binding shifts.
		if (tryRealLoan != null) {
			if(!StringUtils.isEmpty(tryRealLoan.getQueryName())){
				sb.append(" and name like ?");
				// Wildcards on both sides give a contains match: queryName "Li" binds "%Li%".
				prmtrList.add("%"+tryRealLoan.getQueryName()+"%");
			}
			if(!StringUtils.isEmpty(tryRealLoan.getQueryLoanType())){
				sb.append(" and loanType = ?");
				prmtrList.add(tryRealLoan.getQueryLoanType());
			}
			if(!StringUtils.isEmpty(tryRealLoan.getQueryPaybackStatus())){
				sb.append(" and paybackStatus = ?");
				prmtrList.add(tryRealLoan.getQueryPaybackStatus());
			}
			// Each date bound is converted with DateUtil.toYyyyMMdd and skipped when that gives an
			// empty string; both bounds are inclusive, and setting only one leaves the range open
			// on the other side.
			String begin = DateUtil.toYyyyMMdd(tryRealLoan.getQueryBeignDate());
			if(!StringUtils.isEmpty(begin)){
				sb.append(" and loanDate >= ?");
				prmtrList.add(begin);
			}
			String end = DateUtil.toYyyyMMdd(tryRealLoan.getQueryEndDate());
			if(!StringUtils.isEmpty(end)){
				sb.append(" and loanDate <= ?");
				prmtrList.add(end);
			}
		}
		
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if (!StringUtils.isEmpty(orderby)) {
			// Caller keys go first and createDate DESC, createTime DESC are always the last keys;
			// "loanType" gives " order by loanType,t.createDate DESC,t.createTime DESC".
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append("t.createDate DESC,t.createTime DESC");
		// A null filter adds no placeholders and gets a null parameter array. A non-null filter
		// gets prmtrList as an array, which is empty when no query field is set.
		if (tryRealLoan == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryRealLoanList,参数,tryRealLoan:"+tryRealLoan+",orderby:"+orderby);
			return new SqlVo(sb.toString(), null);
		}

		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryRealLoanList,参数,tryRealLoan:"+tryRealLoan+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	/**
	 * 根据主键查询
	 * 
	 * @param id
	 */
	public TryRealLoan getTryRealLoanById(String id) {

		logger.debug("进入方法:getTryRealLoanById,参数,id:"+id);
		String hql = "from TryRealLoan t where t.id = ?";
		// Returns null when no row has this id, otherwise the first row found.
		List<TryRealLoan> list = findHQLObject(hql, new Object[] { id });
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryRealLoanById,参数,id:"+id);
			return null;
		}
		logger.debug("结束方法:getTryRealLoanById,参数,id:"+id);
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
		deleteById(TryRealLoan.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryRealLoan> queryTryRealLoanPage(TryRealLoan tryRealLoan,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		
		// Uses the same HQL and parameters as queryTryRealLoanList, including the status 0
		// condition, so the Page has the same rows and ordering.
		SqlVo vo = getSqlVoOfqueryTryRealLoanList(tryRealLoan, orderby);

		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}
}
