/*
 * Part of the backend stand-in: the wallet: balance, records, recharge, deposit, deposit refund, coupons.
 *
 * The money records are store.list("finance"): {finance_id, member_id, type ("1" money in: recharge,
 * deposit; "2" money spent: rides, fines, coupons...; "3" money back: deposit refunds), money (plain,
 * "20.00"), title, time (unix seconds), status ("1" done; a refund: "0" in progress, "1" refunded,
 * "2" failed), remark, and for a refund md_id, name, feedback}. Other parts write theirs through
 * record().
 * The deposits paid are store.list("deposits"): {md_id, member_id, area_id, money, status ("1" held,
 * "2" being refunded, "3" refunded, "4" refund failed), finance_id (of its refund), out_trade_no, time}.
 * The coupons on sale are store.list("coupon_goods"): {coupon_id, area_id, kind ("1" ride coupon,
 * "2" deposit-free card), name, describe, picture, sell_price, money, condition, days, total (left)}.
 * The members' coupons are store.list("coupons"): {coupon_id, member_id, goods_id, kind, name, money,
 * condition, area_id, time, end_time (unix seconds), status ("0" unused, "1" used)}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Store.date;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.plain;
import static backend.Store.text;

/**
 * Serves the wallet's requests from the in-memory store, reading and changing the lists "finance",
 * "deposits", "coupon_goods" and "coupons" and the member's balance, deposit and is_deposit
 * fields. Payment kinds 1, 2 and 5 split each purchase in two: amount() checks the request and
 * refuses it or prices it, and paid() then applies the effect and writes a money record through
 * record(). After any change to deposits or coupons, updateDeposit() sums the held deposits again
 * and works out is_deposit. A deposit refund moves through states in order: withdraws marks the
 * deposit "2" and its refund record "0", refunded() settles both as done or failed, and
 * depositFeedback resubmits a failed refund.
 */
