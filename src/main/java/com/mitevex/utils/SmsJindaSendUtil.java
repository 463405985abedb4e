/*
 * Sends SMS messages by filling a JSON request template with the account fields, the phone number
 * and the text, posting it to the configured URL, and treating a "return" of "0" in the first
 * "result" entry as success. General messages go through sendYJMsg, either directly or queued on a
 * three-thread pool by sendMessageYJyb. Verification codes go through sendSms, which rate-limits
 * each phone-and-type key using a static map of last-send times shared by all callers. It stores
 * the code in the HTTP session, where vaild later checks it against the number, the code and a
 * 180-second window.
 */
package com.mitevex.utils;

import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.HttpClientUtils;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.SendVerifyVO;
import com.mitevex.constants.AppConstants;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class SmsJindaSendUtil {
	/**
	 * Shared by every caller; after destroy shuts it down, submit throws, so sendMessageYJyb
	 * returns false.
	 */
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(3);
	/**
	 * Holds the time of the last successful verification send for each "phone_type" key, across
	 * all sessions and threads; sendSms writes and prunes it, and getSmsContent reads it.
	 */
	private static ConcurrentMap<String, Date> concurrent = new ConcurrentHashMap<String, Date>();

	private static Logger logger = Logger.getLogger(SmsJindaSendUtil.class);
	/**
	 * These values are read once, when the class initializes; main reassigns them after loading
	 * its own property files.
	 */
	public static String sms_url = ApplicationContext.getInstance().getParam()
			.getString("smsJinda.sms_url");// 请求地址
	public static String userid = ApplicationContext.getInstance().getParam()
			.getString("smsJinda.user_id");// 接口账号
	public static String passwrod = ApplicationContext.getInstance().getParam()
			.getString("smsJinda.passwrod");// 接口密码
	/**
	 * The placeholders are filled by plain string replacement, so values are inserted verbatim
	 * with no JSON escaping.
	 */
	public static String content = "{\"id\":1,\"method\":\"send\",\"params\":{\"userid\":\"${userid}\",\"password\":\"${passwrod}\",\"submit\":[{\"content\":\"${content}\", \"phone\":\"${phone}\"}]}}";
	private static final String success_code = "0";

	/**
	 * Returns true once the task is queued, not when the message is delivered; the worker discards
	 * sendYJMsg's result and only logs failures.
	 */
	public static boolean sendMessageYJyb(final String mobile,
			final String message) {
		try {
			executorService.submit(new Runnable() {
				public void run() {
					try {
						sendYJMsg(mobile, message);
					} catch (Exception e) {
						logger.info("发送失败");
						logger.error(e.getMessage(), e);
					}
				}
			});
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * An instance method acting on the static pool; queued tasks still run, new ones are refused,
	 * and any exception is swallowed.
	 */
	public void destroy() {
		try {
			executorService.shutdown();
		} catch (Exception e) {
		}
	}

	/**
	 * Yields the response body, or an empty string when the post throws, which checkBack then
	 * reports as failure.
	 */
	private static String send(String text) {
		String result = "";
		try {
			result = HttpClientUtils.post(sms_url, text);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 一般发送短信
	 * 
	 * @param phone
	 * @param difContent
	 * @throws Exception 
	 */
	public static boolean sendYJMsg(String phone,
			String difContent) throws Exception {
		String text = getSmsContentCommon(phone, difContent);
		String result = send(text);
		logger.info("返回的结果" + result);
		// Success is decided only from the provider response, via checkBack.
		return checkBack(result);
	}

	/**
	 * 发送验证码短信，验证码存入session
	 * 
	 * @param phone
	 * @param type
	 * @param session
	 * @param difContent
	 *            差异化的文字内容
	 * @return
	 * @throws Exception 
	 */
	public static boolean sendSms(String phone, String type,
			HttpSession session, String difContent) throws Exception {
		Date date = new Date();
		String key = phone + "_" + type;
		// nextInt(900000) gives 0..899999, so adding 100000 yields 100000..999999, always six
		// digits; for example, 0 becomes 100000.
		int code = new SecureRandom().nextInt(900000) + 100000;// 6位随机数
		String text = getSmsContent(phone, difContent, type, session, key,
				date, code);
		// getSmsContent reports the rate limit with this sentinel instead of a request, so it must
		// be checked before anything is posted.
		if ("间隔时间太短".equals(text)) {
			throw new BusinessException("两次验证码发送间隔小于60秒");
		}
		String result = send(text);
		boolean ret = checkBack(result);
		if (ret) {
			// The send time and the session code are recorded only after a successful send, so a
			// failed send starts no wait interval. The fixed attribute name means a new code
			// replaces any earlier one in the session, whatever its number.
			concurrent.put(key, date);
			session.setAttribute("phone_code", new SendVerifyVO(phone, date,
						Integer.toString(code)));
			// ConcurrentHashMap's iterator tolerates removal during the loop; entries whose time
			// lies more than 10 × 60 = 600 seconds from this send, as measured by
			// DateUtil.secondsBetween, are dropped.
			for (Map.Entry<String, Date> current : concurrent.entrySet()) {
				if (DateUtil.secondsBetween(date, current.getValue()) > 10 * 60) {
					concurrent.remove(current.getKey());
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Only the first element of the "result" array is inspected; a body that is not JSON makes
	 * JSONObject.fromObject throw, and the exception reaches the caller.
	 */
	private static boolean checkBack(String result) {
		// 请求失败时send返回空串
		if (StringUtils.isEmpty(result)) {
			return false;
		}
		JSONArray array = JSONObject.fromObject(result)
				.getJSONArray("result");
		if(array != null){
			JSONObject bean = (JSONObject) array.get(0);
			if (success_code.equals(bean.getString("return"))) {
				logger.info("发送成功");
				return true;
			} else {
				logger.info("发送失败:" + bean.getString("info"));
				return false;
			}
		}else{
			return false;
		}
		
	}

	private static String getSmsContentCommon(String phone,
			String contentNew) {
		// The caller's text is sent unchanged, and is logged on the next line.
		String text = content.replace("${userid}", userid)
				.replace("${passwrod}", passwrod).replace("${phone}", phone)
				.replace("${content}", contentNew);
		logger.info("短信内容" + contentNew);
		logger.info("发送验证码请求," + "url:" + sms_url);
		return text;
	}

	private static String getSmsContent(String phone,
			String contentNew, String type, HttpSession session, String key,
			Date date, int code) {
		if (concurrent.containsKey(key)) {
			Date lastSend = concurrent.get(key);
			// A key last sent fewer than VERIFYCODE_SEND_TIME seconds ago yields the sentinel; the
			// limit is this constant's value, whatever the caller's message says.
			if (DateUtil.secondsBetween(date, lastSend) < AppConstants.VERIFYCODE_SEND_TIME) {
				logger.info("手机号码:" + phone + "," + "用于:" + type + "\n"
						+ "短信发送失败：" + "间隔时间小于" + AppConstants.VERIFYCODE_SEND_TIME);
				return "间隔时间太短";
			}
		}
		// The caller's difContent is ignored here; every verification message uses this fixed
		// text, and only the code changes.
		contentNew = "【示例平台】验证码为${code},请在3分钟内使用";
		contentNew = contentNew.replace("${code}", Integer.toString(code));
		String text = content.replace("${userid}", userid)
				.replace("${passwrod}", passwrod).replace("${phone}", phone)
				.replace("${content}", contentNew);
		logger.info("发送验证码请求," + "url:" + sms_url);
		return text;
	}

	public static boolean vaild(String phoneNumber, String verifyCode,
			HttpSession session) {
		SendVerifyVO vo = (SendVerifyVO) session.getAttribute("phone_code");
		// The code stays in the session after a match, so the same code passes again until 180
		// seconds after sending; the code comparison ignores case.
		if (vo != null
				&& vo.getPhoneNumber().equals(phoneNumber)
				&& vo.getVerifyCode().equalsIgnoreCase(verifyCode)
				&& DateUtil.secondsBetween(vo.getSendTime(), new Date()) <= 180) {
			return true;
		}
		return false;
	}
	
	/**
	 * Numbers are sent one after another on the calling thread; an exception from sendYJMsg stops
	 * the loop, and the remaining numbers get nothing.
	 */
	public static void sendManyMsg(String[] tels) throws Exception{
		for(String tel : tels){
			String text = "【示例平台】尊敬的"+tel+ 
            		"用户,感谢长期以来对我们的支持," +
            		"因平台进行升级改版," +
            		"目前已启用全新平台," +
            		"您的登录名为:"+tel+"," +
            		"登录密码为:"+ApplicationContext.getInstance().getParam().getString("sys.migrate_pwd")+",请尽快登录平台修改密码," +
            		"平台地址为:https://app.platform.example";
			sendYJMsg(tel,text);
		}
	}
	
	public static void main(String[] args) throws Exception {
		ApplicationContext.getInstance().loadParam("E:/demo/svn/code/com.mitevex.web/WebContent/WEB-INF/config/sms.properties");
		ApplicationContext.getInstance().loadParam("classpath:sys.properties");
		// The static initializers ran before these property files were loaded, so the fields are
		// read again here.
		sms_url = ApplicationContext.getInstance().getParam().getString("smsJinda.sms_url");
		userid = ApplicationContext.getInstance().getParam().getString("smsJinda.user_id");
		passwrod = ApplicationContext.getInstance().getParam().getString("smsJinda.passwrod");
		content = "{\"id\":1,\"method\":\"send\",\"params\":{\"userid\":\"${userid}\",\"password\":\"${passwrod}\",\"submit\":[{\"content\":\"${content}\", \"phone\":\"${phone}\"}]}}";
		
        String[] tels = {"13800000000"};
        sendManyMsg(tels);
    }

}
