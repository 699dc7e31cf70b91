package com.calnonia.bzcommunity.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calnonia.bzcommunity.helper.PushHelper;
import com.calnonia.bzcommunity.util.AppInitializer;
import com.common.base.service.BaseApplication;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's Application: one Volley queue, one main-thread handler and the profile of the
 * signed-in user, all reachable statically.
 */
public class BZApplication extends BaseApplication {

    private static Context mContext;
    private static Handler mMainThreadHandler;
    private static RequestQueue mRequestQueue;
    private static User mUser;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        // Escapes what a URL may not hold raw (quotes, braces, spaces, non-ASCII), as Android's
        // HttpURLConnection does for query text; the JVM's sends the request line as given.
        mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(BZApplication::escapeUrl));
        // X5 and the AMap privacy calls must be done before any screen creates a web view or a
        // location client.
        AppInitializer.INSTANCE.initialize(this);
        PushHelper.init(this);
    }

    static String escapeUrl(String url) {
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            escaped.append(c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 ? String.format("%%%02X", c) : String.valueOf((char) c));
        }
        return escaped.toString();
    }

    public static Context getContext() {
        return mContext;
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Not named getMainThreadHandler(): a static method of that name cannot sit beside
     * Context.getMainThreadHandler().
     */
    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }

    public static void setUser(User user) {
        mUser = user;
    }

    /**
     * The stored profile set by setUser(); the editors read it and write their change into it.
     * (A static getUser() cannot sit beside ContextWrapper.getUser().)
     */
    public static User getUser_2() {
        return mUser;
    }

    /**
     * Turns the X5 core's long-press image scan (QR recognition) on (1) or off (0), through the
     * settings extension of an X5 web view; without an X5 core there is none and nothing changes.
     */
    public static void X5ImageScanSwitch(Context context, int value) {
        mMainThreadHandler.post(() -> {
            WebView webView = new WebView(context);
            IX5WebSettingsExtension settings = webView.getSettingsExtension();
            if (settings != null) {
                settings.setImageScanEnable(value == 1);
            }
            webView.destroy();
        });
    }
}
