// Replacement for the shop's API server (not available): cars, pictures, videos, filters, cities.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class CarApi {
    static void register(ShopServer s) {
        final Db db = s.db();
        s.on("web_get_car", r -> {
            JsonArray hot = new JsonArray();
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonObject b : db.table("brands")) {
                JsonObject row = copy(b, "id", "brand_name", "brand_img");
                if (b.get("hot").getAsInt() == 1) hot.add(row);
                groups.computeIfAbsent(b.get("letter").getAsString(), k -> new JsonArray()).add(row);
            }
            JsonObject answer = r.ok("");
            answer.add("letter", grouped(groups, "letter_name", "brand"));
            answer.add("hot_brand", hot);
            return answer;
        });
        s.on("web_get_brand_car", r -> carTypes(db, r, db.where("car_types", "brand_id", r.p("id"), "status", r.i("brand_pro_status", 1))));
        s.on("web_get_hot_car", r -> carTypes(db, r, db.where("car_types", "0".equals(r.p("type")) ? "hot" : "new", 1)));
        s.on("web_get_conditions_car", r -> {
            String[] keys = {"car_p", "car_t", "car_k", "car_l"}, groups = {"money", "type", "journey", "level"};
            List<JsonObject> rows = new ArrayList<>(db.table("car_types"));
            List<String> names = new ArrayList<>();
            for (int k = 0; k < keys.length; k++) {
                String v = r.p(keys[k]);
                if (v == null || v.isEmpty()) continue;
                rows.retainAll(db.where("car_types", keys[k], v));
                names.add(seekName(db, groups[k], v));
            }
            JsonObject answer = carTypes(db, r, rows);
            answer.addProperty("conditions", names.isEmpty() ? "全部车型" : String.join(" ", names));
            return answer;
        });
        s.on("web_get_type_car", r -> {
            JsonObject t = carType(db, r);
            JsonObject type = copy(t, "id", "brand_name", "brand_img", "price");
            type.addProperty("level", seekName(db, "level", t.get("car_l").getAsString()));
            type.addProperty("car_type", seekName(db, "type", t.get("car_t").getAsString()));
            JsonArray car = new JsonArray();
            for (JsonObject c : db.where("cars", "car_type_id", t.get("id"))) car.add(copy(c, "id", "car_name", "price", "guide_price"));
            JsonObject answer = r.ok("");
            answer.add("brand_type", type);
            answer.add("car", car);
            answer.addProperty("num", db.where("pictures", "car_type_id", t.get("id")).size());
            return answer;
        });
        s.on("web_get_car_type_image", r -> {
            int type = r.i("type", 0);
            JsonArray image = new JsonArray();
            for (int t = 0; t < 5; t++) {
                JsonArray urls = new JsonArray();
                for (JsonObject p : db.where("pictures", "car_type_id", r.p("id"), "type", t)) urls.add(p.get("url"));
                if (type == 100) image.add(urls);
                else if (type == t) image = urls;
            }
            JsonObject answer = r.ok("");
            answer.add("image", image);
            return answer;
        });
        s.on("web_get_car_video", r -> {
            JsonObject answer = r.ok("");
            answer.add("video", rows(db.page(db.where("videos", "car_type_id", r.p("id")), r.i("page", 0), 10)));
            return answer;
        });
        s.on("web_get_seek", r -> {
            JsonObject answer = r.ok("");
            for (JsonObject g : db.table("seek")) answer.add(g.get("key").getAsString(), copy(g, "title", "value"));
            return answer;
        });
        s.on("web_get_province", r -> {
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonObject p : db.table("provinces")) groups.computeIfAbsent(p.get("letter").getAsString(), k -> new JsonArray()).add(copy(p, "id", "provinceName"));
            JsonObject answer = r.ok("");
            answer.add("letter", grouped(groups, "letter", "province"));
            return answer;
        });
        s.on("web_get_city", r -> {
            JsonArray city = new JsonArray();
            for (JsonObject c : db.where("cities", "province_id", r.p("id"))) city.add(copy(c, "id", "cityName"));
            JsonObject answer = r.ok("");
            answer.add("city", city);
            return answer;
        });
        s.on("web_get_car_param", r -> {
            JsonArray param = new JsonArray();
            for (Map.Entry<String, JsonElement> e : carType(db, r).getAsJsonObject("params").entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("name", e.getKey());
                p.add("value", e.getValue());
                param.add(p);
            }
            JsonObject answer = r.ok("");
            answer.add("param", param);
            return answer;
        });
        s.on("web_get_car_cheap", r -> {
            JsonArray cheap = new JsonArray();
            for (JsonObject o : db.where("offers", "car_type_id", r.p("id"))) {
                JsonObject row = copy(o, "id", "title", "price", "end_time");
                row.add("store_name", db.find("stores", "id", o.get("store_id")).get("store_name"));
                cheap.add(row);
            }
            JsonObject answer = r.ok("");
            answer.add("cheap", cheap);
            return answer;
        });
        s.on("web_get_car_news", r -> {
            List<JsonObject> news = db.where("news", "car_type_id", r.p("id"));
            Collections.reverse(news);
            JsonArray data = new JsonArray();
            for (JsonObject n : news) data.add(copy(n, "id", "title", "plot", "name", "add_time"));
            JsonObject answer = r.ok("");
            answer.add("data", data);
            return answer;
        });
        s.on("web_get_brand", r -> {
            JsonObject b = db.find("brands", "id", r.p("id"));
            if (b == null) return r.fail("没有该品牌");
            JsonObject answer = r.ok("");
            for (String k : new String[]{"brand_name", "brand_img", "introduction"}) answer.add(k, b.get(k));
            return answer;
        });
        s.on("web_get_subsidy", r -> {
            JsonObject t = carType(db, r);
            JsonObject answer = r.ok("");
            for (String k : new String[]{"brand_name", "brand_img", "subsidy"}) answer.add(k, t.get(k));
            return answer;
        });
    }

    private static JsonObject carType(Db db, Req r) {
        JsonObject t = db.find("car_types", "id", r.p("id"));
        if (t == null) throw new Req.Refused("没有该车型");
        return t;
    }

    /** A page (10 rows) of car types under "car_type". */
    private static JsonObject carTypes(Db db, Req r, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject t : db.page(all, r.i("page", 0), 10)) list.add(copy(t, "id", "brand_name", "brand_img", "price"));
        JsonObject answer = r.ok("");
        answer.add("car_type", list);
        return answer;
    }

    /** The name of the option with this id in the filter group (seek table). */
    private static String seekName(Db db, String group, String id) {
        for (JsonElement v : db.find("seek", "key", group).getAsJsonArray("value"))
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v.getAsJsonObject().get("name").getAsString();
        return "";
    }

    private static JsonArray grouped(Map<String, JsonArray> groups, String nameKey, String listKey) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(nameKey, g.getKey());
            o.add(listKey, g.getValue());
            out.add(o);
        }
        return out;
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }
}
