/*
 * Builds the shared RedisTemplate bean, which is registered only when RedisRepositoryFactory is on
 * the classpath. Keys and hash keys are stored as plain strings, values and hash values go through
 * FastjsonSerialize, and the template talks to Redis through the injected Lettuce connection
 * factory.
 */
package com.dornelia.redis.config;

import com.dornelia.redis.util.FastjsonSerialize;

import java.io.Serializable;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.repository.support.RedisRepositoryFactory;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
@ConditionalOnClass(RedisRepositoryFactory.class)
public class RedisConfig {
	
	@Bean
	public RedisTemplate<String, Serializable> redisTemplate(LettuceConnectionFactory connectionFactory) {
		RedisTemplate<String, Serializable> redisTemplate = new RedisTemplate<>();
		// 解决<String>乱码
		redisTemplate.setKeySerializer(new StringRedisSerializer());
		redisTemplate.setValueSerializer(new FastjsonSerialize());
		redisTemplate.setHashKeySerializer(new StringRedisSerializer());
		redisTemplate.setHashValueSerializer(new FastjsonSerialize());
		// RedisTemplate is an InitializingBean, so Spring calls its afterPropertiesSet once this
		// method returns, after the serializers and factory set here are in place.
		redisTemplate.setConnectionFactory(connectionFactory);
		return redisTemplate;
	}

}
