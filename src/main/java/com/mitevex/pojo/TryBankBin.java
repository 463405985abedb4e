/*
 * JPA entity for table try_bank_bin: each row describes a card BIN with its bank name, code, sort
 * name, card type and card length, all stored as strings. The mapping goes through the annotated
 * getters, and no member is @Transient, so every getter maps a column. toString gives JSON or
 * falls back to Object.toString.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 银行卡BIN
 */
@Entity
@Table(name = "try_bank_bin")
public class TryBankBin implements Serializable {

	/**
	 * No generator is declared, so the key must be assigned before persisting.
	 */
	private String id;
	private String bankName;
	private String bankCode;
	private String sortName;
	private String cardType;
	private String cardBin; // 卡号前6位
	/**
	 * Card length is a String column, so comparing it with a card number's length needs a parse or
	 * string conversion first.
	 */
	private String cardLength;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "bank_name")
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Column(name = "bank_code")
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	@Column(name = "sort_name")
	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	@Column(name = "card_type")
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	@Column(name = "card_bin")
	public String getCardBin() {
		return cardBin;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	@Column(name = "card_length")
	public String getCardLength() {
		return cardLength;
	}

	public void setCardLength(String cardLength) {
		this.cardLength = cardLength;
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
