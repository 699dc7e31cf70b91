package com.calnonia.bzcommunity.helper;

import android.content.Context;

import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.common.base.service.BaseServerConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng push bookkeeping.
 */
public class PushHelper {

    /**
     * Registers the device with Umeng push; the device token it answers with is kept under
     * "umengToken", which the login sends (in its URL and through setUmengToken).
     */
    public static void init(Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                SpUtil.put("umengToken", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Stores the device's Umeng token with the signed-in member on the server (the umengtoken
     * endpoint), so pushes reach this device. Fire and forget.
     */
    public static void setUmengToken(String umengToken) {
        Map<String, String> params = new HashMap<>();
        params.put("umengToken", umengToken);
        params.put("mobile", SpUtil.get("user_mobile", ""));
        NormalPostRequest request = new NormalPostRequest(BaseServerConfig.UmengToken + XingZhengURl.xzurl(),
                response -> {
                }, error -> {
        }, params);
        BZApplication.getRequestQueue().add(request);
    }
}
