/*
 * Tests the product services against a running store: which customer types may buy which goods
 * types, the life of a product from save to logical delete, and how earnings and rates are worked
 * out. The helpers save customers and products with random codes and names, so data from earlier
 * runs never clashes, and each test reads back through the services what it wrote. The
 * "current.goods" setting is shared state: the earnings tests point it at a freshly saved term-0
 * product before calling getCurrentRate or calEarnings, and earningRules sets it back after aiming
 * it at a missing id. The pair counts assert that each pair submission replaces every pair stored
 * before it.
 */
package com.mitevex;

import static org.junit.Assert.*;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustTypeGoodsType;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TryCustTypeGoodsTypeService;
import com.mitevex.service.TryFpRateService;
import com.mitevex.service.TryGoodsService;
import com.mitevex.service.TrySysConfigService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * C13, P1, P2: who may buy what, products, earnings and rates.
 */
public class ProductJobsTest extends BackOfficeTestSupport {

	@Autowired
	private TryCustTypeGoodsTypeService custTypeGoodsTypeService;
	@Autowired
	private TryCustInfoService custInfoService;
	@Autowired
	private TryGoodsService goodsService;
	@Autowired
	private TrySysConfigService sysConfigService;
	@Autowired
	private TryFpRateService fpRateService;

	/**
	 * Saves a customer with a random login id and the given type (null allowed) and returns the id
	 * the save put on the object, which the purchase checks take.
	 */
	private String customerOfType(String custType) {
		TryCustInfo c = new TryCustInfo();
		c.setLoginId("p" + hex(12));
		c.setCustType(custType);
		custInfoService.saveTryCustInfo(c, "admin");
		return c.getId();
	}

	/**
	 * Saves an unpublished product ("0") with a start and step amount of 100; term is in days and
	 * rate is a fraction, so term 30 at "0.05" yields 41.10 on 10000 in the earnings tests.
	 */
	private TryGoods goods(int term, String rate, String recommendFlag) {
		TryGoods g = new TryGoods();
		g.setGoodsCode("code" + hex(12));
		g.setGoodsName("产品" + hex(12));
		g.setTerm(term);
		g.setRate(new BigDecimal(rate));
		g.setStartAmount(new BigDecimal("100"));
		g.setIncreaseAmount(new BigDecimal("100"));
		g.setRecommendFlag(recommendFlag);
		g.setPublishStatus("0");
		goodsService.saveTryGoods(g, "admin");
		return g;
	}

	/**
	 * Rewrites the "current.goods" setting in place; the setting must already exist, since the
	 * lookup result is changed and updated rather than created.
	 */
	private void pointCurrentGoodsTo(String goodsId) {
		TrySysConfig c = sysConfigService.getTrySysConfigByKey("current.goods");
		c.setSysValue(goodsId);
		sysConfigService.updateTrySysConfig(c, ADMIN);
	}

