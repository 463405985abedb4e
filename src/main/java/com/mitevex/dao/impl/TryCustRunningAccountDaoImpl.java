/*
 * Reads and deletes TryCustRunningAccount rows with HQL, using the helpers inherited from
 * BaseDaoImpl. Two builders produce HQL plus positional parameters.
 * getSqlVoOfqueryTryCustRunningAccountList adds no filter conditions, ends with an order by that
 * includes t.id, and feeds the list, page and count methods. getSqlVoOfQueryMyRunningAccountList
 * filters by customer and by an inclusive createDate range, sorts newest first, and feeds the
 * fixed-size page method. The remaining methods look rows up by id, by custId or by orderId.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.dplatform.framework.util.StringUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCustRunningAccountDao;
import com.mitevex.pojo.TryCustRunningAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * @description 体验金资金流水dao
 */
@Component("tryCustRunningAccountDao")
public class TryCustRunningAccountDaoImpl<T> extends BaseDaoImpl<T> implements TryCustRunningAccountDao
{

    private Logger logger = Logger.getLogger(TryCustRunningAccountDaoImpl.class);

    /**
     * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
     * and reach the HQL.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

    /**
     * Trims the input and accepts it only if the whole string matches ORDER_BY_PATTERN, so
     * "createDate DESC , t.id" passes while anything with parentheses, quotes or semicolons throws
     * IllegalArgumentException; the builder checks for empty first because trim would fail on
     * null.
     */
    private static String checkOrderBy(String orderby)
    {
        String value = orderby.trim();
        if (!ORDER_BY_PATTERN.matcher(value).matches())
        {
            throw new IllegalArgumentException("invalid orderby: " + orderby);
        }
        return value;
    }


    @Override
    public List<TryCustRunningAccount> queryTryCustRunningAccountList(TryCustRunningAccount tryCustRunningAccount,
                                                                      String orderby, int offset, int pageSize)
    {
        logger.debug("进入方法:queryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount
            + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
            + pageSize);
        SqlVo vo = getSqlVoOfqueryTryCustRunningAccountList(tryCustRunningAccount, orderby);
        List<TryCustRunningAccount> list = findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
        logger.debug("结束方法:queryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount
            + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
            + pageSize);
        return list;
    }

