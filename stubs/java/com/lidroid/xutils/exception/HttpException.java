// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: the error
// given to RequestCallBack.onFailure (a refused status, or why no reply came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
