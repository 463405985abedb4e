/*
 * JPA entity for try_cust_account linking a customer id to an amount, with map conversion using
 * snake_case keys. The amount is never handed out as null: a missing amount, or a missing account
 * in the static helper, reads as zero with scale 2. The instance getter writes that zero back into
 * the field, so reading the amount can change the object.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.vo.BufferedMap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * tryCustAccount
 */
@Entity
@Table(name="try_cust_account")
public class TryCustAccount implements Serializable {

    private String id;

    private String custId;// cust_id

    private BigDecimal amount;// amount

    /**
     * A null account gives a fresh 0.00 (scale 2). Otherwise the call goes to the instance getter,
     * which also turns a null amount into 0.00.
     */
    public static BigDecimal getAmount(TryCustAccount account) {
        return account == null ? new BigDecimal(0).setScale(2) : account.getAmount();
    }

    @Id
    @Column( name="id")
    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    @Column( name="cust_id")
    public String getCustId(){
        return custId;
    }

    public void setCustId(String custId){
        this.custId = custId;
    }

    @Column( name="amount")
    public BigDecimal getAmount(){
        // Stores 0.00 into the field on the first read of a null amount, so this getter mutates
        // state. toString, fillMap and JPA property access therefore see 0.00 rather than null.
        if (this.amount == null)
            this.amount = new BigDecimal(0).setScale(2);
        return amount;
    }

    public void setAmount(BigDecimal amount){
        this.amount = amount;
    }

    @Override
    public String toString(){
        try{
            return JsonUtil.object2Json(this);
        }catch(Exception e){
            return super.toString();
        }
    }

    public void fillMap(Map<String, Object> map){
        map.put("id", getId());
        map.put("cust_id", getCustId());
        // Goes through getAmount, so a null amount is written to the map as 0.00 and also saved
        // into the field.
        map.put("amount", getAmount());
    }

    public static TryCustAccount fromMap(Map<String, Object> map){
        TryCustAccount model = new TryCustAccount();
        BufferedMap bmap = new BufferedMap(map);
        model.setId(bmap.getString("id"));
        model.setCustId(bmap.getString("cust_id"));
        // The result of getBigDecimal is stored unchanged; if it is null, the first later
        // getAmount call replaces it with 0.00.
        model.setAmount(bmap.getBigDecimal("amount"));
        return model;
    }

    public static List<TryCustAccount> fromMapList(List<Map<String, Object>> mapList){
        List<TryCustAccount> list = new ArrayList<TryCustAccount>();
        
        // A null or empty input gives a new empty list, never null.
        if (mapList == null || mapList.size() == 0) {
			return list;
		}
       
        TryCustAccount item;
        
        // Keeps the input order, with one account per map.
        for(Map<String, Object> map : mapList){
            item = TryCustAccount.fromMap(map);
            list.add(item);
        }
        
        return list;
    }
}
