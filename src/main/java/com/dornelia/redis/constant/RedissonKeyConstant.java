/*
 * Holds one lock prefix; getFullKey appends its arguments to "LOCK:", so getFullKey("order", "42")
 * gives "LOCK:order42".
 */
package com.dornelia.redis.constant;

public enum RedissonKeyConstant{
	LOCK_PREFIX("LOCK:");
	private String key;

	RedissonKeyConstant(String key){
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}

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
