/*
 * Enum of Redis keys and key prefixes for SMS codes, home-page caches, locks, order numbers and
 * other cached data, each with a description. Callers build a concrete key with getFullKey, which
 * appends its arguments to the stored key. This enum has no lookup by key string.
 */
package com.dornelia.redis.constant;

public enum RedisKeyConstant {

	MOBILE_SMSCODE("SMSCODE:", ""),
	MOBILE_SMSCODE_ACTIVITY("SMSCODE_ACTIVITY:", ""),
	/**
	 * getFullKey does not fill the %s placeholder: MOBILE_JF_SMS_CODE.getFullKey("1") gives
	 * "SMSJFCODE:%s1".
	 */
	MOBILE_JF_SMS_CODE("SMSJFCODE:%s","积分商城短信模板"),
	SAAS_MOBILE_QRCODE("MOBILE_QRCODE:", "扫码登录"),
    APP_HOME("APP-Home", "APP首页"),
    APP_HOME_DEFAULT("App-Home-DEFAULT", "app首页默认开屏数据"),
    APP_HOME_VIP_HOT("App-Home-VIP-HOT", "app首页880会员默认开屏数据"),
    APP_HOME_BANNER_SPUS("APP-Home-BannerSpus:%s", "APP首页Banner，推荐导航列表 -> 商品列表"),
    /**
     * The key equals RedissonKeyConstant.LOCK_PREFIX.getFullKey("APP-Home").
     */
    LOCK_APP_HOME("LOCK:APP-Home", "APP首页"),
    LOCK_ACTIVITY_FORM("LOCK:ActivityForm-Add:%s", "活动表单"),
    APP_POPUP_AD("APP_POPUP_AD", "APP首页"),
    ORDER_CODE("OC:", "订单相关编号"),
	BAIWANG_TOEKN("BAIWANG_TOEKN", "百望电子发票token"),
	ORDER_PAY_WECHAT("WECHAT_PAY:", "订单微信支付预支付ID"),
	SKU_CODE_INDEX("SKU_CODE_INDEX:", "商品编码每天的递增的数量"),
	/**
	 * Keys without a trailing separator are joined directly to the suffix, so getFullKey("7")
	 * gives "SKU_ADD_LOCK7".
	 */
	SKU_ADD_LOCK("SKU_ADD_LOCK", "新增商品锁"),
	USER_ADD_LOCK("USER_ADD_LOCK", "新增用户锁"),

	RAILWAY_USER_ADD_LOCK("RAILWAY_USER_ADD_LOCK", "高铁投放-新增用户锁"),
	RAILWAY_DRAW_LOCK("RAILWAY_DRAW_LOCK", "高铁投放-抽奖锁"),
	RAILWAY_COMMIT_LOCK("RAILWAY_COMMIT_LOCK", "高铁投放-领奖"),
	RAILWAY_SEND_MOBILE_CODE("RAILWAY_SEND_MOBILE_CODE", "高铁投放验证码"),
	RAILWAY_PRIZE_LIST("RAILWAY_PRIZE_LIST", "高铁首页奖品列表"),
	RAILWAY_PAOMADENG_LIST("RAILWAY_PAOMADENG_LIST", "高铁首页跑马灯"),
	APP_SCORE_DRAW("APP_SCORE_DRAW", "积分抽奖--抽奖锁"),
	SCORE_SEND_MOBILE_CODE("SCORE_SEND_MOBILE_CODE", "积分抽奖--发送验证码"),

	APP_GIFT_BUY_ORDER("APP_GIFT_BUY_ORDER", "搭配够-礼包套餐一键下单"),
	/**
	 * Uses the same key string as APP_GIFT_BUY_ORDER, so both constants produce identical Redis
	 * keys for the same suffixes.
	 */
	APP_ONE_PRODUCT_BUY_ORDER("APP_GIFT_BUY_ORDER", "搭配够-单品礼包一键下单"),
	APP_GIFT_BUY_GENER_OTDER("APP_GIFT_BUY_GENER_OTDER", "单品礼包内容-立即支付"),

    CONFIRM_REFUND_LOCK("CONFIRM_REFUND_LOCK", "CONFIRM_REFUND_LOCK"),
    SEND_SMS("SEND_SMS", "发送验证码 统一用锁"),
    LOGIN("LOGIN", "登录 统一用锁"),
    REGISTER("REGISTER", "注册统一用锁"),
    SELL_RESERVE_LOCK("SELL_RESERVE_LOCK:", "保障金交易锁"),
    TENANT_ADD_LOCK("TENANT_ADD_LOCK", "新增租户锁"),
    SAAS_REFUND("SAAS_REFUND", "SAAS申请退款"),
    COMPONET_VERFY_TICKET("COMPONET_VERFY_TICKET", "验证票据"),
    ORDER_PAY_NOTIFY_LOCK("ORDER_PAY_NOTIFY_LOCK", "订单支付回调锁"),
    SYS_DICT_KEY("DICT:", "字典信息"),
    CRM_REMAIN_LOCK("CRM_REMAIN_LOCK", "更新会员赠送名额锁");
	
	private String key;
	private String info;

	RedisKeyConstant(String key, String info){
		this.key = key;
		this.info = info;
	}
	
	public String getKey() {
		return key;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Suffixes are appended in argument order with no separator; with no arguments the key is
	 * returned as is.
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
}
