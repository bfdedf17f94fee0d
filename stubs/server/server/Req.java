// Replacement for the shop's API server (not available): one request, its form fields and the caller's user.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class Req {
    /** Thrown by a handler to refuse: the server answers {"status":"0","msg":message}. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) { super(msg); }
    }

    public final String endpoint;
    private final Map<String, String> params;
    private final Db db;

    Req(String endpoint, Map<String, String> params, Db db) {
        this.endpoint = endpoint;
        this.params = params;
        this.db = db;
    }

    public String p(String key) { return params.get(key); }

    public int i(String key, int dflt) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    public String token() { return p("token"); }

    public JsonObject user() { return db.userByToken(token()); }

    public JsonObject needUser() {
        JsonObject u = user();
        if (u == null) throw new Refused("请先登录");
        return u;
    }

    public JsonObject ok(String msg) { return ShopServer.status("1", msg); }

    public JsonObject fail(String msg) { return ShopServer.status("0", msg); }
}
