/*
 * Declares operations on TryArticleList records: filtered, sorted and paged reads with a count,
 * and lookups by id, theme key or type. Create and update also receive the HTTP request.
 * updateStatus and delete take the record id and the acting user's id. consoleShowPic takes the
 * request and response, returns a string and may throw.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryArticleList;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface TryArticleListService extends BaseService{

    List<TryArticleList> queryTryArticleListList(TryArticleList query, String orderby, int offset, int pageSize);

    Page<TryArticleList> queryTryArticleListPage(TryArticleList query, String orderby, int offset, int pageSize, ISecurityUser oper);

    int queryTryArticleListListCount(TryArticleList query);

    TryArticleList getTryArticleListById(String id);

    TryArticleList getTryArticleListForEidtById(String id);

    /**
     * Unlike the save methods of the other services here, this one also receives the
     * HttpServletRequest, as does updateTryArticleList.
     */
    void saveTryArticleList(TryArticleList tryArticleList, String userId, HttpServletRequest request);

    void updateTryArticleList(TryArticleList tryArticleList, ISecurityUser oper, HttpServletRequest request);

    void updateStatus(String id, String userId);

    void delete(String id, String userId);

    List<TryArticleList> queryTryArticleListByThemeKey(String key);

    List<TryArticleList> queryTryArticleListByType(String type);

    List<TryArticleList> queryTryArticleListByTypeTopLimit(String type, int limit);

    /**
     * Paged by key only, with no query object or operator.
     */
    Page<TryArticleList> pcQueryTryArticleListPage(String key, int offset, int pageSize);

    void checkType(TryArticleList tryArticleList);

    String consoleShowPic(HttpServletRequest request, HttpServletResponse response)throws Exception;
}