    @Override
    public int queryTryCustRunningAccountListCount(TryCustRunningAccount tryCustRunningAccount)
    {
        logger.debug("进入方法:queryTryCustRunningAccountListCount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
        SqlVo vo = getSqlVoOfqueryTryCustRunningAccountList(tryCustRunningAccount, null);
        // With a null sort the builder returns "from TryCustRunningAccount t where 1 = 1 order by
        // t.id", and stripping from " order by " to the end leaves "select count(t.id) from
        // TryCustRunningAccount t where 1 = 1".
        String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
        List<Object> list = findHQLObject(hql, vo.getPrmtrs());
        if (list != null && list.get(0) != null)
        {
            logger.debug("结束方法:queryTryCustRunningAccountListCount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
            // The count value is parsed from its text, so a Long result becomes an int.
            return Integer.parseInt(list.get(0).toString());
        }
        logger.debug("结束方法:queryTryCustRunningAccountListCount,参数,tryCustRunningAccount:" + tryCustRunningAccount);
        return 0;
    }


    private SqlVo getSqlVoOfqueryTryCustRunningAccountList(TryCustRunningAccount tryCustRunningAccount, String orderby)
    {
        logger.debug("进入方法:getSqlVoOfqueryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount
            + ",orderby:" + orderby);
        // The "1 = 1" start lets conditions be appended with a leading " and", and the order by is
        // kept in its own buffer so it lands last.
        StringBuffer sb = new StringBuffer();
        sb.append("from TryCustRunningAccount t where 1 = 1");
        StringBuffer orderSb = new StringBuffer();
        orderSb.append(" order by ");
        // The caller sort comes first and t.id is always the final key: orderby "t.createDate
        // desc" yields " order by t.createDate desc, t.id".
        if (!StringUtils.isEmpty(orderby))
        {
            orderSb.append(checkOrderBy(orderby) + ",");
        }
        orderSb.append(" t.id");
        // The filter object adds no conditions in either branch, so the HQL is the same; a null
        // filter differs only in passing a null parameter array instead of an empty one.
        if (tryCustRunningAccount == null)
        {
            sb.append(orderSb.toString());
            logger.debug("结束方法:getSqlVoOfqueryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount
                + ",orderby:" + orderby);
            return new SqlVo(sb.toString(), null);
        }
        List<Object> prmtrList = new ArrayList<Object>();
        sb.append(orderSb.toString());

        logger.debug("结束方法:getSqlVoOfqueryTryCustRunningAccountList,参数,tryCustRunningAccount:" + tryCustRunningAccount
            + ",orderby:" + orderby);
        return new SqlVo(sb.toString(), prmtrList.toArray());
    }


    @Override
    public TryCustRunningAccount getTryCustRunningAccountById(String id)
    {
        logger.debug("进入方法:getTryCustRunningAccountById,参数,id:" + id);
        String hql = "from TryCustRunningAccount t where t.id = ?";
        List<TryCustRunningAccount> list = findHQLObject(hql, new Object[]
            {id});
        if (list == null || list.size() == 0)
        {
            logger.debug("结束方法:getTryCustRunningAccountById,参数,id:" + id);
            return null;
        }
        logger.debug("结束方法:getTryCustRunningAccountById,参数,id:" + id);
        return list.get(0);
    }


    @Override
    public void delete(String id)
    {
        logger.debug("进入方法:delete,参数,id:" + id);
        deleteById(TryCustRunningAccount.class, id);
        logger.debug("结束方法:delete,参数,id:" + id);
    }

    @Override
    public Page<TryCustRunningAccount> queryTryCustRunningAccountPage(TryCustRunningAccount tryCustRunningAccount,
            String orderby, int offset, int pageSize, ISecurityUser user) 
    {
        SqlVo vo = getSqlVoOfqueryTryCustRunningAccountList(tryCustRunningAccount, orderby);
        
        // Same HQL as the list method, with paging and the Page wrapper handled by the inherited
        // queryHqlPage.
        return queryHqlPage(vo.getSql(),vo.getPrmtrs(),offset,pageSize);
    }

    @Override
    public List<TryCustRunningAccount> getTryCustRunningAccountByCustId(String custId) 
    {
        
        logger.debug("进入方法:getTryCustRunningAccountByCustId,参数,id:" + custId);
        // Only createTime carries desc, so rows are sorted by createDate ascending and, within a
        // date, by createTime descending. No rows gives null rather than an empty list, so callers
        // must check for null.
        String hql = "from TryCustRunningAccount t where t.custId = ? order by t.createDate,t.createTime desc";
        List<TryCustRunningAccount> list = findHQLObject(hql, new Object[]
            {custId});
        if (list == null || list.size() == 0)
        {
            logger.debug("结束方法:getTryCustRunningAccountById,参数,id:" + custId);
            return null;
        }
        logger.debug("结束方法:getTryCustRunningAccountByCustId,参数,id:" + custId);
        return list;
    }

    @Override
    public Page<TryCustRunningAccount> queryMyRunningAccountPage(String custId, int pageNumber, String beginDate,
                                                                 String endDate)
    {
        SqlVo vo = getSqlVoOfQueryMyRunningAccountList(custId, beginDate, endDate);
        // pageNumber is 1-based with a fixed page size of 10: page 1 starts at offset 0 and page 3
        // at offset 20.
        int pageSize = 10;
        return queryHqlPage(vo.getSql(), vo.getPrmtrs(), (pageNumber - 1) * pageSize, pageSize);
    }


    private SqlVo getSqlVoOfQueryMyRunningAccountList(String custId, String beginDate, String endDate)
    {
        logger.debug("进入方法:getSqlVoOfQueryMyRunningAccountList,参数,custId:" + custId);
        String hql = "from TryCustRunningAccount t where 1 = 1 ";
        StringBuffer sb = new StringBuffer();
        sb.append(hql);
        List<Object> prmtrList = new ArrayList<Object>();
        // Each non-empty argument appends one condition and one parameter in matching order; an
        // empty custId drops the customer filter, so the page then covers every customer's rows.
        if (!StringUtil.isEmpty(custId))
        {
            sb.append(" and t.custId = ?");
            prmtrList.add(custId);
        }
        // Both bounds are inclusive and are bound as the raw strings, with no parsing here;
        // setting both to the same value selects that single createDate.
        if (!StringUtils.isEmpty(beginDate))
        {
            sb.append(" and t.createDate >= ?");
            prmtrList.add(beginDate);
        }
        if (!StringUtils.isEmpty(endDate))
        {
            sb.append(" and t.createDate <= ?");
            prmtrList.add(endDate);
        }
        // Newest first by date, then by time. This HQL goes only to queryHqlPage; its uppercase
        // ORDER BY would not be matched by the lowercase " order by " stripping that the count
        // method uses.
        sb.append(" ORDER BY t.createDate DESC,t.createTime DESC");
        logger.info("sql语句" + sb.toString());
        return new SqlVo(sb.toString(), prmtrList.toArray());
    }

    @Override
    public TryCustRunningAccount getTryCustRunningAccountByOrderId(String id) 
    {
        logger.debug("进入方法:getTryCustRunningAccountByOrderId,参数,id:" + id);
        // If several rows share an orderId, only the first one returned is used; no match gives
        // null.
        String hql = "from TryCustRunningAccount t where t.orderId = ?";
        List<TryCustRunningAccount> list = findHQLObject(hql, new Object[]
            {id});
        if (list == null || list.size() == 0)
        {
            logger.debug("结束方法:getTryCustRunningAccountByOrderId,参数,id:" + id);
            return null;
        }
        logger.debug("结束方法:getTryCustRunningAccountByOrderId,参数,id:" + id);
        return list.get(0);
    }


}
