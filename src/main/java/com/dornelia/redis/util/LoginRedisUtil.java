/*
 * Keeps login sessions in Redis: each session is a hash under tokenType.getFullKey of a generated
 * token, holding the fields of a MobileAuth or AdminAuth, and each user's tokens for one user type
 * and token type are listed under a TOKEN_DATA key built from those types and the user id.
 * saveLoginRedis makes a token, writes its hash with an expiry and lists it; editLoginRedis merges
 * new non-null values into every live hash; clearLoginRedis deletes the hashes and the list.
 * getToken, isToken and getLoginRedisObject read that list, and overloads without an id take it
 * from RequestUtil.checkUserId().
 */
package com.dornelia.redis.util;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.dornelia.core.constant.CommonErrorEnum;
import com.dornelia.core.exception.ServiceException;
import com.dornelia.core.util.SpringActiveUtil;
import com.dornelia.core.util.TransferUtil;
import com.dornelia.redis.constant.LoginRedisKeyConstant;
import com.dornelia.redis.gateway.bean.AdminAuth;
import com.dornelia.redis.gateway.bean.MobileAuth;
import com.dornelia.redis.gateway.constant.AdminConstant;
import com.dornelia.redis.gateway.constant.MobileConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Base64Utils;

/**
 * 
 * <p>Title: LoginRedisUtil</p>
 * <p>Description: 平台通用缓存工具类</p>
 */
public class LoginRedisUtil {

	private static final Logger log = LoggerFactory.getLogger(LoginRedisUtil.class);

	/**
	 * Field names read by reflection to find a session's id: userId on AdminAuth and MobileAuth
	 * objects, id on any other object.
	 */
	private static final String PRIMARY_KEY_ID = "id";
	private static final String PRIMARY_KEY_USER_ID = "userId";

	/**
	* 
	* 方法描述：保存缓存对象
	*
	* @param t
	* @param userType      用户类型枚举类
	* @param tokenType     令牌类型枚举类
	* @return 令牌
	*/
	public static <T> String saveLoginRedis(T t, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {

		// These checks run in this order before any Redis access; a null userType or tokenType
		// fails with NullPointerException on getKey() rather than a ServiceException.
		if (!LoginRedisKeyConstant.isUserType(userType.getKey())) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_USERTYPE.msg());
		}

