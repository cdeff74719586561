/*
 * Part of the backend stand-in: paying for a ride, coupons of an order, trouble reports, violations and their fines.
 *
 * Paying for a ride is Payment/into type "3" (ids: the order, mc_id: the member's coupon): the order's
 * money less the coupon; once paid the order is finished ("4", with pay_money, coupon_id, coupon_money,
 * pay_time) and the coupon used (status "1", order_id). Ride coupons are WalletApi's
 * store.list("coupons") of kind "1": usable for an order when unused ("0"), in date (end_time), of the
 * order's area (or of none) and the order's money reaches their condition.
 * Trouble reports are store.list("order_feedbacks"): {feedback_id, order_id, member_id, types [form_id],
 * content, photos [url], reply, time}; the order gets feedback_id. The types are the seed's
 * store.list("order_feedback_forms") {form_id, name}.
 * Violations are store.list("violations"): {violation_id, member_id, order_id, order_code,
 * vehicle_number, rule_id, title, remark, address, money, state ("0" open, "1" appeal under review,
 * "2" appeal refused (open again), "3" done: fine paid or appeal accepted, "4" withdrawn),
 * is_payment ("1" fine paid), reply, explain, picture [photo], handing [photo],
 * create_time, pay_time, handing_time (unix seconds)}. They arise from the seed's
 * store.list("violation_rules") through afterRide(), called when a ride is locked.
 * Photos (sent as Base64, and the rules' pictures in the seed) are store.list("pay_photos")
 * {name, member_id, data (Base64 JPEG)}, served at index.php/Mobile/Pay/photo?name=.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static backend.Store.clock;
import static backend.Store.date;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.number;
import static backend.Store.plain;
import static backend.Store.text;

/**
 * Prices a member's order against that member's coupons. The two payment kinds check the request
 * in amount() before Payments charges, and their paid() then finishes the order and uses the
 * coupon, or closes the violation. Trouble reports and appeals keep their Base64 photos under
 * generated names. afterRide() turns each seed rule that a ride breaks into an open violation.
 */
public final class PayApi {
    static final String OPEN = "0";
    static final String REVIEWING = "1";
    static final String REFUSED = "2";
    static final String DONE = "3";

