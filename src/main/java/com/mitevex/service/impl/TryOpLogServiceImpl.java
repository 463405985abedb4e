/*
 * Serves operation-log records between callers and TryOpLogDao, converting them on the way in and
 * on the way out. Incoming records and query filters go through formateDate, which rewrites the
 * date fields with DateUtil.toYyyyMMdd and swaps a login name in userName for the matching
 * customer id. Outgoing records go through formateDateForEdit, which reformats createDate and
 * createTime for display, and through formateUserName, which fills userName from createUserId.
 * Saves assign a fresh UUID, while updates load the stored record, copy three fields onto it and
 * save that record back.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryOpLogDao;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryOpLog;
import com.mitevex.service.TryOpLogService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 操作日志Service实现类
 *
 */
@Service("tryOpLogService")
public class TryOpLogServiceImpl implements TryOpLogService {

    private Logger logger = Logger.getLogger(TryOpLogServiceImpl.class);

    @Autowired
    private TryOpLogDao tryOpLogDao;

    /**
     * Used in both directions: login id to customer id when filtering, and customer id to login id
     * when presenting results.
     */
    @Autowired
    private TryCustInfoDao tryCustInfoDao;
    /**
     * Passes the filter straight to the DAO without formateDate, so date and user-name filters
     * reach it unconverted, unlike queryTryOpLogPage.
     */
    @Override
    public List<TryOpLog> queryTryOpLogList(TryOpLog tryOpLog, String orderby, int offset, int pageSize) {
        logger.debug("进入方法:queryTryOpLogList,参数,tryOpLog:"
                + tryOpLog + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
                + pageSize);
        List<TryOpLog> list = tryOpLogDao.queryTryOpLogList(tryOpLog, orderby, offset, pageSize);
        logger.debug("结束方法:queryTryOpLogList,参数,tryOpLog:"
                + tryOpLog + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
                + pageSize);
        return list;
    }

    @Override
    public Page<TryOpLog> queryTryOpLogPage(TryOpLog tryOpLog, String orderby, int offset, int pageSize, ISecurityUser user) {
        logger.debug("进入方法:queryTryOpLogPage,参数,tryOpLog:"
                + tryOpLog + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
                + pageSize);
        // Mutates the caller's filter object in place before the query: dates are rewritten and a
        // matching login name becomes a customer id.
        formateDate(tryOpLog);

        Page<TryOpLog> page = tryOpLogDao.queryTryOpLogPage(tryOpLog, orderby, offset, pageSize, user);
        // A null page or one without rows is returned as is, skipping the per-row lookups.
        if(page==null || page.getData() == null || page.getData().size() == 0){
            return page;
        }

        // Each row costs one customer lookup in formateUserName, so a page of 20 rows issues 20
        // extra DAO calls.
        for(TryOpLog data:page.getData()){
            formateDateForEdit(data);
            formateUserName(data);
        }

        return page;
    }

    /**
     * Sets userName to the login id of the customer whose id equals createUserId; when no customer
     * matches, userName falls back to the raw createUserId.
     */
    private void formateUserName(TryOpLog oplog) {
        if(oplog == null){
            return;
        }
        TryCustInfo custInfo = tryCustInfoDao.getTryCustInfoById(oplog.getCreateUserId());
        if(custInfo!=null){
            oplog.setUserName(custInfo.getLoginId());
        }else{
            oplog.setUserName(oplog.getCreateUserId());
        }
    }

    @Override
    public int queryTryOpLogListCount(TryOpLog tryOpLog) {
        logger.debug("进入方法:queryTryOpLogListCount,参数,tryOpLog:" + tryOpLog);
        logger.debug("结束方法:queryTryOpLogListCount,参数,tryOpLog:" + tryOpLog);
        return tryOpLogDao.queryTryOpLogListCount(tryOpLog);
    }

    @Override
    public void saveTryOpLog(TryOpLog tryOpLog, String userId) throws BusinessException {
        logger.debug("进入方法:saveTryOpLog,参数,tryOpLog:" + tryOpLog + ",userId:" + userId);
        if (tryOpLog == null) {
            throw new RuntimeException("记录为空");
        }
        // Any id already on the record is replaced by a new UUID, so a caller cannot choose the
        // key.
        tryOpLog.setId(UUIDUtils.getUUID());
        // formateDate runs before the check and the DAO save, so the record handed to the DAO
        // carries the converted dates and, if a login name matched, a customer id in userName.
        formateDate(tryOpLog);
        checkTryOpLog(tryOpLog);
        tryOpLogDao.save(tryOpLog);
        logger.debug("结束方法:saveTryOpLog,参数,tryOpLog:" + tryOpLog + ",userId:" + userId);
    }

