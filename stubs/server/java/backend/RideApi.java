/*
 * Part of the backend stand-in: scanning, unlocking and riding: the bike's info and price, unlock, the ride's fare, track, pause, continue and lock.
 *
 * The rides are store.list("orders"): {order_id, order_code, member_id, vehicle_id, number, area_id,
 * is_remote, status ("1" riding, "2" paused, "3" unpaid, "4" finished), start_time, end_time (unix
 * seconds, end 0 while open), duration (seconds, set at lock), ride_money, dispatch_fee, money (the
 * fare due, set at lock), start_lat, start_lng, end_lat, end_lng, track [{lat, lng, time}] newest
 * first, as the app reads it (last = start)}. What the bikes are told (unlock, lock, ring) is kept
 * in store.list("bike_commands") {vehicle_id, command, time}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import static backend.Store.clock;
import static backend.Store.now;
import static backend.Store.number;
import static backend.Store.plain;
import static backend.Store.text;

final class RideApi {
    static final String RIDING = "1";
    static final String PAUSED = "2";
    static final String UNPAID = "3";

    static void register(final BackendServer server) {
        final Store store = server.store;

        // The bike by its number, with the billing of its area.
        server.on("Vehicle/info_prices", request -> {
            JsonObject bike = store.find("bikes", "number", request.param("number").trim());
            if (bike == null) {
                return Request.fail("车辆不存在，请核对车辆编号");
            }
            if (openOrderOfBike(store, text(bike, "vehicle_id")) != null) {
                return Request.fail("该车辆正在使用中");
            }
            JsonObject area = areaOf(store, bike);
            JsonObject billing = billing(area);
            JsonObject data = new JsonObject();
            data.add("vehicle_id", bike.get("vehicle_id"));
            data.add("number", bike.get("number"));
            data.addProperty("battery", text(bike, "battery") + "%");
            data.addProperty("billing", billingText(billing));
            data.addProperty("content", "请在运营区内骑行，还车时请停入还车网点，网点外还车需支付调度费"
                    + fee(billing, "dispatch_fee") + "元");
            data.addProperty("journey", journey(bike));
            data.addProperty("city_path", area == null ? "" : text(area, "name"));
            data.addProperty("area_id", area == null ? "" : text(area, "area_id"));
            return Request.ok(data);
        });

        // Opens a ride. Refusals (status 1001) carry data.state as ScanInfoActivity reads it; a
        // Bluetooth bike asked the usual way (type 0) answers data.type 1 with its device and key.
        server.onMember("Vehicle/unlock", () -> Request.answer("1001", "请先登录", state("0")), (request, member) -> {
            for (JsonObject order : Members.rows(store, member, "orders")) {
                if (isOpen(order)) {
                    return Request.answer("1001", "您有正在进行中的行程", state("0"));
                }
                if (UNPAID.equals(text(order, "status"))) {
                    return Request.answer("1001", "您有未支付的订单，请先支付", state("0"));
                }
            }
            if ("2".equals(text(member, "state")) || "3".equals(text(member, "state"))) {
                return Request.answer("1001", "您的账号已被停用，请联系客服", state("0"));
            }
            if (text(member, "card").isEmpty()) {
                return Request.answer("1001", "请先完成实名认证", state("1"));
            }
            JsonObject bike = store.find("bikes", "vehicle_id", request.param("vehicle_id"));
            if (bike == null) {
                return Request.answer("1001", "车辆不存在", state("0"));
            }
            if (!"1".equals(text(member, "is_deposit"))) {
                JsonObject data = state("2");
                JsonObject area = areaOf(store, bike);
                data.addProperty("setting_id", area == null ? "" : text(area, "area_id"));
                return Request.answer("1001", "请先缴纳押金", data);
            }
            for (JsonObject violation : Members.rows(store, member, "violations")) {
                String state = text(violation, "state");
                if (PayApi.OPEN.equals(state) || PayApi.REFUSED.equals(state)) {
                    return Request.answer("1001", "您有未处理的违章，请先处理", state("3"));
                }
            }
            if (new BigDecimal(text(member, "balance")).signum() < 0) {
                return Request.answer("1001", "您的余额不足，请先充值", state("4"));
            }
            if (openOrderOfBike(store, text(bike, "vehicle_id")) != null) {
                return Request.answer("1001", "该车辆正在使用中", state("0"));
            }
            if (bluetooth(bike) && request.intParam("type", 0) != 1) {
                return Request.answer("1001", "该车辆需通过蓝牙开锁，请打开手机蓝牙后连接车辆", bluetoothData(bike));
            }
            long now = now();
            double[] at = position(request.param("gps"), bike);
            JsonObject order = new JsonObject();
            String orderId = store.nextId();
            order.addProperty("order_id", orderId);
            order.addProperty("order_code", "QY" + now + orderId);
            order.add("member_id", member.get("member_id"));
            order.add("vehicle_id", bike.get("vehicle_id"));
            order.add("number", bike.get("number"));
            JsonObject area = areaOf(store, bike);
            order.addProperty("area_id", area == null ? "" : text(area, "area_id"));
            order.addProperty("is_remote", request.param("is_remote"));
            // 远程开锁先下单,车仍锁着,到车旁点继续骑行开锁
            boolean remote = "2".equals(request.param("is_remote"));
            order.addProperty("status", remote ? PAUSED : RIDING);
            order.addProperty("start_time", now);
            order.addProperty("end_time", 0);
            order.addProperty("duration", 0);
            order.addProperty("ride_money", "0.00");
            order.addProperty("dispatch_fee", "0.00");
            order.addProperty("money", "0.00");
            order.addProperty("start_lat", at[0]);
            order.addProperty("start_lng", at[1]);
            order.addProperty("end_lat", 0);
            order.addProperty("end_lng", 0);
            order.add("track", new JsonArray());
            addPoint(order, at, now);
            store.list("orders").add(order);
            if (!remote) {
                command(store, bike, "unlock");
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_id", orderId);
            data.add("number", bike.get("number"));
            data.add("vehicle_id", bike.get("vehicle_id"));
            data.addProperty("vehicle_status", text(order, "status"));
            return Request.ok(remote ? "预约成功，请到车辆旁点击继续骑行开锁" : "开锁成功，开始骑行", data);
        });

        // The open ride's time and fare so far.
        server.on("Vehicle/current", request -> {
            JsonObject order = openOrderOfMember(store, request);
            if (order == null) {
                return Request.answer("0", "没有进行中的行程", type(0));
            }
            long seconds = seconds(order);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.add("number", order.get("number"));
            data.add("vehicle_id", order.get("vehicle_id"));
            data.add("vehicle_status", order.get("status"));
            data.addProperty("run_times", seconds);
            data.addProperty("run_time", clock(seconds));
            data.addProperty("money", price(billing(store.find("areas", "area_id", text(order, "area_id"))), seconds).toPlainString());
            return Request.ok(data);
        });

        // The open ride's track, newest point first.
        server.on("Vehicle/journey_details", request -> {
            JsonObject order = openOrderOfMember(store, request);
            if (order == null) {
                return Request.answer("0", "没有进行中的行程", type(0));
            }
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.add("gps", order.get("track"));
            return Request.ok(data);
        });

        // Rings the bike so that the rider finds it.
        server.on("Vehicle/search", request -> {
            JsonObject bike = store.find("bikes", "vehicle_id", request.param("vehicle_id"));
            if (bike == null) {
                return Request.answer("0", "车辆不存在", type(0));
            }
            command(store, bike, "ring");
            return Request.ok("车辆正在响铃，请注意查找", new JsonObject());
        });

        // Pause and continue share the path: a riding order is paused (the bike locks), a paused
        // one rides on (the bike unlocks).
        server.on("Vehicle/open_off", request -> {
            JsonObject order = openOrderOfMember(store, request);
            if (order == null || !text(order, "vehicle_id").equals(request.param("vehicle_id"))) {
                return Request.answer("0", "没有进行中的行程", type(0));
            }
            JsonObject bike = store.find("bikes", "vehicle_id", text(order, "vehicle_id"));
            boolean pause = RIDING.equals(text(order, "status"));
            if (bike != null && bluetooth(bike) && request.intParam("type", 0) != 1) {
                return Request.answer("0", pause ? "请连接蓝牙临时停车" : "请连接蓝牙开锁继续骑行", bluetoothData(bike));
            }
            order.addProperty("status", pause ? PAUSED : RIDING);
            if (bike != null) {
                command(store, bike, pause ? "lock" : "unlock");
            }
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.add("vehicle_status", order.get("status"));
            return Request.ok(pause ? "临时停车成功，行程继续计费" : "开锁成功，继续骑行", data);
        });

        // Ends the ride: type 0 is refused outside a station (data.type 2, the no-station dialog)
        // and for a Bluetooth bike (data.type 1); type 2 locks outside a station with the dispatch
        // fee; type 1 is the Bluetooth lock's report. The order becomes unpaid, priced by its area.
        server.on("Vehicle/lock", request -> {
            JsonObject order = openOrderOfMember(store, request);
            if (order == null || !text(order, "vehicle_id").equals(request.param("vehicle_id"))) {
                return Request.answer("0", "没有进行中的行程", type(0));
            }
            JsonObject bike = store.find("bikes", "vehicle_id", text(order, "vehicle_id"));
            JsonObject area = store.find("areas", "area_id", text(order, "area_id"));
            JsonObject billing = billing(area);
            double[] at = position(request.param("gps"), bike);
            boolean inStation = inStation(store, at);
            int type = request.intParam("type", 0);
            if (type == 0 && !inStation) {
                return Request.answer("0", "您当前不在还车网点内，网点外还车需支付调度费"
                        + fee(billing, "dispatch_fee") + "元，确定还车吗？", type(2));
            }
            if (type != 1 && bike != null && bluetooth(bike)) {
                return Request.answer("0", "请连接蓝牙还车", bluetoothData(bike));
            }
            long now = now();
            long seconds = Math.max(0, now - order.get("start_time").getAsLong());
            BigDecimal ride = price(billing, seconds);
            BigDecimal dispatch = inStation ? BigDecimal.ZERO : new BigDecimal(fee(billing, "dispatch_fee"));
            addPoint(order, at, now);
            order.addProperty("status", UNPAID);
            order.addProperty("end_time", now);
            order.addProperty("duration", seconds);
            order.addProperty("end_lat", at[0]);
            order.addProperty("end_lng", at[1]);
            order.addProperty("ride_money", plain(ride));
            order.addProperty("dispatch_fee", plain(dispatch));
            order.addProperty("money", plain(ride.add(dispatch)));
            if (bike != null) {
                bike.addProperty("lat", at[0]);
                bike.addProperty("lng", at[1]);
                command(store, bike, "lock");
            }
            PayApi.afterRide(store, order);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.add("money", order.get("money"));
            data.addProperty("run_time", clock(seconds));
            return Request.ok("还车成功", data);
        });
    }

    /** Whether the order holds its bike: riding or paused. */
    static boolean isOpen(JsonObject order) {
        String status = text(order, "status");
        return RIDING.equals(status) || PAUSED.equals(status);
    }

    /** The ride's length in seconds: end_time (or now while open) less start_time. */
    static long seconds(JsonObject order) {
        long end = (long) number(order, "end_time");
        return Math.max(0, (end > 0 ? end : now()) - (long) number(order, "start_time"));
    }

    /** The open order of the member that the request names, or null. */
    private static JsonObject openOrderOfMember(Store store, Request request) {
        JsonObject member = Members.of(store, request);
        return member == null ? null : open(Members.rows(store, member, "orders"));
    }

    /** The open order that holds the bike, or null. */
    static JsonObject openOrderOfBike(Store store, String vehicleId) {
        return open(store.where("orders", "vehicle_id", vehicleId));
    }

    private static JsonObject open(List<JsonObject> orders) {
        for (JsonObject order : orders) {
            if (isOpen(order)) {
                return order;
            }
        }
        return null;
    }

    /** The fare of a ride of that many seconds: the start price covers the first minutes, then each unit started. */
    static BigDecimal price(JsonObject billing, long seconds) {
        long minutes = (seconds + 59) / 60;
        BigDecimal fare = new BigDecimal(fee(billing, "start_price"));
        long startMinutes = billing.get("start_minutes").getAsLong();
        if (minutes > startMinutes) {
            long unitMinutes = billing.get("unit_minutes").getAsLong();
            long units = (minutes - startMinutes + unitMinutes - 1) / unitMinutes;
            fare = fare.add(new BigDecimal(fee(billing, "unit_price")).multiply(BigDecimal.valueOf(units)));
        }
        return fare.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static JsonObject billing(JsonObject area) {
        return area.getAsJsonObject("billing");
    }

    private static String billingText(JsonObject billing) {
        return "起步价" + fee(billing, "start_price") + "元(" + billing.get("start_minutes").getAsString()
                + "分钟内)，超出后每" + billing.get("unit_minutes").getAsString() + "分钟" + fee(billing, "unit_price") + "元";
    }

    /** An amount of the billing as the answers write it. */
    private static String fee(JsonObject billing, String field) {
        return plain(new BigDecimal(billing.get(field).getAsString()));
    }

    /** The area that holds the bike: its area_id. */
    private static JsonObject areaOf(Store store, JsonObject bike) {
        return store.find("areas", "area_id", text(bike, "area_id"));
    }

    /** Whether the point lies in a station where bikes may be returned: within a round station's range or inside a station's outline. */
    private static boolean inStation(Store store, double[] at) {
        for (JsonElement element : store.list("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (!"1".equals(text(station, "is_forbid")) && MapApi.holds(station, at[0], at[1])) {
                return true;
            }
        }
        return false;
    }

    /** The app's "lng,lat"; without a fix (none sent, or 0,0) the bike's own position. */
    private static double[] position(String gps, JsonObject bike) {
        double[] at = MapApi.gps(gps);
        return at != null ? at : new double[]{bike.get("lat").getAsDouble(), bike.get("lng").getAsDouble()};
    }

    private static void addPoint(JsonObject order, double[] at, long time) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", at[0]);
        point.addProperty("lng", at[1]);
        point.addProperty("time", time);
        JsonArray track = new JsonArray();
        track.add(point);
        track.addAll(order.getAsJsonArray("track"));
        order.add("track", track);
    }

    private static boolean bluetooth(JsonObject bike) {
        return "1".equals(text(bike, "ble"));
    }

    private static JsonObject bluetoothData(JsonObject bike) {
        JsonObject data = type(1);
        data.add("device", bike.get("device"));
        data.add("token", bike.get("ble_key"));
        return data;
    }

    private static void command(Store store, JsonObject bike, String command) {
        JsonObject sent = new JsonObject();
        sent.add("vehicle_id", bike.get("vehicle_id"));
        sent.addProperty("command", command);
        sent.addProperty("time", now());
        store.list("bike_commands").add(sent);
    }

    /** The journey left on the battery: the bike's range at full charge times its charge. */
    private static String journey(JsonObject bike) {
        return Math.round(bike.get("battery").getAsDouble() * bike.get("full_range").getAsDouble() / 100) + "km";
    }

    private static JsonObject state(String state) {
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        return data;
    }

    private static JsonObject type(int type) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        return data;
    }

    private RideApi() {
    }
}
