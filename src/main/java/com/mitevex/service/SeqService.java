package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.constants.SeqKeyEnum;
import com.mitevex.pojo.Seq;

import java.util.List;

public interface SeqService extends BaseService{

    List<Seq> querySeqList(Seq query, String orderby, int offset, int pageSize);

    int querySeqListCount(Seq query);

    Seq getSeqById(String id);

    Seq getSeqForEidtById(String id);

    /**
     * Save takes a user id, while update takes an ISecurityUser.
     */
    void saveSeq(Seq seq, String userId);

    void updateSeq(Seq seq, ISecurityUser oper);

    void delete(String id);

    /**
     * Returns a numeric value for a seqKey and date pair.
     */
    long nextVal(String seqKey, String date);

    /**
     * These generators take a SeqKeyEnum, while saveSeqCode takes a raw key string and a date.
     */
    String saveGenTransCode(SeqKeyEnum key);

    String saveSeqCode(String seqKey, String seqDate);

    String saveAssMainCode(SeqKeyEnum key);

    String saveGenOrderId(SeqKeyEnum key);

    String saveGenRecommendNum(SeqKeyEnum key);
}
