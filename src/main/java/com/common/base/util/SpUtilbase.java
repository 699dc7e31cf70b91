/*
 * Reads and writes typed values in the "settings" preferences file. It finds the matching getter
 * or putter by reflection, based on the runtime class of the default or value.
 */
package com.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpUtilbase {
	/**
	 * Opened once by getSp with the first context passed in, then reused for every later call.
	 */
	private static SharedPreferences sp;

	/**
	 * 获取SP中某个key对应的value
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */

	public static <T> T get(Context context, String key, T defValue) {

		// Builds the getter name from the default's class: an Integer default gives "getInt" and a
		// String default gives "getString". defValue must not be null, since its class picks the
		// getter.
		String methodName = "get"
				+ defValue.getClass().getSimpleName().replace("Integer", "Int");

			SharedPreferences sp = getSp(context);
			Method[] methods = sp.getClass().getMethods();

			for (Method method : methods) {
				if (method.getName().startsWith("get")) {
					// These getters are skipped because they do not take a key and default of the
					// requested type.
					if (!method.getName().equals("getClass")
							&& !method.getName().equals("getStringSet")
							&& !method.getName().equals("getAll")) {
						// Compares only the type part after "get", for example "Int" with "Int".
						if (method.getName().substring(3)
								.equals(methodName.substring(3))) {
							try {
								return (T) method.invoke(sp, key, defValue);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// Reached when no getter matches the type, for example a Double default, or when the
			// call throws.
			return null;
	}

	public static <T> void put(Context context, String key, T param) {
		// A value of 5 gives "putInt" and true gives "putBoolean"; param must not be null.
		String methodName = "put"+param.getClass().getSimpleName().replace("Integer", "Int");

			SharedPreferences sp = getSp(context);
			SharedPreferences.Editor editor = sp.edit();
			Method[] methods = editor.getClass().getMethods();
			for (Method met : methods) {
				if (met.getName().startsWith("put")
						&& !met.getName().equals("putStringSet")) {
					if (met.getName().substring(3)
							.equals(methodName.substring(3))) {
						try {
							editor = (SharedPreferences.Editor) met.invoke(editor, key, param);
							// Commits right after each matching put, writing synchronously.
							editor.commit();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}

	}

	public static void remove(String key, Context mContext) {
		SharedPreferences sp = getSp(mContext);
		sp.edit().remove(key).commit();
	}

	private static SharedPreferences getSp(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		}
		return sp;
	}

}
