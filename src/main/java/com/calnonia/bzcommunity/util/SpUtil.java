package com.calnonia.bzcommunity.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calnonia.bzcommunity.global.BZApplication;

/**
 * The app's own settings (login state, city, location, version...), kept in the application's
 * default preferences. The base library's SpUtilbase keeps its own "settings" file.
 */
public class SpUtil {

    private static SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(BZApplication.getContext());
    }

    /**
     * Reads the value of the default's type: a Boolean, Integer, Long or Float default reads that
     * type, anything else (a String or null) reads text.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = getSp();
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }

    /**
     * Stores the value by its type; anything that is not a Boolean, Integer, Long or Float is
     * stored as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }
}
