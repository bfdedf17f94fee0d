// Replacement for the shop's API server (not available): settings, addresses, feedback, terms, loans and insurance.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.List;

class SettingApi {
    private static final String[] ADDRESS_FIELDS = {"contact", "phone", "province", "city", "area", "address"};

    static void register(ShopServer s) {
        final Db db = s.db();
        s.on("web_user_address", r -> {
            JsonObject answer = r.ok("");
            answer.add("address", array(db.where("addresses", "user_id", r.needUser().get("id"))));
            return answer;
        });
        s.on("web_add_address", r -> {
            JsonObject u = r.needUser();
            JsonObject a = new JsonObject();
            if (!fill(a, r)) return r.fail("请填写完整的地址信息");
            a.addProperty("id", db.nextId("addresses"));
            a.add("user_id", u.get("id"));
            a.addProperty("is_default", db.where("addresses", "user_id", u.get("id")).isEmpty() ? 1 : 0);
            db.table("addresses").add(a);
            return r.ok("添加成功");
        });
        s.on("web_up_address", r -> {
            JsonObject a = own(db, r);
            if (a == null) return r.fail("地址不存在");
            if (!fill(a, r)) return r.fail("请填写完整的地址信息");
            return r.ok("修改成功");
        });
        s.on("web_delete_address", r -> {
            JsonObject a = own(db, r);
            if (a == null) return r.fail("地址不存在");
            db.table("addresses").remove(a);
            List<JsonObject> rest = db.where("addresses", "user_id", a.get("user_id"));
            if (a.get("is_default").getAsInt() == 1 && !rest.isEmpty()) rest.get(0).addProperty("is_default", 1);
            return r.ok("删除成功");
        });
        s.on("web_address_defult", r -> {
            JsonObject a = own(db, r);
            if (a == null) return r.fail("地址不存在");
            for (JsonObject o : db.where("addresses", "user_id", a.get("user_id"))) o.addProperty("is_default", o == a ? 1 : 0);
            return r.ok("设置成功");
        });
        s.on("feedback", r -> {
            JsonObject u = r.needUser();
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.isEmpty()) return r.fail("请填写您的意见和问题");
            JsonArray images = new JsonArray();
            String image = r.p("image");
            if (image != null && !image.trim().isEmpty()) {
                for (JsonElement e : JsonParser.parseString(image).getAsJsonArray()) {
                    String uri = e.getAsString();
                    int comma = uri.indexOf(',');
                    if (!uri.startsWith("data:image/") || comma < 0) return r.fail("图片格式错误");
                    Base64.getDecoder().decode(uri.substring(comma + 1));
                    images.add(uri);
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", db.nextId("feedback"));
            f.add("user_id", u.get("id"));
            f.addProperty("content", content);
            f.add("image", images);
            f.addProperty("time", Db.now());
            db.table("feedback").add(f);
            return r.ok("感谢您的反馈");
        });
        s.on("web_law", r -> {
            JsonObject answer = r.ok("");
            answer.add("about", db.table("law").get(0));
            return answer;
        });
        loans(s, db, "web_user_loan", "web_loan_detail", "loan");
        loans(s, db, "web_user_insurance", "web_insurance_detail", "insurance");
    }

    /** The user's applications of one kind (paged, key "loan", statue as text) and one of them with its steps. */
    private static void loans(ShopServer s, final Db db, String list, String detail, final String kind) {
        s.on(list, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : db.page(db.where("loans", "user_id", r.needUser().get("id"), "kind", kind), r.i("page", 0), 10)) {
                JsonObject row = l.deepCopy();
                row.remove("steps");
                int statue = l.get("statue").getAsInt();
                row.addProperty("statue", statue == 2 ? "审核通过" : "正在审核");
                row.addProperty("statues", statue == 1 ? 1 : 0);
                out.add(row);
            }
            JsonObject answer = r.ok("");
            answer.add("loan", out);
            return answer;
        });
        s.on(detail, r -> {
            JsonObject l = db.find("loans", "id", r.p("id"), "user_id", r.needUser().get("id"), "kind", kind);
            if (l == null) return r.fail("申请不存在");
            JsonObject loan = l.deepCopy();
            loan.remove("steps");
            JsonObject answer = r.ok("");
            answer.add("loan", loan);
            answer.add("loan_status", l.get("steps"));
            return answer;
        });
    }

    private static JsonObject own(Db db, Req r) {
        return db.find("addresses", "id", r.p("id"), "user_id", r.needUser().get("id"));
    }

    /** Copies the address fields of the request into the row; false (row untouched) if one is empty. */
    private static boolean fill(JsonObject a, Req r) {
        for (String f : ADDRESS_FIELDS) if (r.p(f) == null || r.p(f).trim().isEmpty()) return false;
        for (String f : ADDRESS_FIELDS) a.addProperty(f, r.p(f).trim());
        return true;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return out;
    }
}
