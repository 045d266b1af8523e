/*
 * Pins how the key constants build full Redis keys, look themselves up by key, and classify user
 * and token types. No Spring context or Redis is needed.
 */
package com.dornelia.redis.constant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class KeyConstantTest {

	@Test
	void fullKeysAppendPartsToThePrefix() {
		assertEquals("T:abc", LoginRedisKeyConstant.TOKEN.getFullKey("abc"));
		// Parts join the prefix with no separator: "OC:" + "2" + "A" gives "OC:2A".
		assertEquals("OC:2A", RedisKeyConstant.ORDER_CODE.getFullKey("2", "A"));
		// Ties the app-home lock key to the lock prefix plus "APP-Home", so the two constants stay
		// in step.
		assertEquals(RedisKeyConstant.LOCK_APP_HOME.getKey(), RedissonKeyConstant.LOCK_PREFIX.getFullKey("APP-Home"));
		// With no parts, the result is the bare prefix.
		assertEquals("LOCK:", RedissonKeyConstant.LOCK_PREFIX.getFullKey());
	}

	@Test
	void getByKeyReturnsTheLastDeclaredConstantOfAKey() {
		assertEquals(LoginRedisKeyConstant.MOBILE_TOKEN_USER_NICKNAME, LoginRedisKeyConstant.getByKey("nickname"));
		assertEquals(LoginRedisKeyConstant.USER_TYPE_MOBILE, LoginRedisKeyConstant.getByKey("mobile"));
		// An unknown key yields null rather than an exception.
		assertNull(LoginRedisKeyConstant.getByKey("unknown"));
	}

	@Test
	void userAndTokenTypesAcceptOnlyTheirExactKeys() {
		assertTrue(LoginRedisKeyConstant.isUserType("admin"));
		assertTrue(LoginRedisKeyConstant.isUserType("mobile"));
		assertFalse(LoginRedisKeyConstant.isUserType("T:"));
		// Null is rejected without throwing.
		assertFalse(LoginRedisKeyConstant.isUserType(null));
		assertTrue(LoginRedisKeyConstant.isTokenType("T:"));
		assertTrue(LoginRedisKeyConstant.isTokenType("M:"));
		assertFalse(LoginRedisKeyConstant.isTokenType("admin"));
		// A blank string is not a token type.
		assertFalse(LoginRedisKeyConstant.isTokenType(" "));
	}
}
