// Backend stand-in (replaces the app's backend): orders: the orders H5 page, the progress of the user's current order, refunds, the rider's place and reviews, ratings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An order ("orders") has state "0" (awaiting payment), "1" (paid, waiting for the shop), "2" (the shop accepted it:
 * wancheng_time set; then the rider's times), "4" (done: shouhuo_time set). A refund may be asked only while the shop
 * has not accepted it ("refund" "1" once asked). Ratings: "market_comments" (one per order, of its shop) and
 * "rider_comments" (one per order, of its rider); the order notes them in "pinglun" / "rider_pinglun".
 */
public final class OrderApi {
    /** An order's progress times; "0" means not yet. */
    static final String[] STATUS_TIMES = {"support_time", "add_time", "wancheng_time", "single_time", "rider_time",
            "out_time", "arrive_time", "fahuo_time", "shouhuo_time"};
    static final int REVIEWS_PAGE = 10;

    static void register(Map<String, BackendServer.Route> r) {
        r.put("OrderStatusController/selestOrderStatus", OrderApi::status);
        r.put("OrderStatusController/addCurrentOrderId", OrderApi::addCurrent);
        r.put("controller=market_t_refund", OrderApi::refund);
        r.put("RiderWeiZhiController/RiderXxYy", OrderApi::riderPlace);
        r.put("controller=rider_lb", OrderApi::riderReviews);
        r.put("controller=market_comments", OrderApi::rateShop);
        r.put("controller=rider_comments", OrderApi::rateRider);
        r.put("MerchantProject/Order", OrderApi::ordersPage);
        r.put("order/MyTable", OrderApi::ordersPage);
    }

    /** The orders H5 page: the user's orders, newest first, with the links the app's JS bridge answers. */
    static Reply ordersPage(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Pages.page("我的订单", "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder("<p><a href=\"javascript:Android.xiaoxi(")
                .append(req.p("city_id").matches("\\d+") ? req.p("city_id") : "0").append(")\">消息</a></p><ul>");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Store.list("orders")) {
            if (Store.s(e.getAsJsonObject(), "uid").equals(Store.s(user, "id"))) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        for (JsonObject o : mine) {
            JsonObject shop = Store.byId("shops", Store.s(o, "market_id"));
            String title = shop == null ? "" : Store.s(shop, "title");
            String state = Store.s(o, "state");
            body.append("<li><a href=\"javascript:Android.postMessageshop(").append(Pages.js(Store.s(o, "market_id"))).append(',')
                    .append(Pages.js(shop == null ? "" : Store.s(shop, "city"))).append(")\">").append(Pages.esc(title)).append("</a> ")
                    .append(Pages.esc(Store.s(o, "id"))).append(" ￥").append(Pages.esc(Store.s(o, "order_zj"))).append(' ')
                    .append("1".equals(Store.s(o, "refund")) ? "退款中" : "0".equals(state) ? "待付款"
                            : "1".equals(state) ? "待商家接单" : "4".equals(state) ? "已完成" : "配送中");
            if ("0".equals(state)) {
                body.append(" <a href=\"javascript:Android.postMessages(").append(Pages.js(Store.s(o, "order_zj"))).append(',')
                        .append(Pages.js(Store.s(o, "id"))).append(',').append(Pages.js(title)).append(",'1','','0')\">去支付</a>");
            } else if ("2".equals(state) && Store.byId("riders", Store.s(o, "rider_id")) != null) {
                body.append(" <a href=\"javascript:Android.postMessageDD(").append(Pages.js(Store.s(o, "rider_id")))
                        .append(")\">查看骑手位置</a>");
            }
            body.append("</li>");
        }
        return Pages.page("我的订单", body.append("</ul>").toString());
    }

    static Reply status(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = Store.byId("orders", Store.s(user, "current_order_id"));
        if (order == null) {
            return Reply.fail("10001", "暂无进行中的订单");
        }
        return Reply.ok("获取成功", Store.pick(order, STATUS_TIMES));
    }

    static Reply addCurrent(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = Store.byId("orders", req.p("order_id"));
        if (order == null || !Store.s(order, "uid").equals(Store.s(user, "id"))) {
            return Reply.fail("10001", "订单不存在");
        }
        user.addProperty("current_order_id", Store.s(order, "id"));
        return Reply.ok("添加成功", "");
    }

    /** The user asks for its money back: only for a paid order the shop has not accepted yet, once. */
    static Reply refund(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = ownOrder(user, req.p("orderId"));
        if (order == null) {
            return Reply.fail("10001", "订单不存在");
        }
        if ("0".equals(Store.s(order, "state"))) {
            return Reply.fail("10002", "订单未支付");
        }
        if ("1".equals(Store.s(order, "refund"))) {
            return Reply.fail("10003", "已申请退款，请勿重复提交");
        }
        if (!"0".equals(Store.s(order, "wancheng_time")) || !"1".equals(Store.s(order, "state"))) {
            return Reply.fail("10004", "商家已接单，无法退款");
        }
        order.addProperty("refund", "1");
        order.addProperty("refund_time", Store.now());
        return Reply.ok("退款申请已提交", "");
    }

