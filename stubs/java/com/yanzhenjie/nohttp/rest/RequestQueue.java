// Stand-in for NoHttp (not served by any registry): runs requests on worker threads (HttpURLConnection)
// and delivers onStart, onSucceed (HTTP 2xx) or onFailed, then onFinish on the main looper.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    /**
     * This is an unbounded pool, so every added request runs at once, whereas NoHttp's queue uses
     * a fixed number of threads.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "NoHttp");
        t.setDaemon(true);
        return t;
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(what));
        workers.execute(() -> {
            boolean ok = false;
            T result = null;
            try {
                String form = request.form();
                boolean post = request.method == RequestMethod.POST;
                URL url = new URL(post || form.isEmpty() ? request.url : request.url + (request.url.contains("?") ? "&" : "?") + form);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                c.setRequestMethod(request.method.name());
                if (post) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                int code = c.getResponseCode();
                ok = code >= 200 && code < 300;
                InputStream in = ok ? c.getInputStream() : c.getErrorStream();
                if (in != null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    in.close();
                    result = request.parse(body.toString("UTF-8"));
                }
                c.disconnect();
            } catch (Exception e) {
                // The exception is dropped here, while NoHttp's Response carries it to onFailed.
                ok = false;
            }
            final boolean succeeded = ok;
            final Response<T> response = new Response<>(result);
            main.post(() -> {
                try {
                    if (succeeded) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                } finally {
                    listener.onFinish(what);
                }
            });
        });
    }
}
