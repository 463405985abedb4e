/*
 * Reads, pages and deletes Seq records with HQL, and handles per-key, per-date sequence rows in
 * the fmp_seq table with native SQL. The list and count methods share a builder that adds no
 * filter conditions and orders by the checked caller keys, then t.id. The sequence pair works
 * within one transaction: insertSeqIfAbsent makes sure the row for a key and date exists, and
 * getSeqByKeyForUpdate locks that row with select ... for update. It returns the session's managed
 * Seq carrying the locked value, and the lock lasts until the transaction ends.
 */
package com.mitevex.dao.impl;

import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.SeqDao;
import com.mitevex.pojo.Seq;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("seqDao")
public class SeqDaoImpl<T> extends BaseDaoImpl<T> implements SeqDao{
	private Logger logger = Logger.getLogger(SeqDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the text and returns it only when all of it matches ORDER_BY_PATTERN; otherwise throws
	 * IllegalArgumentException.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	@Override
	public List<Seq> querySeqList(Seq seq, String orderby, int offset,
			int pageSize) {
		logger.debug("进入方法:querySeqList"+",参数"+",seq:"
				+seq+",orderby:"+orderby);
		
		SqlVo vo = this.getSqlVoOfquerySeqList(seq, orderby);
		
		List<Seq> list =  this.findHQLObjectPage(vo.getSql(), offset, pageSize, 
				vo.getPrmtrs());
		
		logger.debug("结束方法:querySeqList"+",参数"+",seq:"
				+seq+",orderby:"+orderby);
		return list;
	}

	@Override
	public int querySeqListCount(Seq seq) {
		logger.debug("进入方法:querySeqListCount"+",参数"+",seq:"
				+seq);
		
		// A null orderby still leaves " order by  t.id", which the next line strips.
		SqlVo vo = this.getSqlVoOfquerySeqList(seq, null);
		
		// The builder ends with an order clause for any filter, so stripping it leaves "select
		// count(t.id) from Seq t where 1 = 1".
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		
		// A null list or a null first value counts as 0.
		if(list==null||list.get(0)==null){
			logger.debug("结束方法:querySeqListCount"+",参数"+",seq:"
					+seq);

			return 0;
		}
		logger.debug("结束方法:querySeqListCount"+",参数"+",seq:"
				+seq);
		return Integer.parseInt(list.get(0).toString());
	}
	
	/**
	 * The filter object adds no conditions; it only decides whether the parameters are null (null
	 * filter) or an empty array. For example, orderby "t.seqKey desc" gives "from Seq t where 1 =
	 * 1 order by t.seqKey desc, t.id".
	 */
	private SqlVo getSqlVoOfquerySeqList(Seq seq,
			String orderby){
		logger.debug("进入方法:getSqlVoOfquerySeqList"+",参数"+",seq:"
				+seq+",orderby:"+orderby);
		
		StringBuffer sb = new StringBuffer();
		sb.append("from Seq t where 1 = 1");
		
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if(!StringUtils.isEmpty(orderby)){
			orderSb.append(checkOrderBy(orderby)+",");
		}
		orderSb.append(" t.id");
		if(seq==null){
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfquerySeqList"+",参数"+",seq:"
					+seq+",orderby:"+orderby);
			return new SqlVo(sb.toString(),null);
		}else{
			
			List<Object> prmtrList = new ArrayList<Object>();
			sb.append(orderSb.toString());
			
			logger.debug("结束方法:getSqlVoOfquerySeqList"+",参数"+",seq:"
					+seq+",orderby:"+orderby);
			
			return new SqlVo(sb.toString(),prmtrList.toArray());
		}
	}

	@Override
	public Seq getSeqById(String id) {
		logger.debug("进入方法:getSeqById"+",参数"+",id:"
				+id);
		
		String hql = "from Seq t where t.id = ?";
		
		// Returns the first match, or null when there is none.
		List<Seq> list = this.findHQLObject(hql, new Object[]{id});
		
		if(list==null||list.size()==0){
			logger.debug("结束方法:getSeqById"+",参数"+",id:"
					+id);
			return null;
		}
		
		logger.debug("结束方法:getSeqById"+",参数"+",id:"
				+id);

		return list.get(0);
	}
	
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete"+",参数"+",id:"
				+id);
		
		this.deleteById(Seq.class, id);
		logger.debug("结束方法:delete"+",参数"+",id:"
				+id);

	}

	@Override
	public Seq getSeqByKeyForUpdate(String seqKey,String date) {
		logger.debug("进入方法:getSeqByKeyForUpdate"+",参数"+",seqKey:"
				+seqKey+",date:"+date);
		// Uses native SQL with for update, so the selected row stays locked for the rest of the
		// current transaction, and another transaction asking for the same lock waits.
		String sql = "select t.id,t.seq_key,t.seq_date,t.seq_value " +
				"from fmp_seq t where t.seq_key = ? and t.seq_date = ? for update";
		List<Object[]> list = this.findSQLObject(sql, new Object[]{seqKey,date});
		// With no row for this key and date the method returns null; it creates no row.
		if(list==null||list.size()==0){
			logger.debug("结束方法:getSeqByKeyForUpdate"+",参数"+",seqKey:"
					+seqKey+",date:"+date);
			return null;
		}
		
		Object[] arr = list.get(0);
		// The session's own Seq of the locked row, so a second nextVal in one transaction updates it;
		// its value is the one the locking select read.
		Seq s = this.getSeqById((String) arr[0]);
		// seq_value is read through toString, so any numeric column type converts; a null column
		// becomes 0.
		s.setSeqValue(arr[3]==null?0L:Long.valueOf(arr[3].toString()));
		logger.debug("结束方法:getSeqByKeyForUpdate"+",参数"+",seqKey:"
				+seqKey+",date:"+date);
		return s;
	}

	@Override
	public void insertSeqIfAbsent(String id, String seqKey, String date) {
		logger.debug("进入方法:insertSeqIfAbsent"+",参数"+",seqKey:"
				+seqKey+",date:"+date);
		// A new row starts at 0. An existing row keeps its value, and the statement takes its row
		// lock as the locking select does.
		String sql = "insert into fmp_seq (id,seq_key,seq_date,seq_value) values (?,?,?,0) " +
				"on duplicate key update seq_value = seq_value";
		// Runs on the current session, so it joins the caller's transaction and holds its lock
		// with it; the given id is stored only when a new row is inserted.
		sessionFactory.getCurrentSession().createSQLQuery(sql)
				.setParameter(0, id).setParameter(1, seqKey).setParameter(2, date).executeUpdate();
		logger.debug("结束方法:insertSeqIfAbsent"+",参数"+",seqKey:"
				+seqKey+",date:"+date);
	}

}
