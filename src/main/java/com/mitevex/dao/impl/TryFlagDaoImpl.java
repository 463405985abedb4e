package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryFlagDao;
import com.mitevex.pojo.TryFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 
 * 类描述： |功能描述：陪母标识数据库访问实现
 *
 */
@Component("tryFlagDao")
public class TryFlagDaoImpl<T> extends BaseDaoImpl<T> implements TryFlagDao {

	private Logger logger = Logger.getLogger(TryFlagDaoImpl.class);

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
	 * Title: queryTryFlagList
	 * </p>
	 * <p>
	 * Description: 分页查询陪母标识列表
	 * </p>
	 * 
	 * @param tryFlag
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return
	 * @see com.mitevex.dao.TryFlagDao#queryTryFlagList(com.mitevex.pojo.TryFlag,
	 *      java.lang.String, int, int)
	 */
	@Override
	public List<TryFlag> queryTryFlagList(
			TryFlag tryFlag, String orderby,
			int offset, int pageSize) {
		
		logger.debug("进入方法:queryTryFlagList,参数,tryFlag:"
				+ tryFlag + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		
		SqlVo sqlVo = getSqlVoOfqueryTryFlagList(tryFlag, orderby);
		
		List<TryFlag> tryFlagList = findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		
		logger.debug("结束方法:queryTryFlagList,参数,tryFlag:"
				+ tryFlag + ",orderby:" + orderby + ",offset:"
				+ offset + ",pageSize:" + pageSize);
		
		return tryFlagList;
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFlagListCount
	 * </p>
	 * <p>
	 * Description: 查询陪母业务参数列表的个数
	 * </p>
	 * 
	 * @param tryFlag
	 * @return
	 * @see com.mitevex.dao.TryFlagDao#queryTryFlagListCount(com.mitevex.pojo.TryFlag)
	 */
	@Override
	public int queryTryFlagListCount(
			TryFlag tryFlag) {
		
		logger.debug("进入方法:queryTryFlagListCount,参数,tryFlag:"
				+ tryFlag);
		
		SqlVo sqlVo = getSqlVoOfqueryTryFlagList(tryFlag, null);
		
		String sql = "select count(t.id) " + sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> tryFlagListCount = findHQLObject(sql, sqlVo.getPrmtrs());
		
		if (tryFlagListCount == null || tryFlagListCount.get(0) == null) {
			
			logger.debug("结束方法:queryTryFlagListCount,参数,tryFlag:"
					+ tryFlag);
			return 0;
		}else {
			
			logger.debug("结束方法:queryTryFlagListCount,参数,tryFlag:"
					+ tryFlag);
			return Integer.parseInt(tryFlagListCount.get(0).toString());
		}
	}

	/**
	 * <p>
	 * Title: getSqlVoOfqueryTryFlagList
	 * </p>
	 * <p>
	 * Description: 获取陪母业务参数列表hql
	 * </p>
	 * 
	 * @param tryFlag
	 * @param orderby
	 * @return sqlvo
	 */
	private SqlVo getSqlVoOfqueryTryFlagList(
			TryFlag tryFlag, String orderby){
		
		logger.debug("进入方法:getSqlVoOfqueryTryFlagList,参数,tryFlag:"
				+ tryFlag + ",orderby:" + orderby);
		
		StringBuffer tryFlagHql = new StringBuffer();
		
		// 查询条件
		tryFlagHql.append("from TryFlag t where 1 = 1");
		
		// 排序条件
		StringBuffer orderToParam = new StringBuffer();
		orderToParam.append(" order by ");
		
		if (!StringUtils.isEmpty(orderby)) {
			orderToParam.append(checkOrderBy(orderby) + ",");
		}
		orderToParam.append(" t.id");
		
		
		if (tryFlag == null) {
			
			tryFlagHql.append(orderToParam.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTryFlagList,参数,tryFlag:"
					+ tryFlag + ",orderby:" + orderby);
			return new SqlVo(tryFlagHql.toString(), null);
		}
		else {
			List<Object> prmtrList = new ArrayList<Object>();
			
			tryFlagHql.append(orderToParam.toString());
			
			logger.debug("结束方法:getSqlVoOfqueryTryFlagList,参数,tryFlag:"
					+ tryFlag + ",orderby:" + orderby);
			return new SqlVo(tryFlagHql.toString(),	prmtrList.toArray());
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: getTryFlagById
	 * </p>
	 * <p>
	 * Description: 陪母业务参数的详情
	 * </p>
	 * 
	 * @param id
	 * @return
	 * @see com.mitevex.dao.TryFlagDao#getTryFlagById(java.lang.String)
	 */
	@Override
	public TryFlag getTryFlagById(String id) {
		
		logger.debug("进入方法:getTryFlagById,参数,id:" + id);
		
		String hql = "from TryFlag t where t.id = ?";
		
		List<TryFlag> list = this.findHQLObject(hql, new Object[]{id});
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:getTryFlagById,参数,id:" + id);
			
			return null;
		}
		else {
			
			logger.debug("结束方法:getTryFlagById,参数,id:" + id);
			
			return list.get(0);
		}
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: delete
	 * </p>
	 * <p>
	 * Description: 删除某个陪母业务参数
	 * </p>
	 * 
	 * @param id
	 * @see com.mitevex.dao.TryFlagDao#delete(java.lang.String)
	 */
	@Override
	public void delete(String id) {
			
		logger.debug("进入方法:delete,参数,id:" + id);
		
		deleteById(TryFlag.class, id);
		
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: queryTryFlagPage
	 * </p>
	 * <p>
	 * Description: 分页查询陪母业务参数
	 * </p>
	 * 
	 * @param tryFlag
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @param user
	 * @return
	 * @see com.mitevex.dao.TryFlagDao#queryTryFlagPage(com.mitevex.pojo.TryFlag,
	 *      java.lang.String, int, int,
	 *      com.dplatform.framework.security.model.ISecurityUser)
	 */
	@Override
	public Page<TryFlag> queryTryFlagPage(
			TryFlag tryFlag, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		
		SqlVo sqlVo = getSqlVoOfqueryTryFlagList(tryFlag, orderby);
		return queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}

	/**
	 * (非 Javadoc) <p>
	 * Title: getTryFlagVlaueByKey
	 * </p>
	 * <p>
	 * Description: key找Value 
	 * </p>
	 * @param key
	 * @return
	 * @see com.mitevex.dao.TryFlagDao#getTryFlagVlaueByKey(java.lang.String)
	 */
	@Override
	public TryFlag getTryFlagVlaueByKey(String key) {
		
		logger.debug("进入方法:getTryFlagVlaueByKey,参数,key:" + key);
		
		String hql = "from TryFlag t where t.flagKey = ?";
		
		List<TryFlag> list = this.findHQLObject(hql, new Object[]{key});
		
		if (list == null || list.size() == 0) {
			
			logger.debug("结束方法:getTryFlagVlaueByKey,参数,key:" + key);
			
			return null;
		}
		else {
			
			logger.debug("结束方法:getTryFlagVlaueByKey,参数,key:" + key);
			
			return list.get(0);
		}
		
	}


}
