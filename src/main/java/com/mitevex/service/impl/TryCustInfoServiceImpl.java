/*
 * Customer-record service: reads customer rows through TryCustInfoDao, attaches the customer's
 * account from TryCustAccountDao on by-id loads, applies edits, password, binding and status
 * changes, and writes the rows back. Most mutators follow one sequence: load the current row,
 * throw BusinessException if it is absent, copy only the fields being changed, convert the
 * birthday with formateDate, run checkTryCustInfo, then call save. Listing and edit-view methods
 * do the opposite birthday conversion with formateDateForEdit. Image methods store files under a
 * root path plus a sub-path, both read from TrySysConfigService, and record the generated file
 * name on the row. The display methods read those files back into the HTTP response.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.ImageCode;
import com.mitevex.common.utils.MD5Util;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SendVerifyVO;
import com.mitevex.constants.AppConstants;
import com.mitevex.constants.DictValue;
import com.mitevex.constants.DictKeyEnum;
import com.mitevex.constants.SeqKeyEnum;
import com.mitevex.constants.TrySysConfigEnum;
import com.mitevex.dao.TryCustAccountDao;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryOrderDao;
import com.mitevex.pojo.Dict;
import com.mitevex.pojo.TryCheckList;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMailInfo;
import com.mitevex.pojo.TryOrder;
import com.mitevex.pojo.TrySysConfig;
import com.mitevex.service.SendVerifyService;
import com.mitevex.service.SeqService;
import com.mitevex.service.TryCheckListService;
import com.mitevex.service.TryCustAccountService;
import com.mitevex.service.TryCustInfoService;
import com.mitevex.service.TrySysConfigService;
import com.mitevex.service.TrySysMessageService;
import com.mitevex.weixin.DloadImgUtil;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.stream.FileImageInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**   
 * @包:		com.mitevex.service.impl 
 * @描述:    TryCustInfoService接口的实现类,公用层
 *    
 */
@Service(value = "tryCustInfoService")
public class TryCustInfoServiceImpl extends BaseServiceImpl implements TryCustInfoService {
	
	/**
	 * Each method logs at entry and exit. The messages are built by string concatenation, so the
	 * argument objects' toString runs on every call, even when debug output is off.
	 */
	private  Logger logger=Logger.getLogger(TryCustInfoServiceImpl.class);
	/**
	 * Store for customer rows. save is used both to insert new rows and for most edits; update is
	 * used only by the two image-recording methods.
	 */
	@Autowired
	private TryCustInfoDao tryCustInfoDao;
	//系统配置Service
	@Autowired
	private TrySysConfigService trySysConfigService;
	 //审核任务
	@Autowired
	private TryCheckListService tryCheckListService;
	//发送验证码   
	@Autowired
	private SendVerifyService sendVerifyService;
	//客户账户Service
	@Autowired
	private TryCustAccountService tryCustAccountService;
	
	/**
	 * Used only by saveAudit, to send the reviewer's remark to the customer when a review fails.
	 */
	@Autowired
	private TrySysMessageService trySysMessageService;
	/**
	 * Read only by isAlreadyOrder.
	 */
	@Autowired
	private TryOrderDao tryOrderDao;
	@Autowired 
	private ApplicationContext ctx;
	/**
	 * Supplies the recommend number given to each newly registered customer.
	 */
	@Autowired
	private SeqService seqService;
	
	/**
	 * The map is static, so every request shares the same one. Entries are keyed by the multipart
	 * field name, so a later upload under the same field (for example "headerImage") replaces the
	 * bytes stored by an earlier one.
	 */
	private static Map<String, byte[]> images = new HashMap<String, byte[]>();  
	
