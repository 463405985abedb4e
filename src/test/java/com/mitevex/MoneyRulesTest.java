/*
 * Rules that the money jobs rest on, checked against the real services and helpers. Gateway
 * answers must carry a signature made with the gateway key. The private signing key must load back
 * whole. The header and body codes of an answer decide whether a recharge or withdrawal is paid,
 * failed or left in pay. The remaining tests trace the earnings, FP compound interest and overdue
 * redemption formulas with worked amounts.
 */
package com.mitevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aipg.common.AipgRsp;
import com.aipg.common.InfoRsp;
import com.aipg.common.XSUtil;
import com.aipg.rtrsp.TransRet;
import com.allinpay.XmlTools;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.notxservice.TryOrderServiceNotx;
import com.mitevex.pay.tl.KeyUtils;
import com.mitevex.pay.tl.TlConfig;
import com.mitevex.pay.tl.service.TlApi;
import com.mitevex.pay.tl.vo.TlResTransRet;
import com.mitevex.pojo.EarningsVo;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TryOrder;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.sun.net.httpserver.HttpServer;

/**
 * Rules the money jobs rest on: gateway answer signatures and codes, earnings and redemption arithmetic.
 */
public class MoneyRulesTest extends MoneyTestSupport {

	@Autowired
	private TryOrderServiceNotx notx;

	/**
	 * Builds an unsigned gateway answer XML with a fixed success header; the tests sign it, tamper
	 * with it or send it as is.
	 */
	private static String answer() throws Exception {
		InfoRsp info = new InfoRsp();
		info.setTRX_CODE("300001");
		info.setREQ_SN("R1");
		info.setRET_CODE("0000");
		info.setERR_MSG("处理完成");
		AipgRsp rsp = new AipgRsp();
		rsp.setINFO(info);
		return XSUtil.toXml(rsp);
	}

