package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryArticleAssort;
import java.util.List;

/**
 * Data access for article categories. It offers filtered and paged queries with a count and a Page
 * variant that takes the security user, unfiltered lists with and without the "All" suffix, and
 * lookups by type that return either a single category or a list.
 */
public interface TryArticleAssortDao extends BaseDao {

	public List<TryArticleAssort> queryTryArticleAssortList(TryArticleAssort tryArticleAssort, String orderby, int offset, int pageSize);

	public int queryTryArticleAssortListCount(TryArticleAssort tryArticleAssort);

	public TryArticleAssort getTryArticleAssortById(String id);

	public void delete(String id);

	public Page<TryArticleAssort> queryTryArticleAssortPage(TryArticleAssort tryArticleAssort, String orderby, int offset, int pageSize, ISecurityUser user);

	/**
	 * An overload with no arguments, which neither filters nor pages.
	 */
	public List<TryArticleAssort> queryTryArticleAssortList();

	/**
	 * Returns a single category for a type, while queryTryArticleAssortListByType returns a list.
	 */
	public TryArticleAssort getTryArticleAssortByType(String type);

	public List<TryArticleAssort> queryTryArticleAssortListAll();

	public List<TryArticleAssort> queryTryArticleAssortListByType(String type);
}
