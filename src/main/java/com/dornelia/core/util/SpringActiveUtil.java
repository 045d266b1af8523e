/*
 * Answers through static checks whether a named Spring profile is active. Spring passes the
 * Environment to setEnvironment when it creates this bean, and it is kept in a static field. The
 * checks therefore work only after that call, and they reflect whichever context set the field
 * last.
 */
package com.dornelia.core.util;

import java.util.Arrays;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 
 * <p>Title: SpringActiveUtil</p>
 * <p>Description: 当前运行环境（spring.profiles.active）判断工具类</p>
 */
@Component
public class SpringActiveUtil implements EnvironmentAware {

	private static Environment environment;

	@Override
	public void setEnvironment(Environment environment) {
		SpringActiveUtil.environment = environment;
	}

	public static boolean isLocal() {
		return isActive("local");
	}

	public static boolean isDev() {
		return isActive("dev");
	}

	public static boolean isTest() {
		return isActive("test");
	}

	public static boolean isUat() {
		return isActive("uat");
	}

	public static boolean isPre() {
		return isActive("pre");
	}

	private static boolean isActive(String profile) {
		// Matches the exact, case-sensitive name against explicitly active profiles only. Default
		// profiles are not consulted, and with none active every check is false.
		return Arrays.asList(environment.getActiveProfiles()).contains(profile);
	}
}
