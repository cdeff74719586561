/*
 * Part of the backend stand-in: messages, feedback, orders and their details.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class MessageApi {
    private static final int PAGE_SIZE = 10;
    /** The order feedback types that order_feedback/form lists ({form_id, name}). */
    static final String FEEDBACK_FORMS = "order_feedback_forms";

    static void register(final BackendServer server) {
        final Store store = server.store;

        // The member's messages, newest first.
        server.on("Messages/into", request -> {
            JsonObject member = Members.of(store, request);
            if (member == null) {
                return Request.fail("请先登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : newestFirst(store.where("messages", "member_id", id(member)), "time", "messages_id")) {
                rows.add(messageRow(message));
            }
            return Request.ok(Store.page(rows, request.intParam("p", 1), PAGE_SIZE));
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
        server.on("Member/feedback", request -> {
            JsonObject member = Members.of(store, request);
            if (member == null) {
                return Request.fail("请先登录");
            }
            String content = request.param("content").trim();
            if (content.isEmpty()) {
                return Request.fail("请输入反馈内容");
            }
            JsonArray photos = new JsonArray();
            JsonElement photo = request.body.get("photo");
            if (photo != null && photo.isJsonArray()) {
                for (JsonElement one : photo.getAsJsonArray()) {
                    if (!one.getAsString().isEmpty()) {
                        photos.add(one.getAsString());
                    }
                }
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback_id", store.nextId());
            feedback.addProperty("member_id", id(member));
            feedback.addProperty("content", content);
            feedback.add("photos", photos);
            feedback.addProperty("time", now());
            store.list("member_feedbacks").add(feedback);
            return Request.ok("提交成功，感谢您的反馈", null);
        });

        // The member's orders, newest first.
        server.on("Order/into", request -> {
            JsonObject member = Members.of(store, request);
            if (member == null) {
                return Request.fail("请先登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : newestFirst(store.where("orders", "member_id", id(member)), "start_time", "order_id")) {
                JsonObject row = new JsonObject();
                row.addProperty("order_id", text(order, "order_id"));
                row.addProperty("vehicle_id", text(order, "vehicle_id"));
                row.addProperty("number", text(order, "number"));
                row.addProperty("status", text(order, "status"));
                row.addProperty("start_time", date(seconds(order, "start_time")));
                row.addProperty("end_time", seconds(order, "end_time") > 0 ? date(seconds(order, "end_time")) : "");
                row.addProperty("duration", duration(order));
                row.addProperty("money", money(order));
                rows.add(row);
            }
            return Request.ok(Store.page(rows, request.intParam("p", 1), PAGE_SIZE));
        });

        // One order: its numbers, the track recorded during the ride (kept newest point first, as the
        // screen puts the start marker on the last point) and the feedback on it, if any.
        server.on("Order/details", request -> {
            JsonObject member = Members.of(store, request);
            JsonObject order = store.find("orders", "order_id", request.param("order_id"));
            if (member == null || order == null || !id(member).equals(text(order, "member_id"))) {
                return Request.fail("订单不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_id", text(order, "order_id"));
            data.addProperty("duration", duration(order));
            data.addProperty("vehicle_number", text(order, "number"));
            data.addProperty("money", money(order));
            data.addProperty("start_time", date(seconds(order, "start_time")));
            data.addProperty("end_time", seconds(order, "end_time") > 0 ? date(seconds(order, "end_time")) : "");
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
            JsonObject member = Members.of(store, request);
            JsonObject feedback = store.find("order_feedbacks", "feedback_id", request.param("feedback_id"));
            if (member == null || feedback == null || !id(member).equals(text(feedback, "member_id"))) {
                return Request.fail("反馈不存在");
            }
            List<String> chosen = new ArrayList<>();
            if (feedback.has("types") && feedback.get("types").isJsonArray()) {
                for (JsonElement type : feedback.getAsJsonArray("types")) {
                    chosen.add(type.getAsString());
                }
            }
            JsonArray types = new JsonArray();
            for (JsonElement element : store.list(FEEDBACK_FORMS)) {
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

    /**
     * Gives a new member copies of the seed's welcome messages, unread. Login/into calls it for a
     * member it has just created.
     */
    static void welcome(Store store, JsonObject member) {
        long time = now();
        // The first seed message gets the highest id, so that it lists first.
        JsonArray seeds = store.list("welcome_messages");
        for (int i = seeds.size() - 1; i >= 0; i--) {
            JsonObject seed = seeds.get(i).getAsJsonObject();
            JsonObject message = new JsonObject();
            message.addProperty("messages_id", store.nextId());
            message.addProperty("member_id", id(member));
            message.addProperty("title", text(seed, "title"));
            message.addProperty("content", text(seed, "content"));
            message.addProperty("time", time);
            message.addProperty("is_read", 0);
            store.list("messages").add(message);
        }
    }

    /** The request's messages_id among the member's messages, or null. */
    private static JsonObject memberMessage(Store store, Request request) {
        JsonObject member = Members.of(store, request);
        JsonObject message = store.find("messages", "messages_id", request.param("messages_id"));
        return member == null || message == null || !id(member).equals(text(message, "member_id")) ? null : message;
    }

    private static JsonObject messageRow(JsonObject message) {
        JsonObject row = new JsonObject();
        row.addProperty("messages_id", text(message, "messages_id"));
        row.addProperty("title", text(message, "title"));
        row.addProperty("content", text(message, "content"));
        row.addProperty("time", date(seconds(message, "time")));
        row.addProperty("is_read", text(message, "is_read").equals("1") ? "1" : "0");
        return row;
    }

    /** Sorted by the time field, then by id, both descending. */
    private static List<JsonObject> newestFirst(List<JsonObject> objects, final String timeField, final String idField) {
        List<JsonObject> sorted = new ArrayList<>(objects);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = Long.compare(seconds(b, timeField), seconds(a, timeField));
                return byTime != 0 ? byTime : Long.compare(seconds(b, idField), seconds(a, idField));
            }
        });
        return sorted;
    }

    /** The ride's time as hh:mm:ss: the duration set at lock, else from start to now. */
    private static String duration(JsonObject order) {
        long s = seconds(order, "duration");
        if (s <= 0) {
            long end = seconds(order, "end_time") > 0 ? seconds(order, "end_time") : now();
            s = Math.max(0, end - seconds(order, "start_time"));
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    private static String money(JsonObject order) {
        String money = text(order, "money");
        return new BigDecimal(money.isEmpty() ? "0" : money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A track point's place as text (the stand-in has no geocoder). */
    private static String place(JsonObject point) {
        return String.format(Locale.CHINA, "%.5f, %.5f", point.get("lat").getAsDouble(), point.get("lng").getAsDouble());
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String id(JsonObject member) {
        return text(member, "member_id");
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long seconds(JsonObject object, String field) {
        try {
            return Long.parseLong(text(object, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private MessageApi() {
    }
}
