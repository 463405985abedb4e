/*
 * Builds HQL over TryCustLoan and runs it through inherited BaseDaoImpl helpers for lists, counts,
 * pages, lookups and deletes. getSqlVoOfqueryTryCustLoanList is shared by the list, page and count
 * methods. It turns the probe's name/company, loan type and check status into where clauses with
 * positional parameters, then appends a newest-first ordering that the count strips off.
 * queryMyLoanPage has its own builder, which filters by customer, status and creation date range
 * and returns ten rows per page.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.dplatform.framework.util.StringUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCustLoanDao;
import com.mitevex.pojo.TryCustLoan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryCustLoanDao")
public class TryCustLoanDaoImpl<T> extends BaseDaoImpl<T> implements TryCustLoanDao {

	private Logger logger = Logger.getLogger(TryCustLoanDaoImpl.class);

	/**
	 * Accepts one or more comma-separated property paths, each starting with a letter or
	 * underscore and made of word characters and dots, optionally followed by asc or desc in any
	 * case. For example "loanType asc, t.name" matches, while anything with quotes, parentheses or
	 * semicolons does not.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"^\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*$");

	/**
	 * Only a list that passes this check is concatenated into the HQL; a rejected one is logged
	 * and dropped, and the query still runs with its default ordering.
	 */
	private boolean isOrderByList(String orderby) {
		if (ORDER_BY_PATTERN.matcher(orderby).matches()) {
			return true;
		}
		logger.warn("忽略无效的排序参数");
		return false;
	}

	@Override
	public List<TryCustLoan> queryTryCustLoanList(TryCustLoan tryCustLoan,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo vo = this.getSqlVoOfqueryTryCustLoanList(tryCustLoan, orderby);
		List<TryCustLoan> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	@Override
	public int queryTryCustLoanListCount(TryCustLoan tryCustLoan) {
		logger.debug("进入方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan);
		// Passing null keeps the caller's sort out of the count, and the default date and id
		// ordering is cut off.
		SqlVo vo = this.getSqlVoOfqueryTryCustLoanList(tryCustLoan, null);
		// Count and list share one where clause and parameter array, so totals match the listed
		// rows. For example "from TryCustLoan t where 1 = 1 and loanType = ? order by ..." becomes
		// "select count(t.id) from TryCustLoan t where 1 = 1 and loanType = ?". Filter values are
		// bound as parameters, so " order by " can only come from the appended ordering.
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		if(list==null || list.get(0) == null){
			logger.debug("结束方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan);
			return 0;
		} else {
			logger.debug("结束方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan);
			return Integer.parseInt(list.get(0).toString());
		}
	}

	private SqlVo getSqlVoOfqueryTryCustLoanList(TryCustLoan tryCustLoan,
			String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryCustLoan t where 1 = 1");
		List<Object> prmtrList = new ArrayList<Object>();
		String queryNameAndCompany = tryCustLoan == null ? null : tryCustLoan.getQueryNameAndCompany();
		if(!StringUtils.isEmpty(queryNameAndCompany)){
			sb.append(" and (name like ?");
			sb.append(" or companyName like ?)");
			// The same pattern is bound twice because the clause has two placeholders, and
			// parameters are added in the order of the ? marks they fill; "abc" gives "%abc%" for
			// name and again for companyName.
			prmtrList.add("%"+queryNameAndCompany+"%");
			prmtrList.add("%"+queryNameAndCompany+"%");
		}
		String queryLoanType = tryCustLoan == null ? null : tryCustLoan.getQueryLoanType();
		if(!StringUtils.isEmpty(queryLoanType)){
			sb.append(" and loanType = ?");
			prmtrList.add(queryLoanType);
		}
		String queryCheckStatus = tryCustLoan == null ? null : tryCustLoan.getQueryCheckStatus();
		if(!StringUtils.isEmpty(queryCheckStatus)){
			sb.append(" and checkStatus = ?");
			prmtrList.add(queryCheckStatus);
		}
		StringBuffer orderSb = new StringBuffer();
		// Newest records come first by date, then time, and a validated caller sort only orders
		// ties within those; t.id last keeps the order stable for paging. Example: orderby
		// "loanType asc" gives " order by t.createDate DESC,t.createTime DESC,loanType asc, t.id".
		orderSb.append(" order by t.createDate DESC,t.createTime DESC,");
		if(!StringUtils.isEmpty(orderby) && isOrderByList(orderby)){
			orderSb.append(orderby+",");
		}
		orderSb.append(" t.id");
		// 不带参数,展示尝试贷款
		if(tryCustLoan == null){
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby);
			// With no probe, no placeholders were added, so the parameter array is null rather
			// than empty.
			return new SqlVo(sb.toString(), null);
		}
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryCustLoan getTryCustLoanById(String id) {
		logger.debug("进入方法:getTryCustLoanById,参数,id:"+id);
		String hql = "from TryCustLoan t where t.id = ?";
		List<TryCustLoan> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getTryCustLoanById,参数,id:"+id);
			return null;
		}
		logger.debug("结束方法:getTryCustLoanById,参数,id:"+id);
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		this.deleteById(TryCustLoan.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryCustLoan> queryTryCustLoanPage(TryCustLoan tryCustLoan,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		SqlVo vo = this.getSqlVoOfqueryTryCustLoanList(tryCustLoan, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public List<TryCustLoan> queryTryCustLoanListByCustId(String id) {
		logger.debug("进入方法:queryTryCustLoanListByCustId,参数,id:"+id);
		String hql = "from TryCustLoan t where t.custId = ?";
		// 获取客户对应的借款
		List<TryCustLoan> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:queryTryCustLoanListByCustId,参数,id:"+id);
			// No matching rows return null rather than an empty list, so callers must check for
			// null.
			return null;
		}
		logger.debug("结束方法:queryTryCustLoanListByCustId,参数,id:"+id);
		return list;
	}
	
	/**
	 * 我的借款
	 * @param custId
	 * @param checkStatus
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	private SqlVo getSqlVoOfQueryMyLoanList(String custId,String checkStatus,String beginDate,String endDate){
		logger.debug("进入方法:getSqlVoOfQueryMyLoanList,参数,custId:"+custId);
		String hql = "from TryCustLoan t where 1 = 1 ";
		StringBuffer sb = new StringBuffer();
		sb.append(hql);
		List<Object> prmtrList = new ArrayList<Object>();
		if(!StringUtil.isEmpty(custId)){
			sb.append(" and t.custId = ?");
			prmtrList.add(custId);
		}
		if(!StringUtils.isEmpty(checkStatus)){// 审核状态
			sb.append(" and t.checkStatus = ?");
			prmtrList.add(checkStatus);
		}
		// Both date bounds are inclusive and are bound as the strings given; each parameter is
		// added right after its placeholder, which keeps the array in ? order.
		if(!StringUtils.isEmpty(beginDate)){ 
			sb.append(" and t.createDate >= ?");
			prmtrList.add(beginDate);
		}
		if(!StringUtils.isEmpty(endDate)){
			sb.append(" and t.createDate <= ?");
			prmtrList.add(endDate);
		}
		sb.append(" ORDER BY t.createDate DESC,t.createTime DESC");
		logger.info("sql语句"+sb.toString());
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public Page<TryCustLoan> queryMyLoanPage(String custId,String checkStatus,int pageNumber,String beginDate,String endDate) {
		// 获取对应的sql语句
		SqlVo vo = this.getSqlVoOfQueryMyLoanList(custId, checkStatus,beginDate,endDate);
		int pageSize = 10;
		// pageNumber counts from 1 at ten rows per page: page 1 starts at offset 0, page 3 at
		// offset 20.
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), (pageNumber - 1) * pageSize, pageSize);
	}

}
