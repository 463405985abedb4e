/*
 * JPA entity for try_article_assort that also converts to and from plain maps. The type code is
 * shown as text through Dict's system cache, so the label is "" until that cache holds the
 * matching entry. fillMap and fromMap use the same camelCase keys, so a map written by one reads
 * back with the other. The transient query name and the display type are not carried across.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.vo.BufferedMap;
import com.mitevex.constants.DictKeyEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 文章主题简化表
 */
@Entity
@Table(name = "try_article_assort")
public class TryArticleAssort implements Serializable {
	/**
     * 主题分类
     */
    private String type;
    
	/**
	 * 查询时可用的主题名称
	 */
	private String queryThemeName;

	/**
	 * id
	 */
	private String id;

	/**
	 * 主题名称
	 */
	private String themeName;

	/**
	 * (简称)主题标志
	 */
	private String themeKey;

	/**
	 * 排序
	 */
	private String sequence;
	
	/**
	 * Computed on every call and not stored. A null type or an unknown code gives "", because
	 * getSystemDictByKeyValue returns null for both.
	 */
	@Transient
	public String getDisplayType(){
		Dict d = Dict.getSystemDictByKeyValue(DictKeyEnum.TRY_ARTICLE_ASSORT_TYPE.getDictKey(), type);
		return d == null ? "" : d.getText();
	}
	
	/**
	 * Deliberately does nothing. The display type is always derived from type, so a value set here
	 * is discarded.
	 */
	public void setDisplayType(String displayType){}
	
    @Column(name="type")
    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

	/**
	 * Transient, so it is never read from or written to the table; it lives only on the in-memory
	 * object.
	 */
	@Transient
	public String getQueryThemeName() {
		return queryThemeName;
	}

	public void setQueryThemeName(String queryThemeName) {
		this.queryThemeName = queryThemeName;
	}

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "theme_name")
	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	@Column(name = "theme_key")
	public String getThemeKey() {
		return themeKey;
	}

	public void setThemeKey(String themeKey) {
		this.themeKey = themeKey;
	}

	/**
	 * The order is kept as a String, so any sort on this column compares text; for example "10"
	 * sorts before "9".
	 */
	@Column(name = "sequence")
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString() {
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}

	/**
	 * Writes the five persistent fields under camelCase keys and overwrites any existing entries
	 * with those keys. queryThemeName is not written.
	 */
	public void fillMap(Map<String, Object> map) {
		map.put("id", getId());
		map.put("themeName", getThemeName());
		map.put("themeKey", getThemeKey());
		map.put("sequence", getSequence());
		map.put("type", getType());
	}

	/**
	 * Reads the same camelCase keys that fillMap writes. Values are converted through
	 * BufferedMap.getString, and the queryThemeName is left null.
	 */
	public static TryArticleAssort fromMap(Map<String, Object> map) {
		TryArticleAssort model = new TryArticleAssort();
		BufferedMap bmap = new BufferedMap(map);
		model.setId(bmap.getString("id"));
		model.setThemeName(bmap.getString("themeName"));
		model.setThemeKey(bmap.getString("themeKey"));
		model.setSequence(bmap.getString("sequence"));
		model.setType(bmap.getString("type"));
		return model;
	}

	public static List<TryArticleAssort> fromMapList(List<Map<String, Object>> mapList) {
		List<TryArticleAssort> list = new ArrayList<TryArticleAssort>();
		// A null or empty input gives a new empty list, never null.
		if (mapList == null || mapList.size() == 0) {
			return list;
		} else {
			TryArticleAssort item;
			for (Map<String, Object> map : mapList) {
				item = TryArticleAssort.fromMap(map);
				list.add(item);
			}
		}
		return list;
	}

}
