/*
 * Enum of Redis key prefixes, user-type names and token hash field names for logged-in users, each
 * with a description. getFullKey joins a constant's key with any suffixes, so
 * TOKEN.getFullKey("abc") gives "T:abc". A static map filled at class load lets getByKey find a
 * constant from its key string. isUserType and isTokenType test a string against the two user-type
 * keys or the two token prefixes.
 */
package com.dornelia.redis.constant;

import cn.hutool.core.util.StrUtil;

import java.util.concurrent.ConcurrentHashMap;

public enum LoginRedisKeyConstant {
	
	//===============================================   redis 中用户数据  referer_user (hash)   =================================================================
	
	// D:uuid
	TOKEN_DATA("D:", "用户Token数据"),
	TOKEN_USER_ID("userId", "用户ID【通用数据】"),
	TOKEN_USER_USERNAME("username", "用户账号【通用数据】"),
	TOKEN_USER_MOBILE("mobile", "用户手机号码【通用数据】"),
	
	
	//*********************************       Admin 用户数据  referer_user 以 ‘T:’ 开头的 Token数据中为管理员相关 用户信息                    ******************************
	TOKEN_USER_NAME("name", "用户姓名【通用数据】"),
	TOKEN_USER_NICKNAME("nickname", "用户昵称【通用数据】"),
	TOKEN_USER_HEAD("headimg", "用户头像【通用数据】"),
	
	//*********************************       MOBILE 用户数据  referer_user 以 ‘M:’ 开头的 Token数据中为客户相关 用户信息                    ******************************
	MOBILE_TOKEN_USER_NICKNAME("nickname", "客户昵称"),
	MOBILE_TOKEN_USER_HEADIMG("headimg", "客户头像"),
	MOBILE_TOKEN_USER_CREATE_TIME("createTime", "客户创建时间"),
	MOBILE_TOKEN_USER_ROLE("rolelevel", "客户级别"),
	MOBILE_TOKEN_USER_ISAUTH("isauth", "客户权限"),
	MOBILE_TOKEN_USER_JFMALLID("jfmallid", "积分商城ID"),
	MOBILE_TOKEN_USER_ENDTIME("endtime", "客户结束时间"),
	
	
	
	//=====================   redis Key 前缀   ==========================
	TOKEN("T:", "Admin端登录Token类型"),
	MOBILE_TOKEN("M:", "APP端登录Token类型"),	
	
	
	//**************  REFERER_USER_TYPE 用户类型   目前只用于  用户通用信息   ****************************
	USER_TYPE_ADMIN("admin", "Admin端用户"),
	USER_TYPE_MOBILE("mobile", "APP端用户");
	
	
	
	private String key;
	private String info;

	private static ConcurrentHashMap<String, LoginRedisKeyConstant> map;

	static {
		// When keys repeat, the constant declared later replaces the earlier one, so
		// getByKey("nickname") returns MOBILE_TOKEN_USER_NICKNAME and getByKey("mobile") returns
		// USER_TYPE_MOBILE.
		map = new ConcurrentHashMap<String, LoginRedisKeyConstant>();
		for (LoginRedisKeyConstant constant : LoginRedisKeyConstant.values()) {
			map.put(constant.getKey(), constant);
		}
	}

	LoginRedisKeyConstant(String key, String info) {
		this.key = key;
		this.info = info;
	}

	/**
	 * Returns null for an unknown key; a null argument throws NullPointerException, because
	 * ConcurrentHashMap does not accept null keys.
	 */
	public static LoginRedisKeyConstant getByKey(String key) {
		return map.get(key);
	}

	public String getKey() {
		return key;
	}

	public String getInfo() {
		return info;
	}
	
	/**
	 * With no arguments or a null array, the result is just the key; a null element is appended as
	 * the text "null".
	 */
	public String getFullKey(String...keys){
		StringBuffer sb = new StringBuffer();
		sb.append(this.getKey());
		if(keys!=null && keys.length>0){
			for(String key:keys){
				sb.append(key);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Exact, case-sensitive match against "admin" or "mobile"; null and whitespace-only input
	 * return false.
	 */
	public static boolean isUserType(String key){
		if(StrUtil.isBlank(key)){
			return false;
		}else{
			if(LoginRedisKeyConstant.USER_TYPE_ADMIN.getKey().equals(key) || LoginRedisKeyConstant.USER_TYPE_MOBILE.getKey().equals(key)){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Only the bare prefixes "T:" and "M:" match, so a full key such as "T:abc" returns false.
	 */
	public static boolean isTokenType(String key){
		if(StrUtil.isBlank(key)){
			return false;
		}else{
			if(LoginRedisKeyConstant.TOKEN.getKey().equals(key) || LoginRedisKeyConstant.MOBILE_TOKEN.getKey().equals(key)){
				return true;
			}else{
				return false;
			}
		}
	}
}
