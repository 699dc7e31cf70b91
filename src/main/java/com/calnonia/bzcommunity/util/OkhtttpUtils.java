package com.calnonia.bzcommunity.util;

import com.calnonia.bzcommunity.global.BZApplication;

/**
 * OkhttpUtils whose callbacks run on the main thread, for screens that show toasts and finish in
 * them (account deletion).
 */
public class OkhtttpUtils {
    private static final OkhtttpUtils INSTANCE = new OkhtttpUtils();

    public static OkhtttpUtils getInstance() {
        return INSTANCE;
    }

    public void doGet(String url, OkCallback okCallback) {
        OkhttpUtils.getInstance().doGet(url, new OkhttpUtils.OkCallback() {
            @Override
            public void onResponse(String result) {
                BZApplication.getMainHandler().post(() -> okCallback.onResponse(result));
            }

            @Override
            public void onFailure(Exception e) {
                BZApplication.getMainHandler().post(() -> okCallback.onFailure(e));
            }
        });
    }

    public interface OkCallback extends OkhttpUtils.OkCallback {
    }
}
