/*
 * Declares a balance query that may throw and a no-argument saveCordonQuota operation.
 */
package com.mitevex.service;

import java.math.BigDecimal;

/**
 * 提供与通联有关的业务
 */
public interface TlService extends BaseService {
    /**
     * 余额查询
     * @return
     * @throws Exception
     */
    public BigDecimal getBalance() throws Exception;

    void saveCordonQuota();

}
