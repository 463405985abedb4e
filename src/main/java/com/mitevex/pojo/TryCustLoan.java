/*
 * Holds one loan application row of try_cust_loan as a serializable bean, with property access
 * through its @Column getters. Personal fields (job, addresses, age range) and company fields
 * (name, industry, addresses, years) sit side by side in the one row, and loanType marks the kind
 * of applicant. Several columns store dictionary codes rather than text. auditRemark and the query
 * fields are @Transient: they travel with the object but are never read from or written to the
 * table.
 */
package com.mitevex.pojo;

import com.dplatform.framework.util.JsonUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 借款申请
 */
@Entity
@Table(name = "try_cust_loan")
public class TryCustLoan implements Serializable {

	private String id;
	/**
	 * A plain id string with no association mapping, so no related object is loaded with the
	 * application.
	 */
	private String custId;
	private String name;
	private String tel;
	private String job; // dict job.type
	private String idAddress;
	private String nowAddress;
	/**
	 * Stores a range code from the dictionary, not a number of years; years below works the same
	 * way.
	 */
	private String age; // dict age.range
	/**
	 * BigDecimal keeps the amount exact in decimal. Compare with compareTo, because equals also
	 * checks scale, so 1.0 and 1.00 are not equal.
	 */
	private BigDecimal amount;
	private String companyName;
	private String industry; // dict industry.type
	private String registerAddress;
	private String officeAddress;
	private String years; // dict years.range
	private String loanUse; // dict loanUse.type
	private String loanTerm;
	private String repaymentSource; // dict repaymentSource.type
	private String loanType; // 1 个人 2 企业 3 扶贫
	private String checkStatus; // dict loan.check.status
	private String createDate;
	private String createTime;
	private String createUserId;
	private String auditRemark; // 审核备注
	/**
	 * These query fields are search filters carried on the entity and are never persisted.
	 */
	private String queryNameAndCompany;
	private String queryLoanType;
	private String queryCheckStatus;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "cust_id")
	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "tel")
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Column(name = "job")
	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	@Column(name = "id_address")
	public String getIdAddress() {
		return idAddress;
	}

	public void setIdAddress(String idAddress) {
		this.idAddress = idAddress;
	}

	@Column(name = "now_address")
	public String getNowAddress() {
		return nowAddress;
	}

	public void setNowAddress(String nowAddress) {
		this.nowAddress = nowAddress;
	}

	@Column(name = "age")
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	@Column(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "company_name")
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Column(name = "industry")
	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	@Column(name = "register_address")
	public String getRegisterAddress() {
		return registerAddress;
	}

	public void setRegisterAddress(String registerAddress) {
		this.registerAddress = registerAddress;
	}

	@Column(name = "office_address")
	public String getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	@Column(name = "years")
	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	@Column(name = "loan_use")
	public String getLoanUse() {
		return loanUse;
	}

	public void setLoanUse(String loanUse) {
		this.loanUse = loanUse;
	}

	@Column(name = "loan_term")
	public String getLoanTerm() {
		return loanTerm;
	}

	public void setLoanTerm(String loanTerm) {
		this.loanTerm = loanTerm;
	}

	@Column(name = "repayment_source")
	public String getRepaymentSource() {
		return repaymentSource;
	}

	public void setRepaymentSource(String repaymentSource) {
		this.repaymentSource = repaymentSource;
	}

	@Column(name = "loan_type")
	public String getLoanType() {
		return loanType;
	}

	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}

	@Column(name = "check_status")
	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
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

	@Column(name = "create_user_id")
	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	@Transient
	public String getAuditRemark() {
		return auditRemark;
	}

	public void setAuditRemark(String auditRemark) {
		this.auditRemark = auditRemark;
	}

	@Transient
	public String getQueryNameAndCompany() {
		return queryNameAndCompany;
	}

	public void setQueryNameAndCompany(String queryNameAndCompany) {
		this.queryNameAndCompany = queryNameAndCompany;
	}

	@Transient
	public String getQueryLoanType() {
		return queryLoanType;
	}

	public void setQueryLoanType(String queryLoanType) {
		this.queryLoanType = queryLoanType;
	}

	@Transient
	public String getQueryCheckStatus() {
		return queryCheckStatus;
	}

	public void setQueryCheckStatus(String queryCheckStatus) {
		this.queryCheckStatus = queryCheckStatus;
	}

	@Override
	public String toString() {
		// Any exception from JSON rendering falls back to Object.toString instead of propagating.
		try {
			return JsonUtil.object2Json(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