    /** Where the rider is now. */
    static Reply riderPlace(Req req) {
        JsonObject rider = Store.byId("riders", req.p("id"));
        if (rider == null) {
            return Reply.fail("10001", "骑手不存在");
        }
        return Reply.ok("获取成功", Store.pick(rider, "xx", "yy"));
    }

    /** A rider's reviews, newest first, a page at a time. */
    static Reply riderReviews(Req req) {
        if (Store.byId("riders", req.p("rider_id")) == null) {
            return Reply.fail("10001", "骑手不存在");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Store.list("rider_comments")) {
            if (req.p("rider_id").equals(Store.s(e.getAsJsonObject(), "rider_id"))) {
                all.add(0, e.getAsJsonObject());
            }
        }
        int page = req.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(req.p("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * REVIEWS_PAGE; i < Math.min(all.size(), page * REVIEWS_PAGE); i++) {
            list.add(Store.pick(all.get(i), "nickname", "add_time", "conter", "meets"));
        }
        return Reply.ok("获取成功", list);
    }

    /** Rates the shop of a finished order (EvaluateCll also sends the service and delivery stars and the overall). */
    static Reply rateShop(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = ownOrder(user, req.p("order_id"));
        Reply refused = refusal(order, req.p("meets"), "pinglun");
        if (refused != null) {
            return refused;
        }
        JsonObject c = comment(user, order, req);
        c.addProperty("market_id", Store.s(order, "market_id"));
        c.addProperty("zong", req.p("zong").isEmpty() ? stars(req.p("meets")) : req.p("zong"));
        c.addProperty("service", req.p("service"));
        c.addProperty("distribution", req.p("distribution"));
        Store.list("market_comments").add(c);
        order.addProperty("pinglun", "1");
        return Reply.ok("评价成功", "");
    }

    /** Rates the rider who brought a finished order. */
    static Reply rateRider(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = ownOrder(user, req.p("order_id"));
        Reply refused = refusal(order, req.p("meets"), "rider_pinglun");
        if (refused != null) {
            return refused;
        }
        if (Store.byId("riders", Store.s(order, "rider_id")) == null) {
            return Reply.fail("10005", "该订单无骑手配送");
        }
        JsonObject c = comment(user, order, req);
        c.addProperty("rider_id", Store.s(order, "rider_id"));
        Store.list("rider_comments").add(c);
        order.addProperty("rider_pinglun", "1");
        return Reply.ok("评价成功", "");
    }

    /** For tests: the ratings stored of an order in a list ("market_comments" or "rider_comments"). */
    public static List<JsonObject> ratings(String list, String orderId) {
        synchronized (Store.class) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonElement e : Store.list(list)) {
                if (orderId.equals(Store.s(e.getAsJsonObject(), "order_id"))) {
                    r.add(e.getAsJsonObject());
                }
            }
            return r;
        }
    }

    // ---- helpers ----

    private static JsonObject ownOrder(JsonObject user, String id) {
        JsonObject order = Store.byId("orders", id);
        return order != null && Store.s(order, "uid").equals(Store.s(user, "id")) ? order : null;
    }

    /** Why a rating is refused (no such order, not finished, already rated, no stars), or null. */
    private static Reply refusal(JsonObject order, String meets, String ratedField) {
        if (order == null) {
            return Reply.fail("10001", "订单不存在");
        }
        if ("0".equals(Store.s(order, "shouhuo_time")) || Store.s(order, "shouhuo_time").isEmpty()) {
            return Reply.fail("10002", "订单未完成，暂不能评价");
        }
        if ("1".equals(Store.s(order, ratedField))) {
            return Reply.fail("10003", "该订单已评价");
        }
        String n = stars(meets);
        if (n.isEmpty() || Integer.parseInt(n) < 1 || Integer.parseInt(n) > 5) {
            return Reply.fail("10004", "请选择星级评分");
        }
        return null;
    }

    /** "4", "4.0" give "4"; anything else "". */
    private static String stars(String meets) {
        try {
            return String.valueOf(Math.round(Float.parseFloat(meets)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JsonObject comment(JsonObject user, JsonObject order, Req req) {
        JsonObject c = new JsonObject();
        c.addProperty("order_id", Store.s(order, "id"));
        c.addProperty("uid", Store.s(user, "id"));
        c.addProperty("nickname", Store.s(user, "nickname"));
        c.addProperty("meets", req.p("meets"));
        c.addProperty("conter", req.p("conter"));
        c.addProperty("add_time", Store.now());
        return c;
    }
}
