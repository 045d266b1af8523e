/*
 * Exercises LoginRedisUtil's session cache in Redis. A login stores the user object's fields in a
 * hash at the token type's prefix plus a new token and sets its lifetime by user type. It also
 * pushes the token onto a per-user list named like "D:admin" + id + ":T:". Edits, reads, checks
 * and logouts find the session again, either from an explicit ID or from the userId header of the
 * thread's request. Tests that switch profiles restore them afterwards, because SpringActiveUtil
 * reads this same environment.
 */
package com.dornelia.redis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.IdUtil;

import com.dornelia.core.constant.CommonErrorEnum;
import com.dornelia.core.exception.ServiceException;
import com.dornelia.redis.constant.LoginRedisKeyConstant;
import com.dornelia.redis.example.LoginExample;
import com.dornelia.redis.gateway.bean.AdminAuth;
import com.dornelia.redis.gateway.bean.MobileAuth;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Runs against the Redis server on localhost. All Spring tests share one context, because
 * SpringActiveUtil and RedisUtil keep what the last started context handed them.
 */
@SpringBootTest(classes = { LoginExample.class, RequestUtilTest.HeaderController.class }, webEnvironment = WebEnvironment.RANDOM_PORT)
class LoginRedisUtilTest {

	// Admin and mobile user types, paired in the tests with the token types declared below.
	private static final LoginRedisKeyConstant ADMIN = LoginRedisKeyConstant.USER_TYPE_ADMIN;
	private static final LoginRedisKeyConstant MOBILE = LoginRedisKeyConstant.USER_TYPE_MOBILE;
	private static final LoginRedisKeyConstant T = LoginRedisKeyConstant.TOKEN;
	private static final LoginRedisKeyConstant M = LoginRedisKeyConstant.MOBILE_TOKEN;

	@Autowired
	private RedisTemplate<String, Serializable> redisTemplate;

	@Autowired
	private ConfigurableEnvironment environment;

	/** A user object of another module, keyed by "id". */
	public static class Member {
		/**
		 * Login takes this id as the user ID and stores it as its decimal string.
		 */
		public Long id;
		public String nickname;
	}

	@AfterEach
	void resetRequest() {
		// Clears any request bound by requestFrom, so a later test on this thread does not see its
		// userId header.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void loginCachesAdminForTwoHoursAndMobileForThirtyDays() {
		// A fresh random ID per test keeps sessions from colliding with earlier runs or other
		// tests.
		String id = IdUtil.simpleUUID();
		String token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		Map<Object, Object> data = redisTemplate.opsForHash().entries(T.getFullKey(token));
		assertEquals(id, data.get("userId"));
		assertEquals("张三", data.get("name"));
		assertEquals("admin", data.get("sysRole"));
		assertEquals(7, data.get("tenantId"));
		// getExpire returns seconds, and the delta of 5 allows for time spent between the write
		// and the check: 7200 ± 5.
		assertEquals(TimeUnit.HOURS.toSeconds(2), redisTemplate.getExpire(T.getFullKey(token)), 5);
		// Range 0 to -1 reads the whole list, which must hold exactly this token.
		assertEquals(List.of(token), redisTemplate.opsForList().range("D:admin" + id + ":T:", 0, -1));

		MobileAuth mobile = new MobileAuth().setRolelevel("vip");
		mobile.setUserId(id);
		String mobileToken = LoginRedisUtil.saveLoginRedis(mobile, MOBILE, M);
		assertEquals("vip", redisTemplate.opsForHash().get(M.getFullKey(mobileToken), "rolelevel"));
		// Mobile logins live 30 days, which is 2,592,000 seconds, again within 5.
		assertEquals(TimeUnit.DAYS.toSeconds(30), redisTemplate.getExpire(M.getFullKey(mobileToken)), 5);
		assertEquals(List.of(mobileToken), redisTemplate.opsForList().range("D:mobile" + id + ":M:", 0, -1));
	}

	@Test
	void loginTakesIdOfPlainObjectAsUserId() {
		Member member = new Member();
		// nanoTime gives a Long ID that is unlikely to repeat between runs.
		member.id = System.nanoTime();
		member.nickname = "小明";
		String token = LoginRedisUtil.saveLoginRedis(member, ADMIN, T);
		// The Long id is stored as its string form; for example, 123 becomes "123".
		assertEquals(String.valueOf(member.id), redisTemplate.opsForHash().get(T.getFullKey(token), "userId"));
		assertEquals("小明", redisTemplate.opsForHash().get(T.getFullKey(token), "nickname"));
	}

