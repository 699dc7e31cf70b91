/*
 * Wraps android.util.Log so all project logging passes through one switch. Each level has a
 * String-tag form and an Object-tag form that tags with the object's simple class name, so a null
 * Object tag throws NullPointerException.
 */
package com.calnonia.bzcommunity.util;

import android.util.Log;

/**
 * 调用公共类库，改变这里可以控制项目内所有的LOG信息
 */
public class LogUtil {

    /**
     * Compile-time constant; setting it to false silences all six methods.
     */
    private static final boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void i(Object tag, String msg) {
        if (isDebug)
            Log.i(tag.getClass().getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void d(Object tag, String msg) {
        if (isDebug)
            Log.d(tag.getClass().getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug){
            // Only this overload swallows any exception thrown while logging.
            try {
                Log.e(tag, msg);
            }catch (Exception e){

            }

        }

    }

    public static void e(Object tag, String msg) {
        if (isDebug)
            Log.e(tag.getClass().getSimpleName(), msg);
    }
}
