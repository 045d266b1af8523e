/*
 * Holds a token key, a timeout with its TimeUnit and a log id as a mutable bean; each setter
 * returns this so values can be set in one chained expression, and the Swagger annotations
 * describe the fields for API documentation.
 */
package com.dornelia.redis.gateway.auth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.concurrent.TimeUnit;

/**
 * 
 * <p>Title: Auth</p>
 * <p>Description: 平台授权缓存对象</p>
 */
@ApiModel(value = "校验参数对象【RedisExpire】")
public class Auth {

	@ApiModelProperty(value = "token键")
	private String tokenKey;

	@ApiModelProperty(value = "时间值")
	private long timeout;

	@ApiModelProperty(value = "时间单位")
	private TimeUnit unit;

	@ApiModelProperty(value = "日志编号")
	private String logId;

	public Auth() {
		super();
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public long getTimeout() {
		return timeout;
	}

	public TimeUnit getUnit() {
		return unit;
	}

	public String getLogId() {
		return logId;
	}

	public Auth setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
		return this;
	}

	/**
	 * timeout is a bare count read together with unit, so 2 with HOURS and 2 with DAYS are
	 * different spans.
	 */
	public Auth setTimeout(long timeout) {
		this.timeout = timeout;
		return this;
	}

	public Auth setUnit(TimeUnit unit) {
		this.unit = unit;
		return this;
	}

	public Auth setLogId(String logId) {
		this.logId = logId;
		return this;
	}

}
