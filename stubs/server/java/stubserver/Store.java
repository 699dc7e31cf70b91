// Backend stand-in (replaces the app's backend): its state, in memory, seeded from stubs/server/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The data file's tree is the state; handlers read and change it while holding the Store.class lock. */
final class Store {
    static JsonObject data;

    static void load(File file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    static JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static JsonObject byId(String list, String id) {
        return find(list, "id", id);
    }

    static JsonObject find(String list, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : list(list)) {
            if (value.equals(s(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user the request names: uid (the user's id or uid), else its mobile; null when none matches. */
    static JsonObject user(Req req) {
        for (String key : new String[]{"uid", "user_id"}) {
            JsonObject u = byId("users", req.p(key));
            if (u == null) {
                u = find("users", "uid", req.p(key));
            }
            if (u != null) {
                return u;
            }
        }
        for (String key : new String[]{"mobile", "user_mobile", "uname"}) {
            JsonObject u = find("users", "mobile", req.p(key));
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** A field as text ("" when missing or null). */
    static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /** A copy of the object with only the named fields, all as text. */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject r = new JsonObject();
        for (String f : fields) {
            r.addProperty(f, s(o, f));
        }
        return r;
    }
}
