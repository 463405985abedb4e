/*
 * Maps one row of the try_fp_rate table to a JPA entity holding a principal, a rate and a days
 * value, with the mapping annotations on the getters. Two @Transient getters derive client display
 * values from the stored days and rate, and their setters discard what they are given. fillMap and
 * fromMap convert to and from a map keyed by column name, and fromMapList applies fromMap to a
 * list.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.BufferedMap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "try_fp_rate")
public class TryFpRate implements Serializable {

    private String                days;
    private String                id;
    private BigDecimal            principal;
    private BigDecimal            rate;

    public TryFpRate() {
    }

    @Column(name = "days")
    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * 投资周期(客户端显示格式化，精确到天)
     */
    @Transient
    public String getDisplayDays() {
        // Parses days as a decimal, so a non-numeric string throws NumberFormatException.
        // setScale(0) with no rounding mode turns "30.00" into "30" but throws ArithmeticException
        // for a value with a nonzero fraction such as "30.5". When StringUtils.isEmpty reports
        // days empty, the result is an empty string.
        if(!StringUtils.isEmpty(days)){
            BigDecimal itemDays = new BigDecimal(days);
            return itemDays.setScale(0).toString();
        }else{
            return "";
        }

    }
    /**
     * Ignores its argument; the display value is always derived from days.
     */
    public void  setDisplayDays(String days) {

    }

    /**
     * 年化率(客户端显示格式化，百分数，保留9位小数；四舍五入到4位为0时显示0)
     */
    @Transient
    public BigDecimal getDisplayRate(){
        // A rate that rounds half-up to zero at four decimals, such as 0.00004, gives plain 0.
        // Otherwise the rate is multiplied by 100 and set to nine decimals, so 0.0525 becomes
        // 5.250000000. A null rate throws NullPointerException here.
        if(rate.setScale(4,RoundingMode.HALF_UP).compareTo(new BigDecimal("0"))==0)
            return new BigDecimal("0");
        return rate.multiply(new BigDecimal("100")).setScale(9,RoundingMode.HALF_UP);
    }
    /**
     * Ignores its argument, like setDisplayDays.
     */
    public void setDisplayRate(String displayRate){

    }

    @Id @Column(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Column(name = "principal")
    public BigDecimal getPrincipal() {
        return principal;
    }

    public void setPrincipal(BigDecimal principal) {
        this.principal = principal;
    }

    @Column(name = "rate")
    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public String toString() {
        try {
            return JsonUtil.object2Json(this);
        }catch (Exception e) {
            return super.toString();
        }
    }

    public void fillMap(Map<String, Object> map) {
        map.put("id", this.getId());
        map.put("principal", this.getPrincipal());
        map.put("rate", this.getRate());
        map.put("days", this.getDays());
    }

    /**
     * principal and rate are read with getBigDecimal and id and days with getString, matching the
     * field types.
     */
    public static TryFpRate fromMap(Map<String, Object> map) {
        TryFpRate model = new TryFpRate();
        BufferedMap bmap = new BufferedMap(map);
        model.setId(bmap.getString("id"));
        model.setPrincipal(bmap.getBigDecimal("principal"));
        model.setRate(bmap.getBigDecimal("rate"));
        model.setDays(bmap.getString("days"));
        return model;
    }

    public static List<TryFpRate> fromMapList(List<Map<String, Object>> mapList) {
        List<TryFpRate> list = new ArrayList<TryFpRate>();
        if (mapList == null || mapList.size() == 0) {
            return list;
        }
        for (Map<String, Object> map : mapList) {
            TryFpRate item = fromMap(map);
            list.add(item);
        }
        return list;
    }


}
