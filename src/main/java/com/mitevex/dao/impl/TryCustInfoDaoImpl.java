/*
 * Builds and runs HQL queries over TryCustInfo records, including paged searches, counts and
 * single-record lookups by id, login id, mobile, email, card number or ID card. Two private
 * builders assemble the search queries: a general list query ordered by creation date, and an
 * authentication-review query that keeps only records with images, real name, ID card, normal
 * status and a qualifying authStatus. Each builder returns a SqlVo of HQL text plus positional
 * parameters. The list, page and count methods then hand that to the paging and lookup helpers
 * inherited from BaseDaoImpl.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.pojo.TryCustInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * Registered as the bean "tryCustInfoDao"; all database access goes through the inherited
 * BaseDaoImpl helpers such as findHQLObject, findHQLObjectPage, queryHqlPage and deleteById.
 */
@Component(value="tryCustInfoDao")
public class TryCustInfoDaoImpl<T>  extends BaseDaoImpl<T> implements TryCustInfoDao{
	
	private Logger logger=Logger.getLogger(TryCustInfoDaoImpl.class);

	/**
	 * 排序表达式格式：属性名（可带别名前缀）加可选的 asc/desc，多个以逗号分隔
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*\\s*");

	/**
	 * The caller-supplied sort text is concatenated straight into HQL, so only text that is
	 * non-empty and matches ORDER_BY_PATTERN in full is used; anything else is dropped and the
	 * default ordering stays in place.
	 */
	private boolean isValidOrderBy(String orderby)
	{
		return !StringUtils.isEmpty(orderby) && ORDER_BY_PATTERN.matcher(orderby).matches();
	}

