/*
 * Reads check records with optional filters on check type, check status and the customer login of
 * the linked business id, fetches one record by id or the newest one for a business id and check
 * type, and deletes by id. getSqlVoOfqueryTryCheckListList builds the HQL and its ordered bind
 * values for the list, count and page methods alike. The count method wraps that HQL in
 * count(t.id) after cutting off the sort clause, so counts match the listed rows.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCheckListDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.pojo.TryCheckList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("tryCheckListDao")
public class TryCheckListDaoImpl<T> extends BaseDaoImpl<T> implements
		TryCheckListDao {

	private Logger logger= Logger.getLogger(TryCheckListDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed sort text only if the whole of it matches the pattern; "t.checkType asc"
	 * passes, while text with quotes, semicolons or brackets throws IllegalArgumentException out
	 * of the query method.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	
	/**
	 * 获取工单信息
	 * @param tryCheckList
	 * @param orderby
	 * @param offset 分页起始记录
	 * @param pageSize 分页每页大小
	 * @return
	 */
	@Override
	public List<TryCheckList> queryTryCheckListList(
			TryCheckList tryCheckList, String orderby, int offset, int pageSize) {

		logger.debug("进入方法:queryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+",offset:"+offset+",pageSize:" + pageSize);
		
		// 拼接sql语句并返回参数值
		SqlVo vo = this.getSqlVoOfqueryTryCheckListList(tryCheckList,orderby);
		List<TryCheckList> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		
		logger.debug("结束方法:queryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+",offset:"+offset+",pageSize:" + pageSize);
		
		return list;
	}

	@Override
	public int queryTryCheckListListCount(TryCheckList tryCheckList) {

		logger.debug("进入方法:queryTryCheckListListCount,参数,tryCheckList:"+tryCheckList);
		
		SqlVo vo = this.getSqlVoOfqueryTryCheckListList(tryCheckList,null);
		// Everything from the first " order by " onward is cut, which is exactly the appended sort
		// clause, since no filter text contains that phrase; a null orderby skips the sort check.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		// Returns 0 for a null list or a null first value; a count past Integer.MAX_VALUE would
		// make parseInt throw NumberFormatException.
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryCheckListListCount,参数,tryCheckList:"+tryCheckList+"");
			return 0;
		}

		logger.debug("结束方法:queryTryCheckListListCount,参数,tryCheckList:"+tryCheckList+"");
		return Integer.parseInt(list.get(0).toString());
	}

	/**
	 * 拼接查询语句
	 * @param tryCheckList
	 * @param orderby
	 * @return
	 */
	private SqlVo getSqlVoOfqueryTryCheckListList(TryCheckList tryCheckList,String orderby) {

		logger.debug("进入方法:getSqlVoOfqueryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby);
		
		StringBuffer sb = new StringBuffer();
		StringBuffer orderSb = new StringBuffer();
		
		// 查询主语句
		sb.append("from TryCheckList t where 1 = 1");
		
		//排序
		orderSb.append(" order by ");
		if (!StringUtils.isEmpty(orderby)) {
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append(" t.createDate DESC,t.createTime DESC ");
		
		// 如果传过来的对象是空的，则直接拼接排序
		if (tryCheckList == null) {
			// A null filter object returns right after the sort is added, so none of the filters
			// below run and the parameters are null.
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+"");
			return new SqlVo(sb.toString(), null);
		}

		// 不为空传递参数
		List<Object> prmtrList = new ArrayList<Object>();
		
		// 查询条件
		// 审核类型
		String queryCheckType = tryCheckList.getQueryCheckType();
		// The 1 = 1 in the base clause lets every filter start with " and" whichever filters are
		// present; each placeholder's value is added to prmtrList in the same order.
		if(!StringUtils.isEmpty(queryCheckType)){
			sb.append(" and checkType = ?");
			prmtrList.add(queryCheckType);
		}

		// 审核状态
		String queryCheckStatus = tryCheckList.getQueryCheckStatus();
		if(!StringUtils.isEmpty(queryCheckStatus)){
			sb.append(" and checkStatus = ?");
			prmtrList.add(queryCheckStatus);
		}
		
		// 客户登录帐号
		String queryLoginId = tryCheckList.getQueryLoginId();
		if(!StringUtils.isEmpty(queryLoginId)){
			// The login filter matches through business ids: "ab" binds "%ab%", keeping check
			// records whose busId is the id of any TryCustInfo whose loginId contains "ab".
			sb.append(" and busId in (select c.id from TryCustInfo c where c.loginId like ?)");
			prmtrList.add("%"+queryLoginId+"%");
		}
		
		// 拼接排序
		sb.append(orderSb.toString());

		// Logs the finished HQL at info level; bound values appear only as placeholders.
		logger.info("sql"+sb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCheckListList,参数,tryCheckList:"+tryCheckList+",orderby:"+orderby+"");
		
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryCheckList getTryCheckListById(String id) {

		logger.debug("进入方法:getTryCheckListById,参数,id:"+id);
		
		String hql = "from TryCheckList t where t.id = ?";
		List<TryCheckList> list = this.findHQLObject(hql, new Object[]{id});
		if(list==null || list.size() == 0){
			logger.debug("结束方法:getTryCheckListById,参数,id:"+id+"");
			return null;
		}
		
		logger.debug("结束方法:getTryCheckListById,参数,id:"+id+"");
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		
		logger.debug("进入方法:delete,参数,id:"+id);
		
		this.deleteById(TryCheckList.class, id);
		
		logger.debug("结束方法:delete,参数,id:"+id);
	}

	@Override
	public Page<TryCheckList> queryTryCheckListPage(TryCheckList tryCheckList,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		
		SqlVo vo = this.getSqlVoOfqueryTryCheckListList(tryCheckList, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public  TryCheckList getTryCheckListByBusId(String id, String loanCheckStatus,String checkListType) {

		logger.debug("进入方法:getTryCheckListByBusId,参数,id:"+id);
		
		// Sorted newest first by createDate then createTime, so the first row returned is the
		// latest check of that type for the business id; only id and checkListType are bound.
		String hql = "from TryCheckList t where t.busId = ? and checkType = ? order by t.createDate DESC,t.createTime DESC";
		List<TryCheckList> list = this.findHQLObject(hql, new Object[]{id, checkListType});
		if(list==null || list.size() == 0){
			logger.debug("结束方法:getTryCheckListByBusId,参数,id:"+id+"");
			return null;
		}
		
		logger.debug("结束方法:getTryCheckListByBusId,参数,id:"+id+"");
		return list.get(0);
	}

}
