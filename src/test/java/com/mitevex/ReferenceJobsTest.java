/*
 * Tests the reference-data services: dictionary and its two caches, system settings and picture
 * reading, flags, sequence numbers, operation and error logs, batch records, bank BINs, and the
 * test-only transaction services. Each test makes its own random keys with hex, so stored rows
 * from earlier runs or other tests do not change the counts and lookups asserted here. Most tests
 * follow save, read back, update, read for edit, delete, then confirm the read returns null. Two
 * tests depend on transaction limits: the sequence test draws a number from a second thread inside
 * an open transaction, and the harness test checks which saves survive a thrown BusinessException.
 */
package com.mitevex;

import static org.junit.Assert.*;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.constants.SeqKeyEnum;
import com.mitevex.notxservice.TmpTestServiceNotx;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.Seq;
import com.mitevex.pojo.TmpTest;
import com.mitevex.pojo.TmpTest2;
import com.mitevex.pojo.TryBankBin;
import com.mitevex.pojo.TryBatch;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryFlag;
import com.mitevex.pojo.TryOpLog;
import com.mitevex.pojo.TryRealLoan;
import com.mitevex.pojo.TryStackErrorInfo;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.SeqService;
import com.mitevex.service.TmpTest2Service;
import com.mitevex.service.TmpTestService;
import com.mitevex.service.TryBankBinService;
import com.mitevex.service.TryBatchService;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TryFlagService;
import com.mitevex.service.TryRealLoanService;
import com.mitevex.service.TryStackErrorInfoService;
import com.mitevex.service.TrySysConfigService;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * S1 to S7 and S9: dictionary, settings, flags, sequences, logs, batches, bank BINs and the
 * transaction harness.
 */
public class ReferenceJobsTest extends BackOfficeTestSupport {

	@Autowired
	private TrySysConfigService sysConfigService;
	@Autowired
	private TryFlagService flagService;
	@Autowired
	private SeqService seqService;
	@Autowired
	private TryStackErrorInfoService stackErrorInfoService;
	@Autowired
	private TryCustInfoService custInfoService;
	@Autowired
	private TryRealLoanService realLoanService;
	@Autowired
	private TryBatchService batchService;
	@Autowired
	private TryBankBinService bankBinService;
	@Autowired
	private TmpTestService tmpTestService;
	@Autowired
	private TmpTest2Service tmpTest2Service;
	/**
	 * Used only to open a transaction on a worker thread in the concurrent sequence test.
	 */
	@Autowired
	private PlatformTransactionManager transactionManager;
	/**
	 * The harness service whose caller runs without a transaction; its partial saves stay after it
	 * throws.
	 */
	@Autowired
	private TmpTestServiceNotx tmpTestServiceNotx;

	/**
	 * Saves a 19-digit debit-card BIN of "9" plus five random digits; the bank code passed in
	 * decides whether the card lookups accept it ("0102" is accepted, "9999" refused).
	 */
	private TryBankBin bin(String bankCode) {
		TryBankBin b = new TryBankBin();
		b.setBankName("银行" + hex(6));
		b.setBankCode(bankCode);
		b.setCardType("借记卡");
		b.setCardLength("19");
		b.setCardBin("9" + String.format("%05d", (int) (Math.random() * 100000)));
		bankBinService.saveTryBankBin(b, "admin");
		return b;
	}