	/** C13: the allowed pairs are submitted and edited; a purchase check follows them. */
	@Test
	public void whoMayBuyWhat() {
		// Three random type codes, so these pairs cannot meet pairs left by other tests.
		String custType = "c" + hex(3), goodsType = "g" + hex(3), otherType = "h" + hex(3);
		// Only the customer type and the other goods type get dictionary entries; the refusal
		// message below is built from those two entries.
		Dict custName = dict("cust.type", custType, null, "1");
		Dict goodsName = dict("goods.type", otherType, null, "1");
		// Each entry is "custType_goodsType"; the second pair lets only customer type "x" buy
		// otherType, so the new customer below is allowed goodsType only.
		custTypeGoodsTypeService.saveTryCustTypeGoodsTypeSubimt(
				new String[] { custType + "_" + goodsType, "x_" + otherType }, "admin");
		// Exactly two rows with no filter means the submission dropped every pair stored before
		// it.
		assertEquals(2, custTypeGoodsTypeService.queryTryCustTypeGoodsTypeListCount(null));
		String custId = customerOfType(custType);
		// Passes without an exception because the first submitted pair matches.
		custTypeGoodsTypeService.checkGoodsTypeBuy(goodsType, custId);
		BusinessException e = assertThrows(BusinessException.class,
				() -> custTypeGoodsTypeService.checkGoodsTypeBuy(otherType, custId));
		// The message uses the dictionary texts of both types, with the prefix 值 before each.
		assertEquals("值" + custType + "不能购买值" + otherType + "产品.", e.getMessage());

		// Finds the customer's own pair among the first ten rows; the "x" pair has a different
		// customer type and is skipped.
		String pairId = custTypeGoodsTypeService.queryTryCustTypeGoodsTypeList(null, null, 0, 10).stream()
				.filter(p -> custType.equals(p.getCustType())).findFirst().get().getId();
		TryCustTypeGoodsType edit = custTypeGoodsTypeService.getTryCustTypeGoodsTypeById(pairId);
		edit.setGoodsType(otherType);
		// After this edit the customer's pair names otherType, so the check that failed above must
		// now pass.
		custTypeGoodsTypeService.updateTryCustTypeGoodsType(edit, ADMIN);
		custTypeGoodsTypeService.checkGoodsTypeBuy(otherType, custId);
		// Deleting the edited pair leaves only the "x" pair, hence the count of 1.
		custTypeGoodsTypeService.delete(pairId);
		assertEquals(1, custTypeGoodsTypeService.queryTryCustTypeGoodsTypeListCount(null));
		dictService.delete(custName.getId());
		dictService.delete(goodsName.getId());
	}

	/** C13 rules: a malformed submission keeps the pairs there were; incomplete input is refused. */
	@Test
	public void goodsTypeRules() {
		// Leaves "a_b" as the only pair, the state the failing submission below must not disturb.
		custTypeGoodsTypeService.saveTryCustTypeGoodsTypeSubimt(new String[] { "a_b" }, "admin");
		// "ef" has no underscore, so splitting it gives one part and reading the goods type at
		// index 1 fails; "c_d" comes first in the same call.
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> custTypeGoodsTypeService.saveTryCustTypeGoodsTypeSubimt(new String[] { "c_d", "ef" }, "admin"));
		// The stored pair is still "a" and the count still 1, so the failed call left no trace,
		// neither "c_d" nor the removal of "a_b".
		assertEquals("a", custTypeGoodsTypeService.queryTryCustTypeGoodsTypeList(null, null, 0, 10).get(0).getCustType());
		assertEquals(1, custTypeGoodsTypeService.queryTryCustTypeGoodsTypeListCount(null));

