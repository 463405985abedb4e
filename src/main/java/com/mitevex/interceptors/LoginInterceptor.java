/*
 * Guards handlers by session login. A session customer is re-read by id, and a customer in the
 * invalid status has the session invalidated and is sent to login. Without a session customer, the
 * handler's LoginRequired annotation decides whether the request may pass. getLoginRequired
 * prefers the method annotation over the class one and falls back to a shared default whose
 * value() and mobile() are false, so unannotated handlers stay open. goLogin picks the reply: a
 * JSON failure forward for Ajax, else the mobile or PC login page.
 */
package com.mitevex.interceptors;

import com.mitevex.annotations.LoginRequired;
import com.mitevex.common.utils.AppUtils;
import com.mitevex.constants.DictValue;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.TryCustInfoService;

import java.io.IOException;
import java.lang.annotation.Annotation;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 
 * <p>
 * 登录拦截器
 * </p>
 * 
 */
public class LoginInterceptor extends HandlerInterceptorAdapter {

	private Logger logger = Logger.getLogger(LoginInterceptor.class);

	/**
	 * Built once and returned whenever no annotation is found, so callers of getLoginRequired
	 * never get null.
	 */
	private static final LoginRequired NULL_LOGIN_REQUIRED = nullLoginRequired();
	
	@Autowired
	private TryCustInfoService tryCustInfoService;
	
	/**
	 * 在业务处理器处理请求之前被调用 如果返回false 从当前的拦截器往回执行所有拦截器的afterCompletion(),跳出拦截器链,
	 * 停止执行所有的拦截器. 如果返回true 执行下一个拦截器,直到所有的拦截器都执行完毕 再执行被拦截的Controller
	 * 然后进入拦截器链, 从最后一个拦截器往回执行所有的postHandle() 接着再从最后一个拦截器往回执行所有的afterCompletion()
	 */
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		try {
			
			Object o = request.getSession().getAttribute(
					"logined_user");
			TryCustInfo sessionCust;
			TryCustInfo cust;
			// Resolved before branching because both the disabled-customer path and the anonymous
			// path pass it to goLogin.
			LoginRequired loginRequired = getLoginRequired(handler);
			if (o != null) {
				sessionCust=(TryCustInfo) o;
				//根据id获取客户
		        cust = tryCustInfoService.getTryCustInfoById(sessionCust.getId());
		        //判断登录客户状态，如果被禁用则退出，踢回登陆界面
		        if (cust.getStatus().equals(DictValue.CUST_USER_STATUS_INVALID)) {
		        	//失效session
		        	request.getSession().invalidate();
		        	goLogin(request, response, loginRequired);
		        	return false;
		        } else {
		        	//已登录 就算在需要登录的页面，也不用登录
		        	return true;
		        }
				
			} else {
				// value() false means login is not required; this covers unannotated handlers
				// through the default.
				if (!loginRequired.value()) {
					return true;
				}
				goLogin(request,response, loginRequired);
				return false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// A failure returns false without a redirect, so the client gets no login page in this
			// case.
			return false;
		}
	}
	
	private void goLogin(HttpServletRequest request,
			HttpServletResponse response, LoginRequired loginRequired)
			throws ServletException, IOException {
		// Ajax is tested first, so mobile() is ignored for Ajax calls; they are forwarded to a
		// JSON result with the not-logged-in message.
		if (AppUtils.isAjax(request)) {
			String uri = "/common/jsonResult/false/用户未登录.do";
			request.getRequestDispatcher(uri).forward(request, response);
		} else if (loginRequired.mobile()) {
			// Redirects are prefixed with the context path so they resolve under any deployment
			// path.
			response.sendRedirect(request.getContextPath()+ "/login/loginView.do");
		} else {
			response.sendRedirect(request.getContextPath()+ "/login/pcLoginView.do");
		}
	}

	/**
	 * <p>
	 * 获取Class或method的LoginRequired注解
	 * 优先获取method上的LoginRequired注解,如果没有再去获取class上的LoginRequired注解
	 * 返回获取到的LoginRequired注解，如果都获取不到就返回NULL_LOGIN_REQUIRED
	 * </p>
	 * 
	 * @param handler
	 * @return
	 */
	private LoginRequired getLoginRequired(Object handler) {
		// Handlers that are not HandlerMethod get the default, so they never require login.
		if (handler != null && handler instanceof HandlerMethod) {
			HandlerMethod m = (HandlerMethod) handler;
			Class<?> clazz = m.getBeanType();
			LoginRequired typeLoginRequired = clazz
					.getAnnotation(LoginRequired.class);
			LoginRequired methodLoginRequired = m
					.getMethodAnnotation(LoginRequired.class);
			// The method annotation wins: for a class with value true and a method with value
			// false, that method is open.
			if (methodLoginRequired != null) {
				return methodLoginRequired;
			} else if (typeLoginRequired != null) {
				return typeLoginRequired;
			} else {
				return NULL_LOGIN_REQUIRED;
			}
		}
		return NULL_LOGIN_REQUIRED;
	}

	private static LoginRequired nullLoginRequired() {
		return new LoginRequired() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return null;
			}

			@Override
			public boolean value() {
				return false;
			}

			@Override
			public boolean mobile(){
				return false;
			}
		};
	}
}
