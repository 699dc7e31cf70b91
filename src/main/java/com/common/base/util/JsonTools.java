/*
 * Turns objects into JSON text with a new Gson instance on each call.
 */
package com.common.base.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JsonTools {
	
	
	/**
	 * Wraps the value in a one-entry map, so ("a", 1) gives {"a":1}.
	 */
	public static String createJsonString(String key, Object value) {
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return gson.toJson(map);
	}

	public static String createJsonString(Object value) {
		Gson gson = new Gson();
		return gson.toJson(value);
	}
	
}
