package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TrySysConfig;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * System config service. Lookup by name returns a list of keys, so one name may match several
 * keys. There are three reads by key: getTrySysConfigByKey returns one record,
 * getTrySysConfigValueByKey returns only the value string, and queryByKey returns a list. readPic
 * writes an image into the given servlet response and may throw IOException, which callers must
 * handle.
 */
public interface TrySysConfigService extends BaseService {
	/**
	 * 
	 * @Description: 分页查询不带权限
	 * @param:    @param config
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @return
	 * @return: List<TrySysConfig> 
	 */
	List<TrySysConfig> queryTrySysConfigList(TrySysConfig config, String orderBy, int offset, int limit);

	/**
	 * 
	 * @Description: 分页查询带权限
	 * @param:    @param config
	 * @param:    @param orderBy
	 * @param:    @param offset
	 * @param:    @param limit
	 * @param:    @param user
	 * @param:    @return
	 * @return: Page<TrySysConfig> 
	 */
	Page<TrySysConfig> queryTrySysConfigPage(TrySysConfig config, String orderBy, int offset, int limit, ISecurityUser user);

	/**
	 * 
	 * @Description: 查询数量
	 * @param:    @param config
	 * @param:    @return
	 * @return: int 
	 */
	int queryTrySysConfigListCount(TrySysConfig config);

	/**
	 * 
	 * @Description: 根据key查询
	 * @param:    @param id
	 * @param:    @return
	 * @return: TrySysConfig 
	 */
	TrySysConfig getTrySysConfigById(String id);

	/**
	 * 
	 * @Description: 根据key查询（编辑用）
	 * @param:    @param id
	 * @param:    @return
	 * @return: TrySysConfig 
	 */
	TrySysConfig getTrySysConfigForEidtById(String id);

	/**
	 * 
	 * @Description: 保存
	 * @param:    @param config
	 * @param:    @param createUserId
	 * @return: void 
	 */
	void saveTrySysConfig(TrySysConfig config, String createUserId);
	

	/**
	 * 
	 * @Description: 更新
	 * @param:    @param config
	 * @param:    @param user
	 * @return: void 
	 */
	void updateTrySysConfig(TrySysConfig config, ISecurityUser user);

	/**
	 * 
	 * @Description: 删除
	 * @param:    @param id
	 * @param:    @param userId
	 * @return: void 
	 */
	void delete(String id, String userId);
	
	/**
	 * 根据名称查询key
	 * @param sysConfigName
	 * @return
	 */
	List<String> getKeyByName(String sysConfigName);
	
	/**
	 * 根据key获取TrySysConfig
	 * @param SysConfigKey
	 * @return
	 */
	TrySysConfig getTrySysConfigByKey(String SysConfigKey);
	
	/**
	 * 根据key值获取配置信息
	 * @param SysConfigKey
	 * @return
	 */
	String getTrySysConfigValueByKey(String SysConfigKey);
	
	/**
	 * 通过key读取数据
	 * @param key
	 * @return
	 */
	List<TrySysConfig> queryByKey(String key);
	
	/**
	 * 读取图片并写入响应
	 * @param response
	 * @param request
	 * @throws IOException
	 */
	public void readPic(HttpServletResponse response,HttpServletRequest request)throws IOException;

}
