package com.mitevex;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryOpLog;
import com.mitevex.service.DictService;
import com.mitevex.service.TryOpLogService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * What the product, loan, content, reference and account tests share: the back-office user, unique
 * values, dictionary rows and operation-log counts.
 */
public abstract class BackOfficeTestSupport extends ContextTest {

	protected static final ISecurityUser ADMIN = () -> "admin";

	@Autowired
	protected DictService dictService;
	@Autowired
	protected TryOpLogService opLogService;

	protected static String hex(int n) {
		return UUIDUtils.getUUID().substring(0, n);
	}

	/** A dictionary row with the text "值" + value. */
	protected Dict dict(String key, String value, String parentId, String flag) {
		Dict d = new Dict();
		d.setDictKey(key);
		d.setDictKeyName(key);
		d.setDictValue(value);
		d.setText("值" + value);
		d.setParentId(parentId);
		d.setFlag(flag);
		dictService.saveDict(d, ADMIN);
		return d;
	}

	protected int logCount(String opType, String content) {
		TryOpLog q = new TryOpLog();
		q.setQueryOpType(opType);
		q.setQueryContent(content);
		return opLogService.queryTryOpLogListCount(q);
	}
}
