package com.mobvista.msdk.base.common.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request's parameters, in the order they were added. */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        // A repeated key replaces the value but keeps its first position.
        params.put(key, value);
    }

    /** The parameters as a URL-encoded query string. */
    public String toQuery() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are percent-encoded, and a null value gives "key=". For example, a=1
            // and b="x y" give a=1&b=x%20y.
            query.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue() != null ? param.getValue() : ""));
        }
        return query.toString();
    }
}
