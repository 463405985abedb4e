/*
 * Checks the payment account balance against a configured alert threshold and texts a configured
 * list of phone numbers when the balance falls below it. saveCordonQuota drives the flow: it reads
 * the threshold, gets the balance from getBalance and reads a stored flag under key cordon_quota.
 * The flag makes cordonForSend run only on the first check below the threshold, and it is cleared
 * once the balance is back at or above it. Any exception in that flow is logged and recorded
 * through saveErrorInfo rather than thrown.
 */
package com.mitevex.service.impl;

import com.aipg.ahquery.AHQueryRep;
import com.aipg.ahquery.BalNode;
import com.allinpay.ets.client.StringUtil;
import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.exceptions.ErrorCodeEnum;
import com.mitevex.common.utils.AppUtils;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.constants.TrySysConfigEnum;
import com.mitevex.pay.tl.service.TlApi;
import com.mitevex.pay.tl.vo.TlResAHQuery;
import com.mitevex.pojo.TryFlag;
import com.mitevex.pojo.TryStackErrorInfo;
import com.mitevex.service.TlService;
import com.mitevex.service.TryFlagService;
import com.mitevex.service.TryStackErrorInfoService;
import com.mitevex.service.TrySysConfigService;
import com.mitevex.utils.SmsJindaSendUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tlService")
public class TlServiceImpl extends BaseServiceImpl implements TlService {
	private Logger logger = Logger.getLogger(TlServiceImpl.class);
	@Autowired
	private TryFlagService tryFlagService;
	@Autowired
	private TryStackErrorInfoService tryStackErrorInfoService;
	@Autowired
	private TrySysConfigService trySysConfigService;
	
	@Override
	public BigDecimal getBalance() throws Exception {
		String today = DateUtil.getYyyyMMdd();
		// Today's date is passed as both ends of the query range, with a fresh UUID as the first
		// argument.
		TlResAHQuery res = TlApi.tlAccountBalance(UUIDUtils.getUUID(), today, today);
		AHQueryRep body = res.getBody();
		// Only the first detail node is read; its closing balance is divided by 100 and rounded
		// half-up to two places, so "123456" becomes 1234.56.
		BalNode node = (BalNode) body.getDetails().get(0);
		String amountStr = node.getCLOSINGBAL();
		return new BigDecimal(amountStr).divide(new BigDecimal(100),2,RoundingMode.HALF_UP);
	}

	@Override
	public void saveCordonQuota(){
		try {
			String cordonQuota = trySysConfigService.getTrySysConfigValueByKey(TrySysConfigEnum.CORDON_QUOTA.getSysKey());
			BigDecimal balance = this.getBalance();
			TryFlag tryFlag = tryFlagService.getTryFlagVlaueByKey("cordon_quota");
			// compareTo is -1 only when the balance is strictly below the threshold; an equal
			// balance takes the else branch and clears the flag.
			if(balance.compareTo(new BigDecimal(cordonQuota)) == -1){
				// Flag "0" means no alert has gone out since the balance was last at or above the
				// threshold; setting "1" after sending stops repeat alerts on later checks.
				if("0".equals(tryFlag.getFlagValue())){
					//通知
					cordonForSend();
					tryFlag.setFlagValue("1");
					tryFlagService.updateTryFlag(tryFlag, null);
				}
				logger.info("通联可支付余额已超过警戒线!金额:"+balance+",警戒线金额:"+cordonQuota);
			}else{
				logger.info("余额金额高于警戒线!金额:"+balance+",警戒线金额:"+cordonQuota);
				tryFlag.setFlagValue("0");
				tryFlagService.updateTryFlag(tryFlag, null);
			}
		} catch (Exception e) {
			// Failures such as a missing threshold value or a failed balance query end here, after
			// logging and storing, and are not passed to the caller.
			logger.info("cordonQuota方法异常:"+e.getMessage(),e);
			saveErrorInfo(e);
		}
	}
	
	public void saveErrorInfo(Exception e){
		TryStackErrorInfo info = new TryStackErrorInfo();
		info.setId(UUIDUtils.getUUID());
		info.setModule("账户模块");
		// The exception message goes into the function field and the full stack trace into the
		// stack info field, under a fixed module, error code and level.
		info.setFunction(e.getMessage());
		info.setErrorCode(ErrorCodeEnum.TL_CORDON_QUOTA.getCode());
		info.setStackInfo(AppUtils.getStackTrace(e));
		info.setLevel("1");
		info.setCreateDate(DateUtil.getYyyyMMdd());
		info.setCreateTime(DateUtil.getHHmmss());
		tryStackErrorInfoService.saveTryStackErrorInfo(info);
	}
	
	//达到警戒线提醒客户
	public void cordonForSend() throws Exception{
		String text = trySysConfigService.getTrySysConfigValueByKey(TrySysConfigEnum.CORDON_QUOTA_TEXT.getSysKey());
		String custPhone = trySysConfigService.getTrySysConfigValueByKey(TrySysConfigEnum.CORDON_CUST_LIST.getSysKey());
		String frequency = trySysConfigService.getTrySysConfigValueByKey(TrySysConfigEnum.CORDON_SMS_FREQUENCY.getSysKey());
		if(StringUtil.isEmpty(custPhone)){
			throw new BusinessException("提醒用户集合配置异常!");
		}
		if(StringUtil.isEmpty(frequency)){
			throw new BusinessException("提醒用户集合配置异常!");
		}
		// frequency is how many messages each phone receives; a non-numeric value throws
		// NumberFormatException, which saveCordonQuota catches.
		int freLength = Integer.parseInt(frequency);
		String[] phone = custPhone.split(",");
		// Example: two comma-separated phones and frequency 3 send six messages, each text
		// followed by a timestamp, with a 5-second sleep after each, so the call blocks for at
		// least 30 seconds.
		for (int i=0; phone.length>i; i++) {
			for (int j=0; j<freLength; j++) {
				SmsJindaSendUtil.sendMessageYJyb(phone[i], text+DateUtil.getYyyyMMddHHmmssSSSS());
				logger.info("通联可支付余额已超过警戒线,提醒用户:"+phone[i]);
				Thread.sleep(5000);
			}
		}
	}
	
	/**
	 * Loads payment settings from a properties file and fetches the balance once; the
	 * Spring-injected services stay unset on this instance.
	 */
	public static void main(String[] args) throws Exception {
		ApplicationContext.getInstance().loadParam("D:/svn/acme/branches/onlineLoan/com.mitevex.web/WebContent/WEB-INF/config/pay.properties");
		TlServiceImpl me = new TlServiceImpl();
		me.getBalance();
	}
}
