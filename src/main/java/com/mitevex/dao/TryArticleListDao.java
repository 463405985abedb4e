/*
 * Data access for articles. It offers a filtered list with sort, offset and size, a count and a
 * Page variant that takes the security user. It also finds articles by theme key, by type or by
 * title, and has a keyword Page query.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryArticleList;

import java.util.List;

/**
 * TryArticleList (文章) data access.
 */
public interface TryArticleListDao extends BaseDao {

	public List<TryArticleList> queryTryArticleListList(TryArticleList tryArticleList, String orderby, int offset, int pageSize);

	public int queryTryArticleListListCount(TryArticleList tryArticleList);

	public TryArticleList getTryArticleListById(String id);

	public void delete(String id);

	public Page<TryArticleList> queryTryArticleListPage(TryArticleList tryArticleList, String orderby, int offset, int pageSize, ISecurityUser user);

	/**
	 * Takes a theme key and returns all matches without paging.
	 */
	public List<TryArticleList> queryTryArticleListByThemeKey(String key);

	public List<TryArticleList> queryTryArticleListByType(String type);

	/**
	 * An overload of the Page query that takes a plain key instead of a filter object, with no
	 * sort text and no user.
	 */
	public Page<TryArticleList> queryTryArticleListPage(String key, int offset, int pageSize);

	/**
	 * Returns a single article for an exact title.
	 */
	public TryArticleList getTryArticleListByTitle(String title);
}
