/*
 * Exercises the back-office side of the customer service: creating, listing, editing, freezing,
 * unfreezing, invalidating, activating and deleting customers, plus the tourist lookup.
 * backOfficeCustomers walks one customer through these steps and reads the status back after each.
 * statusRules registers two customers and checks that each transition fails from the wrong status
 * with its exact text.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mitevex.common.utils.MD5Util;
import com.mitevex.pojo.TryCustInfo;

public class CustomerBackOfficeJobsTest extends CustomerTestBase {

	/**
	 * Builds a query object that filters by login id, shared by the list, count and page calls.
	 */
	private TryCustInfo byLoginId(String loginId) {
		TryCustInfo query = new TryCustInfo();
		query.setQueryLoginId(loginId);
		return query;
	}

	/** C12: back office customer management. */
	@Test
	public void backOfficeCustomers() {
		// The index count is taken first so that the new customer shows up as total + 1.
		int total = custService.queryTryCustInfoListCountForIndex();
		TryCustInfo c = new TryCustInfo();
		c.setLoginId("b" + uid(12));
		c.setMobile(mobile());
		c.setRealName("李四");
		c.setBirthday("1991-03-04");
		c.setStatus("0");
		// A customer saved from the back office without a password gets the MD5 of "a111111" and
		// auth status "10000", as the edit read shows.
		custService.saveTryCustInfo(c, ADMIN.getId());
		assertEquals(total + 1, custService.queryTryCustInfoListCountForIndex());
		TryCustInfo query = byLoginId(c.getLoginId());
		assertEquals(c.getId(), custService.queryTryCustInfoList(query, null, 0, 10).get(0).getId());
		assertEquals(1, custService.queryTryCustInfoListCount(query));
		TryCustInfo listed = custService.queryTryCustInfoPage(query, "t.loginId desc", 0, 10, ADMIN).getData().get(0);
		// The birthday is given and listed in dashed form but stored as yyyyMMdd, so "1991-03-04"
		// becomes "19910304".
		assertEquals("1991-03-04", listed.getBirthday());
		TryCustInfo edit = custService.getTryCustInfoForEidtById(c.getId());
		assertEquals(MD5Util.MD5Encode("a111111"), edit.getPassword());
		assertEquals("10000", edit.getAuthStatus());
		edit.setRealName("李四四");
		custService.updateTryCustInfo(edit, ADMIN);
		TryCustInfo updated = custService.getTryCustInfoById(c.getId());
		assertEquals("李四四", updated.getRealName());
		assertEquals("19910304", updated.getBirthday());

		// Freezing makes checkCustInfoFrozen fail and isCustIdNormal false, and unhitch restores
		// both. updateStatus then sets "2", and activation sets it back to "0".
		custService.saveFrozen(c.getId(), ADMIN.getId());
		assertEquals("账户已被冻结!如有疑问,请联系客服人员!", message(() -> custService.checkCustInfoFrozen(c.getId())));
		assertFalse(custService.isCustIdNormal(c.getId()));
		custService.saveUnhitch(c.getId(), ADMIN.getId());
		custService.checkCustInfoFrozen(c.getId());
		assertTrue(custService.isCustIdNormal(c.getId()));
		custService.updateStatus(c.getId(), null);
		assertEquals("2", custService.getTryCustInfoById(c.getId()).getStatus());
		custService.saveActivation(c.getId(), ADMIN.getId());
		assertEquals("0", custService.getTryCustInfoById(c.getId()).getStatus());

		// insert ignore keeps the tourist row from failing on reruns when the row already exists.
		jdbc().update("insert ignore into try_cust_info (id, login_id, status, auth_status) values ('tourist001', 'tourist001', '0', '10000')");
		assertEquals("tourist001", custService.getTouristUserBySysKey().getId());

		custService.saveFrozen(c.getId(), ADMIN.getId());
		// Freezing an already frozen customer fails with a message that names his login id.
		assertEquals(c.getLoginId() + "用户已经冻结或者失效状态,请重新选择.",
				message(() -> custService.saveFrozen(c.getId(), ADMIN.getId())));
		custService.delete(c.getId());
		assertNull(custService.getTryCustInfoById(c.getId()));
	}

	/** C12: each status change is refused from the wrong status; a batch stops at the first refused customer. */
	@Test
	public void statusRules() {
		TryCustInfo a = register(null);
		TryCustInfo b = register(null);
		assertEquals("所选用户已有正常状态,请重新选择.", message(() -> custService.saveUnhitch(a.getId(), ADMIN.getId())));
		assertEquals("所选用户有正常状态,请重新选择.", message(() -> custService.saveActivation(a.getId(), ADMIN.getId())));
		custService.saveFrozen(b.getId(), ADMIN.getId());
		// b, second in the batch, is already frozen, so the batch fails. a then still has status
		// "0", so no customer in the batch was frozen.
		assertEquals(b.getLoginId() + "用户已经冻结或者失效状态,请重新选择.",
				message(() -> custService.saveFrozen(a.getId() + "," + b.getId(), ADMIN.getId())));
		assertEquals("0", custService.getTryCustInfoById(a.getId()).getStatus());
		assertEquals("所选用户有冻结状态,请重新选择.", message(() -> custService.saveActivation(b.getId(), ADMIN.getId())));
		assertEquals(b.getLoginId() + "用户已经冻结或者失效状态,请重新选择.", message(() -> custService.updateStatus(b.getId(), null)));
		custService.updateStatus(a.getId(), null);
		assertEquals("所选用户已有失效状态,请重新选择.", message(() -> custService.saveUnhitch(a.getId(), ADMIN.getId())));
		// An unknown id fails the frozen check with an incomplete-information message, and
		// isCustIdNormal fails with a message that names the id.
		assertEquals("个人信息不完整,请联系管理员完善信息!", message(() -> custService.checkCustInfoFrozen("none" + uid(8))));
		assertEquals("未找到要修改的记录,custId:x", message(() -> custService.isCustIdNormal("x")));
	}
}
