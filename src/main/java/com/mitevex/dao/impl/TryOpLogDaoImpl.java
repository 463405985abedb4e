/*
 * Reads and deletes TryOpLog rows through HQL run by the BaseDaoImpl helpers. One private builder
 * turns the filter fields of a TryOpLog probe and an optional sort into a SqlVo of HQL text and
 * positional parameters. The list, count and page methods all use that builder, and the count
 * method strips the order clause from the same HQL. Caller sort text goes through checkOrderBy
 * before it is concatenated.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryOpLogDao;
import com.mitevex.pojo.TryOpLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryOpLogDao")
public class TryOpLogDaoImpl<T> extends BaseDaoImpl<T> implements TryOpLogDao {

	private Logger logger = Logger.getLogger(TryOpLogDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the orderby text and returns it only if it is made entirely of comma-separated dotted
	 * names, each with an optional asc or desc, such as "t.opType asc, t.id". Any other text
	 * throws IllegalArgumentException, which reaches the caller of the list or page method.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	@Override
	public List<TryOpLog> queryTryOpLogList(TryOpLog tryOpLog,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryOpLogList,参数,tryOpLog:" + tryOpLog
		+ ",orderby:" + orderby
		+ ",offset:" + offset
		+ ",pageSize:" + pageSize);
		SqlVo vo = this.getSqlVoOfqueryTryOpLogList(tryOpLog, orderby);
		List<TryOpLog> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryOpLogList,参数,tryOpLog:" + tryOpLog
				+ ",orderby:" + orderby
				+ ",offset:" + offset
				+ ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public int queryTryOpLogListCount(TryOpLog tryOpLog) {
		logger.debug("进入方法:queryTryOpLogListCount,参数,tryOpLog:" + tryOpLog);
		SqlVo vo = this.getSqlVoOfqueryTryOpLogList(tryOpLog, null);
		// Here the clause begins with a single space, so " order by .*" removes it through to the
		// end and leaves only the where part for counting.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		if(list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryOpLogListCount,参数,tryOpLog:" + tryOpLog);
			return 0;
		}
		logger.debug("结束方法:queryTryOpLogListCount,参数,tryOpLog:" + tryOpLog);
		return Integer.parseInt(list.get(0).toString());
	}

	/**
	 * The order clause is built first but appended after all filters, because where must come
	 * before order by in HQL. The default sort is newest creation date and time first, then t.id.
	 * A caller's orderby goes ahead of these keys: "t.opType" gives " order by t.opType,
	 * t.createDate desc,t.createTime desc, t.id".
	 */
	private SqlVo getSqlVoOfqueryTryOpLogList(TryOpLog tryOpLog, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryOpLogList,参数,tryOpLog:" + tryOpLog + ",orderby:" + orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryOpLog t where 1 = 1");
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if(!StringUtils.isEmpty(orderby)) {
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append(" t.createDate desc,t.createTime desc, t.id");
		// With no probe object no filters apply, and the SqlVo carries null parameters.
		if(tryOpLog == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryOpLogList,参数,tryOpLog:" + tryOpLog + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}
		// Each non-empty field adds one "?" and one parameter in the same order, which keeps
		// placeholders and values aligned. The begin and end date bounds are both inclusive.
		List<Object> prmtrList = new ArrayList<Object>();
		// 请求操作的分类
		if (!StringUtils.isEmpty(tryOpLog.getQueryOpType())) {
			sb.append(" and t.opType = ?");
			prmtrList.add(tryOpLog.getQueryOpType());
		}
		// 查询时间段的起始时间
		if (!StringUtils.isEmpty(tryOpLog.getQueryCreateDateBegin())) {
			sb.append(" and t.createDate >= ?");
			prmtrList.add(tryOpLog.getQueryCreateDateBegin());
		}
		// 查询时间段的结束时间
		if (!StringUtils.isEmpty(tryOpLog.getQueryCreateDateEnd())) {
			sb.append(" and t.createDate <= ?");
			prmtrList.add(tryOpLog.getQueryCreateDateEnd());
		}
		// 操作人员类型
		if (!StringUtils.isEmpty(tryOpLog.getOpUserType())) {
			sb.append(" and t.opUserType = ?");
			prmtrList.add(tryOpLog.getOpUserType());
		}
		// 操作人员用户名
		if (!StringUtils.isEmpty(tryOpLog.getUserName())) {
			// The user name filter is a substring match against createUserId, not against a
			// separate name column.
			sb.append(" and t.createUserId like ?");
			prmtrList.add( "%" + tryOpLog.getUserName() + "%" );
		}
		// 日志内容
		if (!StringUtils.isEmpty(tryOpLog.getQueryContent())) {
			sb.append(" and t.content like ?");
			prmtrList.add( "%" + tryOpLog.getQueryContent() + "%" );
		}
		// 操作人员类型
		if (!StringUtils.isEmpty(tryOpLog.getQueryOpUserType())) {
			sb.append(" and t.opUserType = ?");
			prmtrList.add(tryOpLog.getQueryOpUserType());
		}
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryOpLogList,参数,tryOpLog:" + tryOpLog + ",orderby:" + orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryOpLog getTryOpLogById(String id) {
		logger.debug("进入方法:getTryOpLogById,参数,id:" + id);
		String hql = "from TryOpLog t where t.id = ?";
		List<TryOpLog> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0) {
			logger.debug("结束方法:getTryOpLogById,参数,id:" + id);
			return null;
		}
		logger.debug("结束方法:getTryOpLogById,参数,id:" + id);
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		this.deleteById(TryOpLog.class, id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	@Override
	public Page<TryOpLog> queryTryOpLogPage(TryOpLog tryOpLog,String orderby,int offset,int pageSize, ISecurityUser user) {
		SqlVo vo = this.getSqlVoOfqueryTryOpLogList(tryOpLog, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

}
