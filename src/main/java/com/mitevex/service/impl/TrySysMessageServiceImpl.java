/*
 * Manages system messages and their per-customer link records for both the admin side (list, page,
 * create, edit, logical or physical delete, publish and revoke) and the client side (listing and
 * marking as read). Saving or editing a message whose type is personal also writes a
 * TryCustMessage that ties the message id to the customer in tempCustId with unread status; the
 * read-marking methods update such a link or create one already marked read. Query results are
 * enriched in place: stored compact date strings are converted for display by formateDateForEdit,
 * and findCustInfo attaches the link record and the linked customer's info.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryCustInfoDao;
import com.mitevex.dao.TryCustMessageDao;
import com.mitevex.dao.TrySysMessageDao;
import com.mitevex.pojo.TryCustMessage;
import com.mitevex.pojo.TrySysMessage;
import com.mitevex.service.TrySysMessageService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统消息管理服务实现
 **/
@Service("trySysMessageService")
public class TrySysMessageServiceImpl extends BaseServiceImpl implements TrySysMessageService{
	private Logger logger = Logger.getLogger(TrySysMessageServiceImpl.class);

	/**
	 * DAO for the system message rows themselves; every write path here persists through its save
	 * method.
	 */
	@Autowired
	private TrySysMessageDao trySysMessageDao;
	/**
	 * DAO for the message-to-customer link rows that carry the read status; looked up either by
	 * message id alone or by message id plus user id.
	 */
	@Autowired
	private TryCustMessageDao tryCustMessageDao;
	/**
	 * Only used by findCustInfo to load the customer named in a link record.
	 */
	@Autowired
	private TryCustInfoDao tryCustInfoDao;

