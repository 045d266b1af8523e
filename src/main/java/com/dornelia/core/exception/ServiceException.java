/*
 * Unchecked business exception that carries an optional numeric code with its message. Callers
 * pick a constructor by whether they have a code and an underlying cause. Tests read getCode and
 * getMessage back to check which failure occurred.
 */
package com.dornelia.core.exception;

/**
 * 
 * <p>Title: ServiceException</p>
 * <p>Description: 业务异常</p>
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误码，只传消息时为 null
	 */
	private final Integer code;

	public ServiceException(String message) {
		super(message);
		this.code = null;
	}

	public ServiceException(Integer code, String message) {
		super(message);
		this.code = code;
	}

	public ServiceException(Integer code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

}