public final class WalletApi {
    static void register(final BackendServer server) {
        final Store store = server.store;

        // Balance and deposit, with the member's latest failed refund (finance_id 0 when none).
        server.onMember("Member/balance", (request, member) -> {
            List<JsonObject> held = held(store, member);
            JsonObject data = new JsonObject();
            data.addProperty("balance", text(member, "balance"));
            data.addProperty("deposit", text(member, "deposit"));
            data.addProperty("setting_id", held.isEmpty() ? "" : text(held.get(held.size() - 1), "area_id"));
            data.addProperty("deposit_count", held.size());
            addFailedRefund(data, failedRefund(store, member));
            return Request.ok(data);
        });

        // The member's records of one type, newest first, paged by p.
        server.onMember("Member/finance", (request, member) -> {
            String type = request.param("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : Members.rows(store, member, "finance")) {
                if (type.equals(text(record, "type"))) {
                    JsonObject row = new JsonObject();
                    row.add("finance_id", record.get("finance_id"));
                    row.add("type", record.get("type"));
                    row.add("title", record.get("title"));
                    row.add("money", record.get("money"));
                    row.addProperty("time", date(record.get("time").getAsLong(), "yyyy-MM-dd HH:mm"));
                    row.addProperty("remark", remark(record));
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
            return Request.ok(request.page(rows));
        });

        // The deposit of the area (area_id); setting_id is the area itself.
        server.on("billing_setting/deposit", request -> {
            JsonObject area = store.find("areas", "area_id", request.param("area_id"));
            if (area == null) {
                return Request.fail("未获取到运营区");
            }
            JsonObject data = new JsonObject();
            data.addProperty("deposit", areaDeposit(store, area).toPlainString());
            data.add("setting_id", area.get("area_id"));
            data.add("area_name", area.get("name"));
            return Request.ok(data);
        });

        // The deposit-free cards on sale in the area (?area_id=).
        server.on("Coupon/into", request -> {
            JsonArray cards = new JsonArray();
            for (JsonObject goods : store.where("coupon_goods", "area_id", request.param("area_id"))) {
                if ("2".equals(text(goods, "kind")) && goods.get("total").getAsInt() > 0) {
                    JsonObject row = new JsonObject();
                    row.add("coupon_id", goods.get("coupon_id"));
                    row.add("name", goods.get("name"));
                    row.add("describe", goods.get("describe"));
                    row.add("picture", goods.get("picture"));
                    row.add("sell_price", goods.get("sell_price"));
                    row.add("total", goods.get("total"));
                    cards.add(row);
                }
            }
            return Request.ok(cards);
        });

        // The areas where the member holds a deposit, or whose refund failed (finance_id > 0).
        server.onMember("Member/depositList", (request, member) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject deposit : Members.rows(store, member, "deposits")) {
                String status = text(deposit, "status");
                if (!"1".equals(status) && !"4".equals(status)) {
                    continue;
                }
                JsonObject area = store.find("areas", "area_id", text(deposit, "area_id"));
                JsonObject row = new JsonObject();
                row.add("md_id", deposit.get("md_id"));
                row.add("setting_id", deposit.get("area_id"));
                row.addProperty("area_name", area == null ? "" : text(area, "name"));
                row.add("deposit", deposit.get("money"));
                addFailedRefund(row, "4".equals(status) ? store.find("finance", "finance_id", text(deposit, "finance_id")) : null);
                rows.add(row);
            }
            return Request.ok(rows);
        });

        // The deposit of the area setting_id goes back to the member; it is in progress until
        // refunded() reports the outcome of the refund.
        server.onMember("member_balance/withdraws", (request, member) -> {
            JsonObject deposit = null;
            for (JsonObject candidate : Members.rows(store, member, "deposits")) {
                if (text(candidate, "area_id").equals(request.param("setting_id"))
                        && ("1".equals(text(candidate, "status")) || "4".equals(text(candidate, "status")))) {
                    deposit = candidate;
                }
            }
            if (deposit == null) {
                return Request.fail("该运营区没有可退还的押金");
            }
            if ("4".equals(text(deposit, "status"))) {
                return Request.fail("该押金退款失败，请提交收款信息后重新申请");
            }
            for (JsonObject order : Members.rows(store, member, "orders")) {
                if (RideApi.isOpen(order) || RideApi.UNPAID.equals(text(order, "status"))) {
                    return Request.fail("您有未完成的订单，暂不能退还押金");
                }
            }
            JsonObject refund = record(store, member, "3", text(deposit, "money"), "押金退还");
            refund.addProperty("status", "0");
            refund.add("md_id", deposit.get("md_id"));
            refund.addProperty("name", "");
            refund.addProperty("feedback", "");
            deposit.addProperty("status", "2");
            deposit.add("finance_id", refund.get("finance_id"));
            updateDeposit(store, member);
            JsonObject data = new JsonObject();
            data.add("finance_id", refund.get("finance_id"));
            data.add("money", refund.get("money"));
            return Request.ok("退款申请已提交，押金" + text(refund, "money") + "元将原路退回", data);
        });

        // A failed refund sent again with the account it should go to (name, feedback).
        server.onMember("Member/depositFeedback", (request, member) -> {
            JsonObject refund = request.param("finance_id").isEmpty() ? failedRefund(store, member)
                    : Members.row(store, member, "finance", "finance_id", request.param("finance_id"));
            if (refund == null || !"3".equals(text(refund, "type")) || !"2".equals(text(refund, "status"))) {
                return Request.fail("没有退款失败的记录");
            }
            if (request.param("name").isEmpty() || request.param("feedback").isEmpty()) {
                return Request.fail("请填写支付宝实名和账号");
            }
            refund.addProperty("name", request.param("name"));
            refund.addProperty("feedback", request.param("feedback"));
            refund.addProperty("status", "0");
            store.find("deposits", "md_id", text(refund, "md_id")).addProperty("status", "2");
            return Request.ok("提交成功，我们将尽快为您退款", null);
        });

        // 1: recharge: the balance goes up by the money asked.
        Payments.kind("1", new Payments.Kind() {
            @Override
            public BigDecimal amount(Store store, JsonObject member, Request request) {
                if ("1".equals(request.param("payment_mode"))) {
                    throw new Payments.Refusal("请选择微信或支付宝充值");
                }
                BigDecimal money = money(request.param("money"));
                if (money.signum() <= 0) {
                    throw new Payments.Refusal("请输入正确的充值金额");
                }
                return money;
            }

            @Override
            public void paid(Store store, JsonObject member, JsonObject payment) {
                member.addProperty("balance", plain(new BigDecimal(text(member, "balance"))
                        .add(new BigDecimal(text(payment, "money")))));
                record(store, member, "1", text(payment, "money"), "余额充值");
            }
        });

        // 2: the deposit of the area ids (setting_id), else area_id.
        Payments.kind("2", new Payments.Kind() {
            @Override
            public BigDecimal amount(Store store, JsonObject member, Request request) {
                JsonObject area = payArea(store, request.param("ids"), request.param("area_id"));
                if (area == null) {
                    throw new Payments.Refusal("未获取到运营区");
                }
                for (JsonObject deposit : Members.rows(store, member, "deposits")) {
                    if (text(deposit, "area_id").equals(text(area, "area_id")) && "1".equals(text(deposit, "status"))) {
                        throw new Payments.Refusal("您已缴纳该运营区的押金");
                    }
                }
                BigDecimal money = areaDeposit(store, area);
                if (money.signum() <= 0) {
                    throw new Payments.Refusal("该运营区无需缴纳押金");
                }
                return money;
            }

            @Override
            public void paid(Store store, JsonObject member, JsonObject payment) {
                JsonObject body = payment.getAsJsonObject("request");
                JsonObject area = payArea(store, text(body, "ids"), text(body, "area_id"));
                JsonObject deposit = new JsonObject();
                deposit.addProperty("md_id", store.nextId());
                deposit.add("member_id", member.get("member_id"));
                deposit.add("area_id", area.get("area_id"));
                deposit.add("money", payment.get("money"));
                deposit.addProperty("status", "1");
                deposit.addProperty("finance_id", "0");
                deposit.add("out_trade_no", payment.get("out_trade_no"));
                deposit.addProperty("time", now());
                store.list("deposits").add(deposit);
                updateDeposit(store, member);
                record(store, member, "1", text(payment, "money"), "缴纳押金");
            }
        });

        // 5: a coupon on sale (ids): the member gets it; a deposit-free card counts as a deposit.
        Payments.kind("5", new Payments.Kind() {
            @Override
            public BigDecimal amount(Store store, JsonObject member, Request request) {
                JsonObject goods = store.find("coupon_goods", "coupon_id", request.param("ids"));
                if (goods == null) {
                    throw new Payments.Refusal("卡券不存在");
                }
                if (goods.get("total").getAsInt() <= 0) {
                    throw new Payments.Refusal("该卡券已售罄");
                }
                return new BigDecimal(text(goods, "sell_price"));
            }

            @Override
            public void paid(Store store, JsonObject member, JsonObject payment) {
                JsonObject goods = store.find("coupon_goods", "coupon_id",
                        text(payment.getAsJsonObject("request"), "ids"));
                goods.addProperty("total", goods.get("total").getAsInt() - 1);
                long now = now();
                JsonObject coupon = new JsonObject();
                coupon.addProperty("coupon_id", store.nextId());
                coupon.add("member_id", member.get("member_id"));
                coupon.add("goods_id", goods.get("coupon_id"));
                coupon.add("kind", goods.get("kind"));
                coupon.add("name", goods.get("name"));
                coupon.add("money", goods.get("money"));
                coupon.add("condition", goods.get("condition"));
                coupon.add("area_id", goods.get("area_id"));
                coupon.addProperty("time", now);
                coupon.addProperty("end_time", now + goods.get("days").getAsLong() * 86400);
                coupon.addProperty("status", "0");
                store.list("coupons").add(coupon);
                updateDeposit(store, member);
                record(store, member, "2", text(payment, "money"), "购买卡券-" + text(goods, "name"));
            }
        });

        // The page of coupons on sale in the area; each links to its details, whose query
        // (member_id, area_id, coupon_id, money in that order) WebviewBuyCouponActivity reads.
        server.page("Coupon/buy", request -> {
            StringBuilder body = new StringBuilder();
            for (JsonObject goods : store.where("coupon_goods", "area_id", request.param("area_id"))) {
                if (goods.get("total").getAsInt() <= 0) {
                    continue;
                }
                body.append("<div class=\"coupon\"><a href=\"/index.php/Mobile/Coupon/details?member_id=")
                        .append(request.param("member_id")).append("&area_id=").append(request.param("area_id"))
                        .append("&coupon_id=").append(text(goods, "coupon_id"))
                        .append("&money=").append(text(goods, "sell_price")).append("\">")
                        .append(text(goods, "name")).append("</a><p>").append(text(goods, "describe"))
                        .append("</p><p>售价 ￥").append(text(goods, "sell_price")).append("</p></div>");
            }
            if (body.length() == 0) {
                body.append("<p>暂无可购买的卡券</p>");
            }
            return Request.html("卡券活动", body.toString());
        });

        server.page("Coupon/details", request -> {
            JsonObject goods = store.find("coupon_goods", "coupon_id", request.param("coupon_id"));
            if (goods == null) {
                return Request.html("404", "");
            }
            return Request.html(text(goods, "name"), "<p>" + text(goods, "describe") + "</p><p>售价 ￥"
                    + text(goods, "sell_price") + "</p><p>有效期 " + text(goods, "days") + " 天，剩余 "
                    + text(goods, "total") + " 张</p>");
        });
    }

