/*
 * JPA entity for fmp_dict, plus a static lookup over dictionary rows grouped by dict key. Two
 * public maps hold system and business entries. They start empty, so every lookup returns null or
 * "" until lists are put into them. A lookup fetches the list for a key and scans it for the first
 * entry whose dictValue equals the value given. getSystemDictText turns the system result into
 * display text.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.exceptions.BusinessException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.log4j.Logger;

@Entity
@Table(name = "fmp_dict")
public class Dict implements Serializable {

	private static final Logger logger = Logger.getLogger(Dict.class);

	private static final long serialVersionUID = 1744391785961593662L;

	public static final String FLAG_SYSTEM = "1";

	public static final String FLAG_BUSINESS = "2";

	/**
	 * Keyed by dictKey, each value a list of entries. The field is public and non-final, so the
	 * getters treat a null map like a missing key and return null.
	 */
	public static Map<String, List<Dict>> ALL_SYSTEM_MAP = new HashMap<String, List<Dict>>();

	public static Map<String, List<Dict>> ALL_BUSI_MAP = new HashMap<String, List<Dict>>();

	/**
	 * Returns the cached list itself, not a copy, so changes a caller makes to it affect later
	 * lookups.
	 */
	public static List<Dict> getSystemDictListByKey(String key) {
		return ALL_SYSTEM_MAP == null ? null : ALL_SYSTEM_MAP.get(key);
	}

	/**
	 * 从缓存中获取相应的字典值对象。
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static Dict getSystemDictByKeyValue(String key, String value) {
		logger.debug("进入方法:getSystemDictByKeyValue,参数,key:" + key
				+ ",value:" + value);
		// A null key or value returns null here, whereas getBusiDictByKeyValue throws for the same
		// input.
		if (key == null || value == null) {
			return null;
		}

		List<Dict> list = getSystemDictListByKey(key);
		if (list == null) {
			logger.debug("结束方法:getSystemDictByKeyValue,参数,key:" + key
					+ ",value:" + value);
			return null;
		}

		for (Dict d : list) {
			// Calling equals on value keeps a null dictValue in the list from throwing. The first
			// match wins, so a duplicate value further down is never returned.
			if (value.equals(d.getDictValue())) {
				return d;
			}
		}
		logger.debug("结束方法:getSystemDictByKeyValue,参数,key:" + key
				+ ",value:" + value);

		return null;
	}

	public static String getSystemDictText(String key, String value) {
		logger.debug("进入方法:getSystemDictText,参数,key:" + key
				+ ",value:" + value);
		Dict dict = getSystemDictByKeyValue(key, value);
		
		logger.debug("结束方法:getSystemDictText,参数,key:" + key
				+ ",value:" + value);
		// Any miss becomes "" rather than null. For example, a known key with an unlisted value
		// returns "", and so does an unknown key.
		return dict == null ? "" : dict.getText();
	}

	public static List<Dict> getBusiDictListByKey(String key) {
		return ALL_BUSI_MAP == null ? null : ALL_BUSI_MAP.get(key);
	}

	public static Dict getBusiDictByKeyValue(String key, String value) {
		// Null arguments are treated as a business error and throw BusinessException, unlike the
		// system lookup, which returns null.
		if (key == null || value == null) {
			throw new BusinessException("key or value must not be null!");
		}

		List<Dict> list = getBusiDictListByKey(key);
		if (list == null) {
			return null;
		}

		// Same linear scan as the system lookup: the first entry with an equal dictValue wins.
		for (Dict d : list) {
			if (value.equals(d.getDictValue())) {
				return d;
			}
		}

		return null;
	}

	public Dict() {
		super();
	}

	/**
	 * Sets only id and dictLevel; every other field stays null until its setter is called.
	 */
	public Dict(String id, int dictLevel) {
		super();
		this.id = id;
		this.dictLevel = dictLevel;
	}

	private String id;
	private String dictKey;// 字典key
	private String dictKeyName;// 字典key名称
	private String dictValue;// 字典值
	private String parentId;
	private String text;// 字典文本名
	/**
	 * A primitive int backing a non-nullable column, so an unset level is stored as 0.
	 */
	private int dictLevel;
	private String flag;// 业务字典和系统字典， FLAG_SYSTEM--系统，FLAG_BUSINESS--业务字典
	private Integer sortId;// 排序字段
	private String note;// 备注

	/**
	 * Mapping annotations sit on the getters, so JPA reads and writes the entity through these
	 * accessors.
	 */
	@Id
	@Column(name = "id", unique = true, nullable = false, length = 32)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "dict_key", length = 100)
	public String getDictKey() {
		return dictKey;
	}

	public void setDictKey(String dictKey) {
		this.dictKey = dictKey;
	}

	@Column(name = "dict_key_name", length = 100)
	public String getDictKeyName() {
		return dictKeyName;
	}

	public void setDictKeyName(String dictKeyName) {
		this.dictKeyName = dictKeyName;
	}

	@Column(name = "dict_value", length = 100)
	public String getDictValue() {
		return dictValue;
	}

	public void setDictValue(String dictValue) {
		this.dictValue = dictValue;
	}

	@Column(name = "parent_id", length = 32)
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Column(name = "text", length = 200)
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Column(name = "dict_level", nullable = false)
	public int getDictLevel() {
		return dictLevel;
	}

	public void setDictLevel(int dictLevel) {
		this.dictLevel = dictLevel;
	}

	@Column(name = "flag", length = 4)
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Column(name = "sort_id")
	public Integer getSortId() {
		return sortId;
	}

	public void setSortId(Integer sortId) {
		this.sortId = sortId;
	}

	@Column(name = "note", length = 500)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * If JSON conversion throws, Object.toString is used instead, so a conversion error does not
	 * escape from toString.
	 */
	@Override
	public String toString() {
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
