/*
 * Reads and deletes TryGoods rows through HQL run by the BaseDaoImpl helpers. The list, count and
 * page methods share private builders that return a SqlVo holding HQL text and its positional
 * parameters. The count method reuses the same builder and strips the order clause, so its total
 * covers the same rows that the list returns. A caller's orderby text is concatenated into the HQL
 * only after checkOrderBy accepts it. The other methods run fixed queries and return the first
 * match, the whole list, or null when nothing is found.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryGoodsDao;
import com.mitevex.pojo.TryGoods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryGoodsDao")
public class TryGoodsDaoImpl<T> extends BaseDaoImpl<T> implements TryGoodsDao {

	private Logger logger = Logger.getLogger(TryGoodsDaoImpl.class);

	/**
	 * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
	 * and reach the HQL.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims the input and returns it only if the whole string matches ORDER_BY_PATTERN, so "t.rate
	 * desc, t.term" passes while text with quotes, parentheses or semicolons throws
	 * IllegalArgumentException. The input must be non-null, which both builders ensure by checking
	 * isEmpty first.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}

	@Override
	public List<TryGoods> queryTryGoodsList(TryGoods tryGoods,
			String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryGoodsList,参数,tryGoods:" + tryGoods
		+ ",orderby:" + orderby
		+ ",offset:" + offset
		+ ",pageSize:" + pageSize);
		// Paging is done by findHQLObjectPage with offset and pageSize, not written into the HQL.
		SqlVo vo = this.getSqlVoOfqueryTryGoodsList(tryGoods, orderby);
		List<TryGoods> list = this.findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
		logger.debug("结束方法:queryTryGoodsList,参数,tryGoods:" + tryGoods
				+ ",orderby:" + orderby
				+ ",offset:" + offset
				+ ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public int queryTryGoodsListCount(TryGoods tryGoods) {
		logger.debug("进入方法:queryTryGoodsListCount,参数,tryGoods:" + tryGoods);
		SqlVo vo = this.getSqlVoOfqueryTryGoodsList(tryGoods, null);
		// The builder's clause begins with two spaces, so this regex cuts from the second space to
		// the end and removes "order by  t.id"; the count query keeps only the from and where
		// parts.
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = this.findHQLObject(hql, vo.getPrmtrs());
		// A null list or a null first value yields 0; otherwise the count is parsed from the
		// string form of the returned value.
		if(list == null || list.get(0) == null) {
			logger.debug("结束方法:queryTryGoodsListCount,参数,tryGoods:" + tryGoods);
			return 0;
		}
		logger.debug("结束方法:queryTryGoodsListCount,参数,tryGoods:" + tryGoods);
		return Integer.parseInt(list.get(0).toString());
	}

	/**
	 * Always filters on normal status, normal goods type and a positive term, then adds a
	 * contains-match on goodsName when the probe has one. The sort comes last: orderby "t.rate
	 * desc" gives "  order by t.rate desc, t.id", and no orderby gives "  order by  t.id". t.id is
	 * always the final key, so rows tied on the caller's keys keep a fixed order from page to
	 * page.
	 */
	private SqlVo getSqlVoOfqueryTryGoodsList(TryGoods tryGoods, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryGoodsList,参数,tryGoods:" + tryGoods + ",orderby:" + orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryGoods t where 1 = 1 and status = ").append(AppConstants.GOODS_STATUS_NORMAL);
		sb.append(" and t.goodsType = ").append(DictValue.GOODS_TYPE_NORMAL);
		sb.append(" and t.term > 0 ");
		String rgoodsName = tryGoods == null ? null : tryGoods.getGoodsName();
		List<Object> prmtrList = new ArrayList<Object>();
		if(!StringUtils.isEmpty(rgoodsName)) {
			sb.append(" and goodsName like ?");
			// The % wildcards on both sides make this a substring match, so "tea" finds "green tea
			// set".
			prmtrList.add("%" + rgoodsName + "%");
		}
		StringBuffer orderSb = new StringBuffer();
		orderSb.append("  order by ");
		if(!StringUtils.isEmpty(orderby)) {
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append(" t.id");
		// With no probe object there is no name filter, and the SqlVo carries null instead of a
		// parameter array.
		if(tryGoods == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryGoodsList,参数,tryGoods:" + tryGoods + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}
		// 排序
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryGoodsList,参数,tryGoods:" + tryGoods + ",orderby:" + orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public TryGoods getTryGoodsById(String id) {
		logger.debug("进入方法:getTryGoodsById,参数,id:" + id);
		String hql = "from TryGoods t where t.id = ?";
		// The id is bound as a parameter; the first row is returned, or null.
		List<TryGoods> list = this.findHQLObject(hql, new Object[]{id});
		if(list == null || list.size() == 0) {
			logger.debug("结束方法:getTryGoodsById,参数,id:" + id);
			return null;
		}
		logger.debug("结束方法:getTryGoodsById,参数,id:" + id);
		return list.get(0);
	}

	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		this.deleteById(TryGoods.class, id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	@Override
	public Page<TryGoods> queryTryGoodsPage(TryGoods tryGoods,String orderby,int offset,int pageSize, ISecurityUser user) {
		SqlVo vo = this.getSqlVoOfqueryTryGoodsList(tryGoods, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	@Override
	public List<TryGoods> queryTryGoods(String goodsType) {
		logger.debug("进入方法:queryTryGoods,无参数");
		String hql = "select t from TryGoods t where recommendFlag = 1 and publishStatus = 1 and status = 0";
		StringBuffer sb = new StringBuffer();
		sb.append(hql);
		List<Object> prmtrList = new ArrayList<Object>();
		if(!StringUtils.isEmpty(goodsType)){
			sb.append(" and t.goodsType = ? ");
			prmtrList.add(goodsType);
		}
		StringBuffer orderSb = new StringBuffer();
		orderSb.append("  order by t.sequence DESC, t.createDate DESC,t.createTime DESC,t.id");
		// 排序
		sb.append(orderSb.toString());
		List<TryGoods> list = this.findHQLObject(sb.toString(),prmtrList.toArray());
		if(list == null || list.size() == 0) {
			logger.debug("结束方法:queryTryGoods,无参数");
			return null;
		}
		logger.debug("结束方法:queryTryGoods,无参数");
		return list;
	}

	@Override
	public List<TryGoods> queryPublishTryGoods() {
		logger.debug("进入方法:queryPublishTryGoods,无参数");
		String hql = "select t from TryGoods t where publishStatus = 1";
		List<TryGoods> list = this.findHQLObject(hql);
		if(list == null || list.size() == 0) {
			logger.debug("结束方法:queryPublishTryGoods,无参数");
			return null;
		}
		logger.debug("结束方法:queryPublishTryGoods,无参数");
		return list;
	}

	@Override
	public BigDecimal queryMaxRate() {
		logger.debug("进入方法:queryMaxRate,无参数");
		String hql = "select max(t.rate) from TryGoods t where publishStatus = 1 and recommendFlag= 1 and status = 0";
		logger.info("hql" + hql);
		List<Object> list = this.findHQLObject(hql);
		// max() yields null when no goods match
		if(list == null || list.size() == 0 || list.get(0) == null) {
			logger.debug("结束方法:queryPublishTryGoods,无参数");
			return new BigDecimal(0);
		}
		logger.debug("结束方法:queryMaxRate,无参数");
		return new BigDecimal(list.get(0).toString());
	}

	@Override
	public Page<TryGoods> queryTryGoodsPageFP(TryGoods tryGoods,
			String orderby, int offset, int pageSize,
			ISecurityUser user) {
		SqlVo vo = this.getSqlVoOfqueryTryGoodsListFP(tryGoods, orderby);
		return this.queryHqlPage(vo.getSql(), vo.getPrmtrs(), offset, pageSize);
	}

	/**
	 * Has the same shape as getSqlVoOfqueryTryGoodsList but selects goods of the FP type or any
	 * goods whose term is 0. A normal-type item with term 0 therefore shows up here and not in the
	 * normal list, which requires term > 0.
	 */
	private SqlVo getSqlVoOfqueryTryGoodsListFP(TryGoods tryGoods, String orderby) {
		logger.debug("进入方法:getSqlVoOfqueryTryGoodsListFP,参数,tryGoods:" + tryGoods + ",orderby:" + orderby);
		StringBuffer sb = new StringBuffer();
		sb.append("from TryGoods t where  1 = 1 and status = ").append(AppConstants.GOODS_STATUS_NORMAL);
		sb.append(" and ( t.goodsType = ").append(DictValue.GOODS_TYPE_FP).append(" or t.term = 0 ) ");
		logger.info(sb.toString());
		String rgoodsName = tryGoods == null ? null : tryGoods.getGoodsName();
		List<Object> prmtrList = new ArrayList<Object>();
		if(!StringUtils.isEmpty(rgoodsName)) {
			sb.append(" and goodsName like ?");
			prmtrList.add("%" + rgoodsName + "%");
		}
		StringBuffer orderSb = new StringBuffer();
		orderSb.append("  order by ");
		if(!StringUtils.isEmpty(orderby)) {
			orderSb.append(checkOrderBy(orderby) + ",");
		}
		orderSb.append(" t.id");
		if(tryGoods == null) {
			sb.append(orderSb.toString());
			logger.debug("结束方法:getSqlVoOfqueryTryGoodsListFP,参数,tryGoods:" + tryGoods + ",orderby:" + orderby);
			return new SqlVo(sb.toString(), null);
		}
		// 排序
		sb.append(orderSb.toString());
		logger.debug("结束方法:getSqlVoOfqueryTryGoodsListFP,参数,tryGoods:" + tryGoods + ",orderby:" + orderby);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	@Override
	public List<TryGoods> queryNormalGoods() {
		String hql = "from TryGoods t where t.publishStatus = ? and t.goodsType = ? and t.status = ? "
				+ "order by t.sequence desc,t.createDate desc,t.createTime desc,t.id";
		Object[] prmtrs = new Object[]{DictValue.PUBLISHSTATUS_YES,DictValue.GOODS_TYPE_NORMAL,AppConstants.GOODS_STATUS_NORMAL};
		return this.findHQLObject(hql, prmtrs);
	}

	@Override
	public TryGoods getTryGoodsByCode(String goodsCode) {
		logger.debug("进入方法:getTryGoodsByCode,参数,goodsCode:" + goodsCode);
		String hql = "from TryGoods t where t.goodsCode = ?  ";
		List<TryGoods> list = this.findHQLObject(hql, new Object[]{goodsCode});
		if(list == null || list.size() == 0) {
			logger.debug("结束方法:getTryGoodsByCode,参数,goodsCode:" + goodsCode);
			return null;
		}
		logger.debug("结束方法:getTryGoodsByCode,参数,goodsCode:" + goodsCode);
		return list.get(0);
	}

	@Override
	public TryGoods getTryGoodsByName(String goodsName) {
		logger.debug("进入方法:getTryGoodsByCode,参数,goodsName:" + goodsName);
		String hql = "from TryGoods t where t.goodsName = ? and t.status = 0";
		List<TryGoods> list = this.findHQLObject(hql, new Object[]{goodsName});
		if(list == null || list.size() == 0) {
			logger.debug("结束方法:getTryGoodsByCode,参数,goodsName:" + goodsName);
			return null;
		}
		logger.debug("结束方法:getTryGoodsByCode,参数,goodsName:" + goodsName);
		return list.get(0);
	}
}
