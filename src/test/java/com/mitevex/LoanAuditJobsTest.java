/*
 * Exercises the loan audit and real-loan services in the Spring context from
 * BackOfficeTestSupport, reading stored state back after each service call. Two helpers save fresh
 * records. The random hex suffixes on names make each test's name queries match only the rows that
 * test made. The audit tests save loans, link one to a new customer, and audit both. They then
 * read back the loan status and the check-list entry the audit wrote. The real-loan tests take one
 * record through save, edit, payback and logical delete, and check the date filters and the errors
 * for an unknown id.
 */
package com.mitevex;

import static org.junit.Assert.*;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.pojo.TryCheckList;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustLoan;
import com.mitevex.pojo.TryRealLoan;
import com.mitevex.service.TryCheckAuditService;
import com.mitevex.service.TryCheckListService;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TryRealLoanService;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * L2, L3: loan audits and real loans.
 */
public class LoanAuditJobsTest extends BackOfficeTestSupport {

	@Autowired
	private TryCheckAuditService checkAuditService;
	@Autowired
	private TryCheckListService checkListService;
	@Autowired
	private TryRealLoanService realLoanService;
	@Autowired
	private TryCustInfoService custInfoService;

	/**
	 * Saves a loan with check status "1"; auditRules shows such a loan stays out of the audited
	 * list until its status changes. Callers read getId() from the returned object after the save.
	 */
	private TryCustLoan loan(String name) {
		TryCustLoan l = new TryCustLoan();
		l.setName(name);
		l.setCompanyName("公司" + hex(6));
		l.setAmount(new BigDecimal("50000"));
		l.setLoanType("1");
		l.setCheckStatus("1");
		checkAuditService.saveTryCustLoan(l, "admin");
		return l;
	}

	/**
	 * Saves a real loan with a dashed loanDate; realLoans shows it stored without dashes, e.g.
	 * "2026-01-05" becomes "20260105".
	 */
	private TryRealLoan realLoan(String name, String loanDate) {
		TryRealLoan l = new TryRealLoan();
		l.setName(name);
		l.setTel("138" + hex(8));
		l.setAmount(new BigDecimal("5000"));
		l.setLoanDays(30);
		l.setLoanRate(new BigDecimal("0.1"));
		l.setLoanType("1");
		l.setLoanDate(loanDate);
		realLoanService.saveTryRealLoan(l, "admin");
		return l;
	}

	/** L2: audits write check entries found by the loan id and carrying the loan's customer, and the audited list shows the loans. */
	@Test
	public void auditedLoans() {
		// Both loans share this random name, so the name query below counts exactly these two.
		String name = "申请人" + hex(10);
		TryCustLoan passed = loan(name);
		TryCustLoan failed = loan(name);
		TryCustInfo cust = new TryCustInfo();
		cust.setLoginId("l" + hex(12));
		custInfoService.saveTryCustInfo(cust, "admin");
		// The customer is set on the loan before the audit because the check entry read below is
		// expected to carry this customer's login id.
		passed.setCustId(cust.getId());
		checkAuditService.updateTryCustLoan(passed, ADMIN);
		// "pass" is expected to move the loan to check status "2" and "fail" to "3". Each audit
		// writes a check entry of type "1" keyed by the loan id.
		checkAuditService.saveAudit(passed.getId(), ADMIN, "pass");
		checkAuditService.saveAudit(failed.getId(), ADMIN, "fail");
		assertEquals("2", checkAuditService.getTryCustLoanById(passed.getId()).getCheckStatus());
		assertEquals("3", checkAuditService.getTryCustLoanForEidtById(failed.getId()).getCheckStatus());
		// The passed loan's entry is expected to hold status "2", the fixed pass remark and
		// "admin" as creator.
		TryCheckList entry = checkListService.getTryCheckListByBusId(passed.getId(), null, "1");
		assertEquals(Arrays.asList("2", "恭喜!审核通过", "admin"),
				Arrays.asList(entry.getCheckStatus(), entry.getRemark(), entry.getCreateUserId()));
		assertEquals(cust.getLoginId(), checkListService.getTryCheckListForEidtById(entry.getId()).getTryCustInfo().getLoginId());
		assertEquals("审核拒绝,如有疑问,请联系客服人员",
				checkListService.getTryCheckListByBusId(failed.getId(), null, "1").getRemark());

		// Both loans are audited, so the list and the count by name each give 2.
		TryCustLoan q = new TryCustLoan();
		q.setQueryNameAndCompany(name);
		assertEquals(2, checkAuditService.queryTryCheckAuditList(q, null, 0, 10).size());
		assertEquals(2, checkAuditService.queryTryCheckAuditListCount(q));

		// Filtering entries by type "1" and status "3" keeps the failed loan's entry and leaves
		// out the passed one, whose status is "2".
		TryCheckList f = new TryCheckList();
		f.setQueryCheckType("1");
		f.setQueryCheckStatus("3");
		assertTrue(checkListService.queryTryCheckListPage(f, null, -1, -1, ADMIN).getData().stream()
				.anyMatch(c -> c.getBusId().equals(failed.getId())));
		assertTrue(checkListService.queryTryCheckListList(f, null, -1, -1).stream()
				.noneMatch(c -> c.getBusId().equals(passed.getId())));
	}

