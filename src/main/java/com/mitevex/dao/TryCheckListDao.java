/*
 * Declares TryCheckList access over BaseDao: criteria lists with a matching count, a Page form
 * that receives the security user, and lookup or delete by id.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCheckList;

import java.util.List;

/**
 * TryCheckList (审核记录) data access.
 */
public interface TryCheckListDao extends BaseDao {

	public List<TryCheckList> queryTryCheckListList(TryCheckList tryCheckList, String orderby, int offset, int pageSize);

	public int queryTryCheckListListCount(TryCheckList tryCheckList);

	public TryCheckList getTryCheckListById(String id);

	public void delete(String id);

	public Page<TryCheckList> queryTryCheckListPage(TryCheckList tryCheckList, String orderby, int offset, int pageSize, ISecurityUser user);

	/**
	 * Takes three Strings in order, an id, a status and a type, so passing them in a different
	 * order still compiles.
	 */
	public TryCheckList getTryCheckListByBusId(String id, String loanCheckStatus, String checkListType);
}
