/*
 * Unchecked business failure that can carry an ErrorCodeEnum alongside its message, so callers can
 * branch on the code.
 */
package com.mitevex.common.exceptions;

/**
 * 业务异常。Unchecked, so it is thrown without a throws clause.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the (ErrorCodeEnum, String) constructor and null after any other constructor, so
	 * callers must check for null before reading it.
	 */
	private ErrorCodeEnum errorCode;

	public BusinessException() {
		super();
	}

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public BusinessException(ErrorCodeEnum errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCodeEnum getErrorCode() {
		return errorCode;
	}
}
