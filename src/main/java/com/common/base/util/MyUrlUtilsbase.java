/*
 * Turns a relative path into a full URL by prefixing the "service" base stored through SpUtilbase.
 * Both methods apply the same rules.
 */
package com.common.base.util;

import android.content.Context;

public class MyUrlUtilsbase {

	public static String getFullURL(String url, Context mContext) {
		if (url == null) {
			return SpUtilbase.get(mContext, "service","");
		}

		if (url.toLowerCase().startsWith("http")) {
			return url;
		} else if (url.startsWith("/")) {
			// A leading slash is kept as is, so "/api" gives base + "/api".
			return (SpUtilbase.get(mContext, "service", "") + url);
		} else {
			return (SpUtilbase.get(mContext, "service", "") + "/" + url);
		}
	}

	/**
	 * Gives the same result as getFullURL for every input.
	 */
	public static String getFullURLThree(String url, Context mContext) {
		if (url == null) {
			return SpUtilbase.get(mContext, "service", "");
		}

		if (url.toLowerCase().startsWith("http")) {
			return url;
		} else if (url.startsWith("/")) {
			return (SpUtilbase.get(mContext, "service", "") + url);
		} else {
			return (SpUtilbase.get(mContext, "service", "") + "/" + url);
		}
	}

}
