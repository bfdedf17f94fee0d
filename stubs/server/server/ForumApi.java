// Replacement for the shop's API server (not available): forums, posts and replies.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Boards ("forums", collection type 5), posts ("posts", type 1), replies to a post ("bbs_replies")
 * and replies to a reply ("bbs_subreplies", with invitation_id and reply_id: the reply-to-a-reply
 * answered, 0 for the reply itself). Replies and replies to replies share one id space, because
 * web_invitation_zan likes either by id. Likes are {kind "bbs"|"invitation", target_id, user_id}.
 */
class ForumApi {
    static void register(ShopServer s) {
        final Db db = s.db();
        s.on("web_get_forum", r -> {
            JsonObject user = r.user();
            int forumId = r.i("forum_id", 0), type = r.i("type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : newest(forumId > 0 ? db.where("posts", "forum_id", forumId) : db.table("posts")))
                if (type != 1 || p.has("best") && p.get("best").getAsInt() == 1) list.add(p);
            if (type == 2) list.sort(Comparator.comparingInt((JsonObject p) -> -heat(db, p)));
            JsonArray data = new JsonArray();
            for (JsonObject p : db.page(list, r.i("page", 0), 10)) data.add(post(db, p, user));
            JsonObject answer = r.ok("");
            answer.add("data", data);
            answer.addProperty("cang", forumId > 0 && collected(db, user, 5, forumId) ? "1" : "0");
            return answer;
        });
        s.on("web_collect_forum", r -> toggle(db, r, 1, need(db, r, "posts", r.p("id"))));
        s.on("web_cellect_forum", r -> toggle(db, r, 5, need(db, r, "forums", r.p("id"))));
        s.on("web_bbs_zan", r -> like(db, r, "bbs", need(db, r, "posts", r.p("id"))));
        s.on("web_invitation_zan", r -> {
            JsonObject x = db.find("bbs_replies", "id", r.p("id"));
            return like(db, r, "invitation", x != null ? x : need(db, r, "bbs_subreplies", r.p("id")));
        });
        s.on("web_add_bbsreply", r -> {
            JsonObject user = r.needUser();
            JsonObject post = need(db, r, "posts", r.p("id"));
            String content = text(r, "content");
            if (content.isEmpty()) return r.fail("内容不能为空");
            JsonObject x = new JsonObject();
            x.addProperty("id", replyId(db));
            x.add("bbs_id", post.get("id"));
            x.add("user_id", user.get("id"));
            x.addProperty("content", content);
            x.addProperty("time", Db.now());
            x.addProperty("commentlikeds", 0);
            db.table("bbs_replies").add(x);
            return merge(r.ok("回复成功"), reply(db, x, user));
        });
        s.on("web_bbs_reply_reply", r -> {
            JsonObject user = r.needUser();
            String content = text(r, "content");
            if (content.isEmpty()) return r.fail("内容不能为空");
            JsonObject inv = need(db, r, "bbs_replies", r.p("invitation_id"));
            boolean toInv = inv.get("id").getAsString().equals(r.p("id"));
            JsonObject to = toInv ? inv : db.find("bbs_subreplies", "id", r.p("id"), "invitation_id", inv.get("id"));
            if (to == null) return r.fail("回复不存在");
            JsonObject x = new JsonObject();
            x.addProperty("id", replyId(db));
            x.add("invitation_id", inv.get("id"));
            x.add("bbs_id", inv.get("bbs_id"));
            x.add("user_id", user.get("id"));
            x.add("to_user_id", to.get("user_id"));
            x.addProperty("reply_id", toInv ? 0 : to.get("id").getAsInt());
            x.addProperty("content", content);
            x.addProperty("time", Db.now());
            x.addProperty("commentlikeds", 0);
            db.table("bbs_subreplies").add(x);
            return merge(r.ok("回复成功"), sub(db, x, user));
        });
        s.on("web_get_plate", r -> {
            TreeMap<String, JsonArray> letters = new TreeMap<>();
            for (JsonObject f : db.where("forums", "type", r.i("type", 1))) {
                JsonObject row = forum(db, f);
                row.add("id", f.get("id"));
                int today = 0;
                for (JsonObject p : db.where("posts", "forum_id", f.get("id"))) if (str(p, "time").startsWith(Db.now().substring(0, 10))) today++;
                row.addProperty("todaybbs", today);
                letters.computeIfAbsent(str(f, "letter"), k -> new JsonArray()).add(row);
            }
            JsonArray data = new JsonArray();
            letters.forEach((letter, forums) -> {
                JsonObject g = new JsonObject();
                g.addProperty("letter", letter);
                g.add("forum", forums);
                data.add(g);
            });
            JsonObject answer = r.ok("");
            answer.add("data", data);
            answer.add("user_forum", userForum(db, r.user()));
            return answer;
        });
        s.on("web_user_forum", r -> {
            JsonObject answer = r.ok("");
            answer.add("user_forum", userForum(db, r.needUser()));
            return answer;
        });
        s.on("web_forumdetail", r -> {
            JsonObject user = r.user();
            JsonObject p = need(db, r, "posts", r.p("id"));
            JsonObject bbs = post(db, p, user);
            JsonArray replies = new JsonArray();
            for (JsonObject x : after(db.where("bbs_replies", "bbs_id", p.get("id")), r.i("page", 0))) replies.add(reply(db, x, user));
            JsonArray image = bbs.getAsJsonArray("image");
            JsonObject answer = r.ok("");
            answer.addProperty("data", s.base() + "web_bbs_page?id=" + p.get("id"));
            answer.add("share", answer.get("data"));
            answer.add("share_title", p.get("title"));
            answer.add("share_abstract", p.get("content"));
            answer.addProperty("share_img", image.size() > 0 ? image.get(0).getAsString() : str(bbs, "useravatar"));
            answer.add("bbs", bbs);
            answer.add("bbs_reply", replies);
            return answer;
        });
        s.on("web_bbs_page", r -> {
            JsonObject p = need(db, r, "posts", r.p("id"));
            JsonObject u = db.find("users", "id", p.get("user_id"));
            StringBuilder html = new StringBuilder("<html><body><p>").append(esc(u == null ? "" : str(u, "user_name")))
                    .append(" ").append(esc(str(p, "time"))).append("</p><p>").append(esc(str(p, "content"))).append("</p>");
            for (JsonElement img : p.getAsJsonArray("image")) html.append("<img width=\"100%\" src=\"").append(esc(img.getAsString())).append("\"/>");
            return html.append("</body></html>").toString();
        });
        s.on("web_bbs_get_reply", r -> {
            JsonObject user = r.user();
            JsonObject inv = need(db, r, "bbs_replies", r.p("id"));
            JsonObject invitation = reply(db, inv, user);
            invitation.add("bbs_id", inv.get("bbs_id"));
            JsonArray data = new JsonArray();
            for (JsonObject x : after(db.where("bbs_subreplies", "invitation_id", inv.get("id")), r.i("page", 0))) data.add(sub(db, x, user));
            JsonObject answer = r.ok("");
            answer.add("invitation", invitation);
            answer.add("data", data);
            return answer;
        });
        s.on("web_add_bbs", r -> {
            JsonObject user = r.needUser();
            String title = text(r, "title"), content = text(r, "content"), images = text(r, "bbs_image");
            if (title.isEmpty() || content.isEmpty()) return r.fail("标题和正文不能为空");
            JsonObject forum = need(db, r, "forums", r.p("forum_id"));
            JsonArray image;
            try {
                image = images.isEmpty() ? new JsonArray() : JsonParser.parseString(images).getAsJsonArray();
                for (JsonElement e : image) {
                    String d = e.getAsString();
                    if (!d.startsWith("data:image/") || !d.contains(";base64,")) throw new IllegalArgumentException(d);
                    Base64.getDecoder().decode(d.substring(d.indexOf(',') + 1));
                }
            } catch (RuntimeException e) {
                return r.fail("图片格式错误");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", db.nextId("posts"));
            p.add("forum_id", forum.get("id"));
            p.add("user_id", user.get("id"));
            p.addProperty("title", title);
            p.addProperty("content", content);
            p.add("image", image);
            p.addProperty("time", Db.now());
            p.addProperty("best", 0);
            p.addProperty("commentlikeds", 0);
            db.table("posts").add(p);
            return r.ok("发布成功");
        });
    }

    /** A post as the lists show it, with the user's collect (cang) and like (zan) marks. */
    static JsonObject post(Db db, JsonObject p, JsonObject user) {
        JsonObject row = author(db, p);
        for (String k : new String[]{"id", "title", "content", "time", "commentlikeds"}) row.add(k, p.get(k));
        row.add("image", p.get("image").deepCopy());
        JsonObject f = db.find("forums", "id", p.get("forum_id"));
        row.add("forum", f == null ? null : f.get("forum_name"));
        row.add("topic", f == null ? null : f.get("forum_topic"));
        row.addProperty("number", db.where("bbs_replies", "bbs_id", p.get("id")).size());
        row.addProperty("cang", collected(db, user, 1, p.get("id")) ? 1 : 0);
        row.addProperty("zan", liked(db, user, "bbs", p) ? 1 : 0);
        return row;
    }

    private static JsonObject reply(Db db, JsonObject x, JsonObject user) {
        JsonObject row = author(db, x);
        for (String k : new String[]{"id", "content", "time", "commentlikeds"}) row.add(k, x.get(k));
        row.addProperty("zan", liked(db, user, "invitation", x) ? 1 : 0);
        row.addProperty("replynum", db.where("bbs_subreplies", "invitation_id", x.get("id")).size());
        return row;
    }

    private static JsonObject sub(Db db, JsonObject x, JsonObject user) {
        JsonObject row = reply(db, x, user);
        row.addProperty("replynum", db.where("bbs_subreplies", "reply_id", x.get("id")).size());
        JsonObject to = db.find("users", "id", x.get("to_user_id"));
        row.addProperty("users", to == null ? "" : "回复" + str(to, "user_name") + "：");
        return row;
    }

    private static JsonObject author(Db db, JsonObject x) {
        JsonObject row = new JsonObject();
        JsonObject u = db.find("users", "id", x.get("user_id"));
        row.add("user_id", x.get("user_id"));
        row.add("user", u == null ? null : u.get("user_name"));
        row.add("useravatar", u == null ? null : u.get("avatar"));
        return row;
    }

    private static JsonObject forum(Db db, JsonObject f) {
        JsonObject row = new JsonObject();
        row.add("forum_name", f.get("forum_name"));
        row.add("forum_topic", f.get("forum_topic"));
        row.addProperty("numbbs", db.where("posts", "forum_id", f.get("id")).size());
        return row;
    }

    /** The boards the user collected, latest first; none when signed out. */
    private static JsonArray userForum(Db db, JsonObject user) {
        JsonArray out = new JsonArray();
        List<JsonObject> cs = user == null ? new ArrayList<>() : db.where("collections", "user_id", user.get("id"), "type", 5);
        Collections.reverse(cs);
        for (JsonObject c : cs) {
            JsonObject f = db.find("forums", "id", c.get("target_id"));
            if (f == null) continue;
            JsonObject row = forum(db, f);
            row.add("forum_id", f.get("id"));
            out.add(row);
        }
        return out;
    }

    private static JsonObject toggle(Db db, Req r, int type, JsonObject target) {
        JsonObject user = r.needUser();
        JsonObject c = db.find("collections", "user_id", user.get("id"), "type", type, "target_id", target.get("id"));
        if (c != null) {
            db.table("collections").remove(c);
            return r.ok("已取消收藏");
        }
        c = new JsonObject();
        c.add("user_id", user.get("id"));
        c.addProperty("type", type);
        c.add("target_id", target.get("id"));
        db.table("collections").add(c);
        return r.ok("收藏成功");
    }

    private static JsonObject like(Db db, Req r, String kind, JsonObject target) {
        JsonObject user = r.needUser();
        if (liked(db, user, kind, target)) return r.fail("已经赞过了");
        JsonObject l = new JsonObject();
        l.addProperty("kind", kind);
        l.add("target_id", target.get("id"));
        l.add("user_id", user.get("id"));
        db.table("likes").add(l);
        target.addProperty("commentlikeds", target.get("commentlikeds").getAsInt() + 1);
        return r.ok("点赞成功");
    }

    private static boolean collected(Db db, JsonObject user, int type, Object id) {
        return user != null && db.find("collections", "user_id", user.get("id"), "type", type, "target_id", id) != null;
    }

    private static boolean liked(Db db, JsonObject user, String kind, JsonObject target) {
        return user != null && db.find("likes", "kind", kind, "user_id", user.get("id"), "target_id", target.get("id")) != null;
    }

    private static JsonObject need(Db db, Req r, String table, String id) {
        JsonObject x = db.find(table, "id", id);
        if (x == null) throw new Req.Refused(table.equals("forums") ? "板块不存在" : table.equals("posts") ? "帖子不存在" : "回复不存在");
        return x;
    }

    private static int replyId(Db db) {
        return Math.max(db.nextId("bbs_replies"), db.nextId("bbs_subreplies"));
    }

    /** Newest first; a cursor (the id of the last row the screen holds, 0 for none) gives the next 10 older rows. */
    private static List<JsonObject> after(List<JsonObject> rows, int cursor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newest(rows)) if ((cursor <= 0 || x.get("id").getAsInt() < cursor) && out.size() < 10) out.add(x);
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JsonObject x) -> -x.get("id").getAsInt()));
        return out;
    }

    private static int heat(Db db, JsonObject p) {
        return p.get("commentlikeds").getAsInt() + db.where("bbs_replies", "bbs_id", p.get("id")).size();
    }

    private static JsonObject merge(JsonObject answer, JsonObject row) {
        for (String k : row.keySet()) answer.add(k, row.get(k));
        return answer;
    }

    private static String text(Req r, String key) {
        return r.p(key) == null ? "" : r.p(key).trim();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
