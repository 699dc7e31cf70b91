// Backend stand-in (replaces the app's backend): cities, server clock, app version and the start-up ad.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CityApi {

    static void register(Map<String, BackendServer.Route> r) {
        r.put("SendCityController/city", CityApi::city);
        r.put("GetCityInfoController/getCityInfo", CityApi::cityInfo);
        r.put("MemeberLoginController/getTime", CityApi::time);
        r.put("VersionController/getVersion", CityApi::version);
        r.put("AdvertisingController/advertising", CityApi::advertising);
    }

    /** The city of the located district (city_name), else the first of the located city (parent_city_name), else the default. */
    static Reply city(Req req) {
        JsonObject city = Store.find("cities", "name", req.p("city_name"));
        if (city == null) {
            city = Store.find("cities", "parent", req.p("parent_city_name"));
        }
        if (city == null) {
            city = Store.byId("cities", Store.s(Store.data, "default_city"));
        }
        remember(req, city);
        return Reply.ok("获取成功", cityJson(city, "2".equals(req.p("groupid"))));
    }

    static Reply cityInfo(Req req) {
        JsonObject city = Store.byId("cities", req.p("city"));
        if (city == null) {
            return Reply.fail("10001", "该城市未开通");
        }
        remember(req, city);
        return Reply.ok("获取成功", cityJson(city, false));
    }

    /** The city answered becomes the caller's: the member's city, or the visitor's. */
    private static void remember(Req req, JsonObject city) {
        JsonObject caller = caller(req);
        if (caller == null) {
            caller = new JsonObject();
            caller.addProperty("address", req.client);
            Store.list("visitors").add(caller);
        }
        caller.addProperty("city", Store.s(city, "id"));
    }

    /** The city last answered for the caller (a member's: else its stored city), or null. */
    static JsonObject chosen(Req req) {
        JsonObject caller = caller(req);
        return caller == null ? null : Store.byId("cities", Store.s(caller, "city"));
    }

    /** The member the request names, else the visitor (not logged in) known by its address ("visitors"), else null. */
    private static JsonObject caller(Req req) {
        JsonObject user = Store.user(req);
        return user != null ? user : Store.find("visitors", "address", req.client);
    }

    static JsonObject cityJson(JsonObject city, boolean withMemberService) {
        JsonObject r = Store.pick(city, "id", "name", "service", "image_service", "center_service",
                "translate_mobile", "mobile_service", "xx", "yy", "promotions");
        if (withMemberService) {
            r.addProperty("memeberImportant", Store.s(city, "memeberImportant"));
        }
        return r;
    }

    static Reply time(Req req) {
        return Reply.ok("获取成功", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The newest version (highest banben) of the app type asked. */
    static Reply version(Req req) {
        JsonObject newest = null;
        for (JsonElement e : Store.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (Store.s(v, "type").equals(req.p("type")) && Store.s(v, "appType").equals(req.p("appType"))
                    && (newest == null || Integer.parseInt(Store.s(v, "banben")) > Integer.parseInt(Store.s(newest, "banben")))) {
                newest = v;
            }
        }
        if (newest == null) {
            return Reply.fail("10001", "暂无版本信息");
        }
        return Reply.ok("获取成功", Store.pick(newest, "banben", "downloadUrl", "forced_push"));
    }

    /** The ad of the asked type, for the city sent (an ad without city is for every city). */
    static Reply advertising(Req req) {
        for (JsonElement e : Store.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            String city = Store.s(ad, "city");
            if (Store.s(ad, "type").equals(req.p("type")) && (city.isEmpty() || city.equals(req.p("city")))) {
                return Reply.ok("获取成功", Store.pick(ad, "pic", "product_id", "flag", "vrurl"));
            }
        }
        return Reply.fail("10001", "暂无广告");
    }
}
