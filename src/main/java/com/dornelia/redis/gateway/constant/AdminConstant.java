package com.dornelia.redis.gateway.constant;

import java.util.concurrent.TimeUnit;

/**
 * 
 * <p>Title: AdminConstant</p>
 * <p>Description: Admin端缓存过期设置</p>
 */
public class AdminConstant {

	/**
	 * 过期时间
	 */
	public static final int EXPIRE = 2;

	/**
	 * 过期时间单位
	 */
	public static final TimeUnit TIME_UNIT = TimeUnit.HOURS;
}
