/*
 * Part of the backend stand-in: Payment/into for every kind of payment. Each kind (its "type")
 * is registered by the part of the stand-in that owns what is paid for. Paying by balance
 * (payment_mode 1) takes the money at once; WeChat (2) and Alipay (3) answer the data that their
 * SDKs take and stay unpaid: no payment service is reached, and only a test's own call to
 * confirm() marks one paid.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Looks up the Kind registered for the request's type and has it price the request, turning a
 * Refusal into a failure reply, and rounds the amount half-up to two places; balance payments are
 * charged and run paid() at once, while WeChat or Alipay payments are stored unpaid until
 * confirm().
 */
public final class Payments {

    /** What one type of payment is for. */
    interface Kind {
        /** The amount due, or a Refusal whose message the app shows. */
        BigDecimal amount(Store store, JsonObject member, Request request);

        /** What happens once the payment is paid. */
        void paid(Store store, JsonObject member, JsonObject payment);
    }

    /** Refuses a payment with a message for the member. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private static final Map<String, Kind> kinds = new HashMap<>();

    static void kind(String type, Kind kind) {
        kinds.put(type, kind);
    }

    static void register(final BackendServer server) {
        final Store store = server.store;
        server.onMember("Payment/into", (request, member) -> {
            Kind kind = kinds.get(request.param("type"));
            if (kind == null) {
                return Request.fail("不支持的支付类型");
            }
            BigDecimal amount;
            try {
                amount = kind.amount(store, member, request).setScale(2, BigDecimal.ROUND_HALF_UP);
            } catch (Refusal refusal) {
                return Request.fail(refusal.getMessage());
            }
            String mode = request.param("payment_mode");
            JsonObject payment = new JsonObject();
            payment.addProperty("out_trade_no", "P" + store.nextId());
            payment.addProperty("type", request.param("type"));
            payment.addProperty("payment_mode", mode);
            payment.addProperty("member_id", member.get("member_id").getAsString());
            payment.addProperty("money", amount.toPlainString());
            payment.addProperty("paid", false);
            payment.add("request", request.body);
            JsonObject data = new JsonObject();
            data.add("out_trade_no", payment.get("out_trade_no"));
            data.addProperty("money", amount.toPlainString());
            if ("1".equals(mode)) {
                BigDecimal balance = new BigDecimal(member.get("balance").getAsString());
                if (balance.compareTo(amount) < 0) {
                    return Request.fail("余额不足，请先充值");
                }
                member.addProperty("balance", balance.subtract(amount).toPlainString());
                store.list("payments").add(payment);
                markPaid(store, payment);
                return Request.ok("支付成功", data);
            } else if ("2".equals(mode)) {
                // The WeChat fields here are fixed or local, with the own trade number as prepayid
                // and the literal UNSIGNED as sign, whereas WeChat Pay's app SDK expects a prepay
                // id issued by WeChat and a signature computed over these fields.
                data.addProperty("appid", "wx0000000000000000");
                data.addProperty("partnerid", "1000000001");
                data.add("prepayid", payment.get("out_trade_no"));
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("timestamp", String.valueOf(Store.now()));
                data.addProperty("sign", "UNSIGNED");
            } else if ("3".equals(mode)) {
                data.addProperty("contents", "out_trade_no=" + payment.get("out_trade_no").getAsString()
                        + "&total_amount=" + amount.toPlainString() + "&subject=type" + request.param("type"));
            } else {
                return Request.fail("不支持的支付方式");
            }
            store.list("payments").add(payment);
            return Request.ok(data);
        });
    }

    private static void markPaid(Store store, JsonObject payment) {
        payment.addProperty("paid", true);
        JsonObject member = store.find("members", "member_id", payment.get("member_id").getAsString());
        kinds.get(payment.get("type").getAsString()).paid(store, member, payment);
    }

    /** A test's own call: the payment service reports that payment paid. */
    public static void confirm(BackendServer server, String outTradeNo) {
        synchronized (server.store) {
            JsonObject payment = server.store.find("payments", "out_trade_no", outTradeNo);
            if (!payment.get("paid").getAsBoolean()) {
                markPaid(server.store, payment);
            }
        }
    }

    /** The newest payment of that member, or null. */
    public static JsonObject latest(BackendServer server, String memberId) {
        synchronized (server.store) {
            List<JsonObject> mine = server.store.where("payments", "member_id", memberId);
            return mine.isEmpty() ? null : mine.get(mine.size() - 1);
        }
    }

    private Payments() {
    }
}
