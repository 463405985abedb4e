/*
 * Dictionary service over DictDao: it reads entries by flag, key, id or parent, walks the ancestor
 * chain of an entry, and validates, saves, updates and deletes entries. After each save, update or
 * delete it calls initDict. initDict reloads the flag "1" and flag "2" entries and regroups them
 * by dictKey into the static maps Dict.ALL_SYSTEM_MAP and Dict.ALL_BUSI_MAP, so those maps follow
 * the table after every change made here.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.dao.DictDao;
import com.mitevex.pojo.Dict;
import com.mitevex.service.DictService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dictService")
public class DictServiceImpl extends BaseServiceImpl implements DictService {
	
	private Logger logger = Logger.getLogger(DictServiceImpl.class);

	@Autowired
	private DictDao dictDao;

	/**
	 * 根据标识获取字典表数据
	 */
	public List<Dict> getDictList(String flag) {
		logger.debug("进入方法:getDictList,参数,flag:"
				+ flag);
		logger.debug("结束方法:getDictList,参数,flag:"
				+ flag);
		return dictDao.getDictList(flag);
	}

	public List<Dict> getDictList(String flag, String dictKey) {
		logger.debug("进入方法:getDictList,参数,flag:"
				+ flag + ",dictKey:" + dictKey);
		logger.debug("结束方法:getDictList,参数,flag:"
				+ flag + ",dictKey:" + dictKey);
		return dictDao.getDictList(flag, dictKey);
	}

	public void initDict() {
		logger.debug("进入方法:initDict,参数无");
		List<Dict> list = getDictList("1");
		// Each static map is replaced by a newly built map rather than changed in place.
		Dict.ALL_SYSTEM_MAP = groupDict(list);
		list = getDictList("2");
		Dict.ALL_BUSI_MAP = groupDict(list);
		logger.debug("结束方法:initDict,参数无");
	}

	/**
	 * Groups entries by dictKey and keeps list order within each group. For example, entries with
	 * keys A, B, A give {A: [first, third], B: [second]}. A null dictKey becomes the HashMap null
	 * key.
	 */
	private Map<String, List<Dict>> groupDict(List<Dict> list) {
		logger.debug("进入方法:groupDict,参数,list:"
				+ list);
		Map<String, List<Dict>> map = new HashMap<String, List<Dict>>();
		List<Dict> subList;
		for (Dict d : list) {
			subList = map.get(d.getDictKey());
			if (subList == null) {
				subList = new ArrayList<Dict>();
				map.put(d.getDictKey(), subList);
			}
			subList.add(d);
		}
		logger.debug("结束方法:groupDict,参数,list:"
				+ list);
		return map;
	}

	public List<Dict> getParentDictList(String parentId) {
		logger.debug("进入方法:getParentDictList,参数,parentId:"
				+ parentId);
		List<Dict> list = getParentList(parentId);
		logger.debug("结束方法:getParentDictList,参数,parentId:"
				+ parentId);
		return list;
	}

	/**
	 * Recursively returns the chain from the topmost ancestor down to the entry with this id,
	 * inclusive. It returns null when the id is null or not found. For example, if B's parent is A
	 * and A's parentId is null, then getParentList("B") gives [B]. The recursive call on "A" gives
	 * [A], because the call on null returns null. The two are then joined into [A, B].
	 */
	private List<Dict> getParentList(String parentId) {
		logger.debug("进入方法:getParentList,参数,parentId:"
				+ parentId);
		if (parentId == null) {
			logger.debug("结束方法:getParentList,参数,parentId:"
					+ parentId);
			return null;
		}
		Dict t = getDictById(parentId);
		if (t == null) {
			logger.debug("结束方法:getParentList,参数,parentId:"
					+ parentId);
			return null;
		}
		List<Dict> list = new ArrayList<Dict>();
		list.add(t);
		List<Dict> subList = getParentList(t.getParentId());
		if (subList == null) {
			logger.debug("结束方法:getParentList,参数,parentId:"
					+ parentId);
			return list;
		}
		// Ancestors are inserted at the front, so the list runs from the top level down.
		list.addAll(0, subList);
		logger.debug("结束方法:getParentList,参数,parentId:"
				+ parentId);
		return list;
	}

	public Dict getDictById(String id) {
		logger.debug("进入方法:getDictById,参数,id:"
				+ id);
		logger.debug("结束方法:getDictById,参数,id:"
				+ id);
		return dictDao.getDictById(id);
	}

	/**
	 * 根据字典表的属性和分页等条件获取字典表数据
	 */
	public List<Dict> queryDictList(Dict dict, int offset, int limit) {
		logger.debug("进入方法:queryDictList,参数,dict:" + dict
				+ ",offset:" + offset + ",limit:" + limit);
		logger.debug("结束方法:queryDictList,参数,dict:" + dict
				+ ",offset:" + offset + ",limit:" + limit);
		return dictDao.queryDictList(dict, offset, limit);
	}

	@Override
	public int queryDictListCount(Dict dict) {
		logger.debug("进入方法:queryDictListCount,参数,dict:"
				+ dict);
		logger.debug("结束方法:queryDictListCount,参数,dict:"
				+ dict);
		return dictDao.queryDictListCount(dict);
	}

	@Override
	public void saveDict(Dict dict, ISecurityUser user) {
		logger.debug("进入方法:saveDict,参数,dict:" + dict
				+ ",user:" + user);
		if (dict == null) {
			throw new BusinessException("资产类型记录为空");
		}
		// Any id set by the caller is overwritten with a new UUID.
		dict.setId(UUIDUtils.getUUID());
		// An empty parent is normalised to null and the entry gets level 1. Otherwise the level is
		// the parent's level plus one, so a parent at level 2 gives 3. An unknown parent id is
		// rejected.
		if(StringUtils.isEmpty(dict.getParentId())){
			dict.setParentId(null);
			dict.setDictLevel(1);
		}else{
			Dict p = getDictById(dict.getParentId());
			if(p == null){
				throw new BusinessException("上级id不正确:" + dict.getParentId());
			}else{
				dict.setDictLevel(p.getDictLevel() + 1);
			}
		}
		// Validation runs after the level is set, because check rejects a level of 0 or less.
		check(dict);
		
		dictDao.save(dict);
		initDict();

		logger.debug("结束方法:saveDict,参数,dict:" + dict
				+ ",user:" + user);
	}

	private void check(Dict dict) {
		logger.debug("进入方法:check,参数,dict:"
				+ dict);
		// The fields are checked in order, and the first empty one throws.
		if(StringUtils.isEmpty(dict.getDictKey())){
			throw new BusinessException("字典key不能为空");
		}
		if(StringUtils.isEmpty(dict.getDictKeyName())){
			throw new BusinessException("字典key名称不能为空");
		}
		if(StringUtils.isEmpty(dict.getDictValue())){
			throw new BusinessException("字典值不能为空");
		}
		if(StringUtils.isEmpty(dict.getText())){
			throw new BusinessException("字典值名称不能为空");
		}
		if(dict.getDictLevel() <= 0){
			throw new BusinessException("字典级别要大于0");
		}
		if(StringUtils.isEmpty(dict.getFlag())){
			throw new BusinessException("字典值标识不能为空");
		}
		logger.debug("结束方法:check,参数,dict:"
				+ dict);
	}

	@Override
	public void updateDict(Dict dict, ISecurityUser user) {
		logger.debug("进入方法:updateDict,参数,dict:" + dict
				+ ",user:" + user);
		if (dict == null) {
			throw new BusinessException("记录为空");
		}
		
		// Only the value, note, sort id and text are copied onto the stored record. Key, key name,
		// flag, parent and level keep their stored values.
		Dict old = getDictById(dict.getId());
		
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:" + dict.getId());
		}
		old.setDictValue(dict.getDictValue());
		old.setNote(dict.getNote());
		old.setSortId(dict.getSortId());
		old.setText(dict.getText());
		
		// Validates the merged record, not the incoming one.
		check(old);

		dictDao.save(old);
		initDict();
		
		logger.debug("结束方法:updateDict,参数,dict:" + dict
				+ ",user:" + user);
	}

	/**
	 * 删除字典记录，存在下级时不允许删除
	 */
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		// Deletion is refused when any child exists. A null or empty child list allows it.
		List<Dict> subList = getDictByParentId(id);
		if(subList != null && subList.size() > 0){
			throw new BusinessException("存在下级，不允许删除");
		}
		dictDao.delete(id);
		initDict();
		logger.debug("结束方法:delete,参数,id:" + id);
	}

	/**
	 * 根据父id获取字典记录
	 */
	public List<Dict> getDictByParentId(String parentId) {
		logger.debug("进入方法:getDictByParentId,参数,parentId:"
				+ parentId);
		logger.debug("结束方法:getDictByParentId,参数,parentId:"
				+ parentId);
		return dictDao.getDictByParentId(parentId);
	}
}
