/*
 * Calls saveTest2 with flag2 and, when flag1 is "1", throws a BusinessException before a second
 * saveTest2; otherwise it saves the same flag2 twice. Whether the first save persists after the
 * throw is decided by TmpTestService's own transaction handling.
 */
package com.mitevex.notxservice.impl;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.notxservice.TmpTestServiceNotx;
import com.mitevex.service.TmpTestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tmpTestServiceNotx")
public class TmpTestServiceImpl implements TmpTestServiceNotx {

	@Autowired
    private TmpTestService testService;
    
	@Override
	public void notxTest2(String flag1, String flag2) {
		testService.saveTest2(flag2);
		if ("1".equals(flag1)) {
			throw new BusinessException("notx error");
		}
		testService.saveTest2(flag2);
	}

}
