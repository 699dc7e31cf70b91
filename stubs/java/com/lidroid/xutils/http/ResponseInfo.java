// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: the reply
// handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
