/*
 * Declares data access for TryCustMessage records: condition-based list, count and page queries,
 * id lookup and delete, and lookups tied to a system message id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;

import java.util.List;

public interface TryCustMessageDao extends BaseDao {
    public List<TryCustMessage> queryTryCustMessageList(TryCustMessage condition, String orderby, int offset, int pageSize);

    public int queryTryCustMessageListCount(TryCustMessage condition);

    public TryCustMessage getTryCustMessageById(String id);

    public void delete(String id);

    public Page<TryCustMessage> queryTryCustMessagePage(TryCustMessage condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Looks up by system message id alone; the next method also narrows the lookup by customer id.
     */
    public TryCustMessage getTryCustMessage(String sysMessageId);

    /**
     * System message id comes first and customer id second; both are strings, so swapped arguments
     * still compile.
     */
    public TryCustMessage getTryCustMessageBySysIdAndUserId(String sysMessageId, String custId);

    /**
     * Takes both a message condition and a customer record and returns the count as an int.
     */
    public int getCustMessageCount(TryCustMessage tryCustMessage, TryCustInfo custInfo);
}
