package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TmpTest;

import java.util.List;

public interface TmpTestService extends BaseService{

    List<TmpTest> queryTmpTestList(TmpTest query, String orderby, int offset, int pageSize);

    Page<TmpTest> queryTmpTestPage(TmpTest query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * Takes no orderby, unlike the list and page queries.
     */
    int queryTmpTestListCount(TmpTest query);

    TmpTest getTmpTestById(String id);

    TmpTest getTmpTestForEidtById(String id);

    void saveTmpTest(TmpTest tmpTest, String userId);

    void updateTmpTest(TmpTest tmpTest, ISecurityUser oper);

    void delete(String id);

    /**
     * test2 and saveTest2 both take only a flag string.
     */
    void test2(String flag);

    void saveNewTest();

    void saveTest2(String flag);

}
