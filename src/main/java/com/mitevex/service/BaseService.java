/*
 * Declares no methods; several service interfaces extend it as a common supertype.
 */
package com.mitevex.service;

public interface BaseService {

}
