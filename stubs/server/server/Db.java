// Replacement for the shop's API server (not available): its in-memory state, seeded from data.json, never persisted.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables of JSON rows by name. Paging: every screen sends page=0 for its first page and counts up
 * on pull-up, so {@link #page} takes 0-based page numbers. (Comment and reply screens send 0, then
 * the id of the last row they hold as "page": a cursor, not a page number.)
 */
public class Db {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    static Db load() throws Exception {
        String path = System.getProperty("carshop.data");
        File f = new File(path != null ? path : "stubs/server/data.json");
        InputStream in = f.isFile() || path != null ? new FileInputStream(f) : Db.class.getResourceAsStream("/data.json");
        if (in == null) throw new FileNotFoundException("data.json");
        Db db = new Db();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> t : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                for (JsonElement row : t.getValue().getAsJsonArray()) db.table(t.getKey()).add(row.getAsJsonObject());
        }
        return db;
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    /** Rows whose fields equal the given values (pairs: field, value; compared as strings; an array field matches if it holds the value). */
    public List<JsonObject> where(String table, Object... fieldValue) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            boolean all = true;
            for (int k = 0; k < fieldValue.length && all; k += 2) all = matches(row.get((String) fieldValue[k]), fieldValue[k + 1]);
            if (all) out.add(row);
        }
        return out;
    }

    public JsonObject find(String table, Object... fieldValue) {
        List<JsonObject> rows = where(table, fieldValue);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean matches(JsonElement e, Object value) {
        if (e == null || value == null || e.isJsonNull()) return false;
        String v = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() && x.getAsString().equals(v)) return true;
            return false;
        }
        return e.isJsonPrimitive() && e.getAsString().equals(v);
    }

    public int nextId(String table) {
        int max = 0;
        for (JsonObject row : table(table)) if (row.has("id")) max = Math.max(max, row.get("id").getAsInt());
        return max + 1;
    }

    /** Page number 0 is the first page. */
    public <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page, 0) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    public JsonObject newUser(String phone, String password, String userName, String avatar) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users"));
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("user_name", userName != null ? userName : "车友" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone));
        u.addProperty("avatar", avatar != null ? avatar : "");
        u.addProperty("add_time", now());
        table("users").add(u);
        return u;
    }

    /** Hands out a fresh token; the user's previous one stops working. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() || "kong".equals(token) ? null : find("users", "token", token);
    }
}
