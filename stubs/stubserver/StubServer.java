package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app's own server (mobile.teeoff.example and the other .example API hosts),
 * which can't be had. A plain in-memory HTTP server on 127.0.0.1 (an ephemeral port) that answers
 * the endpoints the app calls, in the JSON shapes of the app's beans. Requests are routed by
 * URL path ("<prefix>/<method>"); GET query parameters and the POST JSON body are merged into one
 * object. What the app sends is kept in {@link #store} and answers are made from it: nothing is
 * canned, nothing is ever paid and balances start at zero. Endpoints of one API prefix live in one
 * small class with a static {@code install(StubServer)} (see {@link UserEndpoints}).
 * The app is pointed here by the system property "golf.server" (read by utils.OKHttpUtils).
 */
public class StubServer {

    /** One endpoint: gets the request's parameters, returns the answer (serialised by gson). */
    public interface Endpoint {
        Object answer(JsonObject params);
    }

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public StubServer() {
        UserEndpoints.install(this);
        UserFriendEndpoints.install(this);
        MessageEndpoints.install(this);
        ContactEndpoints.install(this);
        ScoreEndpoints.install(this);
        BallEndpoints.install(this);
        QCodeEndpoints.install(this);
        FileEndpoints.install(this);
        StartEndpoints.install(this);
        MoodEndpoints.install(this);
        MessEndpoints.install(this);
        UserFollowEndpoints.install(this);
        TeamEndpoints.install(this);
        TeamFinderEndpoints.install(this);
        InvoiceEndpoints.install(this);
        GlobalCodeEndpoints.install(this);
        PayEndpoints.install(this);
        HomeEndpoints.install(this);
        WalletEndpoints.install(this);
        LeagueEndpoints.install(this);
        MatchEndpoints.install(this);
        BookingEndpoints.install(this);
        FeedbackEndpoints.install(this);
        RegionEndpoints.install(this);
        UserAssistEndpoints.install(this);
    }

    /** Serves {@code path} ("prefix/method", without leading slash). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Scheme, host and port of this server, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Endpoint endpoint = endpoints.get(path);
        byte[] file = FileEndpoints.file(store, path);
        if (endpoint == null && file != null) endpoint = p -> file; // a file an endpoint kept (a post's pictures, its video, an upload)
        byte[] body;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body = new byte[0];
        } else {
            JsonObject params = parseParams(exchange);
            Object answer;
            synchronized (store) {
                answer = endpoint.answer(params);
            }
            body = answer instanceof byte[] ? (byte[]) answer
                    : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject parseParams(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.addProperty(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                params.add(e.getKey(), e.getValue());
        }
        // A multipart form (a file upload): each text part is a parameter, each file part its size in bytes.
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
            String raw = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find() || name.start() > head || part.length() < head + 6) continue;
                String value = part.substring(head + 4, part.length() - 2);
                // the content of each file part stays readable too, under "<name>#bytes" (one text a part)
                if (part.substring(0, head).contains("filename=")) {
                    if (!params.has(name.group(1) + "#bytes")) params.add(name.group(1) + "#bytes", new com.google.gson.JsonArray());
                    params.getAsJsonArray(name.group(1) + "#bytes").add(value);
                }
                value = part.substring(0, head).contains("filename=") ? String.valueOf(value.length())
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // Several parts under one name (e.g. one per picture) are joined with commas.
                params.addProperty(name.group(1), params.has(name.group(1)) ? params.get(name.group(1)).getAsString() + "," + value : value);
            }
        }
        // A plain form (the IOC framework's and xUtils' posts): its fields are parameters.
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    // ---- helpers for endpoints ----

    /** A successful CommonResponse; add the bean's own fields to it. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("packSuccess", true);
        return o;
    }

    /** A failed CommonResponse with the message the app shows. */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("packSuccess", false);
        o.addProperty("packResultMsg", message);
        return o;
    }

    /** The parameter as text, or null when it is missing, null or empty. */
    public static String text(JsonObject params, String key) {
        JsonElement e = params.get(key);
        String s = e == null || e.isJsonNull() ? null : e.getAsString();
        return s == null || s.isEmpty() ? null : s;
    }

    /** Everything the stand-in keeps: rows per table, and the text messages it "sent". */
    public static class Store {
        private final Map<String, List<JsonObject>> tables = new HashMap<>();
        /** Uploaded files an endpoint keeps, served at their path ("upload/1.mp4"). */
        public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
        private long nextId = 1;
        /** Last code texted to each telephone number (what the user reads on the phone). */
        public final Map<String, String> sentCodes = new LinkedHashMap<>();

        /** Forgets every row and code (a new test starts from an empty server). */
        public synchronized void clear() {
            tables.clear();
            files.clear();
            sentCodes.clear();
        }

        public synchronized List<JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        /** Adds the row under a new id stored in {@code idField}; returns the id. */
        public synchronized long insert(String name, String idField, JsonObject row) {
            long id = nextId++;
            row.addProperty(idField, id);
            table(name).add(row);
            return id;
        }

        /** The first row whose {@code field} has the text {@code value}, or null. */
        public synchronized JsonObject find(String name, String field, String value) {
            for (JsonObject row : table(name)) {
                JsonElement e = row.get(field);
                if (value != null && e != null && !e.isJsonNull() && value.equals(e.getAsString())) return row;
            }
            return null;
        }

        /** Makes a six-digit code, keeps it as sent to {@code telphone}, and returns it. */
        public synchronized String sendCode(String telphone) {
            String code = String.format("%06d", (long) (Math.random() * 1000000));
            sentCodes.put(telphone, code);
            return code;
        }

        /** True once when {@code code} is the one sent to {@code telphone}; it is then used up. */
        public synchronized boolean useCode(String telphone, String code) {
            if (code == null || !code.equals(sentCodes.get(telphone))) return false;
            sentCodes.remove(telphone);
            return true;
        }
    }
}