	/** S1: dictionary entries are added under a parent, read from the cache, edited and deleted. */
	@Test
	public void dictionary() {
		// Random key, so the cached texts checked below belong only to this test.
		String key = "t." + hex(12);
		// A parent and its child get levels 1 and 2 from where they sit in the tree.
		Dict parent = dict(key, "1", null, "1");
		Dict child = dict(key, "2", parent.getId(), "1");
		assertEquals(Arrays.asList(1, 2), Arrays.asList(dictService.getDictById(parent.getId()).getDictLevel(),
				dictService.getDictById(child.getId()).getDictLevel()));
		// Read from the system cache, which the save has already filled in.
		assertEquals("值2", Dict.getSystemDictText(key, "2"));
		// The parent chain runs from the top entry down to the given entry, both included.
		assertEquals(Arrays.asList(parent.getId(), child.getId()), dictService.getParentDictList(child.getId()).stream()
				.map(Dict::getId).collect(Collectors.toList()));
		assertEquals(child.getId(), dictService.getDictByParentId(parent.getId()).get(0).getId());
		// Both entries come back for flag "1" and this key.
		assertEquals(2, dictService.getDictList("1", key).size());

		child.setText("贰");
		// The update also refreshes the cache, so the new text reads back at once.
		dictService.updateDict(child, ADMIN);
		assertEquals("贰", Dict.getSystemDictText(key, "2"));
		Dict blank = new Dict();
		blank.setDictKeyName("测试");
		blank.setDictValue("3");
		blank.setText("叁");
		blank.setFlag("1");
		// A dictionary key name and text alone are not enough; the missing key is refused.
		assertEquals("字典key不能为空",
				assertThrows(BusinessException.class, () -> dictService.saveDict(blank, ADMIN)).getMessage());
		// Child first, because a parent that still has children cannot be deleted.
		dictService.delete(child.getId());
		dictService.delete(parent.getId());
		// Reloads the cache; the deleted entry now reads as "" rather than null.
		dictService.initDict();
		assertEquals("", Dict.getSystemDictText(key, "1"));
	}

	/** S1 rules: a parent with children stays; parents must exist; business entries go to their own cache. */
	@Test
	public void dictionaryRules() {
		String key = "t." + hex(12);
		Dict parent = dict(key, "1", null, "1");
		dict(key, "2", parent.getId(), "1");
		// The parent still has a child, so the delete is refused and both rows stay.
		assertEquals("存在下级，不允许删除",
				assertThrows(BusinessException.class, () -> dictService.delete(parent.getId())).getMessage());
		// A parent id that does not exist is refused, and the message repeats it.
		assertEquals("上级id不正确:nope",
				assertThrows(BusinessException.class, () -> dict(key, "3", "nope", "1")).getMessage());
		// Flag "2" puts the entry in the business cache only, so the system lookup for it is null.
		dict(key, "4", null, "2");
		assertEquals("值4", Dict.getBusiDictByKeyValue(key, "4").getText());
		assertNull(Dict.getSystemDictByKeyValue(key, "4"));
		// Updating an id that is not stored fails and names the id.
		Dict unknown = new Dict();
		unknown.setId("nope");
		assertEquals("未找到要修改的记录,id:nope",
				assertThrows(BusinessException.class, () -> dictService.updateDict(unknown, ADMIN)).getMessage());
	}

