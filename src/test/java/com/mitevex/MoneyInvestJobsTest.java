/*
 * Checks investing from the balance and redeeming back into it through orderService, with
 * customers, products and assets made by MoneyTestSupport helpers. Each test ends on the balance,
 * so every debit and credit made by the orders shows in one number. Expected earnings follow from
 * the current rate 0.0365 and the product rate 0.073 over the days passed to invest.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;

import com.mitevex.pojo.EarningsVo;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TryOrder;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * M1 invest from the balance, M2 redeem into the balance.
 */
public class MoneyInvestJobsTest extends MoneyTestSupport {

	/** M1: the order, the debit and the asset; bad: amount below the start amount. */
	@Test
	public void investFromBalanceMakesAnAsset() throws Exception {
		TryCustInfo c = customer("20000");
		TryGoods g = product("0", "0.073", 90, 30, "1000");
		// "999" is one below the "1000" given to product, and the expected refusal concerns the
		// start amount.
		assertRefused("委托金额不能小于起投金额!", () -> {
			orderService.savePaymentEntrustOrder(g.getId(), null, PAY_PWD, "999", c);
			return null;
		});

		// 20000 − 10000 leaves a balance of 10000; the asset begins today and ends 89 days on, for
		// the 90 passed to product.
		TryCustAsset asset = invest(c, g, "10000", 0);

		assertAmount("10000", balance(c.getId()));
		TryOrder order = orderService.getEntrustOrderByAssetId(asset.getId());
		assertEquals("3", order.getOrderType());
		assertEquals("1", order.getPayStatus());
		assertEquals("0", order.getPolicy());
		assertAmount("10000", order.getAmount());
		assertAmount("10000", asset.getAmount());
		assertEquals("1", asset.getStatus());
		assertEquals(day(0), asset.getBeginDate());
		assertEquals(day(89), asset.getEndDate());
	}

	/** M1 rules: pay password, balance, FP purchases add to one asset, the policy threshold. */
	@Test
	public void investGuardsFpAssetAndPolicy() throws Exception {
		TryCustInfo c = customer("101000");
		TryGoods g = product("0", "0.073", 90, 30, "1000");
		// A wrong pay password and an amount one cent above the balance are both refused, and the
		// balance is unchanged afterwards.
		assertRefused("支付密码错误,请重新输入!", () -> {
			orderService.savePaymentEntrustOrder(g.getId(), null, "wrong", "1000", c);
			return null;
		});
		assertRefused("余额不足!", () -> {
			orderService.savePaymentEntrustOrder(g.getId(), null, PAY_PWD, "101000.01", c);
			return null;
		});
		assertAmount("101000", balance(c.getId()));

		TryGoods fp = product("1", "0.05", 0, 1, "100");
		// The second FP purchase comes back as the same asset, with the amounts summed: 300 + 200
		// = 500.
		TryCustAsset first = invest(c, fp, "300", 0);
		TryCustAsset second = invest(c, fp, "200", 0);
		assertEquals(first.getId(), second.getId());
		assertAmount("500", assetService.getTryCustAssetById(first.getId()).getAmount());

		// Investing 100000 sets the order's policy flag to "1", where 10000 in the first test left
		// it "0". The balance is 101000 − 500 − 100000 = 500.
		TryCustAsset big = invest(c, g, "100000", 0);
		assertEquals("1", orderService.getEntrustOrderByAssetId(big.getId()).getPolicy());
		assertAmount("500", balance(c.getId()));
	}

	/** M2: the redeem preview and the redemption into the balance; bad: amount above the asset. */
	@Test
	public void earlyRedemptionPaysTheCurrentRate() throws Exception {
		currentRate("0.0365");
		TryCustInfo c = customer("10000");
		TryGoods g = product("0", "0.073", 90, 30, "1000");
		TryCustAsset asset = invest(c, g, "10000", 30);

		// For 10000 held 30 days: earnings are 10000 × 0.0365 × 30 / 365 = 30 and original is
		// 10000 × 0.073 × 90 / 365 = 180. Less is 180 − 30 = 150, and with no poundage 10030 is
		// paid out.
		EarningsVo preview = orderService.calEarnings(asset.getId(), new BigDecimal("10000"), 30, "0");
		assertAmount("30.00", preview.getEarnings());
		assertAmount("180.00", preview.getOriginal());
		assertAmount("150.00", preview.getLess());
		assertAmount("0", preview.getPoundage());
		assertAmount("10030.00", preview.getEntrustAmount());
		assertRefused("转出金额不能大于委托金额", () -> orderService.saveSubmitExtract("10000.01", PAY_PWD, asset.getId(), c));

		// Redeeming the whole amount makes a type "4" order of 10030.00 and closes the asset with
		// status "3". It credits the balance, which was 0 after the invest.
		String outId = orderService.saveSubmitExtract("10000", PAY_PWD, asset.getId(), c);

		TryOrder out = orderService.getTryOrderById(outId);
		assertEquals("4", out.getOrderType());
		assertAmount("10030.00", out.getAmount());
		assertAmount("30.00", out.getInterest());
		assertEquals("3", assetService.getTryCustAssetById(asset.getId()).getStatus());
		assertAmount("10030.00", balance(c.getId()));
	}

	/** M2 rules: not another's asset, FP redeemed in parts, poundage on policy orders, no second redemption. */
	@Test
	public void redeemGuardsFpPartsAndPoundage() throws Exception {
		currentRate("0.0365");
		TryCustInfo c = customer("100500");
		TryCustInfo other = customer("0");
		TryGoods fp = product("1", "0.05", 0, 1, "100");
		TryCustAsset fpAsset = invest(c, fp, "500", 0);
		assertRefused("资产信息不匹配", () -> orderService.saveSubmitExtract("100", PAY_PWD, fpAsset.getId(), other));
		assertRefused("支付密码错误,请重新输入!", () -> orderService.saveSubmitExtract("100", "wrong", fpAsset.getId(), c));

		// A partial FP redemption keeps the asset open with status "1"; taking the rest leaves
		// amount 0 and status "3". No days pass, so the balance returns to exactly 100500.
		orderService.saveSubmitExtract("200", PAY_PWD, fpAsset.getId(), c);
		TryCustAsset left = assetService.getTryCustAssetById(fpAsset.getId());
		assertAmount("300", left.getAmount());
		assertEquals("1", left.getStatus());
		orderService.saveSubmitExtract("300", PAY_PWD, fpAsset.getId(), c);
		TryCustAsset gone = assetService.getTryCustAssetById(fpAsset.getId());
		assertAmount("0", gone.getAmount());
		assertEquals("3", gone.getStatus());
		assertAmount("100500", balance(c.getId()));

		TryGoods g = product("0", "0.073", 90, 30, "1000");
		TryCustAsset policy = invest(c, g, "100000", 10);
		// Ten days of 100000 at the current rate earn 100. The policy order is charged 0.10% of
		// 100000, also 100, so the payout stays at 100000.
		EarningsVo vo = orderService.calEarnings(policy.getId(), new BigDecimal("100000"), 10, "0");
		assertAmount("100.00", vo.getEarnings());
		assertAmount("100.00", vo.getPoundage());
		assertEquals("0.10%", vo.getPoundageRate());
		assertAmount("100000.00", vo.getEntrustAmount());
		orderService.saveSubmitExtract("100000", PAY_PWD, policy.getId(), c);
		assertAmount("100500", balance(c.getId()));
		// A second redemption of the closed asset is refused.
		assertRefused("资产已转出,不可重复", () -> orderService.saveSubmitExtract("1", PAY_PWD, policy.getId(), c));
	}
}
