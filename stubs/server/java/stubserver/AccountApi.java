// Backend stand-in (replaces the app's backend): accounts: register, reset password, SMS codes, code login, profile, deletion, feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

public final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"nickname", "age", "email", "alias", "sex", "census_address", "address", "pic"};

    static void register(Map<String, BackendServer.Route> r) {
        r.put("RegisterController/ValidateNumber", AccountApi::validateNumber);
        r.put("SendMsg/sendMsg", AccountApi::sendMsg);
        r.put("RegisterController/prepay", AccountApi::prepay);
        r.put("ResetPwdController/restPwd", AccountApi::restPwd);
        r.put("Coupon_sm/yanzm", AccountApi::yanzm);
        r.put("controller=login_ii", AccountApi::codeLogin);
        r.put("MemberController/memberList", AccountApi::memberList);
        r.put("MemberController/updateMember", AccountApi::updateMember);
        r.put("MyInterface/MyInterface", AccountApi::mine);
        r.put("ImageUpload/upload", AccountApi::upload);
        r.put("controller=diqu1", AccountApi::regions);
        r.put("MemberCancleCOntroller/cancle", AccountApi::cancel);
        r.put("InviteCodeController/queryMessage", AccountApi::queryMessage);
        r.put("InviteCodeController/addMessage", AccountApi::addMessage);
    }

    /** "10000" while the number is not registered yet. */
    static Reply validateNumber(Req req) {
        if (req.p("mobile").length() < 11) {
            return Reply.fail("10001", "手机号格式不正确");
        }
        if (Store.find("users", "mobile", req.p("mobile")) != null) {
            return Reply.fail("10002", "该手机号已注册");
        }
        return Reply.ok("该手机号可以注册", "");
    }

    /** Sends a code to the phone: the server keeps it and writes it to its log (there is no phone here). */
    static Reply sendMsg(Req req) {
        if (req.p("mobile").length() < 11) {
            return Reply.fail("10001", "手机号格式不正确");
        }
        sendCode(req.p("mobile"), 6);
        return Reply.ok("验证码已发送", "");
    }

    /** Register: the code sent to the phone, autograph = MD5(mobile + time + passwd), a number not yet registered. */
    static Reply prepay(Req req) {
        String mobile = req.p("mobile");
        String passwd = req.p("passwd");
        if (Store.find("users", "mobile", mobile) != null) {
            return Reply.fail("50000", "该手机号已注册");
        }
        if (!takeCode(mobile, req.p("code"))) {
            return Reply.fail("10002", "验证码错误");
        }
        if (!UserApi.md5(mobile + req.p("time") + passwd).equals(req.p("autograph"))) {
            return Reply.fail("10003", "签名错误");
        }
        JsonObject inviter = Store.find("users", "yqm", req.p("invitation"));
        if (!req.p("invitation").isEmpty() && inviter == null) {
            return Reply.fail("10004", "邀请码不存在");
        }
        int id = 0;
        for (JsonElement e : Store.list("users")) {
            id = Math.max(id, Integer.parseInt(Store.s(e.getAsJsonObject(), "id")));
        }
        id++;
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id));
        user.addProperty("uid", String.valueOf(100000 + id));
        user.addProperty("mobile", mobile);
        user.addProperty("passwd", passwd);
        user.addProperty("qfyz", Integer.toHexString(RANDOM.nextInt()));
        user.addProperty("nickname", mobile.substring(mobile.length() - 4));
        for (String f : new String[]{"alias", "email", "census_address", "address", "pic"}) {
            user.addProperty(f, "");
        }
        user.addProperty("age", "");
        user.addProperty("sex", "0");
        user.addProperty("imei", req.p("imei"));
        user.addProperty("city", req.p("city_id"));
        user.addProperty("yqm", "BZ" + id);
        user.addProperty("yqryqm", req.p("invitation"));
        user.addProperty("is_bargain", "0");
        user.addProperty("price", "0");
        user.addProperty("online", "0");
        user.addProperty("reg_time", Store.now());
        Store.list("users").add(user);
        return Reply.ok("注册成功", "");
    }

    /** New password (MD5) for a registered number, with the code sent to it. */
    static Reply restPwd(Req req) {
        JsonObject user = Store.find("users", "mobile", req.p("mobile"));
        if (user == null) {
            return Reply.fail("10001", "该手机号未注册");
        }
        if (!takeCode(req.p("mobile"), req.p("getcode"))) {
            return Reply.fail("10002", "验证码错误");
        }
        if (req.p("password").isEmpty()) {
            return Reply.fail("10003", "请设置密码");
        }
        user.remove("password");
        user.addProperty("passwd", req.p("password"));
        return Reply.ok("密码重置成功", "");
    }

    /** The code-login code: sent to a registered number, and handed to the app, which compares it itself. */
    static Reply yanzm(Req req) {
        if (Store.find("users", "mobile", req.p("mobile")) == null) {
            return Reply.fail("10001", "该手机号未注册");
        }
        return Reply.ok("验证码已发送", sendCode(req.p("mobile"), 4));
    }

    /** Code login: a code was sent to the number; passwd is plain, autograph = MD5(uname + time + MD5(passwd)). */
    static Reply codeLogin(Req req) {
        String uname = req.p("uname");
        JsonObject user = Store.find("users", "mobile", uname);
        if (user == null) {
            return Reply.fail("10001", "该手机号未注册");
        }
        if (lastCode(uname) == null) {
            return Reply.fail("10004", "请先获取验证码");
        }
        String passwd = UserApi.md5(req.p("passwd"));
        if (!UserApi.passwd(user).equals(passwd)) {
            return Reply.fail("10002", "密码错误");
        }
        if (!UserApi.md5(uname + req.p("time") + passwd).equals(req.p("autograph"))) {
            return Reply.fail("10003", "签名错误");
        }
        takeCode(uname, lastCode(uname));
        user.addProperty("city", req.p("city_id"));
        user.addProperty("online", "1");
        user.addProperty("login_time", Store.now());
        JsonObject r = Store.pick(user, "mobile", "uid", "qfyz", "is_bargain", "price");
        r.addProperty("token", "1");
        return Reply.ok("登录成功", r);
    }

    static Reply memberList(Req req) {
        JsonObject user = member(req);
        if (user == null) {
            return Reply.relogin();
        }
        return Reply.ok("获取成功", Store.pick(user, "mobile", "nickname", "alias", "age", "email", "census_address",
                "address", "sex", "pic", "shops_id"));
    }

    /** Changes the profile fields sent; the real name (alias) is set once only. */
    static Reply updateMember(Req req) {
        JsonObject user = member(req);
        if (user == null) {
            return Reply.relogin();
        }
        if (!req.p("alias").isEmpty() && !Store.s(user, "alias").isEmpty()) {
            return Reply.fail("10001", "姓名只能修改一次");
        }
        if (!req.p("sex").isEmpty() && !req.p("sex").matches("[01]")) {
            return Reply.fail("10002", "性别不正确");
        }
        int changed = 0;
        for (String f : PROFILE) {
            if (!req.p(f).isEmpty()) {
                user.addProperty(f, req.p(f));
                changed++;
            }
        }
        if (changed == 0) {
            return Reply.fail("10003", "请输入修改信息");
        }
        for (String f : new String[]{"sheng", "shi", "qu"}) {
            user.addProperty(f, req.p(f));
        }
        return Reply.ok("修改成功", "");
    }

    /** The me tab's data: name, avatar and the invitation codes. */
    static Reply mine(Req req) {
        JsonObject user = member(req);
        if (user == null) {
            return Reply.relogin();
        }
        return Reply.ok("获取成功", Store.pick(user, "nickname", "mobile", "pic", "yqm", "yqryqm"));
    }

    /** An uploaded image (file part named by imgname) kept under foldername; its path is the reply's pic. */
    static Reply upload(Req req) {
        JsonObject user = member(req);
        if (user == null) {
            return Reply.relogin();
        }
        byte[] file = req.files.get(req.p("imgname"));
        if (file == null || file.length == 0) {
            return Reply.fail("10001", "请选择图片");
        }
        String path = req.p("foldername") + "/" + req.p("imgname") + Store.s(user, "id") + "_" + System.currentTimeMillis() + ".jpg";
        JsonObject image = new JsonObject();
        image.addProperty("path", path);
        image.addProperty("size", file.length);
        image.addProperty("uid", Store.s(user, "id"));
        Store.list("uploads").add(image);
        JsonObject r = new JsonObject();
        r.addProperty("pic", path);
        return Reply.ok("上传成功", r);
    }

    /** The province/city/district tree for the region wheels. */
    static Reply regions(Req req) {
        JsonObject r = new JsonObject();
        r.addProperty("remen", "");
        r.add("sheng", Store.list("regions"));
        return Reply.ok("获取成功", r);
    }

    /** Deletes the account (uid = the stored user_id: the id after a password login, the uid after a code login). */
    static Reply cancel(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.fail("10001", "账号不存在");
        }
        Store.list("users").remove(user);
        return Reply.ok("注销成功", "");
    }

    /** The user's feedback with the platform's replies, newest first. */
    static Reply queryMessage(Req req) {
        JsonObject user = member(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.list("feedback")) {
            JsonObject f = e.getAsJsonObject();
            if (Store.s(f, "uid").equals(Store.s(user, "id"))) {
                list.add(Store.pick(f, "content", "add_time", "reply", "reply_time"));
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return Reply.ok("获取成功", newestFirst);
    }

    static Reply addMessage(Req req) {
        JsonObject user = member(req);
        if (user == null) {
            return Reply.relogin();
        }
        if (req.p("content").trim().isEmpty()) {
            return Reply.fail("10001", "请输入您的建议");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(Store.list("feedback").size() + 1));
        f.addProperty("uid", Store.s(user, "id"));
        f.addProperty("content", req.p("content"));
        f.addProperty("add_time", Store.now());
        f.addProperty("reply", "");
        f.addProperty("reply_time", "");
        Store.list("feedback").add(f);
        return Reply.ok("提交成功", "");
    }

    /** The member a request names (uid, else mobile) when its issuer mark qfyz is the member's. */
    private static JsonObject member(Req req) {
        JsonObject user = Store.user(req);
        if (user == null || !Store.s(user, "qfyz").equals(req.p("qfyz"))) {
            return null;
        }
        return user;
    }

    private static String sendCode(String mobile, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(RANDOM.nextInt(10));
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code.toString());
        sms.addProperty("time", Store.now());
        Store.list("sms").add(sms);
        System.out.println("backend stand-in: SMS code " + code + " sent to " + mobile);
        return code.toString();
    }

    /** The latest code sent to the number and not yet used, or null. */
    static String lastCode(String mobile) {
        String code = null;
        for (JsonElement e : Store.list("sms")) {
            if (Store.s(e.getAsJsonObject(), "mobile").equals(mobile)) {
                code = Store.s(e.getAsJsonObject(), "code");
            }
        }
        return code;
    }

    /** Uses up the number's codes when the given one is its latest. */
    private static boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(lastCode(mobile))) {
            return false;
        }
        for (Iterator<JsonElement> it = Store.list("sms").iterator(); it.hasNext(); ) {
            if (Store.s(it.next().getAsJsonObject(), "mobile").equals(mobile)) {
                it.remove();
            }
        }
        return true;
    }

    // ---- for tests: what the server log and state show ----

    /** The code the server's log shows as last sent to the number. */
    public static String smsCode(String mobile) {
        synchronized (Store.class) {
            return lastCode(mobile);
        }
    }

    /** A member's field as the server holds it; null when no member has the number. */
    public static String member(String mobile, String field) {
        synchronized (Store.class) {
            JsonObject user = Store.find("users", "mobile", mobile);
            return user == null ? null : Store.s(user, field);
        }
    }

    /** The platform answers the member's latest feedback. */
    public static void reply(String mobile, String text) {
        synchronized (Store.class) {
            String id = member(mobile, "id");
            JsonObject latest = null;
            for (JsonElement e : Store.list("feedback")) {
                if (Store.s(e.getAsJsonObject(), "uid").equals(id)) {
                    latest = e.getAsJsonObject();
                }
            }
            latest.addProperty("reply", text);
            latest.addProperty("reply_time", Store.now());
        }
    }
}
