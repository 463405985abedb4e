/*
 * Reads, pages and deletes TmpTest2 records through HQL run by the BaseDaoImpl helpers. A private
 * builder produces "from TmpTest2 t where 1 = 1" plus an order clause made of the checked caller
 * sort keys followed by t.id. The list and page queries use that HQL as is, and the count query
 * strips the order clause and adds a count prefix. The filter object adds no conditions, so list,
 * page and count cover all rows.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TmpTest2Dao;
import com.mitevex.pojo.TmpTest2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tmpTest2Dao")
public class TmpTest2DaoImpl<T> extends BaseDaoImpl<T> implements TmpTest2Dao{
	private Logger logger = Logger.getLogger(TmpTest2DaoImpl.class);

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
	public List<TmpTest2> queryTmpTest2List(TmpTest2 tmpTest2, String orderby, int offset,
			int pageSize) {
		logger.debug("进入方法:queryTmpTest2List"+",参数"+",tmpTest2:"
				+tmpTest2+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		
		// orderby goes into the HQL through the builder, while offset and pageSize go only to
		// findHQLObjectPage.
		SqlVo vo = this.getSqlVoOfqueryTmpTest2List(tmpTest2, orderby);
		
		List<TmpTest2> list =  this.findHQLObjectPage(vo.getSql(), offset, pageSize, 
				vo.getPrmtrs());
		
		logger.debug("结束方法:queryTmpTest2List"+",参数"+",tmpTest2:"
				+tmpTest2+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	@Override
	public int queryTmpTest2ListCount(TmpTest2 tmpTest2) {
		logger.debug("进入方法:queryTmpTest2ListCount"+",参数"+",tmpTest2:"
				+tmpTest2);
		
		SqlVo vo = this.getSqlVoOfqueryTmpTest2List(tmpTest2, null);
		
		// Stripping from " order by " to the end leaves "select count(t.id) from TmpTest2 t where
		// 1 = 1", since the builder adds no conditions.
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		
		// A null list or a null first value counts as 0; otherwise the count's text is parsed as
		// an int.
		if(list==null||list.get(0)==null){
			logger.debug("结束方法:queryTmpTest2ListCount"+",参数"+",tmpTest2:"
					+tmpTest2);

			return 0;
		}
		logger.debug("结束方法:queryTmpTest2ListCount"+",参数"+",tmpTest2:"
				+tmpTest2);

		return Integer.parseInt(list.get(0).toString());
	}
	
	/**
	 * A null filter gives null parameters and a non-null one an empty array; the HQL is the same
	 * either way.
	 */
	private SqlVo getSqlVoOfqueryTmpTest2List(TmpTest2 tmpTest2,
			String orderby){
		logger.debug("进入方法:getSqlVoOfqueryTmpTest2List"+",参数"+",tmpTest2:"
				+tmpTest2+",orderby:"+orderby);
		
		StringBuffer sb = new StringBuffer();
		sb.append("from TmpTest2 t where 1 = 1");
		
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		// Checked caller keys come first, and t.id last fixes the order among equal keys; e.g.
		// "t.id desc" gives " order by t.id desc, t.id".
		if(!StringUtils.isEmpty(orderby)){
			orderSb.append(checkOrderBy(orderby)+",");
		}
		orderSb.append(" t.id");
		if(tmpTest2==null){
			sb.append(orderSb.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTmpTest2List"+",参数"+",tmpTest2:"
					+tmpTest2+",orderby:"+orderby);
			
			return new SqlVo(sb.toString(),null);
		}else{
			
			List<Object> prmtrList = new ArrayList<Object>();
			sb.append(orderSb.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTmpTest2List"+",参数"+",tmpTest2:"
					+tmpTest2+",orderby:"+orderby);
			
			return new SqlVo(sb.toString(),prmtrList.toArray());
		}
	}

	@Override
	public TmpTest2 getTmpTest2ById(String id) {
		logger.debug("进入方法:getTmpTest2ById"+",参数"+",id:"+id);
		
		String hql = "from TmpTest2 t where t.id = ?";
		
		// Returns the first match, or null when there is none.
		List<TmpTest2> list = this.findHQLObject(hql, new Object[]{id});
		
		if(list==null||list.size()==0){
			logger.debug("结束方法:getTmpTest2ById"+",参数"+",id:"+id);

			return null;
		}

		logger.debug("结束方法:getTmpTest2ById"+",参数"+",id:"+id);
		
		return list.get(0);
	}
	
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete"+",参数"+",id:"+id);
		
		this.deleteById(TmpTest2.class, id);
		
		logger.debug("结束方法:delete"+",参数"+",id:"+id);

	}

	@Override
	public Page<TmpTest2> queryTmpTest2Page(TmpTest2 tmpTest2,
			String orderby, int offset, int pageSize,ISecurityUser user) {
		// Uses the same HQL as the list query; queryHqlPage receives offset and pageSize.
		SqlVo vo = this.getSqlVoOfqueryTmpTest2List(tmpTest2, orderby);
		
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

}
