// Stand-in for NoHttp (not served by any registry): a request with form fields (keys may repeat).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a form field; a null value is sent empty. */
    public void add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    /** Turns the answer's body into the result. */
    protected abstract T parse(String body);

    String form() throws UnsupportedEncodingException {
        StringBuilder s = new StringBuilder();
        for (String[] p : params) {
            if (s.length() > 0) s.append('&');
            s.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return s.toString();
    }
}
