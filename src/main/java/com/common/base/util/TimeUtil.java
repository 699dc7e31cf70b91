/*
 * Formats timestamps as abbreviated date-and-time text for the device locale through DateUtils.
 */
package com.common.base.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtil {
	
	/**
	 * 将秒级时间戳转为日期时间字符串
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String timeStamp2Date(Context context, String timeStamp) {
		// Treats the input as seconds and scales it to milliseconds, so "1500000000" becomes
		// 1500000000000. Non-numeric text throws NumberFormatException.
		return DateUtils.formatDateTime(context, (Long
				.parseLong(timeStamp) * 1000l),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
	}

	/**
	 * 返回当前时间的日期时间字符串，用作刷新提示
	 */
	public static String refreshTimeTips(Context context) {
		return DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
	}

}
