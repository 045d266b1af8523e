/*
 * Holds the user fields shared by the app and admin session types that extend it, as a mutable
 * bean with chainable setters; LoginRedisUtil reads and writes these objects field by field using
 * the Java field names, so renaming a field changes what stored sessions hold.
 */
package com.dornelia.redis.gateway.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 
 * <p>Title: BaseInfoAuth</p>
 * <p>Description: 基础通用缓存对象</p>
 */
@ApiModel(value = "基础通用缓存对象【BaseInfoAuth】")
public class BaseInfoAuth {

	/**
	 * Integer rather than int, so it stays null until set.
	 */
	@ApiModelProperty(value = "租户ID【通用数据】")
	private Integer tenantId;

	/**
	 * LoginRedisUtil reads this field by the name userId to find the session id of AdminAuth and
	 * MobileAuth objects, so renaming it breaks that lookup.
	 */
	@ApiModelProperty(value = "用户ID【通用数据】")
	private String userId;

	@ApiModelProperty(value = "用户登录用户名【通用数据】")
	private String username;

	@ApiModelProperty(value = "用户手机号码【通用数据】")
	private String mobile;

	@ApiModelProperty(value = "用户姓名【通用数据】")
	private String name;

	@ApiModelProperty(value = "用户昵称【通用数据】")
	private String nickname;

	@ApiModelProperty(value = "用户头像【通用数据】")
	private String headimg;

	public BaseInfoAuth() {
		super();
	}

	public Integer getTenantId() {
		return tenantId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public BaseInfoAuth setTenantId(Integer tenantId) {
		this.tenantId = tenantId;
		return this;
	}

	public BaseInfoAuth setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public BaseInfoAuth setUsername(String username) {
		this.username = username;
		return this;
	}

	public BaseInfoAuth setMobile(String mobile) {
		this.mobile = mobile;
		return this;
	}

	public BaseInfoAuth setName(String name) {
		this.name = name;
		return this;
	}

	public BaseInfoAuth setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public BaseInfoAuth setHeadimg(String headimg) {
		this.headimg = headimg;
		return this;
	}

}
