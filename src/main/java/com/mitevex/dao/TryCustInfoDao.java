/*
 * Declares TryCustInfo access over BaseDao. It offers criteria lists with a count, and Page forms
 * for general and for authentication listings that take the security user. It also deletes by id
 * and looks up one customer by id, login id, mobile, email, card number or ID card, some of them
 * matching any of several identifiers.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;

import java.util.List;

/**
 * TryCustInfo (用户信息) data access.
 */
public interface TryCustInfoDao extends BaseDao {

	public List<TryCustInfo> queryTryCustInfoList(TryCustInfo tryCustInfo, String orderby, int offset, int pageSize);

	public List<TryCustInfo> queryTryCustInfoListForAuth(TryCustInfo tryCustInfo, String orderby, int offset, int pageSize);

	public int queryTryCustInfoListCount(TryCustInfo tryCustInfo);

	public TryCustInfo getTryCustInfoById(String id);

	public void delete(String id);

	public Page<TryCustInfo> queryTryCustInfoPage(TryCustInfo tryCustInfo, String orderby, int offset, int pageSize, ISecurityUser user);

	/**
	 * Only this lookup and getTryCustInfoByloginIdOrMobile declare BusinessException in their
	 * signatures; the other lookups declare no exception.
	 */
	public TryCustInfo getTryCustInfoByloginId(String loginId) throws BusinessException;

	public TryCustInfo getTryCustInfoByloginIdOrMobile(String loginId) throws BusinessException;

	public Page<TryCustInfo> queryTryCustInfoPageForAuth(TryCustInfo tryCustInfo, String orderby, int offset, int pageSize, ISecurityUser user);

	public TryCustInfo getTryCustInfoByMobile(String mobile);

	public TryCustInfo getTryCustInfoByOnlyMobile(String mobile);

	public TryCustInfo getTryCustInfoByEmail(String email);

	public TryCustInfo getTryCustInfoByloginIdOrMobileOrEmail(String account);

	public TryCustInfo getTryCustInfoByCardNumber(String cardNumber);

	public TryCustInfo getTryCustInfoByIdCard(String idCard);

	/**
	 * Takes no criteria object, unlike queryTryCustInfoListCount.
	 */
	public int queryTryCustInfoListCountForIndex();
}