    /**
     * Writes a money record of the member and answers it: type "1" money in, "2" money spent,
     * "3" money back; money is the plain amount.
     */
    static JsonObject record(Store store, JsonObject member, String type, String money, String title) {
        JsonObject record = new JsonObject();
        record.addProperty("finance_id", store.nextId());
        record.add("member_id", member.get("member_id"));
        record.addProperty("type", type);
        record.addProperty("money", plain(new BigDecimal(money)));
        record.addProperty("title", title);
        record.addProperty("time", now());
        record.addProperty("status", "1");
        store.list("finance").add(record);
        return record;
    }

    /** A test's own call: the payment service reports the refund finance_id refunded, or failed. */
    public static void refunded(BackendServer server, String financeId, boolean succeeded) {
        synchronized (server.store) {
            JsonObject refund = server.store.find("finance", "finance_id", financeId);
            JsonObject deposit = server.store.find("deposits", "md_id", text(refund, "md_id"));
            refund.addProperty("status", succeeded ? "1" : "2");
            deposit.addProperty("status", succeeded ? "3" : "4");
        }
    }

    /** Whether the member may ride: a deposit held, or an unused deposit-free card in date. */
    private static boolean hasDeposit(Store store, JsonObject member) {
        if (!held(store, member).isEmpty()) {
            return true;
        }
        for (JsonObject coupon : Members.rows(store, member, "coupons")) {
            if ("2".equals(text(coupon, "kind")) && "0".equals(text(coupon, "status"))
                    && coupon.get("end_time").getAsLong() > now()) {
                return true;
            }
        }
        return false;
    }

