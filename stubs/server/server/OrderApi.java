// Replacement for the shop's API server (not available): test drives, price requests, bookings, payment, car orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders: status 0 unpaid, 1 paid. web_car_confirm makes the order; web_add_order finds the user's unpaid
 * order the pay screen describes and answers its number; the pay endpoints sign it for the pay SDKs
 * (payment itself is confirmed by the pay provider, which never reaches this replacement).
 */
class OrderApi {
    static void register(ShopServer s) {
        final Db db = s.db();
        s.on("web_get_car_trial", r -> {
            JsonObject ct = db.find("car_types", "id", r.p("id"));
            if (ct == null) return r.fail("车型不存在");
            JsonObject city = db.find("cities", "cityName", r.p("city"));
            List<JsonObject> stores = city == null ? db.where("stores", "car_type_ids", ct.get("id"))
                    : db.where("stores", "car_type_ids", ct.get("id"), "city_id", city.get("id"));
            JsonObject car = new JsonObject();
            car.add("id", ct.get("id"));
            car.add("cid", ct.get("brand_id"));
            car.add("brand_img", ct.get("brand_img"));
            car.add("brand_name", ct.get("brand_name"));
            JsonObject a = r.ok("");
            a.add("car", car);
            a.addProperty("province", city == null ? "全国" : city.get("cityName").getAsString());
            a.add("store", copies(db.page(stores, r.i("page", 0), 10)));
            return a;
        });
        s.on("web_add_yuyue", r -> request(db, r, true, "预约成功，门店将尽快与您联系"));
        s.on("web_get_car_price", r -> request(db, r, false, "询价已提交，门店将尽快为您报价"));
        s.on("web_get_brand_cars", r -> {
            JsonArray car = new JsonArray();
            for (JsonObject ct : db.where("car_types", "brand_id", r.p("id"))) {
                JsonObject c = new JsonObject();
                c.add("id", ct.get("id"));
                c.add("brand_name", ct.get("brand_name"));
                c.add("price", ct.get("price"));
                car.add(c);
            }
            JsonObject a = r.ok("");
            a.add("car", car);
            return a;
        });
        s.on("web_car_predetermined", r -> {
            JsonObject ct = db.find("car_types", "id", r.p("id"));
            if (ct == null) return r.fail("车型不存在");
            JsonArray car = new JsonArray();
            for (JsonObject c : db.where("cars", "car_type_id", ct.get("id"))) {
                JsonObject type = new JsonObject(), brand = new JsonObject(), row = new JsonObject();
                type.add("brand_img", ct.get("brand_img"));
                type.add("brand_name", ct.get("brand_name"));
                type.add("dis_price", c.get("price"));
                brand.add("brand_name", db.find("brands", "id", ct.get("brand_id")).get("brand_name"));
                row.add("id", c.get("id"));
                row.add("car_name", c.get("car_name"));
                row.add("brand_type", type);
                row.add("brand", brand);
                car.add(row);
            }
            JsonObject a = r.ok("");
            a.add("car", car);
            return a;
        });
        s.on("web_car_color", r -> {
            JsonObject c = db.find("cars", "id", r.p("id"));
            JsonObject a = c == null ? r.fail("请先选择车款") : r.ok("");
            JsonArray colors = new JsonArray();
            if (c != null) for (JsonElement id : c.getAsJsonArray("color_ids")) colors.add(db.find("colors", "id", id).deepCopy());
            a.add("car_color", colors);
            return a;
        });
        s.on("web_get_car_store", r -> {
            JsonObject c = db.find("cars", "id", r.p("id"));
            JsonObject a = c == null ? r.fail("请先选择车款") : r.ok("");
            JsonArray data = new JsonArray();
            if (c != null) for (JsonObject st : db.where("stores", "car_type_ids", c.get("car_type_id"), "city_id", r.p("city_id"))) {
                JsonObject row = new JsonObject();
                row.add("id", st.get("id"));
                row.add("store_name", st.get("store_name"));
                data.add(row);
            }
            a.add("data", data);
            return a;
        });
        s.on("web_car_confirm", r -> {
            JsonObject u = r.needUser();
            JsonObject c = db.find("cars", "id", r.p("car_id"));
            if (c == null) return r.fail("请选择车款");
            if (db.find("cars", "id", c.get("id"), "color_ids", r.p("color_id")) == null) return r.fail("请选择颜色");
            int number = r.i("number", 0);
            if (number < 1 || number > 10) return r.fail("购买数量为1~10辆");
            JsonObject st = db.find("stores", "id", r.p("store_id"), "city_id", r.p("city_id"), "car_type_ids", c.get("car_type_id"));
            if (st == null) return r.fail("请选择经销商");
            String name = trim(r.p("tityname")), phone = trim(r.p("tityphone")), time = trim(r.p("time"));
            if (name.isEmpty()) return r.fail("请输入您的名字");
            if (!phone.matches("1[3-9]\\d{9}")) return r.fail("手机号格式不正确");
            if (time.isEmpty()) return r.fail("请选择提车时间");
            JsonObject o = new JsonObject();
            int id = db.nextId("orders");
            o.addProperty("id", id);
            o.add("user_id", u.get("id"));
            o.addProperty("ordernumber", "CS" + Db.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id));
            o.add("car_id", c.get("id"));
            o.add("store_id", st.get("id"));
            o.addProperty("color_id", r.i("color_id", 0));
            o.addProperty("number", number);
            o.add("city_id", st.get("city_id"));
            o.addProperty("time", time);
            o.addProperty("tityname", name);
            o.addProperty("tityphone", phone);
            o.add("price", c.get("price"));
            o.addProperty("status", 0);
            o.addProperty("add_time", Db.now());
            db.table("orders").add(o);
            return view(db, o, r.ok("下单成功"));
        });
        s.on("web_add_order", r -> {
            JsonObject u = r.needUser();
            List<JsonObject> mine = db.where("orders", "user_id", u.get("id"), "status", 0, "car_id", r.p("id"),
                    "store_id", r.p("store_id"), "color_id", r.p("color"), "number", r.p("num"), "time", r.p("time"),
                    "tityname", r.p("tityname"), "tityphone", r.p("tityphone"));
            if (mine.isEmpty()) return r.fail("订单信息有误");
            JsonObject a = r.ok("");
            a.add("url", mine.get(mine.size() - 1).get("ordernumber"));
            return a;
        });
        s.on("web_app_order_pay", r -> {
            JsonObject o = payable(db, r);
            String info = "out_trade_no=" + o.get("ordernumber").getAsString() + "&total_amount=" + total(o) + "&subject=购车订单";
            JsonObject a = r.ok("");
            // The sign here is only the hex String.hashCode of the order string, with no merchant
            // key involved, whereas a real shop server signs this string with the merchant's
            // private key so the pay SDK and provider can verify it; a pay SDK given this answer
            // has no valid signature to check.
            a.addProperty("data", info + "&sign=" + Integer.toHexString(info.hashCode()));
            return a;
        });
        s.on("web_app_wx_order_pay", r -> {
            JsonObject o = payable(db, r);
            JsonObject a = r.ok("");
            a.addProperty("appid", "wxcarshop");
            a.addProperty("partnerid", "1900000109");
            a.addProperty("prepayid", "wx" + o.get("ordernumber").getAsString());
            a.addProperty("package", "Sign=WXPay");
            a.addProperty("noncestr", Integer.toHexString(o.hashCode()));
            a.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // The prepay id is made up from the order number instead of being obtained from the
            // pay provider, and the sign hashes only that id plus the total with String.hashCode,
            // whereas a real shop server signs all the returned pay fields with its key; the appid
            // and partnerid are fixed values.
            a.addProperty("sign", Integer.toHexString((a.get("prepayid").getAsString() + total(o)).hashCode()));
            return a;
        });
        s.on("web_get_car_order", r -> {
            JsonObject u = r.user();
            JsonObject a = u == null ? r.fail("请先登录") : r.ok("");
            List<JsonObject> mine = u == null ? new ArrayList<>() : db.where("orders", "user_id", u.get("id"));
            Collections.reverse(mine);
            JsonArray order = new JsonArray();
            for (JsonObject o : db.page(mine, r.i("page", 0), 10)) order.add(view(db, o, new JsonObject()));
            a.add("order", order);
            return a;
        });
        s.on("web_order_detail", r -> {
            JsonObject o = db.find("orders", "id", r.p("id"), "user_id", r.needUser().get("id"));
            return o == null ? r.fail("订单不存在") : view(db, o, r.ok(""));
        });
        s.on("web_store_detail", r -> {
            JsonObject st = db.find("stores", "id", r.p("id"));
            if (st == null) return r.fail("门店不存在");
            JsonObject a = r.ok("");
            a.add("store", st.deepCopy());
            a.add("offer", copies(db.where("offers", "store_id", st.get("id"))));
            return a;
        });
    }

    /** A test drive booking (store required) or a best price request (store optional), kept in "yuyue". */
    private static Object request(Db db, Req r, boolean testDrive, String done) {
        JsonObject u = r.needUser();
        String name = trim(r.p("user_name")), phone = trim(r.p("user_phone"));
        if (name.isEmpty()) return r.fail("请输入您的名字");
        if (!phone.matches("1[3-9]\\d{9}")) return r.fail("手机号格式不正确");
        JsonObject ct = db.find("car_types", "id", r.p("order_brand_type"));
        if (ct == null) return r.fail("请选择车型");
        JsonObject st = db.find("stores", "id", r.p("store_id"));
        if (st == null && (testDrive || r.i("store_id", 0) != 0)) return r.fail("请选择门店");
        JsonObject row = new JsonObject();
        row.addProperty("id", db.nextId("yuyue"));
        row.add("user_id", u.get("id"));
        row.addProperty("type", r.i("type", 0));
        row.addProperty("user_name", name);
        row.addProperty("user_phone", phone);
        row.add("car_type_id", ct.get("id"));
        row.addProperty("store_id", st == null ? 0 : st.get("id").getAsInt());
        row.addProperty("add_c", trim(r.p("add_c")));
        row.addProperty("add_time", Db.now());
        db.table("yuyue").add(row);
        return r.ok(done);
    }

    /** The user's unpaid order by its number; the pay method chosen is noted on it. */
    private static JsonObject payable(Db db, Req r) {
        JsonObject o = db.find("orders", "ordernumber", r.p("ordernumber"), "user_id", r.needUser().get("id"));
        if (o == null) throw new Req.Refused("订单不存在");
        if (o.get("status").getAsInt() != 0) throw new Req.Refused("订单已支付");
        o.addProperty("pay_type", r.p("order_type"));
        return o;
    }

    private static int total(JsonObject o) {
        return o.get("price").getAsInt() * o.get("number").getAsInt();
    }

    /** An order as the app shows it, added to the given answer. */
    private static JsonObject view(Db db, JsonObject o, JsonObject a) {
        JsonObject c = db.find("cars", "id", o.get("car_id"));
        JsonObject ct = db.find("car_types", "id", c.get("car_type_id"));
        for (String k : new String[]{"id", "ordernumber", "car_id", "store_id", "number", "time", "tityname", "tityphone", "add_time"})
            a.add(k, o.get(k));
        a.add("car_name", c.get("car_name"));
        a.add("brand_name", ct.get("brand_name"));
        a.add("brand_img", ct.get("brand_img"));
        a.add("store_name", db.find("stores", "id", o.get("store_id")).get("store_name"));
        a.add("color", o.get("color_id"));
        a.add("color_name", db.find("colors", "id", o.get("color_id")).get("color_name"));
        a.addProperty("total", total(o));
        a.addProperty("state", o.get("status").getAsInt() == 0 ? "待支付" : "已支付");
        return a;
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row.deepCopy());
        return out;
    }

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }
}
