/*
 * Reads the logged-in user's details from headers of the HTTP request bound to the current thread
 * through Spring's RequestContextHolder, and hands the user id to the inherited two-argument
 * initCreate and initUpdate to fill create and update data. Nearly every getter calls getHeader,
 * which goes through init to reach the request. It then URL-decodes the value. addHeader works the
 * other way: it writes a header straight into an Undertow request through reflection. A header
 * added that way can then be read by the getters on the same request.
 */
package com.dornelia.redis.util;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.dornelia.core.constant.CommonResultConstant;
import com.dornelia.core.exception.ServiceException;
import com.dornelia.core.util.HttpServletRequestUtil;
import com.dornelia.redis.constant.LoginRedisKeyConstant;

import io.undertow.server.HttpServerExchange;
import io.undertow.servlet.spec.HttpServletRequestImpl;
import io.undertow.util.HeaderMap;
import io.undertow.util.HttpString;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * HttpServletRequest工具类
 *
 */
public class RequestUtil extends HttpServletRequestUtil {
    
    /**
     * 授权方式 - 手机端
     */
    public static final String X_AUTH_TYPE_MOBILE = "mobile";
    /**
     * 授权方式 - 卖家端
     */
    public static final String X_AUTH_TYPE_SELLER = "seller";
    /**
     * 授权方式 - 积分
     */
    public static final String X_AUTH_TYPE_INTEGRAL = "integral";
    /**
     * 请求头 - 认证类型
     */
    public static final String X_AUTH_TYPE = "X-Auth-Type";
    /**
     * 请求头 - 授权令牌
     */
    public static final String X_AUTH_TOKEN = "X-Auth-Token";
    /**
     * 请求头 - 认证归属
     */
    public static final String X_AUTH_BELONG = "X-Auth-Belong";
    /**
     * 认证归属 - 天企购
     */
    public static final String X_AUTH_BELONG_TIANQIGOU = "tianqigou";

    /**
     * 认证归属 - 小程序
     */
    public static final String X_AUTH_BELONG_MINIPROGRAM = "miniprogram";

    /**
     * 用户的 openId
     */
    public static final String OPEN_ID = "openId";

    /**
     * 初始化
     *
     * @return request
     */
    public static HttpServletRequest init() {
        // RequestContextHolder returns null when no request is bound to this thread, for example
        // in a thread the code started itself. The dereference then throws a NullPointerException,
        // so every getter needs a live request thread.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        return (HttpServletRequest) requestAttributes.resolveReference(RequestAttributes.REFERENCE_REQUEST);
    }

