/*
 * Reads and deletes TryArticleList rows through HQL, using the query helpers inherited from
 * BaseDaoImpl. The two private getSqlVoOfqueryTryArticleListList overloads put the query text and
 * its positional parameters into a SqlVo, and the list, count and page methods pass it on. The
 * count reuses the same text with its order by tail cut off, so its filters are identical to those
 * of the list. Caller sort text cannot be bound as a parameter, so it is checked against
 * ORDER_BY_PATTERN before it is spliced into the HQL.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryArticleListDao;
import com.mitevex.pojo.TryArticleList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryArticleListDao")
public class TryArticleListDaoImpl<T> extends BaseDaoImpl<T> implements TryArticleListDao {
	
	private Logger logger = Logger.getLogger(TryArticleListDaoImpl.class);

	/**
	 * Accepts one or more comma-separated property paths, each starting with a letter or
	 * underscore and followed by letters, digits, underscores or dots, and each optionally
	 * followed by asc or desc in any case. For example "t.title asc, t.sequence" matches, while
	 * "title; delete" and "title asc desc" do not.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed sort text only when the whole of it matches ORDER_BY_PATTERN and throws
	 * IllegalArgumentException otherwise; text that trims to nothing also fails the match.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	/**
	 * Returns one page of the filtered, sorted rows; offset and pageSize go unchanged to
	 * findHQLObjectPage, together with the parameters built for the same query text.
	 */
	@Override
	public List<TryArticleList> queryTryArticleListList(TryArticleList tryArticleList, String orderby, int offset, int pageSize) {
		this.logger.debug("进入方法:queryTryArticleListList"+",参数,tryArticleList:"+tryArticleList+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo sqlVo = this.getSqlVoOfqueryTryArticleListList(tryArticleList,orderby);
		List<TryArticleList> queryTryArticleListList = this.findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		this.logger.debug("结束方法:queryTryArticleListList"+",参数,tryArticleList:"+tryArticleList+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return queryTryArticleListList;
	}

	/**
	 * Counts the rows the list query returns for the same filter object, so callers can pair it
	 * with queryTryArticleListList for paging.
	 */
	@Override
	public int queryTryArticleListListCount(TryArticleList tryArticleList) {
		this.logger.debug("进入方法:queryTryArticleListListCount"+",参数,tryArticleList:"+tryArticleList);
		// Passing null for orderby leaves only the default creation-time ordering, and the count
		// cuts that off.
		SqlVo sqlVo = this.getSqlVoOfqueryTryArticleListList(tryArticleList,null);
		// replaceFirst drops everything from the first " order by " to the end, so the result
		// reads "select count(t.id) from TryArticleList t where 1 = 1 and status = ..." with the
		// filter text untouched.
		String hql = "select count(t.id) " + sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> queryTryArticleListCountList = this.findHQLObject(hql, sqlVo.getPrmtrs());
		if(queryTryArticleListCountList != null && queryTryArticleListCountList.get(0)!=null){
			this.logger.debug("结束方法:queryTryArticleListListCount"+",参数,tryArticleList:"+tryArticleList);
			// The count comes back as the first element, whose string form is parsed to int; a
			// null first element falls through to the 0 below.
			return Integer.parseInt(queryTryArticleListCountList.get(0).toString());
		}
		this.logger.debug("结束方法:queryTryArticleListListCount"+",参数,tryArticleList:"+tryArticleList);
		return 0;
	}

	/**
	 * Builds the HQL for effective articles, optionally filtered by title and assort.
	 */
	private SqlVo getSqlVoOfqueryTryArticleListList(TryArticleList tryArticleList, String orderby){
		this.logger.debug("进入方法:getSqlVoOfqueryTryArticleListList"+",参数,tryArticleList:"+tryArticleList+",orderby:"+orderby);
		StringBuffer hqlSqlSb = new StringBuffer();
		// The status value from DictValue is written into the text, while the user filters below
		// use placeholders; "1 = 1" lets every later condition start with " and ".
		hqlSqlSb.append("from TryArticleList t where 1 = 1 and status = ").append(DictValue.STATUS_NORMAL);
		List<Object> prmtrList = new ArrayList<Object>();
		if (tryArticleList != null) {
			String queryTitle = tryArticleList.getQueryTitle();
			if (!StringUtils.isEmpty(queryTitle)) {
				// Parameters are added in the same order as their placeholders, title first and
				// then assort. For queryTitle "news" the clause is " and title like ?" bound to
				// "%news%", which is a contains match.
				hqlSqlSb.append(" and title like ?");
				prmtrList.add("%" + queryTitle + "%");
			}
			String queryAssort = tryArticleList.getQueryAssort();
			if (!StringUtils.isEmpty(queryAssort)) {
				hqlSqlSb.append(" and assortId = ?");
				prmtrList.add(queryAssort);
			}
		}
		// Caller sort keys come first and the creation date and time follow as tie-breakers;
		// orderby "title asc" gives " order by title asc, t.createDate DESC,t.createTime DESC".
		StringBuffer orderBy = new StringBuffer();
		orderBy.append(" order by ");
		if(!StringUtils.isEmpty(orderby)){
			orderBy.append(checkOrderBy(orderby)).append(",");
		}
		orderBy.append(" t.createDate DESC,t.createTime DESC");
		// With no filter object there are no placeholders, so the parameter array is null rather
		// than empty.
		if(tryArticleList==null){
			hqlSqlSb.append(orderBy.toString());
			this.logger.debug("结束方法:getSqlVoOfqueryTryArticleListList"+",参数,tryArticleList:"+tryArticleList+",orderby:"+orderby);
			return new SqlVo(hqlSqlSb.toString(), null);
		}

		hqlSqlSb.append(orderBy.toString());
		this.logger.debug("结束方法:getSqlVoOfqueryTryArticleListList"+",参数,tryArticleList:"+tryArticleList+",orderby:"+orderby);
		return new SqlVo(hqlSqlSb.toString(), prmtrList.toArray());
	}
	
	/**
	 * Returns the first row with this id, or null when none matches; unlike the list queries, no
	 * status condition is applied.
	 */
	@Override
	public TryArticleList getTryArticleListById(String id) {
		this.logger.debug("进入方法:getTryArticleListById"+",参数,id:" + id);
		String hql = "from TryArticleList t where t.id = ?";
		List<TryArticleList> tryArticleLists = this.findHQLObject(hql, new Object[]{id});
		if (tryArticleLists == null || tryArticleLists.size() == 0){
			this.logger.debug("结束方法:getTryArticleListById"+",参数,id:" + id);
			return null;
		}
		this.logger.debug("结束方法:getTryArticleListById"+",参数,id:" + id);
		return tryArticleLists.get(0);
	}

	@Override
	public void delete(String id) {
		this.logger.debug("进入方法:delete"+",参数,id:" + id);
	    this.deleteById(TryArticleList.class, id);
	    this.logger.debug("结束方法:delete"+",参数,id:" + id);
	}

	/**
	 * Builds the same filtered, sorted query as queryTryArticleListList and lets queryHqlPage run
	 * it with the given offset and page size.
	 */
	@Override
	public Page<TryArticleList> queryTryArticleListPage(TryArticleList tryArticleList, String orderby, int offset, int pageSize,
			ISecurityUser user) {
		SqlVo sqlVo = this.getSqlVoOfqueryTryArticleListList(tryArticleList,orderby);
		return this.queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}

	/**
	 * Returns the effective articles of the given assort, or null if there are none.
	 */
	@Override
	public List<TryArticleList> queryTryArticleListByThemeKey(String key) {
		this.logger.debug("进入方法:getTryArticleListById"+",参数,key:" + key);
		// Rows are ordered by sequence, highest first, and then by the newest creation date and
		// time.
		String hql = "from TryArticleList t where t.status = 0 and t.assortId = ? order by t.sequence DESC, t.createDate DESC,t.createTime DESC";
		List<TryArticleList> tryArticleLists = new ArrayList<TryArticleList>();
		// An empty key skips the query, so the empty list falls through to the null return below.
		if (!StringUtils.isEmpty(key)) {
			tryArticleLists = this.findHQLObject(hql, new Object[]{key});
		}
		if (tryArticleLists == null || tryArticleLists.size() == 0){
			this.logger.debug("结束方法:getTryArticleListById"+",参数,key:" + key);
			return null;
		}
		this.logger.debug("结束方法:getTryArticleListById"+",参数,key:" + key);
		return tryArticleLists;
	}
	
	/**
	 * Returns the effective articles of the given type, or null if there are none.
	 */
	@Override
	public List<TryArticleList> queryTryArticleListByType(String type) {
		this.logger.debug("进入方法:queryTryArticleListByType"+",参数,tryArticleAssortTypeHelpcenter:"+type);
		// No order by is given, so the order of the rows is left to the database.
		String hql = "from TryArticleList t where t.status = 0 and t.type = ?";
		List<TryArticleList> tryArticleLists = new ArrayList<TryArticleList>();
		if (!StringUtils.isEmpty(type)) {
			tryArticleLists = this.findHQLObject(hql, new Object[]{type});
		}
		if (tryArticleLists == null || tryArticleLists.size() == 0){
			this.logger.debug("结束方法:queryTryArticleListByType"+",参数,tryArticleAssortTypeHelpcenter:"+type);
			return null;
		}
		this.logger.debug("结束方法:queryTryArticleListByType"+",参数,tryArticleAssortTypeHelpcenter:"+type);
		return tryArticleLists;
	}
	
    /**
     * Pages the normal-status articles of one assort, with key bound to the single assortId
     * placeholder.
     */
    @Override
    public Page<TryArticleList> queryTryArticleListPage(String key, int offset, int pageSize) {
        SqlVo sqlVo = this.getSqlVoOfqueryTryArticleListList(key);
        return this.queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
    }
    
    /**
     * Builds the HQL for the effective articles of one assort.
     */
    private SqlVo getSqlVoOfqueryTryArticleListList(String key){
        this.logger.debug("进入方法:getSqlVoOfqueryTryArticleListList"+",无参数,");
        StringBuffer hqlSqlSb = new StringBuffer();
        hqlSqlSb.append("from TryArticleList t where 1 = 1 and status = ").append(DictValue.STATUS_NORMAL);
        hqlSqlSb.append(" and assortId = ?");
        // The sort matches queryTryArticleListByThemeKey apart from the trailing t.id, so rows
        // tied on sequence, date and time are further ordered by id.
        hqlSqlSb.append(" order by t.sequence DESC, t.createDate DESC,t.createTime DESC,t.id");
        this.logger.debug("结束方法:getSqlVoOfqueryTryArticleListList"+",无参数,");
        return new SqlVo(hqlSqlSb.toString(), new Object[]{key});
    }

    /**
     * Returns the first status-0 row whose title equals the argument exactly, or null when there
     * is none.
     */
    @Override
    public TryArticleList getTryArticleListByTitle(String title) {
        this.logger.debug("进入方法:getTryArticleListByTitle"+",参数,title:" + title);
        String hql = "from TryArticleList t where t.title = ? and t.status = 0";
        List<TryArticleList> tryArticleLists = this.findHQLObject(hql, new Object[]{title});
        if (tryArticleLists == null || tryArticleLists.size() == 0){
            this.logger.debug("结束方法:getTryArticleListByTitle"+",参数,title:" + title);
            return null;
        }
        this.logger.debug("结束方法:getTryArticleListByTitle"+",参数,title:" + title);
        return tryArticleLists.get(0);
    }

}
