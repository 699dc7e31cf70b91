// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: only the
// request methods the project names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
