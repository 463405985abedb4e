package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryGoods;

import java.math.BigDecimal;
import java.util.List;

public interface TryGoodsDao extends BaseDao {
    public List<TryGoods> queryTryGoodsList(TryGoods condition, String codeToName, int currentPage, int pageSize);

    public int queryTryGoodsListCount(TryGoods condition);

    public TryGoods getTryGoodsById(String id);

    public void delete(String id);

    public Page<TryGoods> queryTryGoodsPage(TryGoods condition, String codeToName, int userId, int currentPage, ISecurityUser iSecurityUser);

    public List<TryGoods> queryTryGoods(String param);

    public List<TryGoods> queryPublishTryGoods();

    public BigDecimal queryMaxRate();

    /**
     * Unlike queryTryGoodsPage, this variant takes an explicit page size and no user id.
     */
    public Page<TryGoods> queryTryGoodsPageFP(TryGoods condition, String codeToName, int currentPage, int pageSize, ISecurityUser iSecurityUser);

    public List<TryGoods> queryNormalGoods();

    /**
     * Looks up by code even though the parameter is named id.
     */
    public TryGoods getTryGoodsByCode(String id);

    /**
     * Returns one record for a name, not a list.
     */
    public TryGoods getTryGoodsByName(String fpName);
}
