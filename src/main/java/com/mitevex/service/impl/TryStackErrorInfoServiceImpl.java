/*
 * Service layer for stack-error records: it hands storage and queries to an injected
 * TryStackErrorInfoDao and logs entry and exit lines at debug level. Both save methods and the
 * update method run the same steps: assign a fresh UUID id (saves only), formateDate,
 * checkTryStackErrorInfo, then dao.save. An update loads the stored record by id, copies the
 * editable fields onto it and saves that loaded object, so fields that are not copied keep their
 * stored values. Paged reads and edit lookups pass each record through formateDateForEdit, which,
 * like formateDate, only logs and changes no field.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryStackErrorInfoDao;
import com.mitevex.pojo.TryStackErrorInfo;
import com.mitevex.service.TryStackErrorInfoService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * <br>
 * <b>功能：</b>TryStackErrorInfoServiceImpl<br>
 */
@Service("tryStackErrorInfoService")

public class TryStackErrorInfoServiceImpl extends BaseServiceImpl
                                          implements TryStackErrorInfoService {
    /**
     * Per-instance log4j logger; each method logs its entry at debug level, with arguments
     * rendered through their toString.
     */
    private Logger logger = Logger.getLogger(TryStackErrorInfoServiceImpl.class);
    
    /**
     * Spring injects this DAO. Every read, save and delete goes through it, and the same save call
     * serves both inserts and updates.
     */
    @Autowired
    private TryStackErrorInfoDao tryStackErrorInfoDao;
    

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TryStackErrorInfoService#queryTryStackErrorInfoList(com.mitevex.pojo.TryStackErrorInfo,
     *      java.lang.String, int, int)
     */
    @Override
    public List<TryStackErrorInfo> queryTryStackErrorInfoList(TryStackErrorInfo tryStackErrorInfo,
                                                              String orderby, int offset,
                                                              int pageSize) {
    	logger.debug("进入方法:queryTryStackErrorInfoList,参数,tryStackErrorInfo:"
                + tryStackErrorInfo + ",orderby:" + orderby + ",offset:"
                + offset + ",pageSize:" + pageSize);
        // Offset and pageSize reach the DAO unchanged; this class does no bound or sign check, and
        // these rows skip formateDateForEdit.
        List<TryStackErrorInfo> list = tryStackErrorInfoDao.queryTryStackErrorInfoList(tryStackErrorInfo,orderby,offset,pageSize);
        logger.debug("结束方法:queryTryStackErrorInfoList,参数,tryStackErrorInfo:"
                  + tryStackErrorInfo + ",orderby:" + orderby + ",offset:"
                  + offset + ",pageSize:" + pageSize);
        return list;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TryStackErrorInfoService#queryTryStackErrorInfoPage(com.mitevex.pojo.TryStackErrorInfo,
     *      java.lang.String, int, int, com.dplatform.framework.security.model.ISecurityUser)
     */
    @Override
    public Page<TryStackErrorInfo> queryTryStackErrorInfoPage(TryStackErrorInfo tryStackErrorInfo,
                                                              String orderby, int offset,
                                                              int pageSize, ISecurityUser user) {
        logger.debug("进入方法:queryTryStackErrorInfoPage,参数,tryStackErrorInfo:"
                + tryStackErrorInfo + ",orderby:" + orderby + ",offset:"
                + offset + ",pageSize:" + pageSize);
        Page<TryStackErrorInfo> page = tryStackErrorInfoDao.queryTryStackErrorInfoPage(tryStackErrorInfo,orderby,offset,pageSize,user);
        // A null page, a null data list or an empty list is returned as is, so callers must handle
        // a null page themselves.
        if (page == null || page.getData() == null || page.getData().size() == 0) {
        	 return page;
        }
        List<TryStackErrorInfo> list = page.getData();
        // Each row goes through formateDateForEdit, which only logs, so rows reach the caller as
        // the DAO built them.
        for (TryStackErrorInfo data : list) {
            formateDateForEdit(data);
        }
        return page;
    }
    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TryStackErrorInfoService#queryTryStackErrorInfoListCount(com.mitevex.pojo.TryStackErrorInfo)
     */
    @Override
    public int queryTryStackErrorInfoListCount(TryStackErrorInfo tryStackErrorInfo) {
        logger.debug("进入方法:queryTryStackErrorInfoListCount,参数,tryStackErrorInfo:" + tryStackErrorInfo);
        logger.debug("结束方法:queryTryStackErrorInfoListCount,参数,tryStackErrorInfo:" + tryStackErrorInfo);
        // Takes the same filter object as the list query, so callers pair the two calls with one
        // filter to get a total that matches the listed rows.
        return tryStackErrorInfoDao.queryTryStackErrorInfoListCount(tryStackErrorInfo);
    }

    /**
     *(non-Javadoc)
     *@see com.mitevex.service.TryStackErrorInfoService#saveTryStackErrorInfo(com.mitevex.pojo.TryStackErrorInfo, java.lang.String)
     */
    @Override
    public void saveTryStackErrorInfo(TryStackErrorInfo tryStackErrorInfo, String userId) throws BusinessException
    {
    	logger.debug("进入方法:saveTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo + ",userId:" + userId);
    	// A null record fails here with an unchecked RuntimeException, not with the
    	// BusinessException that checkTryStackErrorInfo would raise.
    	if(tryStackErrorInfo == null) {
    		throw new RuntimeException("记录为空");
    	}
    	// Any id the caller set is overwritten with a new UUID, so this path always inserts a new
    	// record rather than updating one.
    	tryStackErrorInfo.setId(UUIDUtils.getUUID());
    	// The order is formateDate, then the check, then save, so the check sees the record after
    	// formatting.
    	formateDate(tryStackErrorInfo);
    	checkTryStackErrorInfo(tryStackErrorInfo);
        tryStackErrorInfoDao.save(tryStackErrorInfo);
        logger.debug("结束方法:saveTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo + ",userId:" + userId);
    }

     /**
     * 方法名：formateDate </br>
     * 功能描述：TODO 时间格式话
     * 返回值：void</br>
     */
     private void formateDate(TryStackErrorInfo tryStackErrorInfo) {
        // Logs entry, returns early on null, otherwise logs exit; it reads and writes no field of
        // the record.
        logger.debug("进入方法:formateDate,参数,tryStackErrorInfo:" + tryStackErrorInfo);
        if (tryStackErrorInfo == null) {
            return;
        }
        logger.debug("结束方法:formateDate,参数,tryStackErrorInfo:" + tryStackErrorInfo);
    }
    
    /**
     * Used on rows read for display or editing. It only logs, and a null record is accepted
     * without error, which lets the edit lookup pass a missing record through.
     */
    private void formateDateForEdit(TryStackErrorInfo tryStackErrorInfo) {
        logger.debug("进入方法:formateDateForEdit,参数,tryStackErrorInfo:" + tryStackErrorInfo);
        if (tryStackErrorInfo == null) {
            logger.debug("结束方法:formateDateForEdit,参数,tryStackErrorInfo:" + tryStackErrorInfo);
            return;
        }
        logger.debug("结束方法:formateDateForEdit,参数,tryStackErrorInfo:" + tryStackErrorInfo);
    }

    /**
     * 方法名：checkTryStackErrorInfo </br>
     * 功能描述：校验数据
     * 返回值：void</br>
     */
    private void checkTryStackErrorInfo(TryStackErrorInfo tryStackErrorInfo) {
        // Non-null is the only rule enforced, raised as BusinessException; all three callers in
        // this class already reject null before calling, so this branch matters only for a caller
        // that skips that step.
        logger.debug("进入方法:checkTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo);
        if (tryStackErrorInfo == null) {
            throw new BusinessException("数据为空!");
        }
        logger.debug("结束方法:checkTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TryStackErrorInfoService#updateTryStackErrorInfo(com.mitevex.pojo.TryStackErrorInfo, com.dplatform.framework.security.model.ISecurityUser)
     */
    @Override
    public void updateTryStackErrorInfo(TryStackErrorInfo tryStackErrorInfo, ISecurityUser user) {
        logger.debug("进入方法:updateTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo + ",user:" + user);
        if(tryStackErrorInfo == null) {
            throw new BusinessException("记录为空");
        }
        // The lookup uses the caller's id; an id with no stored record makes the update fail just
        // below.
        TryStackErrorInfo old = getTryStackErrorInfoById(tryStackErrorInfo.getId());
        if(old == null) {
            throw new BusinessException("未找到要修改的记录,id:"+tryStackErrorInfo.getId());
        }
        // Only these seven fields are copied from the input. The stored id keeps its loaded value,
        // and createUserId is taken from the request rather than kept.
        old.setModule(tryStackErrorInfo.getModule());
        old.setFunction(tryStackErrorInfo.getFunction());
        old.setErrorCode(tryStackErrorInfo.getErrorCode());
        old.setErrorInfo(tryStackErrorInfo.getErrorInfo());
        old.setStackInfo(tryStackErrorInfo.getStackInfo());
        old.setLevel(tryStackErrorInfo.getLevel());
        old.setCreateUserId(tryStackErrorInfo.getCreateUserId());
        formateDate(old);
        checkTryStackErrorInfo(old);
        // Saves the loaded object, not the input, so this save writes back a record that already
        // has an id.
        tryStackErrorInfoDao.save(old);
        logger.debug("结束方法:updateTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo + ",user:" + user);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TryStackErrorInfoService#getTryStackErrorInfoById(java.lang.String)
     */
    @Override
    public TryStackErrorInfo getTryStackErrorInfoById(String id) {
        logger.debug("进入方法:getTryStackErrorInfoById,参数,id:" + id);
        logger.debug("结束方法:getTryStackErrorInfoById,参数,id:" + id);
        return tryStackErrorInfoDao.getTryStackErrorInfoById(id);
    }
    
    @Override
    public TryStackErrorInfo getTryStackErrorInfoForEidtById(String id) {
    	logger.debug("进入方法:getTryStackErrorInfoForEidtById,参数,id:" + id);
    	// A missing record comes back as null, because formateDateForEdit returns early on null
    	// instead of throwing.
    	TryStackErrorInfo d = getTryStackErrorInfoById(id);
    	formateDateForEdit(d);
    	logger.debug("结束方法:getTryStackErrorInfoForEidtById,参数,id:" + id);
        return d;
    }
    

    /**
     * (non-Javadoc)
     * 
     * @see com.mitevex.service.TryStackErrorInfoService#delete(java.lang.String, java.lang.String)
     */
    @Override
    public void delete(String id,String userId)
    {
    	logger.debug("进入方法:delete,参数,id:" + id);
        logger.debug("结束方法:delete,参数,id:" + id);
        // The id goes straight to the DAO with no existence check in this class; the exit line is
        // logged before the delete runs.
        tryStackErrorInfoDao.delete(id);
    }

    /**
     *(non-Javadoc)
     *@see com.mitevex.service.TryStackErrorInfoService#saveTryStackErrorInfo(com.mitevex.pojo.TryStackErrorInfo)
     */
    @Override
    public void saveTryStackErrorInfo(TryStackErrorInfo tryStackErrorInfo) {
    	logger.debug("进入方法:saveTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo);
    	// Same steps as the two-argument save: reject null with RuntimeException, assign a fresh
    	// UUID, format, check, then insert through the DAO.
    	if(tryStackErrorInfo == null) {
    		throw new RuntimeException("记录为空");
    	}
    	tryStackErrorInfo.setId(UUIDUtils.getUUID());
    	formateDate(tryStackErrorInfo);
    	checkTryStackErrorInfo(tryStackErrorInfo);
        tryStackErrorInfoDao.save(tryStackErrorInfo);
        logger.debug("结束方法:saveTryStackErrorInfo,参数,tryStackErrorInfo:" + tryStackErrorInfo);
    }
}
