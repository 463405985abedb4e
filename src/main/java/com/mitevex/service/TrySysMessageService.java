package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TrySysMessage;

import java.util.List;

/**
 * System message service. Back-office calls take the acting user or a user id. Calls taking a
 * custId work per customer, including read status. Publish, revoke, queryTryCustMessage and
 * updateCustMessage may throw BusinessException. There are two removals: delete takes only an id,
 * while deletedLogically also takes the id of the user performing it.
 */
public interface TrySysMessageService extends BaseService {
	/**
	 * 
	 * @Description: 分页查询不带权限
	 * @param:    @param message
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @return
	 * @return: List<TrySysMessage> 
	 */
	List<TrySysMessage> queryTrySysMessageList(TrySysMessage message, String orderBy, int offset, int limit);

	/**
	 * 
	 * @Description: 分页查询带权限
	 * @param:    @param message
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @param user
	 * @param:    @return
	 * @return: Page<TrySysMessage> 
	 */
	Page<TrySysMessage> queryTrySysMessagePage(TrySysMessage message, String orderBy, int offset, int limit, ISecurityUser user);

	/**
	 * 
	 * @Description: 查询数量
	 * @param:    @param message
	 * @param:    @return
	 * @return: int 
	 */
	int queryTrySysMessageListCount(TrySysMessage message);

	/**
	 * 
	 * @Description: 根据key查询
	 * @param:    @param key
	 * @param:    @return
	 * @return: TrySysMessage 
	 */
	TrySysMessage getTrySysMessageById(String key);

	/**
	 * 
	 * @Description: 根据key查询（编辑用）
	 * @param:    @param key
	 * @param:    @return
	 * @return: TrySysMessage 
	 */
	TrySysMessage getTrySysMessageForEidtById(String key);

	/**
	 * 
	 * @Description: 保存
	 * @param:    @param message
	 * @param:    @param createUserId
	 * @return: void 
	 */
	void saveTrySysMessage(TrySysMessage message, String createUserId);
	

	/**
	 * 
	 * @Description: 更新
	 * @param:    @param message
	 * @param:    @param user
	 * @return: void 
	 */
	void updateTrySysMessage(TrySysMessage message, ISecurityUser user);

	/**
	 * 删除
	 * @param id
	 */
	void delete(String id);

	/**
	 * 发布信息
	 * @param ids
	 * @throws BusinessException 
	 */
	void savePublish(String ids) throws BusinessException;

	/**
	 * 撤销信息
	 * @param ids
	 * @throws BusinessException 
	 */
	void saveRevoke(String ids) throws BusinessException;

	/**
	 * 前台消息查询
	 * @param custId
	 * @throws BusinessException 
	 */
	List<TrySysMessage> queryTryCustMessage(String custId) throws BusinessException;

	/**
	 * The custId is passed separately from the message object, and the method declares
	 * BusinessException.
	 */
	void updateCustMessage(TrySysMessage message, String custId) throws BusinessException;

	/**
	 * 前台消息分页查询
	 * @param message
	 * @param offset
	 * @param limit
	 * @param custId
	 * @return
	 */
	Page<TrySysMessage> queryTryCustMessagePage(TrySysMessage message, int offset, int limit, String custId);

	/**
	 * 前台消息更新阅读状态
	 * @param ids
	 * @param custId
	 */
	void updateTryCustMessageReadStatus(String ids, String custId);
	
	/**
	 * 前台系统消息分页查询
	 * @param message
	 * @param offset
	 * @param limit
	 * @param custId
	 * @return
	 */
	Page<TrySysMessage> queryClientSysMessagePage(TrySysMessage message, int offset, int limit, String custId);

	/**
	 * 前台系统消息阅读
	 * @param message
	 * @param userId
	 */
	void updateClientSysMessage(TrySysMessage message, String userId);

	/**
	 * 发送消息
	 * @param title
	 * @param content
	 * @param receiverId
	 * @param user
	 */
	void sendMsg(String title, String content, String receiverId, ISecurityUser user);
	
	/**
	 * 逻辑删除
	 * @param id
	 * @param userId
	 */
	void deletedLogically(String id, String userId);

}
