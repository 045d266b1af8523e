/*
 * Spring Boot application without a web server that runs one admin session through LoginRedisUtil
 * against local Redis. It logs in, reads the session back, makes a partial edit, checks the token
 * and logs out, printing each state. The tests also start their context from this class, which
 * scans all of com.dornelia.
 */
package com.dornelia.redis.example;

import com.alibaba.fastjson.JSON;
import com.dornelia.redis.constant.LoginRedisKeyConstant;
import com.dornelia.redis.gateway.bean.AdminAuth;
import com.dornelia.redis.util.LoginRedisUtil;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 
 * <p>Title: LoginExample</p>
 * <p>Description: 示例：扫描 com.dornelia 的 Spring Boot 应用，使用本机 Redis 登录、读取、编辑、注销一个 Admin 用户</p>
 */
@SpringBootApplication(scanBasePackages = "com.dornelia")
public class LoginExample {

	public static void main(String[] args) {
		// Try-with-resources closes the context when the walk-through ends.
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(LoginExample.class)
				.web(WebApplicationType.NONE).run(args)) {
			LoginRedisKeyConstant userType = LoginRedisKeyConstant.USER_TYPE_ADMIN;
			LoginRedisKeyConstant tokenType = LoginRedisKeyConstant.TOKEN;

			AdminAuth admin = new AdminAuth().setSysRole("admin");
			admin.setUserId("1001").setName("张三");
			// Returns the bare token; the cache key is the token type's prefix followed by that
			// token.
			String token = LoginRedisUtil.saveLoginRedis(admin, userType, tokenType);
			System.out.println("token: " + token);

			AdminAuth cached = new AdminAuth();
			// Fills the passed object in place from the cached hash.
			LoginRedisUtil.getLoginRedisObject(tokenType.getFullKey(token), cached);
			System.out.println("cached: " + JSON.toJSONString(cached));

			// Only permission and userId are set. userId finds the live session, and the null
			// fields leave cached values alone.
			LoginRedisUtil.editLoginRedis(new AdminAuth().setPermission("user:edit").setUserId("1001"), userType, tokenType);
			LoginRedisUtil.getLoginRedisObject(tokenType.getFullKey(token), cached);
			System.out.println("edited: " + JSON.toJSONString(cached));

			System.out.println("isToken: " + LoginRedisUtil.isToken("1001", userType, tokenType));
			LoginRedisUtil.clearLoginRedis("1001", userType, tokenType);
			// Logout removes the token, so this line is expected to print false.
			System.out.println("isToken after logout: " + LoginRedisUtil.isToken("1001", userType, tokenType));
		}
	}
}