	/** S2: a setting is added, found by key and name, edited and deleted; a picture is read from the configured folder. */
	@Test
	public void systemConfiguration() throws Exception {
		// Random key and name, so the lookups by key and by name each find one row.
		String key = "t." + hex(12);
		TrySysConfig c = new TrySysConfig();
		c.setSysKey(key);
		c.setSysValue("v1");
		c.setKeyName("名称" + hex(10));
		sysConfigService.saveTrySysConfig(c, "admin");
		assertEquals("v1", sysConfigService.getTrySysConfigValueByKey(key));
		assertEquals(c.getId(), sysConfigService.queryByKey(key).get(0).getId());
		assertEquals(Collections.singletonList(key), sysConfigService.getKeyByName(c.getKeyName()));
		TrySysConfig q = new TrySysConfig();
		q.setKeyName(c.getKeyName());
		assertEquals(1, sysConfigService.queryTrySysConfigListCount(q));
		assertEquals(c.getId(), sysConfigService.queryTrySysConfigPage(q, null, 0, 10, ADMIN).getData().get(0).getId());

		c.setSysValue("v2");
		// The update writes one type-2 log entry that contains the key.
		sysConfigService.updateTrySysConfig(c, ADMIN);
		assertEquals("v2", sysConfigService.getTrySysConfigByKey(key).getSysValue());
		assertEquals(1, logCount("2", key));
		sysConfigService.delete(c.getId(), "admin");
		assertNull(sysConfigService.getTrySysConfigForEidtById(c.getId()));
		// Once deleted, the value lookup throws and names the key rather than returning null.
		assertEquals("不存在的系统配置:" + key, assertThrows(BusinessException.class,
				() -> sysConfigService.getTrySysConfigValueByKey(key)).getMessage());

		// The folder is the two path settings joined as strings, so the first must end in a
		// separator or the second start with one.
		File dir = new File(sysConfigService.getTrySysConfigValueByKey("pc.pic.root.path")
				+ sysConfigService.getTrySysConfigValueByKey("pic.root.path"));
		dir.mkdirs();
		String name = hex(8) + ".jpg";
		// A non-zero first byte lets the byte comparison tell the file's content apart from an
		// empty or zero-filled answer.
		byte[] picture = new byte[2500];
		picture[0] = 9;
		Files.write(new File(dir, name).toPath(), picture);
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The parameter is a file name relative to the folder; readPic writes that file's bytes to
		// the response.
		request.setParameter("sys_value", name);
		MockHttpServletResponse response = new MockHttpServletResponse();
		sysConfigService.readPic(response, request);
		assertArrayEquals(picture, response.getContentAsByteArray());
	}

