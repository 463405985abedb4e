/*
 * Shared base for the money tests: builds customers, products, investments, dictionary entries, FP
 * rates and config values through the real services rather than by direct writes. Each helper
 * makes its records unique with a fresh UUID slice, so tests can share one database without
 * colliding. `seedLimits` resets the limits the rules read before every test. `assertRefused` and
 * `assertAmount` are the two checks the other test classes lean on.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustTypeGoodsType;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.DictService;
import com.mitevex.service.TryCustAccountService;
import com.mitevex.service.TryCustAssetService;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TryCustTypeGoodsTypeService;
import com.mitevex.service.TryFpRateService;
import com.mitevex.service.TryGoodsService;
import com.mitevex.service.TryOrderService;
import com.mitevex.service.TrySysConfigService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.beans.factory.annotation.Autowired;

import standin.StandIns;

/**
 * Customers, products and balances for the money tests, made through the services.
 */
public abstract class MoneyTestSupport extends ContextTest {

	/**
	 * Every helper-made customer gets this pay password, so tests pass it wherever a pay password
	 * is asked for.
	 */
	protected static final String PAY_PWD = "pay123";

	/**
	 * A lambda stands for the operator, so `ISecurityUser` must have a single abstract method; its
	 * result is "admin".
	 */
	protected static final ISecurityUser ADMIN = () -> "admin";

	@Autowired
	protected TryCustInfoService custService;
	@Autowired
	protected TryOrderService orderService;
	@Autowired
	protected TryCustAccountService accountService;
	@Autowired
	protected TryGoodsService goodsService;
	@Autowired
	protected TryCustTypeGoodsTypeService custTypeGoodsTypeService;
	@Autowired
	protected TrySysConfigService configService;
	@Autowired
	protected DictService dictService;
	@Autowired
	protected TryCustAssetService assetService;
	@Autowired
	protected TryFpRateService fpRateService;