	/** L2 rules: only audited loans are listed; check entries carry their customer; audits of unknown loans fail. */
	@Test
	public void auditRules() {
		// The fresh loan still has check status "1", so the audited count starts at 0 and becomes
		// 1 only after the status is set to "2".
		String name = "申请人" + hex(10);
		TryCustLoan waiting = loan(name);
		TryCustLoan q = new TryCustLoan();
		q.setQueryNameAndCompany(name);
		assertEquals(0, checkAuditService.queryTryCheckAuditListCount(q));
		waiting.setCheckStatus("2");
		checkAuditService.updateTryCustLoan(waiting, ADMIN);
		assertEquals(1, checkAuditService.queryTryCheckAuditListCount(q));
		assertTrue(checkAuditService.queryTryCheckAuditPage(null, null, -1, -1, ADMIN).getData().stream()
				.anyMatch(l -> l.getId().equals(waiting.getId())));
		// Deleting the loan drops the audited count back to 0.
		checkAuditService.delete(waiting.getId());
		assertEquals(0, checkAuditService.queryTryCheckAuditListCount(q));

		TryCustInfo cust = new TryCustInfo();
		cust.setLoginId("l" + hex(12));
		custInfoService.saveTryCustInfo(cust, "admin");
		// This entry has type "2" and is keyed by a customer id rather than a loan id; the page
		// query by login id is expected to put that customer on the entry.
		TryCheckList entry = new TryCheckList();
		entry.setBusId(cust.getId());
		entry.setCheckType("2");
		entry.setCheckStatus("1");
		checkListService.saveTryCheckList(entry, "admin");
		TryCheckList byLogin = new TryCheckList();
		byLogin.setQueryLoginId(cust.getLoginId());
		assertEquals(cust.getLoginId(), checkListService.queryTryCheckListPage(byLogin, null, 0, 10, ADMIN).getData()
				.get(0).getTryCustInfo().getLoginId());
		entry.setRemark("补充材料");
		checkListService.updateTryCheckList(entry, ADMIN);
		assertEquals("补充材料", checkListService.getTryCheckListForEidtById(entry.getId()).getRemark());
		// After the delete, the login-id query counts no entries.
		checkListService.delete(entry.getId(), "admin");
		assertEquals(0, checkListService.queryTryCheckListListCount(byLogin));

		// A null id and an unknown id each raise BusinessException; the second message ends with
		// the given id.
		assertEquals("记录为空", assertThrows(BusinessException.class,
				() -> checkAuditService.saveAudit(null, ADMIN, "pass")).getMessage());
		assertEquals("未找到要审核的记录,id:nope", assertThrows(BusinessException.class,
				() -> checkAuditService.saveAudit("nope", ADMIN, "pass")).getMessage());
	}

