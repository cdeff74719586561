/*
 * Part of the backend stand-in: one request, its JSON body and query, and the answers' shape.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class Request {
    private static final int PAGE_SIZE = 10;

    public final String path;
    public final Map<String, String> query;
    public final JsonObject body;
    public final String token;

    Request(String path, Map<String, String> query, JsonObject body, String token) {
        this.path = path;
        this.query = query;
        this.body = body;
        this.token = token;
    }

    /** A body member as text, or the query parameter of that name; empty when neither is sent. */
    public String param(String name) {
        JsonElement value = body.get(name);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        String fromQuery = query.get(name);
        return fromQuery == null ? "" : fromQuery;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The texts of the body member name: an array's non-empty texts, or one non-empty text. */
    public List<String> texts(String name) {
        JsonElement element = body.get(name);
        List<String> texts = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive() && !item.getAsString().isEmpty()) {
                    texts.add(item.getAsString());
                }
            }
        } else if (element != null && element.isJsonPrimitive() && !element.getAsString().isEmpty()) {
            texts.add(element.getAsString());
        }
        return texts;
    }

    /** The page p (from 1) of the rows, as the lists answer it. */
    public JsonArray page(List<JsonObject> rows) {
        int p = intParam("p", 1);
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, (p - 1) * PAGE_SIZE); i < Math.min(rows.size(), p * PAGE_SIZE); i++) {
            array.add(rows.get(i));
        }
        return array;
    }

    /** The bytes of Base64 text (line breaks allowed); none when it is not Base64. */
    public static byte[] bytes(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** An answer of that status; the app reads data (sent as "" when null) on some refusals too. */
    public static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", data == null ? new JsonPrimitive("") : data);
        return answer;
    }

    public static JsonObject ok(String message, JsonElement data) {
        return answer("1", message, data);
    }

    public static JsonObject ok(JsonElement data) {
        return ok("success", data);
    }

    public static JsonObject fail(String message) {
        return answer("0", message, null);
    }

    public static JsonObject html(String title, String body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
        return answer;
    }

    /** A page that is an image: its content type and its Base64 bytes. */
    public static JsonObject image(String type, String base64) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("image", base64);
        return answer;
    }
}
