/*
 * Adds five app-user fields to the BaseInfoAuth ones, keeping the two time values as plain
 * strings; LoginRedisUtil stores this type for mobile users with the 30-day expiry from
 * MobileConstant.
 */
package com.dornelia.redis.gateway.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 
 * <p>Title: MobileAuth</p>
 * <p>Description: APP端用户缓存对象</p>
 */
@ApiModel(value = "APP端用户缓存对象【MobileAuth】")
public class MobileAuth extends BaseInfoAuth {

	@ApiModelProperty(value = "客户等级")
	private String rolelevel;

	@ApiModelProperty(value = "客户权限")
	private Integer isauth;

	@ApiModelProperty(value = "创建时间")
	private String createTime;

	@ApiModelProperty(value = "结束时间")
	private String endtime;

	@ApiModelProperty(value = "积分商城ID")
	private String jfmallid;

	public MobileAuth() {
		super();
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public Integer getIsauth() {
		return isauth;
	}

	/**
	 * Both times are Strings, so nothing here checks a format or parses them.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getJfmallid() {
		return jfmallid;
	}

	/**
	 * Inherited setters return BaseInfoAuth, so call these before them in a chain.
	 */
	public MobileAuth setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
		return this;
	}

	public MobileAuth setIsauth(Integer isauth) {
		this.isauth = isauth;
		return this;
	}

	public MobileAuth setCreateTime(String createTime) {
		this.createTime = createTime;
		return this;
	}

	public MobileAuth setEndtime(String endtime) {
		this.endtime = endtime;
		return this;
	}

	public MobileAuth setJfmallid(String jfmallid) {
		this.jfmallid = jfmallid;
		return this;
	}

}