	/**************
	 * 功能: 查询
	 **************/
	@Override
	public List<TrySysMessage> queryTrySysMessageList(TrySysMessage trySysMessage, String orderby, int offset,
			int pageSize){
		logger.debug("进入方法:queryTrySysMessageList,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
	    List<TrySysMessage> list = trySysMessageDao.queryTrySysMessageList(trySysMessage, orderby, offset, pageSize);
	    // Each row gets its dates converted and then one link lookup by message id, plus a
	    // customer lookup when a link exists, so a page of n rows costs up to 2n extra DAO calls.
	    for (TrySysMessage item : list) {
			formateDateForEdit(item);
			findCustInfo(item);
		}
	    logger.debug("结束方法:queryTrySysMessageList,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
	    return list;
	}
	
	/**************
	 * 功能: 分页查询
	 **************/
	@Override
	public Page<TrySysMessage> queryTrySysMessagePage(TrySysMessage trySysMessage, String orderby, int offset,
			int pageSize, ISecurityUser user) {
		logger.debug("进入方法:queryTrySysMessagePage,参数,trySysMessage:"+trySysMessage+",orderby:"+orderby+",offset:"+offset+",pageSize:"+pageSize);
	    Page<TrySysMessage> page = trySysMessageDao.queryTrySysMessagePage(trySysMessage, orderby, offset, pageSize, user);
	    // A null or empty page is returned as is, so callers must handle a null result themselves.
	    if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
	    for (TrySysMessage item : page.getData()) {
			formateDateForEdit(item);
			findCustInfo(item);
		}
	    return page;
	}
	
	/***********************
	 * 功能: 根据条件查询总数
	 ***********************/
	@Override
	public int queryTrySysMessageListCount(TrySysMessage trySysMessage) {
		logger.debug("进入方法:queryTrySysMessageListCount,参数,trySysMessage:"+trySysMessage);
		logger.debug("结束方法:queryTrySysMessageListCount,参数,trySysMessage:"+trySysMessage);
		// Both debug lines are written before the DAO call, so a failing count still logs the end
		// message.
		return trySysMessageDao.queryTrySysMessageListCount(trySysMessage);
	}

	@Override
	public void saveTrySysMessage(TrySysMessage trySysMessage, String userId) throws BusinessException {
		logger.debug("进入方法:saveTrySysMessage,参数,trySysMessage:"+trySysMessage+",userId:"+userId);
		// A null record fails here with a plain RuntimeException, before the BusinessException
		// null check in checkTrySysMessage is reached.
		if (trySysMessage == null) {
			throw new RuntimeException("记录为空");
		}
		// The id is generated once and kept in a local so the personal-message link below can
		// reference the same id as its messageId.
		String sysMessageId = UUIDUtils.getUUID();
		trySysMessage.setId(sysMessageId);
		// Creation and publish stamps are stored as the compact strings that formateDateForEdit
		// converts for display when the record is read back.
		trySysMessage.setCreateDate(DateUtil.getYyyyMMdd());
		trySysMessage.setCreateTime(DateUtil.getHHmmss());
		trySysMessage.setCreateUserId(userId);
		trySysMessage.setPublishTime(DateUtil.getYyyyMMddHHmmss());
		//0有效，1逻辑删除
		trySysMessage.setDelStatus(DictValue.STATUS_NORMAL);
		formateDate(trySysMessage);
		checkTrySysMessage(trySysMessage);
		/*
		 * 当类型是个人消息
		 */
		if (DictValue.MESSAGE_PERSONAL.equals(trySysMessage.getMessageType())) {
			// The link is written with unread status for the customer in tempCustId, and it is
			// saved before the message row itself, so a failure saving the message can leave a
			// link without its message.
			TryCustMessage custMessage = new TryCustMessage();
			custMessage.setId(UUIDUtils.getUUID());
			custMessage.setMessageId(sysMessageId);
			custMessage.setCreateUserId(userId);
			custMessage.setCreateDate(DateUtil.getYyyyMMdd());
			custMessage.setCreateTime(DateUtil.getHHmmss());
			custMessage.setStatus(DictValue.MESSAGE_FIND_UNREAD);
			custMessage.setCustId(trySysMessage.getTempCustId());
			tryCustMessageDao.save(custMessage);
		}
		trySysMessageDao.save(trySysMessage);
		logger.debug("结束方法:saveTrySysMessage,参数,trySysMessage:"+trySysMessage+",userId:"+userId);
	}
	/*************************
	 * 功能: 保存前的日期格式处理(当前不做转换)
	 ************************/
	private void formateDate(TrySysMessage trySysMessage) {
		// Makes no change to the record; it only logs and returns early on null.
		logger.debug("进入方法:formateDate,参数,trySysMessage:"+trySysMessage);
		if (trySysMessage == null) {
			return;
		}
		logger.debug("结束方法:formateDate,参数,trySysMessage:"+trySysMessage);
	}
	/*************************
	 * 功能: 将日期字符串转换为带分隔符的显示格式
	 ************************/
	private void formateDateForEdit(TrySysMessage trySysMessage) {
		logger.debug("进入方法:formateDateForEdit,参数,trySysMessage:"+trySysMessage);
		if (trySysMessage == null) {
			logger.debug("结束方法:formateDateForEdit,参数,trySysMessage:"+trySysMessage);
			return;
		}
		// Only non-empty publishTime and createDate are converted; createTime and the delete
		// stamps keep their stored form.
		String publishTime = trySysMessage.getPublishTime();
		if (!StringUtils.isEmpty(publishTime)) {
			trySysMessage.setPublishTime(DateUtil.yyyyMMddHHmmssToYyyy_MM_dd_HH_mm_ss(publishTime));
		}
		String createDate = trySysMessage.getCreateDate();
		if (!StringUtils.isEmpty(createDate)) {
			trySysMessage.setCreateDate(DateUtil.yyyyMMddToYyyy_MM_dd(createDate));
		}
		logger.debug("结束方法:formateDateForEdit,参数,trySysMessage:"+trySysMessage);
	}
	/*************************
	 * 功能: 校验
	 ************************/
	private void checkTrySysMessage(TrySysMessage trySysMessage) {
		// The only rule enforced is that the record is not null.
		logger.debug("进入方法:checkTrySysMessage,参数,trySysMessage:"+trySysMessage);
		if (trySysMessage == null) {
			throw new BusinessException("数据为空!");
		}
		logger.debug("结束方法:checkTrySysMessage,参数,trySysMessage:"+trySysMessage);
	}

	@Override
	public void updateTrySysMessage(TrySysMessage trySysMessage, ISecurityUser user) {
		logger.debug("进入方法:updateTrySysMessage,参数,trySysMessage:"+trySysMessage+",user:"+user);
		if (trySysMessage == null) {
			throw new BusinessException("记录为空");
		}
		// Only title, content, type, status, receive type and the editing user are copied onto the
		// stored record; id and creation date stay as stored. The user must be non-null because
		// its id is read below.
		TrySysMessage  old = getTrySysMessageById(trySysMessage.getId());
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + trySysMessage.getId());
		}
		old.setTitle(trySysMessage.getTitle());
		old.setContent(trySysMessage.getContent());
		old.setMessageType(trySysMessage.getMessageType());
		old.setStatus(trySysMessage.getStatus());
		old.setCreateUserId(user.getId());
		old.setReceiveType(trySysMessage.getReceiveType());
		formateDate(old);
		checkTrySysMessage(old);
		/*
		 * 当修改为个人消息的时候
		 */
		if (DictValue.MESSAGE_PERSONAL.equals(trySysMessage.getMessageType())) {
			// The link is found by message id alone. An existing link is reset to unread with
			// fresh create stamps and pointed at the customer now in tempCustId; otherwise a new
			// one is created. Changing a message away from personal leaves any existing link
			// untouched.
			TryCustMessage custMessage = tryCustMessageDao.getTryCustMessage(trySysMessage.getId());
			/*
			 * 存在已绑定的客户
			 */
			if (custMessage != null) {
				custMessage.setMessageId(old.getId());
				custMessage.setCreateUserId(user.getId());
				custMessage.setCreateDate(DateUtil.getYyyyMMdd());
				custMessage.setCreateTime(DateUtil.getHHmmss());
				custMessage.setStatus(DictValue.MESSAGE_FIND_UNREAD);
				custMessage.setCustId(trySysMessage.getTempCustId());
				tryCustMessageDao.update(custMessage);
			} else {
				custMessage = new TryCustMessage();
				custMessage.setId(UUIDUtils.getUUID());
				custMessage.setMessageId(old.getId());
				custMessage.setCreateUserId(user.getId());
				custMessage.setCreateDate(DateUtil.getYyyyMMdd());
				custMessage.setCreateTime(DateUtil.getHHmmss());
				custMessage.setStatus(DictValue.MESSAGE_FIND_UNREAD);
				custMessage.setCustId(trySysMessage.getTempCustId());
				tryCustMessageDao.save(custMessage);
			}
		}
		// The edited record is persisted with save, while an existing link above is persisted with
		// update.
		trySysMessageDao.save(old);
		logger.debug("结束方法:updateTrySysMessage,参数,trySysMessage:"+trySysMessage+",user:"+user);
	}
	
