/*
 * Extends the shared user fields of BaseInfoAuth with a role string and a permission string, and
 * is the type LoginRedisUtil stores for every user type other than mobile.
 */
package com.dornelia.redis.gateway.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 
 * <p>Title: AdminAuth</p>
 * <p>Description: Admin端用户缓存对象</p>
 */
@ApiModel(value = "Admin端用户缓存对象【AdminAuth】")
public class AdminAuth extends BaseInfoAuth {

	@ApiModelProperty(value = "用户角色")
	private String sysRole;

	@ApiModelProperty(value = "用户权限")
	private String permission;

	public AdminAuth() {
		super();
	}

	public String getSysRole() {
		return sysRole;
	}

	public String getPermission() {
		return permission;
	}

	/**
	 * Inherited setters return BaseInfoAuth, so a chain should call these first.
	 */
	public AdminAuth setSysRole(String sysRole) {
		this.sysRole = sysRole;
		return this;
	}

	public AdminAuth setPermission(String permission) {
		this.permission = permission;
		return this;
	}

}
