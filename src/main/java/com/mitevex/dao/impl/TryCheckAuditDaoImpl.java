/*
 * Reads loan records that are in either the pass or the fail check status, narrowed by optional
 * name/company and loan type filters, and deletes them by id. The list, count and page queries all
 * take their HQL and bind values from getSqlVoOfqueryTryCustLoanList, so the three cover the same
 * rows. List and page calls pass offset and page size to inherited paging helpers, and the count
 * call reuses the same clause with its sort cut off.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCheckAuditDao;
import com.mitevex.pojo.TryCustLoan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("TryCheckAuditDao")
public class TryCheckAuditDaoImpl<T> extends BaseDaoImpl<T> implements
		TryCheckAuditDao {
 
	private Logger logger= Logger.getLogger(TryCheckAuditDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed sort text only when all of it matches the pattern, e.g. "t.name desc,
	 * t.id"; text with quotes, semicolons or brackets throws IllegalArgumentException out of the
	 * calling query method.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	/**
	 * 查询资料落地列表
	 * @param tryCustLoan
	 * @param orderby
	 * @param offset 分页起始记录
	 * @param pageSize 分页每页大小
	 * @return
	 */
	@Override
	public List<TryCustLoan> queryTryCustLoanList(
			TryCustLoan tryCustLoan,String orderby, int offset, int pageSize) {

		logger.debug("进入方法:queryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:" + pageSize);
		
		// 拼接sql语句并返回参数值
		SqlVo vo = this.getSqlVoOfqueryTryCustLoanList(tryCustLoan,orderby);
		List<TryCustLoan> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		
		logger.debug("结束方法:queryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+",offset:"+offset+",pageSize:" + pageSize);
		
		return list;
	}

	@Override
	public int queryTryCustLoanListCount(TryCustLoan tryCustLoan) {

		logger.debug("进入方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan);
		
		SqlVo vo = this.getSqlVoOfqueryTryCustLoanList(tryCustLoan,null);
		// replaceFirst drops everything from the first " order by " to the end, which is the whole
		// sort clause because it is appended last; orderby is null here, so no caller sort is
		// checked.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		// A null list or a null first value gives 0; a count above Integer.MAX_VALUE would make
		// parseInt throw NumberFormatException.
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan+"");
			return 0;
		}

		logger.debug("结束方法:queryTryCustLoanListCount,参数,tryCustLoan:"+tryCustLoan+"");
		return Integer.parseInt(list.get(0).toString());
	}

	/**
	 * 
	 * 方法摘要 获取为查询资料信息语句
	 * @param tryCustLoan
	 * @param orderby
	 * @return
	 */
	private SqlVo getSqlVoOfqueryTryCustLoanList(TryCustLoan tryCustLoan,String orderby) {

		logger.debug("进入方法:getSqlVoOfqueryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby);
		
		StringBuffer sb = new StringBuffer();
		// The two check statuses are written into the text from DictValue constants rather than
		// bound as parameters.
		sb.append("from TryCustLoan t where 1 = 1 and (checkStatus = "+DictValue.LOAN_CHECK_STATUS_PASS+" or checkStatus = "+DictValue.LOAN_CHECK_STATUS_FAIL+")");
		
		// 查询参数
		List<Object> prmtrList = new ArrayList<Object>();
		
		// 查询条件
		// 客户姓名或者公司名称
		String queryNameAndCompany = tryCustLoan == null ? null : tryCustLoan.getQueryNameAndCompany();
		if(!StringUtils.isEmpty(queryNameAndCompany)){
			// Placeholders and prmtrList values must stay in the same order; here one value is
			// bound twice, so "Li" becomes "%Li%" for both name and companyName.
			sb.append(" and (name like ? or companyName like ?)");
			prmtrList.add("%"+queryNameAndCompany+"%");
			prmtrList.add("%"+queryNameAndCompany+"%");
		}
		
		// 业务类型
		String queryLoanType = tryCustLoan == null ? null : tryCustLoan.getQueryLoanType();
		if(!StringUtils.isEmpty(queryLoanType)){
			sb.append(" and loanType = ?");
			prmtrList.add(queryLoanType);
		}
		
		// 排序
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if (!StringUtils.isEmpty(orderby)) {
			// The trailing comma joins the caller's keys to the fixed newest-first keys:
			// "t.loanType asc" gives " order by t.loanType asc, t.createDate DESC,t.createTime
			// DESC".
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		// 加上创建日期创建时间
		orderSb.append(" t.createDate DESC,t.createTime DESC");

		// 如果传过来的对象是空的，则直接拼接排序
		if (tryCustLoan == null) {
			// With no filter object no filter was added, so the parameters go out as null rather
			// than an empty array.
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+"");
			return new SqlVo(sb.toString(), null);
		}

		// 拼接排序
		sb.append(orderSb.toString());

		logger.debug("结束方法:getSqlVoOfqueryTryCustLoanList,参数,tryCustLoan:"+tryCustLoan+",orderby:"+orderby+"");
		
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryCustLoan getTryCustLoanById(String id) {

		logger.debug("进入方法:getTryCustLoanById,参数,id:"+id);
		
		String hql = "from TryCustLoan t where t.id = ?";
		List<TryCustLoan> list = this.findHQLObject(hql, new Object[]{id});
		if(list==null || list.size() == 0){
			logger.debug("结束方法:getTryCustLoanById,参数,id:"+id+"");
			return null;
		}
		
		logger.debug("结束方法:getTryCustLoanById,参数,id:"+id+"");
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
}