	@Test
	void secondLoginRevokesFirstTokenWithoutTestProfile() {
		String id = IdUtil.simpleUUID();
		String first = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		// With no profile active, the earlier session is revoked: its hash is gone and the list
		// holds only the new token.
		String second = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		assertFalse(redisTemplate.hasKey(T.getFullKey(first)));
		assertTrue(redisTemplate.hasKey(T.getFullKey(second)));
		assertEquals(List.of(second), redisTemplate.opsForList().range("D:admin" + id + ":T:", 0, -1));
	}

	@Test
	void secondLoginReusesTokenUnderLocalDevTestUatPre() {
		// Under each listed profile, a repeat login must return the same token and overwrite its
		// cached fields.
		for (String profile : new String[] { "local", "dev", "test", "uat", "pre" }) {
			// SpringActiveUtil reads this shared environment, so the change takes effect at once.
			environment.setActiveProfiles(profile);
			try {
				String id = IdUtil.simpleUUID();
				String first = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
				AdminAuth again = admin(id);
				again.setName("李四");
				assertEquals(first, LoginRedisUtil.saveLoginRedis(again, ADMIN, T), profile);
				assertEquals("李四", redisTemplate.opsForHash().get(T.getFullKey(first), "name"), profile);
			} finally {
				// Setting no profiles clears them, so later tests again run without any active
				// profile.
				environment.setActiveProfiles();
			}
		}
	}

