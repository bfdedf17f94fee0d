// Stand-in for NoHttp (not served by any registry): HTTP methods a request can use.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    /**
     * Only GET and POST here.
     */
    GET, POST
}
