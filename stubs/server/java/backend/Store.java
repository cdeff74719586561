/*
 * Part of the backend stand-in: the in-memory state, seeded from seed.json beside this class.
 * Lists are JSON arrays of objects, each object carrying its own id member. Also the readings of
 * stored values that every part shares: texts, numbers, money, times.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Store {
    private JsonObject data;
    private int lastId;

    Store() {
        data = seed();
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
        List<JsonObject> found = where(name, idField, id);
        return found.isEmpty() ? null : found.get(0);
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

    /** The object's field as text; empty when it is missing or null. */
    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The object's field as a number; 0 when it holds none. */
    static double number(JsonObject object, String field) {
        try {
            return Double.parseDouble(text(object, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The text as an amount of money; 0 when it holds none. */
    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The amount as the answers and records write money: "20.00". */
    static String plain(BigDecimal money) {
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The time now in unix seconds, as the records keep times. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in unix seconds in the pattern, in China time as the app shows it. */
    static String date(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }

    /** A length of time as hh:mm:ss. */
    static String clock(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
