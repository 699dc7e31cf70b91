/*
 * POST version of HttpBase, built the same way: set the method, optionally add the listener, then
 * onInit sends the request from inside the constructor.
 */
package com.common.base.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpPost<T> extends HttpBase<T> {

    public HttpPost(String url, Context context) {
        super(url, context);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        onInit();
    }

    public HttpPost(String url, RequestParams params, Context context) {
        super(url, params, context);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        onInit();
    }

    public HttpPost(String url, Context context, HttpListener<T> l) {
        super(url, context);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        this.AddHttpListener(l);
        onInit();
    }

    /**
     * The params go to HttpBase and are sent with the request; null params send the bare URL.
     */
    public HttpPost(String url, RequestParams params, Context context, HttpListener<T> l) {
        super(url, params, context);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        this.AddHttpListener(l);
        onInit();
    }
}
