// Backend stand-in (replaces the app's backend): a shop, its goods, add-ons, off-shelf check, shop coupons, reviews, licences, group buys.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Shops ("shops": switch_m "1" = open; categories with erji sub-categories, a level-1 category with essential "1"
 * needs the shop's add-ons; youhui = full-reduction steps), goods ("goods": choose_mr "1" = an add-on, shelf "0" =
 * taken off the shelf), shop coupons ("coupons" of kind "shop": numb offered, none for no limit, taken so far),
 * reviews ("shop_comments"), licences ("licences") and open group buys ("spells").
 */
public final class ShopApi {

    private static final String[] GOODS_FIELDS = {"id", "market_id", "sort", "typeide", "typeids", "categoryId",
            "sales_number", "title", "price", "pic", "lbpic", "repertory", "packing", "original_price", "content",
            "choose_mr", "specifications_off", "group_meals", "zprice", "dazhe", "is_active", "xian_num", "switch_m",
            "canbuy_num", "active_name", "total", "overtime", "floor_price", "pics", "isNewUser", "bixuan", "isSold"};
    /** Goods fields the app parses as numbers: "0" when the record has none. */
    private static final Set<String> NUMERIC = new HashSet<>(Arrays.asList("sort", "sales_number", "repertory",
            "packing", "zprice", "dazhe", "xian_num", "canbuy_num", "total", "overtime", "floor_price", "group_meals",
            "is_active", "choose_mr", "bixuan", "isNewUser", "isSold", "specifications_off"));
    private static final int PAGE = 10;

    static void register(Map<String, BackendServer.Route> r) {
        r.put("MarketShopsNewController/youHuiInfo", ShopApi::youHuiInfo);
        r.put("MarketShopsNewController/shopInfo", ShopApi::shopInfo);
        r.put("MarketShopsNewController/classificationInfo", ShopApi::classification);
        r.put("MarketShopsNewController/classGoodsList", ShopApi::classGoods);
        r.put("MarketShopsNewController/getKouWeiGoods", ShopApi::kouWeiGoods);
        r.put("IsGoodsShelvesController/IsGoodsShelves", ShopApi::shelves);
        r.put("CouponController/couponList", ShopApi::couponList);
        r.put("CouponController/couponLing", ShopApi::couponLing);
        r.put("ShopRightViewController/shangpinpingjia", ShopApi::reviews);
        r.put("OrderDetailController/shopTranslateList", ShopApi::reviewSummary);
        r.put("ShopRightviewController/information", ShopApi::information);
        r.put("ShopRightViewController/shopZiZhi", ShopApi::licences);
        r.put("controller=spell_more", ShopApi::spellMore);
    }

    private static JsonObject shop(Req req) {
        return Store.byId("shops", req.p("market_id"));
    }

    /** The app reads "0" as taking orders. */
    private static String switchM(JsonObject shop) {
        return "1".equals(Store.s(shop, "switch_m")) ? "0" : "1";
    }

