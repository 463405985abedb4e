/*
 * Integration tests that run the DAO layer against a MySQL database. Most DAOs are injected as
 * fields and the rest are fetched from the context by type. Each test writes rows under fresh UUID
 * keys and reads them back through a finder. One test runs a long series of counts and totals
 * under ONLY_FULL_GROUP_BY, which it sets on the JDBC connection of the test's Hibernate session.
 * The class-level transaction undoes saved and deleted rows, but the SQL mode is a connection
 * setting and has to be restored by hand.
 */
package com.mitevex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitevex.ContextTest;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.OldEntrustOrder;
import com.mitevex.pojo.OldInterestOrder;
import com.mitevex.pojo.Seq;
import com.mitevex.pojo.TryArticleAssort;
import com.mitevex.pojo.TryBatch;
import com.mitevex.pojo.TryCheckList;
import com.mitevex.pojo.TryCustAccount;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;
import com.mitevex.pojo.TryFlag;
import com.mitevex.pojo.TryFpRate;

import java.math.BigDecimal;
import java.sql.Statement;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DAOs store and find rows through the root context; each test rolls back.
 */
@Transactional
public class DaoTest extends ContextTest {

	@Autowired
	private DictDao dictDao;
	@Autowired
	private SeqDao seqDao;
	@Autowired
	private TryBatchDao tryBatchDao;
	@Autowired
	private TryFlagDao tryFlagDao;
	@Autowired
	private TryFpRateDao tryFpRateDao;
	@Autowired
	private TryArticleAssortDao tryArticleAssortDao;
	@Autowired
	private TryCustAccountDao tryCustAccountDao;
	@Autowired
	private SessionFactory sessionFactory;
	/**
	 * Supplies the DAOs that are not fields; getBean by class needs exactly one bean of that type.
	 */
	@Autowired
	private ApplicationContext context;

	/** Sets sql_mode on the connection of this test's own transaction. */
	private void sqlMode(String mode) {
		// getCurrentSession belongs to the transaction opened for the test, so the statement runs
		// on that transaction's connection. The mode goes into the SQL as given, so callers pass
		// either a quoted literal or an expression.
		sessionFactory.getCurrentSession().doWork(c -> {
			try (Statement st = c.createStatement()) {
				st.execute("set session sql_mode=" + mode);
			}
		});
	}

	/** Each list count and total also runs where the database refuses an aggregate ordered by plain columns. */
	@Test
	public void countsAndTotalsRunUnderOnlyFullGroupBy() {
		// The literal replaces the whole session mode with this one flag until the finally block
		// resets it.
		sqlMode("'ONLY_FULL_GROUP_BY'");
		try {
			// Results are not checked. The test passes as long as the database accepts each query,
			// because a rejected query throws and fails it.
			dictDao.queryDictListCount(null);
			seqDao.querySeqListCount(null);
			tryBatchDao.queryTryBatchListCount(null);
			tryFlagDao.queryTryFlagListCount(null);
			tryFpRateDao.queryTryFpRateListCount(null);
			tryArticleAssortDao.queryTryArticleAssortListCount(null);
			tryCustAccountDao.queryTryCustAccountListCount(null);
			context.getBean(OldEntrustOrderDao.class).queryOldEntrustOrderListCount(new OldEntrustOrder());
			context.getBean(OldEntrustOrderDao.class).getOldEntrustSum(new OldEntrustOrder());
			context.getBean(OldInterestOrderDao.class).queryOldInterestOrderListCount(new OldInterestOrder());
			context.getBean(OldInterestOrderDao.class).getOldInterestSum(new OldInterestOrder());
			context.getBean(TmpTestDao.class).queryTmpTestListCount(null);
			context.getBean(TmpTest2Dao.class).queryTmpTest2ListCount(null);
			context.getBean(TryArticleListDao.class).queryTryArticleListListCount(null);
			context.getBean(TryBankBinDao.class).queryTryBankBinListCount(null);
			context.getBean(TryCheckAuditDao.class).queryTryCustLoanListCount(null);
			context.getBean(TryCheckListDao.class).queryTryCheckListListCount(new TryCheckList());
			context.getBean(TryCustAssetDao.class).queryTryCustAssetListCount(null);
			context.getBean(TryCustAssetDao.class).getCustAssetAmountTotal(null);
			context.getBean(TryCustInfoDao.class).queryTryCustInfoListCount(null);
			context.getBean(TryCustLoanDao.class).queryTryCustLoanListCount(null);
			context.getBean(TryCustMailInfoDao.class).queryTryCustMailInfoListCount(null);
			context.getBean(TryCustMessageDao.class).queryTryCustMessageListCount(null);
			context.getBean(TryCustMessageDao.class).getCustMessageCount(new TryCustMessage(), new TryCustInfo());
			context.getBean(TryCustRunningAccountDao.class).queryTryCustRunningAccountListCount(null);
			context.getBean(TryCustTypeGoodsTypeDao.class).queryTryCustTypeGoodsTypeListCount(null);
			context.getBean(TryGoodsDao.class).queryTryGoodsListCount(null);
			context.getBean(TryOpLogDao.class).queryTryOpLogListCount(null);
			context.getBean(TryOrderDao.class).queryTryOrderListCount(null);
			context.getBean(TryPayOrderDao.class).queryTryPayOrderListCount(null);
			context.getBean(TryRealLoanDao.class).queryTryRealLoanListCount(null);
			context.getBean(TryStackErrorInfoDao.class).queryTryStackErrorInfoListCount(null);
			context.getBean(TrySysConfigDao.class).queryTrySysConfigListCount(null);
			context.getBean(TrySysMessageDao.class).queryTrySysMessageListCount(null);
		} finally {
			// Runs even when a query throws. MySQL does not roll session variables back with the
			// transaction, so without this the connection would keep the test mode.
			sqlMode("@@global.sql_mode");
		}
	}

