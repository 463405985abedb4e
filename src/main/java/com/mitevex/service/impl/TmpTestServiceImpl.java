/*
 * Service layer for TmpTest records that passes lists, counts, pages, saves and deletes to the
 * injected TmpTestDao and logs entry and exit at debug level. Create and update follow one order:
 * set the id or load the stored record, run formateDate, run checkTmpTest, then call the dao's
 * save. Edit reads run each record through formateDateForEdit. A separate path, saveTest2 through
 * test2 to saveNewTest, writes generated records directly and can throw partway through depending
 * on a flag.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.AppUtils;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TmpTestDao;
import com.mitevex.pojo.TmpTest;
import com.mitevex.service.TmpTestService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tmpTestService")
public class TmpTestServiceImpl extends BaseServiceImpl implements
		TmpTestService {
	/**
	 * Logger for this class
	 */
	private Logger logger = Logger.getLogger(TmpTestServiceImpl.class);
	@Autowired
	private TmpTestDao tmpTestDao;
	

	public List<TmpTest> queryTmpTestList(TmpTest tmpTest, String orderby,
			int offset, int pageSize) {

		logger.debug("进入方法:queryTmpTestList,参数,tmpTest:" + tmpTest
				+ ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
				+ pageSize);

		List<TmpTest> list = tmpTestDao.queryTmpTestList(tmpTest, orderby,
				offset, pageSize);

		logger.debug("结束方法:queryTmpTestList,参数,tmpTest:" + tmpTest
				+ ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
				+ pageSize);

		return list;
	}

	public Page<TmpTest> queryTmpTestPage(TmpTest tmpTest, String orderby,
			int offset, int pageSize, ISecurityUser user) {

		logger.debug("进入方法:queryTmpTestPage,参数,tmpTest:" + tmpTest
				+ ",orderby:" + orderby + ",offset:" + offset + ",pageSize:"
				+ pageSize);

		Page<TmpTest> page = tmpTestDao.queryTmpTestPage(tmpTest, orderby,
				offset, pageSize, user);

		// A null page, a null data list or an empty list is returned unchanged, and the per-record
		// formatting is skipped.
		if (page == null || page.getData() == null
				|| page.getData().size() == 0) {
			return page;
		}

		for (TmpTest d : page.getData()) {
			this.formateDateForEdit(d);
		}

		return page;
	}

	public int queryTmpTestListCount(TmpTest tmpTest) {
		logger.debug("进入方法:queryTmpTestListCount,参数,tmpTest:" + tmpTest);
		logger.debug("结束方法:queryTmpTestListCount,参数,tmpTest:" + tmpTest);
		return tmpTestDao.queryTmpTestListCount(tmpTest);
	}

	public void saveTmpTest(TmpTest tmpTest, String userId)
			throws BusinessException {
		logger.debug("进入方法:saveTmpTest,参数,tmpTest:" + tmpTest + ",userId:"
				+ userId);

		if (tmpTest != null) {
			// Any id the caller set is replaced with a new UUID before validation and saving.
			tmpTest.setId(UUIDUtils.getUUID());

		} else {
			// A null record fails here with an unchecked RuntimeException, so checkTmpTest never
			// sees null on this path.
			throw new RuntimeException("记录为空");
		}

		// 格式化日期
		this.formateDate(tmpTest);

		// 检查数据
		this.checkTmpTest(tmpTest);
		tmpTestDao.save(tmpTest);

		logger.debug("结束方法:saveTmpTest,参数,tmpTest:" + tmpTest + ",userId:"
				+ userId);

	}

	private void formateDate(TmpTest tmpTest) {
		logger.debug("进入方法:formateDate,参数,tmpTest:" + tmpTest);

		if (tmpTest == null) {
			return;
		}
		logger.debug("结束方法:formateDate,参数,tmpTest:" + tmpTest);
	}

	/**
	 * 编辑用，格式化编辑字段(如日期)
	 * 
	 * @param tmpTest
	 */
	private void formateDateForEdit(TmpTest tmpTest) {
		logger.debug("进入方法:formateDateForEdit,参数,tmpTest:" + tmpTest);
		if (tmpTest == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tmpTest:" + tmpTest);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tmpTest:" + tmpTest);
	}

	private void checkTmpTest(TmpTest tmpTest) {
		logger.debug("进入方法:checkTmpTest,参数,tmpTest:" + tmpTest);

		if (tmpTest != null) {
		} else {
			throw new BusinessException("数据为空!");
		}

		logger.debug("结束方法:checkTmpTest,参数,tmpTest:" + tmpTest);
	}

	public void updateTmpTest(TmpTest tmpTest, ISecurityUser user) {

		logger.debug("进入方法:updateTmpTest,参数,tmpTest:" + tmpTest + ",user:"
				+ user);
		if (tmpTest == null) {
			throw new BusinessException("记录为空");
		}
		/* 修改 */
		TmpTest old = this.getTmpTestById(tmpTest.getId());
		// An id with no stored record raises a BusinessException that names that id.
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tmpTest.getId());
		}
		// Only field A is copied, and every other stored value stays as loaded.
		old.setA(tmpTest.getA());

		// 格式化日期
		this.formateDate(old);

		// 检查数据
		this.checkTmpTest(old);
		// The loaded record keeps its original id, so the dao receives an existing id.
		tmpTestDao.save(old);

		logger.debug("结束方法:updateTmpTest,参数,tmpTest:" + tmpTest + ",user:"
				+ user);
	}

	public TmpTest getTmpTestById(String id) {
		logger.debug("进入方法:getTmpTestById,参数,id:" + id);
		logger.debug("结束方法:getTmpTestById,参数,id:" + id);
		return tmpTestDao.getTmpTestById(id);
	}

	/**
	 * 编辑用，返回格式化编辑字段(如日期)
	 * 
	 * @param id
	 */
	public TmpTest getTmpTestForEidtById(String id) {
		logger.debug("进入方法:getTmpTestForEidtById,参数,id:" + id);

		TmpTest d = this.getTmpTestById(id);
		this.formateDateForEdit(d);
		logger.debug("结束方法:getTmpTestForEidtById,参数,id:" + id);
		return d;
	}

	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		tmpTestDao.delete(id);
	}
	/**
	 * 错误测试，保存新记录，flag为"1"时抛一个异常
	 */
	public void test2(String flag) {
		// One record is saved before the flag is checked. With flag "1", that save has already
		// gone to the dao when the BusinessException is thrown, and the second save is skipped.
		// Any other value, including null, leads to two saves.
		this.saveNewTest();
		if ("1".equals(flag)) {
			throw new BusinessException("hehe");
		}
		this.saveNewTest();
	}
	@Override
	public void saveTest2(String flag) {
		// Calls test2 directly, so its BusinessException reaches the caller unchanged.
		this.test2(flag);

	}
	
	public void saveNewTest() {
		TmpTest t = new TmpTest();
		// A is the string from DateUtil.getYyyyMMddHHmmss() followed by the string from
		// AppUtils.getRadmonIntStr(3), and no other field is set apart from the id.
		t.setA(DateUtil.getYyyyMMddHHmmss() + AppUtils.getRadmonIntStr(3));
		t.setId(UUIDUtils.getUUID());
		// This path skips formateDate and checkTmpTest and passes the record straight to the dao.
		tmpTestDao.save(t);
	}
}
