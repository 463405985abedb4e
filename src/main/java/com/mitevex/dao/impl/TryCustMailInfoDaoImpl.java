/*
 * Runs HQL over TryCustMailInfo through inherited BaseDaoImpl helpers for list, count and page
 * queries, lookup by id or by verification code, and delete. The list, page and count methods
 * share getSqlVoOfqueryTryCustMailInfoList. That builder adds no where filters, only an ordering
 * that ends at t.id, so these queries always cover every row.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCustMailInfoDao;
import com.mitevex.pojo.TryCustMailInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryCustMailInfoDao")
public class TryCustMailInfoDaoImpl<T> extends BaseDaoImpl<T> implements TryCustMailInfoDao {

	private Logger logger = Logger.getLogger(TryCustMailInfoDaoImpl.class);

	/**
	 * Accepts only comma-separated property paths such as "t.email desc, t.id", each optionally
	 * followed by asc or desc in any case; isOrderByList logs and ignores a sort that does not
	 * match.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"^\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*$");

	private boolean isOrderByList(String orderby) {
		if (ORDER_BY_PATTERN.matcher(orderby).matches()) {
			return true;
		}
		logger.warn("忽略无效的排序参数");
		return false;
	}

	@Override
	public List<TryCustMailInfo> queryTryCustMailInfoList(TryCustMailInfo tryCustMailInfo,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustMailInfoList,参数,tryCustMailInfo:"+tryCustMailInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo vo = this.getSqlVoOfqueryTryCustMailInfoList(tryCustMailInfo, orderby);
		List<TryCustMailInfo> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryCustMailInfoList,参数,tryCustMailInfo:"+tryCustMailInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	@Override
	public int queryTryCustMailInfoListCount(TryCustMailInfo tryCustMailInfo) {
		logger.debug("进入方法:queryTryCustMailInfoListCount,参数,tryCustMailInfo:"+tryCustMailInfo);
		// Null keeps the caller's sort out of the count, and the t.id ordering is cut off.
		SqlVo vo = this.getSqlVoOfqueryTryCustMailInfoList(tryCustMailInfo, null);
		// With no filters, this counts every row: the builder yields "from TryCustMailInfo t where
		// 1 = 1 order by  t.id", and cutting from " order by " leaves the bare where clause.
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		if(list==null || list.get(0) == null){
			logger.debug("结束方法:queryTryCustMailInfoListCount,参数,tryCustMailInfo:"+tryCustMailInfo);
			return 0;
		} else {
			logger.debug("结束方法:queryTryCustMailInfoListCount,参数,tryCustMailInfo:"+tryCustMailInfo);
			return Integer.parseInt(list.get(0).toString());
		}
	}

	private SqlVo getSqlVoOfqueryTryCustMailInfoList(
			TryCustMailInfo tryCustMailInfo, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryCustMailInfoList,参数,tryCustMailInfo:"+tryCustMailInfo+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryCustMailInfo t where 1 = 1");
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		// A validated caller sort comes before t.id, which breaks ties: "email desc" gives " order
		// by email desc, t.id", and no sort gives " order by  t.id".
		if(!StringUtils.isEmpty(orderby) && isOrderByList(orderby)){
			orderSb.append(orderby+",");
		}
		orderSb.append(" t.id");
		// 不带参数,展示所有邮箱信息
		if(tryCustMailInfo == null){
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustMailInfoList,参数,tryCustMailInfo:"+tryCustMailInfo+",orderby:"+orderby);
			// A null probe yields a null parameter array; any other probe yields an empty one,
			// since no placeholders are ever added and its fields are not read.
			return new SqlVo(sb.toString(), null);
		}
		List<Object> prmtrList = new ArrayList<Object>();
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCustMailInfoList,参数,tryCustMailInfo:"+tryCustMailInfo+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryCustMailInfo getTryCustMailInfoById(String id) {
		logger.debug("进入方法:getTryCustMailInfoById,参数,id:"+id);
		String hql = "from TryCustMailInfo t where t.id = ?";
		// Returns the first row whose id matches, or null when none does.
		List<TryCustMailInfo> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getTryCustMailInfoById,参数,id:"+id);
			return null;
		}
		logger.debug("结束方法:getTryCustMailInfoById,参数,id:"+id);
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		this.deleteById(TryCustMailInfo.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryCustMailInfo> queryTryCustMailInfoPage(
			TryCustMailInfo tryCustMailInfo, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		SqlVo vo = this.getSqlVoOfqueryTryCustMailInfoList(tryCustMailInfo, orderby);
		// Shares the list builder, so the page holds the same rows in the same order as
		// queryTryCustMailInfoList.
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public TryCustMailInfo getTryCustMailInfoByKey(String key) {
		// 验证码属于敏感信息,不写入日志
		logger.debug("进入方法:getTryCustMailInfoByKey");
		String hql = "from TryCustMailInfo t where t.vervifyCode = ?";
		// Matches on the vervifyCode property and returns the first match or null; the key is only
		// bound as a parameter, so it never appears in the HQL text.
		List<TryCustMailInfo> list = this.findHQLObject(hql, new Object[]{key});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getTryCustMailInfoById");
			return null;
		}
		logger.debug("结束方法:getTryCustMailInfoByKey");
		return list.get(0);
	}

}
