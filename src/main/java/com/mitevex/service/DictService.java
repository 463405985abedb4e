/*
 * Declares dictionary operations: child-entry lookups by flag, or by flag and key; parent-entry
 * lists; and paged queries with a separate count. It also covers create, update and delete, plus a
 * refresh through initDict. Save and update take the acting security user.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.pojo.Dict;

import java.util.List;

/**
 * 字典
 * @see Dict
 */
public interface DictService extends BaseService {
    /** 获取字典子项 */
    List<Dict> getDictList(String flag);

    /** 获取字典子项 */
    List<Dict> getDictList(String flag, String dictKey);

    /** 刷新字典 */
    void initDict();

    /** 获取所有大项 */
    List<Dict> getParentDictList(String parentId);

    Dict getDictById(String id);

    List<Dict> queryDictList(Dict query, int offset, int limit);

    int queryDictListCount(Dict query);

    void saveDict(Dict dict, ISecurityUser user);

    void updateDict(Dict dict, ISecurityUser user);

    void delete(String id);

    List<Dict> getDictByParentId(String parentId);
}
