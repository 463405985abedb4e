/*
 * Checks interest payout three ways: by hand for chosen assets, for a single asset, and in the
 * daily batch, using the customer, product and invest helpers of MoneyTestSupport. Each test sets
 * the current rate first. The expected sums follow from that rate and the product rate; for
 * example, one day of 10000 at 0.0365 is 10000 × 0.0365 / 365 = 1.00. Balances read at the end
 * show which payouts went to the customer and which went into the asset.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.exceptions.ErrorCodeEnum;
import com.mitevex.constants.AppConstants;
import com.mitevex.notxservice.TryOrderServiceNotx;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOrder;

import java.util.stream.Stream;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * M5: interest payout.
 */
public class MoneyInterestJobsTest extends MoneyTestSupport {

	@Autowired
	private TryOrderServiceNotx notx;

	/** M5: hand payout of chosen assets on their plan date, one due, one at maturity; bad: a date not yet past. */
	@Test
	public void interestIsPaidByHandOnThePlanDate() throws Exception {
		currentRate("0.0365");
		TryCustInfo c = customer("15000");
		TryCustAsset running = invest(c, product("0", "0.073", 60, 30, "1000"), "10000", 40);
		TryCustAsset maturing = invest(c, product("0", "0.073", 30, 30, "1000"), "5000", 40);
		// Paying on today's date is refused as too early.
		assertRefused("不能提前付息,请检查付息时间", () -> {
			notx.PayInterestByHand(running.getId(), day(0), ADMIN);
			return null;
		});

		// Two asset ids joined by a comma are paid in one call. The expected sums are 10000 ×
		// 0.073 × 30 / 365 = 60 and 5000 × 0.073 × 30 / 365 = 30. Together they are the balance of
		// 90, since the whole 15000 was invested.
		notx.PayInterestByHand(running.getId() + "," + maturing.getId(), day(-11), ADMIN);

		TryOrder first = orderService.getLastPayOrderByAssetId(running.getId());
		assertEquals("5", first.getOrderType());
		assertEquals(day(-11), first.getTransDate());
		assertAmount("60.00", first.getAmount());
		assertAmount("30.00", orderService.getLastPayOrderByAssetId(maturing.getId()).getAmount());
		// After the payout the running asset keeps status "1" and the maturing one gets "2".
		assertEquals("1", assetService.getTryCustAssetById(running.getId()).getStatus());
		assertEquals("2", assetService.getTryCustAssetById(maturing.getId()).getStatus());
		assertAmount("90.00", balance(c.getId()));
	}

	/** M5 rules: one date once, only plan dates, current and overdue assets daily, FP interest into the asset. */
	@Test
	public void interestPlanDatesCurrentOverdueAndFp() throws Exception {
		currentRate("0.0365");
		TryCustInfo c = customer("25500");
		TryCustAsset fixed = invest(c, product("0", "0.073", 30, 30, "1000"), "5000", 40);
		notx.PayInterestByHand(fixed.getId(), day(-11), ADMIN);
		// A second payout on the same date is refused with a message naming the asset, date and
		// term 0; a date that is not a plan date gives PAYMENT_NOT_PAY_DATE.
		assertRefused("当天已经付过息,不能再次付息,assetId:" + fixed.getId() + ",transDate:" + day(-11) + ",term:0", () -> {
			notx.PayInterestByHand(fixed.getId(), day(-11), ADMIN);
			return null;
		});
		try {
			notx.PayInterestByHand(fixed.getId(), day(-9), ADMIN);
			fail();
		} catch (BusinessException e) {
			assertEquals(ErrorCodeEnum.PAYMENT_NOT_PAY_DATE, e.getErrorCode());
		}
		// Paying one day through savePayInterest gives 0.50, which is 5000 × 0.0365 / 365.
		orderService.savePayInterest(fixed, day(-10));
		assertAmount("0.50", orderService.getLastPayOrderByAssetId(fixed.getId()).getAmount());

		// Two days of 10000 at the current rate pay 1.00 each. The balance is 25500 − 5000 − 10000
		// = 10500, plus 30, 0.50 and 2 × 1.00, giving 10532.50.
		TryCustAsset current = invest(c, product("0", "0.02", 0, 1, "100"), "10000", 3);
		orderService.savePayInterest(current, day(-3));
		orderService.savePayInterest(assetService.getTryCustAssetById(current.getId()), day(-2));
		assertAmount("1.00", orderService.getLastPayOrderByAssetId(current.getId()).getAmount());
		assertAmount("10532.50", balance(c.getId()));

		fpRates("1000", "1");
		// The FP interest of 5.00 goes into the asset, taking it from 500 to 505. The balance
		// therefore drops only by the 500 invested: 10532.50 − 500 = 10032.50.
		TryCustAsset fp = invest(c, product("1", "0", 0, 1, "100"), "500", 2);
		orderService.savePayInterest(fp, day(-2));
		assertAmount("505.00", assetService.getTryCustAssetById(fp.getId()).getAmount());
		assertAmount("5.00", orderService.getLastPayOrderByAssetId(fp.getId()).getAmount());
		assertAmount("10032.50", balance(c.getId()));
	}

	/** M5: the batch pays every asset due on the date, a current, a normal and an FP one, each under its own order number. */
	@Test
	public void theBatchPaysEveryAssetDueOnTheDate() throws Exception {
		// Assets other tests left in the to-pay status are set to "3" first, so the batch below
		// works on this test's three assets.
		for (TryCustAsset other : assetService.getCustAssetByStatus(AppConstants.ASSET_STATUS_TO_PAY)) {
			other.setStatus("3");
			assetService.updateTryCustAsset(other, ADMIN);
		}
		currentRate("0.0365");
		fpRates("1000", "1");
		TryCustInfo c = customer("15600");
		TryCustAsset current = invest(c, product("0", "0.02", 0, 1, "100"), "10000", 1);
		TryCustAsset fixed = invest(c, product("0", "0.073", 30, 30, "1000"), "5000", 30);
		TryCustAsset fp = invest(c, product("1", "0", 0, 1, "100"), "500", 1);

		// One batch call for the date pays all three assets.
		orderService.savePayInterest(day(-1));

		TryOrder a = orderService.getLastPayOrderByAssetId(current.getId());
		TryOrder b = orderService.getLastPayOrderByAssetId(fixed.getId());
		TryOrder f = orderService.getLastPayOrderByAssetId(fp.getId());
		assertEquals(day(-1), a.getTransDate());
		assertEquals(day(-1), b.getTransDate());
		assertEquals(day(-1), f.getTransDate());
		// The last six digits of the three order ids are read as numbers; sorted, they must be
		// consecutive.
		long[] n = Stream.of(a, b, f).mapToLong(o -> Long.parseLong(o.getId().substring(o.getId().length() - 6))).sorted().toArray();
		assertEquals(n[0] + 1, n[1]);
		assertEquals(n[1] + 1, n[2]);
		// 15600 − 10000 − 5000 − 500 = 100, plus 1.00 current and 30.00 fixed, gives 131.00; the
		// FP 5.00 goes into the asset instead.
		assertAmount("131.00", balance(c.getId()));
		assertAmount("505.00", assetService.getTryCustAssetById(fp.getId()).getAmount());
	}
}
