/*
 * Spring service for loan-intention records (TryCustLoan): it pages and lists them, saves
 * back-office and customer-submitted applications, updates them and records audit decisions. Every
 * write follows the same order: set the fields, call formateDate, call checkTryCustLoan, then
 * tryCustLoanDao.save. Read paths that feed screens (the paged query, the edit lookup and the
 * customer's own loan page) pass each record through formateDateForEdit and
 * queryTryCheckListPerson, so the audit remark comes back with the loan. saveAudit ties the pieces
 * together: it updates the loan's status, writes a TryCheckList entry through TryCheckListService,
 * may notify the customer through TrySysMessageService, and appends an operation log.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCustLoanDao;
import com.mitevex.pojo.TryCheckList;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustLoan;
import com.mitevex.service.TryCheckListService;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TryCustLoanService;
import com.mitevex.service.TrySysMessageService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name "tryCustLoanService", so other beans can inject it by that name.
 */
@Service("tryCustLoanService")
public class TryCustLoanServiceImpl extends  BaseServiceImpl implements TryCustLoanService {
	
		private Logger logger = Logger.getLogger(TryCustLoanServiceImpl.class);

	/** 贷款意向Dao层 **/
	@Autowired
	private TryCustLoanDao tryCustLoanDao;
	
	/**借款审核明细Service层**/
	@Autowired
	private TryCheckListService tryCheckListService;
	
	/**客户对象Service层**/
	@Autowired
	private TryCustInfoService tryCustInfoService;
	
	/**
	 * Used only by saveAudit, to send a feedback message to the customer when an audit fails.
	 */
	@Autowired
	private TrySysMessageService trySysMessageService;

	@Override
	public List<TryCustLoan> queryTryCustLoanList(TryCustLoan tryCustLoan, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustLoanList,参数,tryCustLoan:" + tryCustLoan + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);

		List<TryCustLoan> list = tryCustLoanDao.queryTryCustLoanList(tryCustLoan,orderby,offset,pageSize);

		logger.debug("结束方法:queryTryCustLoanList,参数,tryCustLoan:" + tryCustLoan + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);

		return list;
	}
	
	@Override
	public Page<TryCustLoan> queryTryCustLoanPage(TryCustLoan tryCustLoan, String orderby, int offset, int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryTryCustLoanPage,参数,tryCustLoan:" + tryCustLoan + ",orderby:" + orderby + ",offset:" + offset + ",pageSize:" + pageSize);

		// The user is passed through to the DAO query together with the filter, order and paging
		// values.
		Page<TryCustLoan> page = tryCustLoanDao.queryTryCustLoanPage(tryCustLoan,orderby,offset,pageSize,user);
		// A null page, a null data list or an empty list is returned as is; otherwise each row is
		// changed in place before the same page object is returned.
		if(page==null||page.getData()==null||page.getData().size()==0){
			return page;
		}else{
			for(TryCustLoan data:page.getData()){
				formateDateForEdit(data);
				queryTryCheckListPerson(data);
			}
			return page;
		}
	}

	@Override
	public int queryTryCustLoanListCount(TryCustLoan tryCustLoan) {
		logger.debug("进入方法:queryTryCustLoanListCount,参数,tryCustLoan:" + tryCustLoan);
		logger.debug("结束方法:queryTryCustLoanListCount,参数,tryCustLoan:" + tryCustLoan);
		// Both debug lines are written before the DAO call, so the end log does not mean the count
		// succeeded.
		return tryCustLoanDao.queryTryCustLoanListCount(tryCustLoan);
	}
	

	/**后台保存对象
	 * @throws BusinessException **/
	@Override
	public void saveTryCustLoan(TryCustLoan tryCustLoan, String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustLoan,参数,tryCustLoan:" + tryCustLoan + ",userId:" + userId);
		// A null record fails with a RuntimeException here, not a BusinessException.
		if (tryCustLoan == null) {
			throw new RuntimeException("记录为空");
		}
		// 初始化相关属性
		tryCustLoan.setCreateDate(DateUtil.getYyyyMMdd());
		tryCustLoan.setCreateTime(DateUtil.getHHmmss());
		tryCustLoan.setCreateUserId(userId);
		// A fresh UUID replaces any id the caller set, so every call saves a new record;
		// checkStatus and loanType are kept exactly as the caller supplied them.
		tryCustLoan.setId(UUIDUtils.getUUID());
		formateDate(tryCustLoan);
		checkTryCustLoan(tryCustLoan);
		tryCustLoanDao.save(tryCustLoan);
		logger.debug("结束方法:saveTryCustLoan,参数,tryCustLoan:" + tryCustLoan + ",userId:" + userId);

	}

