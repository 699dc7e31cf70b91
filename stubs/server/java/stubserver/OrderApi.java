// Backend stand-in (replaces the app's backend): orders; for now the progress of the user's current order.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class OrderApi {
    /** An order's progress times; "0" means not yet. */
    static final String[] STATUS_TIMES = {"support_time", "add_time", "wancheng_time", "single_time", "rider_time",
            "out_time", "arrive_time", "fahuo_time", "shouhuo_time"};

    static void register(Map<String, BackendServer.Route> r) {
        r.put("OrderStatusController/selestOrderStatus", OrderApi::status);
        r.put("OrderStatusController/addCurrentOrderId", OrderApi::addCurrent);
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
}
