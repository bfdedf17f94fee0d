// Replacement for the shop's API server (not available): endpoint registry over the JDK's HttpServer, answers in JSON.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Placeholder art in stubs/server/img for the data's pictures (img/<prefix><n>.png): each file, then the name prefixes it stands for. */
    private static final String[][] PICTURES = {{"avatar", "u"}, {"brand", "brand", "type"}, {"photo", "pic"}, {"news", "news", "banner"},
            {"goods", "goods", "shop"}, {"store", "store"}, {"forum", "forum", "post"}, {"video", "v"}, {"bank", "bank", "ins"}};
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Db db;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ShopServer(int port) throws Exception {
        db = Db.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        AccountApi.register(this);
        NewsApi.register(this);
        CarApi.register(this);
        OrderApi.register(this);
        ForumApi.register(this);
        MineApi.register(this);
        SettingApi.register(this);
    }

    public static ShopServer start(int port) throws Exception {
        ShopServer s = new ShopServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base());
    }

    public int port() { return http.getAddress().getPort(); }

    public String base() { return "http://127.0.0.1:" + port() + "/"; }

    public Db db() { return db; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void on(String endpoint, Handler h) { handlers.put(endpoint, h); }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String endpoint = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (endpoint.startsWith("img/")) {
            picture(ex, endpoint.substring(4));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        Handler h = handlers.get(endpoint);
        int code = 200;
        Object out;
        if (h == null) {
            code = 404;
            out = status("0", "no such endpoint: " + endpoint);
        } else {
            try {
                out = h.handle(new Req(endpoint, params, db));
            } catch (Req.Refused e) {
                out = status("0", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = status("0", String.valueOf(e.getMessage()));
            }
        }
        boolean html = out instanceof CharSequence;
        if (out instanceof JsonElement) out = addressed(((JsonElement) out).deepCopy());
        byte[] body = (html ? out.toString() : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        send(ex, code, (html ? "text/html" : "application/json") + "; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The answer's picture paths (img/...) as addresses on this server; the state keeps the paths. */
    private JsonElement addressed(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(addressed(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, addressed(a.get(k)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("img/\\w+\\.png")) {
            return new JsonPrimitive(base() + e.getAsString());
        }
        return e;
    }

    /** GET img/<name>: the placeholder of the name's kind (its letters before the number). */
    private static void picture(HttpExchange ex, String name) throws java.io.IOException {
        String kind = name.matches("\\w+\\.png") ? name.replaceAll("[0-9_].*", "") : "";
        for (String[] p : PICTURES)
            if (Arrays.asList(p).subList(1, p.length).contains(kind)) {
                File f = new File("stubs/server/img/" + p[0] + ".png");
                try (InputStream in = f.isFile() ? new FileInputStream(f) : ShopServer.class.getResourceAsStream("/img/" + p[0] + ".png")) {
                    send(ex, 200, "image/png", readAll(in));
                }
                return;
            }
        send(ex, 404, "text/plain; charset=utf-8", ("no such picture: " + name).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static void parse(String form, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty()) into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
