/*
 * Reads and deletes TryCustMessage rows with HQL, using the query helpers inherited from
 * BaseDaoImpl. getSqlVoOfqueryTryCustMessageList is the shared builder for the list, page and
 * count methods: it turns an optional filter object (custId, status) and an optional caller sort
 * into HQL plus positional parameters, and it always ends with an order by that includes t.status.
 * The list and page methods run that HQL with an offset and a page size. Both count methods cut
 * off the order by and add a select count. The lookups by id, by messageId, and by messageId plus
 * custId each return the first match or null.
 */
package com.mitevex.dao.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.TryCustMessageDao;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("tryCustMessageDao")
public class TryCustMessageDaoImpl<T> extends BaseDaoImpl<T> implements TryCustMessageDao
{

    private Logger logger = Logger.getLogger(TryCustMessageDaoImpl.class);

    /**
     * Only dotted names, each with an optional asc or desc, separated by commas, pass this check
     * and reach the HQL.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*");

    /**
     * Trims the input and requires the whole string to match ORDER_BY_PATTERN; for example "
     * t.status desc, t.id " returns "t.status desc, t.id", while "t.id)" or "lower(t.id)" throws
     * IllegalArgumentException, which propagates out of the list and page methods. A null argument
     * would fail at trim, so the builder checks for empty before calling.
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
    public List<TryCustMessage> queryTryCustMessageList(TryCustMessage tryCustMessage, String orderby, int offset,
                                                        int pageSize)
    {
        logger.debug("进入方法:queryTryCustMessageList,参数,tryCustMessage:" + tryCustMessage
            + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
            + pageSize);
        SqlVo vo = getSqlVoOfqueryTryCustMessageList(tryCustMessage, orderby);
        // offset is a row offset and pageSize a row limit, both handed unchanged to the inherited
        // helper.
        List<TryCustMessage> list = findHQLObjectPage(vo.getSql(), offset, pageSize, vo.getPrmtrs());
        logger.debug("结束方法:queryTryCustMessageList,参数,tryCustMessage:" + tryCustMessage
            + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
            + pageSize);
        return list;
    }

    @Override
    public int queryTryCustMessageListCount(TryCustMessage tryCustMessage)
    {
        logger.debug("进入方法:queryTryCustMessageListCount,参数,tryCustMessage:" + tryCustMessage);
        SqlVo vo = getSqlVoOfqueryTryCustMessageList(tryCustMessage, null);
        // Even with a null sort the builder ends with " order by  t.status ", and replaceFirst
        // drops everything from " order by " to the end; this works only because the sort is
        // appended after every where condition. Example: with custId set, the HQL becomes "select
        // count(t.id) from TryCustMessage t where 1 = 1 and t.custId = ?".
        String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
        List<Object> list = findHQLObject(hql, vo.getPrmtrs());
        if (list != null && list.get(0) != null)
        {
            logger.debug("结束方法:queryTryCustMessageListCount,参数,tryCustMessage:" + tryCustMessage);
            // The single count value is parsed from its text, so a Long or other numeric result
            // becomes an int.
            return Integer.parseInt(list.get(0).toString());
        }
        logger.debug("结束方法:queryTryCustMessageListCount,参数,tryCustMessage:" + tryCustMessage);
        return 0;
    }


    private SqlVo getSqlVoOfqueryTryCustMessageList(TryCustMessage tryCustMessage, String orderby)
    {
        logger.debug("进入方法:getSqlVoOfqueryTryCustMessageList,参数,tryCustMessage:"
            + tryCustMessage + ",orderby:" + orderby);
        // The where clause and the order by go into separate buffers so that the sort can be fixed
        // first and the filters can still be appended before it; "1 = 1" lets every filter begin
        // with " and".
        StringBuffer sb = new StringBuffer();
        sb.append("from TryCustMessage t where 1 = 1");
        StringBuffer orderSb = new StringBuffer();
        orderSb.append(" order by ");
        // A caller sort comes first and t.status is always the last key: orderby "t.custId desc"
        // gives " order by t.custId desc, t.status ".
        if (!StringUtils.isEmpty(orderby))
        {
            orderSb.append(checkOrderBy(orderby) + ",");
        }
        orderSb.append(" t.status ");
        // A null filter means no conditions and a null parameter array, not an empty one.
        if (tryCustMessage == null)
        {
            sb.append(orderSb.toString());
            logger.debug("结束方法:getSqlVoOfqueryTryCustMessageList,参数,tryCustMessage:"
                + tryCustMessage + ",orderby:" + orderby);
            return new SqlVo(sb.toString(), null);
        }
        List<Object> prmtrList = new ArrayList<Object>();
        // Each non-empty field adds one placeholder and one parameter in the same order, which
        // keeps the ? positions aligned with prmtrList.
        if (!StringUtils.isEmpty(tryCustMessage.getCustId()))
        {
            sb.append(" and t.custId = ?");
            prmtrList.add(tryCustMessage.getCustId());
        }
        if (!StringUtils.isEmpty(tryCustMessage.getStatus()))
        {
            sb.append(" and t.status = ?");
            prmtrList.add(tryCustMessage.getStatus());
        }
        sb.append(orderSb.toString());
        logger.debug("结束方法:getSqlVoOfqueryTryCustMessageList,参数,tryCustMessage:"
            + tryCustMessage + ",orderby:" + orderby);
        return new SqlVo(sb.toString(), prmtrList.toArray());
    }


    @Override
    public TryCustMessage getTryCustMessageById(String id)
    {

        logger.debug("进入方法:getTryCustMessageById,参数,id:" + id);
        String hql = "from TryCustMessage t where t.id = ?";
        List<TryCustMessage> list = findHQLObject(hql, new Object[]
            {id});
        if (list == null || list.size() == 0)
        {
            logger.debug("结束方法:getTryCustMessageById,参数,id:" + id);
            return null;
        }
        logger.debug("结束方法:getTryCustMessageById,参数,id:" + id);
        return list.get(0);
    }


    @Override
    public void delete(String id)
    {
        logger.debug("进入方法:delete,参数,id:" + id);
        deleteById(TryCustMessage.class, id);
        logger.debug("结束方法:delete,参数,id:" + id);
    }

    @Override
    public Page<TryCustMessage> queryTryCustMessagePage(TryCustMessage tryCustMessage, String orderby, int offset,
            int pageSize, ISecurityUser user) 
    {
        SqlVo vo = getSqlVoOfqueryTryCustMessageList(tryCustMessage, orderby);
        
        // Builds the same HQL as the list method, but paging and the result wrapper come from the
        // inherited queryHqlPage.
        return queryHqlPage(vo.getSql(),vo.getPrmtrs(),offset,pageSize);
    }

    @Override
    public TryCustMessage getTryCustMessage(String sysMessageId) 
    {
        
        logger.debug("进入方法:getTryCustMessage,参数,sysMessageId:" + sysMessageId);
        String hql = "from TryCustMessage t where t.messageId = ?";
        List<TryCustMessage> list = findHQLObject(hql, new Object[]
            {sysMessageId});
        if (list == null || list.size() == 0)
        {
            logger.debug("结束方法:getTryCustMessage,参数,sysMessageId:" + sysMessageId);
            return null;
        }
        logger.debug("结束方法:getTryCustMessage,参数,sysMessageId:" + sysMessageId);
        return list.get(0);
    }

    @Override
    public int getCustMessageCount(TryCustMessage tryCustMessage, TryCustInfo custInfo) 
    {
        logger.debug("进入方法:getCustMessageCount,参数,tryCustMessage:" + tryCustMessage);
        // Overwrites custId on the caller's filter object with the customer's id, so the caller
        // keeps the changed value after the call; both arguments must be non-null, and the
        // counting then proceeds as in queryTryCustMessageListCount.
        tryCustMessage.setCustId(custInfo.getId());
            SqlVo vo = getSqlVoOfqueryTryCustMessageList(tryCustMessage, null);
            String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
            List<Object> list = findHQLObject(hql, vo.getPrmtrs());
            if (list != null && list.get(0) != null)
            {
                logger.debug("结束方法:getCustMessageCount,参数,tryCustMessage:" + tryCustMessage);
                return Integer.parseInt(list.get(0).toString());
            }
            logger.debug("结束方法:queryTryCustMessageListCount,参数,tryCustMessage:" + tryCustMessage);
            return 0;
        
    }

    @Override
    public TryCustMessage getTryCustMessageBySysIdAndUserId(String sysMessageId, String userId) 
    {
        logger.debug("进入方法:getTryCustMessageBySysIdAndUserId,参数,sysMessageId:" + sysMessageId);
        // userId is bound to t.custId; if several rows match, only the first one returned is used.
        String hql = "from TryCustMessage t where t.messageId = ? and t.custId = ?";
        List<TryCustMessage> list = findHQLObject(hql, new Object[]
            {sysMessageId,userId});
        if (list == null || list.size() == 0)
        {
            logger.debug("结束方法:getTryCustMessageBySysIdAndUserId,参数,sysMessageId:" + sysMessageId + ",userId:" + userId);
            return null;
        }
        logger.debug("结束方法:getTryCustMessageBySysIdAndUserId,参数,sysMessageId:" + sysMessageId + ",userId:" + userId);
        return list.get(0);
    }



}
