/*
 * Records interest payouts on historical entrust orders, either one at a time or in bulk from an
 * uploaded Excel sheet, and serves list, page, count, sum and single-record lookups through
 * OldInterestOrderDao. A new payout is built from its entrust order: saveOldInterestOrder copies
 * the customer and goods fields from that order, credits the amount to the customer account
 * through TryOrderService, saves the payout, stamps the entrust order's last interest time and
 * writes an operation log. saveBatchInterest turns each sheet row into a payout and hands it to
 * saveOldInterestOrder, so both paths share the same checks. The page and edit lookups fill login
 * id, real name and goods name from the customer and entrust records before returning.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.dplatform.framework.util.WebUtil;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.ImportExcelUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.OldEntrustOrderDao;
import com.mitevex.dao.OldInterestOrderDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.pojo.OldEntrustOrder;
import com.mitevex.pojo.OldInterestOrder;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.OldInterestOrderService;
import com.mitevex.service.TryOrderService;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * OldInterestOrderService实现类
 * @see com.mitevex.service.OldInterestOrderService
 */
@Service("oldInterestOrderService")
public class OldInterestOrderServiceImpl extends BaseServiceImpl implements OldInterestOrderService {

	private Logger logger = Logger.getLogger(OldInterestOrderServiceImpl.class);
	
	@Autowired
	private OldInterestOrderDao oldInterestOrderDao;
	
	/**
	 * Credits payout amounts to customer accounts; called only from saveOldInterestOrder.
	 */
	@Autowired
	private TryOrderService tryOrderService;
	
