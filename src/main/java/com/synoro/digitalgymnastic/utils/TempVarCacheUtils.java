/*
 * Static process-wide map that passes values between callers by key. A put with a null key or
 * value is ignored. popObject removes and returns the value; getObject leaves it in place.
 */
package com.synoro.digitalgymnastic.utils;

import java.util.HashMap;

/**
 * 用 map 暂存临时变量，按 key 存取。
 */
public class TempVarCacheUtils {

	private static HashMap<String, Object> container = new HashMap<String, Object>();
	
	public static void putObject(String key, Object value){
		if(key != null && value != null){
			container.put(key, value);
		}
	}
	
	public static Object popObject(String key){
		return container.remove(key);
	}
	
	public static Object getObject(String key){
		return container.get(key);
	}
}
