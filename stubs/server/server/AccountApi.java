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
    }
}
