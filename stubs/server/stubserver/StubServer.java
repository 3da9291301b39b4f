/*
 * Stand-in for the servers the app calls (book API, shelf sync, comments, tasks, ads, h5 hosts, ...),
 * run on this machine. The build points every host the code names at a loopback address of the checkout (the JVM's
 * jdk.net.hosts.file, target/stub-server/hosts) and trusts this server's certificate
 * (target/stub-server/server.jks, made by build/prepare.py); no code is changed per host.
 * It listens on that address, ports 443 (https) and 80 (http). Each area of the app adds its
 * endpoints in one file of this package (an Area); what the app sends is kept in `store`, and
 * answers are computed from the request, the store and the data set under stubs/server/data.
 * A route path ending in "/*" takes every path under it. JSON bodies count as parameters.
 * Websocket hosts (wss://) resolve to a second address of the checkout (ws-address), where
 * OkHttp's MockWebServer does the handshake and framing for the areas' socket endpoints.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

public final class StubServer {

    /** One endpoint. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** A group of endpoints of one area of the app. */
    public interface Area {
        void register(StubServer server);
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String query;
        public byte[] body;
        /** Query and form parameters, the body's form fields after the query's. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public String bodyText() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public long longParam(String name, long fallback) {
            try {
                return Long.parseLong(param(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The JSON body (an empty object when the body is not a JSON object). */
        public JSONObject json() {
            String t = bodyText().trim();
            try {
                return t.startsWith("{") ? new JSONObject(t) : new JSONObject();
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        /** The device that sent it (openudid, imei, udid or vaid, else the vivoICode header). */
        public String device() {
            return param("openudid", param("imei", param("udid", param("vaid", headers.getOrDefault("vivoicode", "")))));
        }

        /** Who sent it: the account's openId, else the device id the app sends, else "guest". */
        public String user() {
            String u = param("openId", param("openid", ""));
            if (u.isEmpty()) {
                u = device();
            }
            return u.isEmpty() ? "guest" : u;
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;
        /** Headers sent besides Content-Type. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String type, String text) {
            return new Response(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        /** The app's usual wrapper: {"code":0,"msg":"success","data":...}. */
        public static Response ok(Object data) {
            JSONObject o = new JSONObject();
            try {
                o.put("code", 0).put("msg", "success");
                if (data != null) {
                    o.put("data", data);
                }
            } catch (Exception ignored) {
            }
            return json(o.toString());
        }

        /** A failing answer in the same wrapper. */
        public static Response code(int code, String msg, Object data) {
            JSONObject o = new JSONObject();
            try {
                o.put("code", code).put("msg", msg);
                if (data != null) {
                    o.put("data", data);
                }
            } catch (Exception ignored) {
            }
            return json(o.toString());
        }
    }

    /** The bucket of the store named key, made by init on first use. */
    @SuppressWarnings("unchecked")
    public <T> T bucket(String key, java.util.function.Supplier<T> init) {
        return (T) store.computeIfAbsent(key, k -> init.get());
    }

    private static StubServer sInstance;
    private static final java.util.logging.Logger WS_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    /** Host-and-path routes ("host/path"), then path-only routes ("*" host). */
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Websocket endpoints ("host/path"): each makes the listener of one connection. */
    private final Map<String, java.util.function.Supplier<WebSocketListener>> sockets = new ConcurrentHashMap<>();
    /** What the app has sent, by area and key. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** Every request seen, in order ("METHOD host/path"). */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();

    public static synchronized StubServer start() throws Exception {
        if (sInstance == null) {
            StubServer s = new StubServer();
            for (Area a : Areas.ALL) {
                a.register(s);
            }
            s.listen();
            sInstance = s;
        }
        return sInstance;
    }

    public void route(String host, String path, Handler handler) {
        routes.put((host == null ? "*" : host) + path, handler);
    }

    public void socket(String host, String path, java.util.function.Supplier<WebSocketListener> listener) {
        sockets.put(host + path, listener);
    }

    private void listen() throws Exception {
        String dir = System.getProperty("stub.server.dir", "target/stub-server");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // the loopback address the hosts file gives this checkout, or this test JVM (build/prepare.py)
        File addrFile = new File(dir, System.getProperty("stub.server.address", "address"));
        String addr = addrFile.exists()
                ? new String(java.nio.file.Files.readAllBytes(addrFile.toPath())).trim() : "127.0.0.1";
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 0);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            servers.add(s);
        }
        File wsFile = new File(dir, "ws-" + addrFile.getName());
        if (wsFile.exists()) {
            WS_LOG.setLevel(java.util.logging.Level.WARNING);
            MockWebServer ws = new MockWebServer();
            ws.useHttps(ssl.getSocketFactory(), false);
            ws.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest r) {
                    String host = String.valueOf(r.getHeader("Host")).replaceFirst(":\\d+$", "");
                    String path = r.getPath().replaceFirst("\\?.*", "");
                    log.add(r.getMethod() + " " + host + path);
                    java.util.function.Supplier<WebSocketListener> socket = sockets.get(host + path);
                    return socket == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().withWebSocketUpgrade(socket.get());
                }
            });
            ws.start(java.net.InetAddress.getByName(new String(java.nio.file.Files.readAllBytes(wsFile.toPath())).trim()), 443);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Response response;
        try {
            Request req = read(ex);
            log.add(req.method + " " + req.host + req.path);
            Handler h = routes.get(req.host + req.path);
            if (h == null) {
                h = routes.get("*" + req.path);
            }
            String p = req.path;
            for (int i = p.lastIndexOf('/'); h == null && i >= 0; i = i == 0 ? -1 : p.lastIndexOf('/', i - 1)) {
                String prefix = p.substring(0, i) + "/*";
                h = routes.get(req.host + prefix);
                if (h == null) {
                    h = routes.get("*" + prefix);
                }
            }
            response = h == null ? Response.text(404, "text/plain", "no route " + req.host + req.path) : h.handle(req);
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", response.type);
        response.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) {
            ex.getResponseBody().write(response.body);
        }
        ex.close();
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        r.path = ex.getRequestURI().getPath();
        r.query = ex.getRequestURI().getRawQuery();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        r.body = out.toByteArray();
        parse(r.query, r.params);
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(r.bodyText(), r.params);
        } else if (r.bodyText().trim().startsWith("{")) {
            // A JSON body: its top-level fields count as parameters too.
            JSONObject o = r.json();
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                r.params.putIfAbsent(k, String.valueOf(o.opt(k)));
            }
        }
        return r;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
