package com.calnonia.bzcommunity.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared parameters every request carries so the server knows the user and the app: the
 * member's uid, its issuer mark qfyz (both stored at login) and the app version.
 */
public class XingZhengURl {

    /**
     * The shared parameters as a query fragment, e.g. "&uid=12&qfyz=1&version=3.0.5".
     */
    public static String xzurl() {
        return "&uid=" + SpUtil.get("uid", "")
                + "&qfyz=" + SpUtil.get("qfyz", "")
                + "&version=" + SpUtil.get("banben", "");
    }

    /**
     * The same parameters as a form map; callers add their own fields to it.
     */
    public static Map<String, String> posturl() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.get("uid", ""));
        map.put("qfyz", SpUtil.get("qfyz", ""));
        map.put("version", SpUtil.get("banben", ""));
        return map;
    }
}
