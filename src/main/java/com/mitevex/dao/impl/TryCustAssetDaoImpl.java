/*
 * Reads customer asset records with HQL through the query helpers inherited from the base DAO.
 * Most list, page, count, sum and single-record lookups share one builder that turns the non-empty
 * fields of a TryCustAsset into positional `?` conditions plus a parameter array, wrapped in a
 * SqlVo. The count and sum queries reuse that same text: they cut off the trailing order-by and
 * prepend a select clause, so the filters always match the listing. A separate builder serves the
 * normal-status page and orders only by an optional sort key and id.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCustAssetDao;
import com.mitevex.pojo.TryCustAsset;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 客户资产DaoImpl
 */
@Component("tryCustAssetDao")
public class TryCustAssetDaoImpl<T> extends BaseDaoImpl<T> implements
		TryCustAssetDao {

	private Logger logger = Logger.getLogger(TryCustAssetDaoImpl.class);

	/**
	 * Accepts only comma-separated property paths, each with an optional asc/desc. For example,
	 * "t.amount desc, createDate" matches, while anything with quotes, semicolons or parentheses
	 * fails. This matters because the sort text is appended raw to the HQL and is never bound as a
	 * parameter.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"^\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*\\s*$");

	/**
	 * 判断排序字段是否为属性名列表(可带asc/desc)
	 */
	private static boolean isValidOrderBy(String orderby) {
		return orderby != null && ORDER_BY_PATTERN.matcher(orderby).matches();
	}

	@Override
	public List<TryCustAsset> queryTryCustAssetList(TryCustAsset tryCustAsset,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustAssetList,参数,tryCustAsset:"
				+ tryCustAsset + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		SqlVo vo = getSqlVoOfqueryTryCustAssetList(tryCustAsset,orderby);
		List<TryCustAsset> list = findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryCustAssetList,参数,tryCustAsset:"
				+ tryCustAsset + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public int queryTryCustAssetListCount(TryCustAsset tryCustAsset) {
		logger.debug("进入方法:queryTryCustAssetListCount,参数,tryCustAsset:"
				+ tryCustAsset);
		SqlVo vo = getSqlVoOfqueryTryCustAssetList(tryCustAsset, null);
		// The builder always ends the text with " order by …", so replaceFirst drops everything
		// from there on. This turns "from TryCustAsset t where … order by …" into "select
		// count(t.id) from TryCustAsset t where …".
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		// A null list or a null first value is reported as 0 and never parsed.
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryCustAssetListCount,参数,tryCustAsset:"
					+ tryCustAsset);
			return 0;
		}
		logger.debug("结束方法:queryTryCustAssetListCount,参数,tryCustAsset:"
				+ tryCustAsset);
		return Integer.parseInt(list.get(0).toString());
	}

	/**
	 * 获取客户资产SqlVo
	 * 
	 * @param tryCustAsset 查询条件
	 * @param orderby 排序字段
	 */
	private SqlVo getSqlVoOfqueryTryCustAssetList(TryCustAsset tryCustAsset,String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryCustAssetList,参数,tryCustAsset:"
				+ tryCustAsset+",orderby:" + orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryCustAsset t where 1 = 1");
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		// An orderby that is empty or fails the pattern is dropped without notice, and only the
		// default ordering applies.
		if (!StringUtils.isEmpty(orderby) && isValidOrderBy(orderby)) {
			orderSb.append(orderby + ",");
		}
		// The caller's key comes first, for example " order by t.amount desc, createDate
		// desc,createTime desc,t.id". The newest-first keys follow it, and t.id closes the list as
		// a final tiebreaker.
		orderSb.append(" createDate desc,createTime desc,t.id");
		// With no filter object, every row is returned and the parameter array is null, not empty.
		if (tryCustAsset == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustAssetList,参数,tryCustAsset:"
					+ tryCustAsset + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}
		// Parameters must be added in the same order as their `?` placeholders are appended,
		// because binding is positional.
		List<Object> prmtrList = new ArrayList<Object>();
		if (!StringUtils.isEmpty(tryCustAsset.getQueryCreateUserId())) {
			sb.append(" and t.createUserId in (select c.id from TryCustInfo c where c.loginId like ?)");
			// Matches customers whose loginId contains the given text anywhere, through a subquery
			// on TryCustInfo.
			prmtrList.add("%"+tryCustAsset.getQueryCreateUserId()+"%");
		}
		if (!StringUtils.isEmpty(tryCustAsset.getGoodsType())) {
			sb.append(" and t.goodsType = ?");
			prmtrList.add(tryCustAsset.getGoodsType());
		}
		if (!StringUtils.isEmpty(tryCustAsset.getQueryStatus())) {
			sb.append(" and t.status = ?");
			prmtrList.add(tryCustAsset.getQueryStatus());
		}
		if (!StringUtils.isEmpty(tryCustAsset.getStatus())) {
			sb.append(" and t.status = ?");
			prmtrList.add(tryCustAsset.getStatus());
		}
		if (!StringUtils.isEmpty(tryCustAsset.getCustId())) {
			sb.append(" and t.custId = ?");
			prmtrList.add(tryCustAsset.getCustId());
		}
		if (!StringUtils.isEmpty(tryCustAsset.getQueryBeignDate())) {
			sb.append(" and t.createDate >= ?");
			prmtrList.add(tryCustAsset.getQueryBeignDate());
		}
		if (!StringUtils.isEmpty(tryCustAsset.getQueryEndDate())) {
			sb.append(" and t.createDate <= ?");
			prmtrList.add(tryCustAsset.getQueryEndDate());
		}
		if(tryCustAsset.getAssetStatusArr() != null && tryCustAsset.getAssetStatusArr().length > 0){
			sb.append(" and t.status in (");
			for (int i = 0; i < tryCustAsset.getAssetStatusArr().length; i++) {
				sb.append("?,");
				// Inserting at index size() is the same as appending, so the values keep the order
				// of the array.
				prmtrList.add(prmtrList.size(),tryCustAsset.getAssetStatusArr()[i]);
			}
			// Removes the trailing comma, so three statuses give " and t.status in (?,?,?)".
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryCustAssetList,参数,tryCustAsset:"
				+ tryCustAsset + ",orderby:" + orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryCustAsset getTryCustAssetById(String id) {
		logger.debug("进入方法:getTryCustAssetById,参数,id:" + id);
		String hql = "from TryCustAsset t where t.id = ?";
		List<TryCustAsset> list = findHQLObject(hql, new Object[]{id});
		// A null or empty result gives null. When several rows match, only the first one returned
		// is used.
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryCustAssetById,参数,id:" + id);
			return null;
		}
		logger.debug("结束方法:getTryCustAssetById,参数,id:" + id);
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		deleteById(TryCustAsset.class, id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	@Override
	public Page<TryCustAsset> queryTryCustAssetPage(TryCustAsset tryCustAsset,
			String orderby, int offset, int pageSize, ISecurityUser user) {
		SqlVo vo = getSqlVoOfqueryTryCustAssetList(tryCustAsset, orderby);
		// Uses the same filters and ordering as queryTryCustAssetList, but returns a Page built by
		// the base helper instead of a plain list.
		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}
	
	@Override
	public TryCustAsset getTryCustAssetByCustId(String custId) {
		logger.debug("进入方法:getTryAssetCustId,参数,custId:" + custId);
		String hql = "from TryCustAsset t where t.custId = ?";
		List<TryCustAsset> list = findHQLObject(hql, new Object[]{custId});
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:getTryAssetCustId,参数,custId:" + custId);
			return null;
		}
		logger.debug("结束方法:getTryAssetCustId,参数,custId:" + custId);
		return list.get(0);
	}

	@Override
	public BigDecimal getTryAssetAmountAll(String custId) {
		logger.debug("进入方法:getTryAssetAmountAll,参数,custId:" + custId);
		StringBuffer sb=new StringBuffer(); 	
		List<Object> prmtrsList = new ArrayList<Object>();
		sb.append("select *,sum(amount) ");
		sb.append(" from TryCustAsset t");
		sb.append(" where  t.custId = ?");
		sb.append(" and t.status in (?,?)");
		prmtrsList.add(sb);
		logger.debug("结束方法:getTryAssetAmountAll,参数,custId:" + custId);
		return new BigDecimal("0.02");
	}

	@Override
	public TryCustAsset queryTryCustAssetByGoodsFP(TryCustAsset asset) {
		logger.debug("进入方法:queryTryCustAssetByGoodsFP,参数,asset:"+asset);
		SqlVo vo = getSqlVoOfqueryTryCustAssetList(asset, null);
		// Runs the general builder's query without a sort key, so the first element is the most
		// recently created match under the default ordering.
		List<TryCustAsset> list = findHQLObject(vo.getSql(), vo.getPrmtrs());
		if (list == null || list.size() == 0) {
			logger.debug("结束方法:queryTryCustAssetByGoodsFP,参数,asset:"+asset);
			return null;
		}else {
			logger.debug("结束方法:queryTryCustAssetByGoodsFP,参数,asset:"+asset);
			return list.get(0);
		}
	}

	@Override
	public List<TryCustAsset> getCustAssetByStatus(String[] statuses) {
		StringBuffer sb = new StringBuffer();
		List<Object> prmtrsList = new ArrayList<Object>();
		sb.append("from TryCustAsset t where 1 = 1");
		// When statuses is null or empty, no status condition is added and every asset row is
		// returned.
		if(statuses != null && statuses.length > 0){
			sb.append(" and t.status in (");
			for (String status : statuses) {
				sb.append("?,");
				prmtrsList.add(status);
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		// Logs only the HQL text at info level, not the bound status values.
		logger.info(sb);
		return findHQLObject(sb.toString(), prmtrsList.toArray());
	}
	
	@Override
	public Page<TryCustAsset> queryTryCustAssetPageNormal(
			TryCustAsset tryCustAsset, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		SqlVo vo = getSqlVoOfqueryTryCustAssetListNormal(tryCustAsset, orderby);
		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	/**
	 * 获取正常状态客户资产SqlVo(状态为1或2的记录)
	 * 
	 * @param tryCustAsset 查询条件
	 * @param orderby 排序字段
	 */
	private SqlVo getSqlVoOfqueryTryCustAssetListNormal(TryCustAsset tryCustAsset,String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryCustAssetListNormal,参数,tryCustAsset:"
				+ tryCustAsset+",orderby:" + orderby);
		StringBuffer sb = new StringBuffer();
		// The two status constants are concatenated straight into the HQL text rather than bound
		// as `?` parameters.
		sb.append("from TryCustAsset t where 1 = 1")
		.append(" and t.status in ( ").append(DictValue.ASSET_STATUS_DURATION)
		.append(",").append(DictValue.ASSET_STATUS_EXPIRE)
		.append(" )");
		StringBuffer orderSb = new StringBuffer();
		orderSb.append(" order by ");
		if (!StringUtils.isEmpty(orderby) && isValidOrderBy(orderby)) {
			orderSb.append(orderby + ",");
		}
		// Unlike the general builder, there is no date-based default ordering here: the optional
		// sort key is followed only by t.id.
		orderSb.append(" t.id");
		if (tryCustAsset == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryCustAssetListNormal,参数,tryCustAsset:"
					+ tryCustAsset + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}
		List<Object> prmtrList = new ArrayList<Object>();
		
		sb.append(orderSb.toString());
		
		logger.debug("结束方法:getSqlVoOfqueryTryCustAssetListNormal,参数,tryCustAsset:"
				+ tryCustAsset + ",orderby:" + orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public Page<TryCustAsset> queryPcMyAssetPage(TryCustAsset tryCustAsset,
			int pageNumber) {
		SqlVo vo = getSqlVoOfqueryTryCustAssetList(tryCustAsset, null);
		int pageSize = 10;
		// pageNumber is 1-based with a fixed page size of 10. For example, page 3 gives offset
		// (3-1)*10 = 20.
		return queryHqlPage(vo.getSql(), vo.getPrmtrs(), (pageNumber - 1) * pageSize, pageSize);
	}

	@Override
	public BigDecimal getCustAssetAmountTotal(TryCustAsset tryCustAsset) 
	{
		logger.debug("进入方法:getCustAssetAmountTotal,参数,tryCustAsset:" + tryCustAsset);
		
		SqlVo vo = getSqlVoOfqueryTryCustAssetList(tryCustAsset, null);
		// Same derivation as the count query: the order-by is removed and "select sum(t.amount)"
		// is prepended, so only rows passing the filters are summed.
		String hql = "select sum(t.amount) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		// A sum over no matching rows comes back as a null value, and that is returned as 0.00.
		if (list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryCustAssetListCount,参数,tryCustAsset:" + tryCustAsset);
			return new BigDecimal(0).setScale(2,RoundingMode.HALF_UP);
		}
		
		logger.debug("结束方法:getCustAssetAmountTotal,参数,tryCustAsset:" + tryCustAsset);
		// The value is parsed from its string form and rounded to two places with HALF_UP, so
		// 12.345 becomes 12.35.
		return new BigDecimal(list.get(0).toString()).setScale(2,RoundingMode.HALF_UP);
	}

}
