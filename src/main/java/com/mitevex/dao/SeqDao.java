/*
 * Data access for sequence rows, with paged listing and deletion. getSeqByKeyForUpdate and
 * insertSeqIfAbsent both work on a sequence key and a date.
 */
package com.mitevex.dao;

import com.mitevex.pojo.Seq;
import java.util.List;

public interface SeqDao extends BaseDao {

	public List<Seq> querySeqList(Seq seq, String orderby, int offset, int pageSize);

	public int querySeqListCount(Seq seq);

	public Seq getSeqById(String id);

	public void delete(String id);

	public Seq getSeqByKeyForUpdate(String seqKey, String date);

	public void insertSeqIfAbsent(String id, String seqKey, String date);
}
