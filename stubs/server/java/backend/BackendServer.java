/*
 * Stand-in for the app's backend, which also commands the bikes and so is not rebuilt: a small
 * HTTP server on loopback that answers the api.php paths of util/Url.java in the shape the app
 * reads ({"status", "message", "data"}), computed from the request and an in-memory state seeded
 * from seed.json. Tests and the start command run it in-process.
 */
package backend;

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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** The system property that util.Url reads for the backend's address. */
    public static final String BASE_URL_PROPERTY = "qiyouriding.base_url";

    /** One endpoint: the whole answer to one request. */
    public interface Endpoint {
        JsonObject handle(Request request);
    }

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> pages = new HashMap<>();
    private final Map<String, Endpoint> prefixes = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        store = Store.load();
        HelpApi.register(this);
        Payments.register(this);
        Sms.register(this);
        MapApi.register(this);
        AccountApi.register(this);
        RideApi.register(this);
        PayApi.register(this);
        MessageApi.register(this);
        WalletApi.register(this);
        PartnerApi.register(this);
    }

    /** Answers api.php/{path}. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Answers every api.php/{prefix}... path that no exact path takes: paths that carry their parameters as segments (request.path is the whole path). */
    public void onPrefix(String prefix, Endpoint endpoint) {
        prefixes.put(prefix, endpoint);
    }

    /** Serves index.php/Mobile/{path} as a page; the endpoint's "html" member is the page, or its "image" (Base64, of content type "type"). */
    public void page(String path, Endpoint endpoint) {
        pages.put(path, endpoint);
    }

    /** A test's own call: the member of that mobile, created as at a first login when there is none. */
    public JsonObject member(String mobile) {
        synchronized (store) {
            JsonObject member = store.find("members", "mobile", mobile);
            if (member == null) {
                member = Members.create(store, mobile);
                MessageApi.welcome(store, member);
            }
            return member;
        }
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        boolean page = path.startsWith("/index.php/Mobile/");
        Endpoint endpoint = page ? pages.get(path.substring("/index.php/Mobile/".length()))
                : path.startsWith("/api.php/") ? endpoints.get(path.substring("/api.php/".length())) : null;
        if (endpoint == null && path.startsWith("/api.php/")) {
            for (Map.Entry<String, Endpoint> prefix : prefixes.entrySet()) {
                if (path.startsWith("/api.php/" + prefix.getKey())) {
                    endpoint = prefix.getValue();
                }
            }
        }
        if (endpoint == null) {
            send(exchange, 404, "text/plain", "no such path: " + path);
            return;
        }
        Request request = new Request(path, query(exchange.getRequestURI().getRawQuery()),
                body(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("token"));
        try {
            synchronized (store) {
                answer = endpoint.handle(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
            return;
        }
        if (page && answer.has("image")) {
            // a page answering an image: "type" and the Base64 "image"
            send(exchange, 200, answer.get("type").getAsString(),
                    java.util.Base64.getDecoder().decode(answer.get("image").getAsString()));
        } else if (page) {
            send(exchange, 200, "text/html; charset=utf-8", answer.get("html").getAsString());
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        }
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = new JsonParser().parse(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.baseUrl());
    }
}
