// Backend stand-in (replaces the app's backend): the plain HTML pages the WebViews load, and generated images.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

final class Pages {
    static final String TOPIC = "http://member.shop.example/member-important/memberimportant/TopicController/page?id=";

    static void register(Map<String, BackendServer.Route> r) {
        r.put("PageIndexController/App", Pages::home);
        r.put("selectCity/dizhi", Pages::firstCity);
        r.put("UserProject/selectCity", Pages::selectCity);
        r.put("ActionLogController/OtherInfo", Pages::otherInfo);
        r.put("pay_success/pay_success_ym", Pages::paySuccess);
        r.put("Seckill/mycut", Pages::myBargains);
        // the orders pages (MerchantProject/Order, order/MyTable) are OrderApi's
    }

    /** The home page of the city sent (else the caller's last city, else the default): its shops (bridge type 1), the categories (2), topics (4), my coupons (8). */
    static Reply home(Req req) {
        JsonObject city = Store.byId("cities", req.p("city"));
        if (city == null) {
            city = CityApi.chosen(req);
        }
        if (city == null) {
            city = Store.byId("cities", Store.s(Store.data, "default_city"));
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : Store.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (Store.s(shop, "city").equals(Store.s(city, "id"))) {
                body.append("<li><a href=\"javascript:Android.postMessage(").append(js(Store.s(shop, "id")))
                        .append(",'1','','','','')\">").append(esc(Store.s(shop, "title"))).append("</a></li>");
            }
        }
        for (JsonElement e : Store.list("classifies")) {
            body.append("<li><a href=\"javascript:Android.postMessage(").append(js(Store.s(e.getAsJsonObject(), "id")))
                    .append(",'2','','','','')\">").append(esc(Store.s(e.getAsJsonObject(), "name"))).append("</a></li>");
        }
        for (JsonElement e : Store.list("topics")) {
            body.append("<li><a href=\"javascript:Android.postMessage('','4','','','',").append(js(TOPIC + Store.s(e.getAsJsonObject(), "id")))
                    .append(")\">").append(esc(Store.s(e.getAsJsonObject(), "title"))).append("</a></li>");
        }
        body.append("<li><a href=\"javascript:Android.postMessage('','8','','','','')\">我的优惠券</a></li></ul>");
        return page("首页 " + Store.s(city, "name"), body.toString());
    }

    /** Shown before any city is chosen: pick a city (bridge type 6) or locate (type 7). */
    static Reply firstCity(Req req) {
        return page("选择城市", "<p><a href=\"javascript:Android.postMessage('','6','','','','')\">选择城市</a></p>"
                + "<p><a href=\"javascript:Android.postMessage('','7','','','','')\">定位</a></p>");
    }

    /** The city list; a tap returns the city as Android.postMessage(title, xx, yy, city). */
    static Reply selectCity(Req req) {
        StringBuilder body = new StringBuilder("<p>当前: ").append(esc(req.p("address"))).append("</p><ul>");
        for (JsonElement e : Store.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            body.append("<li><a href=\"javascript:Android.postMessage(").append(js(Store.s(c, "name"))).append(',')
                    .append(js(Store.s(c, "xx"))).append(',').append(js(Store.s(c, "yy"))).append(',')
                    .append(js(Store.s(c, "id"))).append(")\">").append(esc(Store.s(c, "name"))).append("</a></li>");
        }
        body.append("</ul>");
        return page("选择城市", body.toString());
    }

    /** A text page (data.json "texts": About is id 2, the user agreement id 3). */
    static Reply otherInfo(Req req) {
        JsonObject text = Store.byId("texts", req.p("id"));
        if (text == null) {
            return Reply.notFound(req.path);
        }
        return page(Store.s(text, "title"), "<p>" + esc(Store.s(text, "content")) + "</p>");
    }

    /** After a payment: the member's last paid order, and the ad whose id is pd (the app's pay-success ad id), if any. */
    static Reply paySuccess(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return page("支付成功", "<p>请先登录</p>");
        }
        JsonObject last = null;
        for (JsonElement e : Store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.s(o, "uid").equals(Store.s(user, "id")) && !Store.s(o, "pay_time").isEmpty()
                    && (last == null || Store.s(o, "pay_time").compareTo(Store.s(last, "pay_time")) >= 0)) {
                last = o;
            }
        }
        StringBuilder body = new StringBuilder();
        if (last == null) {
            body.append("<p>暂无已支付的订单</p>");
        } else {
            JsonObject shop = Store.byId("shops", Store.s(last, "market_id"));
            body.append("<p>订单号：").append(esc(Store.s(last, "id"))).append("</p><p>")
                    .append(esc(shop == null ? "" : Store.s(shop, "title"))).append(" 实付 ¥")
                    .append(esc(Store.s(last, "order_zj"))).append("</p>");
        }
        JsonObject ad = Store.byId("ads", req.p("pd"));
        if (ad != null) {
            body.append("<p><img src=\"").append(esc(Store.s(ad, "pic"))).append("\"></p>");
        }
        return page("支付成功", body.toString());
    }

    /** My open bargains (state 2: ordered): each opens its invite poster (bridge type 1) or its order (type 2). */
    static Reply myBargains(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return page("我的砍价", "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : Store.list("bargains")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject goods = Store.byId("goods", Store.s(b, "goods_id"));
            if (Store.s(b, "uid").equals(Store.s(user, "id")) && !"2".equals(Store.s(b, "state")) && goods != null) {
                String args = js(Store.s(b, "id")) + "," + js(Store.s(b, "market_id")) + "," + js(Store.s(b, "goods_id"));
                body.append("<li>").append(esc(Store.s(goods, "title"))).append(" ¥").append(esc(Store.s(b, "price_ide")))
                        .append(" <a href=\"javascript:Android.postMessage(").append(args).append(",'1')\">邀请好友砍价</a>")
                        .append(" <a href=\"javascript:Android.postMessage(").append(args).append(",'2')\">去下单</a></li>");
            }
        }
        return page("我的砍价", body.append("</ul>").toString());
    }

    /** A page no route serves: a shop's panorama page (the shop's vr names it), else 404. */
    static Reply other(Req req) {
        for (JsonElement e : Store.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (!Store.s(shop, "vr").isEmpty() && Store.s(shop, "vr").endsWith(req.path)) {
                return page(Store.s(shop, "title"), "<p>" + esc(Store.s(shop, "address")) + "</p>");
            }
        }
        return Reply.notFound(req.path);
    }

    /** A small PNG in one colour taken from the image's name. */
    static Reply image(Req req) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(req.path.hashCode() & 0xFFFFFF).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Reply.png(out.toByteArray());
    }

    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JS string literal, safe inside a double-quoted attribute. */
    static String js(String s) {
        return "'" + esc(s.replace("\\", "\\\\").replace("'", "\\'")) + "'";
    }
}
