package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryPayOrder;

import java.util.List;

/**
 * Pay order service. Paging comes in two forms: queryTryPayOrderList takes no user and applies no
 * permission filter, while queryTryPayOrderPage takes the current user and returns a Page.
 * saveTryPayOrder records a creating user id, but saveOrUpdatePayOrder takes none. getLastPayOrder
 * looks up the newest order for one order id and one transaction code.
 */
public interface TryPayOrderService extends BaseService {
	/**
	 * 
	 * @Description: 分页查询不带权限
	 * @param:    @param order
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @return
	 * @return: List<TryPayOrder> 
	 */
	List<TryPayOrder> queryTryPayOrderList(TryPayOrder order, String orderBy, int offset, int limit);

	/**
	 * 
	 * @Description: 分页查询带权限
	 * @param:    @param order
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @param user
	 * @param:    @return
	 * @return: Page<TryPayOrder> 
	 */
	Page<TryPayOrder> queryTryPayOrderPage(TryPayOrder order, String orderBy, int offset, int limit, ISecurityUser user);

	/**
	 * 
	 * @Description: 查询数量
	 * @param:    @param order
	 * @param:    @return
	 * @return: int 
	 */
	int queryTryPayOrderListCount(TryPayOrder order);

	/**
	 * 
	 * @Description: 根据key查询
	 * @param:    @param key
	 * @param:    @return
	 * @return: TryPayOrder 
	 */
	TryPayOrder getTryPayOrderById(String key);

	/**
	 * 
	 * @Description: 根据key查询（编辑用）
	 * @param:    @param key
	 * @param:    @return
	 * @return: TryPayOrder 
	 */
	TryPayOrder getTryPayOrderForEidtById(String key);

	/**
	 * 
	 * @Description: 保存
	 * @param:    @param order
	 * @param:    @param createUserId
	 * @return: void 
	 */
	void saveTryPayOrder(TryPayOrder order, String createUserId);
	

	/**
	 * 
	 * @Description: 更新
	 * @param:    @param order
	 * @param:    @param user
	 * @return: void 
	 */
	void updateTryPayOrder(TryPayOrder order, ISecurityUser user);

	/**
	 * 
	 * @Description: 删除
	 * @param:    @param id
	 * @param:    @param userId
	 * @return: void 
	 */
	void delete(String id, String userId);

	/**
	 * 保存或修改 支付订单
	 * @param order
	 */
	void saveOrUpdatePayOrder(TryPayOrder order);
	
	/**
	 * 通过标的查看最新的支付订单
	 * @param orderId
	 * @param transCode
	 * @return
	 */
	TryPayOrder getLastPayOrder(String orderId, String transCode);

}
