// Stand-in for NoHttp (not served by any registry): creates string requests and request queues.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class NoHttp {
    private NoHttp() {
    }

    /** Keeps the server's cookies between requests, as the library does. */
    public static void initialize(Context context) {
        // The context is unused here, unlike NoHttp, which builds its configuration from it.
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager());
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parse(String body) {
                return body;
            }
        };
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