	/**
	 * Read by getTryCustInfoById to attach the customer's account to each record it loads.
	 */
	@Autowired
	private TryCustAccountDao tryCustAccountDao;
	/*
	 *根据条件查询列表，支持排序%分页、不支持权限
	 */
	@Override
	public List<TryCustInfo>queryTryCustInfoList(TryCustInfo tryCustInfo,String orderby,int offset,int pageSize) {
		// Passes the filter, sort and paging values straight to the DAO. Unlike
		// queryTryCustInfoPage, the birthdays in the result are left in the stored form;
		// formateDateForEdit is not applied.
		logger.debug("进入方法:queryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);	
		List<TryCustInfo> list =  this.tryCustInfoDao.queryTryCustInfoList(tryCustInfo,orderby, offset, pageSize);
		logger.debug("结束方法:queryTryCustInfoList,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}
	
	/*
	 *根据条件查询分页、支持排序及权限 、
	 */
	@Override
	public Page<TryCustInfo> queryTryCustInfoPage(TryCustInfo tryCustInfo,String orderby,int offset,int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryTryCustInfoPage,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);	
		// The security user is passed down to the DAO. A null or empty page is returned unchanged;
		// otherwise each row's birthday is converted in place to the edit form before the page is
		// returned.
		Page<TryCustInfo> page = this.tryCustInfoDao.queryTryCustInfoPage(tryCustInfo,orderby, offset, pageSize,user);
		if(page==null||page.getData()==null||page.getData().size()==0){
			return page;
		}
		for (TryCustInfo item : page.getData()) {
			formateDateForEdit(item);
		}
		return page;
	}
	
	/*
	 *查询总数 
	 */
	@Override
	public int queryTryCustInfoListCount(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:queryTryCustInfoListCount,参数,tryCustInfo:"+tryCustInfo);	
		logger.debug("结束方法:queryTryCustInfoListCount,参数,tryCustInfo:"+tryCustInfo);
		return this.tryCustInfoDao.queryTryCustInfoListCount(tryCustInfo) ;
	}
	
	/**
	 * 保存
	 */
	@Override
	public void saveTryCustInfo(TryCustInfo tryCustInfo,String userId) throws BusinessException {
		// Back-office create. Whatever id, password or auth status the caller supplies is
		// replaced: a new UUID becomes the id, the default AppConstants.SYS_PWD hashed with
		// MD5Util becomes the password, and the auth status is set to "10000".
		logger.debug("进入方法:saveTryCustInfo,参数,tryCustInfo:"+tryCustInfo+",userId:"+userId);	
		if(tryCustInfo==null){
			throw new RuntimeException("记录为空");
		}
		tryCustInfo.setId(UUIDUtils.getUUID());
		tryCustInfo.setPassword(MD5Util.MD5Encode(AppConstants.SYS_PWD));
		tryCustInfo.setAuthStatus("10000");
		// formateDate runs before the check and the save, so the birthday is stored in the form
		// produced by DateUtil.toYyyyMMdd.
		formateDate(tryCustInfo);
		checkTryCustInfo(tryCustInfo);	
		tryCustInfoDao.save(tryCustInfo);
		logger.debug("结束方法:saveTryCustInfo,参数,tryCustInfo:"+tryCustInfo+",userId:"+userId);	
	}

	/****
	 * 修改客户信息时候:格式化时间
	 * @method:formateDate
	 * @return void  
	 */
	private void formateDate(TryCustInfo tryCustInfo) {
		// Storage-side conversion: a non-empty birthday is rewritten with DateUtil.toYyyyMMdd. A
		// null record or an empty birthday leaves everything unchanged. Edit paths call this on
		// the whole loaded row, so toYyyyMMdd also receives birthdays that were loaded from the
		// DAO and not changed by the edit.
		logger.debug("进入方法:formateDate,参数,tryCustInfo:"+tryCustInfo);	
		if(tryCustInfo==null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryCustInfo:"+tryCustInfo);
		String beginDate= tryCustInfo.getBirthday();
		if(!StringUtils.isEmpty(beginDate)){
			tryCustInfo.setBirthday(DateUtil.toYyyyMMdd(beginDate));
		}
	}
	/****
	 * 编辑客户信息时候:格式化时间
	 * @method:formateDateForEdit
	 * @param tryCustInfo
	 * @return void  
	 */
	private void formateDateForEdit(TryCustInfo tryCustInfo) {
		// Display-side conversion with DateUtil.yyyyMMddToYyyy_MM_dd, used by the page queries,
		// getTryCustInfoForEidtById, checkMobile and checkEmail. A null record is tolerated.
		// checkMobile and checkEmail depend on that, because they call this before their own null
		// test.
		logger.debug("进入方法:formateDateForEdit,参数,tryCustInfo:"+tryCustInfo);	
		if(tryCustInfo==null){
			logger.debug("结束方法:formateDateForEdit,参数,tryCustInfo:"+tryCustInfo);
			return;
		}
		String birthday=tryCustInfo.getBirthday();
		if(!StringUtils.isEmpty(birthday)){
			tryCustInfo.setBirthday(DateUtil.yyyyMMddToYyyy_MM_dd(birthday));
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryCustInfo:"+tryCustInfo);	
	}
	/**
	 * 特殊校验
	 */
	private void checkTryCustInfo(TryCustInfo tryCustInfo) {
		// The only rule enforced is that the record is non-null. Every caller runs it after
		// formateDate and before save, so a rule added here applies to create and to each edit
		// path that calls it.
		logger.debug("进入方法:checkTryCustInfo,参数,tryCustInfo:"+tryCustInfo);	
		 if(tryCustInfo==null){ 
		   throw new BusinessException("数据为空!");
		 }
		 logger.debug("结束方法:checkTryCustInfo,参数,tryCustInfo:"+tryCustInfo);	
	}
	/**
	 * 更新实体对象
	 */
	@Override
	public void updateTryCustInfo(TryCustInfo tryCustInfo,ISecurityUser user) {
		// Admin edit. It loads the current row and copies eleven fields from the input onto it:
		// login id, real name, nick name, birthday, mobile, card number, id card, email, customer
		// type, status and create user. Fields not in that list, such as the passwords, auth
		// status and images, keep their stored values.
		logger.debug("进入方法:updateTryCustInfo,参数,tryCustInfo:"+tryCustInfo+",user:"+user);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCustInfo.getId());
		}
		old.setLoginId(tryCustInfo.getLoginId());
		old.setRealName(tryCustInfo.getRealName());
		old.setNickName(tryCustInfo.getNickName());
		// The birthday is taken from the input in the form the edit screen sends; formateDate
		// converts it to the stored form just before the save.
		old.setBirthday(tryCustInfo.getBirthday());
		old.setMobile(tryCustInfo.getMobile());
		old.setCardNumber(tryCustInfo.getCardNumber());
		old.setIdCard(tryCustInfo.getIdCard());
		old.setEmail(tryCustInfo.getEmail());
		old.setCustType(tryCustInfo.getCustType());
		old.setStatus(tryCustInfo.getStatus());
		old.setCreateUserId(tryCustInfo.getCreateUserId());
		formateDate(old);
		checkTryCustInfo(old);	
		// The operation log is written after the save and uses the input's values rather than the
		// saved row's. user must be non-null here, because its id is read for the log.
		tryCustInfoDao.save(old);
		// 日志
		this.insertOpLog(
				DictValue.OP_LOG_TYPE_CUST_USER_UPDATE, 
				"客户管理-客户信息-修改,记录:" + 
				"用户名:" + 
				tryCustInfo.getLoginId() +
				"用户状态:" + tryCustInfo. getStatus() + 
				"用户类型:" + tryCustInfo. getCustTypeText(), 
				user.getId(), DictValue.OP_USER_TYPE_SYSTEM
				);
		logger.debug("结束方法:updateTryCustInfo,参数,tryCustInfo:"+tryCustInfo+",user:"+user);	
	}
	
	/**
	 * 根据ID查询实体对象
	 */
	@Override
	public TryCustInfo getTryCustInfoById(String id) {
		// Returns null when the DAO finds nothing, and callers make their own not-found check.
		// Records loaded here carry their account. checkCustInfoFrozen and getTouristUserBySysKey
		// call the DAO directly and get no account attached.
		logger.debug("进入方法:getTryCustInfoById,参数,id:"+id);	
		TryCustInfo custInfo=tryCustInfoDao.getTryCustInfoById(id);
		if(custInfo!=null){
			custInfo.setCustAccount(tryCustAccountDao.getTryCustAccountByCustId(custInfo.getId()));
		}
		logger.debug("结束方法:getTryCustInfoById,参数,id:"+id);
		return custInfo;
	}
	
	/**
	 * 查询要编辑的实体
	 */
	@Override
	public TryCustInfo getTryCustInfoForEidtById(String id) {
		logger.debug("进入方法:getTryCustInfoForEidtById,参数,id:"+id);	
		// A missing id gives null, which formateDateForEdit accepts, so the caller receives null
		// instead of an exception.
		TryCustInfo d = this.getTryCustInfoById(id);
		formateDateForEdit(d);
		logger.debug("结束方法:getTryCustInfoForEidtById,参数,id:"+id);
		return d;
	}
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:"+id);	

		
		logger.debug("结束方法:delete,参数,id:"+id);
		// Deletes by id with no existence check and no operation log.
		this.tryCustInfoDao.delete(id);
	}
	
	@Override
	public void tryPurSubimt(String[] common, String[] fPoor) throws BusinessException {
		logger.debug("进入方法:tryPurSubimt,参数,common:"+common+",fPoor"+fPoor);	
		if(common.length>0){
			System.out.println(common);
		}
		logger.debug("结束方法:tryPurSubimt,参数,common:"+common+",fPoor"+fPoor);	
		
	}

	/**
	 * 冻结用户
	 */
	@Override
	public void saveFrozen(String ids,String userId) throws BusinessException {
		// ids is a comma-separated list, so "a,b" gives two lookups. Each customer is frozen and
		// saved before the next id is examined. An exception for a later id therefore comes after
		// earlier saves have been issued; whether those saves remain depends on the transaction
		// around the caller.
		logger.debug("进入方法:saveFrozen,参数,ids:"+ids);	
		String[] custIds = ids.split(",");
		for (int i = 0; i < custIds.length; i++) {
			TryCustInfo tryCustInfo = this.getTryCustInfoById(custIds[i]);
			// Customers that are already frozen or invalid stop the whole batch with a message
			// naming the customer's login id.
			if(DictValue.CUST_USER_STATUS_FROZEN.equals(tryCustInfo.getStatus())||DictValue.CUST_USER_STATUS_INVALID.equals(tryCustInfo.getStatus())){
				throw new BusinessException(tryCustInfo.getLoginId()+"用户已经冻结或者失效状态,请重新选择.");
			}
			tryCustInfo.setStatus(DictValue.CUST_USER_STATUS_FROZEN);
			tryCustInfoDao.save(tryCustInfo);	
			// One log entry is written per customer. userId appears both in the message text and
			// as the operator.
			this.insertOpLog( DictValue.OP_LOG_TYPE_CUST_USER_STATUS_FROZEN, "冻结客户管理-客户信息,记录:用户名"+tryCustInfo.getLoginId()+"被"+userId+"冻结" , userId, DictValue.OP_USER_TYPE_SYSTEM );
		}
		logger.debug("结束方法:saveFrozen,参数,ids:"+ids);	
	}
	/**
	 * 解冻用户
	 */
	@Override
	public void saveUnhitch(String ids,String userId) throws BusinessException {
		// Only customers whose status is neither CUST_USER_STATUS_NORMAL nor
		// CUST_USER_STATUS_INVALID are set back to normal. As in saveFrozen, the ids are handled
		// one at a time and each is saved before the next is checked.
		logger.debug("进入方法:saveUnhitch,参数,ids:"+ids);	
		String[] custIds = ids.split(",");
		for (int i = 0; i < custIds.length; i++) {
			TryCustInfo tryCustInfo = this.getTryCustInfoById(custIds[i]);
			if(DictValue.CUST_USER_STATUS_NORMAL.equals(tryCustInfo.getStatus())){
				throw new BusinessException("所选用户已有正常状态,请重新选择.");
			}
			
			if(DictValue.CUST_USER_STATUS_INVALID.equals(tryCustInfo.getStatus())){
				throw new BusinessException("所选用户已有失效状态,请重新选择.");
			}
			tryCustInfo.setStatus(DictValue.CUST_USER_STATUS_NORMAL);
			tryCustInfoDao.save(tryCustInfo);
			this.insertOpLog( DictValue.OP_LOG_TYPE_CUST_USER_STATUS_UNHITCH, "解冻客户管理-客户信息,记录:用户名"+tryCustInfo.getLoginId()+"被"+userId+"解冻" , userId, DictValue.OP_USER_TYPE_SYSTEM );
		}
		logger.debug("结束方法:saveUnhitch,参数,ids:"+ids);
	}

	/**
	 * 验证用户名是否存在
	 *@method:checkLoginId
	 *@param loginId
	 */
	@Override
	public void checkLoginId(String loginId) throws BusinessException{
		logger.debug("进入方法:checkLoginId,参数,loginId:"+loginId);	
		// Looks for an exact login-id match. Any existing row rejects the value;
		// saveTryRegisterInfo uses this check.
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByloginId(loginId);
		if(tryCustInfo!=null){
			throw new BusinessException("用户名已存在,请重新输入！");
		}
		logger.debug("结束方法:checkLoginId,参数,loginId:"+loginId);	
	}
	/**
	 * 保存注册信息
	 * @param tryCustInfo
	 * @throws BusinessException
	 */
	@Override
	public void saveTryRegisterInfo(TryCustInfo tryCustInfo) throws BusinessException{
		// Self-registration. Login id and mobile uniqueness are both checked before any field is
		// changed. The plain password from the form is then replaced by its MD5 hash, and status,
		// type, auth status and creation stamps are filled in here.
		logger.debug("进入方法:saveTryRegisterInfo,参数,tryCustInfo:"+tryCustInfo);	
		if(tryCustInfo==null){
			throw new RuntimeException("记录为空");
		}
		// The generated UUID is used both as the customer id and as createUserId, so a registered
		// customer is recorded as its own creator.
		String userId=UUIDUtils.getUUID();
		//校验账户是否已存在
		this.checkLoginId(tryCustInfo.getLoginId());
		//校验手机号码是否已存在
		this.checkRegisterMobile(tryCustInfo.getMobile());
		tryCustInfo.setId(userId);
		tryCustInfo.setPassword(MD5Util.MD5Encode(tryCustInfo.getPassword()));
		//注册账户-0-正常
		tryCustInfo.setStatus(DictValue.CUST_USER_STATUS_NORMAL);
		//注册类型  0-注册
		tryCustInfo.setCustType("0");
		//实名状态 10000-初始
		tryCustInfo.setAuthStatus("10000");
		// The nick name starts out equal to the login id. updateTryCustInfoNickName can change it
		// later.
		tryCustInfo.setNickName(tryCustInfo.getLoginId());
		//普通用户
		tryCustInfo.setNormalCustType("0");
		tryCustInfo.setCreateUserId(userId);
		tryCustInfo.setCreateDate(DateUtil.getYyyyMMdd());
		tryCustInfo.setCreateTime(DateUtil.getHHmmss());
		tryCustInfo.setMailAddress(tryCustInfo.getMailAddress());
		// A new recommend number comes from the sequence service under SeqKeyEnum.RECOMMEND. It is
		// fetched before the row is saved.
		tryCustInfo.setRecommendNum(seqService.saveGenRecommendNum(SeqKeyEnum.RECOMMEND));
		tryCustInfo.setSufferRecommendNum(tryCustInfo.getSufferRecommendNum());
		tryCustInfoDao.save(tryCustInfo);
		//注册账户初始化  账户信息
		tryCustAccountService.createTryCustAccount(tryCustInfo.getId());
		logger.debug("结束方法:saveTryRegisterInfo,参数,tryCustInfo:"+tryCustInfo);	
	}
	

	@Override
	public TryCustInfo checkLogin(TryCustInfo tryCustInfo) throws BusinessException{
		// The loginId field may hold either a login id or a mobile number. The password is
		// compared before the status, so the "account invalid" message is shown only when the
		// password is correct. Frozen accounts are not rejected here; checkCustInfoFrozen rejects
		// those.
		logger.debug("进入方法:checkLogin,参数,tryCustInfo:"+tryCustInfo);	
		String loginId = tryCustInfo.getLoginId();
		String tPassword = MD5Util.MD5Encode(tryCustInfo.getPassword());
		if( StringUtils.isEmpty(loginId)){
			throw new BusinessException("登录用户名不能为空!");
		}
		// Both a missing row and an invalid row that fails the password check lead to an
		// exception. Only a correct password reaches the status test.
		TryCustInfo custInfo = tryCustInfoDao.getTryCustInfoByloginIdOrMobile(loginId);
		if(custInfo == null){
			throw new BusinessException("用户不存在或已失效!");
		}else{
			if(!tPassword.equals(custInfo.getPassword())){
				throw new BusinessException("账号或密码错误!");
			}else if(DictValue.CUST_USER_STATUS_INVALID.equals(custInfo.getStatus())){
				throw new BusinessException("账户已失效!,请联系客服人员激活!");
			}
			logger.debug("进入方法:checkLogin,参数,tryCustInfo:"+tryCustInfo);	
			// The row is loaded again by id so that the returned record has its account attached;
			// the login/mobile lookup does not attach it.
			return getTryCustInfoById(custInfo.getId());
		}
	}
	
	/**
	 * Real-name submission. It copies the real name and id-card number, derives the birthday from
	 * the id card, and sets state position 4 to "3". saveAudit later sets that position to "1" or
	 * "2".
	 */
	public TryCustInfo updateTryCustInfo(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:updateTryCustInfo,参数,tryCustInfo:"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCustInfo.getId());
		}
		old.setRealName(tryCustInfo.getRealName());
		old.setIdCard(tryCustInfo.getIdCard());
		// 身份证号第7至14位为出生日期
		if(tryCustInfo.getIdCard().length()>=14){
			old.setBirthday(tryCustInfo.getIdCard().substring(6, 14));
		}
		old.updateState("3",4);
		// The birthday derived above then goes through DateUtil.toYyyyMMdd like any other edit.
		formateDate(old);
		checkTryCustInfo(old);
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfo,参数,tryCustInfo:"+tryCustInfo);	
		return old;
	}
	
