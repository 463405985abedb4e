/*
 * Declares create, read, update and delete operations for TmpTest2 records. Paged reads take a
 * query object, a sort string, an offset and a page size, and the page variant also takes the
 * operator. Save takes a user id, update takes an operator, and delete takes only the id.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TmpTest2;

import java.util.List;

public interface TmpTest2Service extends BaseService{

    List<TmpTest2> queryTmpTest2List(TmpTest2 query, String orderby, int offset, int pageSize);

    Page<TmpTest2> queryTmpTest2Page(TmpTest2 query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * Takes no orderby, unlike the list and page queries.
     */
    int queryTmpTest2ListCount(TmpTest2 query);

    TmpTest2 getTmpTest2ById(String id);

    TmpTest2 getTmpTest2ForEidtById(String id);

    void saveTmpTest2(TmpTest2 tmpTest2, String userId);

    void updateTmpTest2(TmpTest2 tmpTest2, ISecurityUser oper);

    void delete(String id);

}
