package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.pojo.TryGoods;

import java.math.BigDecimal;
import java.util.List;

/**
 * Service contract for TryGoods records, including publishing and earnings calculations.
 */
public interface TryGoodsService extends BaseService
{

    List<TryGoods> queryTryGoodsList(TryGoods tryGoods, String orderBy, int offset, int pageSize);

    Page<TryGoods> queryTryGoodsPage(TryGoods tryGoods, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryGoodsListCount(TryGoods tryGoods);

    TryGoods getTryGoodsById(String id);

    TryGoods getTryGoodsForEidtById(String id);

    void saveTryGoods(TryGoods tryGoods, String userId);

    void updateTryGoods(TryGoods tryGoods, ISecurityUser securityUser);

    void delete(String id, String userId);

    List<TryGoods> queryTryGoods(String goodsType);

    List<TryGoods> queryPublishTryGoods();

    void updateStatus(String id, String userId);

    void updatePublish(TryGoods tryGoods, ISecurityUser securityUser);

    void updateUnPublish(TryGoods tryGoods, ISecurityUser securityUser);

    /**
     * Overloaded: this form takes a goods object, the other takes a goods id String and an amount.
     */
    BigDecimal expectedEarnings(TryGoods tryGoods, BigDecimal purchasePrice);

    BigDecimal expectedEarnings(String goodsId, BigDecimal amount);

    BigDecimal queryMaxRate();

    Page<TryGoods> queryTryGoodsPageFP(TryGoods tryGoods, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    List<TryGoods> queryNormalGoods();

    /**
     * The term is a parameter, so callers supply the day count used in the calculation.
     */
    BigDecimal calEarnings(String goodsId, BigDecimal amount, int term);

    BigDecimal calEarningsFp(BigDecimal amount, int term);

    BigDecimal getCurrentRate();

    /**
     * Looks the rate up in the list passed in, not in one loaded by this call.
     */
    TryFpRate getFpRateByAmount(BigDecimal amount, List<TryFpRate> tryFpRatesList);

    TryGoods getFPTryGoodsBySysKey();

    TryGoods getCurrentTryGoodsBySysKey();

    BigDecimal getIncome(BigDecimal rate, BigDecimal amount, int term);

    void checkNameAndCode(TryGoods tryGoods, String id);

    /**
     * ids is a single String, and the user and publish status are passed along with it.
     */
    void updatePublishMore(String ids, ISecurityUser user, String publishStatus);

}
