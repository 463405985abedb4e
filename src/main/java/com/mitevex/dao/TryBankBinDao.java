/*
 * Declares data access for TryBankBin rows on top of BaseDao. It offers a criteria-object list
 * that takes sort text, offset and page size, with a matching count. It also has a Page form that
 * receives the security user, and single-row lookups and delete.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryBankBin;

import java.util.List;

/**
 * TryBankBin (银行卡BIN) data access.
 */
public interface TryBankBinDao extends BaseDao {

	public List<TryBankBin> queryTryBankBinList(TryBankBin tryBankBin, String orderby, int offset, int pageSize);

	public int queryTryBankBinListCount(TryBankBin tryBankBin);

	public TryBankBin getTryBankBinById(String id);

	public void delete(String id);

	public Page<TryBankBin> queryTryBankBinPage(TryBankBin tryBankBin, String orderby, int offset, int pageSize, ISecurityUser user);

	public TryBankBin getTryBankBinByCardNumber(String cardNumber);
}
