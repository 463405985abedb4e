/*
 * Reads and deletes TryBankBin rows with HQL on top of the BaseDaoImpl helpers, and resolves a
 * card number to a row by its leading digits. The list, count and page calls share the query text
 * built by getSqlVoOfqueryTryBankBinList. That text applies no filter from its argument and sorts
 * by any checked caller keys and then t.id. The count strips that sort before wrapping the text in
 * count(t.id). Caller sort text must match ORDER_BY_PATTERN before it is spliced in.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryBankBinDao;
import com.mitevex.pojo.TryBankBin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryBankBinDao")
public class TryBankBinDaoImpl<T> extends BaseDaoImpl<T> implements TryBankBinDao {
	
	private Logger logger = Logger.getLogger(TryBankBinDaoImpl.class);

	/**
	 * Comma-separated property paths, each with an optional case-insensitive asc or desc; for
	 * example "cardBin desc, bankCode" matches, while a trailing comma or any other symbol fails.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Returns the trimmed sort text, or throws IllegalArgumentException when any part of it falls
	 * outside the pattern.
	 */
	private static String checkOrderBy(String orderby) {
		String value = orderby.trim();
		if (!ORDER_BY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException("invalid orderby: " + orderby);
		}
		return value;
	}
	
	@Override
	public List<TryBankBin> queryTryBankBinList(TryBankBin tryBankBin, String orderby, int offset, int pageSize) {
		this.logger.debug("进入方法:queryTryBankBinList"+",参数,tryBankBin:"+tryBankBin+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		SqlVo sqlVo = this.getSqlVoOfqueryTryBankBinList(tryBankBin,orderby);
		List<TryBankBin> queryTryBankBinList = this.findHQLObjectPage(sqlVo.getSql(), offset, pageSize, sqlVo.getPrmtrs());
		this.logger.debug("结束方法:queryTryBankBinList"+",参数,tryBankBin:"+tryBankBin+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return queryTryBankBinList;
	}

	/**
	 * Counts all rows, since the query carries no filter; the null orderby leaves only " order by
	 * t.id", which replaceFirst removes.
	 */
	@Override
	public int queryTryBankBinListCount(TryBankBin tryBankBin) {
		this.logger.debug("进入方法:queryTryBankBinListCount"+",参数,tryBankBin:"+tryBankBin);
		SqlVo sqlVo = this.getSqlVoOfqueryTryBankBinList(tryBankBin,null);
		String hql = "select count(t.id) " + sqlVo.getSql().replaceFirst(" order by .*", "");
		List<Object> queryTryBankBinCountList = this.findHQLObject(hql, sqlVo.getPrmtrs());
		// A null first element gives 0; otherwise the string form of the count is parsed to int.
		if(queryTryBankBinCountList != null && queryTryBankBinCountList.get(0)!=null){
			this.logger.debug("结束方法:queryTryBankBinListCount"+",参数,tryBankBin:"+tryBankBin);
			return Integer.parseInt(queryTryBankBinCountList.get(0).toString());
		}
		this.logger.debug("结束方法:queryTryBankBinListCount"+",参数,tryBankBin:"+tryBankBin);
		return 0;
	}

	private SqlVo getSqlVoOfqueryTryBankBinList(TryBankBin tryBankBin, String orderby){
		this.logger.debug("进入方法:getSqlVoOfqueryTryBankBinList"+",参数,tryBankBin:"+tryBankBin+",orderby:"+orderby);
		StringBuffer hqlSqlSb = new StringBuffer();
		hqlSqlSb.append("from TryBankBin t where 1 = 1");
		
		StringBuffer orderBy = new StringBuffer();
		orderBy.append(" order by ");
		if(!StringUtils.isEmpty(orderby)){
			orderBy.append(checkOrderBy(orderby)).append(",");
		}
		orderBy.append(" t.id");
		// The tryBankBin argument only decides whether the parameter array is null or empty; none
		// of its fields reaches the query.
		if(tryBankBin==null){
			hqlSqlSb.append(orderBy.toString());
			this.logger.debug("结束方法:getSqlVoOfqueryTryBankBinList"+",参数,tryBankBin:"+tryBankBin+",orderby:"+orderby);
			return new SqlVo(hqlSqlSb.toString(), null);
		}

		List<Object> prmtrList = new ArrayList<Object>();
		hqlSqlSb.append(orderBy.toString());
		this.logger.debug("结束方法:getSqlVoOfqueryTryBankBinList"+",参数,tryBankBin:"+tryBankBin+",orderby:"+orderby);
		return new SqlVo(hqlSqlSb.toString(), prmtrList.toArray());
	}
	
	/**
	 * Returns the first row with this id, or null when none matches.
	 */
	@Override
	public TryBankBin getTryBankBinById(String id) {
		this.logger.debug("进入方法:getTryBankBinById"+",参数,id:" + id);
		String hql = "from TryBankBin t where t.id = ?";
		List<TryBankBin> tryBankBins = this.findHQLObject(hql, new Object[]{id});
		if (tryBankBins == null || tryBankBins.size() == 0){
			this.logger.debug("结束方法:getTryBankBinById"+",参数,id:" + id);
			return null;
		}
		this.logger.debug("结束方法:getTryBankBinById"+",参数,id:" + id);
		return tryBankBins.get(0);
	}

	@Override
	public void delete(String id) {
		this.logger.debug("进入方法:delete"+",参数,id:" + id);
	    this.deleteById(TryBankBin.class, id);
	    this.logger.debug("结束方法:delete"+",参数,id:" + id);
	}

	/**
	 * Pages the unfiltered rows in the same order as queryTryBankBinList, through queryHqlPage.
	 */
	@Override
	public Page<TryBankBin> queryTryBankBinPage(TryBankBin tryBankBin, String orderby, int offset, int pageSize,
			ISecurityUser user) {
		SqlVo sqlVo = this.getSqlVoOfqueryTryBankBinList(tryBankBin,orderby);
		return this.queryHqlPage(sqlVo.getSql(), sqlVo.getPrmtrs(), offset, pageSize);
	}

	/**
	 * Looks up the bank by the card's first six digits, restricted to the supported bank codes.
	 */
	@Override
	public TryBankBin getTryBankBinByCardNumber(String cardNumber) {
		this.logger.debug("进入方法:getTryBankBinByCardNumber"+",参数,cardNumber:" + cardNumber);
		// Only numbers longer than six characters are cut, so "1234567890123456" becomes "123456".
		// A number of six or fewer characters is bound unchanged and must equal cardBin exactly.
		if(!StringUtils.isEmpty(cardNumber) && cardNumber.length()>6){
			cardNumber = cardNumber.substring(0, 6);
		}
		this.logger.info("卡号前6位"+cardNumber);
		// The list of bank codes is fixed in the HQL text, so a matching cardBin row with any
		// other bank code comes back as not found.
		String hql = "from TryBankBin t where t.cardBin = ? and bankCode in ('0102','0103','0104','0105','0301','0305','0308','0309')";
		List<TryBankBin> tryBankBins = this.findHQLObject(hql, new Object[]{cardNumber});
		if (tryBankBins == null || tryBankBins.size() == 0){
			this.logger.debug("结束方法:getTryBankBinByCardNumber"+",参数,cardNumber:" + cardNumber);
			return null;
		}
		// When several rows match, only the first one returned is logged and used.
		this.logger.info(tryBankBins.get(0).getBankCode());
		this.logger.debug("结束方法:getTryBankBinByCardNumber"+",参数,cardNumber:" + cardNumber);
		return tryBankBins.get(0);
	}

}
