// Replacement for the shop's API server (not available): news, comments, the shop's home page, search and banners.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NewsApi {
    static void register(ShopServer s) {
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
                row.addProperty("zan", user != null && db.find("likes", "kind", "news", "target_id", n.get("id"), "user_id", user.get("id")) != null ? 1 : 0);
                data.add(row);
            }
            JsonObject answer = r.ok("");
            answer.add("data", data);
            return answer;
        });
    }
}
