// Replacement for the shop's API server (not available): accounts (codes, registration, sign-in).
package server;

import com.google.gson.JsonObject;

import java.util.Random;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(ShopServer s) {
        final Db db = s.db();
        s.on("code", r -> {
            String phone = r.p("phone");
            if (phone == null || phone.trim().isEmpty()) return r.fail("手机号不能为空");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            db.table("codes").removeAll(db.where("codes", "phone", phone.trim()));
            JsonObject c = new JsonObject();
            c.addProperty("phone", phone.trim());
            c.addProperty("code", code);
            db.table("codes").add(c);
            return r.ok("验证码：" + code);
        });
        s.on("registered", r -> {
            String phone = r.p("phone"), password = r.p("password");
            if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) return r.fail("手机号和密码不能为空");
            JsonObject code = db.find("codes", "phone", phone, "code", r.p("code"));
            if (code == null) return r.fail("验证码错误");
            if (db.find("users", "phone", phone) != null) return r.fail("该手机号已注册");
            db.table("codes").remove(code);
            JsonObject answer = r.ok("注册成功");
            answer.addProperty("token", db.login(db.newUser(phone, password, null, null)));
            return answer;
        });
        s.on("web_login", r -> {
            JsonObject u = db.find("users", "phone", r.p("phone"));
            if (u == null || !u.get("password").getAsString().equals(r.p("password"))) return r.fail("手机号或密码错误");
            JsonObject answer = r.ok("登录成功");
            answer.addProperty("token", db.login(u));
            return answer;
        });
        s.on("web_up_pass", r -> {
            String phone = r.p("phone"), password = r.p("password");
            if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) return r.fail("手机号和密码不能为空");
            JsonObject code = db.find("codes", "phone", phone, "code", r.p("code"));
            if (code == null) return r.fail("验证码错误");
            JsonObject u = db.find("users", "phone", phone);
            if (u == null) return r.fail("该手机号未注册");
            db.table("codes").remove(code);
            u.addProperty("password", password);
            u.remove("token");
            return r.ok("密码已重置，请重新登录");
        });
        thirdParty(s, db, "web_wx_login", "wx_openid");
        thirdParty(s, db, "web_wb_login", "wb_openid");
        thirdParty(s, db, "web_qq_login", "qq_openid");
        s.on("web_info", r -> {
            JsonObject u = r.user();
            if (u == null) return r.fail("请先登录");
            JsonObject answer = r.ok("");
            answer.add("user_name", u.get("user_name"));
            if (u.has("avatar") && !u.get("avatar").getAsString().isEmpty()) answer.add("avatar", u.get("avatar"));
            return answer;
        });
        s.on("web_up_name", r -> {
            JsonObject u = r.needUser();
            String name = r.p("user_name");
            if (name == null || name.trim().isEmpty()) return r.fail("昵称不能为空");
            u.addProperty("user_name", name.trim());
            return r.ok("修改成功");
        });
    }

    /** Sign-in through a platform: the user with this openid on it, created on first sign-in (no phone, no password). */
    private static void thirdParty(ShopServer s, final Db db, String endpoint, final String field) {
        s.on(endpoint, r -> {
            String openid = given(r.p("openid"));
            if (openid == null) return r.fail("授权失败");
            JsonObject u = db.find("users", field, openid);
            if (u == null) {
                u = db.newUser("", "", given(r.p("user_name")), given(r.p("avatar")));
                u.remove("phone");
                u.remove("password");
                u.addProperty(field, openid);
            }
            JsonObject answer = r.ok("登录成功");
            answer.addProperty("token", u.has("token") ? u.get("token").getAsString() : db.login(u));
            return answer;
        });
    }

    /** The app sends "null" for a value the platform did not give. */
    private static String given(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }
}