    /** Sets the member's deposit (the sum held) and is_deposit. */
    private static void updateDeposit(Store store, JsonObject member) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject deposit : held(store, member)) {
            sum = sum.add(new BigDecimal(text(deposit, "money")));
        }
        member.addProperty("deposit", plain(sum));
        member.addProperty("is_deposit", hasDeposit(store, member) ? "1" : "0");
    }

    private static List<JsonObject> held(Store store, JsonObject member) {
        List<JsonObject> held = new ArrayList<>();
        for (JsonObject deposit : Members.rows(store, member, "deposits")) {
            if ("1".equals(text(deposit, "status"))) {
                held.add(deposit);
            }
        }
        return held;
    }

    /** The failed refund's finance_id ("0" when there is none), name and feedback, as the wallet reads them. */
    private static void addFailedRefund(JsonObject data, JsonObject refund) {
        data.addProperty("finance_id", refund == null ? "0" : text(refund, "finance_id"));
        data.addProperty("name", refund == null ? "" : text(refund, "name"));
        data.addProperty("feedback", refund == null ? "" : text(refund, "feedback"));
    }

    private static JsonObject failedRefund(Store store, JsonObject member) {
        JsonObject failed = null;
        for (JsonObject record : Members.rows(store, member, "finance")) {
            if ("3".equals(text(record, "type")) && "2".equals(text(record, "status"))) {
                failed = record;
            }
        }
        return failed;
    }

    /** The area's deposit: its own deposit member, else the seed's wallet_area_deposits. */
    private static BigDecimal areaDeposit(Store store, JsonObject area) {
        String money = text(area, "deposit");
        if (money.isEmpty()) {
            JsonObject setting = store.find("wallet_area_deposits", "area_id", text(area, "area_id"));
            money = setting == null ? "0" : text(setting, "deposit");
        }
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The area whose deposit is paid: ids (the setting_id), else area_id. */
    private static JsonObject payArea(Store store, String ids, String areaId) {
        return store.find("areas", "area_id", ids.isEmpty() ? areaId : ids);
    }

    private static String remark(JsonObject record) {
        if (!"3".equals(text(record, "type"))) {
            return "";
        }
        String status = text(record, "status");
        return "0".equals(status) ? "退款中" : "1".equals(status) ? "已退还" : "退款失败";
    }

    private WalletApi() {
    }
}
