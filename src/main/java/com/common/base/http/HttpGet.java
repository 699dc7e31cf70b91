/*
 * GET version of HttpBase: each constructor sets mHttpMethod after super, because the base
 * constructors leave it unset, then calls onInit, so the request is sent as soon as the object is
 * built.
 */
package com.common.base.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGet<T> extends HttpBase<T> {
	
	public HttpGet(String url, Context context) {
		super(url, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}
	
	public HttpGet(String url, RequestParams params, Context context) {
		super(url, params, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}
	
	public HttpGet(String url ,Context context,HttpListener<T> l){
		super(url, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		// Added before onInit so the listener is in place before any response arrives.
		this.AddHttpListener(l);
		onInit();
	}
	
	public HttpGet(String url,RequestParams params,Context context,HttpListener<T> l){
		super(url,params,context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		this.AddHttpListener(l);
		onInit();
	}
}