	/** L3: a real loan is recorded, edited, paid back and deleted logically. */
	@Test
	public void realLoans() {
		String name = "借款人" + hex(10);
		// A new real loan is stored with status "0" and payback status "0".
		TryRealLoan l = realLoan(name, "2026-01-05");
		TryRealLoan stored = realLoanService.getTryRealLoanById(l.getId());
		assertEquals(Arrays.asList("0", "0", "20260105"),
				Arrays.asList(stored.getStatus(), stored.getPaybackStatus(), stored.getLoanDate()));

		// The date is edited and again stored without dashes, as the payback check below expects
		// loan date "20260106".
		stored.setAmount(new BigDecimal("6000"));
		stored.setLoanDate("2026-01-06");
		realLoanService.updateTryRealLoan(stored, ADMIN);
		TryRealLoan q = new TryRealLoan();
		q.setQueryName(name);
		assertEquals(0, new BigDecimal("6000").compareTo(realLoanService.queryTryRealLoanList(q, null, 0, 10).get(0).getAmount()));

		// The payback object carries only the id and payback fields. The stored loan is expected
		// to keep its edited loan date, get payback status "1" and the undashed payback date, and
		// get today as its close date.
		TryRealLoan payback = new TryRealLoan();
		payback.setId(l.getId());
		payback.setPaybackAmount(new BigDecimal("6050"));
		payback.setPaybackDate("2026-02-05");
		payback.setRemark("已结清");
		realLoanService.updateTryRealLoanPayback(payback, ADMIN);
		TryRealLoan paid = realLoanService.getTryRealLoanForEidtById(l.getId());
		assertEquals(Arrays.asList("1", "20260205", DateUtil.getYyyyMMdd(), "20260106"),
				Arrays.asList(paid.getPaybackStatus(), paid.getPaybackDate(), paid.getCloseDate(), paid.getLoanDate()));
		// logCount finds one row for this name with "38" after the payback, and one with "35"
		// after updateStatus.
		assertEquals(1, logCount("38", name));

		// updateStatus sets status "1". That takes the loan out of the name query, so the count
		// falls to 0, yet the row can still be read by id.
		realLoanService.updateStatus(l.getId(), "admin");
		assertEquals("1", realLoanService.getTryRealLoanById(l.getId()).getStatus());
		assertEquals(0, realLoanService.queryTryRealLoanListCount(q));
		assertEquals(1, logCount("35", name));
	}

	/** L3 rules: the list filters by payback state and loan dates; unknown loans cannot change. */
	@Test
	public void realLoanRules() {
		String name = "借款人" + hex(10);
		// Two loans share one name, one dated before and one after the bounds used below.
		TryRealLoan early = realLoan(name, "2026-01-05");
		TryRealLoan late = realLoan(name, "2026-03-01");
		TryRealLoan q = new TryRealLoan();
		q.setQueryName(name);
		// With only a begin date of 2026-02-01 the first row is the March loan; with only an end
		// date of 2026-01-31 it is the January loan.
		q.setQueryBeignDate("2026-02-01");
		assertEquals(late.getId(), realLoanService.queryTryRealLoanPage(q, null, 0, 10, ADMIN).getData().get(0).getId());
		q.setQueryBeignDate(null);
		q.setQueryEndDate("2026-01-31");
		assertEquals(early.getId(), realLoanService.queryTryRealLoanList(q, null, 0, 10).get(0).getId());
		q.setQueryEndDate(null);
		// Nothing is paid back yet, so payback status "1" counts 0. After early is paid back it
		// counts 1, and after early is deleted it is 0 again.
		q.setQueryPaybackStatus("1");
		assertEquals(0, realLoanService.queryTryRealLoanListCount(q));
		TryRealLoan payback = new TryRealLoan();
		payback.setId(early.getId());
		payback.setPaybackAmount(new BigDecimal("5000"));
		realLoanService.updateTryRealLoanPayback(payback, ADMIN);
		assertEquals(1, realLoanService.queryTryRealLoanListCount(q));
		realLoanService.delete(early.getId(), "admin");
		assertEquals(0, realLoanService.queryTryRealLoanListCount(q));

		// An id with no stored row: all three update paths refuse it with the same message ending
		// in the id.
		TryRealLoan unknown = new TryRealLoan();
		unknown.setId("nope");
		assertEquals("未找到要修改的记录,id:nope", assertThrows(BusinessException.class,
				() -> realLoanService.updateTryRealLoan(unknown, ADMIN)).getMessage());
		assertEquals("未找到要修改的记录,id:nope", assertThrows(BusinessException.class,
				() -> realLoanService.updateTryRealLoanPayback(unknown, ADMIN)).getMessage());
		assertEquals("未找到要修改的记录,id:nope", assertThrows(BusinessException.class,
				() -> realLoanService.updateStatus("nope", "admin")).getMessage());
	}
}
