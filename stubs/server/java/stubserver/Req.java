// Backend stand-in (replaces the app's backend): one request, its path and all its parameters.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Query parameters, form fields and multipart text parts in one map; multipart files apart. */
final class Req {
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    final String method;
    final String path;
    final String accept;
    /** The caller's address: a visitor who is not logged in is known by it. */
    final String client;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    private Req(String method, String path, String accept, String client) {
        this.method = method;
        this.path = path;
        this.accept = accept == null ? "" : accept;
        this.client = client;
    }

    static Req parse(HttpExchange exchange) throws IOException {
        // the raw form: for //home.php/x the parsed path drops home.php
        String raw = exchange.getRequestURI().toString();
        if (raw.startsWith("http://") || raw.startsWith("https://")) {
            int slash = raw.indexOf('/', raw.indexOf("//") + 2);
            raw = slash < 0 ? "/" : raw.substring(slash);
        }
        int q = raw.indexOf('?');
        Req req = new Req(exchange.getRequestMethod(), q < 0 ? raw : raw.substring(0, q),
                exchange.getRequestHeaders().getFirst("Accept"), exchange.getRemoteAddress().getAddress().getHostAddress());
        if (q >= 0) {
            req.addForm(raw.substring(q + 1));
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            req.addForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            req.addMultipart(type, body);
        }
        return req;
    }

    /** Lenient: "?&a=1&b=2", "??token=.." and empty pieces are all fine. */
    private void addForm(String form) {
        for (String piece : form.split("&")) {
            while (piece.startsWith("?")) {
                piece = piece.substring(1);
            }
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            String key = decode(eq < 0 ? piece : piece.substring(0, eq));
            String value = eq < 0 ? "" : decode(piece.substring(eq + 1));
            add(key, value);
        }
    }

    private void addMultipart(String type, byte[] body) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (PART_FILE.matcher(headers).find()) {
                files.put(name.group(1), bytes);
            } else {
                add(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    void add(String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The first non-empty value of the parameter, else "". */
    String p(String name) {
        List<String> values = params.get(name);
        if (values != null) {
            for (String v : values) {
                if (!v.isEmpty()) {
                    return v;
                }
            }
        }
        return "";
    }

    /** "controller=<name>" for service/index.php, else the last two path segments. */
    String routeKey() {
        if (path.endsWith("index.php") && !p("controller").isEmpty()) {
            return "controller=" + p("controller");
        }
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        int n = segments.size();
        if (n == 0) {
            return "";
        }
        return n == 1 ? segments.get(0) : segments.get(n - 2) + "/" + segments.get(n - 1);
    }

    /** A browser navigation (WebView); HttpURLConnection's default Accept also names text/html, so that is not enough. */
    boolean wantsHtml() {
        return accept.contains("application/xhtml+xml");
    }
}
