// Backend stand-in (replaces the app's backend): the shop owner's jobs, the one-yuan bargain, red packet QR codes and vouchers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A shop owner is a user with "shops_id"; the shop keeps its business hours ("times") and categories. Orders
 * ("orders") carry "state" (2 pending, 3 shipped) and may carry a voucher code ("user_code", "code_used").
 * Bargains ("bargains") belong to a user and a goods item with "bargain_price"; red packets are "redpacks".
 */
public final class OwnerApi {

    static void register(Map<String, BackendServer.Route> r) {
        r.put("controller=market_shop_order", OwnerApi::shopOrders);
        r.put("controller=market_shop_order_update", OwnerApi::shipOrder);
        r.put("controller=market_rukou_update", OwnerApi::feeAndMinimum);
        r.put("controller=market_time", OwnerApi::hours);
        r.put("controller=market_time_add", OwnerApi::addHours);
        r.put("controller=market_time_update", OwnerApi::editHours);
        r.put("controller=market_time_del", OwnerApi::deleteHours);
        r.put("controller=market_time_status", OwnerApi::switchHours);
        r.put("controller=shop_discount", OwnerApi::publishCoupon);
        r.put("controller=market_ification", OwnerApi::categories);
        r.put("controller=seckill", OwnerApi::startBargain);
        r.put("controller=bargain", OwnerApi::bargain);
        r.put("controller=bargain_order", OwnerApi::bargainOrder);
        r.put("Seckill/mycut", OwnerApi::myBargainsPage);
        r.put("Seckill/help", OwnerApi::helpPage);
        r.put("HcAllianceRedpack/redpackQrCode", OwnerApi::redpackQrCode);
        r.put("controller=ordercode_dh", OwnerApi::voucher);
    }

    // ---- shop owner ----

    /** The shop of the user the request names, when that user owns one. */
    private static JsonObject ownShop(Req req) {
        JsonObject user = Store.user(req);
        return user == null ? null : Store.byId("shops", Store.s(user, "shops_id"));
    }