	/**
	 * 根据TryCustInfo查询实体集合，以分页的形式返回
	 * @param tryCustInfo
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return
	 */
	@Override
	public List<TryCustInfo> queryTryCustInfoList(TryCustInfo tryCustInfo,String orderby, int offset,
			int pageSize) {
		logger.debug("进入方法:queryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		// The builder has already appended the order clause, so the returned list is sorted by the
		// caller's valid orderby first and then by creation date and time descending.
		SqlVo vo=getSqlVoOfqueryTryCustInfoList(tryCustInfo, orderby);
		List<TryCustInfo> list =this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}
	
	
	/**
	 * 根据TryCustInfo查询实体集合，以分页的形式返回
	 * @param tryCustInfo
	 * @param orderby
	 * @param offset
	 * @param pageSize
	 * @return
	 */
	@Override
	public List<TryCustInfo> queryTryCustInfoListForAuth(TryCustInfo tryCustInfo, String orderby, int offset,int pageSize) {
		logger.debug("进入方法:queryTryCustInfoListForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		// Uses the authentication-review filters, where login id is a fuzzy match, unlike the
		// exact match in the general list query.
		SqlVo vo=getSqlVoOfqueryTryCustInfoListForAuth(tryCustInfo, orderby);
		List<TryCustInfo> list =this.findHQLObjectPage(vo.getSql(),offset,pageSize,vo.getPrmtrs());
		logger.debug("结束方法:queryTryCustInfoListForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	/**
	 * 根据TryCustInfo查询总记录数
	 * @param tryCustInfo
	 * @return
	 */
	@Override
	public int queryTryCustInfoListCount(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:queryTryCustInfoListCount,参数,tryCustInfo:"+tryCustInfo);
		// Passing null for orderby keeps only the fixed default sort, so the order clause has a
		// known start for the regex below.
		SqlVo vo=getSqlVoOfqueryTryCustInfoList(tryCustInfo, null);
		// The count reuses the list query's filters and parameters but strips everything from "
		// order by " onward. For example "from TryCustInfo t where 1 = 1 and t.authStatus is not
		// null and t.loginId = ? order by  t.createDate DESC,t.createTime DESC,t.id" becomes
		// "select count(t.id) from TryCustInfo t where 1 = 1 and t.authStatus is not null and
		// t.loginId = ?".
		String hql="select count(t.id) "+vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list =this.findHQLObject(hql,vo.getPrmtrs());
		if(list==null||list.get(0)==null)
		{
			logger.debug("结束方法:queryTryCustInfoListCount,参数,tryCustInfo:"+tryCustInfo);
			return 0;
		}
		logger.debug("结束方法:queryTryCustInfoListCount,参数,tryCustInfo:"+tryCustInfo);
		// The count comes back as an object whose string form is parsed, so it works for any
		// numeric type the helper returns.
		return Integer.parseInt(list.get(0).toString());
	}
	

	/**
	 * 组装 查询TryCustInfo集合SQL对应实体
	 * @param tryCustInfo
	 * @param orderby
	 * @return SqlVo
	 */
	private SqlVo getSqlVoOfqueryTryCustInfoListForAuth(TryCustInfo tryCustInfo,String orderby)
	{
		logger.debug("进入方法:getSqlVoOfqueryTryCustInfoListForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby);
		StringBuffer sb=new StringBuffer();
		sb.append("from TryCustInfo t where 1 = 1 " )
		  .append("and image1 is not null ")
		  .append("and image2 is not null ")
		  .append("and realName is not null ")
		  .append("and idCard is not null ")
		  .append("and status = ")
		  .append(DictValue.CUST_USER_STATUS_NORMAL);
		//排除认证状态第四位为0的客户
		sb.append(" and authStatus not like '").append("___0%").append("'");
		
		// The order clause is built before the filters but appended last, after every where
		// condition.
		StringBuffer orderSb=new StringBuffer();
		orderSb.append(" order by ");
		
		//排序使用认证状态
		if(isValidOrderBy(orderby))
		{
			// A valid caller sort comes before the fixed authStatus key, e.g. " order by t.loginId
			// asc, authStatus".
			orderSb.append(orderby+",");
		}
		orderSb.append(" authStatus");
		// With no criteria object only the fixed filters apply and the SqlVo carries null instead
		// of an empty parameter array.
		if(tryCustInfo==null)
		{
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustInfoListForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby);
			return new SqlVo(sb.toString(), null);
		}else
		{
			List<Object> prmtrList=new ArrayList<>();
			if(!StringUtils.isEmpty(tryCustInfo.getQueryLoginId()))
			{
				sb.append(" and t.loginId like ?");
				// Login id and real name are wrapped in % for a contains match, while the ID card
				// below must match exactly.
				prmtrList.add("%"+tryCustInfo.getQueryLoginId()+"%");
			}
		
			if(!StringUtils.isEmpty(tryCustInfo.getQueryRealName()))
			{
				sb.append(" and t.realName like ?");
				prmtrList.add("%"+tryCustInfo.getQueryRealName()+"%");
			}
		
		
			if(!StringUtils.isEmpty(tryCustInfo.getQueryIdCard()))
			{
				sb.append(" and t.idCard = ?");
				prmtrList.add(tryCustInfo.getQueryIdCard());
			}

			//认证状态不为空
			if(!StringUtils.isEmpty(tryCustInfo.getQueryAuthStatus()))
			{
				// The value is parsed as an int before being put into the HQL text, so non-numeric
				// input throws NumberFormatException instead of reaching the query. Only the
				// parsed number is written, so a value of 1 gives "___1%", matching authStatus
				// values whose fourth character is 1, and 12 gives "___12%".
				int authStatusValue = Integer.parseInt(tryCustInfo.getQueryAuthStatus());
				sb.append(" and authStatus like '").append("___");
				sb.append(authStatusValue);
				sb.append("%");
				sb.append("'");
			}

		sb.append(orderSb.toString());
		logger.info("实名制"+sb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
		}
	}

	/**
	 * 组装 查询TryCustInfo集合SQL对应实体
	 * @param tryCustInfo
	 * @param orderby
	 * @return SqlVo
	 */
private SqlVo getSqlVoOfqueryTryCustInfoList(TryCustInfo tryCustInfo,String orderby)
{
	logger.debug("进入方法:getSqlVoOfqueryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby);
	StringBuffer sb=new StringBuffer();
	// The only fixed condition is a non-null authStatus; every other filter comes from the
	// criteria object.
	sb.append("from TryCustInfo t where 1 = 1 " )
	  .append("and t.authStatus is not null");
	StringBuffer orderSb=new StringBuffer();
	orderSb.append(" order by ");
	if(isValidOrderBy(orderby))
	{
		orderSb.append(orderby+",");
	}
	// The default sort is newest first by date and then time, with id as a final tie-breaker so
	// page boundaries stay stable between calls.
	orderSb.append(" t.createDate DESC,t.createTime DESC,t.id");
	if(tryCustInfo==null)
	{
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby);
		return new SqlVo(sb.toString(), null);
	}else
	{
		List<Object> prmtrList=new ArrayList<>();
		
		if(!StringUtils.isEmpty(tryCustInfo.getQueryLoginId()))
		{
			// Unlike the authentication-review query, login id must match exactly here.
			sb.append(" and t.loginId = ?");
			prmtrList.add(tryCustInfo.getQueryLoginId());
		}
		
		if(!StringUtils.isEmpty(tryCustInfo.getQueryRealName()))
		{
			sb.append(" and t.realName like ?");
			prmtrList.add("%"+tryCustInfo.getQueryRealName()+"%");
		}
		
		
		if(!StringUtils.isEmpty(tryCustInfo.getQueryIdCard()))
		{
			sb.append(" and t.idCard = ?");
			prmtrList.add(tryCustInfo.getQueryIdCard());
		}

		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}
}
	

	/**
	 * 根据id获取TryCustInfo实体
	 * @param id
	 * @return TryCustInfo
	 */
	@Override
	public TryCustInfo getTryCustInfoById(String id) {
		logger.debug("进入方法:getTryCustInfoById,参数,id:"+id);
		// If several rows match, the first one returned is used and the rest are ignored; a
		// missing id yields null rather than an exception.
		String hql="from TryCustInfo t where t.id = ?";
		List<TryCustInfo> list=this.findHQLObject(hql, new Object []{id});
		if(list==null||list.size()==0)
		{
			logger.debug("结束方法:getTryCustInfoById,参数,id:"+id);
			return null;
		}else
		{
			logger.debug("结束方法:getTryCustInfoById,参数,id:"+id);
			return list.get(0);
		}
	}
	

	/**
	 * 删除TryCustInfo对象
	 * @param id
	 */
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);
		// Deletion is by primary key through the inherited helper, with no existence check here.
		this.deleteById( TryCustInfo.class,id);
		logger.debug("结束方法:delete,参数,id:"+id);
	}

@Override
	public Page<TryCustInfo> queryTryCustInfoPage(TryCustInfo tryCustInfo,
		String orderby, int offset, int pageSize, ISecurityUser user) {
		// Uses the same query as queryTryCustInfoList, but queryHqlPage returns a Page object
		// instead of a bare list.
		SqlVo vo=getSqlVoOfqueryTryCustInfoList(tryCustInfo, orderby);
	return queryHqlPage(vo.getSql(),vo.getPrmtrs(),offset,pageSize);
}
@Override
public TryCustInfo getTryCustInfoByloginId(String loginId) throws BusinessException {
    logger.debug("进入方法:getTryCustInfoByloginId,参数,loginId:"+loginId);
    // Returns null when nothing matches; otherwise the first row, since the query sets no order.
    String hql="from TryCustInfo t where t.loginId = ?";
    List<TryCustInfo> list=this.findHQLObject(hql, new Object []{loginId});
    if(list==null||list.size()==0)
    {
        logger.debug("结束方法:getTryCustInfoByloginId,参数,id:"+loginId);
        return null;
    }else
    {
        logger.debug("结束方法:getTryCustInfoByloginId,参数,id:"+loginId);
        return list.get(0);
    }
}

@Override
public TryCustInfo getTryCustInfoByloginIdOrMobile(String loginId) throws BusinessException {
    logger.debug("进入方法:getTryCustInfoByloginIdOrMobile,参数,loginId:"+loginId);
    // The same account string is bound to both placeholders, so it is compared against login id
    // and mobile alike.
    String hql="from TryCustInfo t where t.loginId = ? or t.mobile = ? and t.status != 2";
    List<TryCustInfo> list=this.findHQLObject(hql, new Object []{loginId,loginId});
    if(list==null||list.size()==0)
    {
        logger.debug("结束方法:getTryCustInfoByloginIdOrMobile,参数,id:"+loginId);
        return null;
    }else
    {
        logger.debug("结束方法:getTryCustInfoByloginIdOrMobile,参数,id:"+loginId);
        return list.get(0);
    }
	}

@Override
	public Page<TryCustInfo> queryTryCustInfoPageForAuth(TryCustInfo tryCustInfo,
		String orderby, int offset, int pageSize, ISecurityUser user) {
		// Paged form of the authentication-review query, sharing its filters and authStatus
		// ordering.
		SqlVo vo=getSqlVoOfqueryTryCustInfoListForAuth(tryCustInfo, orderby);
	return queryHqlPage(vo.getSql(),vo.getPrmtrs(),offset,pageSize);
}

@Override
public TryCustInfo getTryCustInfoByMobile(String mobile) {
	logger.debug("进入方法:getTryCustInfoByMobile,参数,mobile:"+mobile);
	// Rows with status 2 are left out of this lookup, while getTryCustInfoByOnlyMobile below
	// applies no status filter.
	String hql="from TryCustInfo t where t.mobile = ? and t.status != 2";
	List<TryCustInfo> list=this.findHQLObject(hql, new Object []{mobile});
	if(list==null||list.size()==0)
	{
		logger.debug("结束方法:getTryCustInfoByMobile,参数,mobile:"+mobile);
		return null;
	}else
	{
		logger.debug("结束方法:getTryCustInfoByMobile,参数,mobile:"+mobile);
		return list.get(0);
	}
}

@Override
public TryCustInfo getTryCustInfoByOnlyMobile(String mobile) {
	logger.debug("进入方法:getTryCustInfoByOnlyMobile,参数,mobile:"+mobile);
	// Matches on mobile regardless of status; the first row is returned when several share the
	// number.
	String hql="from TryCustInfo t where t.mobile = ?";
	List<TryCustInfo> list=this.findHQLObject(hql, new Object []{mobile});
	if(list==null||list.size()==0)
	{
		logger.debug("结束方法:getTryCustInfoByOnlyMobile,参数,mobile:"+mobile);
		return null;
	}else
	{
		logger.debug("结束方法:getTryCustInfoByOnlyMobile,参数,mobile:"+mobile);
		return list.get(0);
	}
}

@Override
public TryCustInfo getTryCustInfoByEmail(String email) {
	logger.debug("进入方法:getTryCustInfoByEmail,参数,email:"+email);
	// As with the mobile lookup, rows with status 2 are excluded.
	String hql="from TryCustInfo t where t.email = ? and t.status != 2";
	List<TryCustInfo> list=this.findHQLObject(hql, new Object []{email});
	if(list==null||list.size()==0)
	{
		logger.debug("结束方法:getTryCustInfoByEmail,参数,email:"+email);
		return null;
	}else
	{
		logger.debug("结束方法:getTryCustInfoByEmail,参数,email:"+email);
		return list.get(0);
	}
}

@Override
public TryCustInfo getTryCustInfoByloginIdOrMobileOrEmail(String account) {
	logger.debug("进入方法:getTryCustInfoByloginIdOrMobileOrEmail,参数,account:"+account);
	// One account string is bound three times, so a value matching any of login id, mobile or
	// email finds the record, with no status filter.
	String hql="from TryCustInfo t where t.loginId = ? or t.mobile = ? or t.email = ?";
	List<TryCustInfo> list=this.findHQLObject(hql, new Object []{account,account,account});
	if(list==null||list.size()==0)
	{
		logger.debug("结束方法:getTryCustInfoByloginIdOrMobileOrEmail,参数,account:"+account);
		return null;
	}else
	{
		logger.debug("结束方法:getTryCustInfoByloginIdOrMobileOrEmail,参数,account:"+account);
		return list.get(0);
	}
}

@Override
public TryCustInfo getTryCustInfoByCardNumber(String cardNumber) {
		logger.debug("进入方法:getTryCustInfoByCardNumber,参数,loginId:"+cardNumber);
		// Exact match on cardNumber; the first row is returned when more than one matches.
		String hql="from TryCustInfo t where t.cardNumber = ?";
		List<TryCustInfo> list=this.findHQLObject(hql, new Object []{cardNumber});
		if(list==null||list.size()==0)
		{
			logger.debug("结束方法:getTryCustInfoByCardNumber,参数,id:"+cardNumber);
			return null;
		}else
		{
			logger.debug("结束方法:getTryCustInfoByCardNumber,参数,id:"+cardNumber);
			return list.get(0);
		}
}

@Override
public TryCustInfo getTryCustInfoByIdCard(String idCard) {
	logger.debug("进入方法:getTryCustInfoByIdCard,参数,idCard:"+idCard);
	// Exact match on idCard with no status filter.
	String hql="from TryCustInfo t where t.idCard = ?";
	List<TryCustInfo> list=this.findHQLObject(hql, new Object []{idCard});
	if(list==null||list.size()==0)
	{
		logger.debug("结束方法:getTryCustInfoByCardNumber,参数,idCard:"+idCard);
		return null;
	}else
	{
		logger.debug("结束方法:getTryCustInfoByIdCard,参数,idCard:"+idCard);
		return list.get(0);
	}
}
	
	/**
	 * 查询平台注册用户总记录数
	 * @return
	 */
	@Override
	public int queryTryCustInfoListCountForIndex() {
		logger.debug("进入方法:queryTryCustInfoListCountForIndex,无参数");
		// Counts every TryCustInfo row with no filters, unlike queryTryCustInfoListCount, which
		// needs a non-null authStatus.
		String hql="select count(t.id) from TryCustInfo t"; 
		List<Object> list =this.findHQLObject(hql);
		// A null list or a null first element is reported as zero; otherwise the count's string
		// form is parsed as an int.
		if(list==null||list.get(0)==null)
		{
			logger.debug("结束方法:queryTryCustInfoListCountForIndex,无参数");
			return 0;
		}
		logger.debug("结束方法:queryTryCustInfoListCountForIndex,无参数");
		return Integer.parseInt(list.get(0).toString());
	}

}
