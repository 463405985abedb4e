/*
 * Service layer for TmpTest2 records that passes lists, counts, pages, saves and deletes to the
 * injected TmpTest2Dao and logs each method's entry and exit at debug level. Writes follow one
 * order: build or load the record, run formateDate, run checkTmpTest2, then call the dao's save.
 * Create assigns a fresh id, while update loads the stored record and copies fields onto it. Reads
 * meant for editing pass each record through formateDateForEdit before returning it.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TmpTest2Dao;
import com.mitevex.pojo.TmpTest2;
import com.mitevex.service.TmpTest2Service;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tmpTest2Service")
public class TmpTest2ServiceImpl extends BaseServiceImpl implements
		TmpTest2Service {
	/**
	 * All messages are logged at debug level, but the strings are built on every call, including
	 * the record's toString.
	 */
	private Logger logger = Logger.getLogger(TmpTest2ServiceImpl.class);
	@Autowired
	private TmpTest2Dao tmpTest2Dao;

	public List<TmpTest2> queryTmpTest2List(TmpTest2 tmpTest2, String orderby,
			int offset, int pageSize) {

		logger.debug("进入方法:queryTmpTest2List,参数,tmpTest2:" + tmpTest2
				+ ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
				+ pageSize);

		List<TmpTest2> list = tmpTest2Dao.queryTmpTest2List(tmpTest2, orderby,
				offset, pageSize);

		logger.debug("结束方法:queryTmpTest2List,参数,tmpTest2:" + tmpTest2
				+ ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
				+ pageSize);

		return list;
	}

	public Page<TmpTest2> queryTmpTest2Page(TmpTest2 tmpTest2, String orderby,
			int offset, int pageSize, ISecurityUser user) {

		logger.debug("进入方法:queryTmpTest2Page,参数,tmpTest2:" + tmpTest2
				+ ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
				+ pageSize);

		// The user is handed only to the dao, and this method does no filtering of its own.
		Page<TmpTest2> page = tmpTest2Dao.queryTmpTest2Page(tmpTest2, orderby,
				offset, pageSize, user);

		// A null page, a null data list or an empty list is returned unchanged, so callers must be
		// ready for a null result.
		if (page == null || page.getData() == null
				|| page.getData().size() == 0) {
			return page;
		}

		// Records are passed to formateDateForEdit in place, so the page returned holds the same
		// objects the dao produced.
		for (TmpTest2 d : page.getData()) {
			this.formateDateForEdit(d);
		}

		return page;
	}

	public int queryTmpTest2ListCount(TmpTest2 tmpTest2) {
		logger.debug("进入方法:queryTmpTest2ListCount,参数,tmpTest2:" + tmpTest2);
		logger.debug("结束方法:queryTmpTest2ListCount,参数,tmpTest2:" + tmpTest2);
		return tmpTest2Dao.queryTmpTest2ListCount(tmpTest2);
	}

	public void saveTmpTest2(TmpTest2 tmpTest2, String userId)
			throws BusinessException {
		logger.debug("进入方法:saveTmpTest2,参数,tmpTest2:" + tmpTest2 + ",userId:"
				+ userId);

		if (tmpTest2 != null) {
			// Any id the caller set is overwritten with a new UUID, so the dao always receives a
			// record with a freshly generated id.
			tmpTest2.setId(UUIDUtils.getUUID());

		} else {
			// A null record stops here with an unchecked RuntimeException, before checkTmpTest2 is
			// reached.
			throw new RuntimeException("记录为空");
		}

		// 格式化日期
		this.formateDate(tmpTest2);

		// 检查数据
		this.checkTmpTest2(tmpTest2);
		tmpTest2Dao.save(tmpTest2);

		logger.debug("结束方法:saveTmpTest2,参数,tmpTest2:" + tmpTest2 + ",userId:"
				+ userId);

	}

	private void formateDate(TmpTest2 tmpTest2) {
		logger.debug("进入方法:formateDate,参数,tmpTest2:" + tmpTest2);

		if (tmpTest2 == null) {
			return;
		}
		logger.debug("结束方法:formateDate,参数,tmpTest2:" + tmpTest2);
	}

	/**
	 * 编辑用，格式化编辑字段(如日期)
	 * 
	 * @param tmpTest2
	 */
	private void formateDateForEdit(TmpTest2 tmpTest2) {
		logger.debug("进入方法:formateDateForEdit,参数,tmpTest2:" + tmpTest2);
		if (tmpTest2 == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tmpTest2:" + tmpTest2);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tmpTest2:" + tmpTest2);
	}

	private void checkTmpTest2(TmpTest2 tmpTest2) {
		logger.debug("进入方法:checkTmpTest2,参数,tmpTest2:" + tmpTest2);

		if (tmpTest2 != null) {
		} else {
			// Null is the only case rejected, and any non-null record passes.
			throw new BusinessException("数据为空!");
		}

		logger.debug("结束方法:checkTmpTest2,参数,tmpTest2:" + tmpTest2);
	}

	public void updateTmpTest2(TmpTest2 tmpTest2, ISecurityUser user) {

		logger.debug("进入方法:updateTmpTest2,参数,tmpTest2:" + tmpTest2 + ",user:"
				+ user);
		if (tmpTest2 == null) {
			throw new BusinessException("记录为空");
		}
		/* 修改 */
		TmpTest2 old = this.getTmpTest2ById(tmpTest2.getId());
		// An id with no stored record, including a null id that the dao finds nothing for, ends
		// here with a BusinessException.
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tmpTest2.getId());
		}
		// Only A, B and C are copied onto the stored record, so other fields in the argument are
		// ignored and the stored values are kept.
		old.setA(tmpTest2.getA());
		old.setB(tmpTest2.getB());
		old.setC(tmpTest2.getC());

		// 格式化日期
		this.formateDate(old);

		// 检查数据
		this.checkTmpTest2(old);
		// The loaded record, which still carries its stored id, is saved in place of the argument.
		tmpTest2Dao.save(old);

		logger.debug("结束方法:updateTmpTest2,参数,tmpTest2:" + tmpTest2 + ",user:"
				+ user);
	}

	public TmpTest2 getTmpTest2ById(String id) {
		logger.debug("进入方法:getTmpTest2ById,参数,id:" + id);
		logger.debug("结束方法:getTmpTest2ById,参数,id:" + id);
		return tmpTest2Dao.getTmpTest2ById(id);
	}

	/**
	 * 编辑用，返回格式化编辑字段(如日期)
	 * 
	 * @param id
	 */
	public TmpTest2 getTmpTest2ForEidtById(String id) {
		logger.debug("进入方法:getTmpTest2ForEidtById,参数,id:" + id);

		// A missing id yields null, which formateDateForEdit accepts, so the caller gets null
		// rather than an exception.
		TmpTest2 d = this.getTmpTest2ById(id);
		this.formateDateForEdit(d);
		logger.debug("结束方法:getTmpTest2ForEidtById,参数,id:" + id);
		return d;
	}

	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		// No existence check is made here, and the id goes straight to the dao.
		tmpTest2Dao.delete(id);
	}
}
