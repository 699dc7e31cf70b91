// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: send()
// makes the request through OkHttp on OkHttp's own threads and calls the RequestCallBack on the main
// thread (onStart, then onLoading and onSuccess, or onFailure).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * The project passes its request time limit here (HttpBase.mTimeOut), so it bounds the whole
     * call; 0 leaves the call unbounded.
     */
    private long currentRequestExpiry = 0;

    public HttpUtils() {
    }

    /**
     * xUtils 2 uses this value as how long a cached GET reply stays valid. Here it becomes the
     * OkHttp call timeout, and no reply is cached.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiryInMsec) {
        currentRequestExpiry = currRequestExpiryInMsec;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e), e.getMessage());
            return;
        }
        OkHttpClient client = sClient.newBuilder()
                .callTimeout(currentRequestExpiry, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code() + " " + response.message()), body);
                    return;
                }
                final long length = body.length();
                onMain(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        // This runs once, after the whole body has been read, and passes the
                        // body's character count as both total and current. xUtils 2 reports
                        // progress as the bytes arrive.
                        callBack.onLoading(length, length, false);
                        callBack.onSuccess((ResponseInfo<T>) new ResponseInfo<String>(body));
                    }
                });
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (String[] p : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(p[0], p[1]);
            }
            List<String[]> body = params.getBodyParams();
            for (String[] p : body) {
                if (method == HttpRequest.HttpMethod.GET) {
                    // A GET carries no body, so its body parameters go onto the URL.
                    urlBuilder.addQueryParameter(p[0], p[1]);
                } else {
                    form.add(p[0], p[1] == null ? "" : p[1]);
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        // Any method other than POST is sent as a GET here, while xUtils 2 sends PUT, DELETE and
        // the other methods as named.
        if (method == HttpRequest.HttpMethod.POST) {
            builder.post(form.build());
        } else {
            builder.get();
        }
        return builder.build();
    }

    private static <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
