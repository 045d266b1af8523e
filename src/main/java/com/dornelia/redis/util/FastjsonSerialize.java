/*
 * Converts Redis values to and from fastjson bytes for a RedisSerializer slot. Because deserialize
 * passes no target type, values come back as fastjson's generic results, such as JSONObject for
 * beans, or as strings and numbers.
 */
package com.dornelia.redis.util;

import com.alibaba.fastjson.JSON;

import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 
 * <p>Title: FastjsonSerialize</p>
 * <p>Description: Redis 值的 Fastjson 序列化；null 存为空值，读回为 null</p>
 */
public class FastjsonSerialize implements RedisSerializer<Object> {

	@Override
	public byte[] serialize(Object t) {
		if (t == null) {
			return new byte[0];
		}
		return JSON.toJSONBytes(t);
	}

	@Override
	public Object deserialize(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return JSON.parse(bytes);
	}

}
