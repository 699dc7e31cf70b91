/*
 * Turns a possibly relative image URL into an absolute one by prefixing the base stored in SpUtil
 * under serviceimg; both methods apply identical rules.
 */
package com.calnonia.bzcommunity.util;

public class MyUrlUtilsImage {
    public static String getFullURL(String url) {
        if (url == null) {
            return SpUtil.get("serviceimg", "");
        }

        // Strings starting with http, in any case, pass through unchanged; "a.png" and "/a.png"
        // both become base + "/a.png", and null yields the bare base.
        if (url.toLowerCase().startsWith("http")) {
            return url;
        } else if (url.startsWith("/")) {
            return SpUtil.get("serviceimg", "") + url;
        }
        return SpUtil.get("serviceimg", "") + "/" + url;
    }

    public static String getFullURLtwo(String url) {
        if (url == null) {
            return SpUtil.get("serviceimg", "");
        }

        if (url.toLowerCase().startsWith("http")) {
            return url;
        } else if (url.startsWith("/")) {
            return SpUtil.get("serviceimg", "") + url;
        }
        return SpUtil.get("serviceimg", "") + "/" + url;
    }
}
