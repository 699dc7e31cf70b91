/*
 * Subclass of xUtils RequestParams that adds no members.
 */
package com.common.base.http;

import com.lidroid.xutils.http.RequestParams;

public class HttpRequestParams extends RequestParams {

}
