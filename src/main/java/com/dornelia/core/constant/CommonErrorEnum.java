/*
 * Fixed Chinese messages for common request, login and key failures. Each constant holds its text,
 * read through msg(), and tests compare thrown messages against it.
 */
package com.dornelia.core.constant;

/**
 * 
 * <p>Title: CommonErrorEnum</p>
 * <p>Description: 通用错误信息</p>
 */
public enum CommonErrorEnum {

	ERROR_PARAM("参数错误"),
	ERROR_LOGIN_USERTYPE("用户类型错误"),
	ERROR_LOGIN_TOKENTYPE("令牌类型错误"),
	ERROR_LOGIN_OBJECT("登录对象为空"),
	ERROR_PRIMARYKEY("主键ID为空"),
	ERROR_LOGIN_TOKEN_NOEXIST("登录令牌不存在");

	private String msg;

	CommonErrorEnum(String msg) {
		this.msg = msg;
	}

	public String msg() {
		return msg;
	}
}
