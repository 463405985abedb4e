/*
 * Data access for TmpTest2 records: a filtered list with sort text, offset and page size, a
 * matching count, lookup and deletion by id, and a Page variant that also takes the security user.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TmpTest2;

import java.util.List;

/**
 * TmpTest2 data access.
 */
public interface TmpTest2Dao extends BaseDao {

	public List<TmpTest2> queryTmpTest2List(TmpTest2 tmpTest2, String orderby, int offset, int pageSize);

	public int queryTmpTest2ListCount(TmpTest2 tmpTest2);

	public TmpTest2 getTmpTest2ById(String id);

	public void delete(String id);

	/**
	 * Takes the same arguments as the list query, plus the security user.
	 */
	public Page<TmpTest2> queryTmpTest2Page(TmpTest2 tmpTest2, String orderby, int offset, int pageSize, ISecurityUser user);
}
