/*
 * Base class giving services two shared helpers. insertOpLog builds an operation-log record
 * stamped with the current date and time, trims its content, and saves it through the injected
 * TryOpLogService. doWithFileName prepares a download file name according to the request's
 * User-Agent header.
 */
package com.mitevex.service.impl;

import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.pojo.TryOpLog;
import com.mitevex.service.BaseService;
import com.mitevex.service.TryOpLogService;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("all")
public class BaseServiceImpl implements BaseService {
	
	@Autowired
	private TryOpLogService tryOpLogSer;
	
	/**
	 * 增加操作日志
	 */
	protected void insertOpLog(String type, String content, String userId, String opUserType) {
		TryOpLog tryOpLog = new TryOpLog();
		tryOpLog.setOpType(type);
		tryOpLog.setCreateDate(DateUtil.getYyyyMMdd());
		tryOpLog.setCreateTime(DateUtil.getHHmmss());
		tryOpLog.setCreateUserId(userId);
		tryOpLog.setOpUserType(opUserType);
		String suffix = "...";
		// Reserves the three characters of the "..." suffix out of MAX_CONTENT_LENGTH when cutting
		// the content.
		content = StringUtils.cutString(content, TryOpLog.MAX_CONTENT_LENGTH - suffix.length(), suffix);
		tryOpLog.setContent(content);
		tryOpLogSer.saveTryOpLog(tryOpLog, userId);
	}
	
	/**
	 * 下载文件转换名称
	 * @param fileName
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected String doWithFileName(String fileName, HttpServletRequest request) throws Exception{
		String userAgent=request.getHeader("USER-AGENT");
		String  finalFilename="";
		// A missing User-Agent header falls to the URL-encoding branch. Firefox gets the name's
		// default-charset bytes read back as ISO-8859-1 characters. Every other agent gets UTF-8
		// URL encoding, in which spaces become '+'.
		if(userAgent != null && userAgent.contains("Firefox")){
			finalFilename= new String(fileName.getBytes(),"iso-8859-1");
		}else {
			finalFilename = URLEncoder.encode(fileName,"UTF-8");
		}
		return finalFilename;
	}
}
