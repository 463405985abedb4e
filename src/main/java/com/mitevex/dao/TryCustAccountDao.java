/*
 * Declares TryCustAccount access over BaseDao: a criteria list with sort text, offset and page
 * size, its count, a Page form with the security user, delete by id, and single-row lookups by row
 * id or by customer id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustAccount;
import java.util.List;

public interface TryCustAccountDao extends BaseDao {

	public List<TryCustAccount> queryTryCustAccountList(TryCustAccount tryCustAccount, String orderby, int offset, int pageSize);

	public int queryTryCustAccountListCount(TryCustAccount tryCustAccount);

	public TryCustAccount getTryCustAccountById(String id);

	public TryCustAccount getTryCustAccountByCustId(String custId);

	public void delete(String id);

	public Page<TryCustAccount> queryTryCustAccountPage(TryCustAccount tryCustAccount, String orderby, int offset, int pageSize, ISecurityUser user);
}
