// Backend stand-in (replaces the app's backend): log in, log out (accounts in AccountApi), the new-user red packet, usage events and push tokens.
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class UserApi {

    static void register(Map<String, BackendServer.Route> r) {
        r.put("LoginController/login", UserApi::login);
        r.put("LoginOutController/LoginOut", UserApi::logout);
        r.put("LoginController/RepackNewuser", UserApi::repackNewuser);
        r.put("MembercaijiController/caiji", UserApi::collect);
        r.put("MembercaijiController/umengtoken", UserApi::umengToken);
    }

    /** Usage statistics: one event (type, id) and who sent it. */
    static Reply collect(Req req) {
        JsonObject event = new JsonObject();
        event.addProperty("type", req.p("type"));
        event.addProperty("id", req.p("id"));
        event.addProperty("uid", req.p("uid"));
        event.addProperty("time", Store.now());
        Store.list("events").add(event);
        return Reply.ok("记录成功", "");
    }

    /** The device's push token, kept with the member. */
    static Reply umengToken(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        user.addProperty("umengToken", req.p("umengToken"));
        return Reply.ok("保存成功", "");
    }

    /** passwd = MD5(password), autograph = MD5(uname + time + passwd), time from getTime. */
    static Reply login(Req req) {
        String uname = req.p("uname");
        JsonObject user = Store.find("users", "mobile", uname);
        if (user == null) {
            return Reply.fail("10001", "该手机号未注册");
        }
        String passwd = req.p("passwd");
        if (!passwd(user).equals(passwd)) {
            return Reply.fail("10002", "密码错误");
        }
        if (!md5(uname + req.p("time") + passwd).equals(req.p("autograph"))) {
            return Reply.fail("10003", "签名错误");
        }
        if (Store.s(user, "imei").isEmpty()) {
            user.addProperty("imei", req.p("imei"));
        }
        user.addProperty("umengToken", req.p("umengToken"));
        user.addProperty("city", req.p("city"));
        user.addProperty("xx", req.p("xx"));
        user.addProperty("yy", req.p("yy"));
        user.addProperty("online", "1");
        user.addProperty("login_time", Store.now());
        return Reply.ok("登录成功", Store.pick(user, "mobile", "id", "uid", "qfyz", "imei", "is_bargain", "price"));
    }

    static Reply logout(Req req) {
        JsonObject user = Store.find("users", "mobile", req.p("mobile"));
        if (user == null) {
            return Reply.relogin();
        }
        user.addProperty("online", "0");
        return Reply.ok("退出成功", "");
    }

    static Reply repackNewuser(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        if (!CouponApi.giveNewuserPacket(user)) {
            return Reply.fail("10001", "新人红包已领取");
        }
        return Reply.ok("新人红包已发放", "");
    }

    /** The member's password as MD5: set at registration or reset, else from the seeded password. */
    static String passwd(JsonObject user) {
        return user.has("passwd") ? Store.s(user, "passwd") : md5(Store.s(user, "password"));
    }

    /** MD5 hex over the characters cast to bytes, as the app computes it. */
    static String md5(String text) {
        try {
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
