/*
 * Holds one OkHttpClient, built on first use with 5-second connect, read and write timeouts, and
 * sends form POST or plain GET requests through it asynchronously. Each request reports once to an
 * optional OkCallback: onResponse with the body text for a 2xx reply, otherwise onFailure with the
 * transport IOException or a generic Exception. Callbacks run on an OkHttp background thread, so
 * UI work in them must be posted to the main thread.
 */
package com.calnonia.bzcommunity.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtils {
    private static OkhttpUtils mOkhttpUtils;
    private final OkHttpClient mOkHttpClient;

    private OkhttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000,TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance.
     */
    public static OkhttpUtils getInstance(){
        if (mOkhttpUtils == null){
            synchronized(OkhttpUtils.class){
                if (mOkhttpUtils == null){
                    mOkhttpUtils = new OkhttpUtils();
                }
            }
        }
        return mOkhttpUtils;
    }

    public void doPost(String url, Map<String,String> params, OkCallback okCallback){
        FormBody.Builder builder = new FormBody.Builder();
        // Null params give an empty form, and null values are skipped, so {a="1", b=null} sends
        // just a=1.
        if (params != null){
            for (String key : params.keySet()) {
                String value = params.get(key);
                if(value != null) {
                    builder.add(key, value);
                }
            }
        }

        FormBody formBody = builder.build();

        // A malformed url makes the builder throw here on the caller's thread, before any callback
        // runs.
        Request request = new Request.Builder().post(formBody).url(url).build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (okCallback != null){
                    okCallback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try {
                    // Only codes 200 to 299 pass; string() reads the whole body and closes it, and
                    // the return skips the failure path below.
                    if (response.isSuccessful()) {
                        result = response.body().string();
                        if (okCallback != null) {
                            okCallback.onResponse(result);
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached on a non-2xx code, on a failed body read, or on a 2xx reply with no
                // callback; the response is closed before the failure is reported.
                response.close();
                if (okCallback != null){
                    Exception ex = new Exception("网络异常");
                    okCallback.onFailure(ex);
                }
            }
        });
    }

    public void doGet(String url, OkCallback okCallback){
        // Same result handling as doPost, but with no request body.
        Request request = new Request.Builder().get().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (okCallback != null){
                    okCallback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try {
                    if (response.isSuccessful()) {
                        result = response.body().string();
                        if (okCallback != null) {
                            okCallback.onResponse(result);
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                response.close();
                if (okCallback != null){
                    Exception ex = new Exception("网络异常");
                    okCallback.onFailure(ex);
                }
            }
        });
    }

    public interface OkCallback{
        void onResponse(String result);

        void onFailure(Exception e);    }
}