    static Reply shopOrders(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.s(o, "market_id").equals(Store.s(shop, "id")) && Store.s(o, "state").equals(req.p("status"))) {
                list.add(orderBean(o));
            }
        }
        return Reply.ok("获取成功", list);
    }

    private static JsonObject orderBean(JsonObject o) {
        JsonObject bean = Store.pick(o, "address", "userName", "mobile", "note", "add_time", "freeprice");
        bean.addProperty("orderId", Store.s(o, "id"));
        bean.addProperty("status", Store.s(o, "state"));
        bean.addProperty("order_sumPrice", Store.s(o, "order_zj"));
        JsonArray detail = new JsonArray();
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = Store.byId("goods", Store.s(line, "goods_id"));
            JsonObject d = Store.pick(line, "price", "quantity");
            d.addProperty("title", goods == null ? "" : Store.s(goods, "title"));
            d.addProperty("img", goods == null ? "" : Store.s(goods, "pic"));
            detail.add(d);
            count += Integer.parseInt(Store.s(line, "quantity"));
        }
        bean.addProperty("gonumber", String.valueOf(count));
        bean.add("order_detail", detail);
        // what the shop's full reduction and a coupon took off; 0 delivered, 1 picked up by the customer
        for (String f : new String[]{"reduce", "discount"}) {
            bean.addProperty(f, Store.s(o, f).isEmpty() ? "0.00" : Store.s(o, f));
        }
        boolean pickup = "1".equals(Store.s(o, "zps")) || "1".equals(Store.s(o, "distribution"));
        bean.addProperty("distribution", pickup ? "1" : "0");
        return bean;
    }

    /** Only a pending order (state 2) of the owner's shop can be shipped (state 3). */
    static Reply shipOrder(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        JsonObject order = Store.byId("orders", req.p("orderId"));
        if (order == null || !Store.s(order, "market_id").equals(Store.s(shop, "id"))) {
            return Reply.fail("10001", "订单不存在");
        }
        if (!"3".equals(req.p("status")) || !"2".equals(Store.s(order, "state"))) {
            return Reply.fail("10002", "该订单不是待处理订单");
        }
        order.addProperty("state", "3");
        order.addProperty("fahuo_time", Store.now());
        return Reply.ok("已确认发货", "");
    }

    static Reply feeAndMinimum(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        if (!req.p("postage").matches("\\d+") || !req.p("delivery").matches("\\d+")) {
            return Reply.fail("10001", "请输入正确的金额");
        }
        shop.addProperty("postage", req.p("postage"));
        shop.addProperty("delivery", req.p("delivery"));
        return Reply.ok("修改成功", "");
    }

    private static JsonArray times(JsonObject shop) {
        if (!shop.has("times")) {
            shop.add("times", new JsonArray());
        }
        return shop.getAsJsonArray("times");
    }

    private static JsonObject slot(JsonObject shop, String id) {
        for (JsonElement e : times(shop)) {
            if (Store.s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Reply hours(Req req) {
        JsonObject shop = ownShop(req);
        return shop == null ? Reply.relogin() : Reply.ok("获取成功", times(shop));
    }

    /** time is "HH:mm-HH:mm", the opening before the closing. */
    private static String[] span(String time) {
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d-([01]\\d|2[0-3]):[0-5]\\d")) {
            return null;
        }
        String[] s = time.split("-");
        return s[0].compareTo(s[1]) < 0 ? s : null;
    }

    static Reply addHours(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        String[] span = span(req.p("time"));
        if (span == null) {
            return Reply.fail("10001", "时间错误");
        }
        int max = 0;
        for (JsonElement e : times(shop)) {
            max = Math.max(max, Integer.parseInt(Store.s(e.getAsJsonObject(), "id")));
        }
        JsonObject slot = new JsonObject();
        slot.addProperty("id", String.valueOf(max + 1));
        slot.addProperty("time_open", span[0]);
        slot.addProperty("time_over", span[1]);
        slot.addProperty("state", "1");
        times(shop).add(slot);
        return Reply.ok("添加成功", "");
    }

    static Reply editHours(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        JsonObject slot = slot(shop, req.p("id"));
        String[] span = span(req.p("time"));
        if (slot == null || span == null) {
            return Reply.fail("10001", slot == null ? "营业时间不存在" : "时间错误");
        }
        slot.addProperty("time_open", span[0]);
        slot.addProperty("time_over", span[1]);
        return Reply.ok("修改成功", "");
    }

    static Reply deleteHours(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        for (Iterator<JsonElement> it = times(shop).iterator(); it.hasNext(); ) {
            if (Store.s(it.next().getAsJsonObject(), "id").equals(req.p("id"))) {
                it.remove();
                return Reply.ok("删除成功", "");
            }
        }
        return Reply.fail("10001", "营业时间不存在");
    }

    static Reply switchHours(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        JsonObject slot = slot(shop, req.p("id"));
        if (slot == null || !req.p("state").matches("[01]")) {
            return Reply.fail("10001", "营业时间不存在");
        }
        slot.addProperty("state", req.p("state"));
        return Reply.ok("修改成功", "");
    }

    /** A shop coupon: discount_price off from standard up, valid from start_time to end_time ("yyyy-MM-dd HH:mm"). */
    static Reply publishCoupon(Req req) {
        JsonObject shop = Store.byId("shops", req.p("shop_id"));
        if (!"add".equals(req.p("action")) || shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        BigDecimal discount;
        BigDecimal standard;
        long start;
        long end;
        try {
            discount = new BigDecimal(req.p("discount_price"));
            standard = new BigDecimal(req.p("standard"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            start = f.parse(req.p("start_time")).getTime();
            end = f.parse(req.p("end_time")).getTime();
        } catch (NumberFormatException | ParseException e) {
            return Reply.fail("10002", "请填写正确的面额和日期");
        }
        if (discount.signum() <= 0 || discount.compareTo(standard) >= 0) {
            return Reply.fail("10003", "优惠券面额须小于使用门槛");
        }
        if (end <= start) {
            return Reply.fail("10004", "结束日期须晚于起始日期");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(Store.list("coupons").size() + 1000));
        c.addProperty("kind", "shop");
        c.addProperty("city", Store.s(shop, "city"));
        c.addProperty("shop_id", Store.s(shop, "id"));
        c.addProperty("shop_title", Store.s(shop, "title"));
        c.addProperty("title", req.p("title"));
        c.addProperty("muchv", discount.toPlainString());
        c.addProperty("consumption", standard.toPlainString());
        c.addProperty("notice", "店铺优惠券");
        c.addProperty("use_limit_tips", "满" + standard.toPlainString() + "元可用");
        c.addProperty("open_time", req.p("start_time"));
        c.addProperty("over_time", req.p("end_time"));
        c.addProperty("days", String.valueOf(Math.max(1, (end - start) / 86400000L)));
        Store.list("coupons").add(c);
        return Reply.ok("发布成功", "");
    }

    /** The two-level goods categories of the owner's shop. */
    static Reply categories(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.relogin();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("categories")) {
            JsonObject c = Store.pick(e.getAsJsonObject(), "id", "name");
            JsonArray erji = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("erji")) {
                erji.add(Store.pick(s.getAsJsonObject(), "id", "name"));
            }
            c.add("erji", erji);
            list.add(c);
        }
        return Reply.ok("获取成功", list);
    }

    // ---- one-yuan bargain ----

    private static String service(JsonObject shop) {
        return Store.s(Store.byId("cities", Store.s(shop, "city")), "service");
    }

    /** Starts a bargain on a bargain goods item; one per user and item: a second start answers 60000 with my bargains page. */
    static Reply startBargain(Req req) {
        JsonObject user = Store.user(req);
        if (user == null || !"1".equals(req.p("token"))) {
            return Reply.relogin();
        }
        JsonObject goods = Store.byId("goods", req.p("goods_id"));
        if (goods == null || !"3".equals(Store.s(goods, "group_meals"))
                || !Store.s(goods, "market_id").equals(req.p("market_id"))) {
            return Reply.fail("10001", "该商品不参与砍价");
        }
        JsonObject shop = Store.byId("shops", Store.s(goods, "market_id"));
        for (JsonElement e : Store.list("bargains")) {
            JsonObject b = e.getAsJsonObject();
            if (Store.s(b, "uid").equals(Store.s(user, "id")) && Store.s(b, "goods_id").equals(Store.s(goods, "id"))
                    && !"2".equals(Store.s(b, "state"))) {
                JsonObject page = new JsonObject();
                page.addProperty("url", service(shop) + "/home.php/Seckill/mycut");
                return Reply.with("60000", "您已发起过该商品的砍价", page);
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(Store.list("bargains").size() + 1000));
        b.addProperty("uid", Store.s(user, "id"));
        b.addProperty("goods_id", Store.s(goods, "id"));
        b.addProperty("market_id", Store.s(goods, "market_id"));
        b.addProperty("price_ide", Store.s(goods, "price"));
        b.addProperty("state", "1");
        b.addProperty("add_time", Store.now());
        Store.list("bargains").add(b);
        return Reply.ok("发起成功", poster(b, user));
    }

    /** The poster of a bargain: who, what, the prices, and the page friends open to help cut (the QR code). */
    private static JsonObject poster(JsonObject b, JsonObject user) {
        JsonObject goods = Store.byId("goods", Store.s(b, "goods_id"));
        JsonObject shop = Store.byId("shops", Store.s(b, "market_id"));
        BigDecimal price = new BigDecimal(Store.s(goods, "price"));
        JsonObject r = new JsonObject();
        r.addProperty("m_id", Store.s(user, "id"));
        r.addProperty("nickname", Store.s(user, "nickname"));
        r.addProperty("m_pic", Store.s(user, "pic"));
        r.addProperty("goods_name", Store.s(goods, "title"));
        r.addProperty("goods_pic", Store.s(goods, "pic"));
        r.addProperty("price", price.toPlainString());
        r.addProperty("price_ide", Store.s(b, "price_ide"));
        r.addProperty("kand", price.subtract(new BigDecimal(Store.s(b, "price_ide"))).toPlainString());
        r.addProperty("logn", Store.s(shop, "logo"));
        r.addProperty("url", service(shop) + "/home.php/Seckill/help?id=" + Store.s(b, "id"));
        r.addProperty("state", Store.s(b, "state"));
        return r;
    }

    private static JsonObject ownBargain(Req req, JsonObject user) {
        JsonObject b = Store.byId("bargains", req.p("id"));
        return b == null || !Store.s(b, "uid").equals(Store.s(user, "id")) ? null : b;
    }

    static Reply bargain(Req req) {
        JsonObject user = Store.user(req);
        if (user == null || !"1".equals(req.p("token"))) {
            return Reply.relogin();
        }
        JsonObject b = ownBargain(req, user);
        if (b == null) {
            return Reply.fail("10001", "砍价不存在");
        }
        return Reply.ok("获取成功", poster(b, user));
    }

    /** My bargains: each opens its poster (bridge type 1) or orders it (type 2). */
    static Reply myBargainsPage(Req req) {
        JsonObject user = Store.user(req);
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : Store.list("bargains")) {
            JsonObject b = e.getAsJsonObject();
            if (user != null && Store.s(b, "uid").equals(Store.s(user, "id"))) {
                String args = "'" + Store.s(b, "id") + "','" + Store.s(b, "market_id") + "','" + Store.s(b, "goods_id") + "'";
                body.append("<li>").append(Store.s(Store.byId("goods", Store.s(b, "goods_id")), "title"))
                        .append(" ￥").append(Store.s(b, "price_ide"))
                        .append(" <a href=\"javascript:Android.postMessage(").append(args).append(",'1')\">邀请好友砍价</a>")
                        .append(" <a href=\"javascript:Android.postMessage(").append(args).append(",'2')\">去下单</a></li>");
            }
        }
        return page("我的砍价", body.append("</ul>").toString());
    }

    /** The page the poster's QR code opens for a friend. */
    static Reply helpPage(Req req) {
        JsonObject b = Store.byId("bargains", req.p("id"));
        if (b == null) {
            return page("砍价", "<p>砍价不存在</p>");
        }
        JsonObject goods = Store.byId("goods", Store.s(b, "goods_id"));
        return page("帮好友砍价", "<p>" + Store.s(goods, "title") + " 当前价 ￥" + Store.s(b, "price_ide") + "</p>");
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>");
    }

    /** Prices the bargained item at its current price (an order draft, state 0), to the address sent or the default one. */
    static Reply bargainOrder(Req req) {
        JsonObject user = Store.user(req);
        if (user == null || !"1".equals(req.p("token"))) {
            return Reply.relogin();
        }
        JsonObject b = ownBargain(req, user);
        if (b == null || !Store.s(b, "goods_id").equals(req.p("goods_id"))) {
            return Reply.fail("10001", "砍价不存在");
        }
        if ("2".equals(Store.s(b, "state"))) {
            return Reply.fail("10002", "该砍价已下单");
        }
        JsonObject address = PayApi.address(Store.s(user, "id"), req.p("address_id"));
        JsonObject goods = Store.byId("goods", Store.s(b, "goods_id"));
        JsonObject shop = Store.byId("shops", Store.s(b, "market_id"));
        // a draft that MarketOrder/dashi (PayApi) submits
        JsonObject order = Store.byId("order_drafts", req.p("order_id"));
        if (order == null || !Store.s(order, "uid").equals(Store.s(user, "id"))) {
            order = new JsonObject();
            order.addProperty("id", "B" + System.nanoTime());
            order.addProperty("uid", Store.s(user, "id"));
            order.addProperty("market_id", Store.s(shop, "id"));
            order.addProperty("bargain_id", Store.s(b, "id"));
            Store.list("order_drafts").add(order);
        }
        BigDecimal price = new BigDecimal(Store.s(b, "price_ide"));
        BigDecimal postage = new BigDecimal(Store.s(shop, "postage"));
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", Store.s(goods, "id"));
        line.addProperty("quantity", "1");
        line.addProperty("price", price.toPlainString());
        lines.add(line);
        order.add("goods", lines);
        order.addProperty("order_zj", price.add(postage).toPlainString());
        order.addProperty("freeprice", postage.toPlainString());
        order.addProperty("address_id", address == null ? "" : Store.s(address, "id"));

        JsonObject r = new JsonObject();
        JsonArray rows = new JsonArray();
        rows.add(row("商品金额", "￥" + price.toPlainString()));
        rows.add(row("配送费", "￥" + postage.toPlainString()));
        r.add("order", rows);
        r.addProperty("freeprice", postage.toPlainString());
        r.addProperty("shifu", Store.s(order, "order_zj"));
        JsonObject g = Store.pick(goods, "pic", "title", "original_price", "sort");
        g.addProperty("price", price.toPlainString());
        g.addProperty("quantity", "1");
        g.addProperty("goods_id", Store.s(goods, "id"));
        for (String f : new String[]{"send", "goodsType", "is_discount", "specifications_id", "specifications_name", "judge", "sharing"}) {
            g.addProperty(f, f.equals("goodsType") ? "1" : f.equals("is_discount") ? "0" : "");
        }
        JsonArray goodsRows = new JsonArray();
        goodsRows.add(g);
        r.add("goods", goodsRows);
        r.addProperty("market_name", Store.s(shop, "title"));
        r.addProperty("orderId", Store.s(order, "id"));
        r.add("address", address == null ? Store.pick(new JsonObject(), "uid", "name", "mobile", "address", "xx", "yy",
                "add_time", "isdefault", "id") : Store.pick(address, "uid", "name", "mobile", "address", "xx", "yy",
                "add_time", "isdefault", "id"));
        for (String f : new String[]{"sharing", "share", "imageweixin", "imageqq"}) {
            r.addProperty(f, "");
        }
        return Reply.ok("获取成功", r);
    }

    private static JsonObject row(String name, String price) {
        JsonObject o = new JsonObject();
        o.addProperty("pic", "");
        o.addProperty("name", name);
        o.addProperty("price", price);
        o.addProperty("dianji", "0");
        o.addProperty("yanse", "333333");
        return o;
    }

    // ---- red packet ----

    /** The QR code (PNG) of the user's red packet: the page where a friend claims it. */
    static Reply redpackQrCode(Req req) {
        JsonObject user = Store.user(req);
        JsonObject pack = Store.byId("redpacks", req.p("redpackId"));
        if (user == null || pack == null || !Store.s(pack, "uid").equals(Store.s(user, "id"))) {
            return Reply.fail("10001", "红包不存在");
        }
        return Reply.png(qr("http://api.example/home.php/HcAllianceRedpack/receive?redpackId=" + Store.s(pack, "id")));
    }

    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- voucher ----

    /**
     * The owner looks up (type yzm / sm) or redeems (type yzmqr / qr) an order's voucher code; only his shop's codes,
     * each redeemed once: 30000 unknown code, 40000 already redeemed.
     */
    static Reply voucher(Req req) {
        JsonObject shop = ownShop(req);
        if (shop == null) {
            return Reply.fail("20000", "请重新登录");
        }
        JsonObject order = Store.find("orders", "user_code", req.p("data"));
        if (order == null || !Store.s(order, "market_id").equals(Store.s(shop, "id"))) {
            return Reply.fail("30000", "兑换码无效");
        }
        if ("1".equals(Store.s(order, "code_used"))) {
            return Reply.fail("40000", "该兑换码已于" + Store.s(order, "dh_time") + "兑换");
        }
        String type = req.p("type");
        if (type.equals("qr") || type.equals("yzmqr")) {
            order.addProperty("code_used", "1");
            order.addProperty("dh_time", Store.now());
            return Reply.ok("兑换成功", "");
        }
        JsonObject line = order.getAsJsonArray("goods").get(0).getAsJsonObject();
        JsonObject goods = Store.byId("goods", Store.s(line, "goods_id"));
        JsonObject r = Store.pick(line, "price", "quantity");
        r.addProperty("shoptitle", Store.s(shop, "title"));
        r.addProperty("title", Store.s(goods, "title"));
        r.addProperty("img", Store.s(goods, "pic"));
        r.addProperty("add_time", Store.s(order, "add_time"));
        r.addProperty("orderId", Store.s(order, "id"));
        return Reply.ok("获取成功", r);
    }
}
