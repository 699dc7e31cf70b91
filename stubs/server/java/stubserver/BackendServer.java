// Backend stand-in: replaces the app's one backend (all its made-up hosts) with HTTP(S) servers on 127.0.0.1.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the listeners (HTTPS 443, HTTP 80, 8899 and 100) and routes every request on its path, ignoring the host.
 * A route key is the last two path segments ("SendCityController/city", "Coupon_sm/yanzm") or, for
 * service/index.php, "controller=" + the controller parameter. Each area file registers its keys in ROUTES.
 *
 * The certificate (stubs/server/server.p12) and trust store (stubs/server/truststore.p12), password changeit,
 * were made from the hosts file with:
 *   SAN="$(sed 's/^127\.0\.0\.1 //; s/ /,DNS:/g; s/^/DNS:/' hosts),DNS:*.example,IP:127.0.0.1"
 *   keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 36500 \
 *     -dname "CN=api.example" -ext "SAN=$SAN" -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
 *   keytool -exportcert -alias server -keystore server.p12 -storepass changeit -rfc -file server.pem
 *   keytool -importcert -noprompt -alias server -file server.pem -keystore truststore.p12 -storetype PKCS12 -storepass changeit
 */
public class BackendServer {

    interface Route {
        Reply handle(Req req);
    }

    static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        CityApi.register(ROUTES);
        UserApi.register(ROUTES);
        AccountApi.register(ROUTES);
        CouponApi.register(ROUTES);
        OrderApi.register(ROUTES);
        PayApi.register(ROUTES);
        Pages.register(ROUTES);
        AddressApi.register(ROUTES);
        HomeApi.register(ROUTES);
        ShopApi.register(ROUTES);
        OwnerApi.register(ROUTES);
    }

    private static boolean started;

    static File dir() {
        return new File(System.getProperty("stub.server.dir", "stubs/server"));
    }

    public static synchronized void startOnce() {
        if (started) {
            return;
        }
        try {
            Store.load(new File(dir(), "data.json"));
            String address = hosts()[0];
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", BackendServer::serve);
            https.setExecutor(executor);
            https.start();
            for (int port : new int[]{80, 8899, 100}) {
                HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
                http.createContext("/", BackendServer::serve);
                http.setExecutor(executor);
                http.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("backend stand-in on " + hosts()[0] + ":443 (https), 80, 8899, 100");
        Thread.currentThread().join();
    }

    /** For tests: the first object of a state list whose field has the value (null when none). */
    public static JsonObject find(String list, String field, String value) {
        synchronized (Store.class) {
            return Store.find(list, field, value);
        }
    }

    /** Hosts listed in the hosts file and loopback addresses go direct; any other host goes to a closed port on 127.0.0.1. */
    public static void installProxySelector() {
        final Set<String> listed = new HashSet<>(Arrays.asList(hosts()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                // loopback goes direct too: the RabbitMQ broker (rabbitmq.host) runs on this machine
                if (host != null && (listed.contains(host.toLowerCase()) || host.startsWith("127."))) {
                    return List.of(Proxy.NO_PROXY);
                }
                // plain sockets only honour a SOCKS proxy; URL connections take an HTTP one
                Proxy.Type type = "socket".equalsIgnoreCase(uri.getScheme()) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
                return List.of(new Proxy(type, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** The hosts file's words: the address the listeners bind to, then every host name that points at it. */
    static String[] hosts() {
        try {
            return new String(Files.readAllBytes(new File(dir(), "hosts").toPath()), StandardCharsets.UTF_8).trim().split("\\s+");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the hosts file", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(dir(), "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = Req.parse(exchange);
            Route route = ROUTES.get(req.routeKey());
            if (route != null) {
                synchronized (Store.class) {
                    reply = route.handle(req);
                }
            } else if (req.path.contains("/images/")) {
                reply = Pages.image(req);
            } else if (req.wantsHtml()) {
                synchronized (Store.class) {
                    reply = Pages.other(req);
                }
            } else {
                reply = Reply.notFound(req.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "50000", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
