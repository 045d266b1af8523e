package com.dornelia.core.util;

import cn.hutool.core.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 
 * <p>Title: HttpServletRequestUtil</p>
 * <p>Description: 请求用户信息工具类，填充实体的创建、修改信息</p>
 */
public class HttpServletRequestUtil {

	/**
	* 
	* 方法描述：初始化创建人及创建时间
	*
	* @param t         创建对象
	* @param userId    用户ID
	*/
	public static <T> void initCreate(T t, String userId) {
		// Each field is set only if the class declares it, so an object without audit fields is
		// left unchanged.
		setField(t, "createBy", userId);
		// Stamps the time of this call.
		setField(t, "createTime", new Date());
	}

	/**
	* 
	* 方法描述：初始化修改人及修改时间
	*
	* @param t         修改对象
	* @param userId    用户ID
	*/
	public static <T> void initUpdate(T t, String userId) {
		setField(t, "updateBy", userId);
		setField(t, "updateTime", new Date());
	}

	/**
	 * A field that the class lacks is skipped; the value is converted to the field's type.
	 */
	private static <T> void setField(T t, String name, Object value) {
		// A null t throws NullPointerException here, before any lookup.
		Field field = ReflectUtil.getField(t.getClass(), name);
		if (null != field) {
			ReflectUtil.setFieldValue(t, field, value);
		}
	}
}
