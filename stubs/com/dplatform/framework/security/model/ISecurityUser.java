/*
 * Stand-in for the outside framework interface com.dplatform.framework.security.model.ISecurityUser
 * (the back-office user), which no registry serves: only the member the project calls.
 */
package com.dplatform.framework.security.model;

public interface ISecurityUser {

	String getId();
}
