/*
 * Part of the backend stand-in: messages, feedback, orders and their details.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.Store.clock;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.number;
import static backend.Store.plain;
import static backend.Store.text;

final class MessageApi {
    static void register(final BackendServer server) {
        final Store store = server.store;

        // The member's messages, newest first.
        server.onMember("Messages/into", (request, member) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : newestFirst(Members.rows(store, member, "messages"), "time", "messages_id")) {
                rows.add(messageRow(message));
            }
            return Request.ok(request.page(rows));
        });
        server.on("Messages/readMessage", request -> {
            JsonObject message = memberMessage(store, request);
            if (message == null) {
                return Request.fail("消息不存在");
            }
            message.addProperty("is_read", 1);
            return Request.ok("已读", null);
        });
        server.on("Messages/deleteMessage", request -> {
            JsonObject message = memberMessage(store, request);
            if (message == null) {
                return Request.fail("消息不存在");
            }
            store.list("messages").remove(message);
            return Request.ok("删除成功", null);
        });
        server.on("Messages/details", request -> {
            JsonObject message = memberMessage(store, request);
            if (message == null) {
                return Request.fail("消息不存在");
            }
            return Request.ok(messageRow(message));
        });

        // Feedback from the personal centre: the text and its photos as the app sends them (Base64).
        server.onMember("Member/feedback", (request, member) -> {
            String content = request.param("content").trim();
            if (content.isEmpty()) {
                return Request.fail("请输入反馈内容");
            }
            JsonArray photos = new JsonArray();
            for (String photo : request.texts("photo")) {
                photos.add(photo);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback_id", store.nextId());
            feedback.add("member_id", member.get("member_id"));
            feedback.addProperty("content", content);
            feedback.add("photos", photos);
            feedback.addProperty("time", now());
            store.list("member_feedbacks").add(feedback);
            return Request.ok("提交成功，感谢您的反馈", null);
        });

        // The member's orders, newest first.
        server.onMember("Order/into", (request, member) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : newestFirst(Members.rows(store, member, "orders"), "start_time", "order_id")) {
                JsonObject row = new JsonObject();
                row.addProperty("order_id", text(order, "order_id"));
                row.addProperty("vehicle_id", text(order, "vehicle_id"));
                row.addProperty("number", text(order, "number"));
                row.addProperty("status", text(order, "status"));
                row.addProperty("start_time", date(order, "start_time"));
                row.addProperty("end_time", date(order, "end_time"));
                row.addProperty("duration", duration(order));
                row.addProperty("money", plain(money(text(order, "money"))));
                rows.add(row);
            }
            return Request.ok(request.page(rows));
        });

        // One order: its numbers, the track recorded during the ride (kept newest point first, as the
        // screen puts the start marker on the last point) and the feedback on it, if any.
        server.on("Order/details", request -> {
            JsonObject order = Members.row(store, Members.of(store, request), "orders", "order_id",
                    request.param("order_id"));
            if (order == null) {
                return Request.fail("订单不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_id", text(order, "order_id"));
            data.addProperty("duration", duration(order));
            data.addProperty("vehicle_number", text(order, "number"));
            data.addProperty("money", plain(money(text(order, "money"))));
            data.addProperty("start_time", date(order, "start_time"));
            data.addProperty("end_time", date(order, "end_time"));
            int feedbackId = 0;
            for (JsonObject feedback : store.where("order_feedbacks", "order_id", text(order, "order_id"))) {
                feedbackId = Integer.parseInt(text(feedback, "feedback_id"));
            }
            data.addProperty("feedback_id", feedbackId);
            JsonArray gps = new JsonArray();
            JsonArray track = order.has("track") && order.get("track").isJsonArray() ? order.getAsJsonArray("track") : new JsonArray();
            for (JsonElement element : track) {
                JsonObject point = element.getAsJsonObject();
                JsonObject gpsPoint = new JsonObject();
                gpsPoint.add("lat", point.get("lat"));
                gpsPoint.add("lng", point.get("lng"));
                gps.add(gpsPoint);
            }
            data.add("gps", gps);
            data.addProperty("start_path", track.size() > 0 ? place(track.get(track.size() - 1).getAsJsonObject()) : "");
            data.addProperty("end_path", track.size() > 0 ? place(track.get(0).getAsJsonObject()) : "");
            return Request.ok(data);
        });

        // One order feedback: its text, photos and reply, and every feedback type with is_check 1
        // for the chosen ones. The stand-in's service answers each feedback at once with the
        // seed's reply.
        server.on("order_feedback/details", request -> {
            JsonObject feedback = Members.row(store, Members.of(store, request), "order_feedbacks", "feedback_id",
                    request.param("feedback_id"));
            if (feedback == null) {
                return Request.fail("反馈不存在");
            }
            List<String> chosen = new ArrayList<>();
            if (feedback.has("types") && feedback.get("types").isJsonArray()) {
                for (JsonElement type : feedback.getAsJsonArray("types")) {
                    chosen.add(type.getAsString());
                }
            }
            JsonArray types = new JsonArray();
            for (JsonElement element : store.list("order_feedback_forms")) {
                JsonObject form = element.getAsJsonObject();
                JsonObject type = new JsonObject();
                type.addProperty("form_id", Integer.parseInt(text(form, "form_id")));
                type.addProperty("name", text(form, "name"));
                type.addProperty("is_check", chosen.contains(text(form, "form_id")) ? 1 : 0);
                types.add(type);
            }
            JsonObject data = new JsonObject();
            data.addProperty("feedback_id", Integer.parseInt(text(feedback, "feedback_id")));
            data.addProperty("order_id", text(feedback, "order_id"));
            data.addProperty("content", text(feedback, "content"));
            data.addProperty("reply", text(feedback, "reply").isEmpty()
                    ? store.settings().get("order_feedback_reply").getAsString() : text(feedback, "reply"));
            data.add("photo", feedback.has("photos") && feedback.get("photos").isJsonArray()
                    ? feedback.getAsJsonArray("photos") : new JsonArray());
            data.add("feedback_list", types);
            return Request.ok(data);
        });
    }

    /** Gives a new member copies of the seed's welcome messages, unread. */
    static void welcome(Store store, JsonObject member) {
        long time = now();
        // The first seed message gets the highest id, so that it lists first.
        JsonArray seeds = store.list("welcome_messages");
        for (int i = seeds.size() - 1; i >= 0; i--) {
            JsonObject seed = seeds.get(i).getAsJsonObject();
            JsonObject message = new JsonObject();
            message.addProperty("messages_id", store.nextId());
            message.add("member_id", member.get("member_id"));
            message.addProperty("title", text(seed, "title"));
            message.addProperty("content", text(seed, "content"));
            message.addProperty("time", time);
            message.addProperty("is_read", 0);
            store.list("messages").add(message);
        }
    }

    /** The request's messages_id among the member's messages, or null. */
    private static JsonObject memberMessage(Store store, Request request) {
        return Members.row(store, Members.of(store, request), "messages", "messages_id", request.param("messages_id"));
    }

    private static JsonObject messageRow(JsonObject message) {
        JsonObject row = new JsonObject();
        row.addProperty("messages_id", text(message, "messages_id"));
        row.addProperty("title", text(message, "title"));
        row.addProperty("content", text(message, "content"));
        row.addProperty("time", date(message, "time"));
        row.addProperty("is_read", text(message, "is_read").equals("1") ? "1" : "0");
        return row;
    }

    /** Sorted by the time field, then by id, both descending. */
    private static List<JsonObject> newestFirst(List<JsonObject> objects, final String timeField, final String idField) {
        List<JsonObject> sorted = new ArrayList<>(objects);
        sorted.sort(Comparator.comparingDouble((JsonObject object) -> number(object, timeField))
                .thenComparingDouble(object -> number(object, idField)).reversed());
        return sorted;
    }

    /** The ride's time as hh:mm:ss: the duration set at lock, else from start to now. */
    private static String duration(JsonObject order) {
        long seconds = (long) number(order, "duration");
        return clock(seconds > 0 ? seconds : RideApi.seconds(order));
    }

    /** A track point's place as text (the stand-in has no geocoder). */
    private static String place(JsonObject point) {
        return String.format(Locale.CHINA, "%.5f, %.5f", point.get("lat").getAsDouble(), point.get("lng").getAsDouble());
    }

    /** The object's time field (unix seconds) in China time; empty when it is not set. */
    private static String date(JsonObject object, String field) {
        long seconds = (long) number(object, field);
        return seconds <= 0 ? "" : Store.date(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    private MessageApi() {
    }
}
