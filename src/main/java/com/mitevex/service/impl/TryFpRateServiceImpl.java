/*
 * Manages rate records that pair a day count and a principal with a rate, storing the rate as a
 * fraction after dividing the entered percentage by 100. Single saves and updates both do the
 * conversion before persisting through the DAO, and the Excel import sends every parsed row
 * through the same save path. The import first clears every stored record and then inserts the
 * uploaded rows, so the uploaded sheet replaces the whole table. Export turns stored rates back
 * into display values before writing the sheet, and amount lookups pass the full stored list to
 * the goods service.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.dplatform.framework.util.WebUtil;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.ExportExcel;
import com.mitevex.common.utils.ImportExcelUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.dao.TryFpRateDao;
import com.mitevex.pojo.TryFpRate;
import com.mitevex.service.TryFpRateService;
import com.mitevex.service.TryGoodsService;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("tryFpRateService")
public class TryFpRateServiceImpl  extends BaseServiceImpl implements TryFpRateService {
	
	private Logger logger = Logger.getLogger(TryFpRateServiceImpl.class);
	
	@Autowired
	private TryFpRateDao tryFpRateDao;
	@Autowired
	private TryGoodsService tryGoodsService;
	
	@Override
	public List<TryFpRate> queryTryFpRateList(TryFpRate tryFpRate,String orderby,int offset,int pageSize){
		logger.debug("进入方法:queryTryFpRateList,参数,tryFpRate:"+tryFpRate+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		
		List<TryFpRate> list = tryFpRateDao.queryTryFpRateList(tryFpRate,orderby,offset,pageSize);
		
		logger.debug("结束方法:queryTryFpRateList,参数,tryFpRate:"+tryFpRate+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		
		return list;
	}
	
	@Override
	public Page<TryFpRate> queryTryFpRatePage(TryFpRate tryFpRate,String orderby,int offset,int pageSize,ISecurityUser user){
		logger.debug("进入方法:queryTryFpRatePage,参数,tryFpRate:"+tryFpRate+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		
		// Each returned row goes through formateDateForEdit; a null page or an empty data list is
		// returned unchanged.
		Page<TryFpRate> page = tryFpRateDao.queryTryFpRatePage(tryFpRate,orderby,offset,pageSize, user);
		if(page != null && page.getData() != null && page.getData().size() != 0){
			for (TryFpRate d : page.getData()) {
				formateDateForEdit(d);
			}
		}else{
			return page;
		}
		
		return page;
	}
	
	@Override
	public int queryTryFpRateListCount(TryFpRate tryFpRate){
      logger.debug("进入方法:queryTryFpRateListCount,参数,tryFpRate:"+tryFpRate);
		
		logger.debug("结束方法:queryTryFpRateListCount,参数,tryFpRate:"+tryFpRate);
		
		return tryFpRateDao.queryTryFpRateListCount(tryFpRate);
	}
	
	@Override
	public void saveTryFpRate(TryFpRate tryFpRate,String userId) throws BusinessException{
		logger.debug("进入方法:saveTryFpRate,参数,tryFpRate:"+tryFpRate+",userId:"+userId);
		// A null record fails with a RuntimeException rather than a BusinessException, before any
		// ID is assigned.
		if(tryFpRate == null){
            throw new RuntimeException("记录为空");
		}
		// A fresh UUID is set on every call, so any ID already on the object is overwritten and
		// each call inserts a new record.
		tryFpRate.setId(UUIDUtils.getUUID());
		// The divisor 100 always gives an exact quotient, so divide needs no rounding mode; for
		// example an entered 0.05 becomes 0.0005. A null rate throws NullPointerException here.
		tryFpRate.setRate(tryFpRate.getRate().divide(new BigDecimal("100")));//填入的值是百分比
		formateDate(tryFpRate);
		checkTryFpRate(tryFpRate);
		tryFpRateDao.save(tryFpRate);
		logger.debug("结束方法:saveTryFpRate,参数,tryFpRate:"+tryFpRate+",userId:"+userId);
	}
	
	
	//格式化
	private void formateDate(TryFpRate tryFpRate){
		logger.debug("进入方法:formateDate,参数,tryFpRate:"+tryFpRate);
		if(tryFpRate == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryFpRate:"+tryFpRate);
	}
	
	//格式化,供显示和修改使用
	private void formateDateForEdit(TryFpRate tryFpRate){
		logger.debug("进入方法:formateDateForEdit,参数,tryFpRate:"+tryFpRate);
		if(tryFpRate == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryFpRate:"+tryFpRate);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryFpRate:"+tryFpRate);
	}
	

	//检查
	private void  checkTryFpRate(TryFpRate tryFpRate){
		logger.debug("进入方法:checkTryFpRate,参数,tryFpRate:"+tryFpRate);
		if(tryFpRate == null){
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryFpRate,参数,tryFpRate:"+tryFpRate);
	}

	@Override
	public void updateTryFpRate(TryFpRate tryFpRate, ISecurityUser user) {
		logger.debug("进入方法:updateTryFpRate,参数,tryFpRate:"+tryFpRate+",user:"+user);
		if(tryFpRate == null){
            throw new BusinessException("记录为空");
		}
		// The record is loaded by the incoming ID, and only principal and rate are copied onto it;
		// days and every other field keep their stored values.
		TryFpRate old = getTryFpRateById(tryFpRate.getId());
		// An unknown ID is rejected before anything is written.
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:"+tryFpRate.getId());
		}
		old.setPrincipal(tryFpRate.getPrincipal());
		// Same percentage-to-fraction conversion as saveTryFpRate, so callers must send the rate
		// as a percentage here too.
		old.setRate(tryFpRate.getRate().divide(new BigDecimal("100")));//填入的值是百分比
		formateDate(old);
		checkTryFpRate(old);
		// Saves the loaded object, not the incoming one, so the stored ID is kept.
		tryFpRateDao.save(old);
		logger.debug("结束方法:updateTryFpRate,参数,tryFpRate:"+tryFpRate+",user:"+user);		
	}

	@Override
	public TryFpRate getTryFpRateById(String id) {
		logger.debug("进入方法:getTryFpRateById,参数,id:"+id);
		logger.debug("结束方法:getTryFpRateById,参数,id:"+id);
		return tryFpRateDao.getTryFpRateById(id);
	}

	@Override
	public TryFpRate getTryFpRateForEidtById(String id) {
		logger.debug("进入方法:getTryFpRateForEidtById,参数,id:"+id);
		TryFpRate d =  getTryFpRateById(id);
		// Runs even when the lookup returns null; formateDateForEdit returns early in that case.
		formateDateForEdit(d);
		logger.debug("结束方法:getTryFpRateForEidtById,参数,id:"+id);
		return d;
	}

	@Override
	public void delete(String id,String userId) {
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		tryFpRateDao.delete(id);		
	}

	@Override
	public List<TryFpRate> queryTryFpRateList() {
		logger.debug("进入方法:queryTryFpRateList,无参数");
		
		List<TryFpRate> list = tryFpRateDao.queryTryFpRateList();
		
		logger.debug("结束方法:queryTryFpRateList,无参数");
		
		return list;
	}

	/**
	 * 导出利率表
	 */
	@Override
	public void exportFile(HttpServletResponse response,HttpServletRequest request) throws Exception {
		logger.debug("进入方法:exportFile,参数response"+response);
		response.setContentType("application/vnd.ms-excel;charset=utf-8");
		String fileName = "利率数据表.xls";
		// The name is passed through doWithFileName from the base class before being placed in the
		// header.
		String finalFileName = doWithFileName(fileName,request);
		response.setHeader("Content-Disposition", "attachment;filename=" + finalFileName);
		ExportExcel ex = new ExportExcel();  
		List<TryFpRate> datas = queryTryFpRateList();
		if(datas != null){
			for (TryFpRate tf : datas) {
				// A rate whose toString uses scientific notation, such as 5E-7, is expanded with
				// toPlainString to 0.0000005 and rounded HALF_UP to scale 0, giving 0. Any other
				// rate is replaced by getDisplayRate.
				if(tf.getRate().toString().indexOf("E")>0){
					String plainString = tf.getRate().toPlainString();
					BigDecimal bigDecimal = new BigDecimal(plainString).setScale(0, RoundingMode.HALF_UP);
					tf.setRate(bigDecimal);
				}else{
					tf.setRate(tf.getDisplayRate());
				}
				// setScale(0) without a rounding mode accepts only whole values: "30.0" becomes
				// "30", while "30.5" throws ArithmeticException.
				tf.setDays(new BigDecimal(tf.getDays()).setScale(0).toString());
			}
		}
		// The export has four columns, including the ID, while the import template below has
		// three.
		String[] headers = {"天数","编号","本金","利率"};
		ServletOutputStream out = response.getOutputStream();
		ex.exportExcel(headers,datas, out);  
		out.close();  
		logger.debug("结束方法:exportFile,参数response"+response);
	}
	
	
	@Override
	public void excelDemo(HttpServletResponse response,HttpServletRequest request) throws Exception {
		logger.debug("进入方法:excelDemo,参数response"+response);
		response.setContentType("application/vnd.ms-excel;charset=utf-8");
		String fileName = "模板.xls";
		String finalFileName = doWithFileName(fileName,request);
		response.setHeader("Content-Disposition", "attachment;filename=" + finalFileName);
		ExportExcel ex = new ExportExcel();  
		// Column order must match saveExcelDatas: cell 0 is days, cell 1 is principal, cell 2 is
		// the rate as a percentage.
		String[] headers = {"天数","本金","日利率(%)"};
		ServletOutputStream out = response.getOutputStream();
		ex.exportExcel(headers,null, out);  
		out.close();  
		logger.debug("结束方法:excelDemo,参数response"+response);
	}


	@Override
	public void saveExcelDatas(HttpServletRequest request,HttpSession session) throws Exception {
		logger.debug("进入方法:saveExcelDatas,参数request"+request+"参数session"+session);
		// The cast throws ClassCastException unless the request is multipart; the file must be
		// sent in the "upfile" part.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		InputStream in = null;
		List<List<Object>> listob = null;
		MultipartFile file = multipartRequest.getFile("upfile");
		request.setCharacterEncoding("UTF-8");
		if (file.isEmpty()) {
			throw new Exception("文件不存在！");
		}
		in = file.getInputStream();
		// The stream is closed in finally, so it is released even when parsing throws.
		try {
			listob = new ImportExcelUtil().getBankListByExcel(in, file.getOriginalFilename());
		} finally {
			in.close();
		}
		//删除所有的数据
		List<TryFpRate> allDatas = queryTryFpRateList();
		// Every existing record is deleted before the uploaded rows are validated, so validation
		// runs after the deletes.
		if(allDatas != null){
			for (TryFpRate tryFpRate : allDatas) {
				deleteAll(tryFpRate);
			}
		}
		//将数据存入表中
		for (int i = 0; i < listob.size(); i++) {
			List<Object> lo = listob.get(i);
			TryFpRate r = new TryFpRate();
			// Each row must have exactly three cells; the first row that breaks this or fails
			// isNumeric stops the loop with a BusinessException.
			if(lo.size() != 3){
				throw new BusinessException("数据必须有三列且不能有空值,请下载模板");
			}
			if(!StringUtils.isNumeric(lo.get(0).toString())
					||!StringUtils.isNumeric(lo.get(1).toString())
					||!StringUtils.isNumeric(lo.get(2).toString())){
				throw new BusinessException("数据格式不对,请下载模板");
			}else{
				if(lo.get(0) != null && lo.get(1) != null && lo.get(2) != null){
					r.setDays(lo.get(0).toString());
					// Principal is rounded HALF_UP to 4 decimals and the rate to 12, and
					// saveTryFpRate then divides the rate by 100; for example a rate cell of 0.05
					// is stored as 0.0005.
					r.setPrincipal(new BigDecimal(lo.get(1).toString()).setScale(4, RoundingMode.HALF_UP));
					r.setRate(new BigDecimal(lo.get(2).toString()).setScale(12, RoundingMode.HALF_UP));
				}
			}
			// Each row is saved as soon as it is checked, so rows before a failing row have
			// already been handed to the DAO.
			saveTryFpRate(r, WebUtil.getCurrentUser(session).getId());
		}
		logger.debug("结束方法:saveExcelDatas,参数request"+request+"参数session"+session);
	}
	
	private void deleteAll(TryFpRate tryFpRate) {
        logger.debug("进入方法:deleteAll,无参数");			
		logger.debug("结束方法:deleteAll,无参数");
        tryFpRateDao.deleteAll(tryFpRate);	
	}
	
	public TryFpRate getFpRateByAmount(BigDecimal amount) {
		List<TryFpRate> list = tryFpRateDao.queryTryFpRateList();
		// An empty or null table gives null, so callers must handle a missing rate.
		if(list == null || list.size() == 0){
			return null;
		}
		return tryGoodsService.getFpRateByAmount(amount, list);
	}


	@Override
	public List<TryFpRate> queryTryFpRateListForShow() {
		logger.debug("进入方法:queryTryFpRateListForShow,无参数");
		List<TryFpRate> list = tryFpRateDao.queryTryFpRateListForShow();
		logger.debug("结束方法:queryTryFpRateListForShow,无参数");
		return list;
	}


	@Override
	public BigDecimal getMaxRate() {
		logger.debug("进入方法:getMaxRate,无参数");
		BigDecimal rate = tryFpRateDao.getMaxRate();
		// With no stored rate, zero is returned instead of null, so callers can use the result in
		// arithmetic without a null check.
		if(rate == null){
			return new BigDecimal("0");
		}
		logger.debug("结束方法:getMaxRate,无参数");
		return rate;
	}

	
	
}
