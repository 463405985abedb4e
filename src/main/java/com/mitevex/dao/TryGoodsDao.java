/*
 * Declares data access for TryGoods records: condition-based list, count and page queries, id
 * lookup and delete, and lookups by goods type, code, name and publish state.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryGoods;

import java.math.BigDecimal;
import java.util.List;

public interface TryGoodsDao extends BaseDao {
    public List<TryGoods> queryTryGoodsList(TryGoods condition, String orderby, int offset, int pageSize);

    public int queryTryGoodsListCount(TryGoods condition);

    public TryGoods getTryGoodsById(String id);

    public void delete(String id);

    public Page<TryGoods> queryTryGoodsPage(TryGoods condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Filters by goods type passed as a plain string and returns every match without paging.
     */
    public List<TryGoods> queryTryGoods(String goodsType);

    public List<TryGoods> queryPublishTryGoods();

    public BigDecimal queryMaxRate();

    /**
     * Same parameters as queryTryGoodsPage, declared as a separate page query.
     */
    public Page<TryGoods> queryTryGoodsPageFP(TryGoods condition, String orderby, int offset, int pageSize, ISecurityUser user);

    public List<TryGoods> queryNormalGoods();

    /**
     * Returns one record for the code; the next method does the same by name.
     */
    public TryGoods getTryGoodsByCode(String goodsCode);

    public TryGoods getTryGoodsByName(String goodsName);
}
