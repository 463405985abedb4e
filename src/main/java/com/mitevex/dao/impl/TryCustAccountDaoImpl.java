/*
 * Reads customer account records by id, by customer id, or as a sorted list, count or page, and
 * deletes them by id. No filter is taken from the account object, so the list, count and page
 * cover every account row, and getSqlVoOfqueryTryCustAccountList only adds the sort. The count
 * method reuses that HQL with the sort clause cut off and wraps it in count(t.id).
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCustAccountDao;
import com.mitevex.pojo.TryCustAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryCustAccountDao")
public class TryCustAccountDaoImpl<T> extends BaseDaoImpl<T> implements
		TryCustAccountDao {

	private Logger logger= Logger.getLogger(TryCustAccountDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed sort text only when all of it matches the pattern, e.g. "t.custId desc";
	 * anything else throws IllegalArgumentException from the calling query method.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	/**
	 * 获取账户信息
	 * @param tryCustAccount
	 * @param orderby
	 * @param offset 分页起始记录
	 * @param pageSize 分页每页大小
	 * @return
	 */
	@Override
	public List<TryCustAccount> queryTryCustAccountList(
			TryCustAccount tryCustAccount, String orderby, int offset, int pageSize) {

		logger.debug("进入方法:queryTryCustAccountList,参数,tryCustAccount:"+tryCustAccount+",orderby:"+orderby+",offset:"+offset+",pageSize:" + pageSize);
		
		// 拼接sql语句并返回参数值
		SqlVo vo = this.getSqlVoOfqueryTryCustAccountList(tryCustAccount,orderby);
		List<TryCustAccount> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		
		logger.debug("结束方法:queryTryCustAccountList,参数,tryCustAccount:"+tryCustAccount+",orderby:"+orderby+",offset:"+offset+",pageSize:" + pageSize);
		
		return list;
	}

	@Override
	public int queryTryCustAccountListCount(TryCustAccount tryCustAccount) {

		logger.debug("进入方法:queryTryCustAccountListCount,参数,tryCustAccount:"+tryCustAccount);
		
		SqlVo vo = this.getSqlVoOfqueryTryCustAccountList(tryCustAccount,null);
		// Everything from the first " order by " to the end is removed, which is the whole sort
		// clause since it is appended last; orderby is null, so no sort check runs.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		// A null list or a null first value gives 0; a count above Integer.MAX_VALUE would make
		// parseInt throw NumberFormatException.
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryCustAccountListCount,参数,tryCustAccount:"+tryCustAccount+"");
			return 0;
		}

		logger.debug("结束方法:queryTryCustAccountListCount,参数,tryCustAccount:"+tryCustAccount+"");
		return Integer.parseInt(list.get(0).toString());
	}

	private SqlVo getSqlVoOfqueryTryCustAccountList(TryCustAccount tryCustAccount,String orderby) {

		logger.debug("进入方法:getSqlVoOfqueryTryCustAccountList,参数,tryCustAccount:"+tryCustAccount+",orderby:"+orderby);
		
		StringBuffer sb = new StringBuffer();
		sb.append("from TryCustAccount t where 1 = 1");
		
		// 排序
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if (!StringUtils.isEmpty(orderby)) {
			// The trailing comma puts t.id after the caller's keys, so "t.custId desc" gives "
			// order by t.custId desc, t.id"; with no caller sort the order is by id alone,
			// ascending by HQL default.
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		// 最后按id排序
		orderSb.append(" t.id");


		// 如果传过来的对象是空的，则直接拼接排序
		if (tryCustAccount == null) {
			// A null account object gets null parameters, while a non-null one gets an empty
			// array; the HQL is the same in both cases.
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustAccountList,参数,tryCustAccount:"+tryCustAccount+",orderby:"+orderby+"");
			return new SqlVo(sb.toString(), null);
		}

		// 不为空传递参数
		List<Object> prmtrList = new ArrayList<Object>();
		
		// 拼接排序
		sb.append(orderSb.toString());

		logger.debug("结束方法:getSqlVoOfqueryTryCustAccountList,参数,tryCustAccount:"+tryCustAccount+",orderby:"+orderby+"");
		
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryCustAccount getTryCustAccountById(String id) {

		logger.debug("进入方法:getTryCustAccountById,参数,id:"+id);
		
		String hql = "from TryCustAccount t where t.id = ?";
		List<TryCustAccount> list = this.findHQLObject(hql, new Object[]{id});
		if(list==null || list.size() == 0){
			logger.debug("结束方法:getTryCustAccountById,参数,id:"+id+"");
			return null;
		}
		
		logger.debug("结束方法:getTryCustAccountById,参数,id:"+id+"");
		return list.get(0);
	}
	
	@Override
	public TryCustAccount getTryCustAccountByCustId(String custId) {

		logger.debug("进入方法:getTryCustAccountById,参数,id:"+custId);
		
		String hql = "from TryCustAccount t where t.custId = ?";
		// Returns the first account with this customer id, or null for a null or empty result; the
		// query has no order by.
		List<TryCustAccount> list = this.findHQLObject(hql, new Object[]{custId});
		if(list==null || list.size() == 0){
			logger.debug("结束方法:getTryCustAccountById,参数,id:"+custId+"");
			return null;
		}
		
		logger.debug("结束方法:getTryCustAccountById,参数,id:"+custId+"");
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		
		logger.debug("进入方法:delete,参数,id:"+id);
		
		this.deleteById(TryCustAccount.class, id);
		
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryCustAccount> queryTryCustAccountPage(
			TryCustAccount tryCustAccount, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		
		SqlVo vo = this.getSqlVoOfqueryTryCustAccountList(tryCustAccount, orderby);
		// Uses the same sort-only HQL as the list method, with offset and page size handed to
		// queryHqlPage.
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

}
