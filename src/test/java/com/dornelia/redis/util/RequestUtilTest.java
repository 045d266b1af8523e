/*
 * Tests how RequestUtil reads user headers from the thread-bound request, stamps audit fields and
 * adds headers to a live servlet request. Most tests bind a mock request directly. The
 * header-adding case instead goes through a real HTTP call on a random port, served by
 * HeaderController.
 */
package com.dornelia.redis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dornelia.core.constant.CommonResultConstant;
import com.dornelia.core.exception.ServiceException;
import com.dornelia.redis.example.LoginExample;
import com.dornelia.redis.gateway.bean.AdminAuth;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = { LoginExample.class, RequestUtilTest.HeaderController.class }, webEnvironment = WebEnvironment.RANDOM_PORT)
public class RequestUtilTest {

	// Adds userId 42 to its own incoming request and returns what RequestUtil then reads. The
	// response therefore shows whether the added header is visible later in the same request.
	@RestController
	public static class HeaderController {
		@GetMapping("/add-header")
		String addHeader(HttpServletRequest request) {
			RequestUtil.addHeader(request, "userId", "42");
			return RequestUtil.getUserId();
		}
	}

	/** An entity with the audit fields. */
	static class Order {
		/**
		 * The four names are the ones the stamping methods look up. Fields are found by name
		 * through reflection, so package-private access is enough.
		 */
		String createBy;
		Date createTime;
		String updateBy;
		Date updateTime;
	}

	@Autowired
	private TestRestTemplate restTemplate;

	@AfterEach
	void resetRequest() {
		// Unbinds the mock request so that it cannot leak into later tests on this thread.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void gettersDecodeUrlEncodedHeaders() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("userId", "1001");
		// The value is sent URL-encoded, with the space becoming '+', and the getter must decode
		// it back.
		request.addHeader("name", URLEncoder.encode("张 三", StandardCharsets.UTF_8));
		request.addHeader("username", "%zz");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		assertEquals("1001", RequestUtil.checkUserId());
		assertEquals("张 三", RequestUtil.getUserName());
		// A malformed escape comes back as it was sent.
		assertEquals("%zz", RequestUtil.getUserUsername());
		// A header that was never sent reads as null.
		assertNull(RequestUtil.getUserMobile());
	}

	@Test
	void checkUserIdFailsWithLoginTimeoutWhenMissingOrBlank() {
		MockHttpServletRequest missing = new MockHttpServletRequest();
		MockHttpServletRequest blank = new MockHttpServletRequest();
		blank.addHeader("userId", " ");
		// A missing userId and a blank one are treated alike: each raises a ServiceException with
		// the login-timeout code 401 and its message.
		for (MockHttpServletRequest request : List.of(missing, blank)) {
			RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
			ServiceException e = assertThrows(ServiceException.class, RequestUtil::checkUserId);
			assertEquals(CommonResultConstant.LOGIN_TIMEOUT.code(), e.getCode());
			assertEquals(CommonResultConstant.LOGIN_TIMEOUT.message(), e.getMessage());
		}
	}

	@Test
	void initCreateAndUpdateStampCurrentUserAndTime() {
		// Reuses the helper so that the stamping methods find userId 1001.
		LoginRedisUtilTest.requestFrom("1001");
		// Taken before stamping, so each stamp time must be at or after it.
		Date before = new Date();
		// Each of the three create variants must set createBy and createTime and leave the update
		// fields untouched.
		for (Consumer<Order> create : List.<Consumer<Order>>of(RequestUtil::initCreate, RequestUtil::initSysCreate, RequestUtil::initCrmCreate)) {
			Order order = new Order();
			create.accept(order);
			assertEquals("1001", order.createBy);
			assertFalse(order.createTime.before(before));
			assertNull(order.updateBy);
		}
		// Likewise, each update variant sets only updateBy and updateTime.
		for (Consumer<Order> update : List.<Consumer<Order>>of(RequestUtil::initUpdate, RequestUtil::initSysUpdate, RequestUtil::initCrmUpdate)) {
			Order order = new Order();
			update.accept(order);
			assertEquals("1001", order.updateBy);
			assertFalse(order.updateTime.before(before));
			assertNull(order.createBy);
		}
		// Stamping an object that lacks the audit fields must not throw, and it leaves the
		// object's userId unset.
		AdminAuth withoutAuditFields = new AdminAuth();
		RequestUtil.initCreate(withoutAuditFields);
		RequestUtil.initUpdate(withoutAuditFields);
		assertNull(withoutAuditFields.getUserId());
	}

	@Test
	void addHeaderIsSeenLaterInTheSameUndertowRequest() {
		// Makes a real request through the embedded server; the body is the userId read after
		// addHeader.
		assertEquals("42", restTemplate.getForObject("/add-header", String.class));
	}

	@Test
	void addHeaderOutsideUndertowFailsWithServerError() {
		// On a plain mock request the call fails with the server-error code 500 and keeps the
		// underlying failure as its cause.
		ServiceException e = assertThrows(ServiceException.class,
				() -> RequestUtil.addHeader(new MockHttpServletRequest(), "userId", "42"));
		assertEquals(CommonResultConstant.SERRVER_ERROR.code(), e.getCode());
		assertNotNull(e.getCause());
	}
}
