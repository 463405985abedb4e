/*
 * Data access for TmpTest records: a filtered list with sort text, offset and page size, a
 * matching count, lookup and deletion by id, and a Page variant that also takes the security user.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TmpTest;

import java.util.List;

/**
 * TmpTest data access.
 */
public interface TmpTestDao extends BaseDao {

	public List<TmpTest> queryTmpTestList(TmpTest tmpTest, String orderby, int offset, int pageSize);

	public int queryTmpTestListCount(TmpTest tmpTest);

	public TmpTest getTmpTestById(String id);

	public void delete(String id);

	/**
	 * Takes the same arguments as the list query, plus the security user.
	 */
	public Page<TmpTest> queryTmpTestPage(TmpTest tmpTest, String orderby, int offset, int pageSize, ISecurityUser user);
}
