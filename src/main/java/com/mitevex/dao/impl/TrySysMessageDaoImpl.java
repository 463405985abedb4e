/*
 * Reads and deletes system message rows through HQL run by inherited BaseDaoImpl helpers. The
 * list, count and page queries share one builder that always hides rows with delStatus '1',
 * applies type, status and receive-type filters from the entity, and sorts newest first after any
 * caller columns. Caller sort text must match a whitelist pattern first, and the count strips the
 * order clause. A separate page query lists one customer's personal messages through
 * TryCustMessage.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TrySysMessageDao;
import com.mitevex.pojo.TrySysMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 类描述：系统消息表
 */
@Component("trySysMessageDao")
public class TrySysMessageDaoImpl<T> extends BaseDaoImpl<T> implements TrySysMessageDao {
	//日志
	private Logger logger = Logger.getLogger(TrySysMessageDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed text only if all of it matches ORDER_BY_PATTERN, and otherwise throws
	 * IllegalArgumentException; "status asc, t.id" passes and "status)" does not.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	@Override
	public List<TrySysMessage> queryTrySysMessageList(TrySysMessage trySysMessage,String orderby,
			int offset,int pageSize){
		logger.debug("进入方法:queryTrySysMessageList,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby+",offset:"+offset+
				",pageSize:"+pageSize);
		SqlVo vo=getSqlVoOfqueryTrySysMessageList(trySysMessage,orderby);
		List<TrySysMessage> list=this.findHQLObjectPage(
				vo.getSql(),offset,pageSize,vo.getPrmtrs());
		logger.debug("结束方法:queryTrySysMessageList,参数,trySysMessage:"+trySysMessage+
				",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}
	
	@Override
	public int queryTrySysMessageListCount(TrySysMessage trySysMessage){
		logger.debug("进入方法:queryTrySysMessageListCount,参数,trySysMessage:"+trySysMessage);
		SqlVo vo = getSqlVoOfqueryTrySysMessageList(trySysMessage,null);
		// replaceFirst cuts from " order by " to the end, giving for example "select count(t.id)
		// from TrySysMessage t where 1 = 1 and delStatus != '1' and messageType = '0'".
		String hql = "select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		if(list == null || list.get(0) == null){
			logger.debug("结束方法:queryTrySysMessageListCount,参数,trySysMessage:"+trySysMessage);
			return 0;
		}else{
			logger.debug("结束方法:queryTrySysMessageListCount,参数,trySysMessage:"+trySysMessage);
			// The count arrives as an Object, so it is parsed from its string form.
			return Integer.parseInt(list.get(0).toString());
		}
	}
	
	private SqlVo getSqlVoOfqueryTrySysMessageList(TrySysMessage trySysMessage,String orderby){
		logger.debug("进入方法:getSqlVoOfqueryTrySysMessageList,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TrySysMessage t where 1 = 1");
	
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
    	if(!StringUtils.isEmpty(orderby)){
    		orderSb.append(checkOrderBy(orderby)+",");
		}
    	// Caller columns come first, then newest date and time, then t.id; orderby "status" gives
    	// " order by status, createDate desc, createTime desc,t.id".
    	orderSb.append(" createDate desc, createTime desc,t.id");
		// A null filter still hides deleted rows, keeps only type '0' and binds no parameters.
		if(trySysMessage == null){
			sb.append(" and delStatus != '1'");
			sb.append(" and messageType = '0'");
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTrySysMessageList,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby);
			return new SqlVo(sb.toString(),null);
		}
		sb.append(" and delStatus != '1'");
		List<Object> prmtrList = new ArrayList<Object>();
		// An empty type falls back to '0', "all" drops the type filter, and any other value is
		// bound as an exact match.
		if (!StringUtils.isEmpty(trySysMessage.getQueryMessageType())) {
			if (!"all".equals(trySysMessage.getQueryMessageType())) {
				sb.append(" and t.messageType = ?");
				prmtrList.add(trySysMessage.getQueryMessageType());
			}
		}else{
			sb.append(" and messageType = '0'");
		}

		// Status and receive type are optional exact matches whose parameters follow placeholder
		// order.
		if (!StringUtils.isEmpty(trySysMessage.getQueryStatusType())) {
			sb.append(" and t.status = ?");
			prmtrList.add(trySysMessage.getQueryStatusType());
		}

		if (!StringUtils.isEmpty(trySysMessage.getQueryReceiveType())) {
			sb.append(" and t.receiveType = ?");
			prmtrList.add(trySysMessage.getQueryReceiveType());
		}

		sb.append(orderSb.toString());
		
		
		logger.debug("结束方法:getSqlVoOfqueryTrySysMessageList,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby);		
		return new SqlVo(sb.toString(),prmtrList.toArray());
	}
	
	/**
	 * 根据id查询信息(查询单个)
	 */
	@Override
	public TrySysMessage getTrySysMessageById(String id){
		logger.debug("进入方法:getTrySysMessageById,参数,id:"+id);
		String hql = "from TrySysMessage t where t.id = ?";
		// Returns the first matching row, or null when none matches.
		List<TrySysMessage> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0){
			logger.debug("结束方法:getTrySysMessageById,参数,id:"+id);
			return null;
		}else{
			logger.debug("结束方法:getTrySysMessageById,参数,id:"+id);
			return list.get(0);
		}
	}
	
	@Override
	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:"+id);
		// Delegates to the inherited deleteById, keyed by entity class and id.
		this.deleteById(TrySysMessage.class, id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}
	
	@Override
	public Page<TrySysMessage> queryTrySysMessagePage(TrySysMessage trySysMessage,String orderby,
			int offset,int pageSize,ISecurityUser user){
		// Uses the same HQL as the list query, so paging sees the same filters and order.
		SqlVo vo = this.getSqlVoOfqueryTrySysMessageList(trySysMessage,orderby);
		return this.queryHqlPage(vo.getSql(),vo.getPrmtrs(), offset, pageSize);
	}
	
	@Override
	public Page<TrySysMessage> queryTryCustMessagePage(String custId,
			Object type, int offset, int limit) {
		// Selects messages linked to this customer through TryCustMessage rows, limited to one
		// message type, with no order clause.
		String hql = "from TrySysMessage t WHERE t.id IN ( SELECT c.messageId FROM TryCustMessage c  WHERE  c.custId = ?  ) AND t.messageType = ?";
		List<Object> prmtrList = new ArrayList<Object>();
		prmtrList.add(custId);
		// The type placeholder is always bound to DictValue.MESSAGE_PERSONAL.
		prmtrList.add(DictValue.MESSAGE_PERSONAL);
		return this.queryHqlPage(hql, prmtrList.toArray(), offset, limit);
	}
}
