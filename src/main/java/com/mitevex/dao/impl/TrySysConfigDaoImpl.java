/*
 * Reads and deletes system configuration rows through HQL run by inherited BaseDaoImpl helpers.
 * The list, count and page queries share one builder that turns an optional filter entity and sort
 * string into HQL plus positional parameters, and the count strips that HQL's order clause. Caller
 * sort text must match a whitelist pattern before it is spliced into the HQL. Exact lookups by id,
 * keyName or sysKey return null, not an empty result, when nothing matches.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TrySysConfigDao;
import com.mitevex.pojo.TrySysConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 类描述：系统配置表
 */
@Component("trySysConfigDao")
public class TrySysConfigDaoImpl<T> extends BaseDaoImpl<T> implements TrySysConfigDao {
	//日志
	private Logger logger = Logger.getLogger(TrySysConfigDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed text only if all of it matches ORDER_BY_PATTERN, and otherwise throws
	 * IllegalArgumentException; "t.keyName desc, t.id" passes and "keyName; x" does not. Callers
	 * pass only non-empty text.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	@Override
	public List<TrySysConfig> queryTrySysConfigList(TrySysConfig trySysConfig,String orderby,
			int offset,int pageSize){
		logger.debug("进入方法:queryTrySysConfigList,参数,trySysConfig:"+trySysConfig+",orderby:"+orderby+",offset:"+offset+
				",pageSize:"+pageSize);
		SqlVo vo=getSqlVoOfqueryTrySysConfigList(trySysConfig,orderby);
		List<TrySysConfig> list=this.findHQLObjectPage(
				vo.getSql(),offset,pageSize,vo.getPrmtrs());
		logger.debug("结束方法:queryTrySysConfigList,参数,trySysConfig:"+trySysConfig+
				",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}
	
	@Override
	public int queryTrySysConfigListCount(TrySysConfig trySysConfig){
		logger.debug("进入方法:queryTrySysConfigListCount,参数,trySysConfig:"+trySysConfig);
		SqlVo vo = getSqlVoOfqueryTrySysConfigList(trySysConfig,null);
		// With a null orderby the suffix is just " order by  t.id", and replaceFirst drops it,
		// giving for example "select count(t.id) from TrySysConfig t where 1 = 1 and keyName like
		// ?".
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		if(list == null || list.get(0) == null){
			logger.debug("结束方法:queryTrySysConfigListCount,参数,trySysConfig:"+trySysConfig);
			return 0;
		}else{
			logger.debug("结束方法:queryTrySysConfigListCount,参数,trySysConfig:"+trySysConfig);
			// The count arrives as an Object, so it is parsed from its string form.
			return Integer.parseInt(list.get(0).toString());
		}
	}
	
	private SqlVo getSqlVoOfqueryTrySysConfigList(TrySysConfig trySysConfig,String orderby){
		logger.debug("进入方法:getSqlVoOfqueryTrySysConfigList,参数,trySysConfig:"+trySysConfig+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		// The constant 1 = 1 lets each optional filter start with and.
		sb.append("from TrySysConfig t where 1 = 1");
		String rKeyName = trySysConfig == null ? null : trySysConfig.getKeyName();
		if(!StringUtils.isEmpty(rKeyName)){	
			// This is a substring match, because the value bound below is wrapped in % signs.
			sb.append(" and keyName like ?");
		}
		
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
    	if(!StringUtils.isEmpty(orderby)){
    		orderSb.append(checkOrderBy(orderby)+",");
		}
    	// t.id closes every ordering so that ties keep a fixed order across pages; orderby
    	// "keyName desc" gives " order by keyName desc, t.id".
    	orderSb.append(" t.id");
		// A null filter has no placeholder to bind, so the parameter array is null.
		if(trySysConfig == null){
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTrySysConfigList,参数,trySysConfig:"+trySysConfig+",orderby:"+orderby);
			return new SqlVo(sb.toString(),null);
		}
		List<Object> prmtrList = new ArrayList<Object>();
		if(!StringUtils.isEmpty(rKeyName)){
			// Parameters go in the same order as their placeholders.
			prmtrList.add("%" + rKeyName + "%");
		}

		sb.append(orderSb.toString());			
		
		logger.debug("结束方法:getSqlVoOfqueryTrySysConfigList,参数,trySysConfig:"+trySysConfig+",orderby:"+orderby);		
		return new SqlVo(sb.toString(),prmtrList.toArray());
	}
	
	/**
	 * 根据id查询信息(查询单个)
	 */
	@Override
	public TrySysConfig getTrySysConfigById(String id){
		logger.debug("进入方法:getTrySysConfigById,参数,id:"+id);
		String hql = "from TrySysConfig t where t.id = ?";
		// Returns the first matching row, or null when none matches.
		List<TrySysConfig> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getTrySysConfigById,参数,id:"+id);
			return null;
		}else{
			logger.debug("结束方法:getTrySysConfigById,参数,id:"+id);
			return list.get(0);
		}
	}
	
	@Override
	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:"+id);
		// Delegates to the inherited deleteById, keyed by entity class and id.
		this.deleteById(TrySysConfig.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}
	
	@Override
	public Page<TrySysConfig> queryTrySysConfigPage(TrySysConfig trySysConfig,String orderby,
			int offset,int pageSize,ISecurityUser user){
		// Shares the list query's HQL, so filters and ordering match queryTrySysConfigList.
		SqlVo vo = this.getSqlVoOfqueryTrySysConfigList(trySysConfig,orderby);
		return this.queryHqlPage(vo.getSql(),vo.getPrmtrs(), offset, pageSize);
	}
	
	@Override
	public List<String> getKeyByName(String name){
		List<String> keys = new ArrayList<String>();
		logger.debug("进入方法:getKeyByName,参数,name:"+name);
		// This is an exact keyName match, unlike the substring filter of the list query.
		String hql = "from TrySysConfig t where t.keyName = ?";
		List<TrySysConfig> list = this.findHQLObject(hql, new Object[]{name});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getKeyByName,参数,name:"+name);
			return null;
		}else{
			logger.debug("结束方法:getKeyByName,参数,name:"+name);
			// Collects the sysKey of each matching row in query order.
			for (TrySysConfig trySysConfig : list) {
				keys.add(trySysConfig.getSysKey());
			}
			return keys;
		}
	}
	
	@Override
	public TrySysConfig getTrySysConfigByKey(String key){
		logger.debug("进入方法:getTrySysConfigByKey,参数,key:"+key);
		String hql = "from TrySysConfig t where t.sysKey = ?";
		List<TrySysConfig> list = this.findHQLObject(hql, new Object[]{key});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getTrySysConfigByKey,参数,key:"+key);
			return null;
		}else{
			logger.debug("结束方法:getTrySysConfigByKey,参数,key:"+key);
			// Only the first row is returned when several share the key, while queryByKey returns
			// them all.
			return list.get(0);
		}
	}
	
	@Override
	public List<TrySysConfig> queryByKey(String key){
		logger.debug("进入方法:queryByType,参数,type:"+key);
		String hql = "from TrySysConfig t where t.sysKey = ?";
		List<TrySysConfig> list = this.findHQLObject(hql, new Object[]{key});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:queryByType,参数,type:"+key);
			return null;
		}else{
			logger.debug("结束方法:queryByType,参数,type:"+key);
			return list;
		}
	}
}
