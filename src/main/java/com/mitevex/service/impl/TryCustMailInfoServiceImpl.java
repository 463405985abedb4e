/*
 * Stores and checks verification-mail records for trial customers. The list, page, count, get and
 * delete methods pass straight through to TryCustMailInfoDao, while save and update first set or
 * copy fields and then run formateDate and checkTryCustMailInfo before the DAO save. Two sending
 * paths build a record with a verification code, save it, and then send an HTML mail through
 * TryEmailSender. The link path uses a UUID key, which getTryCustInfoByKey reads back and valid
 * checks against the stored email, the code and an 1800-second window. The password path sends a
 * six-digit code that is also put in the HTTP session.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.utils.mail.TryEmailSender;
import com.mitevex.common.vo.Page;
import com.mitevex.common.vo.SendVerifyVO;
import com.mitevex.constants.AppConstants;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryCustMailInfoDao;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMailInfo;
import com.mitevex.service.TryCustMailInfoService;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tryCustMailInfoService")
public class TryCustMailInfoServiceImpl extends BaseServiceImpl implements
		TryCustMailInfoService {
	private Logger logger = Logger.getLogger(TryCustMailInfoServiceImpl.class);
	/**
	 * Every read and write of a mail record goes through this DAO.
	 */
	@Autowired
	private TryCustMailInfoDao tryCustMailInfoDao;
	/**
	 * Used only to find the trial customer, by id or by email, that a mail is sent for.
	 */
	@Autowired
	private TryCustInfoDao tryCustInfoDao;

	@Override
	public List<TryCustMailInfo> queryTryCustMailInfoList(
			TryCustMailInfo tryCustMailInfo, String orderby, int offset,
			int pageSize) {
		logger.debug("进入方法:queryTryCustMailInfoList,参数,tryCustMailInfo:"
				+ tryCustMailInfo + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		List<TryCustMailInfo> list = tryCustMailInfoDao
				.queryTryCustMailInfoList(tryCustMailInfo, orderby, offset,
						pageSize);
		logger.debug("结束方法:queryTryCustMailInfoList,参数,tryCustMailInfo:"
				+ tryCustMailInfo + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		return list;
	}

	@Override
	public Page<TryCustMailInfo> queryTryCustMailInfoPage(
			TryCustMailInfo tryCustMailInfo, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTryCustMailInfoPage,参数,tryCustMailInfo:"
				+ tryCustMailInfo + ",orderby:" + orderby + ",offset:" + offset
				+ ",pageSize:" + pageSize);
		Page<TryCustMailInfo> page = tryCustMailInfoDao
				.queryTryCustMailInfoPage(tryCustMailInfo, orderby, offset,
						pageSize, user);
		// The page, or its data list, may be null or empty, and then it is returned untouched;
		// otherwise each row is passed to formateDateForEdit, which leaves non-null rows as they
		// are.
		if (page != null && page.getData() != null
				&& page.getData().size() != 0) {
			for (TryCustMailInfo d : page.getData()) {
				formateDateForEdit(d);
			}
		}
		return page;
	}

	@Override
	public int queryTryCustMailInfoListCount(TryCustMailInfo tryCustMailInfo) {
		logger.debug("进入方法:queryTryCustMailInfoListCount,参数,tryCustMailInfo:"
				+ tryCustMailInfo);
		logger.debug("结束方法:queryTryCustMailInfoListCount,参数,tryCustMailInfo:"
				+ tryCustMailInfo);
		// Counts with the same filter object but ignores ordering and paging.
		return tryCustMailInfoDao.queryTryCustMailInfoListCount(tryCustMailInfo);
	}

	@Override
	public void saveTryCustMailInfo(TryCustMailInfo tryCustMailInfo,
			String userId) throws BusinessException {
		logger.debug("进入方法:saveTryCustMailInfo,参数,tryCustMailInfo:"
				+ tryCustMailInfo + ",userId:" + userId);
		if (tryCustMailInfo == null) {
			throw new RuntimeException("记录为空");
		}
		// A new UUID is always assigned, so any id the caller set is overwritten.
		tryCustMailInfo.setId(UUIDUtils.getUUID());
		formateDate(tryCustMailInfo);
		// Runs after the id is set; the only rule it enforces is that the record is not null.
		checkTryCustMailInfo(tryCustMailInfo); 
		tryCustMailInfoDao.save(tryCustMailInfo);
		logger.debug("结束方法:saveTryCustMailInfo,参数,tryCustMailInfo:" + tryCustMailInfo
				+ ",userId:" + userId);
	}

	/**
	 * 把数据处理成数据库存放的格式
	 * 
	 * @param tryCustMailInfo
	 */
	private void formateDate(TryCustMailInfo tryCustMailInfo) {
		logger.debug("进入方法:formateDate,参数,tryCustMailInfo:" + tryCustMailInfo);
		if (tryCustMailInfo == null) {
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryCustMailInfo:" + tryCustMailInfo);
	}

	/**
	 * 把数据库取出的时间格式处理成页面需要的时间格式
	 * 
	 * @param tryCustMailInfo
	 */
	private void formateDateForEdit(TryCustMailInfo tryCustMailInfo) {
		logger.debug("进入方法:formateDateForEdit,参数,tryCustMailInfo:"
				+ tryCustMailInfo);
		if (tryCustMailInfo == null) {
			logger.debug("结束方法:formateDateForEdit,参数,tryCustMailInfo:"
					+ tryCustMailInfo);
			return;
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryCustMailInfo:" + tryCustMailInfo);
	}

	private void checkTryCustMailInfo(TryCustMailInfo tryCustMailInfo) {
		logger.debug("进入方法:checkTryCustMailInfo,参数,tryCustMailInfo:" + tryCustMailInfo);
		if (tryCustMailInfo == null) {
			throw new BusinessException("数据为空!");
		}
		// 进行数据检查
		logger.debug("结束方法:checkTryCustMailInfo,参数,tryCustMailInfo:" + tryCustMailInfo);
	}

	@Override
	public void updateTryCustMailInfo(TryCustMailInfo tryCustMailInfo, ISecurityUser user) {
		logger.debug("进入方法:updateTryCustMailInfo,参数,tryCustMailInfo:" + tryCustMailInfo + ",user:" + user);
		if (tryCustMailInfo == null) {
			throw new BusinessException("记录为空");
		}
		// The stored record is loaded and written onto, so only the five fields below change and
		// every other stored field keeps its value.
		TryCustMailInfo old = getTryCustMailInfoById(tryCustMailInfo.getId());
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryCustMailInfo.getId());
		}
		
			// Values are copied as given, so a null in the incoming object also overwrites the
			// stored value.
			old.setSendTime(tryCustMailInfo.getSendTime());
			old.setSendDate(tryCustMailInfo.getSendDate());
			old.setVervifyCode(tryCustMailInfo.getVervifyCode());
			old.setCustId(tryCustMailInfo.getCustId());
			old.setEmail(tryCustMailInfo.getEmail());
		formateDate(old);
		checkTryCustMailInfo(old);
		tryCustMailInfoDao.save(old);
		logger.debug("结束方法:updateTryCustMailInfo,参数,tryCustMailInfo:" + tryCustMailInfo + ",user:" + user);
	}

	@Override
	public TryCustMailInfo getTryCustMailInfoById(String id) {
		logger.debug("进入方法:getTryCustMailInfoById,参数,id:" + id);
		logger.debug("结束方法:getTryCustMailInfoById,参数,id:" + id);
		return tryCustMailInfoDao.getTryCustMailInfoById(id);
	}
	@Override
	public TryCustMailInfo getTryCustMailInfoForEidtById(String id) {
		logger.debug("进入方法:getTryCustMailInfoForEidtById,参数,id:" + id);
		TryCustMailInfo d = getTryCustMailInfoById(id);
		// When no record exists, d is null; formateDateForEdit returns early on null, so null is
		// returned.
		formateDateForEdit(d);
		logger.debug("结束方法:getTryCustMailInfoForEidtById,参数,id:" + id);
		return d;
	}


	@Override
	public void delete(String id, String userId ) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		// Deletes by id only; userId is not used.
		tryCustMailInfoDao.delete(id);
		
	}

	@Override
	public void saveSendVerifyEmail(String email, String id,HttpSession session,HttpServletRequest request) throws Exception {
		logger.debug("进入方法:saveSendVerifyEmail,参数,id:" + id);
		String applicationURL=ApplicationContext.getInstance().getParam().getString("email.applicationURL");
		String emailContent=ApplicationContext.getInstance().getParam().getString("email.content");
		
		// Takes the ISO-8859-1 bytes of the configured text and decodes them as UTF-8, which turns
		// UTF-8 text that was read as Latin-1 back into the intended characters. A null parameter
		// throws NullPointerException here, before anything is saved.
		String content=new String(emailContent.getBytes("ISO-8859-1"), "utf-8");
		
		// If no customer has this id, the next line throws NullPointerException before any record
		// is saved.
		TryCustInfo current=tryCustInfoDao.getTryCustInfoById(id);
		String name=current.getLoginId();
		// This one value is both the stored verification code and the key in the link.
		String uuid=UUIDUtils.getUUID();
		//校验码就是key
		TryCustMailInfo tryCustMailInfo=new TryCustMailInfo();
		tryCustMailInfo.setId(UUIDUtils.getUUID());
		tryCustMailInfo.setEmail(email);
		tryCustMailInfo.setSendDate(DateUtil.getYyyyMMdd());
		// Stored as yyyyMMddHHmmss text, the format that valid parses back.
		tryCustMailInfo.setSendTime(DateUtil.getYyyyMMddHHmmss());
		tryCustMailInfo.setCustId(current.getId());
		tryCustMailInfo.setVervifyCode(uuid);
		StringBuilder  sb=new StringBuilder(5000);
		try {
			String template=content;
			// Name and email are HTML-escaped, so a login "a<b" appears as "a&lt;b". A null name
			// or email makes escapeHtml return null, and replace then throws NullPointerException,
			// which sends control to the fallback below. The fixed "30分钟" matches the 1800-second
			// limit in valid.
			template=template.replace("@name", escapeHtml(name));
			template=template.replace("@time", "30分钟");
			template=template.replace("@url", applicationURL+"sendEmail/bindEmail.do?key="+uuid);
			template=template.replace("@mail", escapeHtml(email));
			sb.append(template);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// 没有模板读取第二套方案 
			sb.append("这是一个验证邮件,请点击<a href='")
			.append(applicationURL+"sendEmail/bindEmail.do?key="+uuid)
			.append("'>这里</a>完成验证,有效时间为:"+AppConstants.EMAIL_VERIFY_TIME+"分钟");
		}
		
		//保存进数据库
		formateDate(tryCustMailInfo);
		checkTryCustMailInfo(tryCustMailInfo);
		// Saved before sending, so the link always has a record to find; if sending throws, the
		// saved record remains.
		tryCustMailInfoDao.save(tryCustMailInfo);
		
		TryEmailSender mailSender=new TryEmailSender();
		// 邮件内容含验证key,不写入日志
		logger.info("邮件内容长度"+sb.length());
		mailSender.sendHTML(email, "邮箱地址验证-星河财富", sb.toString());
		logger.debug("结束方法:saveSendVerifyEmail,参数,id:" + id);
	}

	/**
	 * Escapes the five HTML-special characters for the mail body, e.g. "a<b" becomes "a&lt;b";
	 * null stays null. The extra 16 chars are only a starting capacity.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length() + 16);
		// Each character is mapped on its own, so already-escaped text is escaped again: "&amp;"
		// becomes "&amp;amp;".
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public TryCustMailInfo getTryCustInfoByKey(String key) {
		logger.debug("进入方法:getTryCustMailInfoById,参数,key:" + key);
		logger.debug("结束方法:getTryCustMailInfoById,参数,key:" + key);
		// The key is the verification code put in the link.
		return tryCustMailInfoDao.getTryCustMailInfoByKey(key);
	}

	@Override
	public boolean valid(TryCustMailInfo tryCustInfoByKey) throws ParseException {
		logger.debug("进入方法:valid,参数,tryCustInfoByKey:" + tryCustInfoByKey);
		if (tryCustInfoByKey == null) {
			throw new BusinessException("记录为空");
		}
		// Re-reads the stored copy by id, so the checks below compare against database values
		// rather than only the passed object.
		TryCustMailInfo old = getTryCustMailInfoById(tryCustInfoByKey.getId());
		if (old == null) {
			throw new BusinessException("未找到要校验的记录,id:" + tryCustInfoByKey.getId());
		}
		logger.debug("结束方法:valid,参数,tryCustInfoByKey:" + tryCustInfoByKey);
		//有效判断方法 第一 和数据库邮箱校验码比对一致 第二 时间不能超过30分钟
		//先看时间
		SimpleDateFormat sim=new SimpleDateFormat("yyyyMMddHHmmss");
		// Throws ParseException if the stored send time is not yyyyMMddHHmmss.
		Date d=sim.parse(old.getSendTime());
		System.out.println(d);
		System.out.println(new Date());
		// Elapsed seconds from sending to now: a mail sent at 10:00:00 and checked at 10:29:59
		// gives 1799 and passes, while 10:30:01 gives 1801 and fails.
		long secondsBetween = DateUtil.secondsBetween(d, new Date());
		System.out.println(secondsBetween+"秒");
		
		// The email must match exactly, but the code match ignores case; a null stored email or
		// code throws NullPointerException instead of returning false.
		if (old != null
				&& old.getEmail().equals(
						tryCustInfoByKey.getEmail())
				&& old.getVervifyCode().equalsIgnoreCase(tryCustInfoByKey.getVervifyCode())
				&&secondsBetween<=1800) {
			return true;
		} 
		return false;
	}
	@Override
	public void saveSendVerifyEmailForPwd(String email,HttpSession session) throws MessagingException {
		logger.debug("进入方法:saveSendVerifyEmail,参数,email:" + email);
		
		// An email with no customer throws NullPointerException on the next line, before anything
		// is saved or sent.
		TryCustInfo current=tryCustInfoDao.getTryCustInfoByEmail(email);
		String phone=current.getMobile();
		// 六位验证码 100000-999999
		int code=new SecureRandom().nextInt(900000)+100000;
		 
		TryCustMailInfo tryCustMailInfo=new TryCustMailInfo();
		tryCustMailInfo.setId(UUIDUtils.getUUID());
		tryCustMailInfo.setEmail(email);
		tryCustMailInfo.setSendDate(DateUtil.getYyyyMMdd());
		tryCustMailInfo.setSendTime(DateUtil.getYyyyMMddHHmmss());
		tryCustMailInfo.setCustId(current.getId());
		tryCustMailInfo.setVervifyCode(Integer.toString(code));
		StringBuilder  sb=new StringBuilder(100)
		.append( "这是一个验证码邮件,验证码为:" +Integer.toString(code) + ",有效时间为:"+AppConstants.VERIFY_ACTIVE_TIME+"分钟");
		
		//保存进数据库
		formateDate(tryCustMailInfo);
		checkTryCustMailInfo(tryCustMailInfo);
		tryCustMailInfoDao.save(tryCustMailInfo);
		// Puts the customer's mobile, the current time and the same code in the session, replacing
		// any earlier value under "phone_code". This happens after the save and before sending, so
		// a send failure still leaves both the record and the session attribute in place.
		session.setAttribute("phone_code", new SendVerifyVO(phone,new Date(),Integer.toString(code)));
		TryEmailSender mailSender=new TryEmailSender();
		// The mail is sent last; a MessagingException thrown here reaches the caller.
		mailSender.sendHTML(email, "找回密码验证码邮件", sb.toString());
		logger.debug("结束方法:saveSendVerifyEmail,参数,email:" + email);
	}
}