    /**
     * 获取当前请求的请求头，并进行 URL 解码
     *
     */
    public static String getHeader(String key) {

        HttpServletRequest request = init();
        // A missing header gives null. That null, and any blank value, is returned unchanged
        // without decoding.
        String v = request.getHeader(key);
        if (StrUtil.isNotBlank(v)){
            try {
                // Decoding turns percent escapes back into UTF-8 characters and plus signs into
                // spaces, so "a%20b" and "a+b" both become "a b".
                v = URLDecoder.decode(v,"UTF-8");
            } catch (Exception e) {
                // A malformed escape, such as a lone "%", makes decode throw. The assignment is
                // then skipped, and the raw header value is returned after the stack trace is
                // printed.
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * 获取 userId
     *
     * @return userId 为空返回 null
     */
    public static String getUserId() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_ID.getKey());
    }

    /**
     * 获取 容错 userId
     *
     * @return userId
     */
    public static String checkUserId() {
        String userId = getUserId();
        // Both null and whitespace-only values count as not logged in and end in the LOGIN_TIMEOUT
        // ServiceException, so callers always get a non-blank id back.
        if (StrUtil.isBlank(userId)) {
            throw new ServiceException(CommonResultConstant.LOGIN_TIMEOUT.code(), CommonResultConstant.LOGIN_TIMEOUT.message());
        }
        return userId;
    }

    /**
     * 获取 userName
     *
     * @return userName 为空返回 null
     */
    public static String getUserName() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_NAME.getKey());
    }

    /**
     * 获取 userUsername
     *
     * @return userName 为空返回 null
     */
    public static String getUserUsername() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_USERNAME.getKey());
    }

    /**
     * Reads the header from the request it is given, not the thread-bound one. It skips URL
     * decoding, so percent escapes stay in the result.
     */
    public static String getUserUsername(HttpServletRequest request) {
        return request.getHeader(LoginRedisKeyConstant.TOKEN_USER_USERNAME.getKey());
    }

    /**
     * 获取 userMobile
     *
     * @return userMobile 为空返回 null
     */
    public static String getUserMobile() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_MOBILE.getKey());
    }


    // ==== 【区分开 系统后台登录信息与 CRM 登录信息】 ==== //

    /**
     * 获取 userId
     *
     * @return userId 为空返回 null
     */
    public static String getCrmUserId() {
        // Uses the same TOKEN_USER_ID header as getUserId and getSellerUserId, so all three return
        // the same value for a given request.
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_ID.getKey());
    }

    /**
     * 获取 容错 userId
     *
     * @return userId
     */
    public static String checkCrmUserId() {
        String userId = getCrmUserId();
        if (StrUtil.isBlank(userId)) {
            throw new ServiceException(CommonResultConstant.LOGIN_TIMEOUT.code(), CommonResultConstant.LOGIN_TIMEOUT.message());
        }
        return userId;
    }

    /**
     * 获取 userName
     *
     * @return userName 为空返回 null
     */
    public static String getCrmUserName() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_NAME.getKey());
    }

    /**
     * 获取 nickName
     *
     * @return nickName 为空返回 null
     */
    public static String getCrmNickName() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_NICKNAME.getKey());
    }

    /**
     * 获取 userMobile
     *
     * @return userMobile 为空返回 null
     */
    public static String getCrmUserMobile() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_MOBILE.getKey());
    }

    /**
     * 获取用户创建时间
     */
    public static String getCrmUserCreateTime() {
        return getHeader(LoginRedisKeyConstant.MOBILE_TOKEN_USER_CREATE_TIME.getKey());
    }

    /**
     * 获取卖家 userId
     *
     * @return userId
     */
    public static String getSellerUserId() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_ID.getKey());
    }

    /**
     * 获取用户头像
     */
    public static String getCrmUserHeadImg() {
        return getHeader(LoginRedisKeyConstant.TOKEN_USER_HEAD.getKey());
    }

    /**
     * 获取会员
     */
    public static String getCrmUserRoleLevel() {
        return getHeader(LoginRedisKeyConstant.MOBILE_TOKEN_USER_ROLE.getKey());
    }

    /**
     * 获取 认证
     */
    public static String getCrmUserIsAuth() {
        return getHeader(LoginRedisKeyConstant.MOBILE_TOKEN_USER_ISAUTH.getKey());
    }

    /**
     * 获取有效期
     */
    public static String getCrmUserEndTime() {
        return getHeader(LoginRedisKeyConstant.MOBILE_TOKEN_USER_ENDTIME.getKey());
    }

    public static Integer getSignUp() {
        // 注册来源
        return 2;
    }

    /**
     * 初始化创建参数
     *
     * @param t 创建对象
     * @param <T> 创建对象类型
     */
    public static <T> void initSysCreate(T t) {
        // The user id is read before the call, so an unbound request fails here before the object
        // is touched. A missing header passes null through.
        initCreate(t, getUserId());
    }
    public static <T> void initCrmCreate(T t) {
        initCreate(t, getCrmUserId());
    }
    /**
     * 初始化修改参数
     *
     * @param t 修改对象
     * @param <T> 修改对象类型
     */
    public static <T> void initSysUpdate(T t) {
        initUpdate(t, getUserId());
    }
    public static <T> void initCrmUpdate(T t) {
        initUpdate(t, getCrmUserId());
    }
    // ==== 【区分开 系统后台登录信息与 CRM 登录信息】结束 ==== //


    /**
     * 初始化创建用户信息
     *
     * @param t 创建对象
     * @param <T> 创建对象类型
     */
    public static <T> void initCreate(T t) {
        initCreate(t, getUserId());
    }

    /**
     * 初始化修改用户信息
     *
     * @param t 修改对象
     * @param <T> 修改对象类型
     */
    public static <T> void initUpdate(T t) {
        initUpdate(t, getUserId());
    }

    /**
     * 反射赋值
     *
     * @param t 赋值对象
     * @param name 字段名
     * @param value 值
     * @param <T> 属性类型
     */
    public static <T> void setFieldValue(T t, String name, Object value) {
        // A null t throws a NullPointerException at getClass.
        Field field = ReflectUtil.getField(t.getClass(), name);
        // If no field has this name, ReflectUtil returns null and the object is left unchanged. A
        // misspelled name therefore fails silently.
        if (null != field) {
            ReflectUtil.setFieldValue(t, field, value);
        }
    }

    public static void addHeader(HttpServletRequest request, String key, String value) {
        try {
            // Only Undertow's own request class works here. A wrapped or different request fails
            // the cast, and the catch below turns that into a SERRVER_ERROR ServiceException.
            HttpServletRequestImpl impl = (HttpServletRequestImpl) request;
            // The private "exchange" field holds the HttpServerExchange that carries the real
            // header storage. setAccessible opens it for reading.
            Field exchangeField = impl.getClass().getDeclaredField("exchange");
            exchangeField.setAccessible(true);
            HttpServerExchange exchange = (HttpServerExchange) exchangeField.get(impl);
            // getDeclaredField only searches the runtime class of the exchange, not its
            // superclasses, so that class must declare "requestHeaders" itself.
            Field requestHeadersField = exchange.getClass().getDeclaredField("requestHeaders");
            requestHeadersField.setAccessible(true);
            HeaderMap headerMap = (HeaderMap) requestHeadersField.get(exchange);
            // HeaderMap.add appends a value rather than replacing one. Any header already sent
            // under this name stays in place, ahead of the new value.
            headerMap.add(new HttpString(key), value);
        }catch (Exception e){
            // Every reflection or cast failure becomes the same ServiceException, with the
            // original exception kept as the cause.
            throw new ServiceException(CommonResultConstant.SERRVER_ERROR.code(), CommonResultConstant.SERRVER_ERROR.message(), e);
        }
    }
}
