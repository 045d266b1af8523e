package com.dornelia.redis.gateway.constant;

import java.util.concurrent.TimeUnit;

/**
 * 
 * <p>Title: MobileConstant</p>
 * <p>Description: APP端缓存过期设置</p>
 */
public class MobileConstant {

	/**
	 * 过期时间
	 */
	public static final int EXPIRE = 30;

	/**
	 * 过期时间单位
	 */
	public static final TimeUnit TIME_UNIT = TimeUnit.DAYS;
}