	/** 格式化数据 **/
	private void formateDate(TryCustLoan tryCustLoan) {
		// formateDate only writes debug lines; a null argument returns before the end log.
		logger.debug("进入方法:formateDate,参数,tryCustLoan:" + tryCustLoan);
		if (tryCustLoan == null) {
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryCustLoan:" + tryCustLoan);

	}

	/** 格式化编辑框数据(用于前端编辑显示) **/
	private void formateDateForEdit(TryCustLoan tryCustLoan) {
		// Apart from the null check, only debug lines are written; the record is not changed.
		logger.debug("进入方法:formateDateForEdit,参数,tryCustLoan:" + tryCustLoan);
		if (tryCustLoan == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tryCustLoan:" + tryCustLoan);

			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryCustLoan:" + tryCustLoan);

	}

	/** 检查需要保存的TryCustLoan是否为空，为空就抛出异常！ **/
	private void checkTryCustLoan(TryCustLoan tryCustLoan) {
		logger.debug("进入方法:checkTryCustLoan,参数,tryCustLoan:" + tryCustLoan);
		// Called after the fields are set and just before each DAO save in this class.
		if (tryCustLoan == null) {
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTryCustLoan,参数,tryCustLoan:" + tryCustLoan);

	}

	@Override
	public void updateTryCustLoan(TryCustLoan tryCustLoan, ISecurityUser user) {
		logger.debug("进入方法:updateTryCustLoan,参数,tryCustLoan:" + tryCustLoan + ",user:" + user);
		if (tryCustLoan == null) {
			throw new BusinessException("记录为空");
		}
		// The stored record is loaded by the incoming id and becomes the object that is saved, so
		// id, create date and create time stay as stored.
		TryCustLoan old = getTryCustLoanById(tryCustLoan.getId());
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryCustLoan.getId());
		}
	        // Each field below is copied as given, so a null in the incoming record overwrites the
	        // stored value; createUserId is also taken from the input.
	        old.setCustId(tryCustLoan.getCustId());
	        old.setName(tryCustLoan.getName());
	        old.setTel(tryCustLoan.getTel());
	        old.setJob(tryCustLoan.getJob());
	        old.setIdAddress(tryCustLoan.getIdAddress());
	        old.setNowAddress(tryCustLoan.getNowAddress());
	        old.setAge(tryCustLoan.getAge());
	        old.setAmount(tryCustLoan.getAmount());
	        old.setCompanyName(tryCustLoan.getCompanyName());
	        old.setIndustry(tryCustLoan.getIndustry());
	        old.setRegisterAddress(tryCustLoan.getRegisterAddress());
	        old.setOfficeAddress(tryCustLoan.getOfficeAddress());
	        old.setYears(tryCustLoan.getYears());
	        old.setLoanUse(tryCustLoan.getLoanUse());
	        old.setLoanTerm(tryCustLoan.getLoanTerm());
	        old.setRepaymentSource(tryCustLoan.getRepaymentSource());
	        old.setLoanType(tryCustLoan.getLoanType());
	        old.setCheckStatus(tryCustLoan.getCheckStatus());
	        old.setCreateUserId(tryCustLoan.getCreateUserId());
		formateDate(old);
		checkTryCustLoan(old);
		tryCustLoanDao.save(old);
		logger.debug("结束方法:updateTryCustLoan,参数,tryCustLoan:" + tryCustLoan + ",user:" + user);
	}

	@Override
	public TryCustLoan getTryCustLoanById(String id) {
		logger.debug("进入方法:getTryCustLoanById,参数,id:" + id);

		logger.debug("结束方法:getTryCustLoanById,参数,id:" + id);

		// May return null when no record matches; callers here either throw on null or pass the
		// null on.
		return tryCustLoanDao.getTryCustLoanById(id);
	}

	@Override
	public TryCustLoan getTryCustLoanForEidtById(String id) {
		logger.debug("进入方法:getTryCustLoanForEidtById,参数,id:" + id);

		// If nothing is found, both helpers return at once on null, so the method returns null.
		TryCustLoan d =  getTryCustLoanById(id);
		formateDateForEdit(d);
		queryTryCheckListPerson(d);
		logger.debug("结束方法:getTryCustLoanForEidtById,参数,id:" + id);

		return d;
	}

	@Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);

