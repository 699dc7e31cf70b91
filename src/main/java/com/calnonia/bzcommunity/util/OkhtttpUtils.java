package com.calnonia.bzcommunity.util;

import com.calnonia.bzcommunity.global.BZApplication;

import java.util.Map;

/**
 * OkhttpUtils whose callbacks run on the main thread, for screens that show toasts and finish in
 * them (account deletion, checkout, the shop's off-shelf check, the current-order bubble).
 */
public class OkhtttpUtils {
    private static final OkhtttpUtils INSTANCE = new OkhtttpUtils();

    public static OkhtttpUtils getInstance() {
        return INSTANCE;
    }

    public void doGet(String url, OkCallback okCallback) {
        OkhttpUtils.getInstance().doGet(url, onMain(okCallback));
    }

    public void doPost(String url, Map<String, String> params, OkCallback okCallback) {
        OkhttpUtils.getInstance().doPost(url, params, onMain(okCallback));
    }

    private static OkhttpUtils.OkCallback onMain(OkCallback okCallback) {
        return new OkhttpUtils.OkCallback() {
            @Override
            public void onResponse(String result) {
                BZApplication.getMainHandler().post(() -> okCallback.onResponse(result));
            }

            @Override
            public void onFailure(Exception e) {
                BZApplication.getMainHandler().post(() -> okCallback.onFailure(e));
            }
        };
    }

    public interface OkCallback extends OkhttpUtils.OkCallback {
    }
}
