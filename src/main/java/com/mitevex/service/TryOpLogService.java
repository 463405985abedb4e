/*
 * Declares the contract for TryOpLog records on top of BaseService. It has only the shared paged
 * list, count, get, save, update and delete methods.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryOpLog;

import java.util.List;

public interface TryOpLogService extends BaseService
{

    List<TryOpLog> queryTryOpLogList(TryOpLog tryOpLog, String orderBy, int offset, int pageSize);

    /**
     * Takes the list query's arguments plus the ISecurityUser, and returns a Page.
     */
    Page<TryOpLog> queryTryOpLogPage(TryOpLog tryOpLog, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryOpLogListCount(TryOpLog tryOpLog);

    TryOpLog getTryOpLogById(String id);

    TryOpLog getTryOpLogForEidtById(String id);

    void saveTryOpLog(TryOpLog tryOpLog, String userId);

    void updateTryOpLog(TryOpLog tryOpLog, ISecurityUser securityUser);

    /**
     * Delete takes only the id, with no user id.
     */
    void delete(String id);

}
