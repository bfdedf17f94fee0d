/*
 * Keeps one lazily built NoHttp request queue for the whole process. Callers reach it through
 * getInstance and queue requests with add, passing a what code that NoHttp hands back to the
 * listener with each callback.
 */
package utils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * The app's one request queue.
 */
public class CallServer {
    private static CallServer instance;
    private final RequestQueue queue = NoHttp.newRequestQueue();

    /**
     * This is synchronized so that two threads calling it first at the same moment cannot each
     * build a queue.
     */
    public static synchronized CallServer getInstance() {
        if (instance == null) {
            instance = new CallServer();
        }
        return instance;
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        queue.add(what, request, listener);
    }
}
