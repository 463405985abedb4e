/*
 * Runs HQL queries over TryArticleAssort records: filtered and paged lists with a matching count,
 * lookup by id or by type, whole-table and per-type lists, and delete by id. The filtered list,
 * count and page methods share one private builder that returns the query string with its
 * parameters. That builder adds a theme-name substring filter when the example object carries a
 * name. The count reuses that string with the order clause cut off. Several list methods return
 * null, not an empty list, when nothing matches.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryArticleAssortDao;
import com.mitevex.pojo.TryArticleAssort;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryArticleAssortDao")
public class TryArticleAssortDaoImpl<T> extends BaseDaoImpl<T> implements TryArticleAssortDao {
	private Logger logger = Logger.getLogger(TryArticleAssortDaoImpl.class);
	/**
	 * Matches comma-separated names of letters, digits, underscores and dots, each optionally
	 * followed by asc or desc in any case; text with quotes, brackets or semicolons fails to
	 * match.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"^\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*$");
	
	@Override
	public List<TryArticleAssort> queryTryArticleAssortList(TryArticleAssort tryArticleAssort,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo sqlVo = this.getSqlVoOfqueryTryArticleAssortList(tryArticleAssort, orderby);
		List<TryArticleAssort> list = this.findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		logger.debug("结束方法:queryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	@Override
	public int queryTryArticleAssortListCount(TryArticleAssort tryArticleAssort) {
		logger.debug("进入方法:queryTryArticleAssortListCount,参数,tryArticleAssort:"+tryArticleAssort);
		SqlVo sqlVo = this.getSqlVoOfqueryTryArticleAssortList(tryArticleAssort, null);
		// Cutting from " order by " to the end leaves the where clause and its like filter intact,
		// so the count binds the same parameters as the list query.
		String hql = "select count(t.id) "+sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, sqlVo.getPrmtrs());
		// Gives 0 when the result list is null or its first value is null.
		if(list!=null && list.get(0)!=null){
			logger.debug("结束方法:queryTryArticleAssortListCount,参数,tryArticleAssort:"+tryArticleAssort);
			return Integer.parseInt(list.get(0).toString());
		}
		logger.debug("结束方法:queryTryArticleAssortListCount,参数,tryArticleAssort:"+tryArticleAssort);
		return 0;
	}
	
	private SqlVo getSqlVoOfqueryTryArticleAssortList(TryArticleAssort tryArticleAssort, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby);
		StringBuffer sql = new StringBuffer();
		sql.append("from TryArticleAssort t where 1 = 1");
		List<Object> prmtrList = new ArrayList<Object>();
		// A null example object means no filter, and this check keeps the getter from being called
		// on null.
		String queryThemeName = tryArticleAssort == null ? null : tryArticleAssort.getQueryThemeName();
		if(!StringUtils.isEmpty(queryThemeName)){
			// The name is wrapped in percent signs for a substring match, e.g. "news" becomes
			// "%news%" bound to the single placeholder.
			sql.append(" and themeName like ?");
			prmtrList.add("%"+queryThemeName+"%");
		}
		StringBuffer order = new StringBuffer();
		order.append(" order by ");
		// A rejected or empty sort falls back to the id order alone, while "t.type desc" gives "
		// order by t.type desc, t.id".
		if(!StringUtils.isEmpty(orderby) && ORDER_BY_PATTERN.matcher(orderby).matches()){
			order.append(orderby + ",");
		}
		order.append(" t.id");
		
		// With no example object the query carries a null parameter array; otherwise the array
		// holds zero or one value.
		if(tryArticleAssort == null){
			sql.append(order.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby);
			return new SqlVo(sql.toString(),null);
		}
		
		sql.append(order.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryArticleAssortList,参数,tryArticleAssort:"+tryArticleAssort+",orderby:"+orderby);
		return new SqlVo(sql.toString(), prmtrList.toArray());
	}

	@Override
	public TryArticleAssort getTryArticleAssortById(String id) {
		logger.debug("进入方法:getTryArticleAssortById,参数,id:"+id);
		String hql = "from TryArticleAssort t where t.id = ?";
		List<TryArticleAssort> list = this.findHQLObject(hql,new Object[]{id});
		if(list!=null && list.size()!=0){
			logger.debug("结束方法:getTryArticleAssortById,参数,id:"+id);
			return list.get(0);
		}
		logger.debug("结束方法:getTryArticleAssortById,参数,id:"+id);
		return null;
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		this.deleteById(TryArticleAssort.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryArticleAssort> queryTryArticleAssortPage(TryArticleAssort tryArticleAssort,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		
		SqlVo sqlVo = this.getSqlVoOfqueryTryArticleAssortList(tryArticleAssort, orderby);
		
		return this.queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}

	//获取type为0的分类列表
	@Override
	public List<TryArticleAssort> queryTryArticleAssortList() {
		logger.debug("进入方法:queryTryArticleAssortList,无参数");
		// The type is compared with the literal 0 in the query text, so no parameter is bound.
		String hql = "select t from TryArticleAssort t where t.type = 0";
		List<TryArticleAssort> list = this.findHQLObject(hql);
		if(list!=null && list.size()!=0){
			logger.debug("结束方法:queryTryArticleAssortList,无参数");
			return list;
		}
		logger.debug("结束方法:queryTryArticleAssortList,无参数");
		return null;
	}

	@Override
	public TryArticleAssort getTryArticleAssortByType(String type) {
		logger.debug("进入方法:getTryArticleAssortByType,参数,tryArticleAssortTypeHelpcenter:"+type);
		// Only the first record of the given type is returned, or null when none exists; no order
		// clause fixes which record comes first.
		String hql = "from TryArticleAssort t where t.type = ? ";
		logger.info(hql);
		List<TryArticleAssort> list = this.findHQLObject(hql,new Object[]{type});
		if(list!=null && list.size()!=0){
			logger.debug("结束方法:getTryArticleAssortByType,参数,tryArticleAssortTypeHelpcenter:"+type);
			return list.get(0);
		}
		logger.debug("结束方法:getTryArticleAssortByType,参数,tryArticleAssortTypeHelpcenter:"+type);
		return null;
	}
	
	
	//获取所有信息分类列表
	@Override
	public List<TryArticleAssort> queryTryArticleAssortListAll() {
		logger.debug("进入方法:queryTryArticleAssortListAll,无参数");
		String hql = "select t from TryArticleAssort t ";
		List<TryArticleAssort> list = this.findHQLObject(hql);
		// An empty result is turned into null, so callers must check for null rather than for an
		// empty list.
		if(list!=null && list.size()!=0){
			logger.debug("结束方法:queryTryArticleAssortListAll,无参数");
			return list;
		}
		logger.debug("结束方法:queryTryArticleAssortListAll,无参数");
		return null;
	}

	// 通过type获取分类列表
	@Override
	public List<TryArticleAssort> queryTryArticleAssortListByType(String type) {
		logger.debug("进入方法:queryTryArticleAssortListByType,无参数");
		String hql = "select t from TryArticleAssort t where t.type = ?";
		List<TryArticleAssort> list = this.findHQLObject(hql,new Object[]{type});
		if(list!=null && list.size()!=0){
			logger.debug("结束方法:queryTryArticleAssortListByType,无参数");
			return list;
		}
		logger.debug("结束方法:queryTryArticleAssortListByType,无参数");
		return null;
	}
}
