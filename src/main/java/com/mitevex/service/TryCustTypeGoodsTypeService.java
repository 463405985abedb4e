/*
 * Declares the contract for TryCustTypeGoodsType records on top of BaseService. It has the shared
 * paged list, count, get, save, update and delete methods, a batch submit over an array of product
 * keys, and a check that pairs a goodsType with a custId.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustTypeGoodsType;

import java.util.List;

public interface TryCustTypeGoodsTypeService extends BaseService
{

    List<TryCustTypeGoodsType> queryTryCustTypeGoodsTypeList(TryCustTypeGoodsType tryCustTypeGoodsType, String orderBy, int offset, int pageSize);

    /**
     * Takes the list query's arguments plus the ISecurityUser, and returns a Page.
     */
    Page<TryCustTypeGoodsType> queryTryCustTypeGoodsTypePage(TryCustTypeGoodsType tryCustTypeGoodsType, String orderBy, int offset, int pageSize,
            ISecurityUser securityUser);

    int queryTryCustTypeGoodsTypeListCount(TryCustTypeGoodsType tryCustTypeGoodsType);

    TryCustTypeGoodsType getTryCustTypeGoodsTypeById(String id);

    TryCustTypeGoodsType getTryCustTypeGoodsTypeForEidtById(String id);

    void saveTryCustTypeGoodsType(TryCustTypeGoodsType tryCustTypeGoodsType, String userId);

    void updateTryCustTypeGoodsType(TryCustTypeGoodsType tryCustTypeGoodsType, ISecurityUser securityUser);

    /**
     * Takes only the id, unlike most sibling services, whose delete also takes a userId.
     */
    void delete(String id);

    /**
     * Takes several product keys and the acting user's id. The call is declared to throw
     * BusinessException.
     */
    void saveTryCustTypeGoodsTypeSubimt(String[] productKey, String userId) throws BusinessException;

    /**
     * goodsType and custId are adjacent Strings, so a swap still compiles. The method returns
     * void.
     */
    void checkGoodsTypeBuy(String goodsType, String custId);

}
