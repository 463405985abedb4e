/*
 * Maps one row of the try_flag table to a JPA entity holding a string key, a string value and
 * creation date and time strings, with the mapping annotations on the getters rather than the
 * fields. fillMap and fromMap convert between the entity and a map keyed by column name. Only id,
 * flag_key and flag_value move that way; createDate and createTime are left out in both
 * directions. fromMapList runs fromMap over each map in a list.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.vo.BufferedMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "try_flag")
public class TryFlag implements Serializable {

    private String                id;
    private String                flagKey;
    private String                flagValue;
    private String                createDate;
    private String                createTime;

    public TryFlag() {
    }

    @Id @Column(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Column(name = "flag_key")
    public String getFlagKey() {
        return flagKey;
    }

    public void setFlagKey(String key) {
        this.flagKey = key;
    }

    @Column(name = "flag_value")
    public String getFlagValue() {
        return flagValue;
    }

    public void setFlagValue(String value) {
        this.flagValue = value;
    }

    @Column(name = "create_date")
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Column(name = "create_time")
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Serializes the entity as JSON through JsonUtil; if that throws, it falls back to
     * Object.toString, so a serialization failure does not escape from toString.
     */
    public String toString() {
        try {
            return JsonUtil.object2Json(this);
        }catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Writes into the caller's map and replaces any existing id, flag_key and flag_value entries;
     * the date and time fields are never written.
     */
    public void fillMap(Map<String, Object> map) {
        map.put("id", this.getId());
        map.put("flag_key", this.getFlagKey());
        map.put("flag_value", this.getFlagValue());
    }

    /**
     * Reads each value through BufferedMap.getString, so what a missing key produces is decided by
     * BufferedMap; createDate and createTime stay null on the result.
     */
    public static TryFlag fromMap(Map<String, Object> map) {
        TryFlag model = new TryFlag();
        BufferedMap bmap = new BufferedMap(map);
        model.setId(bmap.getString("id"));
        model.setFlagKey(bmap.getString("flag_key"));
        model.setFlagValue(bmap.getString("flag_value"));
        return model;
    }

    public static List<TryFlag> fromMapList(List<Map<String, Object>> mapList) {
        List<TryFlag> list = new ArrayList<TryFlag>();
        // A null or empty input gives a new empty list rather than null, so callers can loop over
        // the result without a null check.
        if (mapList == null || mapList.size() == 0) {
            return list;
        }
        for (Map<String, Object> map : mapList) {
            TryFlag item = fromMap(map);
            list.add(item);
        }
        return list;
    }


}