	/*************************
	 * 功能: 根据ID获取实体
	 ************************/
	@Override
	public TrySysMessage  getTrySysMessageById(String id){
		logger.debug("进入方法:getTrySysMessageById,参数,id:"+id);
		logger.debug("结束方法:getTrySysMessageById,参数,id:"+id);
		return trySysMessageDao.getTrySysMessageById(id);
	}
	
	@Override
	public TrySysMessage getTrySysMessageForEidtById(String id) {
		logger.debug("进入方法:getTrySysMessageForEidtById,参数,id:"+id);
		// formateDateForEdit tolerates null, but findCustInfo reads the message id, so it is only
		// called for a found record.
		TrySysMessage d = getTrySysMessageById(id);
		formateDateForEdit(d);
		if (d != null) {
			findCustInfo(d);
		}
		logger.debug("结束方法:getTrySysMessageForEidtById,参数,id:"+id);
		return d;
	}
	/*************************
	 * 功能: 查找当消息为个人消息时的客户信息
	 ************************/
	public void findCustInfo(TrySysMessage message) {
		logger.debug("进入方法:findCustInfo,参数,message:"+message);
		// Runs for any message type; fields stay unset when no link exists for this message id.
		TryCustMessage custMessage = tryCustMessageDao.getTryCustMessage(message.getId());
		if (custMessage != null) {
			message.setTryCustMessage(custMessage);
			message.setTryCustInfo(tryCustInfoDao.getTryCustInfoById(custMessage.getCustId()));
		}
		logger.debug("结束方法:findCustInfo,参数,message:"+message);
	}
	/*************************
	 * 功能: 删除一条记录
	 ************************/
	@Override
	public void delete(String id){
		logger.debug("进入方法:delete,参数,id:"+id);
		logger.debug("结束方法:delete,参数,id:"+id);
		// Removes the row through the DAO with no null check on the id and no cleanup of link rows
		// here.
		trySysMessageDao.delete(id);
	}

