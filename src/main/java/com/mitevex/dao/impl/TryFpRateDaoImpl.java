package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryFpRateDao;
import com.mitevex.pojo.TryFpRate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 
 * 类描述： |功能描述：陪母单项利率数据库访问实现
 *
 */
@Component("tryFpRateDao")
public class TryFpRateDaoImpl<T> extends BaseDaoImpl<T> implements TryFpRateDao {

	private Logger logger = Logger.getLogger(TryFpRateDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFpRateList
	 * </p>
	 * <p>
	 * Description: 分页查询陪母单项利率列表
	 * </p>
	 * 
	 * @param tryFpRate
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#queryTryFpRateList(com.mitevex.pojo.TryFpRate,
	 *      java.lang.String, int, int)
	 */
	@Override
	public List<TryFpRate> queryTryFpRateList(
			TryFpRate tryFpRate, String orderby,
			int offset, int pageSize) {
		
		logger.debug("进入方法:queryTryFpRateList,参数,tryFpRate:"
				+ tryFpRate + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		
		SqlVo sqlVo = getSqlVoOfqueryTryFpRateList(tryFpRate, orderby);
		
		List<TryFpRate> tryFpRateList = findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		
		logger.debug("结束方法:queryTryFpRateList,参数,tryFpRate:"
				+ tryFpRate + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		
		return tryFpRateList;
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFpRateListCount
	 * </p>
	 * <p>
	 * Description: 查询陪母单项利率列表的个数
	 * </p>
	 * 
	 * @param tryFpRate
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#queryTryFpRateListCount(com.mitevex.pojo.TryFpRate)
	 */
	@Override
	public int queryTryFpRateListCount(
			TryFpRate tryFpRate) {
		
		logger.debug("进入方法:queryTryFpRateListCount,参数,tryFpRate:"
				+ tryFpRate);
		
		SqlVo sqlVo = getSqlVoOfqueryTryFpRateList(tryFpRate, null);
		
		String sql = "select count(t.id) " + sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> tryFpRateListCount = findHQLObject(sql, sqlVo.getPrmtrs());
		
		if (tryFpRateListCount == null || tryFpRateListCount.get(0) == null) {
			
			logger.debug("结束方法:queryTryFpRateListCount,参数,tryFpRate:"
					+ tryFpRate);
			return 0;
		}else {
			
			logger.debug("结束方法:queryTryFpRateListCount,参数,tryFpRate:"
					+ tryFpRate);
			return Integer.parseInt(tryFpRateListCount.get(0).toString());
		}
	}

	/**
	 * <p>
	 * Title: getSqlVoOfqueryTryFpRateList
	 * </p>
	 * <p>
	 * Description: 获取陪母单项利率列表hql
	 * </p>
	 * 
	 * @param tryFpRate
	 * @param orderby
	 * @return sqlvo
	 */
	private SqlVo getSqlVoOfqueryTryFpRateList(
			TryFpRate tryFpRate, String orderby){
		
		logger.debug("进入方法:getSqlVoOfqueryTryFpRateList,参数,tryFpRate:"
				+ tryFpRate + ",orderby:" + orderby);
		
		StringBuffer tryFpRateHql = new StringBuffer();
		List<Object> prmtrList = new ArrayList<Object>();
		
		// 查询条件
		tryFpRateHql.append("from TryFpRate t where 1 = 1");
		
		if (tryFpRate != null) {
			BigDecimal rate = tryFpRate.getRate();
			if(rate!=null){
				rate = rate.divide(new BigDecimal("100"));
				logger.info(rate);
				tryFpRateHql.append(" and rate like '%" + rate + "%'");
			}
			
			String days = tryFpRate.getDays();
			if (!StringUtils.isEmpty(days)) {
				
				tryFpRateHql.append(" and days like ?");
				prmtrList.add(days + "%");
			}
		}
		
		// 排序条件
		StringBuffer orderToParam = new StringBuffer();
		orderToParam.append(" order by t.principal,");
		
		if (!StringUtils.isEmpty(orderby)) {
			orderToParam.append(checkOrderBy(orderby) + ",");
		}
		orderToParam.append(" t.id");
		
		
		if (tryFpRate == null) {
			
			tryFpRateHql.append(orderToParam.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTryFpRateList,参数,tryFpRate:"
					+ tryFpRate + ",orderby:" + orderby);
			return new SqlVo(tryFpRateHql.toString(), null);
		}
		else {
			tryFpRateHql.append(orderToParam.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTryFpRateList,参数,tryFpRate:"
					+ tryFpRate + ",orderby:" + orderby);
			return new SqlVo(tryFpRateHql.toString(),	prmtrList.toArray());
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: getTryFpRateById
	 * </p>
	 * <p>
	 * Description: 陪母单项利率的详情
	 * </p>
	 * 
	 * @param id
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#getTryFpRateById(java.lang.String)
	 */
	@Override
	public TryFpRate getTryFpRateById(String id) {
		
		logger.debug("进入方法:getTryFpRateById,参数,id:" + id);
		
		String hql = "from TryFpRate t where t.id = ?";
		
		List<TryFpRate> list = this.findHQLObject(hql, new Object[]{id});
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:getTryFpRateById,参数,id:" + id);
			
			return null;
		}
		else {
			
			logger.debug("结束方法:getTryFpRateById,参数,id:" + id);
			
			return list.get(0);
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: delete
	 * </p>
	 * <p>
	 * Description: 删除某个陪母单项利率
	 * </p>
	 * 
	 * @param id
	 * @see com.mitevex.dao.TryFpRateDao#delete(java.lang.String)
	 */
	@Override
	public void delete(String id) {
			
		logger.debug("进入方法:delete,参数,id:" + id);
		
		deleteById(TryFpRate.class, id);
		
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFpRatePage
	 * </p>
	 * <p>
	 * Description: 分页查询陪母单项利率
	 * </p>
	 * 
	 * @param tryFpRate
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @param user
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#queryTryFpRatePage(com.mitevex.pojo.TryFpRate,
	 *      java.lang.String, int, int,
	 *      com.dplatform.framework.security.model.ISecurityUser)
	 */
	@Override
	public Page<TryFpRate> queryTryFpRatePage(
			TryFpRate tryFpRate, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		
		SqlVo sqlVo = getSqlVoOfqueryTryFpRateList(tryFpRate, orderby);
		return queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFpRateList
	 * </p>
	 * <p>
	 * Description: 查询列表
	 * </p>
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#queryTryFpRateList()
	 */
	@Override
	public List<TryFpRate> queryTryFpRateList() {
		
		logger.debug("进入方法:queryTryFpRateList,无参数");
		
		String hql = "select t from TryFpRate t order by t.principal";
		
		List<TryFpRate> list = this.findHQLObject(hql);
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:queryTryFpRateList,无参数");
			
			return null;
		}
		else {
			
			logger.debug("结束方法:queryTryFpRateList,无参数");
			
			return list;
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: deleteAll
	 * </p>
	 * <p>
	 * Description: 删除传入的记录
	 * </p>
	 * @param tryFpRate
	 * @see com.mitevex.dao.TryFpRateDao#deleteAll(com.mitevex.pojo.TryFpRate)
	 */
	@Override
	public void deleteAll(TryFpRate tryFpRate) {
		
		logger.debug("进入方法:deleteAll,无参数");
		
		this.delete(tryFpRate);
		
		logger.debug("结束方法:deleteAll,无参数");
		
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFpRateListForShow
	 * </p>
	 * <p>
	 * Description: 页面显示的资金利率
	 * </p>
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#queryTryFpRateListForShow()
	 */
	@Override
	public List<TryFpRate> queryTryFpRateListForShow() {
		
		logger.debug("进入方法:queryTryFpRateList,无参数");
		
		String hql = "select t from TryFpRate t where t.days in" +
				" (SELECT tf.days FROM TryFpRate tf WHERE tf.days%30=0 OR tf.days = '1.0' OR tf.days = '1825.0') order by t.principal";
		
		List<TryFpRate> list = this.findHQLObject(hql);
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:queryTryFpRateList,无参数");
			
			return null;
		}
		else {
			
			logger.debug("结束方法:queryTryFpRateList,无参数");
			
			return list;
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: getMaxRate
	 * </p>
	 * <p>
	 * Description: 获取单项资金利率最大值
	 * </p>
	 * @return
	 * @see com.mitevex.dao.TryFpRateDao#getMaxRate()
	 */
	@Override
	public BigDecimal getMaxRate() {
		
		logger.debug("进入方法:getMaxRate,无参数");
		
		BigDecimal maxBd = new BigDecimal("0");
		
		String hql = "select max(t.rate) from TryFpRate t";
		
		logger.info("hql"+hql);
		
		List<Object> list = this.findHQLObject(hql);
		
		// max() yields a null row when the table is empty
		if (list == null || list.size() == 0 || list.get(0) == null) {
			
			logger.debug("结束方法:getMaxRate,无参数");
			
			return maxBd;
		}
		else {
			
			logger.debug("结束方法:getMaxRate,无参数");
			
			maxBd = new BigDecimal(list.get(0).toString());
			
			return maxBd;
		}
		
	}

}
