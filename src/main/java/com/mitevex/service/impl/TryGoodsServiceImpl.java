/*
 * Manages records of goods that carry a rate and a term: it passes queries to the goods DAO,
 * stamps and checks records before saving, and works out earnings. Writes follow one order: load
 * the stored record by id, copy or set fields on it, run formateDate and then checkTryGoods, and
 * save it. Logical delete and batch publishing also write an operation log through the inherited
 * insertOpLog. Earnings come from getIncome, a simple-interest formula over a day count.
 * calEarnings mixes a goods rate with the rate of the current goods named in system config, and
 * calEarningsFp compounds per period using a rate table chosen by amount.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.AppUtils;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.DictValue;
import com.mitevex.constants.TrySysConfigEnum;
import com.mitevex.dao.TryFpRateDao;
import com.mitevex.dao.TryGoodsDao;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.pojo.TryGoods;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.TryGoodsService;
import com.mitevex.service.TrySysConfigService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryGoodsService")
public class TryGoodsServiceImpl extends BaseServiceImpl implements TryGoodsService
{
    private Logger logger = Logger.getLogger(TryGoodsServiceImpl.class);
    
    @Autowired
    private TryGoodsDao tryGoodsDao;
    
    /**
     * Source of the rate table that calEarningsFp reads through getFpRateByAmount.
     */
    @Autowired
    private TryFpRateDao tryFpRateDao;
    
    /**
     * Resolves the system config keys whose values hold the ids of the current goods and the FP
     * goods.
     */
    @Autowired
    private TrySysConfigService trySysConfigService;
    
    /**
     *〈简述〉多条件查找满足条件的记录，并分页排序
     *〈详细描述〉
     * @param tryGoods
     * @param orderby 排序字段
     *&#64;param offset 页码
     *&#64;param pageSize 
     *&#64;return
     */
    @Override
    public List<TryGoods> queryTryGoodsList(TryGoods tryGoods, String orderby, int offset, int pageSize)
    {
        logger.debug(
            "进入方法:queryTryGoodsList,参数,tryGoods:"
                + tryGoods
                + ",orderby:"
                + orderby
                + ",offset:"
                + offset
                + ",pageSize:"
                + pageSize);
        List<TryGoods> list = tryGoodsDao.queryTryGoodsList(tryGoods, orderby, offset, pageSize);
        logger.debug(
            "结束方法:queryTryGoodsList,参数,tryGoods:"
                + tryGoods
                + ",orderby:"
                + orderby
                + ",offset:"
                + offset
                + ",pageSize:"
                + pageSize);
        return list;
    }
    
    /**
     *〈简述〉多条件查找满足条件的记录，并分页排序
     *〈详细描述〉
     * @param tryGoods
     * @param orderby 排序字段
     *&#64;param offset 页码
     *&#64;param pageSize 
     *&#64;return
     */
    @Override
    public Page<TryGoods> queryTryGoodsPage(TryGoods tryGoods, String orderby, int offset, int pageSize,
        ISecurityUser user)
    {
        logger.debug(
            "进入方法:queryTryGoodsPage,参数,tryGoods:"
                + tryGoods
                + ",orderby:"
                + orderby
                + ",offset:"
                + offset
                + ",pageSize:"
                + pageSize);
        // The user goes to the DAO with the filters; this method adds no filtering of its own.
        Page<TryGoods> page = tryGoodsDao.queryTryGoodsPage(tryGoods, orderby, offset, pageSize, user);
        // A null page, null data or an empty page comes back as it is, so callers must handle a
        // null page.
        if (page == null || page.getData() == null || page.getData().size() == 0)
        {
            return page;
        }
        // Each item goes through formateDateForEdit, the same step getTryGoodsForEidtById uses for
        // a single record.
        for (TryGoods item : page.getData())
        {
            formateDateForEdit(item);
        }
        return page;
    }
    
    /**
     *〈简述〉多条件查找满足条件的记录总数
     *〈详细描述〉
     * @param tryGoods
     *&#64;return
     */
    @Override
    public int queryTryGoodsListCount(TryGoods tryGoods)
    {
        logger.debug(
            "进入方法:queryTryGoodsListCount,参数,tryGoods:" + tryGoods);
        logger.debug(
            "结束方法:queryTryGoodsListCount,参数,tryGoods:" + tryGoods);
        // Both log lines are written before the count query runs.
        return tryGoodsDao.queryTryGoodsListCount(tryGoods);
    }
    
    /**
     *〈简述〉保存新增记录
     *〈详细描述〉
     * @param tryGoods
     * @param userId 当前用户id
     *&#64;throws BusinessException
     */
    @Override
    public void saveTryGoods(TryGoods tryGoods, String userId)
        throws BusinessException
    {
        logger.debug(
            "进入方法:saveTryGoods,参数,tryGoods:" + tryGoods + ",userId:" + userId);
        // Null is rejected here with a RuntimeException, so the BusinessException in checkTryGoods
        // is not reached for this case.
        if (tryGoods == null)
        {
            throw new RuntimeException("记录为空");
        }
        // Id, creation date and time, and creator are always assigned here and overwrite any
        // values the caller set, so each call yields a record with a new id.
        tryGoods.setId(UUIDUtils.getUUID());
        tryGoods.setCreateDate(DateUtil.getYyyyMMdd());
        tryGoods.setCreateTime(DateUtil.getHHmmss());
        tryGoods.setCreateUserId(userId);
        // Status, goods type and pay-interest type are forced to fixed values, and whatever the
        // caller submitted for them is discarded.
        tryGoods.setStatus(AppConstants.GOODS_STATUS_NORMAL);
        tryGoods.setGoodsType(DictValue.GOODS_TYPE_NORMAL);
        tryGoods.setPayInterestType(DictValue.PAY_INTEREST_TYPE_INTEREST_FIRST);
        // Every save in this class is preceded by this same order: formateDate, then
        // checkTryGoods.
        formateDate(tryGoods);
        checkTryGoods(tryGoods);//保存数据前检验
        tryGoodsDao.save(tryGoods);
        logger.debug(
            "结束方法:saveTryGoods,参数,tryGoods:" + tryGoods + ",userId:" + userId);
    }
    
    /**
     *〈简述〉保存前的数据转换，目前仅记录日志
     *〈详细描述〉
     * @param tryGoods
     */
    private void formateDate(TryGoods tryGoods)
    {
        logger.debug(
            "进入方法:formateDate,参数,tryGoods:" + tryGoods);
        if (tryGoods == null)
        {
            return;
        }
        logger.debug(
            "结束方法:formateDate,参数,tryGoods:" + tryGoods);
    }
    
    /**
     *〈简述〉编辑前的数据转换，目前仅记录日志
     *〈详细描述〉
     * @param tryGoods
     */
    private void formateDateForEdit(TryGoods tryGoods)
    {
        logger.debug(
            "进入方法:formateDateForEdit,参数,tryGoods:" + tryGoods);
        if (tryGoods == null)
        {
            logger.debug(
                "结束方法:formateDateForEdit,参数,tryGoods:" + tryGoods);
            return;
        }
        logger.debug(
            "结束方法:formateDateForEdit,参数,tryGoods:" + tryGoods);
    }
    
    /**
     *〈简述〉保存数据前的检验
     *〈详细描述〉
     * @param tryGoods
     */
    private void checkTryGoods(TryGoods tryGoods)
    {
        logger.debug(
            "进入方法:checkTryGoods,参数,tryGoods:" + tryGoods);
        if (tryGoods == null)
        {
            throw new BusinessException("数据为空!");
        }
        logger.debug(
            "结束方法:checkTryGoods,参数,tryGoods:" + tryGoods);
    }
    
    /**
     *〈简述〉更新记录
     *〈详细描述〉
     * @param tryGoods
     * 参数 @param user
     */
    @Override
    public void updateTryGoods(TryGoods tryGoods, ISecurityUser user)
    {
        logger.debug(
            "进入方法:updateTryGoods,参数,tryGoods:" + tryGoods + ",user:" + user);
        if (tryGoods == null)
        {
            throw new BusinessException("记录为空");
        }
        // Edits are applied to the stored copy, so fields not copied below, such as id, creation
        // stamps, creator and pay-interest type, keep their stored values.
        TryGoods old = getTryGoodsById(tryGoods.getId());
        if (old == null)
        {
            throw new BusinessException("未找到要修改的记录,id:" + tryGoods.getId());
        }
        old.setGoodsCode(tryGoods.getGoodsCode());
        old.setGoodsName(tryGoods.getGoodsName());
        old.setGoodsType(tryGoods.getGoodsType());
        old.setRate(tryGoods.getRate());
        old.setTerm(tryGoods.getTerm());
        // Status is reset to normal whatever it was before, so updating a logically deleted record
        // makes it normal again.
        old.setStatus(AppConstants.GOODS_STATUS_NORMAL);
        old.setPublishStatus(tryGoods.getPublishStatus());
        old.setInterestFrequency(tryGoods.getInterestFrequency());
        old.setStartAmount(tryGoods.getStartAmount());
        old.setIncreaseAmount(tryGoods.getIncreaseAmount());
        old.setRecommendFlag(tryGoods.getRecommendFlag());
        old.setDescription(tryGoods.getDescription());
        old.setSequence(tryGoods.getSequence());
        formateDate(old);
        checkTryGoods(old);
        tryGoodsDao.save(old);
        logger.debug(
            "结束方法:updateTryGoods,参数,tryGoods:" + tryGoods + ",user:" + user);
    }
    
    /**
     *〈简述〉根据id查找记录
     *〈详细描述〉
     * @param id
     *&#64;return
     */
    @Override
    public TryGoods getTryGoodsById(String id)
    {
        logger.debug("进入方法:getTryGoodsById,参数,id:" + id);
        logger.debug("结束方法:getTryGoodsById,参数,id:" + id);
        return tryGoodsDao.getTryGoodsById(id);
    }
    
    /**
     *〈简述〉根据id获取编辑记录
     *〈详细描述〉
     * @param id
     *&#64;return
     */
    @Override
    public TryGoods getTryGoodsForEidtById(String id)
    {
        logger.debug("进入方法:getTryGoodsForEidtById,参数,id:" + id);
        // The result may be null, and formateDateForEdit returns early on null, so an unknown id
        // yields null without an error.
        TryGoods d = getTryGoodsById(id);
        formateDateForEdit(d);
        logger.debug("结束方法:getTryGoodsForEidtById,参数,id:" + id);
        return d;
    }
    
    /**
     *〈简述〉删除一条记录
     *〈详细描述〉
     * @param id
     */
    @Override
    public void delete(String id, String userId)
    {
        logger.debug("进入方法:delete,参数,id:" + id);
        logger.debug("结束方法:delete,参数,id:" + id);
        // Passes the id to the DAO delete, whereas updateStatus keeps the record and only changes
        // its status.
        tryGoodsDao.delete(id);
    }
    
    /**
     * 〈简述〉按商品类型查询记录
     * 〈详细描述〉
     * @return
     */
    @Override
    public List<TryGoods> queryTryGoods(String goodsType)
    {
        logger.debug("进入方法:queryTryGoods,无参数");
        List<TryGoods> list = tryGoodsDao.queryTryGoods(goodsType);
        logger.debug("结束方法:queryTryGoods,无参数");
        return list;
    }
    
    /**
     * 〈简述〉查询已上架的记录
     * 〈详细描述〉
     * @return
     */
    @Override
    public List<TryGoods> queryPublishTryGoods()
    {
        logger.debug("进入方法:queryPublishTryGoods,无参数");
        List<TryGoods> list = tryGoodsDao.queryPublishTryGoods();
        logger.debug("结束方法:queryPublishTryGoods,无参数");
        return list;
    }
    
    /**
     *〈简述〉逻辑删除一条记录
     *〈详细描述〉
     * @param id
     */
    @Override
    public void updateStatus(String id, String userId)
    {
        logger.debug("进入方法:updateStatus,参数,id:" + id);
        TryGoods old = getTryGoodsById(id);
        if (old == null)
        {
            throw new BusinessException("未找到要修改的记录,id:" + id);
        }
        // Logical delete: the record stays stored with the delete status, and queries that filter
        // by status can then leave it out.
        old.setStatus(AppConstants.GOODS_STATUS_DELETE);
        formateDate(old);
        checkTryGoods(old);//保存数据前检验
        tryGoodsDao.save(old);
        // The log text holds both the id and the goods name, and the user type is recorded as
        // system whoever the caller is.
        insertOpLog(DictValue.OP_LOG_TYPE_GOODS_LOGICDELETE,
            "产品管理-逻辑删除,记录ID：" + id + "产品名称:" + old.getGoodsName(),
            userId,
            DictValue.OP_USER_TYPE_SYSTEM);
        logger.debug("结束方法:updateStatus,参数,id:" + id);
    }
    
    /**
     *〈简述〉更新记录
     *〈详细描述〉
     * @param tryGoods
     * 参数 @param user
     */
    @Override
    public void updatePublish(TryGoods tryGoods, ISecurityUser user)
    {
        logger.debug(
            "进入方法:updatePublish,参数,tryGoods:" + tryGoods + ",user:" + user);
        if (tryGoods == null)
        {
            throw new BusinessException("记录为空");
        }
        TryGoods old = getTryGoodsById(tryGoods.getId());
        if (old == null)
        {
            throw new BusinessException("未找到要修改的记录,id:" + tryGoods.getId());
        }
        // Only the publish status changes; apart from its id, every field of the passed record is
        // ignored.
        old.setPublishStatus(DictValue.PUBLISHSTATUS_YES);//1上架
        formateDate(old);
        checkTryGoods(old);
        tryGoodsDao.save(old);
        logger.debug(
            "结束方法:updatePublish,参数,tryGoods:" + tryGoods + ",user:" + user);
    }
    
    /**
     *〈简述〉更新记录
     *〈详细描述〉
     * @param tryGoods
     * 参数 @param user
     */
    @Override
    public void updateUnPublish(TryGoods tryGoods, ISecurityUser user)
    {
        logger.debug(
            "进入方法:updateUnPublish,参数,tryGoods:" + tryGoods + ",user:" + user);
        if (tryGoods == null)
        {
            throw new BusinessException("记录为空");
        }
        TryGoods old = getTryGoodsById(tryGoods.getId());
        if (old == null)
        {
            throw new BusinessException("未找到要修改的记录,id:" + tryGoods.getId());
        }
        // Mirrors updatePublish but sets the not-published value, with no check on the recommend
        // flag.
        old.setPublishStatus(DictValue.PUBLISHSTATUS_NO);//1上架0下架
        formateDate(old);
        checkTryGoods(old);
        tryGoodsDao.save(old);
        logger.debug(
            "结束方法:updateUnPublish,参数,tryGoods:" + tryGoods + ",user:" + user);
    }
    
    /**
     *〈简述〉计算预计收益
     *〈详细描述〉
     * 〈详细描述〉
     * 参数 @param goods
     * 参数 @param amount
     * 参数 @return
     */
    @Override
    public BigDecimal expectedEarnings(TryGoods goods, BigDecimal amount)
    {
        // A null goods or a null amount gives zero at scale 2, that is 0.00, rather than an
        // exception.
        BigDecimal r = new BigDecimal(0).setScale(2);
        if (goods == null || amount == null)
        {
            return r;
        }
        int term = goods.getTerm();
        // A zero term is treated as one day, so a goods with zero term still gets a nonzero
        // estimate when its rate and the amount are nonzero.
        if (term == 0)
        {
            term = 1;
        }
        r = getIncome(goods.getRate(), amount, term);
        return r;
    }
    
    /**
     *〈简述〉计算收益
     *〈详细描述〉
     * 〈详细描述〉
     * 参数 @param rate
     * 参数 @param amount
     * 参数 @param term
     * 参数 @return
     */
    @Override
    public BigDecimal getIncome(BigDecimal rate, BigDecimal amount, int term)
    {
        // Computes amount × rate × term ÷ INTEREST_YEAR_DAY, rounded half-up to 2 decimals, with
        // rate as a fraction. For example, amount 1000, rate 0.06 and term 2 give 120, which is
        // then divided by the year-day constant. A null rate or a null amount throws a
        // NullPointerException.
        return amount.multiply(rate)
            .multiply(new BigDecimal(term))
            .divide(new BigDecimal(AppConstants.INTEREST_YEAR_DAY), 2, RoundingMode.HALF_UP);
    }
    
    /**
     *〈简述〉计算预计收益
     *〈详细描述〉
     * 〈详细描述〉
     * 参数 @param goodsId
     * 参数 @param amount
     * 参数 @return
     */
    @Override
    public BigDecimal expectedEarnings(String goodsId, BigDecimal amount)
    {
        // Unlike the overload that takes the goods object, an unknown id throws here instead of
        // returning 0.00.
        TryGoods goods = getTryGoodsById(goodsId);
        if (goods == null)
        {
            throw new BusinessException("产品不存在,id:" + goodsId);
        }
        return expectedEarnings(goods, amount);
    }
    
    /**
     *〈简述〉查询最大收益率
     *〈详细描述〉
     * 〈详细描述〉
     * 参数 @return
     */
    @Override
    public BigDecimal queryMaxRate()
    {
        logger.debug("进入方法:queryMaxRate,无参数");
        BigDecimal maxRate = tryGoodsDao.queryMaxRate();
        // The DAO gives null when there is no rate to take, and zero is returned in its place; the
        // end log line is skipped on this path.
        if (maxRate == null)
        {
            return new BigDecimal("0");
        }
        logger.debug("结束方法:queryMaxRate,无参数");
        return maxRate;
    }
    
    /**
     *〈简述〉多条件查找满足条件的记录，并分页排序
     *〈详细描述〉
     * 〈详细描述〉
     * 参数 @param tryGoods
     * 参数 @param orderby
     * 参数 @param offset
     * 参数 @param pageSize
     * 参数 @param user
     * 参数 @return
     */
    @Override
    public Page<TryGoods> queryTryGoodsPageFP(TryGoods tryGoods, String orderby, int offset, int pageSize,
        ISecurityUser user)
    {
        logger.debug(
            "进入方法:queryTryGoodsPageFP,参数,tryGoods:"
                + tryGoods
                + ",orderby:"
                + orderby
                + ",offset:"
                + offset
                + ",pageSize:"
                + pageSize);
        
        // Same flow as queryTryGoodsPage, but the data comes from the FP page query of the DAO.
        Page<TryGoods> page = tryGoodsDao.queryTryGoodsPageFP(tryGoods, orderby, offset, pageSize, user);
        if (page == null || page.getData() == null || page.getData().size() == 0)
        {
            return page;
        }
        for (TryGoods item : page.getData())
        {
            formateDateForEdit(item);
        }
        return page;
    }
    
    @Override
    public List<TryGoods> queryNormalGoods()
    {
        return tryGoodsDao.queryNormalGoods();
    }
    
    /**
     * 出借计息
     * 参数 @param goodsId
     * 参数 @param amount
     * 参数 @param term 小于0时取商品期限
     * 参数 @return
     * 返回 BigDecimal
     */
    @Override
    public BigDecimal calEarnings(String goodsId, BigDecimal amount, int term)
    {
        // Reads the DAO directly and skips the logging of getTryGoodsById.
        TryGoods goods = tryGoodsDao.getTryGoodsById(goodsId);
        if (goods == null)
        {
            throw new BusinessException("商品不存在,goodsId:" + goodsId);
        }
        // A negative term means the goods' own term is used. Zero is kept as zero and gives 0.00
        // income.
        if (term < 0)
        {
            term = goods.getTerm();
        }
        
        // Current goods earn their own rate for any term, with no split.
        if (goods.isCurrent())//活期
        {
            return getIncome(goods.getRate(), amount, term);
        }
        else//定期
        {
            // The current rate is read before the branches, so missing current-goods config throws
            // even when the term equals the goods term and this rate is not used.
            BigDecimal currentRate = getCurrentRate();//当前活期利率
            if (term == goods.getTerm().intValue())
            {
                return getIncome(goods.getRate(), amount, term);
            }
            else if (term < goods.getTerm().intValue())
            {
                // A term shorter than the goods term earns only the current rate for the whole
                // span. For example, goods term 90 and term 60 give getIncome(currentRate, amount,
                // 60).
                return getIncome(currentRate, amount, term);
            }
            else
            {
                // A longer term earns the goods rate for the goods term plus the current rate for
                // the excess. For example, goods term 90 and term 120 give 90 days at the goods
                // rate plus 30 days at the current rate; the two amounts are added and rounded to
                // 2 decimals.
                BigDecimal regular = getIncome(goods.getRate(), amount, goods.getTerm());
                int currentTerm = term - goods.getTerm().intValue();
                BigDecimal current = getIncome(currentRate, amount, currentTerm);
                return regular.add(current).setScale(2, RoundingMode.HALF_UP);
            }
        }
    }
    
    @Override
    public BigDecimal calEarningsFp(BigDecimal amount, int term)
    {
        if (amount == null)
        {
            // A null amount gives zero at scale 0, not 0.00.
            return new BigDecimal(0);
        }
        BigDecimal amountOld = amount;
        // The rate table is read once per call and reused for every period.
        List<TryFpRate> list = tryFpRateDao.queryTryFpRateList();
        // Each period picks the rate again for the grown amount, so growth compounds and can move
        // into other rate rows. A term of zero or less skips the loop and returns 0.00, and no
        // table lookup by amount happens.
        for (int i = 0; i < term; i++)
        {
            TryFpRate rate = getFpRateByAmount(amount, list);
            logger.info("金额amount:"
                + amount
                + ",最相近的利率为:{principal:"
                + rate.getPrincipal()
                + ",rate:"
                + rate.getRate()
                + "}");
            // Each period keeps 4 decimals. For example, amount 1000 with a rate of 0.01 in both
            // of 2 periods gives 1010.0000, then 1020.1000, and 20.10 is returned.
            amount = amount
                .multiply(rate.getRate().add(new BigDecimal(1)))
                .setScale(4, RoundingMode.HALF_UP);
        }
        // The gain, not the final amount, is returned, rounded half-up to 2 decimals.
        return amount.subtract(amountOld).setScale(2, RoundingMode.HALF_UP);
    }
    
    @Override
    public TryFpRate getFpRateByAmount(BigDecimal amount, List<TryFpRate> list)
    {
        // A null or empty table throws, since there is no rate to pick.
        if (list == null || list.size() == 0)
        {
            throw new BusinessException("扶贫利率不存在!");
        }
        TryFpRate r = null;
        for (TryFpRate rate : list)
        {
            if (r == null)
            {
                // The first entry in list order is the starting candidate.
                r = rate;
            }
            else
            {
                // == compares object references, so r changes only when getNearOne returns the
                // candidate's own principal object; the outcome for each pair rests on that call.
                if (rate.getPrincipal() == AppUtils.getNearOne(rate.getPrincipal(),
                    r.getPrincipal(),
                    amount))
                {
                    r = rate;
                }
            }
        }
        // 取列表中第一个本金大于最相近本金的利率
        for (TryFpRate tryFpRate : list)
        {
            // r then moves to the first entry in list order whose principal is strictly greater
            // than r's, and stays unchanged if none is greater. For example, with principals 1000,
            // 5000 and 10000 in that order and r at 5000, the 10000 entry is returned; with r at
            // 10000 it is kept.
            if (tryFpRate.getPrincipal().compareTo(r.getPrincipal()) > 0)
            {
                r = tryFpRate;
                break;
            }
        }
        return r;
    }
    
    /**
     * 获取当前产品活期利率
     * 参数 @return
     * 返回 BigDecimal
     */
    @Override
    public BigDecimal getCurrentRate()
    {
        // Throws when the current goods cannot be loaded; calEarnings reaches this for every
        // fixed-term goods.
        TryGoods currentGoods = getCurrentTryGoodsBySysKey();
        if (currentGoods == null)
        {
            throw new BusinessException("未找到活期产品");
        }
        return currentGoods.getRate();
    }
    
    /**
     * 获取系统配置的扶贫商品
     * 参数 @return
     * 返回 TryGoods
     */
    @Override
    public TryGoods getFPTryGoodsBySysKey()
    {
        logger.debug("进入方法:getFPTryGoodsBySysKey,无参数");
        logger.debug("结束方法:getFPTryGoodsBySysKey,无参数");
        // The config value is used as a goods id. Missing config throws, but a config pointing at
        // a missing goods returns null.
        TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.FP_GOODS.getSysKey());
        if (trySysConfigByKey == null)
        {
            throw new BusinessException("记录不存在!");
        }
        return tryGoodsDao.getTryGoodsById(trySysConfigByKey.getSysValue());
    }
    
    /**
     * 获取当前活期商品
     * 参数 @return
     * 返回 TryGoods
     */
    @Override
    public TryGoods getCurrentTryGoodsBySysKey()
    {
        logger.debug("进入方法:getCurrentTryGoodsBySysKey,无参数");
        logger.debug("结束方法:getCurrentTryGoodsBySysKey,无参数");
        // Same lookup with the current-goods key; getCurrentRate turns a null result here into a
        // BusinessException.
        TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.CURRENT_GOODS.getSysKey());
        if (trySysConfigByKey == null)
        {
            throw new BusinessException("记录不存在!");
        }
        return tryGoodsDao.getTryGoodsById(trySysConfigByKey.getSysValue());
    }
    
    @Override
    public void checkNameAndCode(TryGoods tryGoods, String id)
    {
        logger.debug(
            "进入方法:checkNameAndCode,参数tryGoods" + tryGoods + "参数id" + id);
        if (tryGoods == null)
        {
            throw new RuntimeException("记录为空");
        }
        // Checks code uniqueness using the record's own id, not the id parameter. For a new
        // record, with an empty id, any match is a duplicate. For an existing record, a match
        // counts as a duplicate only when its id differs, so keeping one's own code passes.
        TryGoods t = tryGoodsDao.getTryGoodsByCode(tryGoods.getGoodsCode());
        if (t != null && StringUtils.isEmpty(tryGoods.getId()))
        {
            throw new RuntimeException("商品编号重复");
        }
        else if (t != null && !StringUtils.isEmpty(tryGoods.getId()))
        {
            if (!t.getId().equals(tryGoods.getId()))
            {
                throw new RuntimeException("商品编号重复");
            }
        }
        logger.debug(
            "结束方法:checkNameAndCode,参数tryGoods" + tryGoods + "参数id" + id);
        
        //校验名称
        TryGoods t2 = tryGoodsDao.getTryGoodsByName(tryGoods.getGoodsName());
        // The name check follows the same rule as the code check: any match for a new record, or a
        // match with another id for an existing one, throws.
        if (t2 != null && StringUtils.isEmpty(tryGoods.getId()))
        {
            throw new RuntimeException("商品名称重复");
        }
        else if (t2 != null && !StringUtils.isEmpty(tryGoods.getId()))
        {
            if (!t2.getId().equals(tryGoods.getId()))
            {
                throw new RuntimeException("商品名称重复");
            }
        }
        logger.debug(
            "结束方法:checkNameAndCode,参数tryGoods" + tryGoods + "参数id" + id);
    }
    
    @Override
    public void updatePublishMore(String ids, ISecurityUser user,String publishStatus)
    {
        logger.debug("进入方法:updatePublishMore,参数,tryGoods:" + ids + ",user:" + user);
        // A null or empty id string is rejected before any lookup.
        if (StringUtils.isEmpty(ids))
        {
            throw new BusinessException("记录为空");
        }
        // Ids are comma-separated and handled one at a time.
        String[] idArray = ids.split(",");
        for (int i = 0; i < idArray.length; i++)
        {
            TryGoods old = getTryGoodsById(idArray[i]);
            if (old == null)
            {
                // The message holds the whole ids string, not only the id that failed.
                throw new BusinessException("未找到要修改的记录,id:" + ids);
            }
            //推荐状态校验上架时
            if (publishStatus.equals(DictValue.PUBLISHSTATUS_YES) && !DictValue.RECOMMENDFLAG_YES.equals(old.getRecommendFlag()))
            {
                // Publishing needs the recommend flag set to yes; unpublishing has no such
                // condition.
                throw new BusinessException(
                    old.getGoodsName() + "该产品尚未设置为推荐,不能上架!");
            }
            old.setPublishStatus(publishStatus);
            formateDate(old);
            checkTryGoods(old);
            // Each record is saved before the next id is read, so when a later id fails, the
            // earlier ones have already been passed to save and logged.
            tryGoodsDao.save(old);
            //根据“1”上架“0”下架记录操作日志
            if(publishStatus.equals(DictValue.PUBLISHSTATUS_YES)){
            	// Any status other than the publish value is logged as an unpublish, and the log
            	// text starts with the user id.
            	insertOpLog(DictValue.OP_LOG_TYPE_GOODS_PUBLISH,
                        user.getId()
                        + ":产品管理-上架,记录：产品名称:"
                        + old.getGoodsName(),user.getId(),DictValue.OP_USER_TYPE_SYSTEM);	
            }else
            {
            	insertOpLog(DictValue.OP_LOG_TYPE_GOODS_UNPUBLISH,
                        user.getId()
                        + ":产品管理-下架,记录：产品名称:"
                        + old.getGoodsName(),user.getId(),DictValue.OP_USER_TYPE_SYSTEM);	
            }
        }
        logger.debug("结束方法:updatePublishMore,参数,ids:" + ids + ",user:" + user);
        
    }
    
}
