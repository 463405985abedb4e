/*
 * Maintains counters stored through SeqDao, one per key and date, and turns them into formatted
 * codes. The CRUD methods pass Seq records to and from the DAO, and saveSeq and updateSeq run a
 * record through formateDate and checkSeq before saving it. nextVal is the core. It makes sure a
 * row exists, reads it with a lock, adds one and writes it back. Each code generator calls nextVal
 * with a key and a date string, then formats the number it returns.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.constants.SeqKeyEnum;
import com.mitevex.dao.SeqDao;
import com.mitevex.pojo.Seq;
import com.mitevex.service.SeqService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("seqService")
public class SeqServiceImpl extends BaseServiceImpl implements SeqService {
	private Logger logger = Logger.getLogger(SeqServiceImpl.class);
	/**
	 * DAO behind every read and write here; nextVal relies on its locked read so that concurrent
	 * increments of one row do not overlap.
	 */
	@Autowired
	private SeqDao seqDao;

	@Override
	public List<Seq> querySeqList(Seq seq, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:querySeqList,参数,seq:" + seq + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		// Filter, ordering and paging values go to the DAO unchanged; this method adds only debug
		// logging.
		List<Seq> list = seqDao.querySeqList(seq, orderby, offset, pageSize);
		logger.debug("结束方法:querySeqList,参数,seq:" + seq + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);
		return list;
	}
	
	@Override
	public int querySeqListCount(Seq seq) {
		logger.debug("进入方法:querySeqListCount,参数,seq:" + seq);
		logger.debug("结束方法:querySeqListCount,参数,seq:" + seq);
		return seqDao.querySeqListCount(seq);
	}

	@Override
	public void saveSeq(Seq seq, String userId) throws BusinessException {
		logger.debug("进入方法:saveSeq,参数,seq:" + seq + ",userId:" + userId);
		// A null record fails here with an unchecked RuntimeException before any id is assigned,
		// so checkSeq never sees null on this path.
		if (seq == null)
			throw new RuntimeException("记录为空");
		// A fresh id is assigned on every save, replacing any id the caller set, so the stored
		// record never keeps a caller-supplied id.
		seq.setId(UUIDUtils.getUUID());
		formateDate(seq);
		checkSeq(seq);
		seqDao.save(seq);
		logger.debug("结束方法:saveSeq,参数,seq:" + seq + ",userId:" + userId);
	}

	private void formateDate(Seq seq) {
		logger.debug("进入方法:formateDate,参数,seq:" + seq);
		if (seq == null) {
			logger.debug("结束方法:formateDate,参数,seq:" + seq);
			return;
		}
		logger.debug("结束方法:formateDate,参数,seq:" + seq);
	}
	
	private void formateDateForEdit(Seq seq) {
		logger.debug("进入方法:formateDateForEdit,参数,seq:" + seq);
		if (seq == null) {
			logger.debug("结束方法:formateDateForEdit,参数,seq:" + seq);
			return;
		}
	}

	private void checkSeq(Seq seq) {
		logger.debug("进入方法:checkSeq,参数,seq:" + seq);
		// Only a null record is rejected; field values are not checked.
		if (seq == null)
			throw new BusinessException("数据为空!");
		logger.debug("结束方法:checkSeq,参数,seq:" + seq);
	}

	@Override
	public void updateSeq(Seq seq,
			ISecurityUser user) {
		logger.debug("进入方法:updateSeq,参数,seq:" + seq + ",user:" + user);
		if (seq == null)
			throw new BusinessException("记录为空");
		// The stored record is loaded first so that only key, date and value come from the input;
		// every other stored field is kept as it was.
		Seq old = getSeqById(seq.getId());
		if (old == null)
			throw new BusinessException("未找到要修改的记录,id:" + seq.getId());

		old.setSeqKey(seq.getSeqKey());
		old.setSeqDate(seq.getSeqDate());
		old.setSeqValue(seq.getSeqValue());
		
		formateDate(old);
		checkSeq(old);
		seqDao.save(old);
		logger.debug("结束方法:updateSeq,参数,seq:" + seq + ",user:" + user);
	}

	@Override
	public Seq getSeqById(String id) {
		logger.debug("进入方法:getSeqById,参数,id:" + id);
		logger.debug("结束方法:getSeqById,参数,id:" + id);
		return seqDao.getSeqById(id);
	}
	
	@Override
	public Seq getSeqForEidtById(String id) {
		logger.debug("进入方法:getSeqForEidtById,参数,id:" + id);
		// Null when no record has this id; formateDateForEdit returns early on null, so the caller
		// gets null back.
		Seq seq = getSeqById(id);
		formateDateForEdit(seq);
		logger.debug("结束方法:getSeqForEidtById,参数,id:" + id);
		return seq;
	}
	
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		seqDao.delete(id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}
	
	/**
	 * Returns the next counter for the pair of seqKey and date. The first call for a pair stores a
	 * new row with value 0, which the locked read below takes to 1, and returns 1; concurrent first
	 * calls wait on that row instead of each storing one. Later calls add 1 to the stored value and
	 * write it back, so a stored 7 returns 8. Because date is part of the key, each new date string
	 * starts again at 1.
	 */
	@Override
	public long nextVal(String seqKey,String date){
		logger.debug("进入方法:nextVal,参数,seqKey:" + seqKey+",date:"+date);
		
		seqDao.insertSeqIfAbsent(UUIDUtils.getUUID(), seqKey, date);
		Seq s = seqDao.getSeqByKeyForUpdate(seqKey, date);
		if(s==null){
			s = new Seq();
			s.setId(UUIDUtils.getUUID());
			s.setSeqDate(date);
			s.setSeqKey(seqKey);
			s.setSeqValue(1L);			
			seqDao.save(s);
			logger.debug("结束方法:nextVal,参数,seqKey:" + seqKey+",date:"+date);
			return 1;
		}else{
			long nextVal = s.getSeqValue()+1;
			s.setSeqValue(nextVal);
			seqDao.update(s);
			logger.debug("结束方法:nextVal,参数,seqKey:" + seqKey+",date:"+date);
			return nextVal;
		}
	}

	@Override
	public String saveSeqCode(String seqKey,String seqDate) {
		logger.debug("进入方法:genTransCode,参数,seqKey:" + seqKey);
		
		long nextVal = nextVal(seqKey, seqDate);
		// Width 4 is passed to number2Str; the date string only selects the counter row and is not
		// part of the returned code.
		String r = StringUtils.number2Str(nextVal, 4);
		
		logger.debug("结束方法:genTransCode,参数,seqKey:" + seqKey);
		return r;
	}
	
	@Override
	public String saveGenTransCode(SeqKeyEnum seqKey) {
		logger.debug("进入方法:genTransCode,参数,seqKey:" + seqKey);
		
		String date = DateUtil.getYyyyMMdd();
		// Keyed by the enum's value and today's date, so the counter starts again at 1 each day;
		// the code joins prefix, date and counter with underscores.
		long nextVal = nextVal(seqKey.getValue(), date);
		String r = seqKey.getPrefix()+"_"+date+"_"+StringUtils.number2Str(nextVal, 4);
		
		logger.debug("结束方法:genTransCode,参数,seqKey:" + seqKey);
		return r;
	}

	@Override
	public String saveAssMainCode(SeqKeyEnum seqKey) {
		logger.debug("进入方法:genAssMainCode,参数,seqKey:" + seqKey);
		
		String date = DateUtil.getYyyyMMdd();
		// Uses the same daily counter scheme as saveGenTransCode but returns only the formatted
		// number at width 4, with no prefix or date.
		long nextVal = nextVal(seqKey.getValue(), date);
		String r = StringUtils.number2Str(nextVal, 4);
		
		logger.debug("结束方法:genAssMainCode,参数,seqKey:" + seqKey);
		return r;
	}

	@Override
	public String saveGenOrderId(SeqKeyEnum seqKey) {
		logger.debug("进入方法:genTransCode,参数,seqKey:" + seqKey);
		
		String date = DateUtil.getYyyyMMdd();
		// The counter resets per day, while the code carries a full timestamp read separately from
		// the date key, followed by the counter at width 6.
		long nextVal = nextVal(seqKey.getValue(), date);
		String r = seqKey.getPrefix() + DateUtil.getYyyyMMddHHmmss() + StringUtils.number2Str(nextVal, 6);
		
		logger.debug("结束方法:genTransCode,参数,seqKey:" + seqKey);
		return r;
	}

	@Override
	public String saveGenRecommendNum(SeqKeyEnum seqKey) {
		logger.debug("进入方法:genTransCode,参数,seqKey:" + seqKey);
		
		// A fixed date string keeps this counter on a single row, so it never restarts at 1 and
		// keeps growing across days.
		String date = "19000101";
		long nextVal = nextVal(seqKey.getValue(), date);
		String r = StringUtils.number2Str(nextVal, 6);
		
		logger.debug("结束方法:genTransCode,参数,seqKey:" + seqKey);
		return r;
	}

}
