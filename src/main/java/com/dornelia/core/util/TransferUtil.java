package com.dornelia.core.util;

import cn.hutool.core.bean.BeanUtil;

/**
 * 
 * <p>Title: TransferUtil</p>
 * <p>Description: 对象转换工具类</p>
 */
public class TransferUtil {

	/**
	* 
	* 方法描述：新建目标类对象，并复制源对象的同名属性
	*
	* @param source    源对象
	* @param clazz     目标类
	* @return 目标对象
	*/
	public static <S, T> T transfer(S source, Class<T> clazz) {
		// Builds a new target each call; properties without a same-named source keep the target's
		// defaults.
		return BeanUtil.copyProperties(source, clazz);
	}

}