		if (!LoginRedisKeyConstant.isTokenType(tokenType.getKey())) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_TOKENTYPE.msg());
		}

		if (t == null) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_OBJECT.msg());
		}

		String id = null;
		try {
			// A missing field or a null value makes the lookup or toString() throw, which the
			// catch turns into ERROR_PRIMARYKEY.
			if (t instanceof AdminAuth || t instanceof MobileAuth) {
				id = ReflectUtil.getFieldValue(t, PRIMARY_KEY_USER_ID).toString();
			} else {
				id = ReflectUtil.getFieldValue(t, PRIMARY_KEY_ID).toString();
			}
		} catch (Exception e) {
			throw new ServiceException(CommonErrorEnum.ERROR_PRIMARYKEY.msg());
		}

		if (StrUtil.isBlank(id)) {
			throw new ServiceException(CommonErrorEnum.ERROR_PRIMARYKEY.msg());
		}

		String tokenDataKey = LoginRedisKeyConstant.TOKEN_DATA.getFullKey(userType.getKey(), id, ":",
				tokenType.getKey());

		//local/dev/test/uat/pre环境保留缓存【添加】；其他环境操作清除【添加】前所有的缓存【添加】
		if (SpringActiveUtil.isLocal() || SpringActiveUtil.isDev() || SpringActiveUtil.isTest() || SpringActiveUtil.isUat() || SpringActiveUtil.isPre()) {

			//判断用户Token是否存在
			String token = getToken(id, userType, tokenType);

			// In these environments a live session is edited in place and its token reused instead
			// of creating another one.
			if (StrUtil.isNotBlank(token)) {
				if (RedisUtil.hasKey(token)) {
					//【编辑】缓存对象
					editLoginRedis(t, userType, tokenType);
					// getToken returns the token with tokenType.getKey() in front, as getTokens
					// builds it; removing that gives the bare token, the same form the new-token
					// path returns.
					return token.replace(tokenType.getKey(), "");
				}
			}

		} else {
			// Other environments delete every earlier session of this user for this token type
			// first, so the token created below is the only one left.
			clearLoginRedis(id, userType, tokenType);
		}

		//创建
		String toToken = IdUtil.simpleUUID() + RandomUtil.randomNumber() + System.currentTimeMillis();
		// The token is the Base64 form of a dashless UUID, a random number and the current
		// milliseconds; it is returned and listed bare while its hash sits under
		// tokenType.getFullKey(token).
		String token = Base64Utils.encodeToString(toToken.getBytes());
		// Mobile sessions are stored as MobileAuth expiring after MobileConstant's 30 days; any
		// other user type that passed the check is stored as AdminAuth expiring after
		// AdminConstant's 2 hours.
		if (userType.getKey().equals(LoginRedisKeyConstant.USER_TYPE_MOBILE.getKey())) {
			//APP端用户
			MobileAuth auth = TransferUtil.transfer(t, MobileAuth.class);
			// Sets the id found above even when t carried it in a field named id, which the
			// conversion may not map onto userId.
			auth.setUserId(id);
			//转换及存储
			writeRedis(auth, tokenType, token, MobileConstant.EXPIRE, MobileConstant.TIME_UNIT);
		} else {
			//Admin端用户
			AdminAuth auth = TransferUtil.transfer(t, AdminAuth.class);
			auth.setUserId(id);
			//转换及存储
			writeRedis(auth, tokenType, token, AdminConstant.EXPIRE, AdminConstant.TIME_UNIT);
		}

		// The token is listed only after its hash is written; no expiry is set on this list here,
		// so it can keep tokens whose hashes expired, and readers check each hash.
		RedisUtil.lSet(tokenDataKey, token);

		return token;

	}

	/**
	* 
	* 方法描述：编辑缓存对象【按U端】
	*
	* @param t
	* @param userType       用户类型枚举类
	* @param tokenType      令牌类型枚举类
	* @return 第一个存在的令牌
	*/
	public static <T> String editLoginRedis(T t, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {

		if (!LoginRedisKeyConstant.isUserType(userType.getKey())) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_USERTYPE.msg());
		}

		if (!LoginRedisKeyConstant.isTokenType(tokenType.getKey())) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_TOKENTYPE.msg());
		}

		if (t == null) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_OBJECT.msg());
		}

		String id = null;
		try {
			if (t instanceof AdminAuth || t instanceof MobileAuth) {
				id = ReflectUtil.getFieldValue(t, PRIMARY_KEY_USER_ID).toString();
			} else {
				id = ReflectUtil.getFieldValue(t, PRIMARY_KEY_ID).toString();
			}
		} catch (Exception e) {
			throw new ServiceException(CommonErrorEnum.ERROR_PRIMARYKEY.msg());
		}

		if (StrUtil.isBlank(id)) {
			throw new ServiceException(CommonErrorEnum.ERROR_PRIMARYKEY.msg());
		}

		//定义集合
		List<String> tokens = new ArrayList<>();
		//定义Key
		String tokenDataKey = LoginRedisKeyConstant.TOKEN_DATA.getFullKey(userType.getKey(), id, ":",
				tokenType.getKey());
		// Only tokens whose hash still exists are rewritten; expired entries are skipped and stay
		// in the list.
		if (RedisUtil.hasKey(tokenDataKey)) {
			//获取数组
			List<Object> data = RedisUtil.lGet(tokenDataKey, 0, -1);
			if (CollUtil.isNotEmpty(data)) {
				//循环
				for (int i = 0; i < data.size(); i++) {
					String token = data.get(i).toString();
					//判断Token是否存在
					if (RedisUtil.hasKey(tokenType.getFullKey(token))) {
						//存在
						tokens.add(token);
						//转换及存储
						if (userType.getKey().equals(LoginRedisKeyConstant.USER_TYPE_MOBILE.getKey())) {
							//APP端用户
							MobileAuth auth = TransferUtil.transfer(t, MobileAuth.class);
							auth.setUserId(id);
							// editRedis merges rather than replaces: null fields of the new object
							// leave the stored values as they were.
							editRedis(MobileAuth.class, auth, tokenType, token, MobileConstant.EXPIRE, MobileConstant.TIME_UNIT);
						} else {
							//Admin端用户
							AdminAuth auth = TransferUtil.transfer(t, AdminAuth.class);
							auth.setUserId(id);
							editRedis(AdminAuth.class, auth, tokenType, token, AdminConstant.EXPIRE, AdminConstant.TIME_UNIT);
						}
					}
				}
			}
		}

		// Also thrown when the list is missing or empty, so editing needs at least one live
		// session.
		if (tokens.size() <= 0) {
			throw new ServiceException(CommonErrorEnum.ERROR_LOGIN_TOKEN_NOEXIST.msg());
		}

		// Returns the first live token in list order, bare, without the tokenType.getKey() prefix
		// that getToken adds.
		return tokens.get(0);

	}

	/**
	* 
	* 方法描述：清理缓存对象【按U端】
	*
	* @param userType     用户类型枚举类
	* @param tokenType    令牌类型枚举类
	*/
	public static void clearLoginRedis(LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		clearLoginRedis(RequestUtil.checkUserId(), userType, tokenType);
	}

	/**
	* 
	* 方法描述：清理缓存对象【按ID】
	*
	* @param id           主键ID
	* @param userType     用户类型枚举类
	* @param tokenType    令牌类型枚举类
	*/
	public static void clearLoginRedis(String id, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		// Unlike save and edit, this overload checks neither the types nor the id before building
		// the key.
		String tokenDataKey = LoginRedisKeyConstant.TOKEN_DATA.getFullKey(userType.getKey(), id, ":",
				tokenType.getKey());
		if (RedisUtil.hasKey(tokenDataKey)) {
			//获取数组
			List<Object> data = RedisUtil.lGet(tokenDataKey, 0, -1);
			if (CollUtil.isNotEmpty(data)) {
				//定义数组
				String[] tokens = new String[data.size()];
				//循环
				for (int i = 0; i < data.size(); i++) {
					// Entries are stored bare, so each is mapped to its hash key with getFullKey
					// before deleting.
					tokens[i] = tokenType.getFullKey(data.get(i).toString());
				}
				//清除缓存
				RedisUtil.del(tokens);
				// The list goes last, so if deleting the hashes fails the list still names them.
				RedisUtil.del(tokenDataKey);
			}
		}

	}

	/**
	* 
	* 方法描述：获取缓存对象【按U端】
	*
	* @param t
	* @param userType         用户类型枚举类
	* @param tokenType        令牌类型枚举类
	*/
	public static <T> void getLoginRedisObject(T t, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		//调用核心方法
		String token = getToken(RequestUtil.checkUserId(), userType, tokenType);
		// token is the prefixed first entry from getToken, or null when the user has no tokens,
		// and is used as the hash key.
		getLoginRedisObject(token, t);
	}

	/**
	* 
	* 方法描述：获取缓存对象【按Token】
	*
	* @param key
	* @param t
	*/
	public static <T> void getLoginRedisObject(String key, T t) {
		//通过原生方法获取Redis中数值
		Field[] fields = ReflectUtil.getFields(t.getClass());
		// Every field of t is overwritten by name, so a field the hash lacks gets whatever hget
		// returns instead of keeping its old value.
		for (int i = 0; i < fields.length; i++) {
			Object value = RedisUtil.hget(key, fields[i].getName());
			ReflectUtil.setFieldValue(t, fields[i], value);
		}
	}

	/**
	* 
	* 方法描述：判断Token是否存在【按U端】
	*
	* @param userType     用户类型枚举类
	* @param tokenType    令牌类型枚举类
	* @return 
	*/
	public static boolean isToken(LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		return isToken(RequestUtil.checkUserId(), userType, tokenType);
	}

	/**
	* 
	* 方法描述：判断Token是否存在【按ID】
	*
	* @param id          主键ID
	* @param userType    用户类型枚举类
	* @param tokenType   令牌类型枚举类
	* @return 
	*/
	public static boolean isToken(String id, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		// This checks the key that getTokens built, which is the token-type key followed by the
		// first live token.
		String token = getToken(id, userType, tokenType);
		if (StrUtil.isNotBlank(token)) {
			if (RedisUtil.hasKey(token)) {
				return true;
			}
		}
		return false;
	}

	/**
	* 
	* 方法描述：获取Token【按U端】
	*
	* @param userType    用户类型枚举类
	* @param tokenType   令牌类型枚举类
	* @return 
	*/
	public static String getToken(LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		return getToken(RequestUtil.checkUserId(), userType, tokenType);
	}

	/**
	* 
	* 方法描述：获取Token【按ID】
	*
	* @param id          主键ID
	* @param userType    用户类型枚举类
	* @param tokenType   令牌类型枚举类
	* @return 
	*/
	public static String getToken(String id, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {
		List<String> tokens = getTokens(id, userType, tokenType);
		// Returns the first token whose hash still exists, null when there is no list or it is
		// empty, and the first token when none is live.
		for (String token : tokens) {
			if (RedisUtil.hasKey(token)) {
				return token;
			}
		}
		// Because of this fallback a non-null result does not prove a live session, so isToken and
		// saveLoginRedis check hasKey again.
		return CollUtil.isNotEmpty(tokens) ? tokens.get(0) : null;
	}

	private static List<String> getTokens(String id, LoginRedisKeyConstant userType, LoginRedisKeyConstant tokenType) {

		// A blank id throws ERROR_PARAM before Redis is touched, so every getToken and isToken
		// call needs a non-blank id.
		if (StrUtil.isBlank(id)) {
			throw new ServiceException(CommonErrorEnum.ERROR_PARAM.msg());
		}

		//定义集合
		List<String> tokens = new ArrayList<>();

		//定义Key
		String tokenDataKey = LoginRedisKeyConstant.TOKEN_DATA.getFullKey(userType.getKey(), id, ":",
				tokenType.getKey());

		if (RedisUtil.hasKey(tokenDataKey)) {

			//获取数组
			List<Object> data = RedisUtil.lGet(tokenDataKey, 0, -1);

			if (CollUtil.isNotEmpty(data)) {
				//循环
				for (int i = 0; i < data.size(); i++) {
					String token = data.get(i).toString();
					// Entries get tokenType.getKey() in front, not getFullKey, so an entry abc
					// becomes the key followed by abc; saveLoginRedis strips this prefix again.
					tokens.add(tokenType.getKey().concat(token));
				}
			}

		}

		return tokens;

	}

	/**
	* 复制非空属性
	*
	* @param r 原对象
	* @param t 目标对象
	*/
	private static <R, T> void copyProperties(R r, T t) {
		//通过反射读取原对象字段
		Field[] fields = ReflectUtil.getFields(r.getClass());
		// Each Field comes from r's class and is set on t, so both should be the same class, as in
		// editRedis; nulls are skipped, so an update carrying only a nickname keeps the stored
		// mobile.
		for (int j = 0; j < fields.length; j++) {
			Object value = ReflectUtil.getFieldValue(r, fields[j]);
			if (value != null) {
				ReflectUtil.setFieldValue(t, fields[j], value);
			}
		}
	}

	/**
	* 核心方法
	*
	* @param t
	* @param tokenType    令牌类型枚举类
	* @param token
	*/
	private static <T> void writeRedis(T t, LoginRedisKeyConstant tokenType, String token) {
		//逐个字段写入Redis哈希
		Field[] fields = ReflectUtil.getFields(t.getClass());
		// Writes one hash field per object field under tokenType.getFullKey(token) with no expiry;
		// the other overload and editRedis set it afterwards.
		for (int i = 0; i < fields.length; i++) {
			Object value = ReflectUtil.getFieldValue(t, fields[i]);
			RedisUtil.hset(tokenType.getFullKey(token), fields[i].getName(), value);
		}
	}

	/**
	* 核心方法
	*
	* @param t
	* @param tokenType    令牌类型枚举类
	* @param token
	* @param expire
	* @param timeUnit
	*/
	private static <T> void writeRedis(T t, LoginRedisKeyConstant tokenType, String token, int expire,
			TimeUnit timeUnit) {
		//核心方法
		writeRedis(t, tokenType, token);
		// Expiry is set after every field is written, and setting it again restarts the full
		// period.
		RedisUtil.expire(tokenType.getFullKey(token), expire, timeUnit);
		log.info("存储内容：{}", JSON.toJSONString(t));
	}

	/**
	* 核心方法
	* @param clazz
	* @param t
	* @param tokenType    令牌类型枚举类
	* @param token
	* @param expire
	* @param timeUnit
	*/
	private static <T, U> void editRedis(Class<U> clazz, T t, LoginRedisKeyConstant tokenType, String token, int expire, TimeUnit timeUnit) {
		//定义对象
		U auth = ReflectUtil.newInstance(clazz);
		//通过原生方法获取Redis中数值
		getLoginRedisObject(tokenType.getFullKey(token), auth);
		//定义对象
		U newAuth = TransferUtil.transfer(t, clazz);
		//复制属性
		copyProperties(newAuth, auth);
		//核心方法
		writeRedis(auth, tokenType, token);
		// By now the stored hash was read into a fresh clazz instance, the converted t copied over
		// it without nulls and the result written back; this restarts the full period, so an edit
		// gives a mobile session 30 days again.
		RedisUtil.expire(tokenType.getFullKey(token), expire, timeUnit);
		log.info("编辑存储内容：{}", JSON.toJSONString(auth));
	}

}
