/*
 * Reads and deletes TryBatch rows; the list, count and page methods share the unfiltered HQL from
 * getSqlVoOfqueryTryBatchList, sorted by checked caller keys and then t.id. getLastBatchByKey
 * instead runs native SQL with for update, so its locks last until the surrounding transaction
 * ends. It maps the selected columns into a new TryBatch by position.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryBatchDao;
import com.mitevex.pojo.TryBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryBatchDao")
public class TryBatchDaoImpl<T> extends BaseDaoImpl<T> implements TryBatchDao {
	
	private Logger logger = Logger.getLogger(TryBatchDaoImpl.class);

	/**
	 * Accepts comma-separated property paths, each optionally followed by asc or desc in any case;
	 * anything else, such as a trailing comma or a semicolon, fails.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims and validates caller sort text and throws IllegalArgumentException on a mismatch, so
	 * only text that matches the pattern is appended to the HQL.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	@Override
	public List<TryBatch> queryTryBatchList(TryBatch tryBatch, String orderby, int offset, int pageSize) {
		this.logger.debug("进入方法:queryTryBatchList"+",参数,tryBatch:"+tryBatch+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo sqlVo = this.getSqlVoOfqueryTryBatchList(tryBatch,orderby);
		List<TryBatch> queryTryBatchList = this.findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		this.logger.debug("结束方法:queryTryBatchList"+",参数,tryBatch:"+tryBatch+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return queryTryBatchList;
	}

	/**
	 * Counts all rows, since the shared query has no filter; the sort tail is removed by
	 * replaceFirst before count(t.id) is prefixed.
	 */
	@Override
	public int queryTryBatchListCount(TryBatch tryBatch) {
		this.logger.debug("进入方法:queryTryBatchListCount"+",参数,tryBatch:"+tryBatch);
		SqlVo sqlVo = this.getSqlVoOfqueryTryBatchList(tryBatch,null);
		String hql = "select count(t.id) " + sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> queryTryBatchCountList = this.findHQLObject(hql, sqlVo.getPrmtrs());
		// A null first element gives 0; otherwise its string form is parsed to int.
		if(queryTryBatchCountList != null && queryTryBatchCountList.get(0)!=null){
			this.logger.debug("结束方法:queryTryBatchListCount"+",参数,tryBatch:"+tryBatch);
			return Integer.parseInt(queryTryBatchCountList.get(0).toString());
		}
		this.logger.debug("结束方法:queryTryBatchListCount"+",参数,tryBatch:"+tryBatch);
		return 0;
	}

	private SqlVo getSqlVoOfqueryTryBatchList(TryBatch tryBatch, String orderby){
		this.logger.debug("进入方法:getSqlVoOfqueryTryBatchList"+",参数,tryBatch:"+tryBatch+",orderby:"+orderby);
		StringBuffer hqlSqlSb = new StringBuffer();
		hqlSqlSb.append("from TryBatch t where 1 = 1");
		
		StringBuffer orderBy = new StringBuffer();
		orderBy.append(" order by ");
		if(!StringUtils.isEmpty(orderby)){
			orderBy.append(checkOrderBy(orderby)).append(",");
		}
		orderBy.append(" t.id");
		// The argument only chooses a null parameter array over an empty one; none of its fields
		// filters the query.
		if(tryBatch==null){
			hqlSqlSb.append(orderBy.toString());
			this.logger.debug("结束方法:getSqlVoOfqueryTryBatchList"+",参数,tryBatch:"+tryBatch+",orderby:"+orderby);
			return new SqlVo(hqlSqlSb.toString(), null);
		}
		List<Object> prmtrList = new ArrayList<Object>();
		hqlSqlSb.append(orderBy.toString());
		this.logger.debug("结束方法:getSqlVoOfqueryTryBatchList"+",参数,tryBatch:"+tryBatch+",orderby:"+orderby);
		return new SqlVo(hqlSqlSb.toString(), prmtrList.toArray());
	}
	
	/**
	 * Returns the first row with this id, or null when none matches.
	 */
	@Override
	public TryBatch getTryBatchById(String id) {
		this.logger.debug("进入方法:getTryBatchById"+",参数,id:" + id);
		String hql = "from TryBatch t where t.id = ?";
		List<TryBatch> tryBatchs = this.findHQLObject(hql, new Object[]{id});
		if (tryBatchs == null || tryBatchs.size() == 0){
			this.logger.debug("结束方法:getTryBatchById"+",参数,id:" + id);
			return null;
		}
		this.logger.debug("结束方法:getTryBatchById"+",参数,id:" + id);
		return tryBatchs.get(0);
	}

	@Override
	public void delete(String id) {
		this.logger.debug("进入方法:delete"+",参数,id:" + id);
	    this.deleteById(TryBatch.class, id);
	    this.logger.debug("结束方法:delete"+",参数,id:" + id);
	}

	/**
	 * Pages the same unfiltered, sorted query through queryHqlPage with the given offset and page
	 * size.
	 */
	@Override
	public Page<TryBatch> queryTryBatchPage(TryBatch tryBatch, String orderby, int offset, int pageSize,
			ISecurityUser user) {
		SqlVo sqlVo = this.getSqlVoOfqueryTryBatchList(tryBatch,orderby);
		return this.queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}
	
	/**
	 * Returns the newest batch for the key, locking the matching rows ("for update").
	 */
	@Override
	public TryBatch getLastBatchByKey(String batchKey) {
		// Rows are sorted by batch_date descending, so index 0 holds the latest batch_date; the
		// lock is held until the transaction ends, not just while this method runs.
		String sql = "select t.id,t.batch_key,t.batch_date,t.status,t.create_date,t.create_time from "
				+ "try_batch t where t.batch_key = ? order by t.batch_date desc for update";
		List<Object[]> results = this.findSQLObject(sql, new Object[]{batchKey});
		// With no row for the key, nothing is built and null is returned.
		if(results == null || results.size() == 0){
			return null;
		}
		// Columns are read by position, so arr[0] to arr[5] must follow the select list order id,
		// batch_key, batch_date, status, create_date, create_time. Each value is cast to String,
		// so a column returned as another type raises ClassCastException.
		Object[] arr = results.get(0);
		TryBatch tryBatch = new TryBatch();
		tryBatch.setId((String)arr[0]);
		tryBatch.setBatchKey((String)arr[1]);
		tryBatch.setBatchDate((String)arr[2]);
		tryBatch.setStatus((String)arr[3]);
		tryBatch.setCreateDate((String)arr[4]);
		tryBatch.setCreateTime((String)arr[5]);
		return tryBatch;
	}
}
