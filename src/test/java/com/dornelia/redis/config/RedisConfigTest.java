/*
 * Checks against the configured Redis that the injected RedisTemplate writes hash keys and fields
 * as plain strings. It also checks that each stored value is returned in the form it was written.
 */
package com.dornelia.redis.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.IdUtil;

import com.dornelia.redis.example.LoginExample;
import com.dornelia.redis.util.RequestUtilTest;

import java.io.Serializable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest(classes = { LoginExample.class, RequestUtilTest.HeaderController.class }, webEnvironment = WebEnvironment.RANDOM_PORT)
class RedisConfigTest {

	@Autowired
	private RedisTemplate<String, Serializable> redisTemplate;

	@Autowired
	private StringRedisTemplate stringRedisTemplate;

	@Test
	void templateKeepsPlainKeysAndReadsValuesBackAsWritten() {
		// A random suffix keeps the key from clashing with other runs.
		String key = "RedisConfigTest:" + IdUtil.simpleUUID();
		redisTemplate.opsForHash().put(key, "userId", "1001");
		redisTemplate.opsForHash().put(key, "tenantId", 7);
		redisTemplate.opsForHash().put(key, "name", null);
		try {
			// StringRedisTemplate finding the field shows that the key and field bytes are plain
			// strings.
			assertTrue(stringRedisTemplate.opsForHash().hasKey(key, "userId"));
			assertEquals("1001", redisTemplate.opsForHash().get(key, "userId"));
			// Passes only if the number reads back as an Integer, not as a Long or a string.
			assertEquals(7, redisTemplate.opsForHash().get(key, "tenantId"));
			assertNull(redisTemplate.opsForHash().get(key, "name"));
		} finally {
			// Runs even when an assertion fails, so a failed check does not leave the key behind.
			redisTemplate.delete(key);
		}
	}
}
