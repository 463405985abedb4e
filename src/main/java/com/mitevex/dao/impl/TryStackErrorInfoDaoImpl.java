/*
 * Reads and deletes TryStackErrorInfo records through HQL run by BaseDaoImpl's query helpers.
 * getSqlVoOfqueryTryStackErrorInfoList builds a single "from TryStackErrorInfo t" statement that
 * ends in an order by clause with t.id as its final key. The list and page methods run it with
 * offset and pageSize, while the count method builds it without caller ordering, cuts the order by
 * off and counts t.id. A caller's orderby text is used only after checkOrderBy has matched it.
 * Lookup by id and delete by id are separate single-record calls.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryStackErrorInfoDao;
import com.mitevex.pojo.TryStackErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryStackErrorInfoDao")
@SuppressWarnings("unchecked")
public class TryStackErrorInfoDaoImpl<T> extends BaseDaoImpl<T> implements
		TryStackErrorInfoDao {

	private Logger logger = Logger.getLogger(TryStackErrorInfoDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed orderby only when the whole text matches ORDER_BY_PATTERN; "t.id desc"
	 * passes, while "t.id desc limit" fails because "limit" is not a third token the pattern
	 * allows, and any failure throws IllegalArgumentException before a query runs.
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
	public List<TryStackErrorInfo> queryTryStackErrorInfoList(TryStackErrorInfo tryStackErrorInfo,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryStackErrorInfoList,参数,tryStackErrorInfo:"+tryStackErrorInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo vo = getSqlVoOfqueryTryStackErrorInfoList(tryStackErrorInfo, orderby);
		// offset and pageSize are handed to findHQLObjectPage separately, so the built HQL holds
		// no paging.
		List<TryStackErrorInfo> list = findHQLObjectPage(vo.getSql(), offset,
				pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryStackErrorInfoList,参数,tryStackErrorInfo:"+tryStackErrorInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	/**
	 * 查询总记录数
	 */
	public int queryTryStackErrorInfoListCount(TryStackErrorInfo tryStackErrorInfo) {
		logger.debug("进入方法:queryTryStackErrorInfoListCount,参数,tryStackErrorInfo:"+tryStackErrorInfo);
		// A null orderby is passed because ordering does not affect a count; only " order by
		// t.id" is appended, and the next line removes it.
		SqlVo vo = getSqlVoOfqueryTryStackErrorInfoList(tryStackErrorInfo, null);
		// "from TryStackErrorInfo t where 1 = 1 order by  t.id" becomes "select count(t.id) from
		// TryStackErrorInfo t where 1 = 1" after the regex drops everything from " order by "
		// onward.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		if (list != null && list.get(0) != null) {
			logger.debug("结束方法:queryTryStackErrorInfoListCount,参数,tryStackErrorInfo:"+tryStackErrorInfo);
			// The count is parsed from its text form, so any numeric type is accepted; a value
			// above Integer.MAX_VALUE would throw NumberFormatException.
			return Integer.parseInt(list.get(0).toString());
		}
		logger.debug("结束方法:queryTryStackErrorInfoListCount,参数,tryStackErrorInfo:"+tryStackErrorInfo);
		// Reached when the result list is null or its first element is null.
		return 0;
	}

	/**
	 * 组装查询条件
	 * 
	 * @param tryStackErrorInfo
	 * @param orderby
	 */
	@SuppressWarnings("deprecation")
	private SqlVo getSqlVoOfqueryTryStackErrorInfoList(TryStackErrorInfo tryStackErrorInfo,
			String orderby) {
		
		logger.debug("进入方法:getSqlVoOfqueryTryStackErrorInfoList,参数,tryStackErrorInfo:"+tryStackErrorInfo+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryStackErrorInfo t where 1 = 1");

		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		// A validated orderby is placed before t.id with a comma, so t.id always breaks ties:
		// "t.id desc" gives " order by t.id desc, t.id", and no orderby gives " order by  t.id".
		if (!StringUtils.isEmpty(orderby)) {
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append(" t.id");
		// Both paths yield the same HQL text; a null filter gets a null parameter array and a
		// non-null one gets an array built from prmtrList.
		if (tryStackErrorInfo == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryStackErrorInfoList,参数,tryStackErrorInfo:"+tryStackErrorInfo+",orderby:"+orderby);
			return new SqlVo(sb.toString(), null);
		}

		List<Object> prmtrList = new ArrayList<Object>();

		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryStackErrorInfoList,参数,tryStackErrorInfo:"+tryStackErrorInfo+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	/**
	 * 根据主键查询
	 * 
	 * @param id
	 */
	public TryStackErrorInfo getTryStackErrorInfoById(String id) {

		logger.debug("进入方法:getTryStackErrorInfoById,参数,id:"+id);
		String hql = "from TryStackErrorInfo t where t.id = ?";
		// Returns null when no row has this id, otherwise the first row found.
		List<TryStackErrorInfo> list = findHQLObject(hql, new Object[] { id });
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryStackErrorInfoById,参数,id:"+id);
			return null;
		}
		logger.debug("结束方法:getTryStackErrorInfoById,参数,id:"+id);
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
		deleteById(TryStackErrorInfo.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryStackErrorInfo> queryTryStackErrorInfoPage(
			TryStackErrorInfo tryStackErrorInfo, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		// Uses the same HQL and parameters as queryTryStackErrorInfoList, so the Page has the same
		// rows and ordering.
		SqlVo vo = getSqlVoOfqueryTryStackErrorInfoList(tryStackErrorInfo,orderby);

		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}
}
