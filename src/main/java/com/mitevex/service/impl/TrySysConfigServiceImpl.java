/*
 * Service layer for system configuration entries, each a key with a value, a name, a note and a
 * type, stored through an injected TrySysConfigDao. Create, update, delete and lookup calls log
 * and then delegate to the DAO; writes run formateDate and checkTrySysConfig before save. Saves
 * stamp the creation date, time and user. Updates copy editable fields onto the stored record and
 * then write an operation-log entry through insertOpLog. Key lookups back two helpers:
 * getTrySysConfigValueByKey, which fails on a missing key, and readPic, which builds an image path
 * from two configured root entries and streams the file to the HTTP response.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.constants.TrySysConfigEnum;
import com.mitevex.dao.TrySysConfigDao;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.TrySysConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * <br>
 * <b>功能：</b>TrySysConfigServiceImpl<br>
 */
@Service("trySysConfigService")

public class TrySysConfigServiceImpl extends BaseServiceImpl
                                     implements TrySysConfigService {
    /**
     * Per-instance log4j logger; most methods log entry and exit lines at debug level, with
     * arguments rendered through their toString.
     */
    private Logger logger = Logger.getLogger(TrySysConfigServiceImpl.class);
    
    /**
     * Spring injects this DAO; every read, save, delete and key lookup goes through it, and one
     * save call serves inserts and updates.
     */
    @Autowired
    private TrySysConfigDao trySysConfigDao;
    

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TrySysConfigService#queryTrySysConfigList(com.mitevex.pojo.TrySysConfig,
     *      java.lang.String, int, int)
     */
    @Override
    public List<TrySysConfig> queryTrySysConfigList(TrySysConfig trySysConfig, String orderby,
                                                    int offset, int pageSize) {
    	logger.debug("进入方法:queryTrySysConfigList,参数,trySysConfig:"
                + trySysConfig + ",orderby:" + orderby + ",offset:"
                + offset + ",pageSize:" + pageSize);
        // Offset and pageSize reach the DAO unchanged, and these rows skip formateDateForEdit.
        List<TrySysConfig> list = trySysConfigDao.queryTrySysConfigList(trySysConfig,orderby,offset,pageSize);
        logger.debug("结束方法:queryTrySysConfigList,参数,trySysConfig:"
                  + trySysConfig + ",orderby:" + orderby + ",offset:"
                  + offset + ",pageSize:" + pageSize);
        return list;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TrySysConfigService#queryTrySysConfigPage(com.mitevex.pojo.TrySysConfig,
     *      java.lang.String, int, int, com.dplatform.framework.security.model.ISecurityUser)
     */
    @Override
    public Page<TrySysConfig> queryTrySysConfigPage(TrySysConfig trySysConfig, String orderby,
                                                    int offset, int pageSize, ISecurityUser user) {
        logger.debug("进入方法:queryTrySysConfigPage,参数,trySysConfig:"
                + trySysConfig + ",orderby:" + orderby + ",offset:"
                + offset + ",pageSize:" + pageSize);
        Page<TrySysConfig> page = trySysConfigDao.queryTrySysConfigPage(trySysConfig,orderby,offset,pageSize,user);
        // A null page, a null data list or an empty list is returned as is, so callers must handle
        // a null page themselves.
        if (page == null || page.getData() == null || page.getData().size() == 0) {
        	 return page;
        }
        List<TrySysConfig> list = page.getData();
        // Each row goes through formateDateForEdit, which only logs, so rows reach the caller as
        // the DAO built them.
        for (TrySysConfig data : list) {
            formateDateForEdit(data);
        }
        return page;
    }
    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TrySysConfigService#queryTrySysConfigListCount(com.mitevex.pojo.TrySysConfig)
     */
    @Override
    public int queryTrySysConfigListCount(TrySysConfig trySysConfig) {
        logger.debug("进入方法:queryTrySysConfigListCount,参数,trySysConfig:" + trySysConfig);
        logger.debug("结束方法:queryTrySysConfigListCount,参数,trySysConfig:" + trySysConfig);
        // Takes the same filter object as the list query, so callers pair the two calls with one
        // filter to get a total that matches the listed rows.
        return trySysConfigDao.queryTrySysConfigListCount(trySysConfig);
    }

    /**
     *(non-Javadoc)
     *@see com.mitevex.service.TrySysConfigService#saveTrySysConfig(com.mitevex.pojo.TrySysConfig, java.lang.String)
     */
    @Override
    public void saveTrySysConfig(TrySysConfig trySysConfig, String userId) throws BusinessException
    {
    	logger.debug("进入方法:saveTrySysConfig,参数,trySysConfig:" + trySysConfig + ",userId:" + userId);
    	// A null record fails with an unchecked RuntimeException, not with the BusinessException
    	// used by the check and by update.
    	if(trySysConfig == null) {
    		throw new RuntimeException("记录为空");
    	}
    	// A new UUID replaces any caller id, and the creation date, time and user are stamped from
    	// DateUtil and userId, so any such values supplied by the caller are ignored on insert.
    	trySysConfig.setId(UUIDUtils.getUUID());
    	trySysConfig.setCreateDate(DateUtil.getYyyyMMdd());
    	trySysConfig.setCreateTime(DateUtil.getHHmmss());
    	trySysConfig.setCreateUserId(userId);
    	// The order is formateDate, then the check, then save, so the check sees the record after
    	// formatting.
    	formateDate(trySysConfig);
    	checkTrySysConfig(trySysConfig);
        trySysConfigDao.save(trySysConfig);
        logger.debug("结束方法:saveTrySysConfig,参数,trySysConfig:" + trySysConfig + ",userId:" + userId);
    }

     /**
     * 方法名：formateDate </br>
     * 功能描述：TODO 时间格式话
     * 返回值：void</br>
     */
     private void formateDate(TrySysConfig trySysConfig) {
        // Logs entry, returns early on null, otherwise logs exit; it reads and writes no field of
        // the record.
        logger.debug("进入方法:formateDate,参数,trySysConfig:" + trySysConfig);
        if (trySysConfig == null) {
            return;
        }
        logger.debug("结束方法:formateDate,参数,trySysConfig:" + trySysConfig);
    }
    
    /**
     * Used on rows read for display or editing. It only logs and accepts null without error, so
     * the edit lookup passes a missing record through as null.
     */
    private void formateDateForEdit(TrySysConfig trySysConfig) {
        logger.debug("进入方法:formateDateForEdit,参数,trySysConfig:" + trySysConfig);
        if (trySysConfig == null) {
            logger.debug("结束方法:formateDateForEdit,参数,trySysConfig:" + trySysConfig);
            return;
        }
        logger.debug("结束方法:formateDateForEdit,参数,trySysConfig:" + trySysConfig);
    }

    /**
     * 方法名：checkTrySysConfig </br>
     * 功能描述：校验数据
     * 返回值：void</br>
     */
    private void checkTrySysConfig(TrySysConfig trySysConfig) {
        // Non-null is the only rule enforced, raised as BusinessException; both callers in this
        // class reject null before calling.
        logger.debug("进入方法:checkTrySysConfig,参数,trySysConfig:" + trySysConfig);
        if (trySysConfig == null) {
            throw new BusinessException("数据为空!");
        }
        logger.debug("结束方法:checkTrySysConfig,参数,trySysConfig:" + trySysConfig);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TrySysConfigService#updateTrySysConfig(com.mitevex.pojo.TrySysConfig, com.dplatform.framework.security.model.ISecurityUser)
     */
    @Override
    public void updateTrySysConfig(TrySysConfig trySysConfig, ISecurityUser user) {
        logger.debug("进入方法:updateTrySysConfig,参数,trySysConfig:" + trySysConfig + ",user:" + user);
        if(trySysConfig == null) {
            throw new BusinessException("记录为空");
        }
        // The lookup uses the caller's id; an id with no stored record makes the update fail just
        // below.
        TrySysConfig old = getTrySysConfigById(trySysConfig.getId());
        if(old == null) {
            throw new BusinessException("未找到要修改的记录,id:"+trySysConfig.getId());
        }
        // Six fields are copied from the request, including sysKey, so an update can change the
        // key itself; createDate and createTime keep their stored values, while createUserId is
        // replaced from the request.
        old.setKeyName(trySysConfig.getKeyName());//系统配置key描述
        old.setNote(trySysConfig.getNote());//系统配置key的备注
        old.setSysValue(trySysConfig.getSysValue());
        old.setSysKey(trySysConfig.getSysKey());
        old.setType(trySysConfig.getType());
        old.setCreateUserId(trySysConfig.getCreateUserId());
        formateDate(old);
        checkTrySysConfig(old);
        // Saves the loaded object, so the stored id is written back unchanged.
        trySysConfigDao.save(old);
        // The operation log is written only after save returns, and it reads user.getId() three
        // times, so user must be non-null. The message names the key from the request, which now
        // equals the stored key.
        insertOpLog(DictValue.OP_LOG_TYPE_SYSTEM_CONFIG_UPDATE, user.getId()+":更新系统管理-配置管理,记录：修改了键key为"+trySysConfig.getSysKey()+"的配置管理记录", user.getId(), DictValue.OP_USER_TYPE_SYSTEM);
        logger.debug("结束方法:updateTrySysConfig,参数,trySysConfig:" + trySysConfig + ",user:" + user);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TrySysConfigService#getTrySysConfigById(java.lang.String)
     */
    @Override
    public TrySysConfig getTrySysConfigById(String id) {
        logger.debug("进入方法:getTrySysConfigById,参数,id:" + id);
        logger.debug("结束方法:getTrySysConfigById,参数,id:" + id);
        return trySysConfigDao.getTrySysConfigById(id);
    }
    
    @Override
    public TrySysConfig getTrySysConfigForEidtById(String id) {
    	logger.debug("进入方法:getTrySysConfigForEidtById,参数,id:" + id);
    	// A missing entry comes back as null, because formateDateForEdit returns early on null
    	// instead of throwing.
    	TrySysConfig d = getTrySysConfigById(id);
    	formateDateForEdit(d);
    	logger.debug("结束方法:getTrySysConfigForEidtById,参数,id:" + id);
        return d;
    }
    

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TrySysConfigService#delete(java.lang.String, java.lang.String)
     */
    @Override
    public void delete(String id,String userId)
    {
    	logger.debug("进入方法:delete,参数,id:" + id);
        logger.debug("结束方法:delete,参数,id:" + id);
        // The id goes straight to the DAO with no existence check in this class; no operation-log
        // entry is written for a delete.
        trySysConfigDao.delete(id);
    }

	/* (non-Javadoc)
	 * @see com.mitevex.service.TrySysConfigService#getKeyByName(java.lang.String)
	 */
	@Override
	public List<String> getKeyByName(String name) {
		logger.debug("进入方法:getKeyByName,参数,name:" + name);
		logger.debug("结束方法:getKeyByName,参数,name:" + name);
		// Returns the DAO's list of keys for the given name unchanged.
		return trySysConfigDao.getKeyByName(name);
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TrySysConfigService#getTrySysConfigByKey(java.lang.String)
	 */
	@Override
	public TrySysConfig getTrySysConfigByKey(String key) {
		logger.debug("进入方法:getTrySysConfigByKey,参数,key:" + key);
		logger.debug("结束方法:getTrySysConfigByKey,参数,key:" + key);
		// Returns one entry; a missing key can yield null, which getTrySysConfigValueByKey checks
		// for and readPic does not.
		return trySysConfigDao.getTrySysConfigByKey(key);
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TrySysConfigService#queryByKey(java.lang.String)
	 */
	@Override
	public List<TrySysConfig> queryByKey(String key) {
		logger.debug("进入方法:queryByKey,参数,key:" + key);
		// Unlike getTrySysConfigByKey, this returns the DAO's whole list for the key rather than a
		// single entry.
		List<TrySysConfig> list = trySysConfigDao.queryByKey(key);
		logger.debug("结束方法:queryByKey,参数,key:" + key);
		return list;
	}

	/**
	 * Serves the image file named by the sys_value request parameter, found under the directory
	 * built by joining the PC_PIC_ROOT_PATH and PIC_ROOT_PATH config values. Two guards keep the
	 * read inside that directory: a quick rejection of any text containing two dots in a row, then
	 * a canonical-path prefix check. Both config entries must exist, since their values are read
	 * without a null check.
	 */
	@Override
	public void readPic(HttpServletResponse res, HttpServletRequest req)
			throws IOException {
		// 接收读取的文件路径
		String key = req.getParameter("sys_value");
		// 不允许跳出图片目录
		if (key != null && key.contains("..")) {
			// Refused with FileNotFoundException, the same exception a missing file raises. A null
			// parameter passes this check.
			throw new FileNotFoundException(key);
		}
		ServletOutputStream out = null;
		FileInputStream inputStream = null;
		String path = null;
		//获取系统配置的图片根路径
		TrySysConfig root = getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
		//获取图片路径配置
		TrySysConfig picPath = getTrySysConfigByKey(TrySysConfigEnum.PIC_ROOT_PATH.getSysKey());
		//得到需要访问的图片路径
		path = root.getSysValue() + picPath.getSysValue() + key;
		// The parts are joined by plain string concatenation, so separators must come from the
		// config values or the key. For example, root /data, picPath /pic/ and key a.png give
		// /data/pic/a.png; a null key joins as the text null.
		File picFile = new File(path);
		// Canonical paths resolve dot segments and symbolic links, so the prefix test compares
		// resolved locations rather than the raw strings.
		String basePath = new File(root.getSysValue() + picPath.getSysValue()).getCanonicalPath();
		// A target whose resolved path does not start with the resolved base is refused before any
		// file is opened.
		if (!picFile.getCanonicalPath().startsWith(basePath)) {
			throw new FileNotFoundException(key);
		}
		// The file is opened before the response is touched, so a missing file throws
		// FileNotFoundException with no content type set and nothing written.
		inputStream = new FileInputStream(picFile);
		res.setContentType("multipart/form-data");
		out = res.getOutputStream();
		// 循环取出流中的数据
		int i = 0;
		// Copies the file in 1024-byte chunks, writing only the i bytes each read returned; read
		// returns -1 at end of file, which ends the loop.
		byte[] b = new byte[1024];
		try {
			while ((i = inputStream.read(b)) != -1) {
				out.write(b, 0, i);
			}
		} finally {
			// The input stream is closed even when a read or write throws; the output stream is
			// flushed and closed only on the normal path.
			inputStream.close();
		}
		// 先清流，在关流
		out.flush();
		if (out != null) {
			out.close();
		}
		if (inputStream != null) {
			inputStream.close();
		}
	}
	
	@Override
	public String getTrySysConfigValueByKey(String key) {
		// A missing key becomes a BusinessException naming the key, so callers get an error
		// instead of a null entry.
		TrySysConfig config = getTrySysConfigByKey(key);
		if (config == null) {
			throw new BusinessException("不存在的系统配置:"+key);
		}
		return config.getSysValue();
	}
}
