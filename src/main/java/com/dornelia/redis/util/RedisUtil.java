package com.dornelia.redis.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 
 * <p>Title: RedisUtil</p>
 * <p>Description: Redis 静态工具类，经 RedisConfig 的 RedisTemplate 读写</p>
 */
@Component
public class RedisUtil {

	/**
	 * Static and set by the constructor, so the static methods fail until Spring has built this
	 * bean; a newer context replaces it.
	 */
	private static RedisTemplate<String, Serializable> redisTemplate;

	public RedisUtil(RedisTemplate<String, Serializable> redisTemplate) {
		RedisUtil.redisTemplate = redisTemplate;
	}

	/**
	* 
	* 方法描述：判断 key 是否存在
	*
	* @param key
	* @return 
	*/
	public static boolean hasKey(String key) {
		// hasKey may return null, for example inside a pipeline or transaction; that counts as
		// false.
		return Boolean.TRUE.equals(redisTemplate.hasKey(key));
	}

	/**
	* 
	* 方法描述：删除缓存
	*
	* @param keys
	*/
	public static void del(String... keys) {
		// List.of throws NullPointerException on a null array or a null key.
		redisTemplate.delete(List.of(keys));
	}

	/**
	* 
	* 方法描述：设置过期时间
	*
	* @param key
	* @param time
	* @param timeUnit
	*/
	public static void expire(String key, long time, TimeUnit timeUnit) {
		// The result is ignored; expiring a missing key does nothing.
		redisTemplate.expire(key, time, timeUnit);
	}

	/**
	* 
	* 方法描述：获取哈希项的值
	*
	* @param key
	* @param item
	* @return 
	*/
	public static Object hget(String key, String item) {
		return redisTemplate.opsForHash().get(key, item);
	}

	/**
	* 
	* 方法描述：设置哈希项的值
	*
	* @param key
	* @param item
	* @param value
	*/
	public static void hset(String key, String item, Object value) {
		redisTemplate.opsForHash().put(key, item, value);
	}

	/**
	* 
	* 方法描述：获取列表区间内的值，0 到 -1 为全部
	*
	* @param key
	* @param start
	* @param end
	* @return 
	*/
	public static List<Object> lGet(String key, long start, long end) {
		// Copies into a modifiable list; a missing key gives an empty list.
		return new ArrayList<>(redisTemplate.opsForList().range(key, start, end));
	}

	/**
	* 
	* 方法描述：在列表尾部追加值
	*
	* @param key
	* @param value
	*/
	public static void lSet(String key, Serializable value) {
		// Creates the list when the key is missing.
		redisTemplate.opsForList().rightPush(key, value);
	}

}
