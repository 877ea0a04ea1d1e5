// Stand-in for the app's REST server (AppConfig.BASE_URL): a small HTTP server on 127.0.0.1 that keeps
// everything in memory, seeded from seed.json beside this file. It answers the app's envelope
// {code,msg,data} (code 0 = success, as WeHttpBase.successful() checks), checks the access token on
// each call (5001 when unknown) and computes each answer from the request and the state it keeps.
// Routes are registered by the route classes of each area (AccountRoutes, ...).
package wehi.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class WehiServer {

    /** The system property that AppConfig.BASE_URL reads. */
    public static final String BASE_URL_PROPERTY = "wehi.baseUrl";

    public static final int OK = 0;
    public static final int TOKEN_INVALID = 5001;
    public static final int NOT_FOUND = 404;
    public static final int BAD_REQUEST = 400;

    /** One answer of a route: the envelope's data, or an error code with its message. */
    public static final class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JsonObject body;
        /** The signed-in user, or null on the routes that need none. */
        public ServerState.User user;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String q(String name) {
            return query.get(name);
        }

        public long qLong(String name, long def) {
            String v = query.get(name);
            if (v == null || v.isEmpty() || "null".equals(v)) return def;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String b(String name) {
            JsonElement e = body == null ? null : body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public long bLong(String name, long def) {
            String v = b(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public interface Route {
        Object handle(Request request) throws ApiException;
    }

    /** A route that answers raw bytes (pages, files) instead of the envelope. */
    public interface RawRoute {
        byte[] handle(Request request, Map<String, String> responseHeaders) throws ApiException;
    }

    private static WehiServer running;

    public final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").serializeNulls().create();
    public final ServerState state;
    public final MineRoutes mine;
    public final PaymentRoutes payments;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> publicRoutes = new ConcurrentHashMap<>();
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    private HttpServer http;
    private String baseUrl;

    public WehiServer() {
        state = new ServerState(this);
        new AccountRoutes(this);
        new BlockRoutes(this);
        new MessageRoutes(this);
        new HomeRoutes(this);
        mine = new MineRoutes(this);
        payments = new PaymentRoutes(this);
        new CallRoutes(this);
    }

    /**
     * Starts the server once per process on a free loopback port and points AppConfig.BASE_URL at it
     * (through the system property, read when AppConfig is first loaded). Returns the running server.
     */
    public static synchronized WehiServer startForApp() {
        if (running == null) {
            WehiServer server = new WehiServer();
            server.start(0);
            running = server;
        }
        System.setProperty(BASE_URL_PROPERTY, running.baseUrl);
        return running;
    }

    /** The server startForApp started, or null. */
    public static synchronized WehiServer get() {
        return running;
    }

    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "wehi-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        // The seed's anchors are read before the address is known; their avatars are served here.
        state.users.values().forEach(u -> u.avatar = state.media("avatar/" + u.uid + ".png"));
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A route that needs a signed-in user; answers the route it replaces, if any. */
    public Route route(String method, String path, Route route) {
        return routes.put(method + " " + path, route);
    }

    /** A route open without a token; answers the route it replaces, if any. */
    public Route publicRoute(String method, String path, Route route) {
        return publicRoutes.put(method + " " + path, route);
    }

    /** A public route under a path prefix answering raw bytes. */
    public void rawRoute(String pathPrefix, RawRoute route) {
        rawRoutes.put(pathPrefix, route);
    }

    /** A request of another device's app (one the signalling stand-in plays), made as user uid; answers its data. */
    public Object requestOf(long uid, String method, String path, Map<String, String> query) throws ApiException {
        Request request = new Request(method, path, query, new HashMap<>(), null);
        request.user = state.user(uid);
        synchronized (state) {
            return routes.get(method + " " + path).handle(request);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        byte[] bodyBytes = readAll(ex.getRequestBody());
        JsonObject body = null;
        if (bodyBytes.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(bodyBytes, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: the routes that need a body answer BAD_REQUEST
            }
        }
        Request request = new Request(method, path, parseQuery(ex.getRequestURI().getRawQuery()), headers, body);

        // A JSON route of the exact path goes before the raw routes under its prefix.
        String key = method + " " + path;
        Route open = publicRoutes.get(key);
        Route route = routes.get(key);
        Map.Entry<String, RawRoute> longest = null;
        for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
            if (open == null && route == null && path.startsWith(e.getKey())
                    && (longest == null || e.getKey().length() > longest.getKey().length())) {
                longest = e;
            }
        }
        if (longest != null) {
            Map<String, String> out = new HashMap<>();
            byte[] bytes;
            int status = 200;
            try {
                bytes = longest.getValue().handle(request, out);
            } catch (ApiException e) {
                bytes = e.getMessage().getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
            out.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            send(ex, status, bytes);
            return;
        }

        JsonObject envelope = new JsonObject();
        try {
            Object data;
            if (open != null) {
                request.user = state.userByToken(headers.get("x-access-token"));
                data = open.handle(request);
            } else {
                if (route == null) throw new ApiException(NOT_FOUND, "no such endpoint: " + key);
                request.user = state.userByToken(headers.get("x-access-token"));
                if (request.user == null) throw new ApiException(TOKEN_INVALID, "token invalid");
                synchronized (state) {
                    data = route.handle(request);
                }
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "ok");
            envelope.add("data", gson.toJsonTree(data));
        } catch (ApiException e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", String.valueOf(e));
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Reads the seed data shipped beside this class. */
    JsonObject readSeed() {
        try (InputStream in = WehiServer.class.getResourceAsStream("/wehi/server/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
