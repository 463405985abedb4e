/*
 * Runs HQL queries over TmpTest records for list, page and count calls, plus lookup and delete by
 * id. The three query methods share one private builder that returns the query string with its
 * parameters, so they all use the same where clause. The count reuses that string with its order
 * clause cut off. A caller's sort text is kept only if it matches a strict column-list pattern,
 * and the default sort always follows it.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TmpTestDao;
import com.mitevex.pojo.TmpTest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tmpTestDao")
public class TmpTestDaoImpl<T> extends BaseDaoImpl<T> implements TmpTestDao {
	private Logger logger = Logger.getLogger(TmpTestDaoImpl.class);
	/**
	 * Matches comma-separated names made of letters, digits, underscores and dots, each optionally
	 * followed by asc or desc in any case, e.g. "t.b desc, t.id".
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"^\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*$");
	
	@Override
	public List<TmpTest> queryTmpTestList(TmpTest tmpTest,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTmpTestList,参数,tmpTest:"+tmpTest+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo sqlVo = this.getSqlVoOfqueryTmpTestList(tmpTest, orderby);
		List<TmpTest> list = this.findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		logger.debug("结束方法:queryTmpTestList,参数,tmpTest:"+tmpTest+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	@Override
	public int queryTmpTestListCount(TmpTest tmpTest) {
		logger.debug("进入方法:queryTmpTestListCount,参数,tmpTest:"+tmpTest);
		SqlVo sqlVo = this.getSqlVoOfqueryTmpTestList(tmpTest, null);
		// The regex drops everything from " order by " to the end, so "from TmpTest t where 1 = 1
		// order by  t.a desc,t.id" becomes "select count(t.id) from TmpTest t where 1 = 1".
		String hql = "select count(t.id) "+sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, sqlVo.getPrmtrs());
		// Gives 0 when the result list is null or its first value is null.
		if(list!=null && list.get(0)!=null){
			logger.debug("结束方法:queryTmpTestListCount,参数,tmpTest:"+tmpTest);
			return Integer.parseInt(list.get(0).toString());
		}
		logger.debug("结束方法:queryTmpTestListCount,参数,tmpTest:"+tmpTest);
		return 0;
	}
	
	private SqlVo getSqlVoOfqueryTmpTestList(TmpTest tmpTest, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTmpTestList,参数,tmpTest:"+tmpTest+",orderby:"+orderby);
		StringBuffer sql = new StringBuffer();
		sql.append("from TmpTest t where 1 = 1");
		
		StringBuffer order = new StringBuffer();
		order.append(" order by ");
		// A sort that is empty or fails the pattern is dropped without error, and a valid "t.b"
		// yields " order by t.b, t.a desc,t.id".
		if(!StringUtils.isEmpty(orderby) && ORDER_BY_PATTERN.matcher(orderby).matches()){
			order.append(orderby + ",");
		}
		order.append(" t.a desc,t.id");
		
		// A null example object yields a null parameter array rather than an empty one.
		if(tmpTest == null){
			sql.append(order.toString());
			logger.debug("结束方法:getSqlVoOfqueryTmpTestList,参数,tmpTest:"+tmpTest+",orderby:"+orderby);
			return new SqlVo(sql.toString(),null);
		}
		List<Object> prmtrList = new ArrayList<Object>();
		
		sql.append(order.toString());
		logger.debug("结束方法:getSqlVoOfqueryTmpTestList,参数,tmpTest:"+tmpTest+",orderby:"+orderby);
		return new SqlVo(sql.toString(), prmtrList.toArray());
	}

	@Override
	public TmpTest getTmpTestById(String id) {
		logger.debug("进入方法:getTmpTestById,参数,id:"+id);
		String hql = "from TmpTest t where t.id = ?";
		List<TmpTest> list = this.findHQLObject(hql,new Object[]{id});
		if(list!=null && list.size()!=0){
			logger.debug("结束方法:getTmpTestById,参数,id:"+id);
			return list.get(0);
		}
		logger.debug("结束方法:getTmpTestById,参数,id:"+id);
		return null;
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		this.deleteById(TmpTest.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TmpTest> queryTmpTestPage(TmpTest tmpTest,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		
		SqlVo sqlVo = this.getSqlVoOfqueryTmpTestList(tmpTest, orderby);
		
		return this.queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}

}
