/*
 * Provides Spring-registered data access for TryCustTypeGoodsType records on top of the HQL
 * helpers inherited from BaseDaoImpl. The list, page and count queries all get their HQL from one
 * private builder, which fixes the from clause and appends an order by that always ends in t.id.
 * The count query reuses that builder and strips the order by off again. The lookups by id and by
 * the goodsType/custType pair return the first matching row or null, and the delete methods remove
 * one row by id or the whole table.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCustTypeGoodsTypeDao;
import com.mitevex.pojo.TryCustTypeGoodsType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 
 * 
 * 类描述： |功能描述：TryCustTypeGoodsType数据库访问实现
 *
 */
@Component("tryCustTypeGoodsTypeDao")
public class TryCustTypeGoodsTypeDaoImpl<T> extends BaseDaoImpl<T> implements TryCustTypeGoodsTypeDao {

	private Logger logger = Logger.getLogger(TryCustTypeGoodsTypeDaoImpl.class);

	/**
	 * Accepts one or more comma-separated names, each starting with a letter or underscore and
	 * then letters, digits, underscores or dots, each optionally followed by asc or desc in any
	 * case; for example "t.name DESC, t.code" matches, while anything with quotes, parentheses,
	 * semicolons or other words does not.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the caller's sort text and uses matches(), so the whole string must fit the pattern
	 * before it is pasted into HQL; the exception message carries the untrimmed input, and callers
	 * only reach this after StringUtils.isEmpty has ruled the value out as empty.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryCustTypeGoodsTypeList
	 * </p>
	 * <p>
	 * Description: 分页查询TryCustTypeGoodsType列表
	 * </p>
	 * 
	 * @param tryCustTypeGoodsType
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#queryTryCustTypeGoodsTypeList(com.mitevex.pojo.TryCustTypeGoodsType,
	 *      java.lang.String, int, int)
	 */
	@Override
	public List<TryCustTypeGoodsType> queryTryCustTypeGoodsTypeList(
			TryCustTypeGoodsType tryCustTypeGoodsType, String orderby,
			int offset, int pageSize) {
		
		logger.debug("进入方法:queryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"
				+ tryCustTypeGoodsType + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		
		// The list query and the page query share this builder, so both see the same where clause
		// and sort order.
		SqlVo sqlVo = getSqlVoOfqueryTryCustTypeGoodsTypeList(tryCustTypeGoodsType, orderby);
		
		List<TryCustTypeGoodsType> tryCustTypeGoodsTypeList = findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		
		logger.debug("结束方法:queryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"
				+ tryCustTypeGoodsType + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		
		return tryCustTypeGoodsTypeList;
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryCustTypeGoodsTypeListCount
	 * </p>
	 * <p>
	 * Description: 查询TryCustTypeGoodsType列表的个数
	 * </p>
	 * 
	 * @param tryCustTypeGoodsType
	 * @return
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#queryTryCustTypeGoodsTypeListCount(com.mitevex.pojo.TryCustTypeGoodsType)
	 */
	@Override
	public int queryTryCustTypeGoodsTypeListCount(
			TryCustTypeGoodsType tryCustTypeGoodsType) {
		
		logger.debug("进入方法:queryTryCustTypeGoodsTypeListCount,参数,tryCustTypeGoodsType:"
				+ tryCustTypeGoodsType);
		
		SqlVo sqlVo = getSqlVoOfqueryTryCustTypeGoodsTypeList(tryCustTypeGoodsType, null);
		
		// The builder is called with a null orderby, giving "... where 1 = 1 order by  t.id";
		// replaceFirst cuts from the first " order by " to the end, leaving "select count(t.id)
		// from TryCustTypeGoodsType t where 1 = 1".
		String sql = "select count(t.id) " + sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> tryCustTypeGoodsTypeListCount = findHQLObject(sql, sqlVo.getPrmtrs());
		
		if (tryCustTypeGoodsTypeListCount == null || tryCustTypeGoodsTypeListCount.get(0) == null) {
			
			logger.debug("结束方法:queryTryCustTypeGoodsTypeListCount,参数,tryCustTypeGoodsType:"
					+ tryCustTypeGoodsType);
			return 0;
		}else {
			
			logger.debug("结束方法:queryTryCustTypeGoodsTypeListCount,参数,tryCustTypeGoodsType:"
					+ tryCustTypeGoodsType);
			// Going through toString lets the count be parsed whatever numeric type the query
			// returns.
			return Integer.parseInt(tryCustTypeGoodsTypeListCount.get(0).toString());
		}
	}

	/**
	 * <p>
	 * Title: getSqlVoOfqueryTryCustTypeGoodsTypeList
	 * </p>
	 * <p>
	 * Description: 获取TryCustTypeGoodsType列表hql
	 * </p>
	 * 
	 * @param tryCustTypeGoodsType
	 * @param orderby
	 * @return sqlvo
	 */
	private SqlVo getSqlVoOfqueryTryCustTypeGoodsTypeList(
			TryCustTypeGoodsType tryCustTypeGoodsType, String orderby){
		
		logger.debug("进入方法:getSqlVoOfqueryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"
				+ tryCustTypeGoodsType + ",orderby:" + orderby);
		
		StringBuffer tryCustTypeGoodsTypeHql = new StringBuffer();
		
		// 查询条件
		tryCustTypeGoodsTypeHql.append("from TryCustTypeGoodsType t where 1 = 1");
		
		// 排序条件
		StringBuffer orderToParam = new StringBuffer();
		orderToParam.append(" order by ");
		
		if (!StringUtils.isEmpty(orderby)) {
			// With orderby " t.name desc " the clause becomes " order by t.name desc, t.id"; with
			// no orderby it is " order by  t.id".
			orderToParam.append(checkOrderBy(orderby) + ",");
		}
		// t.id comes last as a tie-breaker, so rows with equal sort keys keep one fixed order from
		// page to page.
		orderToParam.append(" t.id");
		
		
		// Both branches build the same HQL and no conditions are taken from the filter object; the
		// only difference is a null parameter array here versus an empty array in the other
		// branch.
		if (tryCustTypeGoodsType == null) {
			
			tryCustTypeGoodsTypeHql.append(orderToParam.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"
					+ tryCustTypeGoodsType + ",orderby:" + orderby);
			return new SqlVo(tryCustTypeGoodsTypeHql.toString(), null);
		}
		else {
			List<Object> prmtrList = new ArrayList<Object>();
			
			tryCustTypeGoodsTypeHql.append(orderToParam.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTryCustTypeGoodsTypeList,参数,tryCustTypeGoodsType:"
					+ tryCustTypeGoodsType + ",orderby:" + orderby);
			return new SqlVo(tryCustTypeGoodsTypeHql.toString(),	prmtrList.toArray());
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: getTryCustTypeGoodsTypeById
	 * </p>
	 * <p>
	 * Description: TryCustTypeGoodsType的详情
	 * </p>
	 * 
	 * @param id
	 * @return
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#getTryCustTypeGoodsTypeById(java.lang.String)
	 */
	@Override
	public TryCustTypeGoodsType getTryCustTypeGoodsTypeById(String id) {
		
		logger.debug("进入方法:getTryCustTypeGoodsTypeById,参数,id:" + id);
		
		String hql = "from TryCustTypeGoodsType t where t.id = ?";
		
		// The id is bound to the single positional ? parameter rather than concatenated into the
		// HQL.
		List<TryCustTypeGoodsType> list = this.findHQLObject(hql, new Object[]{id});
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:getTryCustTypeGoodsTypeById,参数,id:" + id);
			
			return null;
		}
		else {
			
			logger.debug("结束方法:getTryCustTypeGoodsTypeById,参数,id:" + id);
			
			return list.get(0);
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: delete
	 * </p>
	 * <p>
	 * Description: 删除某个TryCustTypeGoodsType
	 * </p>
	 * 
	 * @param id
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#delete(java.lang.String)
	 */
	@Override
	public void delete(String id) {
			
		logger.debug("进入方法:delete,参数,id:" + id);
		
		deleteById(TryCustTypeGoodsType.class, id);
		
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryCustTypeGoodsTypePage
	 * </p>
	 * <p>
	 * Description: 分页查询TryCustTypeGoodsType列表
	 * </p>
	 * 
	 * @param tryCustTypeGoodsType
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @param user
	 * @return
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#queryTryCustTypeGoodsTypePage(com.mitevex.pojo.TryCustTypeGoodsType,
	 *      java.lang.String, int, int,
	 *      com.dplatform.framework.security.model.ISecurityUser)
	 */
	@Override
	public Page<TryCustTypeGoodsType> queryTryCustTypeGoodsTypePage(
			TryCustTypeGoodsType tryCustTypeGoodsType, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		
		SqlVo sqlVo = getSqlVoOfqueryTryCustTypeGoodsTypeList(tryCustTypeGoodsType, orderby);
		// Offset and page size are handed straight to the inherited queryHqlPage, which wraps the
		// rows in a Page.
		return queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}



	/**
	 * (非 Javadoc) <p>
	 * Title: deleteAll
	 * </p>
	 * 
	 * @throws BusinessException
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#deleteAll()
	 */
	@Override
	public void deleteAll() throws BusinessException {
		logger.debug("进入方法:deleteAll,无参数");
		String hql = "delete from TryCustTypeGoodsType ";
		// The bulk HQL delete has no where clause, so it removes every TryCustTypeGoodsType row in
		// one statement.
		this.executeUpdateHql(hql);
		logger.debug("进入方法:deleteAll,无参数");
		
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: isTryCustTypeGoodsTypeExist
	 * </p>
	 * <p>
	 * Description: 验证该测试母从类型有没有重复
	 * </p>
	 * @param goodsType
	 * @param custType
	 * @return
	 * @see com.mitevex.dao.TryCustTypeGoodsTypeDao#isTryCustTypeGoodsTypeExist(java.lang.String, java.lang.String)
	 */
	@Override
	public TryCustTypeGoodsType isTryCustTypeGoodsTypeExist(String goodsType,
			String custType) {
		
		logger.debug("进入方法:isTryCustTypeGoodsTypeExist,参数,goodsType:" + goodsType+",custType:"+custType);
		
		// Both fields must match. If several rows share the same pair, only the first one returned
		// is used, and a null result means the pair is not present yet.
		String hql = "from TryCustTypeGoodsType t where t.goodsType = ? and t.custType = ?";
		
		List<TryCustTypeGoodsType> list = this.findHQLObject(hql, new Object[]{goodsType,custType});
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:isTryCustTypeGoodsTypeExist,参数,goodsType:" + goodsType+",custType:"+custType);
			
			return null;
		}
		else {
			
			logger.debug("结束方法:isTryCustTypeGoodsTypeExist,参数,goodsType:" + goodsType+",custType:"+custType);
			
			return list.get(0);
		}
	}
}
