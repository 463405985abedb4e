package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryRealLoan;

import java.util.List;

/**
 * Real loan service, with the same list, page, count, get, save, update and delete shape as the
 * pay order service. Besides the full update there is updateStatus, which takes just an id and a
 * user id. updateTryRealLoanPayback performs the payback step and takes the
 * acting user. delete needs the id of the user performing it.
 */
public interface TryRealLoanService extends BaseService {
	/**
	 * 
	 * @Description: 分页查询不带权限
	 * @param:    @param loan
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @return
	 * @return: List<TryRealLoan> 
	 */
	List<TryRealLoan> queryTryRealLoanList(TryRealLoan loan, String orderBy, int offset, int limit);

	/**
	 * 
	 * @Description: 分页查询带权限
	 * @param:    @param loan
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @param user
	 * @param:    @return
	 * @return: Page<TryRealLoan> 
	 */
	Page<TryRealLoan> queryTryRealLoanPage(TryRealLoan loan, String orderBy, int offset, int limit, ISecurityUser user);

	/**
	 * 
	 * @Description: 查询数量
	 * @param:    @param loan
	 * @param:    @return
	 * @return: int 
	 */
	int queryTryRealLoanListCount(TryRealLoan loan);

	/**
	 * 
	 * @Description: 根据key查询
	 * @param:    @param key
	 * @param:    @return
	 * @return: TryRealLoan 
	 */
	TryRealLoan getTryRealLoanById(String key);

	/**
	 * 
	 * @Description: 根据key查询（编辑用）
	 * @param:    @param key
	 * @param:    @return
	 * @return: TryRealLoan 
	 */
	TryRealLoan getTryRealLoanForEidtById(String key);

	/**
	 * 
	 * @Description: 保存
	 * @param:    @param loan
	 * @param:    @param createUserId
	 * @return: void 
	 */
	void saveTryRealLoan(TryRealLoan loan, String createUserId);
	

	/**
	 * 
	 * @Description: 更新
	 * @param:    @param loan
	 * @param:    @param user
	 * @return: void 
	 */
	void updateTryRealLoan(TryRealLoan loan, ISecurityUser user);

	/**
	 * 
	 * @Description: 删除
	 * @param:    @param id
	 * @param:    @param userId
	 * @return: void 
	 */
	void delete(String id, String userId);
	
	/**
	 * 
	 * @Description: 更新状态
	 * @param: @param id
	 * @param: @param userId
	 * @return: void
	 */
	void updateStatus(String id, String userId);
	
	/**
	 * 
	 * @Description: 标的返款
	 * @param: @param loan
	 * @param: @param user
	 * @return: void 
	 */
	void updateTryRealLoanPayback(TryRealLoan loan, ISecurityUser user);

}