    static void register(final BackendServer server) {
        final Store store = server.store;

        // The order's money (less the coupon mc_id when one is sent), the balance, the usable coupons.
        server.onMember("Order/price", (request, member) -> {
            JsonObject order = orderOf(store, member, request.param("order_id"));
            if (order == null) {
                return Request.fail("订单不存在");
            }
            BigDecimal money = due(store, member, order, request.param("mc_id"));
            if (money == null) {
                return Request.fail("优惠券不可用");
            }
            BigDecimal balance = money(text(member, "balance"));
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.addProperty("money", plain(money));
            data.addProperty("balance", plain(balance));
            data.addProperty("tips", balance.compareTo(money) < 0 ? "(余额不足，当前余额" + plain(balance) + "元)" : "");
            data.addProperty("coupon_number", usableCoupons(store, member, order).size());
            data.add("number", order.get("number"));
            data.addProperty("run_time", clock(RideApi.seconds(order)));
            data.add("status", order.get("status"));
            return Request.ok(data);
        });

        // The member's coupons usable for the order (order_id, else the member's unpaid order).
        server.onMember("Order/coupon", (request, member) -> {
            JsonObject order = request.param("order_id").isEmpty() ? unpaidOrder(store, member)
                    : orderOf(store, member, request.param("order_id"));
            if (order == null) {
                return Request.fail("暂无待支付的订单");
            }
            BigDecimal money = money(text(order, "money"));
            JsonArray data = new JsonArray();
            for (JsonObject coupon : usableCoupons(store, member, order)) {
                BigDecimal discount = money(text(coupon, "money"));
                BigDecimal condition = money(text(coupon, "condition"));
                JsonObject row = new JsonObject();
                row.add("coupon_id", coupon.get("coupon_id"));
                row.add("name", coupon.get("name"));
                row.addProperty("type_name", condition.signum() > 0 ? "满" + plain(condition) + "元可用" : "无门槛");
                row.addProperty("discount", plain(discount));
                row.addProperty("remark", "有效期至" + date(coupon.get("end_time").getAsLong(), "yyyy-MM-dd"));
                row.addProperty("is_disable", discount.compareTo(money) >= 0 ? "1" : "0");
                data.add(row);
            }
            return Request.ok(data);
        });

        // 3: an unpaid order (ids), less the coupon mc_id.
        Payments.kind("3", new Payments.Kind() {
            @Override
            public BigDecimal amount(Store store, JsonObject member, Request request) {
                JsonObject order = orderOf(store, member, request.param("ids"));
                if (order == null) {
                    throw new Payments.Refusal("订单不存在");
                }
                if (!RideApi.UNPAID.equals(text(order, "status"))) {
                    throw new Payments.Refusal("4".equals(text(order, "status")) ? "该订单已支付" : "行程尚未结束");
                }
                BigDecimal money = due(store, member, order, request.param("mc_id"));
                if (money == null) {
                    throw new Payments.Refusal("优惠券不可用");
                }
                if (money.signum() == 0 && !"1".equals(request.param("payment_mode"))) {
                    throw new Payments.Refusal("本次订单金额为0，请使用余额支付");
                }
                return money;
            }

            @Override
            public void paid(Store store, JsonObject member, JsonObject payment) {
                JsonObject body = payment.getAsJsonObject("request");
                JsonObject order = store.find("orders", "order_id", text(body, "ids"));
                BigDecimal couponMoney = BigDecimal.ZERO;
                JsonObject coupon = text(body, "mc_id").isEmpty() ? null
                        : store.find("coupons", "coupon_id", text(body, "mc_id"));
                if (coupon != null) {
                    couponMoney = money(text(order, "money")).subtract(money(text(payment, "money")));
                    coupon.addProperty("status", "1");
                    coupon.add("order_id", order.get("order_id"));
                    coupon.addProperty("use_time", now());
                }
                order.addProperty("status", "4");
                order.add("pay_money", payment.get("money"));
                order.addProperty("coupon_id", coupon == null ? "" : text(coupon, "coupon_id"));
                order.addProperty("coupon_money", plain(couponMoney));
                order.add("payment_mode", payment.get("payment_mode"));
                order.addProperty("pay_time", now());
                if (money(text(payment, "money")).signum() > 0) {
                    WalletApi.record(store, member, "2", text(payment, "money"), "骑行消费");
                }
            }
        });

        // 4: the fine of an open violation (ids).
        Payments.kind("4", new Payments.Kind() {
            @Override
            public BigDecimal amount(Store store, JsonObject member, Request request) {
                JsonObject violation = violationOf(store, member, request.param("ids"));
                if (violation == null) {
                    throw new Payments.Refusal("违章记录不存在");
                }
                if (!isOpen(violation)) {
                    throw new Payments.Refusal(REVIEWING.equals(text(violation, "state")) ? "该违章正在申诉审核中" : "该违章已处理");
                }
                return money(text(violation, "money"));
            }

            @Override
            public void paid(Store store, JsonObject member, JsonObject payment) {
                JsonObject violation = store.find("violations", "violation_id", text(payment.getAsJsonObject("request"), "ids"));
                violation.addProperty("state", DONE);
                violation.addProperty("is_payment", "1");
                violation.addProperty("pay_time", now());
                WalletApi.record(store, member, "2", text(payment, "money"), "违章罚款-" + text(violation, "title"));
            }
        });

        // The trouble types of the trip feedback.
        server.on("order_feedback/form", request -> Request.ok(store.list("order_feedback_forms")));

        // A trouble report on an order: content, form_id [type ids], photo [Base64].
        server.onMember("order_feedback/submit", (request, member) -> {
            JsonObject order = orderOf(store, member, request.param("order_id"));
            if (order == null) {
                return Request.fail("订单不存在");
            }
            if (!text(order, "feedback_id").isEmpty()) {
                return Request.fail("该行程已提交过反馈");
            }
            String content = request.param("content").trim();
            if (content.isEmpty()) {
                return Request.fail("请输入反馈内容");
            }
            JsonArray types = new JsonArray();
            for (String formId : request.texts("form_id")) {
                if (store.find("order_feedback_forms", "form_id", formId) != null) {
                    types.add(formId);
                }
            }
            if (types.size() == 0) {
                return Request.fail("请选择故障类型");
            }
            JsonArray photos = new JsonArray();
            for (String name : keepPhotos(store, member, request.texts("photo"))) {
                photos.add(photoUrl(server, name));
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback_id", store.nextId());
            feedback.add("order_id", order.get("order_id"));
            feedback.add("member_id", member.get("member_id"));
            feedback.add("types", types);
            feedback.addProperty("content", content);
            feedback.add("photos", photos);
            feedback.addProperty("reply", "");
            feedback.addProperty("time", now());
            store.list("order_feedbacks").add(feedback);
            order.add("feedback_id", feedback.get("feedback_id"));
            return Request.ok("反馈提交成功，感谢您的反馈", null);
        });

        // The member's violations, newest first, a page p of 10.
        server.onMember("Violation/into", (request, member) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject violation : Members.rows(store, member, "violations")) {
                JsonObject row = new JsonObject();
                row.add("violation_id", violation.get("violation_id"));
                row.add("order_code", violation.get("order_code"));
                row.add("vehicle_number", violation.get("vehicle_number"));
                row.add("title", violation.get("title"));
                row.addProperty("create_time", date(violation.get("create_time").getAsLong(), "yyyy-MM-dd HH:mm"));
                row.add("state", violation.get("state"));
                row.addProperty("status_name", stateName(text(violation, "state")));
                rows.add(row);
            }
            Collections.reverse(rows);
            return Request.ok(request.page(rows));
        });

