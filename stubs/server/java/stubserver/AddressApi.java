// Backend stand-in (replaces the app's backend): delivery addresses, and AMap's place search (its own server can't be had).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A user's delivery addresses are data.json "addresses" ({id, uid = the user's id, name, mobile, address
 * "<place> <detail>", xx = latitude, yy = longitude, isdefault, add_time}); a user has at most one default.
 * AMap's place search (/v3/place/text, /v3/place/around) answers from data.json "places" in AMap's reply format.
 */
public final class AddressApi {

    static void register(Map<String, BackendServer.Route> r) {
        r.put("AddressController/addressList", AddressApi::list);
        r.put("AddressController/addAddress", AddressApi::add);
        r.put("AddressController/editAddress", AddressApi::edit);
        r.put("AddressController/delAddress", AddressApi::delete);
        r.put("AddressController/setDefaultAddress", AddressApi::setDefault);
        r.put("controller=address_update", AddressApi::one);
        r.put("place/text", AddressApi::placeText);
        r.put("place/around", AddressApi::placeAround);
    }

    static final String[] FIELDS = {"id", "uid", "xx", "yy", "isdefault", "address", "name", "add_time", "mobile"};

    /** The user's addresses, the default first, a page of them; naedc is the user's address notice ("" = none). */
    static Reply list(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        List<JsonObject> mine = addresses(user);
        mine.sort(Comparator.comparing((JsonObject a) -> !"1".equals(Store.s(a, "isdefault")))
                .thenComparing(a -> Long.parseLong(Store.s(a, "id"))));
        int size = number(req.p("pageSize"), 10);
        int from = (number(req.p("pageNumber"), 1) - 1) * size;
        JsonArray diqu = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
            diqu.add(Store.pick(mine.get(i), FIELDS));
        }
        JsonObject result = new JsonObject();
        result.addProperty("naedc", Store.s(user, "naedc"));
        result.add("diqu", diqu);
        return Reply.ok("获取成功", result);
    }

    static Reply add(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        Reply refused = check(req);
        if (refused != null) {
            return refused;
        }
        long id = 1;
        for (JsonElement e : Store.list("addresses")) {
            id = Math.max(id, Long.parseLong(Store.s(e.getAsJsonObject(), "id")) + 1);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(id));
        a.addProperty("uid", Store.s(user, "id"));
        a.addProperty("add_time", Store.now());
        a.addProperty("isdefault", "0");
        Store.list("addresses").add(a);
        write(user, a, req);
        if (!req.p("marketId").isEmpty()) {
            a.addProperty("market_id", req.p("marketId"));
        }
        return Reply.ok("添加成功", "");
    }

    static Reply edit(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject a = owned(user, req.p("id"));
        if (a == null) {
            return Reply.fail("10001", "地址不存在");
        }
        Reply refused = check(req);
        if (refused != null) {
            return refused;
        }
        write(user, a, req);
        if (!req.p("city_id").isEmpty()) {
            a.addProperty("city_id", req.p("city_id"));
        }
        return Reply.ok("修改成功", "");
    }

    static Reply delete(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject a = owned(user, req.p("id"));
        if (a == null) {
            return Reply.fail("10001", "地址不存在");
        }
        Store.list("addresses").remove(a);
        return Reply.ok("删除成功", "");
    }

    static Reply setDefault(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject a = owned(user, req.p("id"));
        if (a == null) {
            return Reply.fail("10001", "地址不存在");
        }
        makeDefault(user, a);
        return Reply.ok("设置成功", "");
    }

    /** One of the user's addresses, for the edit page. */
    static Reply one(Req req) {
        JsonObject user = Store.user(req);
        if (user == null) {
            return Reply.relogin();
        }
        JsonObject a = owned(user, req.p("address_id"));
        if (a == null) {
            return Reply.fail("10001", "地址不存在");
        }
        return Reply.ok("获取成功", Store.pick(a, "name", "mobile", "xx", "yy", "id", "address", "isdefault"));
    }

    /** What an address must have: a name, an 11-digit phone, a place on the map (its coordinates). */
    private static Reply check(Req req) {
        if (req.p("name").isEmpty()) {
            return Reply.fail("10002", "请输入姓名");
        }
        if (!req.p("address_mobile").matches("1\\d{10}")) {
            return Reply.fail("10003", "手机号格式有误");
        }
        if (!isNumber(req.p("xx")) || !isNumber(req.p("yy")) || req.p("address").trim().isEmpty()) {
            return Reply.fail("10004", "请在地图上选择地址");
        }
        return null;
    }

    private static void write(JsonObject user, JsonObject a, Req req) {
        a.addProperty("name", req.p("name"));
        a.addProperty("mobile", req.p("address_mobile"));
        a.addProperty("address", req.p("address"));
        a.addProperty("xx", req.p("xx"));
        a.addProperty("yy", req.p("yy"));
        if ("1".equals(req.p("isdefault"))) {
            makeDefault(user, a);
        }
    }

    private static void makeDefault(JsonObject user, JsonObject chosen) {
        for (JsonObject a : addresses(user)) {
            a.addProperty("isdefault", a == chosen ? "1" : "0");
        }
    }

    private static List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Store.list("addresses")) {
            if (Store.s(e.getAsJsonObject(), "uid").equals(Store.s(user, "id"))) {
                r.add(e.getAsJsonObject());
            }
        }
        return r;
    }

    /** For tests: copies of the addresses the server holds for a user (its id). */
    public static List<JsonObject> addressesOf(String uid) {
        synchronized (Store.class) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonElement e : Store.list("addresses")) {
                if (Store.s(e.getAsJsonObject(), "uid").equals(uid)) {
                    r.add(e.getAsJsonObject().deepCopy());
                }
            }
            return r;
        }
    }

    private static JsonObject owned(JsonObject user, String id) {
        JsonObject a = Store.byId("addresses", id);
        return a != null && Store.s(a, "uid").equals(Store.s(user, "id")) ? a : null;
    }

    // ---- AMap place search: keywords/city/page/offset; around adds location "lng,lat" and radius (m) ----

    static Reply placeText(Req req) {
        return places(req, null);
    }

    static Reply placeAround(Req req) {
        String[] lngLat = req.p("location").split(",");
        if (lngLat.length != 2 || !isNumber(lngLat[0]) || !isNumber(lngLat[1])) {
            return amap("0", "INVALID_PARAMS", "20000", new JsonArray(), 0);
        }
        return places(req, new double[]{Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])});
    }

    /** Places whose name, type or address holds every keyword, in the city given; around a point: within the radius, nearest first. */
    private static Reply places(Req req, double[] center) {
        // Any non-empty key is accepted here, whereas AMap checks the key against its registered
        // keys and answers INVALID_USER_KEY for an unknown one.
        if (req.p("key").isEmpty()) {
            return amap("0", "INVALID_USER_KEY", "10001", new JsonArray(), 0);
        }
        String city = req.p("city");
        int radius = number(req.p("radius"), 3000);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("places")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String text = Store.s(p, "name") + Store.s(p, "type") + Store.s(p, "address");
            boolean match = true;
            // Keywords must appear literally in the joined name, type and address here. A missing
            // keywords parameter splits to one empty word, which every place contains, so all
            // places match. AMap's text search instead requires keywords or types.
            for (String word : req.p("keywords").split("[|\\s]+")) {
                match &= text.contains(word);
            }
            // A given city is always a hard filter here. In AMap it only ranks that city's places
            // first unless citylimit is true.
            if (!city.isEmpty() && !(city.equals(Store.s(p, "cityname")) || city.equals(Store.s(p, "citycode"))
                    || city.equals(Store.s(p, "adcode")) || city.equals(Store.s(p, "adname")) || city.equals(Store.s(p, "pname")))) {
                match = false;
            }
            if (center != null) {
                long d = Math.round(metres(center[0], center[1], Double.parseDouble(Store.s(p, "xx")), Double.parseDouble(Store.s(p, "yy"))));
                match &= d <= radius;
                p.addProperty("distance", String.valueOf(d));
            }
            if (match) {
                found.add(p);
            }
        }
        if (center != null) {
            found.sort(Comparator.comparing(p -> Long.parseLong(Store.s(p, "distance"))));
        }
        int size = Math.max(1, number(req.p("offset"), 20));
        int from = (Math.max(1, number(req.p("page"), 1)) - 1) * size;
        JsonArray pois = new JsonArray();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            JsonObject p = found.get(i);
            p.addProperty("location", Store.s(p, "yy") + "," + Store.s(p, "xx"));
            p.remove("xx");
            p.remove("yy");
            pois.add(p);
        }
        return amap("1", "OK", "10000", pois, found.size());
    }

    private static Reply amap(String status, String info, String infocode, JsonArray pois, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("count", String.valueOf(count));
        o.addProperty("info", info);
        o.addProperty("infocode", infocode);
        // The suggestion block is always empty here, with no suggested keywords or cities. AMap
        // can fill it when a search finds few or no places.
        JsonObject suggestion = new JsonObject();
        suggestion.add("keywords", new JsonArray());
        suggestion.add("cities", new JsonArray());
        o.add("suggestion", suggestion);
        o.add("pois", pois);
        return Reply.json(o);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