	@Override
	public void deletedLogically(String id, String delUserId) {
		logger.debug("进入方法:logicallyDeleted,参数,id:"+id+",delUserId:"+delUserId);
		// A null or empty id is rejected before any lookup.
		if (StringUtils.isEmpty(id)) {
			throw new BusinessException("记录为空");
		}
		TrySysMessage  old = getTrySysMessageById(id);
		if (old == null) {
			throw new BusinessException("未找到要删除的记录,id:" + id);
		}
		// One Calendar snapshot feeds both the date and the time so they describe the same
		// instant. MONTH is zero-based, so index 2 is written as "03"; a time of 9:07:03 becomes
		// "090703".
		Calendar cal = Calendar.getInstance();
		old.setDeleteUserId(delUserId);
		String date = String.format("%d%02d%02d", cal.get(Calendar.YEAR),
	         cal.get(Calendar.MONTH) + 1,
	         cal.get(Calendar.DAY_OF_MONTH));
		old.setDeleteDate(date);
		String time = String.format("%02d%02d%02d", cal.get(Calendar.HOUR_OF_DAY),
		         cal.get(Calendar.MINUTE),
		         cal.get(Calendar.SECOND));
		old.setDeleteTime(time);
		// The row is kept and only marked deleted, with who and when recorded on it.
		old.setDelStatus(DictValue.STATUS_DELETE);
		formateDate(old);
		checkTrySysMessage(old);
		trySysMessageDao.save(old);
		logger.debug("结束方法:logicallyDeleted,参数,id:"+id+",delUserId:"+delUserId);
	}

	@Override
	public void savePublish(String ids) throws BusinessException {
		logger.debug("进入方法:publish,参数,ids:"+ids);
		// Ids are split on commas with no trimming, so "a, b" looks up "a" and " b"; trailing
		// empty pieces are dropped by split. If a lookup returns null, setStatus throws a
		// NullPointerException and ids after it are not processed.
		String[] sysMessageIds = ids.split(",");
		for (int i = 0; i < sysMessageIds.length; i++) {
			TrySysMessage trySysMessage = getTrySysMessageById(sysMessageIds[i]);
			trySysMessage.setStatus(DictValue.PUBLIC_YES);
			trySysMessageDao.save(trySysMessage);
		}
		logger.debug("结束方法:publish,参数,ids:"+ids);
	}

	@Override
	public void saveRevoke(String ids) throws BusinessException {
		logger.debug("进入方法:saveRevoke,参数,ids:"+ids);
		// Same loop as savePublish but sets the not-published status; the same splitting and null
		// rules apply.
		String[] sysMessageIds = ids.split(",");
		for (int i = 0; i < sysMessageIds.length; i++) {
			TrySysMessage trySysMessage = getTrySysMessageById(sysMessageIds[i]);
			trySysMessage.setStatus(DictValue.PUBLIC_NO);
			trySysMessageDao.save(trySysMessage);
		}
		logger.debug("结束方法:saveRevoke,参数,ids:"+ids);
	}

