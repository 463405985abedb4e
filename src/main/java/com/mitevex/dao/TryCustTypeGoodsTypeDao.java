/*
 * Declares data access for TryCustTypeGoodsType records, which pair a goods type with a customer
 * type: condition-based list, count and page queries, id lookup, and single and bulk delete.
 */
package com.mitevex.dao;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustTypeGoodsType;

import java.util.List;

public interface TryCustTypeGoodsTypeDao extends BaseDao {
    public List<TryCustTypeGoodsType> queryTryCustTypeGoodsTypeList(TryCustTypeGoodsType condition, String orderby, int offset, int pageSize);

    public int queryTryCustTypeGoodsTypeListCount(TryCustTypeGoodsType condition);

    public TryCustTypeGoodsType getTryCustTypeGoodsTypeById(String id);

    public void delete(String id);

    public Page<TryCustTypeGoodsType> queryTryCustTypeGoodsTypePage(TryCustTypeGoodsType condition, String orderby, int offset, int pageSize, ISecurityUser user);

    /**
     * Takes no condition, and it is the only method here declared to throw BusinessException.
     */
    public void deleteAll() throws BusinessException;

    /**
     * Returns the matching record rather than a boolean; goods type comes before customer type.
     */
    public TryCustTypeGoodsType isTryCustTypeGoodsTypeExist(String goodsType, String custType);
}