	/**
	 * Read only by formateOtherInfo to fill login id and real name on returned rows.
	 */
	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	
	/**
	 * Used both to validate and stamp the entrust order on save and to look up goods names on
	 * reads.
	 */
	@Autowired
	private OldEntrustOrderDao oldEntrustOrderDao;
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public List<OldInterestOrder> queryOldInterestOrderList(OldInterestOrder oldInterestOrder,String orderby,int offset,int pageSize){
		logger.debug("进入方法:queryOldInterestOrderList,参数,oldInterestOrder:"+oldInterestOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		List<OldInterestOrder> list = oldInterestOrderDao.queryOldInterestOrderList(oldInterestOrder, orderby, offset, pageSize);
		logger.debug("结束方法:queryOldInterestOrderList,参数,oldInterestOrder:"+oldInterestOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;	
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public Page<OldInterestOrder> queryOldInterestOrderPage(OldInterestOrder oldInterestOrder, String orderby,int offset,int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryOldInterestOrderPage,参数,oldInterestOrder:"+oldInterestOrder+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		Page<OldInterestOrder> page = oldInterestOrderDao.queryOldInterestOrderPage(oldInterestOrder, orderby, offset, pageSize,user);
		// An empty or missing page is returned as is, skipping the per-row lookups.
		if(page == null || page.getData() == null || page.getData().size() == 0){
			return page;
		}
		// Each row costs up to two extra DAO reads, customer then entrust order, to fill display
		// fields.
		for(OldInterestOrder item : page.getData()){
			this.formateDateForEdit(item);
			this.formateOtherInfo(item);
		}
		return page;	
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public int queryOldInterestOrderListCount(OldInterestOrder oldInterestOrder){
		logger.debug("进入方法:queryOldInterestOrderListCount,参数,oldInterestOrder:"+oldInterestOrder);
		logger.debug("结束方法:queryOldInterestOrderListCount,参数,oldInterestOrder:"+oldInterestOrder);
		return oldInterestOrderDao.queryOldInterestOrderListCount(oldInterestOrder);
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public void saveOldInterestOrder(OldInterestOrder oldInterestOrder,String userId) throws BusinessException{
		logger.debug("进入方法:saveOldInterestOrder,参数,oldInterestOrder:"+oldInterestOrder+",userId:"+userId);
		if(oldInterestOrder == null){
			throw new RuntimeException("记录为空");
		}
		// The entrust order must exist and must not already be paid out; both checks run before
		// any field is set or money moves.
		OldEntrustOrder oldEntrust = oldEntrustOrderDao.getOldEntrustOrderById(oldInterestOrder.getEntrustId());
		if(oldEntrust == null){
			throw new BusinessException("委托订单ID有错误!");
		}
		if(oldEntrust.getPayOutStatus().equals(DictValue.OLD_PAYOUT_STATUS_YES)){
			throw new BusinessException(oldEntrust.getId()+"此订单已转出!请重新导出数据再付息");
		}
		// Last interest time is the trade date reformatted by DateUtil.toYyyyMMdd with the current
		// clock time appended; it reads the trade date before that field is itself reformatted
		// below.
		oldEntrust.setLastInterestTime(DateUtil.toYyyyMMdd(oldInterestOrder.getTradeDate())+DateUtil.getHHmmss());
		// The id must be assigned before the credit, because addAmountToAccount receives it as the
		// reference for the account movement.
		oldInterestOrder.setId(UUIDUtils.getUUID());
		oldInterestOrder.setCreateDate(DateUtil.getYyyyMMdd());
		oldInterestOrder.setCreateTime(DateUtil.getHHmmss());
		oldInterestOrder.setStatus("0");
		oldInterestOrder.setCreateUserId(userId);
		oldInterestOrder.setTradeDate(DateUtil.toYyyyMMdd(oldInterestOrder.getTradeDate()));
		oldInterestOrder.setTradeTime(DateUtil.getHHmmss());
		// Login id, real name and goods name come from the entrust order, not from the caller's
		// object.
		oldInterestOrder.setLoginId(oldEntrust.getLoginId());
		oldInterestOrder.setRealName(oldEntrust.getRealName());
		oldInterestOrder.setGoodsName(oldEntrust.getGoodsName());
		//设置custId。并且给用户账户增加金额
		oldInterestOrder.setCustId(oldEntrust.getCustId());
		// The account is credited before the payout row is saved and before the entrust order is
		// updated, so if a later step throws, the credit call has already been made.
		this.tryOrderService.addAmountToAccount(oldEntrust.getCustId(),oldInterestOrder.getAmount(),oldInterestOrder.getId(),DictValue.ACCOUNT_TRADE_TYPE_OLD_INTEREST);
		this.formateDate(oldInterestOrder);
		this.checkOldInterestOrder(oldInterestOrder);
		this.oldInterestOrderDao.save(oldInterestOrder);
		//修改最后利息时间
		this.oldEntrustOrderDao.update(oldEntrust);
		insertOpLog(DictValue.OP_LOG_TYPE_OLD_ENTRUST_INTEREST, "历史委托付息:"+oldInterestOrder.getAmountText(), userId, DictValue.OP_USER_TYPE_SYSTEM);
		logger.debug("结束方法:saveOldInterestOrder,参数,oldInterestOrder:"+oldInterestOrder+",userId:"+userId);
	}
	
	private void formateDate(OldInterestOrder oldInterestOrder) {
		logger.debug("进入方法:formateDate,参数,oldInterestOrder:"+oldInterestOrder);
		if(oldInterestOrder == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,oldInterestOrder:"+oldInterestOrder);
	}
	
	private void formateDateForEdit(OldInterestOrder oldInterestOrder) {
		logger.debug("进入方法:formateDateForEdit,参数,oldInterestOrder:"+oldInterestOrder);
		if(oldInterestOrder == null){
			logger.debug("结束方法:formateDateForEdit,参数,oldInterestOrder:"+oldInterestOrder);
			return; 
		}
		logger.debug("结束方法:formateDateForEdit,参数,oldInterestOrder:"+oldInterestOrder);
	}
	
	private void checkOldInterestOrder(OldInterestOrder oldInterestOrder) {
		logger.debug("进入方法:checkOldInterestOrder,参数,oldInterestOrder:"+oldInterestOrder);
		if(oldInterestOrder == null){
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkOldInterestOrder,参数,oldInterestOrder:"+oldInterestOrder);
	}

	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public void updateOldInterestOrder(OldInterestOrder oldInterestOrder,ISecurityUser user){
		logger.debug("进入方法:updateOldInterestOrder,参数,oldInterestOrder:"+oldInterestOrder+",user:"+user);
		if(oldInterestOrder == null){
			throw new BusinessException("记录为空");
		}
		// Loads the stored record and copies over six fields; everything else on the stored row,
		// such as trade date, login id and names, keeps its stored value.
		OldInterestOrder old = getOldInterestOrderById(oldInterestOrder.getId());
		if(old == null){
			throw new BusinessException("未找到要修改的记录,id:"+oldInterestOrder.getId());
		}
		old.setEntrustId(oldInterestOrder.getEntrustId());
		old.setCustId(oldInterestOrder.getCustId());
		old.setAmount(oldInterestOrder.getAmount());
		old.setRemark(oldInterestOrder.getRemark());
		old.setStatus(oldInterestOrder.getStatus());
		old.setCreateUserId(oldInterestOrder.getCreateUserId());
		formateDate(old);
		this.checkOldInterestOrder(old);
		// Persists through the same dao.save used for inserts; no account call is made here, so an
		// amount changed by edit is neither credited nor debited.
		oldInterestOrderDao.save(old);
		logger.debug("结束方法:updateOldInterestOrder,参数,oldInterestOrder:"+oldInterestOrder+",user:"+user);
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public OldInterestOrder getOldInterestOrderById(String id){
		logger.debug("进入方法:getOldInterestOrderById,参数,id:"+id);
		logger.debug("结束方法:getOldInterestOrderById,参数,id:"+id);
		return oldInterestOrderDao.getOldInterestOrderById(id);
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public OldInterestOrder getOldInterestOrderForEidtById(String id){
		logger.debug("进入方法:getOldInterestOrderForEidtById,参数,id:"+id);
		// Null when the id is unknown; both formatters return early on null, so the caller gets
		// null back.
		OldInterestOrder d = getOldInterestOrderById(id);
		formateDateForEdit(d);
		formateOtherInfo(d);
		logger.debug("结束方法:getOldInterestOrderForEidtById,参数,id:"+id);
		return d;
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public void delete(String id,String userId){
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		// Removes the payout row only; no account or entrust-order change is made.
		oldInterestOrderDao.delete(id);
	}

	/**
	 * Overwrites login id and real name from the customer record and goods name from the entrust
	 * order, stopping at the first missing record: with no customer nothing changes, with no
	 * entrust order the names are set but goods name keeps its old value.
	 */
	private void formateOtherInfo(OldInterestOrder oldInterestOrder) {
		logger.debug("进入方法:formateOtherInfo,参数,oldInterestOrder:"+oldInterestOrder);
		if(oldInterestOrder == null){
			return;
		}
		TryCustInfo cust = this.tryCustInfoDao.getTryCustInfoById(oldInterestOrder.getCustId());
		if(cust == null){
			return;
		}
		oldInterestOrder.setLoginId(cust.getLoginId());
		oldInterestOrder.setRealName(cust.getRealName());
		//加入商品名称
		OldEntrustOrder oldEntrustOrderById = this.oldEntrustOrderDao.getOldEntrustOrderById(oldInterestOrder.getEntrustId());
		if(oldEntrustOrderById == null){
			return;
		}
		oldInterestOrder.setGoodsName(oldEntrustOrderById.getGoodsName());
		logger.debug("结束方法:formateOtherInfo,参数,oldInterestOrder:"+oldInterestOrder);		
	}
	
	@Override
	public BigDecimal getOldInterestSum(OldInterestOrder oldOrder){
		return oldInterestOrderDao.getOldInterestSum(oldOrder);
	}
	
	/**
	 * @see com.mitevex.service.OldInterestOrderService
	 */
	@Override
	public BigDecimal getMyInterest(String entrustId){
		logger.debug("进入方法:getMyInterest,参数,id:"+entrustId);
		logger.debug("结束方法:getMyInterest,参数,id:"+entrustId);
		return oldInterestOrderDao.getMyInterest(entrustId);
	}
	
	/**
	 * 从excel批量导入付息数据
	 * @param request
	 * @param session
	 * @throws Exception
	 */
	@Override
	public void saveBatchInterest(HttpServletRequest request,HttpSession session) throws Exception{
		logger.debug("进入方法:saveBatchInterest,参数request"+request+"参数session"+session);	
		// The request must be multipart with the sheet in the part named "upfile".
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		InputStream in = null;
		List<List<Object>> listob = null;
		MultipartFile file = multipartRequest.getFile("upfile");
		request.setCharacterEncoding("UTF-8");
		if (file.isEmpty()) {
			throw new Exception("文件不存在！");
		}
		in = file.getInputStream();
		// The stream is closed in finally whether parsing succeeds or throws.
		try {
			listob = new ImportExcelUtil().getBankListByExcel(in, file.getOriginalFilename());
		} finally {
			in.close();
		}
		if(listob != null && listob.size() == 0){
			throw new BusinessException("暂无数据导入,请检查数据");
		}
		// Rows are handled in order and each is saved before the next is read, so a bad row stops
		// the import after earlier rows have already gone through saveOldInterestOrder.
		for (int i = 0; i < listob.size(); i++) {
			List<Object> lo = listob.get(i);
			OldInterestOrder o = new OldInterestOrder();
			// Expected layout: exactly 15 cells, with column 0 the entrust id, 12 the pay date, 13
			// the amount and 14 the remark; the other columns are not read.
			if(lo.size() != 15){
				throw new BusinessException("数据不完整,请下载模板");
			}
			if(!StringUtils.isNumeric(lo.get(13).toString())){
				throw new BusinessException("付息金额有误,请检查数据");
			}
			if(lo.get(0)=="" ||lo.get(12)=="" || lo.get(13) == ""){
				throw new BusinessException("数据不完整,请检查数据,确保黄色区域都填充数据");
			}
			o.setEntrustId(lo.get(0).toString());
			String payDate = lo.get(12).toString();
			// A date containing a dash is kept as typed; anything else must be numeric and is read
			// as an Excel serial day number.
			if(!payDate.contains("-")){
				if(!StringUtils.isNumeric(payDate)){
					throw new BusinessException("日期格式有误,请按照yyyy-mm-dd的格式填写日期");
				}else{
					//Excel序列日期：以1900年为基准加上天数
					Calendar c = new GregorianCalendar(1900,0,-1);
					Date d = c.getTime();
					payDate = DateUtil.getYyyy_MM_dd(DateUtil.addDays(d,Integer.parseInt(payDate.split("\\.")[0])));
				}
			}
			logger.info(payDate);
			o.setTradeDate(payDate);
			o.setRemark(lo.get(14).toString());
			// Scaled to four places half-up, e.g. 10.12345 becomes 10.1235; the positivity test
			// runs after scaling, so 0.00004 rounds to 0.0000 and is rejected.
			BigDecimal amount = new BigDecimal(lo.get(13).toString()).setScale(4, RoundingMode.HALF_UP);
			if(amount.compareTo(new BigDecimal("0")) <= 0){
				throw new BusinessException("付息金额有误,请检查数据");
			}
			o.setAmount(amount);
			// Every row is saved under the current session user's id.
			this.saveOldInterestOrder(o, WebUtil.getCurrentUser(session).getId());
		}
		logger.debug("结束方法:saveBatchInterest,参数request"+request+"参数session"+session);
	}
	
}
