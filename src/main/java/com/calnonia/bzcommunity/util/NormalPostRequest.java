/*
 * Sends a form-encoded Volley POST and parses the reply body into a JSONObject. The constructor
 * copies params into mParams as strings, and Volley reads them back through getParams to build the
 * body. parseNetworkResponse turns the reply bytes into JSON, and deliverResponse passes the
 * parsed object to the listener.
 */
package com.calnonia.bzcommunity.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley POST that sends the map as a form body and hands the reply on as a JSONObject.
 */
public class NormalPostRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> mListener;
    /**
     * Filled only in the constructor and returned as is by getParams. It is a HashMap, so the
     * order of fields in the form body is not fixed.
     */
    private final Map<String, String> mParams = new HashMap<>();

    /**
     * Values are sent as their text; entries with a null value are left out, as OkhttpUtils does.
     */
    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, ?> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // A null params map sends no form fields instead of throwing.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // toString turns an Integer 5 into "5" and a Boolean true into "true".
                    mParams.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and when the header names none the
            // body is read as UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry is built from the reply headers, so Volley's cache follows the
            // server's caching headers.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name and a body that is not a JSON object both become a
            // ParseError, which Volley hands to the error listener instead of the response
            // listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Receives the object built in parseNetworkResponse. listener is called without a null
        // check, so it must be set.
        mListener.onResponse(response);
    }
}