	@Override
	public List<TrySysMessage> queryTryCustMessage(String custId) throws BusinessException {
		logger.debug("进入方法:queryTryCustMessage,参数,custId:"+custId);
		List<TrySysMessage> messageList = new ArrayList<>();
		TryCustMessage custMessage = new TryCustMessage();
		custMessage.setCustId(custId);
		// Links for this customer are read sorted by createDate descending, so the result lists
		// the customer's newest links first.
		List<TryCustMessage> custMessageList = tryCustMessageDao.queryTryCustMessageList(custMessage, "createDate desc", -1, -1);
		for (TryCustMessage custMess : custMessageList) {
			// The edit loader converts dates and attaches a link found by message id; that link is
			// then replaced by this customer's own link, and only personal messages are kept.
			TrySysMessage sysMessage = getTrySysMessageForEidtById(custMess.getMessageId());
			if (sysMessage != null) {
				sysMessage.setTryCustMessage(custMess);
				if (DictValue.MESSAGE_PERSONAL.equals(sysMessage.getMessageType())) {
					messageList.add(sysMessage);
				}
			}
		}
		logger.debug("结束方法:queryTryCustMessage,参数,custId:"+custId);
		return messageList;
	}

	@Override
	public void updateCustMessage(TrySysMessage trySysMessage, String custId) throws BusinessException {
		logger.debug("进入方法:updateCustMessage,参数,trySysMessage:"+trySysMessage);
		// The link is found by message id only, not by custId. An existing link is marked read;
		// otherwise a new read link is created whose customer comes from tempCustId while custId
		// is recorded as its creator.
		TryCustMessage custMessage = tryCustMessageDao.getTryCustMessage(trySysMessage.getId());
		if (custMessage != null) {
			custMessage.setStatus(DictValue.MESSAGE_FIND_READ);
			tryCustMessageDao.save(custMessage);
		} else {
			custMessage = new TryCustMessage();
			custMessage.setId(UUIDUtils.getUUID());
			custMessage.setMessageId(trySysMessage.getId());
			custMessage.setCreateUserId(custId);
			custMessage.setCreateDate(DateUtil.getYyyyMMdd());
			custMessage.setCreateTime(DateUtil.getHHmmss());
			custMessage.setStatus(DictValue.MESSAGE_FIND_READ);
			custMessage.setCustId(trySysMessage.getTempCustId());
			tryCustMessageDao.save(custMessage);
		}
		logger.debug("结束方法:updateCustMessage,参数,trySysMessage:"+trySysMessage);
	}

