/*
 * Stand-in for the outside framework class com.dplatform.framework.util.WebUtil, which no registry
 * serves. The back-office sign-in that stores the current user is not part of this program; the
 * user is read from the session attribute CURRENT_USER.
 */
package com.dplatform.framework.util;

import javax.servlet.http.HttpSession;

import com.dplatform.framework.security.model.ISecurityUser;

public class WebUtil {

	public static final String CURRENT_USER = "dplatform_current_user";

	public static ISecurityUser getCurrentUser(HttpSession session) {
		return (ISecurityUser) session.getAttribute(CURRENT_USER);
	}
}
