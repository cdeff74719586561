/*
 * Part of the backend stand-in: one request, its JSON body and query, and the answers' shape.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class Request {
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

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("message", message);
        answer.add("data", data == null ? new JsonPrimitive("") : data);
        return answer;
    }

    public static JsonObject ok(JsonElement data) {
        return ok("success", data);
    }

    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("message", message);
        answer.addProperty("data", "");
        return answer;
    }

    public static JsonObject html(String title, String body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
        return answer;
    }
}
