/*
 * JPA entity for try_batch: a batch key with its date, status and creation date and time, all kept
 * as strings. It also converts to and from plain maps. Unlike TryArticleAssort, fillMap and
 * fromMap use the snake_case column names as keys ("batch_key", "create_date"), so maps from the
 * two classes cannot be swapped. A map produced by fillMap reads back through fromMap into an
 * equal set of field values.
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

/**
 * tryBatch
 */
@Entity
@Table(name = "try_batch")
public class TryBatch implements Serializable {

    private String id;
    private String batchKey;// batch_key
    /**
     * Dates and times are plain String columns with no parsing here, so their format is set by
     * whoever writes the row.
     */
    private String batchDate;// batch_date
    private String status;// status
    private String createDate;// create_date
    private String createTime;// create_time

    /**
     * Mapping annotations sit on the getters, so JPA reads and writes through these accessors.
     */
    @Id
    @Column( name="id")
    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    @Column( name="batch_key")
    public String getBatchKey(){
        return batchKey;
    }

    public void setBatchKey(String batchKey){
        this.batchKey = batchKey;
    }

    @Column( name="batch_date")
    public String getBatchDate(){
        return batchDate;
    }

    public void setBatchDate(String batchDate){
        this.batchDate = batchDate;
    }

    @Column( name="status")
    public String getStatus(){
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    @Column( name="create_date")
    public String getCreateDate(){
        return createDate;
    }

    public void setCreateDate(String createDate){
        this.createDate = createDate;
    }

    @Column( name="create_time")
    public String getCreateTime(){
        return createTime;
    }

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }

    /**
     * If JSON conversion throws, the default Object.toString is returned.
     */
    @Override
    public String toString(){
        try{
            return JsonUtil.object2Json(this);
        }catch(Exception e){
            return super.toString();
        }
    }

    /**
     * Puts all six fields, null ones included, under their column names, overwriting any existing
     * entries with the same keys.
     */
    public void fillMap(Map<String, Object> map){
        map.put("id", getId());
        map.put("batch_key", getBatchKey());
        map.put("batch_date", getBatchDate());
        map.put("status", getStatus());
        map.put("create_date", getCreateDate());
        map.put("create_time", getCreateTime());
    }

    /**
     * Mirrors fillMap's keys. Each value goes through BufferedMap.getString, so every field is set
     * from that call even when its key is absent.
     */
    public static TryBatch fromMap(Map<String, Object> map){
        TryBatch model = new TryBatch();
        BufferedMap bmap = new BufferedMap(map);
        model.setId(bmap.getString("id"));
        model.setBatchKey(bmap.getString("batch_key"));
        model.setBatchDate(bmap.getString("batch_date"));
        model.setStatus(bmap.getString("status"));
        model.setCreateDate(bmap.getString("create_date"));
        model.setCreateTime(bmap.getString("create_time"));
        return model;
    }

    public static List<TryBatch> fromMapList(List<Map<String, Object>> mapList){
        List<TryBatch> list = new ArrayList<TryBatch>();
        
        // A null or empty input returns a new empty list, so callers can iterate the result
        // without a null check.
        if (mapList == null || mapList.size() == 0) {
			return list;
		}
        
        TryBatch item;
        
        // Keeps the input order: item i of the result comes from map i.
        for(Map<String, Object> map : mapList){
            item = TryBatch.fromMap(map);
            list.add(item);
        }
        
        return list;
    }

}
