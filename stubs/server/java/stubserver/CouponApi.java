// Backend stand-in (replaces the app's backend): the new-user red packet and the coupons a user can claim.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Coupons (data.json "coupons") have a kind: "newuser" (given once to a new user), "claim" (offered on the home
 * page until claimed) or "shop". A user's own coupons are in its "coupons" list.
 */
final class CouponApi {

    static void register(Map<String, BackendServer.Route> r) {
        r.put("RedpacketCouponController/getNewuserCoupon", CouponApi::newuserCoupon);
        r.put("RedpacketCouponController/panduanCouponnew", CouponApi::claimable);
        r.put("RedpacketCouponController/getCouponnew", CouponApi::claim);
        r.put("RedpacketCouponController/updateTime", CouponApi::updateTime);
        r.put("CouponController/myCouponList", CouponApi::myCoupons);
    }

    static Reply newuserCoupon(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        if (!giveNewuserPacket(user)) {
            return Reply.fail("10001", "新人红包已领取");
        }
        return Reply.ok("领取成功", "");
    }

    /** Gives a new user the "newuser" coupons once; false when it is not new or already has them. */
    static boolean giveNewuserPacket(JsonObject user) {
        if (!"1".equals(Store.s(user, "newuser")) || "1".equals(Store.s(user, "newuser_packet"))) {
            return false;
        }
        for (JsonObject c : coupons("newuser", "")) {
            give(user, c);
        }
        user.addProperty("newuser_packet", "1");
        return true;
    }

    /** The claimable coupons of the city sent, or "20000" when the user has claimed them (the app stops asking). */
    static Reply claimable(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonArray list = new JsonArray();
        if (!"1".equals(Store.s(user, "coupon_claimed"))) {
            for (JsonObject c : coupons("claim", req.p("city"))) {
                JsonObject item = Store.pick(c, "id", "shop_id", "muchv", "consumption", "notice",
                        "shop_title", "use_limit_tips");
                item.addProperty("open_time", Store.day(0));
                item.addProperty("over_time", Store.day(days(c)));
                list.add(item);
            }
        }
        if (list.size() == 0) {
            return Reply.fail("20000", "暂无可领取的优惠券");
        }
        return Reply.ok("获取成功", list);
    }

    static Reply claim(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        if ("1".equals(Store.s(user, "coupon_claimed"))) {
            return Reply.fail("10001", "优惠券已领取");
        }
        for (JsonObject c : coupons("claim", req.p("city"))) {
            give(user, c);
        }
        user.addProperty("coupon_claimed", "1");
        return Reply.ok("领取成功", "");
    }

    /** Records when the claim dialog was last shown to the user. */
    static Reply updateTime(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        user.addProperty("coupon_time", Store.now());
        return Reply.ok("更新成功", "");
    }

    /** The user's unused coupons that have not expired: threshold (discount), amount, notice, expiry. */
    static Reply myCoupons(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonArray list = new JsonArray();
        if (user.has("coupons")) {
            for (JsonElement e : user.getAsJsonArray("coupons")) {
                JsonObject owned = e.getAsJsonObject();
                JsonObject c = Store.byId("coupons", Store.s(owned, "coupon_id"));
                if (c != null && "0".equals(Store.s(owned, "state"))
                        && Store.s(owned, "over_time").compareTo(Store.day(0)) >= 0) {
                    JsonObject item = Store.pick(c, "muchv", "notice");
                    item.addProperty("discount", Store.s(c, "consumption"));
                    item.addProperty("over_time", Store.s(owned, "over_time") + " 23:59:59");
                    list.add(item);
                }
            }
        }
        return Reply.ok("获取成功", list);
    }

    private static List<JsonObject> coupons(String kind, String city) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String cityOf = Store.s(c, "city");
            if (kind.equals(Store.s(c, "kind")) && (city.isEmpty() || cityOf.isEmpty() || cityOf.equals(city))) {
                r.add(c);
            }
        }
        return r;
    }

    private static int days(JsonObject coupon) {
        return Integer.parseInt(Store.s(coupon, "days"));
    }

    private static void give(JsonObject user, JsonObject coupon) {
        if (!user.has("coupons")) {
            user.add("coupons", new JsonArray());
        }
        JsonObject owned = new JsonObject();
        owned.addProperty("coupon_id", Store.s(coupon, "id"));
        owned.addProperty("state", "0");
        owned.addProperty("open_time", Store.day(0));
        owned.addProperty("over_time", Store.day(days(coupon)));
        user.getAsJsonArray("coupons").add(owned);
    }
}
