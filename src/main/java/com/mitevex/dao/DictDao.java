/*
 * Data access for dictionary entries: lookups by flag, by flag and key, by parent or by id, plus a
 * filtered page query by offset and limit with a matching count.
 */
package com.mitevex.dao;

import com.mitevex.pojo.Dict;
import java.util.List;

public interface DictDao extends BaseDao {

	public List<Dict> getDictList(String flag);

	public List<Dict> getDictList(String flag, String dictKey);

	public List<Dict> getDictByParentId(String parentId);

	public Dict getDictById(String id);

	public List<Dict> queryDictList(Dict dict, int offset, int limit);

	public int queryDictListCount(Dict dict);

	public void delete(String id);
}
