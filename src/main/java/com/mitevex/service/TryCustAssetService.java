package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustAsset;
import com.mitevex.pojo.TryCustInfo;

import java.math.BigDecimal;
import java.util.List;

public interface TryCustAssetService extends BaseService{

    List<TryCustAsset> queryTryCustAssetList(TryCustAsset query, String orderby, int offset, int pageSize);

    Page<TryCustAsset> queryTryCustAssetPage(TryCustAsset query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * Takes no orderby, unlike the list and page queries.
     */
    int queryTryCustAssetListCount(TryCustAsset query);

    TryCustAsset getTryCustAssetById(String id);

    TryCustAsset getTryCustAssetForEidtById(String id);

    /**
     * Save takes a user id, while update takes an ISecurityUser.
     */
    void saveTryCustAsset(TryCustAsset tryCustAsset, String userId);

    void updateTryCustAsset(TryCustAsset tryCustAsset, ISecurityUser oper);

    /**
     * Delete takes only the id.
     */
    void delete(String id);

    /** 获取当前用户 某状态的资产 */
    List<TryCustAsset> getCustAssetByStatus(String[] status);

    /**
     * 获取某一区间的定单，不指定状态
     * @param query
     * @param orderby
     * @param offset
     * @param pageSize
     * @param oper
     * @return
     */
    Page<TryCustAsset> queryTryCustAssetPageNormal(TryCustAsset query, String orderby, int offset, int pageSize, ISecurityUser oper);

    /**
     * 获取会员收益状态的资产
     * @param query
     * @param custId
     * @param pageNo
     * @return
     */
    Page<TryCustAsset> queryPcMyAssetPage(TryCustAsset query, int pageNo,String custId);

    //求待收本金总额
    public BigDecimal getCustAssetAmountTotal(TryCustAsset query,String custId);

    /**合计投资合同本金*/
    BigDecimal getAllAmountTotal(TryCustInfo custInfo);
}