	@Test
	public void dictRowsAreFoundByFlagAndKey() {
		String key = "t." + UUIDUtils.getUUID();
		Dict d = new Dict(UUIDUtils.getUUID(), 1);
		d.setDictKey(key);
		d.setDictValue("1");
		d.setText("one");
		d.setFlag("1");
		dictDao.save(d);
		// The same key with flag "2" finds nothing, so the lookup filters on the flag as well as
		// the key.
		assertEquals("one", dictDao.getDictList("1", key).get(0).getText());
		assertEquals(0, dictDao.getDictList("2", key).size());
	}

	@Test
	public void seqIsReadBackByNativeSqlAndUpdated() {
		String key = UUIDUtils.getUUID();
		assertNull(seqDao.getSeqByKeyForUpdate(key, "20260101"));
		Seq s = new Seq();
		s.setId(UUIDUtils.getUUID());
		s.setSeqKey(key);
		s.setSeqDate("20260101");
		s.setSeqValue(7L);
		seqDao.save(s);
		Seq read = seqDao.getSeqByKeyForUpdate(key, "20260101");
		assertEquals(Long.valueOf(7), read.getSeqValue());
		// The same key with the next day's date gives null, because key and date are matched
		// together.
		assertNull(seqDao.getSeqByKeyForUpdate(key, "20260102"));
	}

	@Test
	public void lastBatchIsTheNewestDate() {
		String key = UUIDUtils.getUUID();
		// The dates are saved out of order (02, 05, 03), so the newest is neither the first nor
		// the last inserted. As yyyyMMdd strings they sort in time order.
		for (String date : new String[] { "20260102", "20260105", "20260103" }) {
			TryBatch b = new TryBatch();
			b.setId(UUIDUtils.getUUID());
			b.setBatchKey(key);
			b.setBatchDate(date);
			b.setStatus("0");
			tryBatchDao.save(b);
		}
		assertEquals("20260105", tryBatchDao.getLastBatchByKey(key).getBatchDate());
		assertNull(tryBatchDao.getLastBatchByKey(UUIDUtils.getUUID()));
	}

	@Test
	public void flagIsFoundByKey() {
		String key = UUIDUtils.getUUID();
		TryFlag f = new TryFlag();
		f.setId(UUIDUtils.getUUID());
		f.setFlagKey(key);
		f.setFlagValue("1");
		tryFlagDao.save(f);
		assertEquals("1", tryFlagDao.getTryFlagVlaueByKey(key).getFlagValue());
	}

	@Test
	public void fpRateMaxAndPagedList() {
		// Clears the table first, because getMaxRate and the count cover all rows and not only
		// this test's rows.
		List<TryFpRate> old = tryFpRateDao.queryTryFpRateList();
		for (int i = 0; old != null && i < old.size(); i++) {
			tryFpRateDao.deleteAll(old.get(i));
		}
		// For i = 1, 2 and 3 the rows get days 30/60/90, principal 1000/2000/3000 and rate
		// 0.0001/0.0002/0.0003, so the maximum is 0.0003.
		for (int i = 1; i <= 3; i++) {
			TryFpRate r = new TryFpRate();
			r.setId(UUIDUtils.getUUID());
			r.setDays(String.valueOf(30 * i));
			r.setPrincipal(new BigDecimal(1000 * i));
			r.setRate(new BigDecimal("0.0001").multiply(new BigDecimal(i)));
			tryFpRateDao.save(r);
		}
		// compareTo ignores scale, so a value read back as 0.000300 still matches, which
		// BigDecimal.equals would reject.
		assertEquals(0, new BigDecimal("0.0003").compareTo(tryFpRateDao.getMaxRate()));
		assertEquals(3, tryFpRateDao.queryTryFpRateListCount(new TryFpRate()));
		// Of the 3 rows, arguments 1 and 10 must return 2, and -1 and -1 must return all 3.
		assertEquals(2, tryFpRateDao.queryTryFpRateList(new TryFpRate(), null, 1, 10).size());
		assertEquals(3, tryFpRateDao.queryTryFpRateList(new TryFpRate(), null, -1, -1).size());
	}

	@Test
	public void articleAssortIsFoundByType() {
		String type = UUIDUtils.getUUID().substring(0, 20);
		TryArticleAssort a = new TryArticleAssort();
		a.setId(UUIDUtils.getUUID());
		a.setThemeName("help");
		a.setType(type);
		tryArticleAssortDao.save(a);
		assertEquals("help", tryArticleAssortDao.getTryArticleAssortByType(type).getThemeName());
	}

	@Test
	public void custAccountIsFoundByCustomer() {
		String custId = UUIDUtils.getUUID();
		TryCustAccount a = new TryCustAccount();
		a.setId(UUIDUtils.getUUID());
		a.setCustId(custId);
		a.setAmount(new BigDecimal("12.5"));
		tryCustAccountDao.save(a);
		// compareTo is used again because the amount read back may carry a different scale than
		// 12.5.
		assertEquals(0, new BigDecimal("12.5").compareTo(tryCustAccountDao.getTryCustAccountByCustId(custId).getAmount()));
	}
}
