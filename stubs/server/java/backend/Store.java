/*
 * Part of the backend stand-in: the in-memory state, seeded from seed.json beside this class.
 * Lists are JSON arrays of objects, each object carrying its own id member.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Store {
    private JsonObject data;
    private int lastId;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() {
        return new Store(seed());
    }

    private static JsonObject seed() {
        return new JsonParser().parse(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Back to the seed, as at start. */
    public synchronized void reset() {
        data = seed();
        lastId = 0;
    }

    public JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    /** The named list, created empty when the seed has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The object of the named list whose idField equals id, or null. */
    public JsonObject find(String name, String idField, String id) {
        for (JsonElement element : list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(idField) && object.get(idField).getAsString().equals(id)) {
                return object;
            }
        }
        return null;
    }

    /** The objects of the named list whose field equals value, in list order. */
    public List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    /** A new id, above every id in the seed. */
    public String nextId() {
        return String.valueOf(10000 + ++lastId);
    }

    /** A page of p (from 1) of the given size out of the objects, as a JSON array. */
    public static JsonArray page(List<JsonObject> objects, int p, int size) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, (p - 1) * size); i < Math.min(objects.size(), p * size); i++) {
            array.add(objects.get(i));
        }
        return array;
    }
}