	/**
	 * 实名认证信息保存
	 */
	@Override
	public TryCustInfo saveRealAuth(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:saveRealAuth,参数,tryCustInfo:"+tryCustInfo);	
		logger.debug("结束方法:saveRealAuth,参数,tryCustInfo:"+tryCustInfo);	
		// Delegates to the single-argument updateTryCustInfo, so this saves the real name, id
		// card, birthday and state position 4.
		return this.updateTryCustInfo(tryCustInfo);
	}
	
	/**
	 * 图片上传
	 */

	@Override
	public void updateTryCustInfoRealAuth(HttpServletRequest request,String custId) throws Exception{
		// For each file field in the multipart request, the method checks the extension and size,
		// writes the bytes to root + REAL_AUTH_PIC sub-path + a new UUID file name, and records
		// that name on the customer through hibsaveImage. Several fields are handled in one loop,
		// so "image1" and "image2" can arrive together.
		MultipartHttpServletRequest MulRequest =  request instanceof MultipartHttpServletRequest?(MultipartHttpServletRequest)request:null;
		Iterator<String> fileNames = MulRequest.getFileNames();
		while (fileNames.hasNext()) {
			String fileName = fileNames.next();
			MultipartFile file = MulRequest.getFile(fileName);
			String realFilename = file.getOriginalFilename();
			String extension= FilenameUtils.getExtension(realFilename);
			// The UUID name keeps the extension exactly as uploaded, because lowercasing happens
			// on the next line. An upload named "A.JPG" passes the check as "jpg" and is stored as
			// "<uuid>.JPG".
			String uuidRealFilename = UUIDUtils.getUUID()+"."+extension;
			extension=StringUtils.toLowerCase(extension);
			// An empty extension skips the format check, so a file without an extension is
			// accepted if it passes the size limit.
			if(!(StringUtils.isEmpty(extension))){
					if(!(extension.equals("gif")||
						 extension.equals("png")||
						 extension.equals("jpeg")||
						 extension.equals("jpg")||
						 extension.equals("bmp"))){
					throw new Exception("文件格式不对,请上传正确的图片");
				}
			}
			logger.info("图片大小"+file.getSize());
			// The limit is 1024*1024*4 = 4,194,304 bytes. A file of exactly that size passes; one
			// byte more is rejected.
			if(file.getSize()>1024*1024*4){
				throw new Exception("文件过大,请选择4M以内的照片");
			}
			InputStream in = file.getInputStream();
			
			TrySysConfig root = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
			TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.REAL_AUTH_PIC.getSysKey());
			// The path is made by joining the strings with no separator added, so the configured
			// root and sub-path values must end with a separator. For example, "/pic/" + "auth/" +
			// "u.png".
			File publicFile = new File(root.getSysValue()+trySysConfigByKey.getSysValue()+uuidRealFilename);
			// Commons IO writeByteArrayToFile creates missing parent directories before it writes.
			FileUtils.writeByteArrayToFile(publicFile, file.getBytes());
			if(!publicFile.exists()){
				publicFile.mkdir();
			}
			if (file != null) {
				file.getBytes();
				images.put(fileName, file.getBytes());
			} 
			// The upload stream is copied to the same path, writing the file's content a second
			// time. The helper closes the stream.
			SaveFileFromInputStream(in,publicFile.toString(),uuidRealFilename);//动态输出路径，用来存放保存上传图片
		    // hibsaveImage chooses image1 or image2 from the field name and updates the row.
		    hibsaveImage(publicFile.toString(),uuidRealFilename,fileName,custId);
		 }
	}
	
	/**
	 * Copies the stream to path in chunks of up to 1,048,576 bytes and flushes after each write.
	 * When the copy ends, it closes both the file and the caller's stream, so the stream cannot be
	 * read afterwards.
	 */
	public  void  SaveFileFromInputStream(InputStream stream,String path,String filename) throws IOException    {  
		FileOutputStream fs=new FileOutputStream( path);  
		byte[] buffer =new byte[1024*1024];  
		int bytesum = 0;  
		int byteread = 0;   
		while ((byteread=stream.read(buffer))!=-1)  
		{  
			bytesum+=byteread;  
			fs.write(buffer,0,byteread);  
			fs.flush();  
		}  
		fs.close();  
		stream.close();    
	} 
	
	@Transactional(readOnly = false)
	public void hibsaveImage(String path,String filename,String fileName,String custId){
		TryCustInfo tryCustInfo = getTryCustInfoById(custId);
		try {
			InputStream in = null;
			in = new FileInputStream(path);
			byte[] b = new byte[in.available()];
			in.read(b);
			in.close();
			// The substring runs from the last dot. For "u.png" it is ".png" (length 4), so the
			// length test needs at least one character after the dot. Names built by the upload
			// methods always contain that dot.
			String substring = filename.substring(filename.lastIndexOf("."));
			if("image1".equals(fileName)&&substring.length()>1){
				tryCustInfo.setImage1(filename);
			}else if("image2".equals(fileName)&&substring.length()>1){
				tryCustInfo.setImage2(filename);
			}
			tryCustInfoDao.update(tryCustInfo);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the whole file in 1,024-byte chunks. A missing or unreadable file prints a stack trace
	 * and returns null, which ShowPic treats as "nothing to send".
	 */
	public byte[] image2byte(String path) {
		byte[] data = null;
		FileImageInputStream input = null;
		try {
			input = new FileImageInputStream(new File(path));
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numBytesRead = 0;
			while ((numBytesRead = input.read(buf)) != -1) {
				output.write(buf, 0, numBytesRead);
			}
			data = output.toByteArray();
			output.close();
			input.close();
		} catch (FileNotFoundException ex1) {
			ex1.printStackTrace();
		} catch (IOException ex1) {
			ex1.printStackTrace();
		}
		return data;
	}
	
	/**
	 * The "name" request parameter chooses the picture. null returns without writing anything;
	 * "image1" reads image1 from the REAL_AUTH_PIC sub-path; "headerImage" reads the header image
	 * from the HEAD_IMAGE_PATH sub-path; any other value reads image2 from the REAL_AUTH_PIC
	 * sub-path.
	 */
	@Override
	public void ShowPic(HttpServletRequest request,HttpServletResponse response,TryCustInfo tryCustInfo)
			throws IOException {
		OutputStream sout = null;
		String name = request.getParameter("name");
		String uuidRealFilename = "";
		TrySysConfig  trySysConfigByKey = new TrySysConfig();
		if(name==null){
			return;
		}else if("image1".equals(name)){
			uuidRealFilename = tryCustInfo.getImage1();
			trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.REAL_AUTH_PIC.getSysKey());
		}else if("headerImage".equals(name)){
			uuidRealFilename = tryCustInfo.getHeaderImage();
			trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.HEAD_IMAGE_PATH.getSysKey());
		}else{
			uuidRealFilename = tryCustInfo.getImage2();
			trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.REAL_AUTH_PIC.getSysKey());
		}
		byte[] picture = null;
		TrySysConfig root = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
		// The path is root + sub-path + the stored name. If the customer has no stored name, the
		// path resolves to a directory or a missing file, and image2byte returns null.
		picture = image2byte(root.getSysValue()+trySysConfigByKey.getSysValue()+uuidRealFilename);
		if (picture != null) {
			// The content type is image/jpeg whatever the stored format is, including png, gif and
			// bmp uploads.
			response.setContentType("image/jpeg");
			sout = response.getOutputStream();
			sout.write(picture);
			sout.flush();
			sout.close();
			sout = null;
			return;
		}
	}
	
	@SuppressWarnings({ "static-access", "unused" })
	@Override
	public String consoleShowPic(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The file name comes from the "alaramPic" parameter. An empty value returns null with
		// nothing written, and the method returns null in every case, so the caller uses only the
		// response body.
		String imagePath = request.getParameter("alaramPic");
		if(StringUtils.isEmpty(imagePath)){
			return null;
		}
		ServletOutputStream out = null;
		FileInputStream ips = null;
		String path = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey()).getSysValue();
		String picPath = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.REAL_AUTH_PIC.getSysKey()).getSysValue();
		// 只取文件名,防止越出图片目录
		ips = new FileInputStream(new File(path+picPath + FilenameUtils.getName(imagePath)));
		response.setContentType("multipart/form-data");
		out = response.getOutputStream();
		int i = 0;
		byte buffer[] = new byte[4096];
		try {
			// Copies the file to the response in 4,096-byte chunks. The finally block closes the
			// file even when writing to the client fails.
			while ((i = ips.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
		} finally {
			ips.close();
		}
		out.flush();
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ips != null) {
				ips.close();
			}
		}
		return null;
	}

	/*
	 *根据条件查询列表，支持排序%分页、不支持权限
	 */
	@Override
	public List<TryCustInfo> queryTryCustInfoListForAuth(
			TryCustInfo tryCustInfo, String orderby, int offset, int pageSize) {
		logger.debug("进入方法:queryTryCustInfoListForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		// Passes the query straight to the DAO. Like queryTryCustInfoList, it does not convert
		// birthdays.
		List<TryCustInfo> list =  this.tryCustInfoDao.queryTryCustInfoListForAuth(tryCustInfo,orderby, offset, pageSize);
		logger.debug("结束方法:queryTryCustInfoListForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		return list;
	}

	@Override
	public Page<TryCustInfo> queryTryCustInfoPageForAuth(
			TryCustInfo tryCustInfo, String orderby, int offset, int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryTryCustInfoPageForAuth,参数,tryCustInfo:"+tryCustInfo+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
		// Besides converting each row's birthday, each row gets its review remark through
		// queryCheckListPerson. That is one check-list lookup per row on the page.
		Page<TryCustInfo> page = this.tryCustInfoDao.queryTryCustInfoPageForAuth(tryCustInfo,orderby, offset, pageSize,user);
		if(page==null||page.getData()==null||page.getData().size()==0){
			return page;
		}
		for (TryCustInfo item : page.getData()) {
			formateDateForEdit(item);
			//审核意见查询
			queryCheckListPerson(item);
		}
		return page;
	}

	@Override
	public void saveAudit(final String id,
			ISecurityUser user,String auditStatus,String remark) {
		// auditStatus STATUS_PASS sets state position 4 to "1" with a fixed congratulation remark.
		// STATUS_FAIL sets it to "2", keeps the reviewer's remark and sends that remark to the
		// customer as a message. Any other value leaves the state unchanged but still saves a
		// check-list entry with no status and still writes the log.
		logger.debug("进入方法:saveAudit,参数,id:"+id+",user:"+user);
		if(id==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要审核的记录,id:"+id);
		}
		// The entry stores the customer id as busId and the type CHECK_LIST_TYPE_REALAUTH.
		// queryCheckListPerson reads it back by those same two values.
		TryCheckList tryCheckList=new TryCheckList();
		if(auditStatus.equals(AppConstants.STATUS_PASS)){
			old.updateState("1",4);
			tryCheckList.setCheckStatus(DictValue.LOAN_CHECK_STATUS_PASS);
			tryCheckList.setRemark("恭喜!审核通过");
		}else if(auditStatus.equals(AppConstants.STATUS_FAIL)){
			old.updateState("2",4);
			tryCheckList.setCheckStatus(DictValue.LOAN_CHECK_STATUS_FAIL);
			tryCheckList.setRemark(remark);
			trySysMessageService.sendMsg("实名审核反馈",remark,id,user);
		}
		tryCheckList.setBusId(id);
		tryCheckList.setCheckType(DictValue.CHECK_LIST_TYPE_REALAUTH);
		tryCheckList.setCreateDate(DateUtil.getYyyyMMdd());
		tryCheckList.setCreateTime(DateUtil.getHHmmss());
		tryCheckList.setCreateUserId(user.getId());
		// The check-list entry is saved before the customer row. The log is written last and
		// quotes the entry's remark.
		tryCheckListService.saveTryCheckList(tryCheckList,user.getId());
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);

		// 日志
		this.insertOpLog(
				"28", 
				user.getId()+ ":贷款管理-实名审核,记录ID："+id+"姓名:"+old.getRealName()+"审核意见:"+tryCheckList.getRemark(), 
				user.getId(), DictValue.OP_USER_TYPE_SYSTEM
				);
		logger.debug("结束方法:audit,参数,id:"+id+",user:"+user);	
	}

	@Override
	public void updateTryCustInfoPayPwd(String id, TryCustInfo tryCustInfo) {
		// Sets a new pay password without asking for the old one and sets state position 5 to "1".
		// checkOldPayPassword is the separate check that callers can run first.
		logger.debug("进入方法:updateTryCustInfoPayPwd,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		old.setPayPassword(MD5Util.MD5Encode(tryCustInfo.getPayPassword()));
		old.updateState("1",5);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfo,参数,tryCustInfo:"+tryCustInfo);	
		
	}

	/**
	 * Passes when no pay password is stored yet. Otherwise the MD5 hash of the given value must
	 * equal the stored hash.
	 */
	@Override
	public void checkOldPayPassword(String payPassword,String id) {
		logger.debug("进入方法:checkOldPayPassword,参数id"+id);	
		if(id==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(old.getPayPassword() !=null&&!MD5Util.MD5Encode(payPassword).equals(old.getPayPassword())){
			throw new BusinessException("原支付密码错误,请重新输入！");
		}
		logger.debug("结束方法:checkOldPayPassword,参数id"+id);	
	}

	@Override
	public void updateTryCustInfoPayPwdAgain(TryCustInfo tryCustInfo, String id,String oldPayPassword) {
		logger.debug("进入方法:updateTryCustInfoPayPwdAgain,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(!MD5Util.MD5Encode(oldPayPassword).equals(old.getPayPassword())){
			throw new BusinessException("原支付密码错误,请重新输入");
		}
		if(oldPayPassword.equals(tryCustInfo.getPayPassword())){
			throw new BusinessException("新密码与原密码一样,请输入新的密码");
		}
		old.setPayPassword(MD5Util.MD5Encode(tryCustInfo.getPayPassword()));
		old.updateState("1",5);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoPayPwdAgain,参数,tryCustInfo:"+tryCustInfo);	
		
	}

	@Override
	public TryCustInfo updateTryCustInfoPayPwdForget(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:updateTryCustInfoPayPwd,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,tryCustInfo:"+tryCustInfo);
		}
		if(old.getPayPassword().equals(MD5Util.MD5Encode(tryCustInfo.getPayPassword()))){
			throw new BusinessException("新密码与原密码一样,请输入新的密码");
		}
		old.setPayPassword(MD5Util.MD5Encode(tryCustInfo.getPayPassword()));
		old.updateState("1",5);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfo,参数,tryCustInfo:"+tryCustInfo);
		return old;	
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateCardInfo(com.mitevex.pojo.TryCustInfo, java.lang.String)
	 */
	@Override
	public TryCustInfo updateCardInfo(TryCustInfo tryCustInfo, String id) {
		// The bank code is looked up in the BANK_LIST system dictionary. An unknown code throws
		// before anything changes. A known code supplies the bank name, and state position 2 is
		// set to "1".
		logger.debug("进入方法:updateCardInfo,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		Dict vo=Dict.getSystemDictByKeyValue(DictKeyEnum.BANK_LIST.getDictKey(), tryCustInfo.getBankCode());
		if(vo==null){
			throw new BusinessException("卡记录为空");
		}
		old.setBankName(vo.getText());
		old.setCardNumber(tryCustInfo.getCardNumber());
		old.setBankCode(tryCustInfo.getBankCode());
		old.updateState("1",2);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateCardInfo,参数,tryCustInfo:"+tryCustInfo);
		return old;	
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#checkCode(javax.servlet.http.HttpSession, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public void checkCode(HttpSession session,HttpServletRequest request) {
		// The session attribute "phone_code" holds the SendVerifyVO from the last code sent. The
		// "verifyCode" parameter must match its code exactly, and then sendVerifyService.vaild
		// must accept the phone number, code and session. With no attribute in the session, the
		// method reports the code as expired.
		String parameter = request.getParameter("verifyCode");
		SendVerifyVO  vo=(SendVerifyVO) session.getAttribute("phone_code");
		if(vo!=null){
			String phoneCode = vo.getVerifyCode();
			if(!phoneCode.equals(parameter)){
				throw new BusinessException("验证码错误!");
			}
			if(!sendVerifyService.vaild(vo.getPhoneNumber(), parameter, session)){
				throw new BusinessException("验证码失效!");
			}
			
		}else{
			throw new BusinessException("验证码失效!");
		}
	}
	
	/**
	 * 修改登录密码修改
	 */
	@Override
	public TryCustInfo updateTryCustInfoPwdAgain(TryCustInfo tryCustInfo,String id,String oldPassword) {
		// Login-password change. The old password must hash to the stored value, and the new
		// password must differ from the old one in plain text. Only the password field is changed.
		logger.debug("进入方法:updateTryCustInfoPwdAgain,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(!MD5Util.MD5Encode(oldPassword).equals(old.getPassword())){
			throw new BusinessException("原登录密码错误,请重新输入");
		}
		if(oldPassword.equals(tryCustInfo.getPassword())){
			throw new BusinessException("新密码与原密码一样,请输入新的密码");
		}
		old.setPassword(MD5Util.MD5Encode(tryCustInfo.getPassword()));
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoPwdAgain,参数,tryCustInfo:"+tryCustInfo);
		return old;	
	}

	@Override
	public void checkOldPassword(String oldPassword, String id) {
		logger.debug("进入方法:checkOldPassword,参数id"+id);	
		if(id==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(old.getPassword() !=null&&!MD5Util.MD5Encode(oldPassword).equals(old.getPassword())){
			throw new BusinessException("原登录密码错误,请重新输入！");
		}
		logger.debug("结束方法:checkOldPassword,参数id"+id);	
	}

	@Override
	public void checkMobile(String mobile,String id) {
		logger.debug("进入方法:checkMobile,参数mobile"+mobile+"参数id"+id);	
		if(id==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(old.getMobile() != null  && !mobile.equals(old.getMobile())){
			throw new BusinessException("请输入注册账户的手机号码!");
		}
		logger.debug("结束方法:checkMobile,参数mobile"+mobile+"参数id"+id);
	}

	@Override
	public void checkMobile(String mobile) {
		logger.debug("进入方法:checkMobile,参数,mobile:"+mobile);	
		TryCustInfo d = this.getTryCustInfoByMobile(mobile);
		formateDateForEdit(d);
		if(d== null){
			throw new BusinessException( "手机号不正确,请重新输入!");
		}
		logger.debug("结束方法:checkMobile,参数,mobile:"+mobile);
	}

	
	/**
	 * 根据手机号码获取实体对象
	 */
	@Override
	public TryCustInfo getTryCustInfoByMobile(String mobile) {
		// Unlike getTryCustInfoById, this lookup does not attach the account.
		logger.debug("进入方法:getTryCustInfoByMobile,参数,mobile:"+mobile);	
		TryCustInfo custInfo=tryCustInfoDao.getTryCustInfoByMobile(mobile);
		logger.debug("结束方法:getTryCustInfoByMobile,参数,mobile:"+mobile);
		return custInfo;
	}

	@Override
	public void updateTryCustInfoNewPwd(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:updateTryCustInfoNewPwd,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoByMobile(tryCustInfo.getMobile());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录");
		}
		old.setPassword(MD5Util.MD5Encode(tryCustInfo.getPassword()));
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoNewPwd,参数,tryCustInfo:"+tryCustInfo);
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoMobile(com.mitevex.pojo.TryCustInfo, java.lang.String)
	 */
	@Override
	public TryCustInfo updateTryCustInfoMobile(TryCustInfo tryCustInfo,
			String id) {
		logger.debug("进入方法:updateTryCustInfoMobile,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		old.setMobile(tryCustInfo.getMobile());
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoMobile,参数,tryCustInfo:"+tryCustInfo);
		return old;	
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#checkOnlyMobile(java.lang.String, com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public void checkOnlyMobile(String mobile,TryCustInfo currentUser) {
		// The same-as-current test runs before the registered test. Entering your own number
		// therefore gives the "same as original" message, not "already registered". currentUser
		// must have a non-null mobile.
		logger.debug("进入方法:checkOnlyMobile,参数,mobile:"+mobile);	
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByOnlyMobile(mobile);
		//验证手机号码是否被注册
		if(currentUser.getMobile().equals(mobile)){
			throw new BusinessException("新手机号不能与原手机号相同！");
		}
		if(tryCustInfo!=null){
			throw new BusinessException("手机号已被注册,请重新输入！");
		}
		logger.debug("结束方法:checkOnlyMobile,参数,mobile:"+mobile);	
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoEmailBind(java.lang.String, java.lang.String)
	 */
	@Override
	public TryCustInfo updateTryCustInfoEmailBind(String email,String id) {
		// The email itself is not stored here. A non-empty email only sets state position 3 to
		// "3". The address is saved later by updateTryCustInfoEmailBindSuccess, which sets the
		// position to "1"; updateTryCustInfoEmailBindFail sets it to "2".
		logger.debug("进入方法:updateTryCustInfoEmailBind,参数id"+id+"参数"+email);	
		if(id==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(!StringUtils.isEmpty(email)){
			old.updateState("3",3);
		}
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoEmailBind,参数id"+id+"参数"+email);
		return old;	
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoEmailBindSuccess(com.mitevex.pojo.TryCustMailInfo)
	 */
	@Override
	public void updateTryCustInfoEmailBindSuccess(
			TryCustMailInfo tryCustMailInfo) {
		// The null check comes before the entry log because that log reads the customer id from
		// the argument.
		if(tryCustMailInfo==null){ 
			throw new BusinessException("记录为空");
		}
		logger.debug("进入方法:updateTryCustInfoEmailBindSuccess,参数id"+tryCustMailInfo.getCustId());
		TryCustInfo old = getTryCustInfoById(tryCustMailInfo.getCustId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCustMailInfo.getCustId());
		}
		old.setEmail(tryCustMailInfo.getEmail());
		old.updateState("1",3);
		formateDate(old);
		checkTryCustInfo(old);
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoEmailBindSuccess,参数id"+tryCustMailInfo.getCustId());
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoEmailBindFail(java.lang.String)
	 */
	@Override
	public void updateTryCustInfoEmailBindFail(String custId) {
		logger.debug("进入方法:updateTryCustInfoEmailBindFail,参数custId"+custId);	
		if(custId==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(custId);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,custId:"+custId);
		}
		old.updateState("2",3);
		formateDate(old);
		checkTryCustInfo(old);
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoEmailBindFail,参数id"+custId);
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#checkRegisterMobile(java.lang.String)
	 */
	@Override
	public void checkRegisterMobile(String mobile) {
		// Registration-time uniqueness: any existing row with this mobile rejects it. This uses
		// getTryCustInfoByMobile, the same lookup as checkMobile.
		logger.debug("进入方法:checkRegisterMobile,参数,mobile:"+mobile);	
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByMobile(mobile);
		if(tryCustInfo!=null){
			throw new BusinessException("手机号已存在,请重新输入！");
		}
		logger.debug("结束方法:checkRegisterMobile,参数,mobile:"+mobile);
	}

	@Override
	public void updateTryCustInfoHeaderImage(HttpServletRequest request,
			String id) throws Exception {
		// Header-image upload. Unlike the real-auth upload, an empty extension fails the format
		// test, and the UUID name is built from the lowercased extension, so "A.PNG" is stored as
		// "<uuid>.png". Files go under the HEAD_IMAGE_PATH sub-path.
		MultipartHttpServletRequest MulRequest =  request instanceof MultipartHttpServletRequest?(MultipartHttpServletRequest)request:null;
		Iterator<String> fileNames = MulRequest.getFileNames();
		while (fileNames.hasNext()) {
			String fileName = fileNames.next();
			MultipartFile file = MulRequest.getFile(fileName);
			String realFilename = file.getOriginalFilename();
			logger.info("参数名称"+fileName);
			String extension= FilenameUtils.getExtension(realFilename);
			extension=StringUtils.toLowerCase(extension);
			if(!(extension.equals("gif")||
				 extension.equals("png")||
				 extension.equals("jpeg")||
				 extension.equals("jpg")||
				 extension.equals("bmp"))){
				throw new Exception("文件格式不对,请上传正确的图片");
			}
			logger.info("图片大小"+file.getSize());
			// Same 4,194,304-byte limit as the real-auth upload.
			if(file.getSize()>1024*1024*4){
				throw new Exception("文件过大,请选择4M以内的照片");
			}
			
			String uuidRealFilename = UUIDUtils.getUUID()+"."+extension;
			InputStream in = file.getInputStream();
			
			TrySysConfig root = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
			TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.HEAD_IMAGE_PATH.getSysKey());
			File publicFile = new File(root.getSysValue()+trySysConfigByKey.getSysValue()+uuidRealFilename);
			FileUtils.writeByteArrayToFile(publicFile, file.getBytes());
			if(!publicFile.exists()){
				publicFile.mkdir();
			}
			if (file != null) {
				file.getBytes();
				images.put(fileName, file.getBytes());
			} 
			SaveFileFromInputStream(in,publicFile.toString(),uuidRealFilename);//动态输出路径，用来存放保存上传图片
		    // hibsaveHeaderImage deletes the previous header file and stores the new name.
		    hibsaveHeaderImage(publicFile.toString(),uuidRealFilename,fileName,id);
		}
	
	}

	/**
	 * 保存修改的头像
	 * @param path
	 * @param filename
	 * @param fileName
	 */
	@Transactional(readOnly = false)
	public void hibsaveHeaderImage(String path,String filename,String fileName,String custId){
		// For the "headerImage" field, the previous header file under root + HEAD_IMAGE_PATH is
		// deleted before the new name is stored; "image1" and "image2" are handled as in
		// hibsaveImage. Errors are logged and rethrown as BusinessException carrying the original
		// message. saveUploadWxImage also calls this method.
		TryCustInfo tryCustInfo = getTryCustInfoById(custId);
		try {
			InputStream in = null;
			in = new FileInputStream(path);
			byte[] b = new byte[in.available()];
			TrySysConfig root = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
			TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.HEAD_IMAGE_PATH.getSysKey());
			in.read(b);
			in.close();
			String substring = filename.substring(filename.lastIndexOf("."));
			
			if("headerImage".equals(fileName)){
				// The old file is deleted only when a name is stored and the file exists. A first
				// upload deletes nothing.
				if(tryCustInfo.getHeaderImage()!=null){
					String oldPath = root.getSysValue()+trySysConfigByKey.getSysValue()+tryCustInfo.getHeaderImage();
					File file=new File(oldPath);
					if(file.exists()){
						file.delete();
					}
				}
				tryCustInfo.setHeaderImage(filename);
			}else if("image1".equals(fileName)&&substring.length()>1){
				tryCustInfo.setImage1(filename);
			}else if("image2".equals(fileName)&&substring.length()>1){
				tryCustInfo.setImage2(filename);
			}
			tryCustInfoDao.update(tryCustInfo);
			logger.info("图片到数据表 成功.");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoNickName(com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public TryCustInfo updateTryCustInfoNickName(TryCustInfo tryCustInfo) {
		// Changes only the nick name, with no uniqueness check.
		logger.debug("进入方法:updateTryCustInfoNickName,参数,tryCustInfo:"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCustInfo.getId());
		}
		old.setNickName(tryCustInfo.getNickName());
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoNickName,参数,tryCustInfo:"+tryCustInfo);
		return old;
	}

	@Override
	public void updateTryCustInfoBirthday(String birthday,String id) {
		logger.debug("进入方法:updateTryCustInfoBirthday,参数,birthday:"+birthday);	
		if(id==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		old.setBirthday(birthday);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoBirthday,参数,birthday:"+birthday);
	}
	/**
	 * 修改头像展示
	 */
	@SuppressWarnings({ "static-access", "unused" })
	@Override
	public String consoleShowHeaderPic(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Same flow as consoleShowPic, but it reads from the HEAD_IMAGE_PATH sub-path. Only the
		// last segment of "alaramPic" is used, and the method returns null in every case.
		String imagePath = request.getParameter("alaramPic");
		if(StringUtils.isEmpty(imagePath)){
			return null;
		}
		ServletOutputStream out = null;
		FileInputStream ips = null;
		TrySysConfig root = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
		TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.HEAD_IMAGE_PATH.getSysKey());
		// 只取文件名,防止越出图片目录
		ips = new FileInputStream(new File(root.getSysValue()+trySysConfigByKey.getSysValue() + FilenameUtils.getName(imagePath)));
		response.setContentType("multipart/form-data");
		out = response.getOutputStream();
		int i = 0;
		byte buffer[] = new byte[4096];
		try {
			while ((i = ips.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
		} finally {
			ips.close();
		}
		out.flush();
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ips != null) {
				ips.close();
			}
		}
		return null;
	}

	/* (non-Javadoc) 
	 * @see com.mitevex.service.TryCustInfoService#checkEmail(java.lang.String)
	 */
	@Override
	public void checkEmail(String email) {
		logger.debug("进入方法:checkEmail,参数,email:"+email);	
		// Only checks that some customer uses this email; the record is discarded. The null test
		// comes after formateDateForEdit, which accepts null.
		TryCustInfo d = this.getTryCustInfoByEmail(email);
		formateDateForEdit(d);
		if(d== null){
			throw new BusinessException( "邮箱未注册,请输入注册邮箱!");
		}
		logger.debug("结束方法:checkEmail,参数,email:"+email);
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#getTryCustInfoByEmail(java.lang.String)
	 */
	@Override
	public TryCustInfo getTryCustInfoByEmail(String email) {
		// Like the lookup by mobile, this does not attach the account.
		logger.debug("进入方法:getTryCustInfoByEmail,参数,email:"+email);	
		TryCustInfo custInfo=tryCustInfoDao.getTryCustInfoByEmail(email);
		logger.debug("结束方法:getTryCustInfoByEmail,参数,email:"+email);
		return custInfo;
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoNewPwdByEmail(com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public void updateTryCustInfoNewPwdByEmail(TryCustInfo tryCustInfo) {
		logger.debug("进入方法:updateTryCustInfoNewPwdByEmail,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		// The row is found by email, and no old password is required. The new password is stored
		// as its MD5 hash.
		TryCustInfo old = getTryCustInfoByEmail(tryCustInfo.getEmail());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录");
		}
		old.setPassword(MD5Util.MD5Encode(tryCustInfo.getPassword()));
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoNewPwdByEmail,参数,tryCustInfo:"+tryCustInfo);	
	}

	/* (non-Javadoc) 
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoLoginId(com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public void updateTryCustInfoLoginId(TryCustInfo tryCustInfo) {
		// Changes the login id with no uniqueness test; checkLoginIdForChange does that
		// separately. The log records the customer's own id with OP_USER_TYPE_CLIENT.
		logger.debug("进入方法:updateTryCustInfoLoginId,参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录");
		}
		old.setLoginId(tryCustInfo.getLoginId());
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		//操作日志
		this.insertOpLog( DictValue.OP_LOG_TYPE_UPDATE_LOGINID_SUBMIT, "保存 修改登录名:" + old .getLoginId(), old .getId() , DictValue.OP_USER_TYPE_CLIENT);
		logger.debug("结束方法:updateTryCustInfoLoginId,参数,tryCustInfo:"+tryCustInfo);	
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#checkLoginIdForChange(java.lang.String, java.lang.String)
	 */
	@Override
	public void checkLoginIdForChange(String loginId, String id) {
		// An unchanged login id always passes. A different one must not belong to any existing
		// row. id must refer to an existing customer, because the stored login id is read.
		logger.debug("进入方法:checkLoginIdForChange,参数,LoginId:"+loginId+"参数id"+id);	
		if(StringUtils.isEmpty(id)){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(id);
		if(!old.getLoginId().equals(loginId)){
			TryCustInfo newOne=tryCustInfoDao.getTryCustInfoByloginId(loginId);
			if(newOne!=null){
				throw new BusinessException("用户名已存在,请重新输入！");
			}
		}
		
		logger.debug("结束方法:checkLoginIdForChange,参数,LoginId:"+loginId+"参数id"+id);	
		
	}
	
	@Override
	public TryCustInfo pcCheckAccount(String account) {
		logger.debug("进入方法:pcCheckAccount,参数,account:"+account);	
		if(StringUtils.isEmpty(account)) { 
			throw new BusinessException("请输入正确账号");
		}
		//按用户名、手机号码或邮箱查询
		TryCustInfo custInfo=tryCustInfoDao.getTryCustInfoByloginIdOrMobileOrEmail(account);
		if(custInfo==null){
			throw new BusinessException("账号未注册");
		}else if(DictValue.CUST_USER_STATUS_INVALID.equals(custInfo.getStatus())){
			throw new BusinessException("此用户为失效状态,无法找回密码");
		}
		logger.debug("结束方法:pcCheckAccount,参数,account:"+account);	
		return custInfo;
	}

	@Override
	public TryCustInfo updateTryCustInfoAuthStatus(String status,
			TryCustInfo tryCustInfo) {
		// Writes the caller's status into state position 4, the same position used by the
		// real-name submission and saveAudit.
		logger.debug("进入方法:updateTryCustInfoAuthStatus,参数status"+status+"+参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录");
		}
		old.updateState(status,4);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoAuthStatus,参数status"+status+"+参数tryCustInfo"+tryCustInfo);	
		return old;
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoNewLoginTime(com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public TryCustInfo updateTryCustInfoNewLoginTime(TryCustInfo tryCustInfo) {
		// Finds the row by login id or mobile, the same lookup checkLogin uses, and stamps the
		// current time from DateUtil.getYyyyMMddHHmmss. There is no not-found check, so the row
		// must exist.
		logger.debug("进入方法:updateTryCustInfoNewLoginTime,参数tryCustInfo"+tryCustInfo);
		String loginId = tryCustInfo.getLoginId();
		TryCustInfo old = tryCustInfoDao.getTryCustInfoByloginIdOrMobile(loginId);
		old.setNewloginTime(DateUtil.getYyyyMMddHHmmss());
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoNewLoginTime,参数tryCustInfo"+tryCustInfo);	
		return old;
	}

	@Override
	public void updateStatus(String id,String status) {
		// Sets the row to CUST_USER_STATUS_INVALID. Rows that are already frozen or invalid are
		// rejected, so only a row in another status reaches the save.
		logger.debug("进入方法:updateStatus,参数,id:"+id);	
		TryCustInfo old = getTryCustInfoById(id);
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+id);
		}
		if(DictValue.CUST_USER_STATUS_FROZEN.equals(old.getStatus())||DictValue.CUST_USER_STATUS_INVALID.equals(old.getStatus())){
			throw new BusinessException(old.getLoginId()+"用户已经冻结或者失效状态,请重新选择.");
		}
		old.setStatus(DictValue.CUST_USER_STATUS_INVALID);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateStatus,参数,id:"+id);
	}
	
	/**
	 * 交易模块check	账户是否冻结
	 */
	@Override
	public void checkCustInfoFrozen(String custId) {
		// Loads through the DAO directly, so no account is attached. A missing row or an empty
		// status is reported as incomplete data. Only CUST_USER_STATUS_FROZEN is rejected; an
		// invalid status passes this check.
		TryCustInfo custInfo=tryCustInfoDao.getTryCustInfoById(custId);
		if(null==custInfo||StringUtils.isEmpty(custInfo.getStatus())){
			throw new BusinessException("个人信息不完整,请联系管理员完善信息!");
		}
		if(DictValue.CUST_USER_STATUS_FROZEN.equals(custInfo.getStatus())){
			throw new BusinessException("账户已被冻结!如有疑问,请联系客服人员!");
		}
	}

	@Override
	public TryCustInfo getTouristUserBySysKey() {
		logger.debug("进入方法:getTouristUserBySysKey,无参数");	
		// The TOURIST_USER configuration value holds a customer id. A missing configuration entry
		// throws, but a missing customer row makes the method return null.
		TrySysConfig trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.TOURIST_USER.getSysKey());
		if(null==trySysConfigByKey){
			throw new BusinessException("记录不存在!");
		}
		logger.debug("结束方法:getTouristUserBySysKey,无参数");
		return tryCustInfoDao.getTryCustInfoById(trySysConfigByKey.getSysValue());
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#isCustIdNormal(java.lang.String)
	 */
	@Override
	public boolean isCustIdNormal(String custId) {
		// Returns true only for CUST_USER_STATUS_NORMAL. An unknown id throws instead of returning
		// false.
		logger.debug("进入方法:isCustIdNormal,参数custId:"+custId);	
		TryCustInfo old = getTryCustInfoById(custId);
		if(old==null){
			throw new BusinessException("未找到要修改的记录,custId:"+custId);
		}
		if(DictValue.CUST_USER_STATUS_NORMAL.equals(old.getStatus())){
			return true;
		}
		logger.debug("进入方法:isCustIdNormal,参数custId:"+custId);	
		return false;
	}

	@Override
	public boolean isAlreadyOrder(TryCustInfo tryCustInfo,String orderType) {
		logger.debug("进入方法:isAlreadyOrder,参数tryCustInfo:"+tryCustInfo);	
		// Counts only orders that have both ORDER_STATUS_NORMAL and PAY_STATUS_SUCCESS for the
		// given order type. One such order makes the result true.
		String[] payStatus = {DictValue.PAY_STATUS_SUCCESS};
		String[] status = {DictValue.ORDER_STATUS_NORMAL};
		List<TryOrder> data = tryOrderDao.queryMyOrderList(tryCustInfo.getId(), status, orderType,payStatus);
		if(null!=data&&data.size()>0){
			return true;
		}
		logger.debug("进入方法:isAlreadyOrder,参数tryCustInfo:"+tryCustInfo);	
		return false;
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#getTryCustInfoByOnlyMobile(java.lang.String)
	 */
	@Override
	public TryCustInfo getTryCustInfoByOnlyMobile(String mobile) {
		// Plain lookup with no account attached. checkOnlyMobile uses the same DAO query.
		logger.debug("进入方法:getTryCustInfoByOnlyMobile,参数,mobile:"+mobile);	
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByOnlyMobile(mobile);
		logger.debug("结束方法:getTryCustInfoByOnlyMobile,参数,mobile:"+mobile);	
		return tryCustInfo;
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoStatus(java.lang.String, int, com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public TryCustInfo updateTryCustInfoStatus(String status, int location,TryCustInfo tryCustInfo) {
		// General form of the state setters: status goes into whichever position the caller names.
		// Other methods here use fixed positions 2, 3, 4 and 5.
		logger.debug("进入方法:updateTryCustInfoAuthStatus,参数status"+status+"+参数tryCustInfo"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录");
		}
		old.updateState(status,location);
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoAuthStatus,参数status"+status+"+参数tryCustInfo"+tryCustInfo);	
		return old;
	}

	@Override
	public void checkCardNumber(String cardNumber,String id) {
		logger.debug("进入方法:checkCardNumber,参数,cardNumber:"+cardNumber);	
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByCardNumber(cardNumber);
		if(tryCustInfo!=null&& !tryCustInfo.getId().equals(id)){
			throw new BusinessException("银行卡已被绑定,请重新输入新的银行卡！");
		}
		logger.debug("结束方法:checkCardNumber,参数,cardNumber:"+cardNumber);
	}

	@Override
	public void checkIdCard(String idCard,String id) {
		logger.debug("进入方法:checkIdCard,参数,idCard:"+idCard);	
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByIdCard(idCard);
		if(tryCustInfo!=null && !tryCustInfo.getId().equals(id)){
			throw new BusinessException("此身份证号已被绑定,请重新输入新的身份证号！");
		}
		logger.debug("结束方法:checkIdCard,参数,idCard:"+idCard);
		
	}

	@Override
	public void saveActivation(String ids,String userId) {
		logger.debug("进入方法:saveActivation,参数,ids:"+ids);	
		String[] custIds = ids.split(",");
		for (int i = 0; i < custIds.length; i++) {
			TryCustInfo tryCustInfo = this.getTryCustInfoById(custIds[i]);
			if(DictValue.CUST_USER_STATUS_NORMAL.equals(tryCustInfo.getStatus())){
				throw new BusinessException("所选用户有正常状态,请重新选择.");
			}
			if(DictValue.CUST_USER_STATUS_FROZEN.equals(tryCustInfo.getStatus())){
				throw new BusinessException("所选用户有冻结状态,请重新选择.");
			}
			tryCustInfo.setStatus(DictValue.CUST_USER_STATUS_NORMAL);
			tryCustInfoDao.save(tryCustInfo);
			this.insertOpLog( "4", "激活客户管理-客户信息,记录:用户名"+tryCustInfo.getLoginId()+"被"+userId+"激活" , userId, DictValue.OP_USER_TYPE_SYSTEM );
		}
		logger.debug("结束方法:saveActivation,参数,ids:"+ids);
	}

	/**
	 * Draws img scaled to w by h onto an RGB image, encodes it as JPEG with the
	 * com.sun.image.codec encoder, and writes it to the fixed path below, overwriting that file on
	 * each call.
	 */
	public void resize(int w,int h,Image img)throws IOException{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().drawImage(img, 0, 0, w, h, null);
        File destFile = new File("D:\\temp\\456.jpg");
        FileOutputStream out = new FileOutputStream(destFile);
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        encoder.encode(image);
        out.close();
	}
 
	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#saveUploadWxImage(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String saveUploadWxImage(String mediaId,String custId,String property) {
		// property chooses the sub-path: "headerImage" uses HEAD_IMAGE_PATH, while "image1" and
		// "image2" use REAL_AUTH_PIC. The media file is downloaded there and a compressed copy is
		// written with ImageCode.zipImageFile under a new UUID name. hibsaveHeaderImage then
		// records that name in the column named by property.
		TrySysConfig root = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.PC_PIC_ROOT_PATH.getSysKey());
		TrySysConfig trySysConfigByKey = null;
		if("headerImage".equals(property)){
			trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.HEAD_IMAGE_PATH.getSysKey());
		}
		else if("image1".equals(property)||"image2".equals(property)){
			trySysConfigByKey = trySysConfigService.getTrySysConfigByKey(TrySysConfigEnum.REAL_AUTH_PIC.getSysKey());
		}
		// 下载图片到本地
		String fileName = DloadImgUtil.downloadMedia("", mediaId, root.getSysValue()+trySysConfigByKey.getSysValue());
		File file = new File(root.getSysValue()+trySysConfigByKey.getSysValue()+fileName);
		String extension= FilenameUtils.getExtension(fileName);
		String uuidRealFilename = UUIDUtils.getUUID()+"."+extension;
		
		File newFile = new File(root.getSysValue()+trySysConfigByKey.getSysValue()+uuidRealFilename);
		if(!newFile.exists()){
			newFile.mkdir();
		}
		ImageCode.zipImageFile(file, newFile, 425, 638, 0.7f);
		// property is passed as the field name, so the same column mapping applies as for form
		// uploads, including deletion of the old header file.
		this.hibsaveHeaderImage(newFile.toString(), uuidRealFilename, property, custId);
		logger.info("newFilePath: "+newFile.getPath());
		return newFile.getPath();
	}

	/**
	 * 查询客户审核原因
	 * @method:queryCheckListPerson
	 * @param tryCustInfo  
	 * @return void  
	 */
	private void queryCheckListPerson(TryCustInfo tryCustInfo) {
		// Fetches the real-name review entry for the customer. The remark is blank when no entry
		// exists or while getIsRealAuthProcess() returns true; otherwise the entry's remark is
		// shown.
		TryCheckList tryCheckListByBusId = this.tryCheckListService.getTryCheckListByBusId(tryCustInfo.getId(), "", DictValue.CHECK_LIST_TYPE_REALAUTH);
		if(tryCheckListByBusId==null ||tryCustInfo.getIsRealAuthProcess() ){
			tryCustInfo.setRealAuthRemark("");
		}else{
			tryCustInfo.setRealAuthRemark(tryCheckListByBusId.getRemark());
		}
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#queryTryCustInfoListCountForIndex()
	 */
	@Override
	public int queryTryCustInfoListCountForIndex() {
		logger.debug("进入方法:queryTryCustInfoListCount,无参数");	
		logger.debug("结束方法:queryTryCustInfoListCount,无参数");
		// Delegates to a DAO count that takes no filter.
		return this.tryCustInfoDao.queryTryCustInfoListCountForIndex() ;
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#checkEmailOnly(java.lang.String, java.lang.String)
	 */
	@Override
	public void checkEmailOnly(String email, String id) {
		logger.debug("进入方法:checkEmailOnly,参数,email:"+email);	
		// Passes when no row has this email or when the row found belongs to id. The same id
		// comparison appears twice in the condition, which has the same effect as once.
		TryCustInfo tryCustInfo=tryCustInfoDao.getTryCustInfoByEmail(email);
		if(tryCustInfo!=null && !tryCustInfo.getId().equals(id) && !tryCustInfo.getId().equals(id)){
			throw new BusinessException("此邮箱已被绑定,请重新输入新的邮箱！");
		}
		logger.debug("结束方法:checkEmailOnly,参数,email:"+email);
		
	}

	/* (non-Javadoc)
	 * @see com.mitevex.service.TryCustInfoService#updateTryCustInfoMailAddress(com.mitevex.pojo.TryCustInfo)
	 */
	@Override
	public TryCustInfo updateTryCustInfoMailAddress(TryCustInfo tryCustInfo) {
		// Changes only the mail address, using the same load-convert-check-save sequence as the
		// other single-field edits.
		logger.debug("进入方法:updateTryCustInfoMailAddress,参数,tryCustInfo:"+tryCustInfo);	
		if(tryCustInfo==null){ 
			throw new BusinessException("记录为空");
		}
		TryCustInfo old = getTryCustInfoById(tryCustInfo.getId());
		//待修改的记录
		if(old==null){
			throw new BusinessException("未找到要修改的记录,id:"+tryCustInfo.getId());
		}
		old.setMailAddress(tryCustInfo.getMailAddress());
		formateDate(old);
		checkTryCustInfo(old);	
		tryCustInfoDao.save(old);
		logger.debug("结束方法:updateTryCustInfoMailAddress,参数,tryCustInfo:"+tryCustInfo);
		return old;
	}
}