	/** The call is refused with a BusinessException carrying exactly this message. */
	protected static void assertRefused(String message, Callable<?> call) throws Exception {
		// Passes only if the call throws a `BusinessException` with exactly this message. Other
		// exceptions propagate, and `fail`'s error is not caught here.
		try {
			call.call();
			fail("expected: " + message);
		} catch (BusinessException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@BeforeClass
	public static void startStandIns() throws IOException {
		// Runs once per test class, before any `@Before` method or test.
		StandIns.start();
	}

	/** The seed values of the limits the money rules read. */
	@Before
	public void seedLimits() {
		// Each test starts from these values, whatever an earlier test set them to; each key must
		// already exist in the config table.
		setConfig("policy.level", "100000");
		setConfig("entrust.poundage.rate", "0.001");
		setConfig("tx.limit.person", "50000");
	}

	/** A registered customer with a pay password, a real name and the given balance. */
	protected TryCustInfo customer(String balance) {
		// Eight UUID characters make the login and mobile unique; the mobile is "139" plus them,
		// 11 characters in all.
		String u = UUIDUtils.getUUID().substring(0, 8);
		TryCustInfo c = new TryCustInfo();
		c.setLoginId("m" + u);
		c.setMobile("139" + u);
		c.setPassword("pwd123");
		custService.saveTryRegisterInfo(c);
		TryCustInfo p = new TryCustInfo();
		p.setPayPassword(PAY_PWD);
		// `c` has its id only after registration, and the pay password and real name are attached
		// to that id.
		custService.updateTryCustInfoPayPwd(c.getId(), p);
		TryCustInfo r = new TryCustInfo();
		r.setId(c.getId());
		r.setRealName("张三" + u);
		// Fourteen fixed digits plus four UUID characters give an 18-character id card.
		r.setIdCard("11010119900101" + u.substring(0, 4));
		custService.saveRealAuth(r);
		// Only a nonzero balance is deposited, under a unique reference; "0" leaves the new
		// account untouched.
		if (new BigDecimal(balance).signum() != 0) {
			orderService.addAmountToAccount(c.getId(), new BigDecimal(balance), "init" + u, "0");
		}
		// The customer is read back so callers see the stored state, not the local object.
		return custService.getTryCustInfoById(c.getId());
	}

	protected BigDecimal balance(String custId) {
		return accountService.getTryCustAccountByCustId(custId).getAmount();
	}

	/** A product of the given type (0 normal, 1 FP) customers of type 0 may buy. */
	protected TryGoods product(String goodsType, String rate, int term, int frequency, String startAmount) {
		// The product is always saved as type 0 first; a different type is set by a later update.
		TryGoods g = new TryGoods();
		g.setGoodsCode("G" + UUIDUtils.getUUID().substring(0, 10));
		g.setGoodsName("产品" + g.getGoodsCode());
		g.setRate(new BigDecimal(rate));
		g.setTerm(term);
		g.setInterestFrequency(frequency);
		g.setStartAmount(new BigDecimal(startAmount));
		g.setIncreaseAmount(new BigDecimal("100"));
		goodsService.saveTryGoods(g, "admin");
		if (!"0".equals(goodsType)) {
			g.setGoodsType(goodsType);
			goodsService.updateTryGoods(g, ADMIN);
		}
		// Lets customer type "0" buy this goods type; this is added on every call.
		custTypeGoodsTypeService.saveTryCustTypeGoodsType(new TryCustTypeGoodsType(null, "0", goodsType), "admin");
		return g;
	}

	/** Invests amount from the balance; returns the asset, moved to begin daysAgo days before today. */
	protected TryCustAsset invest(TryCustInfo c, TryGoods g, String amount, int daysAgo) throws Exception {
		// The investment call returns no order, so the new one is found as the type "3" order
		// whose id was not listed before.
		List<String> before = orderService.queryMyOrderList(c, null, "3").stream().map(TryOrder::getId).collect(Collectors.toList());
		orderService.savePaymentEntrustOrder(g.getId(), null, PAY_PWD, amount, c);
		TryOrder order = orderService.queryMyOrderList(c, null, "3").stream().filter(o -> !before.contains(o.getId())).findFirst().get();
		TryCustAsset asset = assetService.getTryCustAssetById(order.getAssetId());
		if (daysAgo != 0) {
			asset.setBeginDate(day(-daysAgo));
			// The end date stays consistent with the moved begin: term − 1 days later, or the
			// begin itself for term 0. A 90-day term moved back 100 days ends 89 days after its
			// begin.
			asset.setEndDate(DateUtil.addDate(asset.getBeginDate(), Math.max(g.getTerm() - 1, 0)));
			assetService.updateTryCustAsset(asset, ADMIN);
		}
		return asset;
	}

	/** yyyyMMdd of today plus days. */
	protected static String day(int days) {
		return DateUtil.getYyyyMMdd(DateUtil.addDays(DateUtil.now(), days));
	}

	protected static void assertAmount(String expected, BigDecimal actual) {
		// `compareTo` ignores scale, so "30" matches 30.00; the message shows both values.
		assertEquals(expected + " <> " + actual, 0, new BigDecimal(expected).compareTo(actual));
	}

	/** The dictionary entry key/value is in the cache, saved through DictService if missing. */
	protected void dict(String key, String value, String text) {
		// Returns early when the entry is already cached, so repeated calls save nothing.
		if (Dict.getSystemDictByKeyValue(key, value) != null) {
			return;
		}
		Dict d = new Dict();
		d.setDictKey(key);
		d.setDictKeyName(key);
		d.setDictValue(value);
		d.setText(text);
		d.setFlag(Dict.FLAG_SYSTEM);
		dictService.saveDict(d, ADMIN);
		// Reloads the cache so the static `Dict` lookup sees the new entry.
		dictService.initDict();
	}

	/** The order and running-account trade types the customer views show. */
	protected void tradeTypes() {
		String[] orderTypes = { "充值", "提现", "委托", "转出", "付息" };
		// Order types are numbered from 1 and running-account trade types from 0, in the order
		// listed.
		for (int i = 0; i < orderTypes.length; i++) {
			dict("order.type", String.valueOf(i + 1), orderTypes[i]);
		}
		String[] accountTypes = { "交易", "其它", "退款", "历史付息", "历史转出" };
		for (int i = 0; i < accountTypes.length; i++) {
			dict("account.trade.type", String.valueOf(i), accountTypes[i]);
		}
	}

	/** Replaces the FP rate table with principal/percent pairs. */
	protected void fpRates(String... pairs) {
		// All existing tiers are deleted first, so only the given pairs apply; `pairs` must have
		// an even length.
		List<TryFpRate> old = fpRateService.queryTryFpRateList();
		if (old != null) {
			for (TryFpRate r : old) {
				fpRateService.delete(r.getId(), "admin");
			}
		}
		for (int i = 0; i < pairs.length; i += 2) {
			TryFpRate r = new TryFpRate();
			r.setDays("1");
			r.setPrincipal(new BigDecimal(pairs[i]));
			r.setRate(new BigDecimal(pairs[i + 1]));
			fpRateService.saveTryFpRate(r, "admin");
		}
	}

	/** A new current product at the given rate, made the configured one (current.goods). */
	protected void currentRate(String rate) {
		// A term-0 product with frequency 1 and a start amount of 1 is created and made the
		// current product, so each call leaves a new one behind.
		setConfig("current.goods", product("0", rate, 0, 1, "1").getId());
	}

	/** Sets a try_sys_config value through TrySysConfigService. */
	protected void setConfig(String key, String value) {
		// The key must already exist, since the result is updated without a check.
		TrySysConfig config = configService.getTrySysConfigByKey(key);
		config.setSysValue(value);
		configService.updateTrySysConfig(config, ADMIN);
	}
}
