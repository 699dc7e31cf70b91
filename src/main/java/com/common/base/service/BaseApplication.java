/*
 * Application subclass that, on process start, initialises the static PreferenceUtil store named
 * "jkd_prefs" once, passing the application context rather than an activity context.
 */
package com.common.base.service;

import android.app.Application;

import com.common.base.util.PreferenceUtil;

public class BaseApplication extends Application {
    public static final String TAG = "BaseApplication";
    public final PreferenceUtil preferenceUtil = new PreferenceUtil();

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }


    private void init() {
        PreferenceUtil.init(getApplicationContext(), "jkd_prefs");
    }

}
