// Backend stand-in (replaces the app's backend): the home tab's search, the shops of a category, messages and topic pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shops (data.json "shops") have a position (xx latitude, yy longitude) and a city; a platform category
 * (data.json "classifies") lists its shops. A shop matches a keyword by its title or by one of its goods.
 * Distances are from the position the app sends, else from the shop's city centre.
 */
public final class HomeApi {
    /** How far a shop delivers. */
    static final double RANGE_KM = 5;

    static void register(Map<String, BackendServer.Route> r) {
        r.put("MarketSeek/seek", HomeApi::seekCounts);
        r.put("LuceneSearchController/searchMarket", HomeApi::searchMarket);
        r.put("MarketShopSeek/shopseek", HomeApi::shopSeek);
        r.put("NearbyMarketController/marketList", HomeApi::marketList);
        r.put("NewsCenterController/userMassage", HomeApi::messages);
        r.put("TopicController/page", HomeApi::topic);
    }

    /** How many shops of the city and how many of their goods match the keyword. */
    static Reply seekCounts(Req req) {
        String keyword = req.p("keyword");
        int shops = 0;
        int goods = 0;
        for (JsonObject shop : objects("shops")) {
            if (!req.p("city_id").isEmpty() && !req.p("city_id").equals(Store.s(shop, "city"))) {
                continue;
            }
            if (matches(shop, keyword)) {
                shops++;
            }
            for (JsonObject g : goodsOf(shop)) {
                if (Store.s(g, "title").contains(keyword)) {
                    goods++;
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("shops", String.valueOf(shops));
        r.addProperty("goods", String.valueOf(goods));
        return Reply.ok("搜索成功", r);
    }

    /** The shops matching the keyword (lable), nearest first, one page (pageNum from 1, pageSize). */
    static Reply searchMarket(Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : objects("shops")) {
            if (matches(shop, req.p("lable"))) {
                found.add(shop);
            }
        }
        found.sort(Comparator.comparingDouble(s -> distanceKm(req, s)));
        JsonArray data = new JsonArray();
        for (JsonObject shop : page(found, req.p("pageNum"), req.p("pageSize"))) {
            JsonObject o = Store.pick(shop, "delivery", "switch_m", "logo", "xiaoliang", "postage", "spend",
                    "shijiantext", "xx", "yy", "mark", "manjian", "zhekou");
            o.addProperty("marketId", Store.s(shop, "id"));
            o.addProperty("marketName", Store.s(shop, "title"));
            addDistance(o, req, shop);
            o.add("epetd", ShopApi.epetd(shop));
            o.add("marketreduce", marketReduce(shop));
            data.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return Reply.ok("搜索成功", r);
    }

    /** The shop's full-reduction steps as the search list reads them: amounts in cents, open (state 1) all of today. */
    private static JsonArray marketReduce(JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopApi.youhui(shop)) {
            JsonObject step = e.getAsJsonObject();
            JsonObject o = Store.pick(step, "id", "market_id");
            o.addProperty("full", String.valueOf(Math.round(number(Store.s(step, "full")) * 100)));
            o.addProperty("reduce", String.valueOf(Math.round(number(Store.s(step, "reduce")) * 100)));
            o.addProperty("state", "1");
            o.addProperty("kq_time", Store.day(0) + "T00:00:00");
            o.addProperty("gb_time", Store.day(1) + "T00:00:00");
            list.add(o);
        }
        return list;
    }

    /**
     * The goods of one shop matching the keyword. zhuangtai: "xiaoliang" most sold first, "juli" nearest first
     * (one shop: one distance), "jiage1" cheaper than price, "jiage2" dearer than price, "jiage3" from price1 to price2.
     */
    static Reply shopSeek(Req req) {
        JsonObject shop = Store.byId("shops", req.p("market_id"));
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        String how = req.p("zhuangtai");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goodsOf(shop)) {
            double price = number(Store.s(g, "price"));
            boolean inBand = !"jiage1".equals(how) || price < number(req.p("price"));
            inBand &= !"jiage2".equals(how) || price > number(req.p("price"));
            inBand &= !"jiage3".equals(how) || (price >= number(req.p("price1")) && price <= number(req.p("price2")));
            if (Store.s(g, "title").contains(req.p("keyword")) && inBand) {
                found.add(g);
            }
        }
        if ("xiaoliang".equals(how)) {
            found.sort(Comparator.comparingDouble((JsonObject g) -> number(Store.s(g, "sales_number"))).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : found) {
            JsonObject o = Store.pick(g, "id", "title", "lbpic", "price", "sales_number", "typeide", "categoryId");
            o.addProperty("m_id", Store.s(shop, "id"));
            o.addProperty("xx", Store.s(shop, "xx"));
            o.addProperty("yy", Store.s(shop, "yy"));
            o.addProperty("delivery", Store.s(shop, "delivery"));
            addDistance(o, req, shop);
            list.add(o);
        }
        return Reply.ok("搜索成功", list);
    }

    /** The shops of a city in a platform category (classify, empty: all): those that deliver here first, nearest first. */
    static Reply marketList(Req req) {
        JsonObject classify = Store.byId("classifies", req.p("classify"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : objects("shops")) {
            if (Store.s(shop, "city").equals(req.p("city"))
                    && (req.p("classify").isEmpty() || (classify != null && classify.getAsJsonArray("shops").contains(shop.get("id"))))) {
                found.add(shop);
            }
        }
        if (found.isEmpty()) {
            return Reply.fail("10001", "暂无商家");
        }
        found.sort(Comparator.comparing((JsonObject s) -> distanceKm(req, s) > RANGE_KM)
                .thenComparingDouble(s -> distanceKm(req, s)));
        JsonArray list = new JsonArray();
        for (JsonObject shop : page(found, req.p("page"), req.p("pageSize"))) {
            JsonObject o = Store.pick(shop, "notice", "mark", "xx", "yy", "logo", "shijiantext", "xiaoliang",
                    "switch_m", "spend", "dazhe");
            o.addProperty("marketId", Store.s(shop, "id"));
            o.addProperty("marketName", Store.s(shop, "title"));
            o.addProperty("time_yingye", Store.s(shop, "time_open") + "-" + Store.s(shop, "time_over"));
            o.addProperty("shijian", Store.s(shop, "shijiantext"));
            JsonObject times = Store.pick(shop, "time_open", "time_over");
            JsonArray marketTimes = new JsonArray();
            marketTimes.add(times);
            o.add("marketTimes", marketTimes);
            o.add("youhui", ShopApi.youhui(shop));
            o.add("epetd", ShopApi.epetd(shop));
            addDistance(o, req, shop);
            list.add(o);
        }
        return Reply.ok("获取成功", list);
    }

    /**
     * The member's messages and the notices (uid "0") of its city, newest first; without a member (no uid sent),
     * the notices of every city. A uid the server does not know must log in again.
     */
    static Reply messages(Req req) {
        JsonObject user = Store.user(req);
        if (user == null && !req.p("uid").isEmpty()) {
            return Reply.relogin();
        }
        String city = user == null ? "" : Store.s(user, "city");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : objects("messages")) {
            String to = Store.s(m, "uid");
            boolean notice = "0".equals(to) && (city.isEmpty() || Store.s(m, "city").isEmpty() || Store.s(m, "city").equals(city));
            if (notice || (user != null && to.equals(Store.s(user, "id")))) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> Store.s(m, "add_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject m : found) {
            list.add(Store.pick(m, "title", "shop_id", "flag", "vr", "add_time"));
        }
        return Reply.ok("获取成功", list);
    }

    /** A topic page (data.json "topics"): its share meta, links into a shop, its goods, a category and another topic. */
    static Reply topic(Req req) {
        JsonObject t = Store.byId("topics", req.p("id"));
        if (t == null) {
            return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>专题</title>"
                    + "<meta name=\"fx\" content=\"0\"></head><body><p>专题不存在</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(Store.s(t, "title"))).append("</title>");
        for (String meta : new String[]{"fx", "fxtitle", "fximg", "fxurl", "fxdes"}) {
            html.append("<meta name=\"").append(meta).append("\" content=\"").append(esc(Store.s(t, meta))).append("\">");
        }
        html.append("</head><body><h1>").append(esc(Store.s(t, "title"))).append("</h1><ul>")
                .append(link(Store.s(t, "shop_id"), "1", "", "", "进店"))
                .append(link(Store.s(t, "classify"), "2", "", "", "同类商家"))
                .append(link(Store.s(t, "shop_id"), "3", Store.s(t, "lftid"), Store.s(t, "goods_id"), "抢购"));
        if (!Store.s(t, "next").isEmpty()) {
            html.append("<li><a href=\"javascript:Android.postMessage('','4','','','','")
                    .append(esc(Pages.TOPIC + Store.s(t, "next"))).append("')\">下一个专题</a></li>");
        }
        html.append("<li><a href=\"tel:").append(esc(Store.s(t, "tel"))).append("\">客服电话</a></li></ul></body></html>");
        return Reply.html(html.toString());
    }

    /** For tests: a field of a user, or of its first owned coupon whose coupon_id is given ("coupon:2"). */
    public static String userField(String id, String field) {
        synchronized (Store.class) {
            JsonObject user = Store.byId("users", id);
            if (!field.startsWith("coupon:")) {
                return Store.s(user, field);
            }
            for (JsonElement e : user.getAsJsonArray("coupons")) {
                if (Store.s(e.getAsJsonObject(), "coupon_id").equals(field.substring(7))) {
                    return e.toString();
                }
            }
            return "";
        }
    }

    /** For tests: publishes a version of the app (type 1, appType 1), or withdraws it when downloadUrl is null. */
    public static void version(String banben, String downloadUrl, String forcedPush) {
        synchronized (Store.class) {
            JsonArray versions = Store.list("versions");
            for (int i = versions.size() - 1; i >= 0; i--) {
                if (banben.equals(Store.s(versions.get(i).getAsJsonObject(), "banben"))) {
                    versions.remove(i);
                }
            }
            if (downloadUrl != null) {
                JsonObject v = new JsonObject();
                v.addProperty("type", "1");
                v.addProperty("appType", "1");
                v.addProperty("banben", banben);
                v.addProperty("downloadUrl", downloadUrl);
                v.addProperty("forced_push", forcedPush);
                versions.add(v);
            }
        }
    }

    private static String link(String id, String type, String lftid, String spid, String text) {
        return "<li><a href=\"javascript:Android.postMessage('" + esc(id) + "','" + type + "','" + esc(lftid) + "','','"
                + esc(spid) + "','')\">" + text + "</a></li>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static boolean matches(JsonObject shop, String keyword) {
        if (Store.s(shop, "title").contains(keyword)) {
            return true;
        }
        for (JsonObject g : goodsOf(shop)) {
            if (Store.s(g, "title").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> goodsOf(JsonObject shop) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject g : objects("goods")) {
            if (Store.s(g, "market_id").equals(Store.s(shop, "id"))) {
                r.add(g);
            }
        }
        return r;
    }

    private static List<JsonObject> objects(String list) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Store.list(list)) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    /** Page n (from 1) of pageSize items; a page past the end is empty. */
    private static List<JsonObject> page(List<JsonObject> all, String n, String size) {
        int perPage = Math.max(1, (int) number(size));
        int from = (Math.max(1, (int) number(n)) - 1) * perPage;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + perPage));
    }

    private static void addDistance(JsonObject o, Req req, JsonObject shop) {
        double km = distanceKm(req, shop);
        o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
        o.addProperty("inRangeData", km <= RANGE_KM);
    }

    static double distanceKm(Req req, JsonObject shop) {
        double[] from = position(req.p("xx"), req.p("yy"));
        if (from == null) {
            JsonObject city = Store.byId("cities", Store.s(shop, "city"));
            from = city == null ? null : position(Store.s(city, "xx"), Store.s(city, "yy"));
        }
        double[] to = position(Store.s(shop, "xx"), Store.s(shop, "yy"));
        if (from == null || to == null) {
            return 0;
        }
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLon = Math.toRadians(to[1] - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Latitude and longitude, or null when not given (the app sends 0.0 when it could not locate). */
    private static double[] position(String xx, String yy) {
        double lat = number(xx);
        double lon = number(yy);
        return lat == 0 && lon == 0 ? null : new double[]{lat, lon};
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
