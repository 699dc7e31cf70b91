package com.calnonia.bzcommunity.util;

import android.content.Context;

import com.calnonia.bzcommunity.global.BZApplication;
import com.common.base.service.BaseServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics: reports one event ("start", "openshop", "opengoods") with the id it concerns
 * to the collection endpoint. Fire and forget; the reply is not read.
 */
public class Valueutil {

    public static void requestDataCZ(Context context, String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        NormalPostRequest request = new NormalPostRequest(BaseServerConfig.XHTCZ + XingZhengURl.xzurl(),
                response -> {
                }, error -> {
        }, params);
        BZApplication.getRequestQueue().add(request);
    }
}