	/** M3/M4/M10: an answer not signed with the gateway key is refused ("响应内容验证不通过"). */
	@Test
	public void gatewayAnswerSignedWithAnotherKeyIsRefused() throws Exception {
		// The same answer is signed once with the gateway keystore and once with the app keystore,
		// so only the key differs.
		String byGateway = XmlTools.signMsg(answer(), "stubs/keys/gateway.p12", "123456", false);
		String byApp = XmlTools.signMsg(answer(), "stubs/keys/app.p12", "123456", false);
		assertTrue(XmlTools.verifySign(byGateway, TlConfig.PUBLIC_KEY_PATH, false, false));
		// The app signature fails against the gateway public key; the next two checks show that
		// changing one word of a signed answer, or sending it unsigned, also fails.
		assertFalse(XmlTools.verifySign(byApp, TlConfig.PUBLIC_KEY_PATH, false, false));
		assertFalse(XmlTools.verifySign(byGateway.replace("处理完成", "处理失败"), TlConfig.PUBLIC_KEY_PATH, false, false));
		assertFalse(XmlTools.verifySign(answer(), TlConfig.PUBLIC_KEY_PATH, false, false));

		// Port 0 lets the system pick a free local port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is sent as GBK bytes, and the length header uses the byte count, not the
			// character count.
			byte[] body = byApp.getBytes("GBK");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// A full round trip through `TlApi` with an answer signed by the wrong key must end in
			// the signature refusal.
			assertRefused("响应内容验证不通过", () -> TlApi.sendXml(TlApi.signMsg(answer()), url, false));
		} finally {
			server.stop(0);
		}
	}

	/** Payment client: the signing key of tl.private.key.path comes back whole, as Base64 of its encoded bytes. */
	@Test
	public void privateKeyComesBackWhole() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(TlConfig.PRIVATE_KEY_PATH)) {
			ks.load(in, TlConfig.PRIVATE_KEY_PASSWORD.toCharArray());
		}
		// The key is taken under the first alias of the keystore; its encoded bytes must equal the
		// Base64 text returned by `KeyUtils`.
		byte[] key = ks.getKey(ks.aliases().nextElement(), TlConfig.PRIVATE_KEY_PASSWORD.toCharArray()).getEncoded();
		assertArrayEquals(key, Base64.getDecoder().decode(KeyUtils.getPrimaryKey()));
	}

	/**
	 * Wraps a header code and message, plus at most one body transaction result when `bodyCode` is
	 * not null, as a parsed gateway answer.
	 */
	private static TlResTransRet res(String code, String message, String bodyCode, String bodyMessage) {
		InfoRsp info = new InfoRsp();
		info.setRET_CODE(code);
		info.setERR_MSG(message);
		AipgRsp rsp = new AipgRsp();
		rsp.setINFO(info);
		if (bodyCode != null) {
			TransRet ret = new TransRet();
			ret.setRET_CODE(bodyCode);
			ret.setERR_MSG(bodyMessage);
			rsp.addTrx(ret);
		}
		return new TlResTransRet(rsp);
	}

	/** M3/M4: the answer codes decide: in doubt the order stays in pay, an error or a failed body fails it, 0000/4000 pays. */
	@Test
	public void answerCodesDecideThePayResult() throws Exception {
		TryCustInfo c = customer("100");
		TryOrder waiting = orderService.saveRechargeOrder(c.getId(), new BigDecimal("40"), PAY_PWD);
		notx.smfApply(waiting.getId(), c.getId());
		orderService.saveBeforePay(waiting.getId());
		// Header "2000" (in process) and "1002" are both refused with their own message as the
		// exception text, and the order keeps status "3" (in pay).
		assertRefused("处理中", () -> {
			orderService.saveAfterPay(waiting.getId(), res("2000", "处理中", null, null));
			return null;
		});
		assertRefused("无此交易", () -> {
			orderService.saveAfterPay(waiting.getId(), res("1002", "无此交易", null, null));
			return null;
		});
		assertEquals("3", orderService.getTryOrderById(waiting.getId()).getPayStatus());
		// Header "0000" with body "4000" counts as paid: the balance goes from 100 to 140.
		orderService.saveAfterPay(waiting.getId(), res("0000", "处理完成", "4000", "处理中"));
		assertEquals("1", orderService.getTryOrderById(waiting.getId()).getPayStatus());
		assertAmount("140", balance(c.getId()));

		TryOrder refused = orderService.saveRechargeOrder(c.getId(), new BigDecimal("40"), PAY_PWD);
		notx.smfApply(refused.getId(), c.getId());
		// Header success with a failing body code fails the order and stores the body message as
		// its description.
		orderService.saveAfterPay(refused.getId(), res("0000", "处理完成", "3008", "余额不足"));
		assertEquals("余额不足", orderService.getTryOrderById(refused.getId()).getPayDesc());
		TryOrder broken = orderService.saveRechargeOrder(c.getId(), new BigDecimal("40"), PAY_PWD);
		notx.smfApply(broken.getId(), c.getId());
		// A non-success header with no body fails the order with the header message; neither
		// failure credits anything, so the balance stays 140.
		orderService.saveAfterPay(broken.getId(), res("0001", "系统错误", null, null));
		assertEquals("2", orderService.getTryOrderById(broken.getId()).getPayStatus());
		assertEquals("系统错误", orderService.getTryOrderById(broken.getId()).getPayDesc());
		assertAmount("140", balance(c.getId()));

		// The withdrawal debits 50 at once (140 to 90); the "2000" answer is refused and leaves it
		// debited.
		TryOrder withdrawal = orderService.saveWithdrawOrder(c.getId(), new BigDecimal("50"), PAY_PWD, "0");
		orderService.saveBeforePayTx(withdrawal.getId(), "admin");
		assertRefused("处理中", () -> {
			orderService.saveAfterPayTx(withdrawal.getId(), res("2000", "处理中", null, null));
			return null;
		});
		assertAmount("90", balance(c.getId()));
		// A failing body on a withdrawal marks it "2" and refunds the 50, back to 140.
		orderService.saveAfterPayTx(withdrawal.getId(), res("0000", "处理完成", "3999", "户名不符"));
		assertEquals("2", orderService.getTryOrderById(withdrawal.getId()).getPayStatus());
		assertAmount("140", balance(c.getId()));
	}

	/** P2/M2: income is amount × rate × days / 365 (HALF_UP, 2 places); fixed terms switch to the current rate. */
	@Test
	public void earningsArithmetic() throws Exception {
		currentRate("0.02");
		// 10000 × 0.05 × 30 / 365 = 41.0958, rounded half up to 41.10.
		assertAmount("41.10", goodsService.getIncome(new BigDecimal("0.05"), new BigDecimal("10000"), 30));
		// 100 × 0.0365 × 1 / 365 = 0.01, so one day on a small amount still yields one cent.
		assertAmount("0.01", goodsService.getIncome(new BigDecimal("0.0365"), new BigDecimal("100"), 1));
		TryGoods fixed = product("0", "0.06", 60, 30, "1000");
		TryGoods current = product("0", "0.0365", 0, 1, "100");
		// The fixed product earns over its whole 60-day term: 10000 × 0.06 × 60 / 365 = 98.63.
		assertAmount("98.63", goodsService.expectedEarnings(fixed.getId(), new BigDecimal("10000")));
		// A product with term 0 earns for one day: 10000 × 0.0365 / 365 = 1.00.
		assertAmount("1.00", goodsService.expectedEarnings(current.getId(), new BigDecimal("10000")));
		// A null product yields zero, while an unknown id is refused with the id in the message.
		assertAmount("0.00", goodsService.expectedEarnings((TryGoods) null, new BigDecimal("10000")));
		assertRefused("产品不存在,id:none", () -> goodsService.expectedEarnings("none", BigDecimal.ONE));

		// Days of -1 give the full-term figure, 98.63.
		assertAmount("98.63", goodsService.calEarnings(fixed.getId(), new BigDecimal("10000"), -1));
		// Before the term ends the current rate of 0.02 applies: 10000 × 0.02 × 30 / 365 = 16.44,
		// not the 49.32 the product rate would give.
		assertAmount("16.44", goodsService.calEarnings(fixed.getId(), new BigDecimal("10000"), 30));
		// Past the term, the 60 term days earn 98.63 and the 30 extra days earn 16.44 at the
		// current rate, a total of 115.07.
		assertAmount("115.07", goodsService.calEarnings(fixed.getId(), new BigDecimal("10000"), 90));
		assertAmount("3.00", goodsService.calEarnings(current.getId(), new BigDecimal("10000"), 3));
		assertAmount("0.02", goodsService.getCurrentRate());
	}

	/** P2/M5: FP interest compounds per period at the rate of the tier above the nearest principal. */
	@Test
	public void fpRateArithmetic() throws Exception {
		TryFpRate low = fpRate("1000", "0.01");
		TryFpRate mid = fpRate("5000", "0.02");
		TryFpRate high = fpRate("10000", "0.03");
		// An amount of 1200 lies between the 1000 and 5000 tiers and takes the 5000 tier; 9000
		// takes the 10000 tier. The very list objects are returned, hence `assertSame`.
		assertSame(mid, goodsService.getFpRateByAmount(new BigDecimal("1200"), Arrays.asList(low, mid, high)));
		assertSame(high, goodsService.getFpRateByAmount(new BigDecimal("9000"), Arrays.asList(low, mid, high)));
		assertRefused("扶贫利率不存在!", () -> goodsService.getFpRateByAmount(BigDecimal.ONE, Collections.<TryFpRate>emptyList()));

		fpRates("1000", "1");
		// Rates here are percentages per period: 1000 × 1.01² − 1000 = 20.10. Zero periods give
		// zero.
		assertAmount("20.10", goodsService.calEarningsFp(new BigDecimal("1000"), 2));
		assertAmount("0", goodsService.calEarningsFp(new BigDecimal("1000"), 0));
		fpRates("1000", "1", "5000", "2");
		// With a 5000 tier added, 1000 takes the 2% tier above it: 1000 × 1.02² − 1000 = 40.40.
		assertAmount("40.40", goodsService.calEarningsFp(new BigDecimal("1000"), 2));
	}

	/**
	 * Builds an unsaved tier for the in-memory selection checks.
	 */
	private static TryFpRate fpRate(String principal, String rate) {
		TryFpRate r = new TryFpRate();
		r.setPrincipal(new BigDecimal(principal));
		r.setRate(new BigDecimal(rate));
		return r;
	}

	/** M2: a redemption after the term pays the term at its rate, the overdue days at the current rate, less interest paid. */
	@Test
	public void overdueRedemptionDeductsInterestAlreadyPaid() throws Exception {
		currentRate("0.0365");
		TryCustInfo c = customer("10000");
		// The 90-day product at 0.073 is bought 100 days ago, so the term is over and 10 days are
		// overdue.
		TryCustAsset asset = invest(c, product("0", "0.073", 90, 30, "1000"), "10000", 100);
		// Interest is paid by hand for the first 30-day period: 10000 × 0.073 × 30 / 365 = 60.00.
		notx.PayInterestByHand(asset.getId(), DateUtil.addDate(asset.getBeginDate(), 29), ADMIN);

		EarningsVo vo = orderService.calEarnings(asset.getId(), new BigDecimal("10000"), 100, "0");

		// The 90 term days earn 10000 × 0.073 × 90 / 365 = 180.00, and the 10 overdue days earn
		// 10000 × 0.0365 × 10 / 365 = 10.00, so 190.00 in all.
		assertAmount("190.00", vo.getEarnings());
		assertAmount("60.00", vo.getEarningsAlready());
		// 190 − 60 already paid leaves 130; this is added to the 10000 principal (10130) with no
		// poundage.
		assertAmount("130.00", vo.getInterestMargin());
		assertAmount("190.00", vo.getOriginal());
		assertAmount("0", vo.getPoundage());
		assertAmount("10130.00", vo.getEntrustAmount());
		TryOrder entrust = orderService.getEntrustOrderByAssetId(asset.getId());
		// At 90 days the term rate applies (180.00). At 30 days, still inside the term, the
		// current rate applies: 10000 × 0.0365 × 30 / 365 = 30.00.
		assertAmount("180.00", orderService.calEarningsActually(entrust, 90));
		assertAmount("30.00", orderService.calEarningsActually(entrust, 30));
	}
}