	/** S2 rules: readPic refuses paths leaving the folder and files that are not there. */
	@Test
	public void readPicRules() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// A name that climbs out of the folder with ".." is refused like a missing file.
		request.setParameter("sys_value", "../realauth/a.jpg");
		assertThrows(FileNotFoundException.class, () -> sysConfigService.readPic(new MockHttpServletResponse(), request));
		request.setParameter("sys_value", "missing" + hex(8) + ".jpg");
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertThrows(FileNotFoundException.class, () -> sysConfigService.readPic(response, request));
		// The failed read writes nothing to the response.
		assertEquals(0, response.getContentAsByteArray().length);
	}

	/** S3: a flag is added, found by key, changed and deleted. */
	@Test
	public void flags() {
		String key = "t." + hex(12);
		TryFlag f = new TryFlag();
		f.setFlagKey(key);
		f.setFlagValue("0");
		flagService.saveTryFlag(f, "admin");
		// The lookup by key returns the whole record, not just the value.
		assertEquals("0", flagService.getTryFlagVlaueByKey(key).getFlagValue());
		f.setFlagValue("1");
		flagService.updateTryFlag(f, ADMIN);
		TryFlag changed = flagService.getTryFlagForEidtById(f.getId());
		// The update also sets the create date to today in yyyyMMdd form.
		assertEquals(Arrays.asList("1", DateUtil.getYyyyMMdd()), Arrays.asList(changed.getFlagValue(), changed.getCreateDate()));
		TryFlag other = new TryFlag();
		other.setFlagKey(key + "b");
		// The save without a user argument still gives the record an id to delete by.
		flagService.saveTryFlag(other);
		flagService.delete(f.getId(), "admin");
		flagService.delete(other.getId(), "admin");
		// With the key deleted the lookup returns null rather than throwing.
		assertNull(flagService.getTryFlagVlaueByKey(key));
		assertNull(flagService.getTryFlagById(other.getId()));
	}

	/** S4: sequence numbers count per key and day in the house formats. */
	@Test
	public void sequences() {
		String key = hex(12);
		// Counting starts at 1 for each pair of key and date, so a new date starts again at 1.
		assertEquals(1, seqService.nextVal(key, "20260101"));
		assertEquals(2, seqService.nextVal(key, "20260101"));
		assertEquals(1, seqService.nextVal(key, "20260102"));
		// The fourth draw for the first date, given as four digits: "0003".
		assertEquals("0003", seqService.saveSeqCode(key, "20260101"));

		String today = DateUtil.getYyyyMMdd();
		String a = seqService.saveGenOrderId(SeqKeyEnum.RECHARGE);
		String b = seqService.saveGenOrderId(SeqKeyEnum.RECHARGE);
		// Order ids are "CZ", today's date and 12 digits; two draws in a row differ by one in
		// their last six digits.
		assertTrue(a, a.matches("CZ" + today + "\\d{12}"));
		assertEquals(Long.parseLong(a.substring(a.length() - 6)) + 1, Long.parseLong(b.substring(b.length() - 6)));
		// Each formatter has its own layout: "TX_" date "_" four digits, four digits, and six
		// digits.
		assertTrue(seqService.saveGenTransCode(SeqKeyEnum.WITHDRAWALS).matches("TX_" + today + "_\\d{4}"));
		assertTrue(seqService.saveAssMainCode(SeqKeyEnum.ENTRUST).matches("\\d{4}"));
		assertTrue(seqService.saveGenRecommendNum(SeqKeyEnum.RECOMMEND).matches("\\d{6}"));

		Seq s = new Seq();
		s.setSeqKey(key);
		s.setSeqDate("20260103");
		s.setSeqValue(7L);
		// A stored row with value 7 makes the next draw for that key and date 8.
		seqService.saveSeq(s, "admin");
		assertEquals(8, seqService.nextVal(key, "20260103"));
		s.setSeqValue(20L);
		seqService.updateSeq(s, ADMIN);
		assertEquals(Long.valueOf(20), seqService.getSeqForEidtById(s.getId()).getSeqValue());
		seqService.delete(s.getId());
		assertNull(seqService.getSeqById(s.getId()));
	}

	/** S4: the first numbers of a new key and day, drawn while another transaction holds the first, are 1 and 2. */
	@Test
	public void concurrentFirstNumbersOfADay() throws Exception {
		String key = hex(12);
		CountDownLatch drawn = new CountDownLatch(1);
		ExecutorService pool = Executors.newSingleThreadExecutor();
		// The worker draws the first number inside a transaction, then holds it open for half a
		// second without committing.
		Future<Long> first = pool.submit(() -> new TransactionTemplate(transactionManager).execute(s -> {
			long v = seqService.nextVal(key, "20260101");
			drawn.countDown();
			LockSupport.parkNanos(500000000L);
			return v;
		}));
		// Waits until the worker has drawn, so the main draw is made while the first row is still
		// uncommitted.
		drawn.await();
		// The main draw must get 2 and the worker's must be 1: both first draws of a new key and
		// day may not come out as 1.
		assertEquals(2, seqService.nextVal(key, "20260101"));
		assertEquals(Long.valueOf(1), first.get());
		pool.shutdown();
	}

	/** S5: services write the operation log, listed by content and by the customer's login id; error records are kept. */
	@Test
	public void operationLogAndErrors() {
		TryCustInfo cust = new TryCustInfo();
		cust.setLoginId("r" + hex(12));
		custInfoService.saveTryCustInfo(cust, "admin");
		TryRealLoan loan = new TryRealLoan();
		loan.setName("日志" + hex(10));
		loan.setAmount(new BigDecimal("100"));
		realLoanService.saveTryRealLoan(loan, "admin");
		// Passing the customer id as the user makes it the creator of the type-35 log entry, with
		// user type "0" and today's date.
		realLoanService.updateStatus(loan.getId(), cust.getId());
		TryOpLog byContent = new TryOpLog();
		byContent.setQueryContent(loan.getName());
		// The content filter finds the entry by the loan name it contains.
		TryOpLog written = opLogService.queryTryOpLogList(byContent, null, 0, 10).get(0);
		assertEquals(Arrays.asList("35", "0", cust.getId(), DateUtil.getYyyyMMdd()), Arrays.asList(written.getOpType(),
				written.getOpUserType(), written.getCreateUserId(), written.getCreateDate()));
		TryOpLog byLogin = new TryOpLog();
		byLogin.setUserName(cust.getLoginId());
		// The page query filters by the customer's login id and shows it as the user name, with
		// the date turned into yyyy-MM-dd.
		TryOpLog shown = opLogService.queryTryOpLogPage(byLogin, null, 0, 10, ADMIN).getData().get(0);
		assertEquals(Arrays.asList(written.getId(), cust.getLoginId(), DateUtil.yyyyMMddToYyyy_MM_dd(DateUtil.getYyyyMMdd())),
				Arrays.asList(shown.getId(), shown.getUserName(), shown.getCreateDate()));

		TryOpLog own = new TryOpLog();
		own.setOpType("1");
		own.setContent("手工" + hex(8));
		// A date given as yyyy-MM-dd is stored as yyyyMMdd.
		own.setCreateDate("2026-01-05");
		opLogService.saveTryOpLog(own, "admin");
		assertEquals("20260105", opLogService.getTryOpLogById(own.getId()).getCreateDate());
		own.setOpType("3");
		opLogService.updateTryOpLog(own, ADMIN);
		assertEquals("3", opLogService.getTryOpLogForEidtById(own.getId()).getOpType());
		opLogService.delete(own.getId());
		assertNull(opLogService.getTryOpLogById(own.getId()));

		TryStackErrorInfo e = new TryStackErrorInfo();
		e.setModule("pay");
		stackErrorInfoService.saveTryStackErrorInfo(e, "admin");
		TryStackErrorInfo e2 = new TryStackErrorInfo();
		// A second record saved through the variant with no user argument.
		stackErrorInfoService.saveTryStackErrorInfo(e2);
		e.setLevel("1");
		stackErrorInfoService.updateTryStackErrorInfo(e, ADMIN);
		assertEquals("1", stackErrorInfoService.getTryStackErrorInfoForEidtById(e.getId()).getLevel());
		// Counts before deleting, since other tests and runs leave error records; the two deletes
		// must lower the count by 2.
		int count = stackErrorInfoService.queryTryStackErrorInfoListCount(null);
		stackErrorInfoService.delete(e.getId(), "admin");
		stackErrorInfoService.delete(e2.getId(), "admin");
		assertEquals(count - 2, stackErrorInfoService.queryTryStackErrorInfoListCount(null));
	}

	/** S6: batch records are kept per key and the newest one is found. */
	@Test
	public void batches() {
		String key = hex(12);
		TryBatch older = new TryBatch();
		older.setBatchKey(key);
		older.setBatchDate("20260102");
		older.setStatus("1");
		batchService.saveTryBatch(older, "admin");
		TryBatch newer = new TryBatch();
		newer.setBatchKey(key);
		newer.setBatchDate("20260105");
		newer.setStatus("0");
		// The newer batch has the later date but status "0"; the newest is still chosen by date,
		// whatever its status.
		batchService.saveTryBatch(newer, "admin");
		assertEquals(newer.getId(), batchService.getLastBatchByKey(key).getId());
		newer.setStatus("1");
		batchService.updateTryBatch(newer, ADMIN);
		assertEquals("1", batchService.getTryBatchForEidtById(newer.getId()).getStatus());
		batchService.delete(newer.getId(), "admin");
		// Deleting the newer batch makes the older one the last again; a key with no batches gives
		// null.
		assertEquals(older.getId(), batchService.getLastBatchByKey(key).getId());
		assertNull(batchService.getLastBatchByKey(hex(12)));
	}

	/** S7: a BIN row is added, found from a card number, edited and deleted. */
	@Test
	public void bankBins() {
		TryBankBin b = bin("0102");
		// The BIN plus 13 more digits gives a 19-digit card number, found by its BIN prefix.
		assertEquals(b.getBankName(), bankBinService.getTryBankBinByCardNumber(b.getCardBin() + "0000000000123").getBankName());
		b.setBankName("工行" + hex(6));
		bankBinService.updateTryBankBin(b, ADMIN);
		assertEquals(b.getBankName(), bankBinService.getTryBankBinForEidtById(b.getId()).getBankName());
		// Called with -1 for both paging arguments, the list still contains the new row.
		assertTrue(bankBinService.queryTryBankBinList(null, null, -1, -1).stream().anyMatch(x -> x.getId().equals(b.getId())));
		bankBinService.delete(b.getId(), "admin");
		assertNull(bankBinService.getTryBankBinById(b.getId()));
	}

	/** S7 rules: only BINs of the supported banks are found; a missing card number is refused. */
	@Test
	public void bankBinRules() {
		TryBankBin other = bin("9999");
		// Bank code "9999" is refused by both the card lookup and checkBankNum with the same
		// message.
		assertEquals("暂不支持此银行卡,请参考支持银行卡信息", assertThrows(BusinessException.class,
				() -> bankBinService.getTryBankBinByCardNumber(other.getCardBin() + "0000000000123")).getMessage());
		assertEquals("暂不支持此银行卡,请参考支持银行卡信息", assertThrows(BusinessException.class,
				() -> bankBinService.checkBankNum(other.getCardBin() + "0000000000123")).getMessage());
		// A null card number is refused before any lookup.
		assertEquals("银行卡号不能为空!",
				assertThrows(BusinessException.class, () -> bankBinService.checkBankNum(null)).getMessage());
		bankBinService.delete(other.getId(), "admin");
	}

	/** S9: records of the harness; a failing step rolls back its own call while the caller without a transaction keeps the first save. */
	@Test
	public void transactionHarness() {
		TmpTest t = new TmpTest();
		t.setA("a" + hex(8));
		tmpTestService.saveTmpTest(t, "admin");
		t.setA("b" + hex(8));
		tmpTestService.updateTmpTest(t, ADMIN);
		assertEquals(t.getA(), tmpTestService.getTmpTestForEidtById(t.getId()).getA());
		tmpTestService.delete(t.getId());
		assertNull(tmpTestService.getTmpTestById(t.getId()));

		TmpTest2 t2 = new TmpTest2();
		t2.setA("a");
		tmpTest2Service.saveTmpTest2(t2, "admin");
		t2.setC("c");
		tmpTest2Service.updateTmpTest2(t2, ADMIN);
		assertEquals("c", tmpTest2Service.getTmpTest2ForEidtById(t2.getId()).getC());
		assertTrue(tmpTest2Service.queryTmpTest2List(null, null, -1, -1).stream().anyMatch(x -> x.getId().equals(t2.getId())));
		tmpTest2Service.delete(t2.getId());
		assertNull(tmpTest2Service.getTmpTest2ById(t2.getId()));

		// Counts first, since the harness table keeps rows between runs.
		int n = tmpTestService.queryTmpTestListCount(null);
		// Argument "0" completes and adds two rows.
		tmpTestService.saveTest2("0");
		assertEquals(n + 2, tmpTestService.queryTmpTestListCount(null));
		// Argument "1" throws "hehe" and the count is unchanged, so both of its saves were rolled
		// back.
		assertEquals("hehe", assertThrows(BusinessException.class, () -> tmpTestService.saveTest2("1")).getMessage());
		assertEquals(n + 2, tmpTestService.queryTmpTestListCount(null));
		// The service without a transaction throws "notx error", yet the count rises by two more,
		// so the saves made before the failure stay.
		assertEquals("notx error",
				assertThrows(BusinessException.class, () -> tmpTestServiceNotx.notxTest2("1", "0")).getMessage());
		// With a page size of 1 the total count still covers every row.
		assertEquals(n + 4, tmpTestService.queryTmpTestPage(null, null, 0, 1, ADMIN).getTotalCount());
	}
}
