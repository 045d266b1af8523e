/*
 * Pairs a numeric result code with a Chinese message for login timeout (401) and server error
 * (500). code() and message() return them unchanged.
 */
package com.dornelia.core.constant;

/**
 * 
 * <p>Title: CommonResultConstant</p>
 * <p>Description: 通用返回码</p>
 */
public enum CommonResultConstant {

	LOGIN_TIMEOUT(401, "登录超时，请重新登录"),
	SERRVER_ERROR(500, "服务器错误");

	private Integer code;
	private String message;

	CommonResultConstant(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	public Integer code() {
		return code;
	}

	public String message() {
		return message;
	}
}
