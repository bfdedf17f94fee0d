// Replacement for the shop's API server (not available): news, comments, the shop's home page, search and banners.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NewsApi {
    static void register(final ShopServer s) {
        final Db db = s.db();
        s.on("web_get_banner", r -> {
            JsonArray banner = new JsonArray();
            for (JsonObject b : db.table("banners")) banner.add(b.deepCopy());
            JsonObject answer = new JsonObject();
            answer.add("banner", banner);
            return answer;
        });
        s.on("news", r -> {
            int ids = r.i("ids", 0);
            List<JsonObject> all = new ArrayList<>(ids == 0 ? db.table("news") : db.where("news", "ids", ids));
            Collections.reverse(all);
            JsonObject user = r.user();
            JsonArray data = new JsonArray();
            for (JsonObject n : db.page(all, r.i("page", 0), 10)) {
                JsonObject row = n.deepCopy();
                row.remove("content");
                row.addProperty("comment", db.where("comments", "news_id", n.get("id")).size());
                row.addProperty("zan", liked(db, user, "news", n));
                data.add(row);
            }
            JsonObject answer = r.ok("");
            answer.add("data", data);
            return answer;
        });
        s.on("news_zan", r -> like(db, r, "news", "news", "likeds"));
        s.on("comment_zan", r -> like(db, r, "comment", "comments", "commentlikeds"));
        s.on("reply_zan", r -> like(db, r, "reply", "news_replies", "commentlikeds"));
        s.on("news_page", r -> {
            JsonObject n = db.find("news", "id", r.p("id"));
            return "<html><head><meta charset=\"utf-8\"></head><body>" + (n == null ? "资讯不存在" : n.get("content").getAsString()) + "</body></html>";
        });
        s.on("news_detail", r -> {
            JsonObject n = db.find("news", "id", r.p("id"));
            if (n == null) return r.fail("资讯不存在");
            JsonObject user = r.user();
            List<JsonObject> comments = db.where("comments", "news_id", n.get("id"));
            JsonArray latest = new JsonArray();
            for (int k = comments.size() - 1; k >= 0 && latest.size() < 2; k--) latest.add(comment(db, comments.get(k), user));
            String page = s.base() + "news_page?id=" + n.get("id").getAsString();
            JsonObject answer = r.ok("");
            answer.addProperty("data", page);
            answer.add("commentlist", latest);
            answer.addProperty("comment", comments.size());
            answer.add("likeds", n.get("likeds"));
            answer.addProperty("zan", liked(db, user, "news", n));
            answer.addProperty("share", page);
            answer.add("share_title", n.get("title"));
            answer.add("share_abstract", n.get("abstract"));
            answer.add("share_img", n.get("plot"));
            return answer;
        });
        s.on("news_comments", r -> {
            List<JsonObject> all = db.where("comments", "news_id", r.p("id"));
            JsonObject user = r.user();
            int cursor = r.i("page", 0);
            JsonArray data = new JsonArray();
            for (int k = all.size() - 1; k >= 0 && data.size() < 10; k--)
                if (cursor == 0 || all.get(k).get("id").getAsInt() < cursor) data.add(comment(db, all.get(k), user));
            // Hot: the three most liked comments with at least 5 likes.
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject c : all) if (c.get("commentlikeds").getAsInt() >= 5) liked.add(c);
            liked.sort((a, b) -> b.get("commentlikeds").getAsInt() - a.get("commentlikeds").getAsInt());
            JsonArray hot = new JsonArray();
            for (JsonObject c : liked.subList(0, Math.min(3, liked.size()))) {
                JsonObject row = comment(db, c, user), h = new JsonObject();
                h.add("news", row);
                h.add("user", row.get("user"));
                h.add("user_id", row.get("user_id"));
                h.add("zan", row.get("zan"));
                hot.add(h);
            }
            JsonObject answer = r.ok("");
            answer.add("hot", hot);
            answer.add("data", data);
            return answer;
        });
        s.on("news_add_comment", r -> {
            JsonObject u = r.needUser();
            JsonObject n = db.find("news", "id", r.p("id"));
            if (n == null) return r.fail("资讯不存在");
            String content = text(r.p("content"));
            if (content == null) return r.fail("评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", db.nextId("comments"));
            c.add("news_id", n.get("id"));
            c.add("user_id", u.get("id"));
            c.addProperty("content", content);
            c.addProperty("add_time", Db.now());
            c.addProperty("commentlikeds", 0);
            db.table("comments").add(c);
            return done(comment(db, c, u), "评论成功");
        });
        s.on("news_add_reply", r -> {
            JsonObject u = r.needUser();
            JsonObject c = db.find("comments", "id", r.p("id"));
            if (c == null) return r.fail("评论不存在");
            return reply(db, r, u, c, c.get("user_id"));
        });
        s.on("reply_reply", r -> {
            JsonObject u = r.needUser();
            JsonObject to = db.find("news_replies", "id", r.p("id"));
            if (to == null) return r.fail("回复不存在");
            return reply(db, r, u, db.find("comments", "id", to.get("comment_id")), to.get("user_id"));
        });
        s.on("news_reply", r -> {
            JsonObject c = db.find("comments", "id", r.p("id"));
            if (c == null) return r.fail("评论不存在");
            JsonObject user = r.user();
            List<JsonObject> all = db.where("news_replies", "comment_id", c.get("id"));
            int cursor = r.i("page", 0);
            JsonArray data = new JsonArray();
            for (int k = all.size() - 1; k >= 0 && data.size() < 10; k--)
                if (cursor == 0 || all.get(k).get("id").getAsInt() < cursor) data.add(replyRow(db, all.get(k), c, user));
            JsonObject answer = r.ok("");
            answer.add("comment", comment(db, c, user));
            answer.add("data", data);
            return answer;
        });
        s.on("competitive_index", r -> {
            JsonObject data = new JsonObject();
            data.add("goodsparts", copies(db.where("goods", "kind", "parts")));
            data.add("goodsproducts", copies(db.where("goods", "kind", "products")));
            data.add("bannerpic", copies(db.table("shop_banners")));
            JsonObject answer = r.ok("");
            answer.add("data", data);
            return answer;
        });
        s.on("web_search_car", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : db.table("car_types"))
                if (found(r, t, "brand_name")) data.add(hit(t.get("id"), t.get("brand_name"), t.get("brand_img"), t.get("price")));
            return hits(r, data);
        });
        s.on("web_search_news", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject n : db.table("news"))
                if (found(r, n, "title", "abstract")) data.add(hit(n.get("id"), n.get("title"), n.get("plot"), n.get("add_time")));
            return hits(r, data);
        });
        s.on("web_search_video", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject v : db.table("videos"))
                if (found(r, v, "title")) {
                    JsonObject h = hit(v.get("id"), v.get("title"), v.get("pic"), v.get("time"));
                    h.add("video", v.get("video"));
                    data.add(h);
                }
            return hits(r, data);
        });
        s.on("web_search_forum", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject p : db.table("posts"))
                if (found(r, p, "title", "content")) {
                    JsonObject f = db.find("forums", "id", p.get("forum_id"));
                    JsonArray image = p.getAsJsonArray("image");
                    data.add(hit(p.get("id"), p.get("title"), image.size() > 0 ? image.get(0) : null,
                            new JsonPrimitive((f == null ? "" : f.get("forum_name").getAsString() + " ") + p.get("time").getAsString())));
                }
            return hits(r, data);
        });
    }

    /** 1 if the user has liked the row (as kind), else 0. */
    private static int liked(Db db, JsonObject user, String kind, JsonObject row) {
        return user != null && db.find("likes", "kind", kind, "target_id", row.get("id"), "user_id", user.get("id")) != null ? 1 : 0;
    }

    /** One like per user and row: adds it and counts it in the row's count field. */
    private static JsonObject like(Db db, Req r, String kind, String table, String count) {
        JsonObject u = r.needUser();
        JsonObject row = db.find(table, "id", r.p("id"));
        if (row == null) return r.fail("内容不存在");
        if (liked(db, u, kind, row) == 1) return r.fail("您已经赞过了");
        JsonObject like = new JsonObject();
        like.addProperty("kind", kind);
        like.add("target_id", row.get("id"));
        like.add("user_id", u.get("id"));
        db.table("likes").add(like);
        row.addProperty(count, row.get(count).getAsInt() + 1);
        return r.ok("点赞成功");
    }

    private static JsonObject comment(Db db, JsonObject c, JsonObject user) {
        JsonObject row = c.deepCopy(), author = db.find("users", "id", c.get("user_id"));
        row.add("user", author.get("user_name"));
        row.add("avatar", author.get("avatar"));
        row.addProperty("zan", liked(db, user, "comment", c));
        row.addProperty("reply", db.where("news_replies", "comment_id", c.get("id")).size());
        return row;
    }

    /** A reply row; "users" is the "回复 name：" prefix when it answers someone other than the comment's author. */
    private static JsonObject replyRow(Db db, JsonObject x, JsonObject c, JsonObject user) {
        JsonObject row = x.deepCopy(), author = db.find("users", "id", x.get("user_id"));
        row.add("user", author.get("user_name"));
        row.add("useravatar", author.get("avatar"));
        JsonObject to = db.find("users", "id", x.get("to_user_id"));
        row.addProperty("users", to == null || x.get("to_user_id").equals(c.get("user_id")) ? "" : "回复 " + to.get("user_name").getAsString() + "：");
        row.addProperty("zan", liked(db, user, "reply", x));
        return row;
    }

    private static JsonObject reply(Db db, Req r, JsonObject u, JsonObject c, JsonElement toUser) {
        String content = text(r.p("content"));
        if (content == null) return r.fail("回复内容不能为空");
        JsonObject x = new JsonObject();
        x.addProperty("id", db.nextId("news_replies"));
        x.add("comment_id", c.get("id"));
        x.add("news_id", c.get("news_id"));
        x.add("user_id", u.get("id"));
        x.add("to_user_id", toUser);
        x.addProperty("content", content);
        x.addProperty("add_time", Db.now());
        x.addProperty("commentlikeds", 0);
        db.table("news_replies").add(x);
        return done(replyRow(db, x, c, u), "回复成功");
    }

    /** The new row with status "1" and the message beside its fields. */
    private static JsonObject done(JsonObject row, String msg) {
        row.addProperty("status", "1");
        row.addProperty("msg", msg);
        return row;
    }

    private static String text(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row.deepCopy());
        return out;
    }

    /** The keyword is given and one of the row's fields contains it. */
    private static boolean found(Req r, JsonObject row, String... fields) {
        String keyword = text(r.p("keyword"));
        if (keyword == null) return false;
        for (String f : fields) if (row.has(f) && row.get(f).getAsString().contains(keyword)) return true;
        return false;
    }

    private static JsonObject hit(JsonElement id, JsonElement title, JsonElement pic, JsonElement info) {
        JsonObject h = new JsonObject();
        h.add("id", id);
        h.add("title", title);
        h.add("pic", pic);
        h.add("info", info);
        return h;
    }

    private static JsonObject hits(Req r, JsonArray data) {
        JsonObject answer = r.ok(data.size() == 0 ? "没有找到相关内容" : "");
        answer.add("data", data);
        return answer;
    }
}