	@Test
	void loginAfterFirstTokenExpiredReusesLiveTokenUnderDev() {
		environment.setActiveProfiles("dev");
		try {
			String id = IdUtil.simpleUUID();
			String expired = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
			// Deleting the hash simulates expiry, while the list still names the dead token.
			redisTemplate.delete(T.getFullKey(expired));
			// With the first token dead, this login issues a new one.
			String live = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
			// The next login must pick the live token rather than the dead one, and getToken must
			// return its full key.
			assertEquals(live, LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T));
			assertEquals(T.getFullKey(live), LoginRedisUtil.getToken(id, ADMIN, T));
			assertTrue(LoginRedisUtil.isToken(id, ADMIN, T));
		} finally {
			environment.setActiveProfiles();
		}
	}

	@Test
	void loginRejectsWrongTypesNullObjectAndMissingId() {
		String id = IdUtil.simpleUUID();
		// Each call has exactly one bad input: the token type passed as the user type, the user
		// type passed as the token type, a null object, or an object with no ID.
		assertFails(CommonErrorEnum.ERROR_LOGIN_USERTYPE, () -> LoginRedisUtil.saveLoginRedis(admin(id), T, T));
		assertFails(CommonErrorEnum.ERROR_LOGIN_TOKENTYPE, () -> LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, ADMIN));
		assertFails(CommonErrorEnum.ERROR_LOGIN_OBJECT, () -> LoginRedisUtil.saveLoginRedis(null, ADMIN, T));
		assertFails(CommonErrorEnum.ERROR_PRIMARYKEY, () -> LoginRedisUtil.saveLoginRedis(new AdminAuth(), ADMIN, T));
		// A Member with a null id is treated like a missing userId.
		assertFails(CommonErrorEnum.ERROR_PRIMARYKEY, () -> LoginRedisUtil.saveLoginRedis(new Member(), ADMIN, T));
	}

	@Test
	void editMergesNonNullValuesIntoLiveToken() {
		String id = IdUtil.simpleUUID();
		String token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		AdminAuth change = new AdminAuth().setPermission("user:edit");
		change.setUserId(id);
		// Edit returns the session's token and merges only the fields set on change.
		assertEquals(token, LoginRedisUtil.editLoginRedis(change, ADMIN, T));
		Map<Object, Object> data = redisTemplate.opsForHash().entries(T.getFullKey(token));
		assertEquals("user:edit", data.get("permission"));
		// Fields left null in the change keep their cached values.
		assertEquals("张三", data.get("name"));
		assertEquals("admin", data.get("sysRole"));
	}

	@Test
	void editWithoutLiveTokenFails() {
		String id = IdUtil.simpleUUID();
		// Editing before any login fails, and so does editing again after the hash is deleted.
		assertFails(CommonErrorEnum.ERROR_LOGIN_TOKEN_NOEXIST, () -> LoginRedisUtil.editLoginRedis(admin(id), ADMIN, T));
		String token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		redisTemplate.delete(T.getFullKey(token));
		assertFails(CommonErrorEnum.ERROR_LOGIN_TOKEN_NOEXIST, () -> LoginRedisUtil.editLoginRedis(admin(id), ADMIN, T));
		// The failed edit must not recreate the deleted hash.
		assertFalse(redisTemplate.hasKey(T.getFullKey(token)));
	}

	@Test
	void logoutByIdAndByRequestDropsTokenDataAndList() {
		String id = IdUtil.simpleUUID();
		String token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		LoginRedisUtil.clearLoginRedis(id, ADMIN, T);
		assertFalse(redisTemplate.hasKey(T.getFullKey(token)));
		// Logout also removes the per-user list, not just the token hash.
		assertFalse(redisTemplate.hasKey("D:admin" + id + ":T:"));

		token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		// The request-based overloads read the user ID from the userId header bound here.
		requestFrom(id);
		LoginRedisUtil.clearLoginRedis(ADMIN, T);
		assertFalse(redisTemplate.hasKey(T.getFullKey(token)));
		assertFalse(redisTemplate.hasKey("D:admin" + id + ":T:"));
	}

	@Test
	void readCachedUserByTokenAndByRequest() {
		String id = IdUtil.simpleUUID();
		String token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		AdminAuth byToken = new AdminAuth();
		// Reads by full key and fills byToken in place; tenantId comes back as Integer 7.
		LoginRedisUtil.getLoginRedisObject(T.getFullKey(token), byToken);
		assertEquals(id, byToken.getUserId());
		assertEquals("张三", byToken.getName());
		assertEquals(7, byToken.getTenantId());
		assertEquals("admin", byToken.getSysRole());

		requestFrom(id);
		AdminAuth byRequest = new AdminAuth();
		// Resolves the session from the request's userId header instead of from a key.
		LoginRedisUtil.getLoginRedisObject(byRequest, ADMIN, T);
		assertEquals("admin", byRequest.getSysRole());
	}

	@Test
	void findAndCheckTokenByIdAndByRequest() {
		String id = IdUtil.simpleUUID();
		String token = LoginRedisUtil.saveLoginRedis(admin(id), ADMIN, T);
		assertEquals(T.getFullKey(token), LoginRedisUtil.getToken(id, ADMIN, T));
		assertTrue(LoginRedisUtil.isToken(id, ADMIN, T));
		// An ID with no session yields null.
		assertNull(LoginRedisUtil.getToken(IdUtil.simpleUUID(), ADMIN, T));
		// A blank ID is refused as a parameter error rather than looked up.
		assertFails(CommonErrorEnum.ERROR_PARAM, () -> LoginRedisUtil.getToken(" ", ADMIN, T));

		requestFrom(id);
		assertEquals(T.getFullKey(token), LoginRedisUtil.getToken(ADMIN, T));
		assertTrue(LoginRedisUtil.isToken(ADMIN, T));
		// Deleting only the hash, with the list entry left in place, is enough for isToken to
		// report false.
		redisTemplate.delete(T.getFullKey(token));
		assertFalse(LoginRedisUtil.isToken(ADMIN, T));
	}

	// Builds the admin used across tests: role admin, a fixed name and tenant 7.
	private static AdminAuth admin(String id) {
		AdminAuth admin = new AdminAuth().setSysRole("admin");
		admin.setUserId(id).setName("张三").setTenantId(7);
		return admin;
	}

	// Binds a mock request carrying the userId header to the current thread. It is package-private
	// so that RequestUtilTest can reuse it.
	static void requestFrom(String userId) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("userId", userId);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	private static void assertFails(CommonErrorEnum error, Executable call) {
		// Passes only if a ServiceException is thrown whose message equals the enum's text.
		assertEquals(error.msg(), assertThrows(ServiceException.class, call).getMessage());
	}
}
