/*
 * Declares order payment steps: applying for a pay order, confirming it with a code, a withdrawal,
 * and manual interest payout, each able to throw a checked exception.
 */
package com.mitevex.notxservice;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TryPayOrder;

public interface TryOrderServiceNotx {

	TryPayOrder smfApply(String orderId, String custId) throws Exception;

	TryOrder confirmPay(String orderId, String verCode) throws Exception;

	TryOrder tx(String orderId, String userId) throws Exception;

	void PayInterestByHand(String ids, String transDate, ISecurityUser user) throws Exception;
}
