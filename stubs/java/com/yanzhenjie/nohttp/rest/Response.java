// Stand-in for NoHttp (not served by any registry): the result of a request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T result;

    Response(T result) {
        this.result = result;
    }

    /** The parsed body; on a failure the error body, or null when there was none. */
    public T get() {
        return result;
    }
}
