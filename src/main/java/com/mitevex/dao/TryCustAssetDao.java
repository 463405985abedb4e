/*
 * Declares TryCustAsset access over BaseDao. It offers criteria lists with counts and Page forms
 * that take the security user. It also looks up single assets by id, by customer or by a criteria
 * asset, queries by an array of statuses, and returns BigDecimal totals.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustAsset;

import java.math.BigDecimal;
import java.util.List;

/**
 * TryCustAsset (用户资产) data access.
 */
public interface TryCustAssetDao extends BaseDao {

	public List<TryCustAsset> queryTryCustAssetList(TryCustAsset tryCustAsset, String orderby, int offset, int pageSize);

	public int queryTryCustAssetListCount(TryCustAsset tryCustAsset);

	public TryCustAsset getTryCustAssetById(String id);

	public void delete(String id);

	public Page<TryCustAsset> queryTryCustAssetPage(TryCustAsset tryCustAsset, String orderby, int offset, int pageSize, ISecurityUser user);

	public TryCustAsset getTryCustAssetByCustId(String custId);

	public BigDecimal getTryAssetAmountAll(String custId);

	public TryCustAsset queryTryCustAssetByGoodsFP(TryCustAsset asset);

	public List<TryCustAsset> getCustAssetByStatus(String[] statuses);

	public Page<TryCustAsset> queryTryCustAssetPageNormal(TryCustAsset tryCustAsset, String orderby, int offset, int pageSize, ISecurityUser user);

	/**
	 * Unlike the other page queries, this one takes a page number instead of an offset, with no
	 * sort text and no security user.
	 */
	public Page<TryCustAsset> queryPcMyAssetPage(TryCustAsset tryCustAsset, int pageNumber);

	public BigDecimal getCustAssetAmountTotal(TryCustAsset tryCustAsset);
}
