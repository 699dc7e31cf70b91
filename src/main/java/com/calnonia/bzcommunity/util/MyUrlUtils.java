/*
 * Turns a possibly relative URL into an absolute one by prefixing the server base stored in SpUtil
 * under service; both methods apply identical rules.
 */
package com.calnonia.bzcommunity.util;

public class MyUrlUtils {
    public static String getFullURL(String url) {
        if (url == null) {
            return SpUtil.get("service", "");
        }

        // Any string starting with http, in any case, passes through unchanged; "api/x" and
        // "/api/x" both become base + "/api/x", and null yields the bare base.
        if (url.toLowerCase().startsWith("http")) {
            return url;
        } else if (url.startsWith("/")) {
            return SpUtil.get("service", "") + url;
        }
        return SpUtil.get("service", "") + "/" + url;
    }

    public static String getFullURLThree(String url) {
        if (url == null) {
            return SpUtil.get("service", "");
        }

        if (url.toLowerCase().startsWith("http")) {
            return url;
        } else if (url.startsWith("/")) {
            return SpUtil.get("service", "") + url;
        }
        return SpUtil.get("service", "") + "/" + url;
    }
}