        server.onMember("Violation/details", (request, member) -> {
            JsonObject violation = violationOf(store, member, request.param("violation_id"));
            if (violation == null) {
                return Request.fail("违章记录不存在");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"violation_id", "order_id", "order_code", "vehicle_number", "title",
                    "remark", "address", "money", "is_payment", "reply", "explain"}) {
                data.add(field, violation.get(field));
            }
            data.addProperty("state", Integer.parseInt(text(violation, "state")));
            data.addProperty("status_name", stateName(text(violation, "state")));
            data.addProperty("create_time", date(violation.get("create_time").getAsLong(), "yyyy-MM-dd HH:mm"));
            data.add("picture", photoUrls(server, violation.getAsJsonArray("picture")));
            data.add("handing", photoUrls(server, violation.getAsJsonArray("handing")));
            return Request.ok(data);
        });

        // The member's appeal of an open violation: explain, handing [Base64 photos].
        server.onMember("Violation/handing", (request, member) -> {
            JsonObject violation = violationOf(store, member, request.param("violation_id"));
            if (violation == null) {
                return Request.fail("违章记录不存在");
            }
            if (!isOpen(violation)) {
                return Request.fail(REVIEWING.equals(text(violation, "state")) ? "申诉正在审核中，请耐心等待" : "该违章已处理");
            }
            String explain = request.param("explain").trim();
            if (explain.isEmpty()) {
                return Request.fail("请您输入内容");
            }
            JsonArray handing = new JsonArray();
            for (String name : keepPhotos(store, member, request.texts("handing"))) {
                handing.add(name);
            }
            violation.addProperty("explain", explain);
            violation.add("handing", handing);
            violation.addProperty("reply", "");
            violation.addProperty("handing_time", now());
            violation.addProperty("state", REVIEWING);
            return Request.ok("申诉已提交，请等待审核", null);
        });

        // The photos kept above.
        server.page("Pay/photo", request -> {
            JsonObject photo = store.find("pay_photos", "name", request.param("name"));
            if (photo == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("html", "");
                return answer;
            }
            return Request.image("image/jpeg", text(photo, "data"));
        });
    }

    /**
     * The stand-in's rule for violations, for the ride's lock to call once the order is priced
     * (status "3", end_lat/end_lng, start_time/end_time set): each rule of the seed's violation_rules
     * that the ride breaks gives the member an open violation of that rule's title, money and
     * pictures. Kind "zone": the ride ended within radius metres of lat/lng (a no-parking zone);
     * kind "overtime": the ride lasted longer than max_minutes. Answers the violations made.
     */
    public static List<JsonObject> afterRide(Store store, JsonObject order) {
        List<JsonObject> made = new ArrayList<>();
        double lat = number(order, "end_lat");
        double lng = number(order, "end_lng");
        for (JsonElement element : store.list("violation_rules")) {
            JsonObject rule = element.getAsJsonObject();
            boolean broken;
            String address = text(rule, "address");
            if ("zone".equals(text(rule, "kind"))) {
                broken = (lat != 0 || lng != 0)
                        && MapApi.metres(lat, lng, number(rule, "lat"), number(rule, "lng")) <= number(rule, "radius");
            } else if ("overtime".equals(text(rule, "kind"))) {
                broken = RideApi.seconds(order) > number(rule, "max_minutes") * 60;
            } else {
                broken = false;
            }
            if (!broken) {
                continue;
            }
            if (address.isEmpty()) {
                address = String.format("还车位置 %.5f,%.5f", lat, lng);
            }
            JsonObject violation = new JsonObject();
            violation.addProperty("violation_id", store.nextId());
            violation.add("member_id", order.get("member_id"));
            violation.add("order_id", order.get("order_id"));
            violation.addProperty("order_code", text(order, "order_code").isEmpty() ? text(order, "order_id") : text(order, "order_code"));
            violation.add("vehicle_number", order.get("number"));
            violation.add("rule_id", rule.get("rule_id"));
            violation.add("title", rule.get("title"));
            violation.add("remark", rule.get("remark"));
            violation.addProperty("address", address);
            violation.addProperty("money", plain(money(text(rule, "money"))));
            violation.addProperty("state", OPEN);
            violation.addProperty("is_payment", "0");
            violation.addProperty("reply", "");
            violation.addProperty("explain", "");
            violation.add("picture", rule.getAsJsonArray("picture").deepCopy());
            violation.add("handing", new JsonArray());
            violation.addProperty("create_time", now());
            store.list("violations").add(violation);
            made.add(violation);
        }
        return made;
    }

    /** A test's own call: the operator's review of an appeal under review, accepted or refused, with a reply. */
    public static void review(BackendServer server, String violationId, boolean accepted, String reply) {
        synchronized (server.store) {
            JsonObject violation = server.store.find("violations", "violation_id", violationId);
            if (REVIEWING.equals(text(violation, "state"))) {
                violation.addProperty("state", accepted ? DONE : REFUSED);
                violation.addProperty("reply", reply);
            }
        }
    }

    /** Open: the fine may be paid or an appeal sent. */
    private static boolean isOpen(JsonObject violation) {
        String state = text(violation, "state");
        return OPEN.equals(state) || REFUSED.equals(state);
    }

    private static String stateName(String state) {
        switch (state) {
            case OPEN:
                return "待处理";
            case REVIEWING:
                return "审核中";
            case REFUSED:
                return "申诉未通过";
            case DONE:
                return "已处理";
            default:
                return "已撤销";
        }
    }

    /** The member's order of that id, or null. */
    private static JsonObject orderOf(Store store, JsonObject member, String orderId) {
        return Members.row(store, member, "orders", "order_id", orderId);
    }

    /** The member's newest unpaid order, or null. */
    private static JsonObject unpaidOrder(Store store, JsonObject member) {
        JsonObject found = null;
        for (JsonObject order : Members.rows(store, member, "orders")) {
            if (RideApi.UNPAID.equals(text(order, "status"))) {
                found = order;
            }
        }
        return found;
    }

    private static JsonObject violationOf(Store store, JsonObject member, String violationId) {
        return Members.row(store, member, "violations", "violation_id", violationId);
    }

    /** The member's ride coupons usable for the order, in the order they were got. */
    private static List<JsonObject> usableCoupons(Store store, JsonObject member, JsonObject order) {
        List<JsonObject> usable = new ArrayList<>();
        BigDecimal money = money(text(order, "money"));
        String areaId = text(order, "area_id");
        for (JsonObject coupon : Members.rows(store, member, "coupons")) {
            if ("1".equals(text(coupon, "kind")) && "0".equals(text(coupon, "status"))
                    && coupon.get("end_time").getAsLong() > now()
                    && (text(coupon, "area_id").isEmpty() || areaId.isEmpty() || text(coupon, "area_id").equals(areaId))
                    && money.compareTo(money(text(coupon, "condition"))) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** The order's money less the member's coupon couponId (none when empty); null when that coupon is not usable for it. */
    private static BigDecimal due(Store store, JsonObject member, JsonObject order, String couponId) {
        BigDecimal money = money(text(order, "money"));
        if (couponId.isEmpty()) {
            return money;
        }
        for (JsonObject coupon : usableCoupons(store, member, order)) {
            if (text(coupon, "coupon_id").equals(couponId)) {
                return money.subtract(money(text(coupon, "money"))).max(BigDecimal.ZERO);
            }
        }
        return null;
    }

    /** Keeps each Base64 photo that holds any bytes and answers their names. */
    private static List<String> keepPhotos(Store store, JsonObject member, List<String> photos) {
        List<String> names = new ArrayList<>();
        for (String data : photos) {
            byte[] bytes = Request.bytes(data);
            if (bytes.length == 0) {
                continue;
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("name", "p" + store.nextId() + ".jpg");
            photo.add("member_id", member.get("member_id"));
            photo.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            store.list("pay_photos").add(photo);
            names.add(photo.get("name").getAsString());
        }
        return names;
    }

    private static String photoUrl(BackendServer server, String name) {
        return server.baseUrl() + "/index.php/Mobile/Pay/photo?name=" + name;
    }

    private static JsonArray photoUrls(BackendServer server, JsonArray names) {
        JsonArray urls = new JsonArray();
        if (names != null) {
            for (JsonElement name : names) {
                urls.add(photoUrl(server, name.getAsString()));
            }
        }
        return urls;
    }

    private PayApi() {
    }
}
