/*
 * Before each request runs, this tags the request with a fresh id and sets a site title as request
 * attributes. For a logged-in session it also sets a login time. It then sends non-Ajax PC
 * requests from unsupported browsers to a prompt page and stops them there. canAvailable runs
 * last, after the attributes are set, so the prompt page can read them. afterCompletion logs the
 * id that preHandle stored, and any exception in preHandle is logged and blocks the request.
 */
package com.mitevex.interceptors;

import com.mitevex.common.utils.AppUtils;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.UserAgent;
import com.mitevex.pojo.TryCustInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 
 * <p>
 * 初始化拦截器
 * </p>
 * 
 */
public class InitInterceptor extends HandlerInterceptorAdapter {

	private Logger logger = Logger.getLogger(InitInterceptor.class);

	/**
	 * 在业务处理器处理请求之前被调用 如果返回false 从当前的拦截器往回执行所有拦截器的afterCompletion(),跳出拦截器链,
	 * 停止执行所有的拦截器. 如果返回true 执行下一个拦截器,直到所有的拦截器都执行完毕 再执行被拦截的Controller
	 * 然后进入拦截器链, 从最后一个拦截器往回执行所有的postHandle() 接着再从最后一个拦截器往回执行所有的afterCompletion()
	 */
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Declared outside the try so the finally block can log it; it stays null if id generation
		// throws.
		String reqId = null;
		String lastLoginTime = null;
		try {
			reqId = UUIDUtils.getUUID();
			logger.debug("reqId start:" + reqId);
			logger.debug("request.getRequestURI():" + request.getRequestURI());
			Object obj = request.getSession().getAttribute(
					"logined_user");
			// Only a session holding "logined_user" gets lastLoginTime; anonymous requests skip
			// this block.
			if (obj != null) {
				TryCustInfo current=(TryCustInfo)obj;
				// With no recorded new login time, the current server time, reformatted, is shown
				// instead; otherwise the customer's own text form is used.
				if(StringUtils.isEmpty(current.getNewloginTime())){
					lastLoginTime=DateUtil.yyyyMMddHHmmssToYyyy_MM_dd_HH_mm_ss(DateUtil.getYyyyMMddHHmmss());
				}else{
					lastLoginTime=current.getNewloginTimeText();
				}
				request.setAttribute("lastLoginTime",lastLoginTime);
				logger.debug("lastLoginTime:"+lastLoginTime);
			}
			request.setAttribute("webTitle","示例平台");
			// afterCompletion reads this attribute back, so the start and end log lines of one
			// request carry the same id.
			request.setAttribute("reqId", reqId);
			// 非Ajax的PC请求如浏览器不可用则转到提示页, 不再执行后续处理
			if (!canAvailable(request, response)) {
				return false;
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Returning false stops the chain, so the controller is not invoked for a request that
			// failed here.
			return false;
		} finally {
			// Runs on every path, including the early false return and the exception path.
			logger.debug("reqId end:" + reqId);
		}
		return true;
	}

	/**
	 * Only non-Ajax requests from a PC are checked. Ajax calls always pass. Returns false when the
	 * request was forwarded to the prompt page.
	 */
	private boolean canAvailable(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		if (!AppUtils.isAjax(request)) {
			UserAgent userAgent = new UserAgent(request);
			// Only PC clients with an unsupported browser are stopped; every other client passes.
			if (userAgent.isPc() && !userAgent.isAvailableBrowser()) {
				// The forward writes the prompt page, and the false result tells preHandle to end
				// the chain.
				request.getRequestDispatcher("/jsp/isIE.jsp").forward(request,
						response);
				return false;
			}
		}
		return true;
	}

	/**
	 * 在JSP视图执行完后被调用,在视图渲染后调用
	 */
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		logger.debug("reqId end:" + request.getAttribute("reqId"));
	}
}
