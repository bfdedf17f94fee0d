// Replacement for the shop's API server (not available): the user's own pages (profile, posts, follows and fans, collections, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class MineApi {
    private static final String[] KEYS = {null, "bbs", "goods", "car", "store"};
    private static final String[] TABLES = {null, "posts", "goods", "car_types", "stores"};

    static void register(ShopServer s) {
        final Db db = s.db();
        s.on("web_user_bbs_num", r -> counts(db, r.needUser(), r.ok("")));
        s.on("web_user_bbs_detail", r -> {
            JsonObject u = target(db, r);
            JsonObject answer = header(db, r, u);
            answer.add("bbs", posts(db, db.page(newest(db.where("posts", "user_id", u.get("id"))), r.i("page", 0), 10)));
            return answer;
        });
        s.on("web_attention_detail", r -> people(db, r, "user_id", "to_user_id", "to"));
        s.on("web_user_fans_detail", r -> people(db, r, "to_user_id", "user_id", ""));
        s.on("web_user_delete_attention", r -> {
            JsonObject me = r.needUser();
            JsonObject to = db.find("users", "id", r.p("id"));
            if (to == null) return r.fail("用户不存在");
            if (to == me) return r.fail("不能关注自己");
            JsonObject f = db.find("follows", "user_id", me.get("id"), "to_user_id", to.get("id"));
            if (f != null) {
                db.table("follows").remove(f);
                return r.ok("已取消关注");
            }
            f = new JsonObject();
            f.add("user_id", me.get("id"));
            f.add("to_user_id", to.get("id"));
            db.table("follows").add(f);
            return r.ok("关注成功");
        });
        s.on("web_get_user_bbs", r -> {
            JsonObject me = r.needUser();
            List<JsonObject> list;
            if (r.i("type", 0) == 0) {
                list = newest(db.where("posts", "user_id", me.get("id")));
            } else {
                // posts the user replied to, latest reply first
                List<JsonObject> replies = db.where("bbs_replies", "user_id", me.get("id"));
                replies.addAll(db.where("bbs_subreplies", "user_id", me.get("id")));
                Collections.sort(replies, (a, b) -> str(b, "time").compareTo(str(a, "time")));
                Set<JsonObject> seen = new LinkedHashSet<>();
                for (JsonObject x : replies) {
                    JsonObject p = db.find("posts", "id", x.get("bbs_id"));
                    if (p != null) seen.add(p);
                }
                list = new ArrayList<>(seen);
            }
            JsonObject answer = r.ok("");
            answer.add("bbs", posts(db, db.page(list, r.i("page", 0), 10)));
            return answer;
        });
        s.on("web_user_collection", r -> {
            JsonObject me = r.needUser();
            int type = r.i("type", 0);
            if (type < 1 || type > 4) return r.fail("类型错误");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : newest(db.where("collections", "user_id", me.get("id"), "type", type))) {
                JsonObject t = db.find(TABLES[type], "id", c.get("target_id"));
                if (t != null) list.add(t);
            }
            list = db.page(list, r.i("page", 0), 10);
            JsonArray rows = type == 1 ? posts(db, list) : new JsonArray();
            if (type != 1) for (JsonObject t : list) rows.add(t.deepCopy());
            JsonObject answer = r.ok("");
            answer.add(KEYS[type], rows);
            return answer;
        });
        s.on("web_user_message", r -> {
            JsonObject me = r.needUser();
            JsonElement id = me.get("id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : db.where("messages", "user_id", id)) list.add(message(null, str(m, "title"), m, "time", 0, null));
            for (JsonObject x : db.table("bbs_replies")) {
                JsonObject p = db.find("posts", "id", x.get("bbs_id"));
                if (p != null && same(p.get("user_id"), id))
                    list.add(message(db, "回复了你的帖子《" + str(p, "title") + "》", x, "time", 1, x.get("bbs_id")));
            }
            for (JsonObject x : db.table("bbs_subreplies")) {
                JsonObject parent = db.find("bbs_replies", "id", x.get("invitation_id"));
                JsonElement to = x.has("to_user_id") ? x.get("to_user_id") : parent != null ? parent.get("user_id") : null;
                if (same(id, to)) list.add(message(db, "回复了你的评论", x, "time", 1, x.get("bbs_id")));
            }
            for (JsonObject x : db.where("news_replies", "to_user_id", id))
                list.add(message(db, "回复了你的评论", x, "add_time", 2, x.get("news_id")));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : list) if (!same(id, m.remove("from"))) mine.add(m);
            Collections.sort(mine, (a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray data = new JsonArray();
            for (JsonObject m : db.page(mine, r.i("page", 0), 10)) data.add(m);
            JsonObject answer = r.ok("");
            answer.add("data", data);
            return answer;
        });
    }

    /** Another user's page when "id" is sent, else the signed-in user's. */
    private static JsonObject target(Db db, Req r) {
        if (r.p("id") == null) return r.needUser();
        JsonObject u = db.find("users", "id", r.p("id"));
        if (u == null) throw new Req.Refused("用户不存在");
        return u;
    }

    private static JsonObject counts(Db db, JsonObject u, JsonObject answer) {
        answer.addProperty("bbs_num", db.where("posts", "user_id", u.get("id")).size());
        answer.addProperty("bbs_g_num", db.where("follows", "user_id", u.get("id")).size());
        answer.addProperty("bbs_f_num", db.where("follows", "to_user_id", u.get("id")).size());
        return answer;
    }

    /** The page's user and counts; g_z: 2 the viewer's own page, 1 the viewer follows them, 0 not. */
    private static JsonObject header(Db db, Req r, JsonObject u) {
        JsonObject answer = counts(db, u, r.ok(""));
        JsonObject me = r.user();
        answer.addProperty("g_z", me == u ? 2 : follows(db, me, u.get("id")));
        JsonObject user = new JsonObject();
        user.add("user_name", u.get("user_name"));
        user.add("avatar", u.get("avatar"));
        answer.add("user", user);
        return answer;
    }

    private static int follows(Db db, JsonObject me, JsonElement to) {
        return me != null && db.find("follows", "user_id", me.get("id"), "to_user_id", to) != null ? 1 : 0;
    }

    /** Follows (who the user follows, prefix "to") or fans (who follows the user), each with the viewer's follow state. */
    private static JsonObject people(Db db, Req r, String self, String other, String pre) {
        JsonObject u = target(db, r);
        JsonObject answer = header(db, r, u);
        JsonArray rows = new JsonArray();
        for (JsonObject f : db.page(newest(db.where("follows", self, u.get("id"))), r.i("page", 0), 10)) {
            JsonObject p = db.find("users", "id", f.get(other));
            if (p == null) continue;
            JsonObject row = new JsonObject();
            row.add(pre + "concern_people_id", p.get("id"));
            row.add(pre + "concern_people", p.get("user_name"));
            row.add(pre + "avatar", p.get("avatar"));
            row.addProperty(pre + "guanzhu", db.where("follows", "user_id", p.get("id")).size());
            row.addProperty(pre + "fengsi", db.where("follows", "to_user_id", p.get("id")).size());
            row.addProperty("g_z", follows(db, r.user(), p.get("id")));
            rows.add(row);
        }
        answer.add("bbs_g", rows);
        return answer;
    }

    private static JsonArray posts(Db db, List<JsonObject> list) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : list) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "title", "content", "time"}) row.add(k, p.get(k));
            JsonObject forum = db.find("forums", "id", p.get("forum_id"));
            if (forum != null) row.add("forum", forum.get("forum_name"));
            rows.add(row);
        }
        return rows;
    }

    /** A reply to the user as a message: who wrote it, what, when, and what it opens (type 1 post, 2 news). */
    private static JsonObject message(Db db, String title, JsonObject x, String time, int type, JsonElement target) {
        JsonObject m = new JsonObject();
        JsonObject from = db == null ? null : db.find("users", "id", x.get("user_id"));
        m.addProperty("title", from == null ? title : str(from, "user_name") + " " + title);
        m.add("content", x.get("content"));
        m.addProperty("time", str(x, time));
        if (from != null) {
            m.add("avatar", from.get("avatar"));
            m.add("from", from.get("id"));
        }
        m.addProperty("type", type);
        if (target != null) m.add("target", target);
        return m;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
