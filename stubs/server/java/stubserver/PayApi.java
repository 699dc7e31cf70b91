// Backend stand-in (replaces the app's backend): checkout and payment: pricing a cart, submitting and pre-ordering, the confirm screens' orders, paying (Alipay/WeChat stay unpaid; the wallet pays with the pay password), top-up.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A priced cart is a draft ("order_drafts": id, uid, market_id, goods, address_id, coupon, discount (the coupon's),
 * reduce (the shop's full reduction), freeprice, order_zj, kind);
 * submitting it (dashi) moves it into "orders" with state "0" (awaiting payment). Only the wallet pays an order here:
 * state "1" (paid, waiting for the shop), support_time the time it was paid. Addresses are "addresses"
 * (id, uid, name, mobile, address, xx, yy, add_time, isdefault); a user's pay password is its "pay_password",
 * its wallet balance "wallet". Shops with switch_m "0" are resting: their orders need a delivery time in opening hours.
 */
public final class PayApi {

    static void register(Map<String, BackendServer.Route> r) {
        r.put("MarketClearing/marketclearing", PayApi::clearing);
        r.put("controller=spell_order", PayApi::spellOrder);
        r.put("OrderUseCouponController/useCoupon", PayApi::usableCoupons);
        r.put("MarketOrder/dashi", PayApi::submit);
        r.put("controller=pre_order", PayApi::preOrder);
        r.put("controller=tokenaddress", PayApi::defaultAddress);
        r.put("controller=tokenaddress3", PayApi::defaultAddress);
        r.put("controller=market_orderadd", PayApi::directOrder);
        r.put("controller=activity2", PayApi::directOrder);
        r.put("controller=order_submit_3", PayApi::payOwn);
        r.put("controller=order_submit_2", PayApi::payForAnother);
        r.put("WalletPaymentPt/opearateCallback", PayApi::walletPay);
        r.put("WalletPtIndexController/manjian", PayApi::rechargeOffers);
        r.put("KdController/recharge", PayApi::recharge);
    }

    // ---- pricing ----

    /** Prices the cart (marketorder_json, URL-encoded once more by AddOrder) into a draft. */
    static Reply clearing(Req req) {
        return price(req, "market");
    }

    /** Group buy: the same, at the goods' spell_price. */
    static Reply spellOrder(Req req) {
        return price(req, "spell");
    }

    private static Reply price(Req req, String kind) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        String json = req.p("marketorder_json");
        if (json.startsWith("%")) {
            json = URLDecoder.decode(json, StandardCharsets.UTF_8);
        }
        JsonObject order = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("order");
        JsonObject shop = Store.byId("shops", Store.s(order, "shops_id"));
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        String uid = Store.s(user, "id");
        JsonObject draft = Store.byId("order_drafts", req.p("order_id"));
        if (draft == null || !uid.equals(Store.s(draft, "uid"))) {
            draft = new JsonObject();
            draft.addProperty("id", newOrderId());
            draft.addProperty("uid", uid);
            Store.list("order_drafts").add(draft);
        }
        boolean shared = "1".equals(req.p("share"));
        boolean sharing = false;
        JsonArray goods = new JsonArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = Store.byId("goods", Store.s(item, "id"));
            if (g == null || !Store.s(g, "market_id").equals(Store.s(shop, "id"))) {
                return Reply.fail("10001", "商品已下架");
            }
            int quantity = Integer.parseInt(Store.s(item, "marketnum"));
            BigDecimal unit = money(Store.s(g, "price"));
            String send = "0";
            if ("spell".equals(kind) && g.has("spell_price")) {
                unit = money(Store.s(g, "spell_price"));
            } else if (g.has("seckill_price")) {
                // a seckill price once per user; past that, once more after sharing the order
                if (!boughtBefore(uid, Store.s(g, "id")) || shared) {
                    unit = money(Store.s(g, "seckill_price"));
                    send = "3";
                } else {
                    sharing = true;
                }
            }
            String specId = Store.s(item, "specifications_id");
            JsonArray specs = g.getAsJsonArray("specifications");
            for (JsonElement group : specs == null ? new JsonArray() : specs) {
                JsonArray details = group.getAsJsonObject().getAsJsonArray("details");
                for (JsonElement d : details == null ? new JsonArray() : details) {
                    if (Store.s(d.getAsJsonObject(), "id").equals(specId)) {
                        unit = unit.add(money(Store.s(d.getAsJsonObject(), "price")));
                    }
                }
            }
            subtotal = subtotal.add(unit.multiply(BigDecimal.valueOf(quantity)));
            JsonObject line = new JsonObject();
            line.addProperty("pic", Store.s(g, "pic"));
            line.addProperty("title", Store.s(g, "title"));
            line.addProperty("price", text(unit));
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("goods_id", Store.s(g, "id"));
            line.addProperty("send", send);
            line.addProperty("goodsType", "0");
            line.addProperty("is_discount", unit.compareTo(money(Store.s(g, "original_price"))) < 0 ? "1" : "0");
            line.addProperty("original_price", Store.s(g, "original_price"));
            line.addProperty("specifications_id", specId);
            line.addProperty("specifications_name", Store.s(item, "specifications_name"));
            line.addProperty("sort", Store.s(item, "sort"));
            line.addProperty("judge", "1");
            line.addProperty("sharing", sharing ? "1" : "0");
            goods.add(line);
        }
        JsonObject address = address(uid, req.p("address_id"));
        BigDecimal freeprice = "1".equals(req.p("zps")) ? BigDecimal.ZERO : money(Store.s(shop, "postage"));
        // a coupon of the user's, unused, for this shop or every shop, whose threshold the goods reach
        JsonObject coupon = null;
        String detail = req.p("coupon_detail_id").isEmpty() ? req.p("cunpon_id") : req.p("coupon_detail_id");
        if (!detail.isEmpty()) {
            coupon = usable(user, shop, subtotal, detail);
            if (coupon == null) {
                return Reply.fail("10001", "优惠券不可用");
            }
        }
        BigDecimal discount = coupon == null ? BigDecimal.ZERO : money(Store.s(coupon, "muchv"));
        // one offer a time: the shop's full-reduction step chosen, else a coupon, else the step the cart shows taken off
        String chosen = req.p("activity_id");
        JsonObject step = coupon != null && chosen.isEmpty() ? null : step(shop, subtotal, chosen);
        if (step == null && !chosen.isEmpty()) {
            return Reply.fail("10001", "活动不可用");
        }
        BigDecimal reduce = step == null ? BigDecimal.ZERO : money(Store.s(step, "reduce"));
        BigDecimal total = subtotal.add(freeprice).subtract(discount).subtract(reduce).max(BigDecimal.ZERO);

        draft.addProperty("kind", kind);
        draft.addProperty("market_id", Store.s(shop, "id"));
        draft.add("goods", goods);
        draft.addProperty("address_id", address == null ? "" : Store.s(address, "id"));
        draft.addProperty("coupon_detail_id", coupon == null ? "" : detail);
        draft.addProperty("discount", text(discount));
        draft.addProperty("reduce", text(reduce));
        draft.addProperty("shippingMethod", req.p("shippingMethod"));
        draft.addProperty("zps", req.p("zps"));
        draft.addProperty("freeprice", text(freeprice));
        draft.addProperty("order_zj", text(total));
        draft.addProperty("moba_id", req.p("moba_id"));

        JsonArray rows = new JsonArray();
        rows.add(row("配送费", "￥" + text(freeprice), "0", "333333"));
        rows.add(step == null ? row("优惠券", coupon == null ? "选择优惠券" : "-￥" + text(discount), "1", "f02c29")
                : row(Store.s(step, "name"), "-￥" + text(reduce), "1", "f02c29"));
        JsonObject r = new JsonObject();
        r.add("order", rows);
        r.addProperty("freeprice", text(freeprice));
        r.addProperty("shifu", text(total));
        r.add("goods", goods);
        r.addProperty("market_name", Store.s(shop, "title"));
        r.addProperty("orderId", Store.s(draft, "id"));
        r.add("address", address == null ? emptyAddress()
                : Store.pick(address, "id", "uid", "name", "mobile", "address", "xx", "yy", "add_time", "isdefault"));
        r.addProperty("sharing", sharing ? "1" : "0");
        r.addProperty("share", shared ? "1" : "2");
        r.addProperty("imageweixin", sharing ? "http://api.example/images/share_wx.png" : "");
        r.addProperty("imageqq", sharing ? "http://api.example/images/share_qq.png" : "");
        return Reply.ok("获取成功", r);
    }

    /** The shop activities and the user's coupons this draft can use. */
    static Reply usableCoupons(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject draft = Store.byId("order_drafts", req.p("order_id"));
        if (draft == null || !Store.s(draft, "uid").equals(Store.s(user, "id"))) {
            return Reply.fail("10001", "订单不存在");
        }
        JsonObject shop = Store.byId("shops", Store.s(draft, "market_id"));
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement e : draft.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            subtotal = subtotal.add(money(Store.s(line, "price")).multiply(money(Store.s(line, "quantity"))));
        }
        JsonArray coupons = new JsonArray();
        JsonArray owned = user.getAsJsonArray("coupons");
        for (JsonElement e : owned == null ? new JsonArray() : owned) {
            String detail = detailId(e.getAsJsonObject());
            JsonObject c = usable(user, shop, subtotal, detail);
            if (c != null) {
                JsonObject item = Store.pick(c, "id", "muchv", "consumption");
                item.addProperty("d_id", detail);
                item.addProperty("over_time", Store.s(e.getAsJsonObject(), "over_time"));
                coupons.add(item);
            }
        }
        JsonObject r = new JsonObject();
        r.add("activity", activities(shop, subtotal));
        r.add("coupon", coupons);
        return Reply.ok("获取成功", r);
    }

    // ---- submitting ----

    /** Submits a draft: a resting shop needs a delivery time (10008 asks for one), a timed delivery too. */
    static Reply submit(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject draft = Store.byId("order_drafts", req.p("orderId"));
        if (draft == null || !Store.s(draft, "uid").equals(Store.s(user, "id"))) {
            return Reply.fail("10001", "订单不存在或已提交");
        }
        JsonObject address = address(Store.s(user, "id"), Store.s(draft, "address_id"));
        if (address == null && !"1".equals(req.p("zps"))) {
            return Reply.fail("10001", "请选择收货地址");
        }
        JsonObject shop = Store.byId("shops", Store.s(draft, "market_id"));
        String songtime = req.p("songtime");
        if (songtime.isEmpty()) {
            if (!"1".equals(Store.s(shop, "switch_m"))) {
                return Reply.fail("10008", "商家休息中，请选择预送达时间");
            }
            if ("2".equals(req.p("shippingMethod"))) {
                return Reply.fail("10001", "请选择送达时间");
            }
        } else {
            String time = songtime.substring(songtime.length() - 5);
            if (time.compareTo(Store.s(shop, "time_open")) < 0 || time.compareTo(Store.s(shop, "time_over")) > 0) {
                return Reply.fail("10001", "送达时间不在营业时间内");
            }
        }
        useCoupon(user, Store.s(draft, "coupon_detail_id"));
        Store.list("order_drafts").remove(draft);
        JsonObject order = newOrder(user, Store.s(draft, "market_id"), Store.s(draft, "order_zj"), address);
        order.addProperty("id", Store.s(draft, "id"));
        order.add("goods", draft.getAsJsonArray("goods"));
        order.addProperty("freeprice", Store.s(draft, "freeprice"));
        order.addProperty("coupon_detail_id", Store.s(draft, "coupon_detail_id"));
        order.addProperty("discount", Store.s(draft, "discount"));
        order.addProperty("reduce", Store.s(draft, "reduce"));
        order.addProperty("kind", Store.s(draft, "kind"));
        order.addProperty("moba_id", Store.s(draft, "moba_id"));
        order.addProperty("note", req.p("note"));
        order.addProperty("songtime", songtime);
        order.addProperty("pre_order", songtime.isEmpty() || "1".equals(Store.s(shop, "switch_m")) ? "0" : "1");
        order.addProperty("shippingMethod", req.p("shippingMethod"));
        order.addProperty("zps", req.p("zps"));
        order.addProperty("ziqimodel", req.p("ziqimodel"));
        order.addProperty("mobile_xx", req.p("mobile_xx"));
        order.addProperty("mobile_yy", req.p("mobile_yy"));
        JsonObject bargain = Store.byId("bargains", Store.s(draft, "bargain_id"));
        if (bargain != null) {
            order.addProperty("bargain_id", Store.s(bargain, "id"));
            bargain.addProperty("state", "2");
        }
        return Reply.ok("提交成功", created(order));
    }

    /** The earliest delivery time for the user's draft at a resting shop: the shop's opening time. */
    static Reply preOrder(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject shop = null;
        for (JsonElement e : Store.list("order_drafts")) {
            JsonObject d = e.getAsJsonObject();
            if (Store.s(d, "uid").equals(Store.s(user, "id"))) {
                shop = Store.byId("shops", Store.s(d, "market_id"));
            }
        }
        if (shop == null) {
            return Reply.fail("10001", "暂无待提交的订单");
        }
        JsonObject r = new JsonObject();
        r.addProperty("content", Store.s(shop, "title") + "休息中，营业时间" + Store.s(shop, "time_open") + "-"
                + Store.s(shop, "time_over") + "，请选择预送达时间");
        r.addProperty("last_time", Store.s(shop, "time_open"));
        return Reply.ok("获取成功", r);
    }

    /** The user's default address. */
    static Reply defaultAddress(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject a = address(Store.s(user, "id"), "");
        if (a == null) {
            return Reply.fail("10001", "暂无默认地址");
        }
        return Reply.ok("获取成功", Store.pick(a, "id", "uid", "xx", "yy", "isdefault", "address", "name", "add_time", "mobile"));
    }

    /** One item bought at once (market_orderadd) or one promotion item (activity2): an order straight away. */
    static Reply directOrder(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject json = JsonParser.parseString(req.p("marketorder_json")).getAsJsonObject();
        JsonObject address = address(Store.s(user, "id"), Store.s(json.getAsJsonObject("deliverAddress"), "id"));
        if (address == null) {
            return Reply.fail("10001", "请选择收货地址");
        }
        JsonObject part = json.getAsJsonArray("order").get(0).getAsJsonObject();
        boolean promotion = "activity2".equals(req.p("controller"));
        JsonArray goods = new JsonArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        String market = "";
        for (JsonElement e : part.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = Store.byId("goods", Store.s(item, "id"));
            if (g == null || promotion && !g.has("activity_price")) {
                return Reply.fail("10001", promotion ? "活动已结束" : "商品已下架");
            }
            market = Store.s(g, "market_id");
            BigDecimal unit = money(Store.s(g, promotion ? "activity_price" : "price"));
            int quantity = promotion ? 1 : Integer.parseInt(Store.s(item, "marketnum"));
            subtotal = subtotal.add(unit.multiply(BigDecimal.valueOf(quantity)));
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", Store.s(g, "id"));
            line.addProperty("title", Store.s(g, "title"));
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("price", text(unit));
            goods.add(line);
        }
        JsonObject shop = Store.byId("shops", market);
        BigDecimal freeprice = money(Store.s(shop, "postage"));
        JsonObject step = step(shop, subtotal, "");
        BigDecimal reduce = step == null ? BigDecimal.ZERO : money(Store.s(step, "reduce"));
        BigDecimal total = subtotal.add(freeprice).subtract(reduce).max(BigDecimal.ZERO);
        JsonObject order = newOrder(user, market, text(total), address);
        order.addProperty("id", newOrderId());
        order.add("goods", goods);
        order.addProperty("freeprice", text(freeprice));
        order.addProperty("reduce", text(reduce));
        order.addProperty("kind", promotion ? "activity" : "single");
        order.addProperty("note", Store.s(part, "note"));
        return Reply.ok("提交成功", created(order));
    }

    // ---- paying ----

    /** Alipay (type 1) or WeChat (type 2) for one of my orders: the payment's details; only the payment app pays. */
    static Reply payOwn(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = Store.byId("orders", req.p("order_id"));
        if (order == null || !Store.s(order, "uid").equals(Store.s(user, "id"))) {
            return Reply.fail("10001", "订单不存在");
        }
        return paymentDetails(order, req.p("type"), user);
    }

    /** The same for someone else's order (pay for another). */
    static Reply payForAnother(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject order = Store.byId("orders", req.p("orderId"));
        if (order == null) {
            return Reply.fail("10001", "订单不存在");
        }
        return paymentDetails(order, req.p("type"), user);
    }

    private static Reply paymentDetails(JsonObject order, String type, JsonObject payer) {
        if (!"0".equals(Store.s(order, "state"))) {
            return Reply.fail("10001", "订单已支付或已取消");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail("10001", "请选择支付方式");
        }
        JsonObject payment = payment("order", Store.s(order, "id"), Store.s(order, "order_zj"), type, payer);
        return Reply.ok("获取成功", payDetails(payment, "1".equals(type), "订单" + Store.s(order, "id")));
    }

    /** Pays my order from my wallet; the reply says msg, not message; 20000 is a wrong password. */
    static Reply walletPay(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return walletReply(Reply.RELOGIN, "请重新登录");
        }
        JsonObject order = Store.byId("orders", req.p("orderid"));
        if (order == null || !Store.s(order, "uid").equals(Store.s(user, "id"))) {
            return walletReply("10001", "订单不存在");
        }
        if (!"0".equals(Store.s(order, "state"))) {
            return walletReply("10001", "订单已支付或已取消");
        }
        if (Store.s(user, "pay_password").isEmpty()) {
            return walletReply("10002", "请先设置支付密码");
        }
        if (!md5(Store.s(user, "pay_password")).equals(req.p("pwd"))) {
            return walletReply("20000", "支付密码错误");
        }
        BigDecimal balance = money(Store.s(user, "wallet"));
        BigDecimal total = money(Store.s(order, "order_zj"));
        if (balance.compareTo(total) < 0) {
            return walletReply("10003", "钱包余额不足");
        }
        user.addProperty("wallet", text(balance.subtract(total)));
        order.addProperty("state", "1");
        order.addProperty("pay_type", "4");
        order.addProperty("pay_time", Store.now());
        order.addProperty("support_time", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        return walletReply(Reply.OK, "支付成功");
    }

    /** The top-up offers: one remark each. */
    static Reply rechargeOffers(Req req) {
        if (Store.user(req) == null) {
            return Reply.relogin();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.list("recharge_offers")) {
            list.add(Store.pick(e.getAsJsonObject(), "remark"));
        }
        return Reply.ok("获取成功", list);
    }

    /** A top-up by Alipay (type 6) or WeChat (type 2): the payment's details; the wallet grows only once paid. */
    static Reply recharge(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        BigDecimal amount;
        try {
            amount = money(req.p("money"));
        } catch (NumberFormatException e) {
            return Reply.fail("10001", "请输入正确的充值金额");
        }
        if (amount.signum() <= 0) {
            return Reply.fail("10001", "请输入正确的充值金额");
        }
        String type = req.p("type");
        if (!"6".equals(type) && !"2".equals(type)) {
            return Reply.fail("10001", "请选择支付方式");
        }
        BigDecimal give = BigDecimal.ZERO;
        for (JsonElement e : Store.list("recharge_offers")) {
            JsonObject offer = e.getAsJsonObject();
            if (amount.compareTo(money(Store.s(offer, "full"))) >= 0) {
                give = give.max(money(Store.s(offer, "give")));
            }
        }
        JsonObject payment = payment("recharge", "", text(amount), type, user);
        payment.addProperty("give", text(give));
        return Reply.ok("获取成功", payDetails(payment, "6".equals(type), "钱包充值"));
    }

    /** For tests: the latest payment asked of a payment app for that order ("" for top-ups), or null. */
    public static JsonObject lastPayment(String orderId) {
        synchronized (Store.class) {
            JsonObject last = null;
            for (JsonElement e : Store.list("payments")) {
                if (orderId.equals(Store.s(e.getAsJsonObject(), "order_id"))) {
                    last = e.getAsJsonObject();
                }
            }
            return last;
        }
    }

    // ---- helpers ----

    private static JsonObject newOrder(JsonObject user, String market, String total, JsonObject address) {
        JsonObject order = new JsonObject();
        order.addProperty("uid", Store.s(user, "id"));
        order.addProperty("market_id", market);
        order.addProperty("rider_id", "");
        order.addProperty("order_zj", total);
        order.addProperty("state", "0");
        order.addProperty("add_time", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        order.addProperty("add_date", Store.now());
        for (String t : OrderApi.STATUS_TIMES) {
            if (!"add_time".equals(t)) {
                order.addProperty(t, "0");
            }
        }
        order.addProperty("address_id", address == null ? "" : Store.s(address, "id"));
        order.add("address", address == null ? emptyAddress()
                : Store.pick(address, "name", "mobile", "address", "xx", "yy"));
        return order;
    }

    private static JsonObject created(JsonObject order) {
        Store.list("orders").add(order);
        JsonObject r = new JsonObject();
        r.addProperty("order_zj", Store.s(order, "order_zj"));
        r.addProperty("orderId", Store.s(order, "id"));
        return r;
    }

    /** A payment asked of a payment app: kept unpaid ("state" 0) until the app's notice, which never comes here. */
    private static JsonObject payment(String what, String orderId, String amount, String type, JsonObject payer) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "P" + System.nanoTime());
        p.addProperty("what", what);
        p.addProperty("order_id", orderId);
        p.addProperty("uid", Store.s(payer, "id"));
        p.addProperty("amount", amount);
        p.addProperty("type", type);
        p.addProperty("state", "0");
        p.addProperty("add_time", Store.now());
        Store.list("payments").add(p);
        return p;
    }

    /** Alipay's signed order string, or WeChat's prepay fields. */
    private static JsonElement payDetails(JsonObject payment, boolean alipay, String subject) {
        String id = Store.s(payment, "id");
        if (alipay) {
            String biz = "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + Store.s(payment, "amount")
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String info = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
            // In this stub the sign is the MD5 hex of the unsigned string, and the biz_content
            // values are not URL-encoded. The sign_type it states, RSA2, means an RSA SHA-256
            // signature in Base64, which is what Alipay's app payment order string carries.
            return new com.google.gson.JsonPrimitive(info + "&sign=" + md5(info));
        }
        // This stub's WeChat app payment fields leave out "package", which WeChat Pay's app
        // payment call takes with the value "Sign=WXPay".
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "YOUR_WX_APP_ID");
        wx.addProperty("partnerid", "1900000109");
        wx.addProperty("prepayid", "wx" + id);
        wx.addProperty("noncestr", md5(id).substring(0, 16));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // In this stub the sign is the MD5 of only the payment id and amount. WeChat Pay's sign
        // covers all the payment fields, sorted, together with the merchant key.
        wx.addProperty("sign", md5(id + Store.s(payment, "amount")).toUpperCase());
        return wx;
    }

    /** The user's address of that id, or its default one when the id is empty. */
    static JsonObject address(String uid, String id) {
        for (JsonElement e : Store.list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (uid.equals(Store.s(a, "uid"))
                    && (id.isEmpty() ? "1".equals(Store.s(a, "isdefault")) : id.equals(Store.s(a, "id")))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject emptyAddress() {
        JsonObject a = new JsonObject();
        for (String f : new String[]{"id", "uid", "name", "mobile", "address", "xx", "yy", "add_time", "isdefault"}) {
            a.addProperty(f, "");
        }
        return a;
    }

    /** A coupon the user owns (by its detail id), unused, not expired, for this shop or all, whose threshold is reached. */
    private static JsonObject usable(JsonObject user, JsonObject shop, BigDecimal subtotal, String detail) {
        JsonArray owned = user.getAsJsonArray("coupons");
        for (JsonElement e : owned == null ? new JsonArray() : owned) {
            JsonObject o = e.getAsJsonObject();
            if (!detail.equals(detailId(o)) || !"0".equals(Store.s(o, "state"))
                    || Store.s(o, "over_time").compareTo(Store.day(0)) < 0) {
                continue;
            }
            JsonObject c = Store.byId("coupons", Store.s(o, "coupon_id"));
            if (c != null && ("0".equals(Store.s(c, "shop_id")) || Store.s(c, "shop_id").equals(Store.s(shop, "id")))
                    && subtotal.compareTo(money(Store.s(c, "consumption"))) >= 0) {
                return c;
            }
        }
        return null;
    }

    /** The shop's full-reduction steps the goods reach, with the ids the shop gives them (ShopApi.youhui). */
    private static JsonArray activities(JsonObject shop, BigDecimal subtotal) {
        JsonArray r = new JsonArray();
        for (JsonElement e : ShopApi.youhui(shop)) {
            JsonObject a = e.getAsJsonObject();
            if (subtotal.compareTo(money(Store.s(a, "full"))) >= 0) {
                a.addProperty("name", "满" + Store.s(a, "full") + "减" + Store.s(a, "reduce"));
                r.add(a);
            }
        }
        return r;
    }

    /** The reached step of that id; without an id the highest step reached, as the shop's cart takes off; or null. */
    private static JsonObject step(JsonObject shop, BigDecimal subtotal, String id) {
        JsonObject step = null;
        for (JsonElement e : activities(shop, subtotal)) {
            JsonObject a = e.getAsJsonObject();
            if (id.isEmpty() ? step == null || money(Store.s(a, "full")).compareTo(money(Store.s(step, "full"))) > 0
                    : id.equals(Store.s(a, "id"))) {
                step = a;
            }
        }
        return step;
    }

    private static void useCoupon(JsonObject user, String detail) {
        JsonArray owned = user.getAsJsonArray("coupons");
        for (JsonElement e : owned == null ? new JsonArray() : owned) {
            if (!detail.isEmpty() && detail.equals(detailId(e.getAsJsonObject()))) {
                e.getAsJsonObject().addProperty("state", "1");
            }
        }
    }

    /** An owned coupon's own id (d_id), or its coupon's id when it has none. */
    private static String detailId(JsonObject owned) {
        return owned.has("d_id") ? Store.s(owned, "d_id") : Store.s(owned, "coupon_id");
    }

    private static boolean boughtBefore(String uid, String goodsId) {
        for (JsonElement e : Store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(Store.s(o, "uid")) && o.has("goods")) {
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    if (goodsId.equals(Store.s(g.getAsJsonObject(), "goods_id"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject row(String name, String price, String dianji, String colour) {
        JsonObject r = new JsonObject();
        r.addProperty("pic", "");
        r.addProperty("name", name);
        r.addProperty("price", price);
        r.addProperty("dianji", dianji);
        r.addProperty("yanse", colour);
        return r;
    }

    private static String newOrderId() {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = Store.list("orders").size() + Store.list("order_drafts").size() + 1;
        String id;
        do {
            id = day + String.format("%04d", n++);
        } while (Store.byId("orders", id) != null || Store.byId("order_drafts", id) != null);
        return id;
    }

    private static Reply walletReply(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return Reply.json(o);
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s.isEmpty() ? "0" : s);
    }

    private static String text(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
