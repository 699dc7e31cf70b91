/*
 * Chooses HttpGet or HttpPost by mMethod and builds it, which sends the request at once. Because
 * the constructor calls run, creating an HttpBean starts a request. Any method other than GET or
 * POST sends nothing.
 */
package com.common.base.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpBean<T> {

	protected final String mUrl;
	protected final HttpListener<T> mHttpListener;
	protected final RequestParams mParams;
	protected final Context mContext;
	protected final HttpRequest.HttpMethod mMethod;

	public HttpBean(String url, HttpListener<T> l, RequestParams params,
			Context ctx, HttpRequest.HttpMethod method) {
		mUrl = url;
		mParams = params;
		mHttpListener = l;
		mContext = ctx;
		mMethod = method;
		// Each further call to run sends another request with the same fields.
		run();
	}

	public void run() {
		if (mMethod == HttpRequest.HttpMethod.GET) {
			new HttpGet<T>(mUrl, mParams, mContext, mHttpListener) {
				@Override
				public void onParseSuccess(T bean, String sResult) {
					super.onParseSuccess(bean, sResult);
					
				}
			};
		} else if (mMethod == HttpRequest.HttpMethod.POST) {
			new HttpPost<T>(mUrl, mParams, mContext, mHttpListener) {
				@Override
				public void onParseSuccess(T bean, String sResult) {
					super.onParseSuccess(bean, sResult);

				}
			};
		}
	}
}
