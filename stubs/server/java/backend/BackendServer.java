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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class BackendServer {
    /** The system property that util.Url reads for the backend's address. */
    public static final String BASE_URL_PROPERTY = "qiyouriding.base_url";

    /** One endpoint: the whole answer to one request. */
    public interface Endpoint {
        JsonObject handle(Request request);
    }

    /** One endpoint for the member that the request names (Members.of). */
    public interface MemberEndpoint {
        JsonObject handle(Request request, JsonObject member);
    }

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> pages = new HashMap<>();
    private final Map<String, Endpoint> prefixes = new HashMap<>();
    private final Map<String, String> answers = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        store = new Store();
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

    /** Answers api.php/{path} for the member that the request names; "请先登录" when it names none. */
    public void onMember(String path, MemberEndpoint endpoint) {
        onMember(path, () -> Request.fail("请先登录"), endpoint);
    }

    /** Answers api.php/{path} for the member that the request names; noMember's answer when it names none. */
    public void onMember(String path, Supplier<JsonObject> noMember, MemberEndpoint endpoint) {
        on(path, request -> {
            JsonObject member = Members.of(store, request);
            return member == null ? noMember.get() : endpoint.handle(request, member);
        });
    }

    /** Answers every api.php/{prefix}... path that no exact path takes: paths that carry their parameters as segments (request.path is the whole path). */
    public void onPrefix(String prefix, Endpoint endpoint) {
        prefixes.put(prefix, endpoint);
    }

    /** Serves index.php/Mobile/{path} as a page; the endpoint's "html" member is the page, or its "image" (Base64, of content type "type"). */
    public void page(String path, Endpoint endpoint) {
        pages.put(path, endpoint);
    }

    /** A test's own call: api.php/{path} answers that body as it is (null: HTTP 500) until clearAnswers(). */
    public synchronized void answer(String path, String body) {
        answers.put(path, body);
    }

    /** A test's own call: every path answers by its endpoint again. */
    public synchronized void clearAnswers() {
        answers.clear();
    }

    /** A test's own call: the member of that mobile, created as at a first login when there is none. */
    public JsonObject member(String mobile) {
        synchronized (store) {
            return Members.ofMobile(store, mobile);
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

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        synchronized (this) {
            if (path.startsWith("/api.php/") && answers.containsKey(path.substring("/api.php/".length()))) {
                String body = answers.get(path.substring("/api.php/".length()));
                send(exchange, body == null ? 500 : 200, "application/json; charset=utf-8", body == null ? "" : body);
                return;
            }
        }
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
                    Base64.getDecoder().decode(answer.get("image").getAsString()));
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
}