		String custId = customerOfType("a");
		// An empty goods type is refused before the customer is looked up.
		assertEquals("参数不全!", assertThrows(BusinessException.class,
				() -> custTypeGoodsTypeService.checkGoodsTypeBuy("", custId)).getMessage());
		// A customer saved with no type gets the same refusal as a customer id that does not
		// exist.
		String untyped = customerOfType(null);
		assertEquals("客户信息不全,不能购买指定产品.", assertThrows(BusinessException.class,
				() -> custTypeGoodsTypeService.checkGoodsTypeBuy("b", untyped)).getMessage());
		assertEquals("客户信息不全,不能购买指定产品.", assertThrows(BusinessException.class,
				() -> custTypeGoodsTypeService.checkGoodsTypeBuy("b", "nobody" + hex(8))).getMessage());
	}

	/** P1: a product is added, checked, published, listed, edited and deleted logically. */
	@Test
	public void products() {
		// A recommended product with term 30 and rate 0.05.
		TryGoods g = goods(30, "0.05", "1");
		TryGoods stored = goodsService.getTryGoodsById(g.getId());
		// Defaults filled in by the save: status "0", goods type "0", pay-interest type "1", and
		// the creating user taken from the save's user argument.
		assertEquals(Arrays.asList("0", "0", "1", "admin"), Arrays.asList(stored.getStatus(), stored.getGoodsType(),
				stored.getPayInterestType(), stored.getCreateUserId()));
		// Passing the product's own id lets it pass its own name and code check.
		goodsService.checkNameAndCode(stored, stored.getId());
		TryGoods twin = new TryGoods();
		twin.setGoodsCode(g.getGoodsCode());
		twin.setGoodsName("其他" + hex(8));
		// Same code and a new name fails on the code; the next case, a new code and the same name,
		// fails on the name.
		assertEquals("商品编号重复",
				assertThrows(RuntimeException.class, () -> goodsService.checkNameAndCode(twin, null)).getMessage());
		twin.setGoodsCode("other" + hex(8));
		twin.setGoodsName(g.getGoodsName());
		assertEquals("商品名称重复",
				assertThrows(RuntimeException.class, () -> goodsService.checkNameAndCode(twin, null)).getMessage());

		// Publishing makes the product appear in queryTryGoods("0"); unpublishing below sets
		// publishStatus back to "0".
		goodsService.updatePublish(stored, ADMIN);
		assertTrue(goodsService.queryTryGoods("0").stream().anyMatch(x -> x.getId().equals(g.getId())));
		goodsService.updateUnPublish(stored, ADMIN);
		assertEquals("0", goodsService.getTryGoodsById(g.getId()).getPublishStatus());
		// Bulk publish with the flag "1" on one id; the product then appears both in the published
		// list and in the normal list.
		goodsService.updatePublishMore(g.getId(), ADMIN, "1");
		assertTrue(goodsService.queryPublishTryGoods().stream().anyMatch(x -> x.getId().equals(g.getId())));
		assertTrue(goodsService.queryNormalGoods().stream().anyMatch(x -> x.getId().equals(g.getId())));
		// After publish, unpublish and bulk publish, the log holds only one type-26 entry that
		// names the product.
		assertEquals(1, logCount("26", g.getGoodsName()));

		TryGoods plain = goods(30, "0.05", "0");
		// The refusal message begins with the product name, so a bulk call says which product
		// blocked it.
		assertEquals(plain.getGoodsName() + "该产品尚未设置为推荐,不能上架!", assertThrows(BusinessException.class,
				() -> goodsService.updatePublishMore(plain.getId(), ADMIN, "1")).getMessage());

		TryGoods byName = new TryGoods();
		byName.setGoodsName(g.getGoodsName());
		// A query by name alone finds the one product before its status changes.
		assertEquals(1, goodsService.queryTryGoodsList(byName, null, 0, 10).size());
		// Status "1" takes the product out of the name query, so the count drops to 0 although the
		// row is still there, and one type-25 log entry carries its id.
		goodsService.updateStatus(g.getId(), "admin");
		assertEquals("1", goodsService.getTryGoodsById(g.getId()).getStatus());
		assertEquals(0, goodsService.queryTryGoodsListCount(byName));
		assertEquals(1, logCount("25", g.getId()));

		// stored still holds the values read before the status change, including status "0".
		stored.setGoodsName(g.getGoodsName() + "改");
		stored.setTerm(60);
		goodsService.updateTryGoods(stored, ADMIN);
		TryGoods edited = goodsService.getTryGoodsForEidtById(g.getId());
		// The copy read for editing shows the new term of 60 and status "0", the value written
		// back from the stale copy.
		assertEquals(Arrays.asList("0", 60), Arrays.asList(edited.getStatus(), edited.getTerm()));
		goodsService.delete(g.getId(), "admin");
		// After delete, getTryGoodsById returns null for the id.
		assertNull(goodsService.getTryGoodsById(g.getId()));
	}

	/** P1 rules: a bulk publish is all or nothing; a product with no recommend flag is not recommended; missing products are named. */
	@Test
	public void publishRules() {
		TryGoods recommended = goods(30, "0.05", "1");
		TryGoods plain = goods(30, "0.05", "0");
		// One unrecommended id in the comma-separated list makes the whole call fail.
		assertThrows(BusinessException.class,
				() -> goodsService.updatePublishMore(recommended.getId() + "," + plain.getId(), ADMIN, "1"));
		// The recommended product is still unpublished and no type-26 entry names it, so nothing
		// of the failed bulk call was kept.
		assertEquals("0", goodsService.getTryGoodsById(recommended.getId()).getPublishStatus());
		assertEquals(0, logCount("26", recommended.getGoodsName()));

		// Unpublishing ("0") does not check the recommend flag, and it logs a type-27 entry for
		// each product, checked here for the plain one.
		goodsService.updatePublishMore(recommended.getId() + "," + plain.getId(), ADMIN, "0");
		assertEquals(1, logCount("27", plain.getGoodsName()));
		// A product saved with a null recommend flag is refused like one with "0".
		TryGoods unset = goods(30, "0.05", null);
		assertEquals(unset.getGoodsName() + "该产品尚未设置为推荐,不能上架!", assertThrows(BusinessException.class,
				() -> goodsService.updatePublishMore(unset.getId(), ADMIN, "1")).getMessage());
		// An empty id list and an id that does not exist get different messages; the second
		// repeats the id, as does updateStatus.
		assertEquals("记录为空", assertThrows(BusinessException.class,
				() -> goodsService.updatePublishMore("", ADMIN, "1")).getMessage());
		assertEquals("未找到要修改的记录,id:nope", assertThrows(BusinessException.class,
				() -> goodsService.updatePublishMore("nope", ADMIN, "1")).getMessage());
		assertEquals("未找到要修改的记录,id:nope", assertThrows(BusinessException.class,
				() -> goodsService.updateStatus("nope", "admin")).getMessage());
	}

	/** P2: the earnings of a product and the rates they rest on. */
	@Test
	public void earningsAndRates() {
		// Term 0 marks the demand-deposit product whose rate getCurrentRate returns once the
		// setting points at it.
		TryGoods current = goods(0, "0.02", "1");
		pointCurrentGoodsTo(current.getId());
		TryGoods fixed = goods(30, "0.05", "1");
		// compareTo ignores scale, so 0.02 read back with more decimals still matches.
		assertEquals(0, new BigDecimal("0.02").compareTo(goodsService.getCurrentRate()));
		TryGoods fp = new TryGoods();
		fp.setGoodsName(current.getGoodsName());
		// The FP page query finds this product by its name, and its total count is 1.
		assertEquals(1, goodsService.queryTryGoodsPageFP(fp, null, 0, 10, ADMIN).getTotalCount());
		// 10000 × 0.05 × 30 / 365 = 41.0958..., rounded to 41.10; the three calls must agree,
		// whether given an id, raw rate and term, or an id and term.
		assertEquals(new BigDecimal("41.10"), goodsService.expectedEarnings(fixed.getId(), new BigDecimal("10000")));
		assertEquals(new BigDecimal("41.10"), goodsService.getIncome(new BigDecimal("0.05"), new BigDecimal("10000"), 30));
		assertEquals(new BigDecimal("41.10"), goodsService.calEarnings(fixed.getId(), new BigDecimal("10000"), 30));

		// A rate above 9, unique for each run, so while published this product holds the highest
		// rate in the store.
		String topRate = "9." + String.format("%08d", System.nanoTime() % 100000000);
		TryGoods top = goods(30, topRate, "1");
		goodsService.updatePublish(top, ADMIN);
		assertEquals(0, new BigDecimal(topRate).compareTo(goodsService.queryMaxRate()));
		goodsService.updateUnPublish(top, ADMIN);
		// Once unpublished it no longer sets the maximum, so queryMaxRate looks only at published
		// products.
		assertNotEquals(0, new BigDecimal(topRate).compareTo(goodsService.queryMaxRate()));

		// A stored FP rate tier, deleted again after the one calculation that needs it.
		TryFpRate rate = new TryFpRate();
		rate.setDays("1");
		rate.setPrincipal(new BigDecimal("9000000000000000"));
		rate.setRate(new BigDecimal("1"));
		fpRateService.saveTryFpRate(rate, "admin");
		// 180900000000000.00 is the principal times 0.0201, which equals 1.01 squared minus 1,
		// given with two decimals.
		assertEquals(new BigDecimal("180900000000000.00"),
				goodsService.calEarningsFp(new BigDecimal("9000000000000000"), 2));
		fpRateService.delete(rate.getId(), "admin");

		// expectedEarnings names the missing id in its message; calEarnings below uses a different
		// wording.
		assertEquals("产品不存在,id:nope", assertThrows(BusinessException.class,
				() -> goodsService.expectedEarnings("nope", new BigDecimal("10000"))).getMessage());
	}

	/** P2 rules: the term against the product term picks the rate; FP tiers; a missing current product. */
	@Test
	public void earningRules() {
		// Current product at 0.02 and a fixed product of 60 days at 0.06 on 10000.
		TryGoods current = goods(0, "0.02", "1");
		pointCurrentGoodsTo(current.getId());
		TryGoods fixed = goods(60, "0.06", "1");
		BigDecimal amount = new BigDecimal("10000");
		// Term equal to the product term: 10000 × 0.06 × 60 / 365 = 98.63; a term of -1 falls back
		// to the product term and gives the same.
		assertEquals(new BigDecimal("98.63"), goodsService.calEarnings(fixed.getId(), amount, 60));
		assertEquals(new BigDecimal("98.63"), goodsService.calEarnings(fixed.getId(), amount, -1));
		// A term shorter than the product term uses the current rate: 10000 × 0.02 × 30 / 365 =
		// 16.44.
		assertEquals(new BigDecimal("16.44"), goodsService.calEarnings(fixed.getId(), amount, 30));
		// 90 days is 60 days at 0.06 (98.63) plus 30 days over the term at 0.02 (16.44), worked
		// out as 42000 / 365 = 115.07.
		assertEquals(new BigDecimal("115.07"), goodsService.calEarnings(fixed.getId(), amount, 90));
		// The current product itself, at its own rate of 0.02 for 30 days, also gives 16.44.
		assertEquals(new BigDecimal("16.44"), goodsService.calEarnings(current.getId(), amount, 30));
		assertEquals("商品不存在,goodsId:nope", assertThrows(BusinessException.class,
				() -> goodsService.calEarnings("nope", amount, 30)).getMessage());

		// An unsaved product object: term 0 counts as one day, so 10000 × 0.365 / 365 = 10.00, and
		// a null amount yields 0.00 rather than an error.
		TryGoods day = new TryGoods();
		day.setTerm(0);
		day.setRate(new BigDecimal("0.365"));
		assertEquals(new BigDecimal("10.00"), goodsService.expectedEarnings(day, amount));
		assertEquals(new BigDecimal("0.00"), goodsService.expectedEarnings(day, null));

		// Tiers passed in directly, without storing them; with 4800 and with 90000 the tier
		// asserted is the 0.03 one.
		List<TryFpRate> tiers = Arrays.asList(tier("1000", "0.01"), tier("5000", "0.02"), tier("10000", "0.03"));
		assertEquals(0, new BigDecimal("0.03").compareTo(goodsService.getFpRateByAmount(new BigDecimal("4800"), tiers).getRate()));
		assertEquals(0, new BigDecimal("0.03").compareTo(goodsService.getFpRateByAmount(new BigDecimal("90000"), tiers).getRate()));
		// An empty tier list is refused with its own message.
		assertEquals("扶贫利率不存在!", assertThrows(BusinessException.class,
				() -> goodsService.getFpRateByAmount(amount, Collections.emptyList())).getMessage());

		// A random id that matches no product makes getCurrentRate fail.
		pointCurrentGoodsTo("gone" + hex(8));
		assertEquals("未找到活期产品",
				assertThrows(BusinessException.class, () -> goodsService.getCurrentRate()).getMessage());
		// Points the setting back at a real product, so later tests that read the current rate
		// still work.
		pointCurrentGoodsTo(current.getId());
	}

	/**
	 * Builds an in-memory tier with only principal and rate set, as getFpRateByAmount needs.
	 */
	private static TryFpRate tier(String principal, String rate) {
		TryFpRate t = new TryFpRate();
		t.setPrincipal(new BigDecimal(principal));
		t.setRate(new BigDecimal(rate));
		return t;
	}
}