    /**
     * Each of createDate, queryCreateDateBegin and queryCreateDateEnd goes through
     * DateUtil.toYyyyMMdd only when non-empty, so null or empty fields stay untouched.
     */
    private void formateDate(TryOpLog tryOpLog) {
        logger.debug("进入方法:formateDate,参数,tryOpLog:" + tryOpLog);
        if(tryOpLog == null){
            return;
        }
        String createDate = tryOpLog.getCreateDate();
        if(!StringUtils.isEmpty(createDate)){
            tryOpLog.setCreateDate(DateUtil.toYyyyMMdd(createDate));
        }

        String queryCreateDateBegin = tryOpLog.getQueryCreateDateBegin();
        if(!StringUtils.isEmpty(queryCreateDateBegin)){
            tryOpLog.setQueryCreateDateBegin(DateUtil.toYyyyMMdd(queryCreateDateBegin));
        }
        String queryCreateDateEnd = tryOpLog.getQueryCreateDateEnd();
        if(!StringUtils.isEmpty(queryCreateDateEnd)){
            tryOpLog.setQueryCreateDateEnd(DateUtil.toYyyyMMdd(queryCreateDateEnd));
        }

        // 按登录名查询时换成用户id
        if(!StringUtils.isEmpty(tryOpLog.getUserName())){
            TryCustInfo tryCustInfo =  tryCustInfoDao.getTryCustInfoByloginId(tryOpLog.getUserName());
            // With no customer for that login id, userName keeps the typed text unchanged.
            if(tryCustInfo!=null){
                tryOpLog.setUserName(tryCustInfo.getId());
            }
        }
        logger.debug("结束方法:formateDate,参数,tryOpLog:" + tryOpLog);
    }

    /**
     * Output counterpart of formateDate: converts createDate with yyyyMMddToYyyy_MM_dd and
     * createTime with HHmmssToHH_mm_ss, skipping empty fields; a null record passes through.
     */
    private void formateDateForEdit(TryOpLog tryOpLog) {
        logger.debug("进入方法:formateDateForEdit,参数,tryOpLog:" + tryOpLog);
        if(tryOpLog == null){
            logger.debug("结束方法:formateDateForEdit,参数,tryOpLog:" + tryOpLog);
            return;
        }
        String createDate = tryOpLog.getCreateDate();
        if(!StringUtils.isEmpty(createDate)){
            tryOpLog.setCreateDate(DateUtil.yyyyMMddToYyyy_MM_dd(createDate));
        }
        String createTime = tryOpLog.getCreateTime();
        if(!StringUtils.isEmpty(createTime)){
            tryOpLog.setCreateTime(DateUtil.HHmmssToHH_mm_ss(createTime));
        }

        logger.debug("结束方法:formateDateForEdit,参数,tryOpLog:" + tryOpLog);
    }

    /**
     * 检查数据的正确性
     */
    private void checkTryOpLog(TryOpLog tryOpLog) {
        logger.debug("进入方法:checkTryOpLog,参数,tryOpLog:" + tryOpLog);
        if(tryOpLog == null){
            throw new BusinessException("数据为空!");
        }
        logger.debug("结束方法:checkTryOpLog,参数,tryOpLog:" + tryOpLog);
    }

    @Override
    public void updateTryOpLog(TryOpLog tryOpLog, ISecurityUser user) {
        logger.debug("进入方法:updateTryOpLog,参数,tryOpLog:" + tryOpLog + ",user:" + user);
        if (tryOpLog == null) {
            throw new BusinessException("记录为空");
        }
        // Reads through getTryOpLogById, so the id must already exist; an unknown id ends in the
        // BusinessException below.
        TryOpLog old = getTryOpLogById(tryOpLog.getId());

        if (old == null) {
            throw new BusinessException("未找到要修改的记录,id:" + tryOpLog.getId());
        }
        //修改部分字段
		//更改业务类型
		old.setOpType(tryOpLog.getOpType());
		//更改内容
		old.setContent(tryOpLog.getContent());
		//更改创建者
		old.setCreateUserId(tryOpLog.getCreateUserId());
        // Only opType, content and createUserId come from the input; every other field, including
        // createDate, keeps its stored value, which formateDate passes through toYyyyMMdd again
        // before saving.
        formateDate(old);
        checkTryOpLog(old);
        tryOpLogDao.save(old);
        logger.debug("结束方法:updateTryOpLog,参数,tryOpLog:" + tryOpLog + ",user:" + user);
    }

    @Override
    public TryOpLog getTryOpLogById(String id) {
        logger.debug("进入方法:getTryOpLogById,参数,id:" + id);
        logger.debug("结束方法:getTryOpLogById,参数,id:" + id);
        return tryOpLogDao.getTryOpLogById(id);
    }

    /**
     * Returns null for an unknown id, since both helpers return early on null; otherwise the
     * record comes back with display dates and a login name in userName.
     */
    @Override
    public TryOpLog getTryOpLogForEidtById(String id) {
        logger.debug("进入方法:getTryOpLogForEidtById,参数,id:" + id);
        TryOpLog d  =  getTryOpLogById(id);
        formateDateForEdit(d);
        formateUserName(d);

        logger.debug("结束方法:getTryOpLogForEidtById,参数,id:" + id);
        return d;
    }

    @Override
    public void delete(String id) {
        logger.debug("进入方法:delete,参数,id:" + id);
        logger.debug("结束方法:delete,参数,id:" + id);
        tryOpLogDao.delete(id);
    }
}