	@Override
	public Page<TrySysMessage> queryTryCustMessagePage(TrySysMessage message, int offset, int limit, String id) {
		logger.debug("进入方法:queryTryCustMessagePage,参数,message:"+message+",offset:"+offset+",limit:"+limit+",id:"+id);
		// The message argument is not used for filtering; only the id and paging values reach the
		// DAO.
		Page<TrySysMessage> page = trySysMessageDao.queryTryCustMessagePage(id, null, offset, limit);
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TrySysMessage item : page.getData()) {
			formateDateForEdit(item);
			findCustInfo(item);
		}
		logger.debug("结束方法:queryTryCustMessagePage,参数,message:"+message+",offset:"+offset+",limit:"+limit+",id:"+id);
		return page;
	}

	@Override
	public void updateTryCustMessageReadStatus(String ids, String userId) {
		logger.debug("进入方法:updateTryCustMessageReadStatus,参数,ids:"+ids + ",userId:" + userId);
		// Each id is looked up together with userId; a missing link is created already read with
		// userId as both creator and customer, and an existing one is set to read, so repeating
		// the call for an id does not add a second link.
		String[] sysMessageIds = ids.split(",");
		for (int i = 0; i < sysMessageIds.length; i++) {
			TryCustMessage custMessage = tryCustMessageDao.getTryCustMessageBySysIdAndUserId(sysMessageIds[i], userId);
			if (custMessage == null) {
				custMessage = new TryCustMessage();
				custMessage.setId(UUIDUtils.getUUID());
				custMessage.setMessageId(sysMessageIds[i]);
				custMessage.setCreateUserId(userId);
				custMessage.setCreateDate(DateUtil.getYyyyMMdd());
				custMessage.setCreateTime(DateUtil.getHHmmss());
				custMessage.setStatus(DictValue.MESSAGE_FIND_READ);
				custMessage.setCustId(userId);
				tryCustMessageDao.save(custMessage);
			} else {
				custMessage.setStatus(DictValue.MESSAGE_FIND_READ);
				tryCustMessageDao.update(custMessage);
			}
		}
		logger.debug("结束方法:updateTryCustMessageReadStatus,参数,ids:"+ids+",userId:"+userId);
	}

	@Override
	public Page<TrySysMessage> queryClientSysMessagePage(TrySysMessage message, int offset, int limit, String userId) {
		logger.debug("开始方法:queryClientSysMessagePage,参数,message:"+message+",offset:"+offset+",limit:"+limit+",userId:"+userId);
		// Queries without ordering or user restriction; each row gets only this user's own link
		// attached, and customer info is not loaded, unlike the admin page.
		Page<TrySysMessage> page = trySysMessageDao.queryTrySysMessagePage(message, null, offset, limit, null);
		if (page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		for (TrySysMessage item : page.getData()) {
			formateDateForEdit(item);
			TryCustMessage custMessage = tryCustMessageDao.getTryCustMessageBySysIdAndUserId(item.getId(), userId);
			if (custMessage != null) {
				item.setTryCustMessage(custMessage);
			}
		}
		logger.debug("结束方法:queryClientSysMessagePage,参数,message:"+message+",offset:"+offset+",limit:"+limit+",userId:"+userId);
		return page;
	}

	@Override
	public void updateClientSysMessage(TrySysMessage trySysMessage, String userId) {
		logger.debug("进入方法:updateClientSysMessage,参数,trySysMessage:"+trySysMessage);
		// Same read-marking as updateTryCustMessageReadStatus for a single message, except that an
		// existing link is persisted with save instead of update.
		TryCustMessage custMessage = tryCustMessageDao.getTryCustMessageBySysIdAndUserId(trySysMessage.getId(), userId);
		if (custMessage != null) {
			custMessage.setStatus(DictValue.MESSAGE_FIND_READ);
			tryCustMessageDao.save(custMessage);
		} else {
			custMessage = new TryCustMessage();
			custMessage.setId(UUIDUtils.getUUID());
			custMessage.setMessageId(trySysMessage.getId());
			custMessage.setCreateUserId(userId);
			custMessage.setCreateDate(DateUtil.getYyyyMMdd());
			custMessage.setCreateTime(DateUtil.getHHmmss());
			custMessage.setStatus(DictValue.MESSAGE_FIND_READ);
			custMessage.setCustId(userId);
			tryCustMessageDao.save(custMessage);
		}
		logger.debug("结束方法:updateClientSysMessage,参数,trySysMessage:"+trySysMessage);
	}

	@Override
	public void sendMsg(String title, String remark, String custId, ISecurityUser user) {
		// Builds a published personal message for custId and hands it to saveTrySysMessage, which
		// assigns id and timestamps and creates the unread link; user must be non-null since its
		// id is read.
		TrySysMessage msg = new TrySysMessage();
		msg.setContent(remark);
		msg.setTitle(title);
		msg.setStatus(DictValue.PUBLIC_YES);
		msg.setMessageType(DictValue.MESSAGE_PERSONAL);
		msg.setTempCustId(custId);
		saveTrySysMessage(msg, user.getId());
	}
}
