package com.calnonia.bzcommunity.helper;

import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.common.base.service.BaseServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng push bookkeeping.
 */
public class PushHelper {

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
