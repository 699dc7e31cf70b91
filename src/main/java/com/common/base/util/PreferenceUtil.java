/*
 * Wraps one static SharedPreferences file with typed getters and setters. init must run first,
 * since every other method reads sp.
 */
package com.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	private static SharedPreferences sp;



	public static void init(Context context, String PREFERENCE_NAME) {
		// Calling init again switches all later calls to the newly named preferences file.
		sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void putBool(String key, boolean val) {
		// commit writes synchronously and blocks until the value is on disk.
		sp.edit().putBoolean(key,val).commit();
	}

	public static boolean getBool(String key, boolean defaultVal) {
		return sp.getBoolean(key,defaultVal);
	}

	public static void putInt(String key, int val) {
		sp.edit().putInt(key,val).commit();
	}

	public static int getInt(String key, int defaultVal) {
		return sp.getInt(key,defaultVal);
	}

	public static void putLong(String key, long val) {
		sp.edit().putLong(key,val).commit();
	}

	public static long getLong(String key, long defaultVal) {
		return sp.getLong(key,defaultVal);
	}

	public static void putString(String key, String val) {
		sp.edit().putString(key,val).commit();
	}

	public static String getString(String key, String defaultVal) {
		return sp.getString(key,defaultVal);
	}


	public static void Clear(){
	// Removes every key in the file chosen by init.
	sp.edit().clear().commit();

	}

}
