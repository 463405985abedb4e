/*
 * Calls the WeChat public-platform HTTP API, whose base URL comes from the "weixin.api_base"
 * parameter. getWxConfig requests an access token and then a jsapi ticket, passes the ticket and
 * page URL to Sign.sign, and adds the app id to the returned map. getAccessToken goes through
 * writeTokenVo, which keeps one token in AccessTokenVo.CURRENT_TOKEN_MAP under the "access_token"
 * key and reuses it for up to 3600 seconds.
 */
package com.mitevex.weixin;

import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.HttpClientUtils;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.weixin.vo.AccessTokenVo;

import java.util.Formatter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class WeixinUtil {
	
	private static Logger logger = Logger.getLogger(WeixinUtil.class);
	
	//公众微信服务号信息
	final static String APPID = "YOUR_APP_ID";
	final static String SECRET = "YOUR_APP_SECRET";
	final static String CURRENT_TOKEN = "access_token";

	/* 微信配置参数  */
	public static Map<String, String> getWxConfig(HttpServletRequest request,
			String url) throws Exception {
		// 获取jsapi_ticket
		String jsapi_ticket = "";
		String access_token = "";
		//先获token
		String url_ = ApplicationContext.getInstance().getParam().getString("weixin.api_base")+"/cgi-bin/token?grant_type=client_credential"
				+ "&appid="
				+ APPID
				+ "&secret="
				+ SECRET;
		String result_ = HttpClientUtils.get(url_, null);
		JSONObject json_ = JSONObject.fromObject(result_);//返回是json字符串
		//如果有正确的数据表示获取成功
		if(null!=json_){
			access_token = json_.getString("access_token");
			String url2 = ApplicationContext.getInstance().getParam().getString("weixin.api_base")+"/cgi-bin/ticket/getticket?access_token="
					+access_token
					+"&type=jsapi";
			String result2 = HttpClientUtils.get(url2, null);
			JSONObject json2 = JSONObject.fromObject(result2);//返回是json字符串
			if(null!=json2){
				jsapi_ticket = json2.getString("ticket");
			}
		}

		Map<String, String> map = Sign.sign(jsapi_ticket, url);

		map.put("appId", APPID);

		return map;
	}

	/*字节数组转十六进制字符串*/
	private static String byteToHex(final byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			// %02x on a byte prints its unsigned value as two lowercase hex digits, so -1 becomes
			// "ff" and 10 becomes "0a".
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
	
	/**
	 * 获得access_token 
	 */
	public static String getAccessToken() throws Exception{
		String accessToken = writeTokenVo();  //获取全局access_token
		// writeTokenVo returns an empty string when no token was obtained, so that case surfaces
		// here as a BusinessException.
		if(StringUtils.isEmpty(accessToken)){
			throw new BusinessException("获取access_token失败!");
		}
		return accessToken;
	}
	
	//生成access_token 对象并存放到内存
	public static String writeTokenVo() throws Exception{
		
		String url = ApplicationContext.getInstance().getParam().getString("weixin.api_base")+"/cgi-bin/token?grant_type=client_credential"
				+ "&appid="
				+ APPID
				+ "&secret="
				+ SECRET;
		String access_token = "";
		AccessTokenVo atvo = AccessTokenVo.getSysAccessTokenObject(CURRENT_TOKEN);
		if(atvo != null){ // 已有缓存
			// A cached token younger than 3600 seconds is returned without any HTTP call; an older
			// one falls through and is replaced.
			long second = DateUtil.secondsBetween(DateUtil.now(), atvo.getCreateDate());
			if(second < 3600){ //获取的access_token 未过期
				access_token = atvo.getAccessToken();
				return access_token;
			} 
		} 
		String result = HttpClientUtils.get(url, null);
		// If the response is empty, access_token stays empty and is not cached, so the next call
		// asks again.
		if(!StringUtils.isEmpty(result)){
			JSONObject json = JSONObject.fromObject(result);
			access_token = json.getString("access_token");
		}
		if(StringUtils.isEmpty(access_token)){
			return access_token;
		}
		//缓存新获取的access_token
		AccessTokenVo ob=new AccessTokenVo();
		ob.setAccessToken(access_token);
		ob.setCreateDate(DateUtil.now());
		// Overwrites the single shared entry, so later callers reuse this token until it ages out.
		AccessTokenVo.CURRENT_TOKEN_MAP.put(CURRENT_TOKEN, ob);
		// Logs the map key, not the token value.
		logger.info("获取access_token:"+CURRENT_TOKEN);
		
		return access_token;
	}

	public static void main(String[] args) {
		try {
			System.out.println(getAccessToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
