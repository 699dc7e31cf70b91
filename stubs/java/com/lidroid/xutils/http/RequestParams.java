// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: query
// parameters go onto the URL, body parameters into a form body (UTF-8).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public List<String[]> getQueryStringParams() {
        return queryParams;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
