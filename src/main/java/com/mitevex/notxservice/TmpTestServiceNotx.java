/*
 * Declares one test operation that takes two string flags and returns nothing.
 */
package com.mitevex.notxservice;

import org.springframework.stereotype.Service;

@Service("tmpTestServiceNotx")
public interface TmpTestServiceNotx {

	void notxTest2(String flag1, String flag2);

}
