/*
 * Declares the contract for TryFpRate records on top of BaseService. Alongside the shared paged
 * list, count, get, save, update and delete methods, it has no-argument list queries and a
 * BigDecimal maximum. It also has three methods that take servlet request, response or session
 * objects and declare the broad Exception.
 */
package com.mitevex.service;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryFpRate;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public interface TryFpRateService extends BaseService
{

    List<TryFpRate> queryTryFpRateList(TryFpRate tryFpRate, String orderBy, int offset, int pageSize);

    Page<TryFpRate> queryTryFpRatePage(TryFpRate tryFpRate, String orderBy, int offset, int pageSize, ISecurityUser securityUser);

    int queryTryFpRateListCount(TryFpRate tryFpRate);

    TryFpRate getTryFpRateById(String id);

    TryFpRate getTryFpRateForEidtById(String id);

    void saveTryFpRate(TryFpRate tryFpRate, String userId);

    void updateTryFpRate(TryFpRate tryFpRate, ISecurityUser securityUser);

    void delete(String id, String userId);

    /**
     * A no-argument overload of queryTryFpRateList, with no filter, ordering or paging.
     */
    List<TryFpRate> queryTryFpRateList();

    /**
     * Takes the response before the request and declares Exception, as excelDemo does.
     */
    void exportFile(HttpServletResponse response, HttpServletRequest request) throws Exception;

    void excelDemo(HttpServletResponse response, HttpServletRequest request) throws Exception;

    /**
     * Takes the request and an HttpSession, with no response.
     */
    void saveExcelDatas(HttpServletRequest request,HttpSession httpSession) throws Exception;

    List<TryFpRate> queryTryFpRateListForShow();

    /**
     * Takes no arguments and returns a BigDecimal.
     */
    BigDecimal getMaxRate();

}
