/*
 * Tests loan applications through TryCustLoanService: customer submissions and their audit,
 * back-office CRUD with list filters, and the instalment amount of TryBxLoan. Results are checked
 * by reloading rows by id, and messages by counting rows in try_cust_message through jdbc.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustLoan;
import com.mitevex.service.TryCustLoanService;
import com.mitevex.vo.loan.TryBxLoan;

public class LoanApplyJobsTest extends CustomerTestBase {

	@Autowired
	private TryCustLoanService loanService;

	/**
	 * Every loan asks 50000 over term 12 with a random phone; a null company makes it a personal
	 * application.
	 */
	private static TryCustLoan loan(String name, String company) {
		TryCustLoan loan = new TryCustLoan();
		loan.setName(name);
		loan.setTel(mobile());
		loan.setAmount(new BigDecimal("50000"));
		loan.setCompanyName(company);
		loan.setLoanTerm("12");
		return loan;
	}

	/** L1: loan applications, the customer's view and the audit. */
	@Test
	public void loanApplications() {
		TryCustInfo c = register(null);
		// true before any submission, false right after one, and true again once all three loans
		// are audited.
		assertTrue(loanService.checkStatusByCustId(c.getId()));
		String personal = loanService.saveTryCustLoanSubmit(loan("王五", null), c.getId());
		assertFalse(loanService.checkStatusByCustId(c.getId()));
		String company = loanService.saveTryCustLoanSubmit(loan("王五", "五金公司" + uid(4)), c.getId());
		String poor = loanService.saveTryCustLoanSubmitFP(loan("王五", "扶贫社"), c.getId());
		// The type follows the call and the company: no company gives 1, a company gives 2 and the
		// FP submit gives 3.
		assertEquals("1", loanService.getTryCustLoanById(personal).getLoanType());
		assertEquals("2", loanService.getTryCustLoanById(company).getLoanType());
		assertEquals("3", loanService.getTryCustLoanById(poor).getLoanType());

		loanService.saveAudit(personal, ADMIN, "fail", "收入证明不足");
		loanService.saveAudit(company, ADMIN, "pass", null);
		// A refusal and a pass together leave one message row for the customer.
		assertEquals(Integer.valueOf(1), jdbc().queryForObject(
				"select count(*) from try_cust_message where cust_id = ?", Integer.class, c.getId()));
		// Filter 3 returns just the refused loan with its remark, while an empty filter returns
		// all three.
		List<TryCustLoan> mine = loanService.queryMyTryCustLoan(c, "3", 1, "", "").getData();
		assertEquals(1, mine.size());
		assertEquals(personal, mine.get(0).getId());
		assertEquals("收入证明不足", mine.get(0).getAuditRemark());
		// A pass with no remark stores a fixed congratulation text as the remark.
		assertEquals("恭喜!审核通过", loanService.getTryCustLoanForEidtById(company).getAuditRemark());
		assertEquals(3, loanService.queryMyTryCustLoan(c, "", 1, "", "").getData().size());
		loanService.saveAudit(poor, ADMIN, "pass", null);
		assertTrue(loanService.checkStatusByCustId(c.getId()));
	}

	/** L1: back office CRUD and the filters of its list. */
	@Test
	public void loanCrud() {
		String name = "赵六" + uid(8);
		TryCustLoan loan = loan(name, null);
		loan.setCheckStatus("1");
		loanService.saveTryCustLoan(loan, "admin");
		TryCustLoan query = new TryCustLoan();
		query.setQueryNameAndCompany(name);
		assertEquals(1, loanService.queryTryCustLoanListCount(query));
		assertEquals(loan.getId(), loanService.queryTryCustLoanList(query, null, 0, 10).get(0).getId());
		// A null query with -1 bounds still returns the new loan among all rows.
		assertTrue(loanService.queryTryCustLoanList(null, null, -1, -1).stream().anyMatch(l -> l.getId().equals(loan.getId())));
		TryCustLoan edit = loanService.queryTryCustLoanPage(query, null, 0, 10, ADMIN).getData().get(0);
		// A back-office save without a remark reads back an empty remark, not null.
		assertEquals("", edit.getAuditRemark());
		edit.setAmount(new BigDecimal("80000"));
		edit.setCheckStatus("2");
		loanService.updateTryCustLoan(edit, ADMIN);
		assertEquals(0, new BigDecimal("80000").compareTo(loanService.getTryCustLoanById(loan.getId()).getAmount()));
		// The edit moved the check status from 1 to 2, so filtering on 1 finds nothing.
		query.setQueryCheckStatus("1");
		assertEquals(0, loanService.queryTryCustLoanListCount(query));
		loanService.delete(loan.getId(), "admin");
		assertNull(loanService.getTryCustLoanById(loan.getId()));
	}

	/** Loan trial: the equal instalment; an interest-free plan splits the principal evenly. */
	@Test
	public void instalmentAmount() {
		// Equal instalment for 1200 at 0.01 per term over 2 terms: 1200 × 0.01 × 1.01² / (1.01² −
		// 1) = 12.2412 / 0.0201 ≈ 609.01. BigDecimal equals also compares scale, so the result
		// must carry two decimals.
		assertEquals(new BigDecimal("609.01"), new TryBxLoan(new BigDecimal("1200"), new BigDecimal("0.01"), 2).getTermAmount());
		// With a zero rate the annuity denominator (1 + 0)^12 − 1 is zero; the expected amount is
		// 1200 / 12 = 100.00.
		assertEquals(new BigDecimal("100.00"), new TryBxLoan(new BigDecimal("1200"), BigDecimal.ZERO, 12).getTermAmount());
	}

	/** L1: submissions and audits need a customer and a known loan. */
	@Test
	public void loanRules() {
		// Empty and null customer ids are both refused with the same message, and so is an empty
		// id for the status check.
		assertEquals("id记录为空", message(() -> loanService.saveTryCustLoanSubmit(loan("王五", null), "")));
		assertEquals("id记录为空", message(() -> loanService.saveTryCustLoanSubmitFP(loan("王五", null), null)));
		assertEquals("id记录为空", message(() -> loanService.checkStatusByCustId("")));
		// An unknown loan id is named in the audit refusal.
		assertEquals("未找到要审核的记录,id:x", message(() -> loanService.saveAudit("x", ADMIN, "pass", null)));
	}
}
