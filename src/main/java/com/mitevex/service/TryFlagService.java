/*
 * Declares the contract for TryFlag records on top of BaseService. It has the shared paged list,
 * count, get, save, update and delete methods, a lookup by String key, and a second save overload.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryFlag;

import java.util.List;

public interface TryFlagService extends BaseService
{

    List<TryFlag> queryTryFlagList(TryFlag tryFlag, String orderBy, int offset, int pageSize);

    Page<TryFlag> queryTryFlagPage(TryFlag tryFlag, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryFlagListCount(TryFlag tryFlag);

    TryFlag getTryFlagById(String id);

    TryFlag getTryFlagForEidtById(String id);

    void saveTryFlag(TryFlag tryFlag, String userId);

    void updateTryFlag(TryFlag tryFlag, ISecurityUser securityUser);

    void delete(String id, String userId);

    /**
     * Takes a String key and returns a TryFlag.
     */
    TryFlag getTryFlagVlaueByKey(String key);

    /**
     * Overloads saveTryFlag. This form has no userId and declares BusinessException, while the
     * form above takes a userId and declares none.
     */
    void saveTryFlag(TryFlag tryFlag) throws BusinessException;

}