		// Removal is left entirely to the DAO, keyed only by id.
		tryCustLoanDao.delete(id);
	}

	@Override
	public void saveAudit(String id, ISecurityUser user,String auditStatus,String remark) {
		logger.debug("进入方法:audit,参数,tryCustLoan:" + id + ",user:" + user);
		if (id == null) {
			throw new BusinessException("记录为空");
		}
		TryCustLoan old = getTryCustLoanById(id);
		if (old == null) {
			throw new BusinessException("未找到要审核的记录,id:" + id);
		}
		// 保存审核明细对象
		TryCheckList tryCheckList = new TryCheckList();
		// auditStatus must be non-null, or this call throws a NullPointerException. A value that
		// is neither pass nor fail leaves the loan status unchanged and saves a check-list entry
		// with no status or remark.
		if(auditStatus.equals(AppConstants.STATUS_PASS)){//通过
			old.setCheckStatus(DictValue.LOAN_CHECK_STATUS_PASS);
			tryCheckList.setCheckStatus(DictValue.LOAN_CHECK_STATUS_PASS);
			// On a pass the fixed congratulation text is stored as the remark and the caller's
			// remark is ignored; only a fail stores the given remark.
			tryCheckList.setRemark("恭喜!审核通过");
		}else if(auditStatus.equals(AppConstants.STATUS_FAIL)){//未通过
			old.setCheckStatus(DictValue.LOAN_CHECK_STATUS_FAIL);
			tryCheckList.setCheckStatus(DictValue.LOAN_CHECK_STATUS_FAIL);
			tryCheckList.setRemark(remark);
			// The message goes out before the check-list entry and the loan are saved, so a later
			// failure in this method does not recall it.
			String title ="贷款审核反馈";
			//向用户发送审核反馈消息
			trySysMessageService.sendMsg(title,remark,old.getCustId(),user);
		}
		// busId and the loan check type are the keys queryTryCheckListPerson later uses to find
		// this entry's remark.
		tryCheckList.setBusId(old.getId());
		tryCheckList.setCheckType(DictValue.CHECK_LIST_TYPE_LOAN);
		tryCheckList.setCreateDate(DateUtil.getYyyyMMdd());
		tryCheckList.setCreateTime(DateUtil.getHHmmss());
		tryCheckList.setCreateUserId(user.getId());
		tryCheckListService.saveTryCheckList(tryCheckList,user.getId());
		formateDate(old);
		checkTryCustLoan(old);
		// After the save, the inherited insertOpLog records the auditor, the record id, the
		// customer name and the remark as a system-user operation.
		tryCustLoanDao.save(old);
				// 保存操作日志
		insertOpLog(DictValue.OP_LOG_TYPE_CUST_LOAN_AUDIT,user.getId() + ":贷款管理-贷款审核管理-审核,记录ID：" + id + "姓名:" + old.getName() + "审核意见:" + tryCheckList.getRemark(), user.getId(), DictValue.OP_USER_TYPE_SYSTEM);
		logger.debug("结束方法:audit,参数,tryCustLoan:" + id + ",user:" + user);	
	}

	@Override
	public String saveTryCustLoanSubmit(TryCustLoan tryCustLoan, String id) {
		logger.debug("进入方法:saveTryCustLoanPerson,参数,tryCustLoan:" + tryCustLoan + ",userId:" + id);
		if (tryCustLoan == null) {
			throw new RuntimeException("记录为空");
		}
		if (StringUtils.isEmpty(id)) {
			throw new RuntimeException("id记录为空");
		}
		// 初始化相关属性
		tryCustLoan.setCreateDate(DateUtil.getYyyyMMdd());
		tryCustLoan.setCreateTime(DateUtil.getHHmmss());
		tryCustLoan.setCreateUserId(id);
		tryCustLoan.setId(UUIDUtils.getUUID());
		// The id argument is the customer id; it is stored both as the creator and as the owning
		// customer.
		tryCustLoan.setCustId(id);
		// 无公司名称为个人贷款,否则为企业贷款
		if(StringUtils.isEmpty(tryCustLoan.getCompanyName())){
			// Example: an empty companyName gives LOAN_TYPE_PERSON, and any non-empty name gives
			// LOAN_TYPE_COMPANY.
			tryCustLoan.setLoanType(DictValue.LOAN_TYPE_PERSON);
		}else{
			tryCustLoan.setLoanType(DictValue.LOAN_TYPE_COMPANY);	
		}
		// New submissions start as unaudited, the status checkStatusByCustId looks for.
		tryCustLoan.setCheckStatus(DictValue.LOAN_CHECK_STATUS_UNAUDIT);
		formateDate(tryCustLoan);
		checkTryCustLoan(tryCustLoan);
		tryCustLoanDao.save(tryCustLoan);
		logger.debug("结束方法:saveTryCustLoanPerson,参数,tryCustLoan:" + tryCustLoan + ",userId:" + id);
		// The generated UUID is returned so the caller can refer to the new application.
		return tryCustLoan.getId();
	}

	@Override
	public String saveTryCustLoanSubmitFP(TryCustLoan tryCustLoan, String id) {
		logger.debug("进入方法:saveTryCustLoanSubmitFP,参数,tryCustLoan:" + tryCustLoan + ",userId:" + id);
		if (tryCustLoan == null) {
			throw new RuntimeException("记录为空");
		}
		if (StringUtils.isEmpty(id)) {
			throw new RuntimeException("id记录为空");
		}
		tryCustInfoService.getTryCustInfoById(id);
		// 初始化相关属性
		tryCustLoan.setCreateDate(DateUtil.getYyyyMMdd());
		tryCustLoan.setCreateTime(DateUtil.getHHmmss());
		tryCustLoan.setCreateUserId(id);
		tryCustLoan.setId(UUIDUtils.getUUID());
		tryCustLoan.setCustId(id);
		// The loan type is fixed here, whatever the company name is.
		tryCustLoan.setLoanType(DictValue.LOAN_TYPE_FP_PERSON);
		tryCustLoan.setCheckStatus(DictValue.LOAN_CHECK_STATUS_UNAUDIT);
		formateDate(tryCustLoan);
		checkTryCustLoan(tryCustLoan);
		tryCustLoanDao.save(tryCustLoan);
		logger.debug("结束方法:saveTryCustLoanSubmitFP,参数,tryCustLoan:" + tryCustLoan + ",userId:" + id);
		return tryCustLoan.getId();
	}

	@Override
	public Boolean checkStatusByCustId(String id) {
		logger.debug("进入方法:getTryCustLoanByCustId,参数,id:" + id);
		logger.debug("结束方法:getTryCustLoanByCustId,参数,id:" + id);
		if (StringUtils.isEmpty(id)) {
			throw new RuntimeException("id记录为空");
		}
		// Returns true when the customer has no loan awaiting audit; a null or empty list also
		// gives true.
		Boolean state = true;
		List<TryCustLoan> list = tryCustLoanDao.queryTryCustLoanListByCustId(id);
        if(list==null){
			return state;
		}
		// 存在审核中的贷款则返回false
		for (TryCustLoan tryCustLoan : list) {
			// Each record must have a non-null checkStatus. Example: statuses [PASS, UNAUDIT] give
			// false at the second record, and the loop stops there.
			if (tryCustLoan.getCheckStatus().equals(DictValue.LOAN_CHECK_STATUS_UNAUDIT)) {
				state = false;				
				break;
			}			
		}
		return state;
	}

	@Override
	public Page<TryCustLoan> queryMyTryCustLoan(TryCustInfo custInfo,
			String status,int pageNumber,String beginDate,String endDate) throws BusinessException {
		// custInfo must be non-null; only its id, the status filter, the page number and the date
		// range reach the DAO.
		Page<TryCustLoan> page = tryCustLoanDao.queryMyLoanPage(custInfo.getId(),status,pageNumber,beginDate,endDate);
		// The emptiness test here uses page.size() rather than the size of the data list.
		if(page==null||page.getData()==null||page.size()==0){
			return page;
		}else{
			for(TryCustLoan data:page.getData()){
				formateDateForEdit(data);
				queryTryCheckListPerson(data);
			}
			return page;
		}
	}
	
	/** 回填审核意见 **/
	private void queryTryCheckListPerson(TryCustLoan tryCustLoan){
		if(tryCustLoan==null){
			return;
		}
		// Looks up a check-list entry by loan id, an empty second argument and the loan check
		// type; when none is found, the remark is set to an empty string rather than left as it
		// was.
		TryCheckList tryCheckListByBusId = tryCheckListService.getTryCheckListByBusId(tryCustLoan.getId(), "", DictValue.CHECK_LIST_TYPE_LOAN);
		if(tryCheckListByBusId==null){
			tryCustLoan.setAuditRemark("");
		}else{
			tryCustLoan.setAuditRemark(tryCheckListByBusId.getRemark());
		}
	}
}
