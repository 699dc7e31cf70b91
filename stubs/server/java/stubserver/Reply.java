// Backend stand-in (replaces the app's backend): the reply envelope {"code","message","resultCode"} and other bodies.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {
    static final String OK = "10000";
    static final String RELOGIN = "30000";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** Success: resultCode is a String, a JsonElement, or anything Gson can write. */
    static Reply ok(String message, Object resultCode) {
        return envelope(200, OK, message, resultCode);
    }

    static Reply fail(String code, String message) {
        return envelope(200, code, message, null);
    }

    static Reply relogin() {
        return fail(RELOGIN, "请重新登录");
    }

    static Reply notFound(String path) {
        return envelope(404, "40400", "no such endpoint: " + path, null);
    }

    static Reply error(int status, String code, String message) {
        return envelope(status, code, message, null);
    }

    static Reply html(String html) {
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply png(byte[] png) {
        return new Reply(200, "image/png", png);
    }

    private static Reply envelope(int status, String code, String message, Object resultCode) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        JsonElement result = resultCode == null ? JsonNull.INSTANCE
                : resultCode instanceof JsonElement ? (JsonElement) resultCode : GSON.toJsonTree(resultCode);
        o.add("resultCode", result);
        return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A reply with another code that carries a resultCode as well (e.g. "60000" and the page to open). */
    static Reply with(String code, String message, Object resultCode) {
        return envelope(200, code, message, resultCode);
    }
}
