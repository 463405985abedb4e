package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryStackErrorInfo;

import java.util.List;

/**
 * Stack error info service. saveTryStackErrorInfo is overloaded: the two-argument form records a
 * creating user id, and the one-argument form takes none for callers that have no user id. Listing
 * without permissions returns a bare List, the user-aware query returns a Page, and
 * queryTryStackErrorInfoListCount gives the total for the same filter object.
 */
public interface TryStackErrorInfoService extends BaseService {
	/**
	 * 
	 * @Description: 分页查询不带权限
	 * @param:    @param stackErrorInfo
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @return
	 * @return: List<TryStackErrorInfo> 
	 */
	List<TryStackErrorInfo> queryTryStackErrorInfoList(TryStackErrorInfo stackErrorInfo, String orderBy, int offset, int limit);

	/**
	 * 
	 * @Description: 分页查询带权限
	 * @param:    @param stackErrorInfo
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @param user
	 * @param:    @return
	 * @return: Page<TryStackErrorInfo> 
	 */
	Page<TryStackErrorInfo> queryTryStackErrorInfoPage(TryStackErrorInfo stackErrorInfo, String orderBy, int offset, int limit, ISecurityUser user);

	/**
	 * 
	 * @Description: 查询数量
	 * @param:    @param stackErrorInfo
	 * @param:    @return
	 * @return: int 
	 */
	int queryTryStackErrorInfoListCount(TryStackErrorInfo stackErrorInfo);

	/**
	 * 
	 * @Description: 根据key查询
	 * @param:    @param key
	 * @param:    @return
	 * @return: TryStackErrorInfo 
	 */
	TryStackErrorInfo getTryStackErrorInfoById(String key);

	/**
	 * 
	 * @Description: 根据key查询（编辑用）
	 * @param:    @param key
	 * @param:    @return
	 * @return: TryStackErrorInfo 
	 */
	TryStackErrorInfo getTryStackErrorInfoForEidtById(String key);

	/**
	 * 
	 * @Description: 保存
	 * @param:    @param stackErrorInfo
	 * @param:    @param createUserId
	 * @return: void 
	 */
	void saveTryStackErrorInfo(TryStackErrorInfo stackErrorInfo, String createUserId);
	
	/**
	 * 
	 * @Description: 		保存堆栈信息
	 * @param:    @param stackErrorInfo	堆栈信息
	 * @return: void 
	 */
	void saveTryStackErrorInfo(TryStackErrorInfo stackErrorInfo);

	/**
	 * 
	 * @Description: 更新
	 * @param:    @param stackErrorInfo
	 * @param:    @param user
	 * @return: void 
	 */
	void updateTryStackErrorInfo(TryStackErrorInfo stackErrorInfo, ISecurityUser user);

	/**
	 * 
	 * @Description: 删除
	 * @param:    @param id
	 * @param:    @param userId
	 * @return: void 
	 */
	void delete(String id, String userId);

}
