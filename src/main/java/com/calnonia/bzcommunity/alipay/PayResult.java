package com.calnonia.bzcommunity.alipay;

import android.text.TextUtils;

/**
 * Reads the string PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", into its
 * three parts. A part that is missing stays null.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * The text between "key={" and the "}" that ends the part (the one before the next ";" or the
	 * last one in the string).
	 */
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start;
		if (rawResult.startsWith(prefix)) {
			start = prefix.length();
		} else {
			int index = rawResult.indexOf(";" + prefix);
			if (index < 0) {
				return null;
			}
			start = index + 1 + prefix.length();
		}
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
