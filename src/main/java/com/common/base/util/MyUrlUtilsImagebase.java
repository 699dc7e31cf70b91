/*
 * Turns a relative image path into a full URL by prefixing the "serviceimg" base stored through
 * SpUtilbase.
 */
package com.common.base.util;

import android.content.Context;

public class MyUrlUtilsImagebase {

	public static String getFullURL(Context mContext, String url) {
		// A null path yields the stored base, or "" if none is stored.
		if (url == null) {
			return SpUtilbase.get(mContext, "serviceimg", "");
		}

		if (url.toLowerCase().startsWith("http")) {
			return url;
		} else if (url.startsWith("/")) {
			return (SpUtilbase.get(mContext, "serviceimg", "") + url);
		} else {
			// Inserts the missing slash, so "img/a.png" becomes base + "/img/a.png".
			return (SpUtilbase.get(mContext, "serviceimg", "") + "/" + url);
		}
	}
}
