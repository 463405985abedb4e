/*
 * Maps one allowed pairing of a customer type and a goods type in try_cust_type_goods_type. The
 * three-argument constructor fills every column in one call.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户类型可购买的商品类型
 */
@Entity
@Table(name = "try_cust_type_goods_type")
public class TryCustTypeGoodsType implements Serializable {

	private String id;
	private String custType;
	private String goodsType;

	/**
	 * JPA needs a no-argument constructor to build loaded rows, and declaring the other
	 * constructor removes the implicit one.
	 */
	public TryCustTypeGoodsType() {
	}

	public TryCustTypeGoodsType(String id, String custType, String goodsType) {
		this.id = id;
		this.custType = custType;
		this.goodsType = goodsType;
	}

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "cust_type")
	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	@Column(name = "goods_type")
	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	@Override
	public String toString() {
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