    private static List<JsonObject> goodsOf(String shopId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Store.list("goods")) {
            if (shopId.equals(Store.s(e.getAsJsonObject(), "market_id"))) {
                r.add(e.getAsJsonObject());
            }
        }
        return r;
    }

    private static boolean onShelf(JsonObject goods) {
        return !"0".equals(Store.s(goods, "shelf"));
    }

    private static JsonObject goodsJson(JsonObject g, JsonObject shop) {
        JsonObject o = new JsonObject();
        for (String f : GOODS_FIELDS) {
            String v = Store.s(g, f);
            o.addProperty(f, v.isEmpty() && NUMERIC.contains(f) ? "0" : v);
        }
        o.addProperty("switch_m", switchM(shop));
        JsonArray specs = array(g, "specifications");
        o.add("specifications", specs);
        if (specs.size() == 0) {
            o.addProperty("specifications_off", "0");   // without specifications it is a one-spec item
        }
        return o;
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static List<JsonObject> shopCoupons(String shopId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if ("shop".equals(Store.s(c, "kind")) && shopId.equals(Store.s(c, "shop_id"))) {
                r.add(c);
            }
        }
        return r;
    }

    /** How many are left to claim; a coupon published without a count (numb) has no limit. */
    private static int left(JsonObject coupon) {
        if (Store.s(coupon, "numb").isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return num(Store.s(coupon, "numb")) - num(Store.s(coupon, "taken"));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean owns(JsonObject user, String couponId) {
        for (JsonElement e : array(user, "coupons")) {
            if (couponId.equals(Store.s(e.getAsJsonObject(), "coupon_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The shop's full-reduction steps (full, reduce; id, market_id), as the shop and the shop lists send them. */
    static JsonArray youhui(JsonObject shop) {
        JsonArray youhui = new JsonArray();
        for (JsonElement e : array(shop, "youhui")) {
            JsonObject y = Store.pick(e.getAsJsonObject(), "full", "reduce");
            y.addProperty("id", String.valueOf(youhui.size() + 1));
            y.addProperty("market_id", Store.s(shop, "id"));
            youhui.add(y);
        }
        return youhui;
    }

    /** A badge for each full-reduction step ("满30减5"), its colour in mund (the shop) and yanse (the lists). */
    static JsonArray epetd(JsonObject shop) {
        JsonArray epetd = new JsonArray();
        for (JsonElement e : youhui(shop)) {
            JsonObject step = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("url", "images/manjian.png");
            p.addProperty("name", "满" + Store.s(step, "full") + "减" + Store.s(step, "reduce"));
            p.addProperty("mund", "f13131");
            p.addProperty("yanse", "f13131");
            epetd.add(p);
        }
        return epetd;
    }

    /** The shop's promotions: its full-reduction steps, and whether it has coupons to claim. */
    static Reply youHuiInfo(Req req) {
        JsonObject shop = shop(req);
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        JsonArray youhui = youhui(shop);
        JsonArray epetd = epetd(shop);
        JsonObject peirde = new JsonObject();
        peirde.addProperty("url", "images/manjian.png");
        peirde.addProperty("name", youhui.size() == 0 ? "暂无活动" : "满减优惠");
        peirde.addProperty("rede", String.valueOf(youhui.size()));
        peirde.addProperty("yanse", "f13131");
        boolean coupon = false;
        for (JsonObject c : shopCoupons(Store.s(shop, "id"))) {
            coupon |= left(c) > 0;
        }
        JsonObject r = new JsonObject();
        r.addProperty("coupon", coupon ? "1" : "0");
        r.addProperty("favorite", "0");
        r.addProperty("dazhe", "");
        r.addProperty("expire_time", "");
        r.addProperty("use_shoptime", "");
        r.add("tuancan", new JsonArray());
        r.add("peirde", peirde);
        r.add("epetd", epetd);
        r.add("youhui", youhui);
        r.add("manzeng", new JsonArray());
        return Reply.ok("获取成功", r);
    }

    /** The shop's head: name, notice, hours, fees; choose "1" when it has add-ons. */
    static Reply shopInfo(Req req) {
        JsonObject shop = shop(req);
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        JsonObject m = Store.pick(shop, "id", "city", "title", "notice", "logo", "bglogo", "mark", "vr", "delivery",
                "postage", "spend", "shijiantext", "xiaoliang", "bixuan");
        m.addProperty("switch_m", switchM(shop));
        String choose = "0";
        for (JsonObject g : goodsOf(Store.s(shop, "id"))) {
            if ("1".equals(Store.s(g, "choose_mr")) && onShelf(g)) {
                choose = "1";
            }
        }
        m.addProperty("choose", choose);
        m.addProperty("market_uid", Store.s(shop, "market_uid").isEmpty() ? Store.s(shop, "id") : Store.s(shop, "market_uid"));
        m.addProperty("in_wallet", "0");
        JsonArray time = new JsonArray();
        time.add(Store.pick(shop, "time_open", "time_over"));
        m.add("time", time);
        StringBuilder typeids = new StringBuilder();
        for (JsonElement e : array(shop, "categories")) {
            typeids.append(typeids.length() == 0 ? "" : ",").append(Store.s(e.getAsJsonObject(), "id"));
        }
        m.addProperty("typeids", typeids.toString());
        return Reply.ok("获取成功", m);
    }

    /** Level-1 categories with their level-2 ones (type_id = own id, pid = the parent's). */
    static Reply classification(Req req) {
        JsonObject shop = shop(req);
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonElement e : array(shop, "categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject one = category(c, "", ++sort);
            JsonArray two = new JsonArray();
            int sort2 = 0;
            for (JsonElement e2 : array(c, "erji")) {
                two.add(category(e2.getAsJsonObject(), Store.s(c, "id"), ++sort2));
            }
            one.add("twoClassification", two);
            list.add(one);
        }
        return Reply.ok("获取成功", list);
    }

    private static JsonObject category(JsonObject c, String pid, int sort) {
        JsonObject o = Store.pick(c, "id", "name");
        o.addProperty("type_id", Store.s(c, "id"));
        o.addProperty("sort", String.valueOf(sort));
        o.addProperty("level", pid.isEmpty() ? "1" : "2");
        o.addProperty("essential", "1".equals(Store.s(c, "essential")) ? "1" : "0");
        if (!pid.isEmpty()) {
            o.addProperty("pid", pid);
        }
        return o;
    }

    /** The goods on the shelf of one level-2 category (typeId = level-1 id, categoryId = level-2 id). */
    static Reply classGoods(Req req) {
        JsonObject shop = shop(req);
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : goodsOf(Store.s(shop, "id"))) {
            if (onShelf(g) && Store.s(g, "typeide").equals(req.p("typeId")) && Store.s(g, "categoryId").equals(req.p("categoryId"))) {
                list.add(goodsJson(g, shop));
            }
        }
        return Reply.ok("获取成功", list);
    }

    /**
     * The add-ons the cart still lacks: when a category of the cart (fenleibixuan) is essential, the shop's add-on
     * goods not yet in the cart (aaa); "30000" when none is needed.
     */
    static Reply kouWeiGoods(Req req) {
        JsonObject shop = shop(req);
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        Set<String> cats = new HashSet<>(Arrays.asList(req.p("fenleibixuan").split(",")));
        Set<String> inCart = new HashSet<>(Arrays.asList(req.p("aaa").split(",")));
        boolean essential = false;
        for (JsonElement e : array(shop, "categories")) {
            JsonObject c = e.getAsJsonObject();
            essential |= cats.contains(Store.s(c, "id")) && "1".equals(Store.s(c, "essential"));
        }
        JsonArray list = new JsonArray();
        if (essential) {
            for (JsonObject g : goodsOf(Store.s(shop, "id"))) {
                if ("1".equals(Store.s(g, "choose_mr")) && onShelf(g) && !inCart.contains(Store.s(g, "id"))) {
                    list.add(goodsJson(g, shop));
                }
            }
        }
        if (list.size() == 0) {
            return Reply.fail("30000", "无需必选商品");
        }
        return Reply.ok("请选择必选商品", list);
    }

    /** Before checkout: "50000" with the ids of the cart's goods no longer on the shop's shelf. */
    static Reply shelves(Req req) {
        JsonObject order;
        try {
            // the app URL-encodes the JSON before it goes into the form
            String json = URLDecoder.decode(req.p("marketorder_json"), StandardCharsets.UTF_8);
            order = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("order");
        } catch (RuntimeException e) {
            return Reply.fail("10001", "订单数据有误");
        }
        String shopId = Store.s(order, "shops_id");
        JsonArray down = new JsonArray();
        for (JsonElement e : array(order, "goods")) {
            String id = Store.s(e.getAsJsonObject(), "id");
            JsonObject g = Store.byId("goods", id);
            if ((g == null || !onShelf(g) || !shopId.equals(Store.s(g, "market_id"))) && !contains(down, id)) {
                down.add(id);
            }
        }
        if (down.size() > 0) {
            return Reply.with("50000", "部分商品已下架", down);
        }
        return Reply.ok("商品均在售", "");
    }

    private static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) {
            if (s.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The shop's coupons: z_lingqu "1" = the user has not claimed it, s_lingqu "1" = some are left. */
    static Reply couponList(Req req) {
        JsonObject user = Store.user(req);
        JsonArray list = new JsonArray();
        for (JsonObject c : shopCoupons(req.p("market_id"))) {
            JsonObject o = Store.pick(c, "id", "typeid", "muchv", "consumption", "logo", "numb");
            o.addProperty("m_unmb", Store.s(c, "muchv"));
            o.addProperty("z_lingqu", user != null && owns(user, Store.s(c, "id")) ? "0" : "1");
            o.addProperty("s_lingqu", left(c) > 0 ? "1" : "0");
            o.addProperty("shengyu", Store.s(c, "numb").isEmpty() ? "不限量" : "剩余" + Math.max(0, left(c)) + "张");
            list.add(o);
        }
        return Reply.ok("获取成功", list);
    }

    /** Claims one of the shop's coupons: once per user, while some are left. */
    static Reply couponLing(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject c = Store.byId("coupons", req.p("cou_id"));
        if (c == null || !"shop".equals(Store.s(c, "kind")) || !Store.s(c, "shop_id").equals(req.p("market_id"))) {
            return Reply.fail("10001", "优惠券不存在");
        }
        if (owns(user, Store.s(c, "id"))) {
            return Reply.fail("10002", "您已领取过该优惠券");
        }
        if (left(c) <= 0) {
            return Reply.fail("10003", "本券已领完");
        }
        c.addProperty("taken", String.valueOf(num(Store.s(c, "taken")) + 1));
        if (!user.has("coupons")) {
            user.add("coupons", new JsonArray());
        }
        JsonObject owned = new JsonObject();
        owned.addProperty("coupon_id", Store.s(c, "id"));
        owned.addProperty("state", "0");
        owned.addProperty("open_time", Store.day(0));
        owned.addProperty("over_time", Store.day(num(Store.s(c, "days"))));
        user.getAsJsonArray("coupons").add(owned);
        return Reply.ok("领取成功", "");
    }

    /** The shop's reviews, newest first. */
    private static List<JsonObject> commentsOf(String shopId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Store.list("shop_comments")) {
            if (shopId.equals(Store.s(e.getAsJsonObject(), "market_id"))) {
                r.add(e.getAsJsonObject());
            }
        }
        r.sort((a, b) -> Store.s(b, "add_time").compareTo(Store.s(a, "add_time")));
        return r;
    }

    /** One page (10) of the shop's reviews; page 1 when none is sent. */
    static Reply reviews(Req req) {
        List<JsonObject> all = commentsOf(req.p("market_id"));
        int page = Math.max(1, num(req.p("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            list.add(Store.pick(all.get(i), "nickname", "add_time", "conter", "zong"));
        }
        return Reply.ok("获取成功", list);
    }

    /** The reviews tab: average rates, counts by stars and the reviews. */
    static Reply reviewSummary(Req req) {
        List<JsonObject> all = commentsOf(req.p("market_id"));
        JsonObject user = Store.user(req);
        double[] sums = new double[5];
        String[] fields = {"meets", "shopStar_kw", "shopStar_bz", "distribution", "service"};
        int best = 0;
        int middle = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : all) {
            for (int i = 0; i < fields.length; i++) {
                sums[i] += Double.parseDouble(Store.s(c, fields[i]));
            }
            double meets = Double.parseDouble(Store.s(c, "meets"));
            best += meets >= 4 ? 1 : 0;
            middle += meets >= 3 && meets < 4 ? 1 : 0;
            JsonObject o = Store.pick(c, "id", "meets", "conter", "add_time", "nickname", "orderId", "imgs",
                    "shopStar_kw", "shopStar_bz", "zong", "replayText", "replayTime", "market_id", "anonymous",
                    "distribution", "service");
            o.addProperty("mid", Store.s(c, "uid"));
            o.addProperty("is_edit", user != null && Store.s(user, "id").equals(Store.s(c, "uid")) ? "1" : "0");
            JsonObject shop = Store.byId("shops", Store.s(c, "market_id"));
            o.addProperty("city", shop == null ? "" : Store.s(shop, "city"));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        String[] rates = {"zhRateFloat", "kwRateFloat", "bzRateFloat", "psRateFloat", "sjRateFloat"};
        for (int i = 0; i < rates.length; i++) {
            r.addProperty(rates[i], all.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sums[i] / all.size()));
        }
        JsonObject count = new JsonObject();
        count.addProperty("all", String.valueOf(all.size()));
        count.addProperty("best", String.valueOf(best));
        count.addProperty("middle", String.valueOf(middle));
        count.addProperty("worst", String.valueOf(all.size() - best - middle));
        r.add("transCount", count);
        r.add("transList", list);
        return Reply.ok("获取成功", r);
    }

    /** The shop-info tab. */
    static Reply information(Req req) {
        JsonObject shop = shop(req);
        if (shop == null) {
            return Reply.fail("10001", "店铺不存在");
        }
        JsonObject r = Store.pick(shop, "title", "logo", "mark", "notice", "mobile", "address", "vr");
        r.addProperty("spend_i", Store.s(shop, "spend"));
        r.addProperty("time_yingye", Store.s(shop, "time_open") + "-" + Store.s(shop, "time_over"));
        r.addProperty("distance", "");
        r.addProperty("sales_number", Store.s(shop, "xiaoliang"));
        return Reply.ok("获取成功", r);
    }

    /** The shop's licences (pics: the thumbnail, pic: the full image). */
    static Reply licences(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.list("licences")) {
            JsonObject l = e.getAsJsonObject();
            if (Store.s(l, "market_id").equals(req.p("market_id"))) {
                list.add(Store.pick(l, "id", "title", "pic", "pics"));
            }
        }
        return Reply.ok("获取成功", list);
    }

    /** A goods item's open group buys (logged-in users only: "20000" asks for a login). */
    static Reply spellMore(Req req) {
        if (Store.user(req) == null) {
            return Reply.fail("20000", "请先登录");
        }
        JsonObject g = Store.byId("goods", req.p("goods_id"));
        JsonObject shop = Store.byId("shops", req.p("market_id"));
        if (g == null || shop == null || !Store.s(g, "market_id").equals(Store.s(shop, "id"))) {
            return Reply.fail("10001", "商品不存在");
        }
        JsonObject goods = goodsJson(g, shop);
        JsonArray spell = new JsonArray();
        for (JsonElement e : Store.list("spells")) {
            JsonObject s = e.getAsJsonObject();
            if (Store.s(s, "goods_id").equals(Store.s(g, "id")) && !"1".equals(Store.s(s, "closed"))) {
                spell.add(Store.pick(s, "tuan_id", "title", "img", "x_num", "time"));
            }
        }
        goods.add("spell", spell);
        JsonObject market = Store.pick(shop, "id", "title", "logo", "bglogo", "mark", "delivery", "postage",
                "address", "mobile", "xx", "yy", "shijiantext");
        JsonObject r = new JsonObject();
        r.add("market", market);
        r.add("goods", goods);
        return Reply.ok("获取成功", r);
    }

    /** For tests: whether the user (uid) holds the coupon. */
    public static boolean owns(String uid, String couponId) {
        synchronized (Store.class) {
            JsonObject user = Store.find("users", "uid", uid);
            return user != null && owns(user, couponId);
        }
    }

    /** For tests: the merchant puts a goods item on or takes it off the shelf. */
    public static void setShelf(String goodsId, boolean on) {
        synchronized (Store.class) {
            Store.byId("goods", goodsId).addProperty("shelf", on ? "1" : "0");
        }
    }
}
