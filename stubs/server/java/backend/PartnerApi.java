/*
 * Part of the backend stand-in: partner contracts, income and withdrawal.
 *
 * The offer is settings.partner: {price (per vehicle), regular [{title, name, type (the term in
 * months), money (income per vehicle and month)}]}.
 * The contracts are store.list("partner_contracts"): {contract_id, order_code, member_id, name,
 * mobile, card, number, price, money (price x number), month, title (of the term), income (per
 * vehicle and month), contract (the signed PDF, Base64), status ("0" unpaid, "1" going, "2" finished,
 * "3" cancelled), settled (months paid out), create_time, pay_time}.
 * The income is store.list("partner_invests"): {invest_id, member_id, contract_id, order_code, years
 * (the term's title), number, money, create_time}, added by settle(), the monthly settlement run,
 * which also raises the member's withdrawable balance (member.partner_balance).
 * The withdrawals are store.list("partner_withdraws"): {withdraw_id, order_code, member_id, money,
 * payment_mode ("1" WeChat, "2" Alipay), auth_code, status ("0" in progress), create_time}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.date;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.plain;
import static backend.Store.text;

public final class PartnerApi {
    static final String UNPAID = "0";
    static final String GOING = "1";
    static final String FINISHED = "2";
    static final String CANCELLED = "3";

    static void register(final BackendServer server) {
        final Store store = server.store;

        // The offer (price per vehicle and the income terms) and the member's own data.
        server.onMember("v2.Contract/memberInfo", PartnerApi::expired, (request, member) -> {
            JsonObject offer = offer(store);
            JsonObject data = new JsonObject();
            data.addProperty("price", text(offer, "price"));
            data.add("regular", offer.getAsJsonArray("regular"));
            data.add("member_id", member.get("member_id"));
            data.addProperty("mobile", text(member, "mobile"));
            data.addProperty("name", text(member, "name"));
            data.addProperty("card", text(member, "card"));
            data.addProperty("is_partner", text(member, "is_partner"));
            data.addProperty("balance", withdrawable(member).toPlainString());
            return Request.ok(data);
        });

        // A signed contract with its SMS code (type 4): a new contract, unpaid until Payment type 33.
        server.onMember("v2.Contract/submit", PartnerApi::expired, (request, member) -> {
            String mobile = request.param("mobile").trim();
            String name = request.param("name").trim();
            String card = request.param("card").trim();
            if (name.isEmpty() || mobile.isEmpty() || card.isEmpty()) {
                return Request.fail("请填写完整的签约信息");
            }
            if (!card.matches("\\d{17}[\\dXx]")) {
                return Request.fail("身份证号格式不正确");
            }
            int number = request.intParam("number", 0);
            if (number < 1) {
                return Request.fail("投放车辆至少为1辆");
            }
            JsonObject regular = regular(store, request.param("month"));
            if (regular == null) {
                return Request.fail("请选择收益方案");
            }
            if (!isPdf(request.param("contract"))) {
                return Request.fail("请先签署加盟合作协议");
            }
            if (!Sms.verify(store, mobile, "4", request.param("verify_code").trim())) {
                return Request.fail("验证码错误");
            }
            BigDecimal price = new BigDecimal(text(offer(store), "price"));
            String id = store.nextId();
            JsonObject contract = new JsonObject();
            contract.addProperty("contract_id", id);
            contract.addProperty("order_code", "HT" + date(now(), "yyyyMMdd") + id);
            contract.add("member_id", member.get("member_id"));
            contract.addProperty("name", name);
            contract.addProperty("mobile", mobile);
            contract.addProperty("card", card);
            contract.addProperty("number", String.valueOf(number));
            contract.addProperty("price", plain(price));
            contract.addProperty("money", plain(price.multiply(new BigDecimal(number))));
            contract.addProperty("month", text(regular, "type"));
            contract.addProperty("title", text(regular, "title"));
            contract.addProperty("income", text(regular, "money"));
            contract.addProperty("contract", request.param("contract"));
            contract.addProperty("status", UNPAID);
            contract.addProperty("settled", 0);
            contract.addProperty("create_time", time());
            contract.addProperty("pay_time", "");
            store.list("partner_contracts").add(contract);
            JsonObject data = new JsonObject();
            data.addProperty("ids", id);
            data.add("money", contract.get("money"));
            return Request.ok("合约已提交，请完成支付", data);
        });

        // The member's contracts of one status, newest first, paged by p.
        server.onMember("v2.Contract/into", PartnerApi::expired, (request, member) -> {
            String status = request.param("status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject contract : Members.rows(store, member, "partner_contracts")) {
                if (text(contract, "status").equals(status)) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"contract_id", "order_code", "money", "number", "create_time", "status"}) {
                        row.add(field, contract.get(field));
                    }
                    found.add(row);
                }
            }
            Collections.reverse(found);
            return Request.ok(request.page(found));
        });

        // One contract of the member, without its PDF.
        server.onMember("v2.Contract/showContract", PartnerApi::expired, (request, member) -> {
            JsonObject contract = contractOf(store, member, request.param("contract_id"));
            if (contract == null) {
                return Request.fail("合约不存在");
            }
            JsonObject data = contract.deepCopy();
            data.remove("contract");
            data.remove("member_id");
            return Request.ok(data);
        });

        // Cancels an unpaid contract of the member.
        server.onMember("v2.Contract/cancelContract", PartnerApi::expired, (request, member) -> {
            JsonObject contract = contractOf(store, member, request.param("contract_id"));
            if (contract == null) {
                return Request.fail("合约不存在");
            }
            if (!UNPAID.equals(text(contract, "status"))) {
                return Request.fail("只有未支付的合约可以取消");
            }
            contract.addProperty("status", CANCELLED);
            contract.addProperty("cancel_time", time());
            return Request.ok("合约已取消", null);
        });

        // The member's income, grouped by month, newest first; 1001 when there is none.
        server.onMember("v2.Invest/into", PartnerApi::expired, (request, member) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject invest : Members.rows(store, member, "partner_invests")) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"invest_id", "years", "money", "create_time", "order_code", "number"}) {
                    row.add(field, invest.get(field));
                }
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Request.answer("1001", "暂无收益记录", null);
            }
            return Request.ok(groups(rows));
        });

        // The member's withdrawable balance.
        server.onMember("v2.Withdraw/balance", PartnerApi::expired, (request, member) -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", withdrawable(member).toPlainString());
            return Request.ok(data);
        });

        // The auth info string that AuthTask.authV2 takes (Alipay account auth for withdrawal).
        server.onMember("v2.Withdraw/getAuth", PartnerApi::expired, (request, member) -> {
            JsonObject data = new JsonObject();
            data.addProperty("contents", "apiname=com.alipay.account.auth&app_id=2021000000000000"
                    + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                    + "&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                    + "&target_id=" + text(member, "member_id") + System.currentTimeMillis());
            return Request.ok(data);
        });

        // The member's withdrawals, grouped by month, newest first; 1001 when there is none.
        server.onMember("v2.Withdraw/into", PartnerApi::expired, (request, member) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject withdraw : Members.rows(store, member, "partner_withdraws")) {
                JsonObject row = new JsonObject();
                row.add("invest_id", withdraw.get("withdraw_id"));
                row.addProperty("years", ("1".equals(text(withdraw, "payment_mode")) ? "微信提现" : "支付宝提现")
                        + " · " + ("0".equals(text(withdraw, "status")) ? "处理中" : "已到账"));
                row.add("money", withdraw.get("money"));
                row.add("create_time", withdraw.get("create_time"));
                row.add("order_code", withdraw.get("order_code"));
                row.addProperty("number", "");
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Request.answer("1001", "暂无提现记录", null);
            }
            return Request.ok(groups(rows));
        });

        // A withdrawal: the WeChat code (payment_mode 1, "code") or the Alipay auth code (2,
        // "payee_account"), and the SMS code (type 5) sent to the member's mobile.
        server.onMember("v2.Withdraw/submit", PartnerApi::expired, (request, member) -> {
            BigDecimal money;
            try {
                money = new BigDecimal(request.param("money").trim()).setScale(2, BigDecimal.ROUND_DOWN);
            } catch (NumberFormatException e) {
                return Request.fail("请输入正确的提现金额");
            }
            if (money.compareTo(BigDecimal.ONE) < 0) {
                return Request.fail("提现金额不能少于1元");
            }
            String mode = request.param("payment_mode");
            String authCode = "1".equals(mode) ? request.param("code") : "2".equals(mode) ? request.param("payee_account") : "";
            if (!"1".equals(mode) && !"2".equals(mode)) {
                return Request.fail("不支持的提现方式");
            }
            if (authCode.trim().isEmpty()) {
                return Request.fail("授权失败，请重新授权");
            }
            BigDecimal balance = withdrawable(member);
            if (money.compareTo(balance) > 0) {
                return Request.fail("可提现余额不足");
            }
            if (!Sms.verify(store, text(member, "mobile"), "5", request.param("verify_code").trim())) {
                return Request.fail("验证码错误");
            }
            member.addProperty("partner_balance", balance.subtract(money).toPlainString());
            String id = store.nextId();
            JsonObject withdraw = new JsonObject();
            withdraw.addProperty("withdraw_id", id);
            withdraw.addProperty("order_code", "TX" + date(now(), "yyyyMMdd") + id);
            withdraw.add("member_id", member.get("member_id"));
            withdraw.addProperty("money", money.toPlainString());
            withdraw.addProperty("payment_mode", mode);
            withdraw.addProperty("auth_code", authCode);
            withdraw.addProperty("status", "0");
            withdraw.addProperty("create_time", time());
            store.list("partner_withdraws").add(withdraw);
            return Request.ok("提现申请已提交", null);
        });

        // Payment type 33: an unpaid contract of the member; once paid it is going and the member
        // is a partner.
        Payments.kind("33", new Payments.Kind() {
            @Override
            public BigDecimal amount(Store store, JsonObject member, Request request) {
                JsonObject contract = contractOf(store, member, request.param("ids"));
                if (contract == null) {
                    throw new Payments.Refusal("合约不存在");
                }
                if (!UNPAID.equals(text(contract, "status"))) {
                    throw new Payments.Refusal("该合约无需支付");
                }
                return new BigDecimal(text(contract, "money"));
            }

            @Override
            public void paid(Store store, JsonObject member, JsonObject payment) {
                String ids = text(payment.getAsJsonObject("request"), "ids");
                JsonObject contract = store.find("partner_contracts", "contract_id", ids);
                if (contract != null && UNPAID.equals(text(contract, "status"))) {
                    contract.addProperty("status", GOING);
                    contract.addProperty("pay_time", time());
                    contract.add("out_trade_no", payment.get("out_trade_no"));
                    member.addProperty("is_partner", 1);
                }
            }
        });
    }

    /**
     * The monthly settlement run (a test's own call): each going contract earns one month of its
     * income (per vehicle and month x vehicles), credited to its member's withdrawable balance; a
     * contract whose every month is paid out is finished.
     */
    public static void settle(BackendServer server) {
        synchronized (server.store) {
            Store store = server.store;
            for (JsonElement element : store.list("partner_contracts")) {
                JsonObject contract = element.getAsJsonObject();
                if (!GOING.equals(text(contract, "status"))) {
                    continue;
                }
                JsonObject member = store.find("members", "member_id", text(contract, "member_id"));
                BigDecimal money = new BigDecimal(text(contract, "income"))
                        .multiply(new BigDecimal(text(contract, "number"))).setScale(2, BigDecimal.ROUND_HALF_UP);
                JsonObject invest = new JsonObject();
                invest.addProperty("invest_id", store.nextId());
                invest.add("member_id", contract.get("member_id"));
                invest.add("contract_id", contract.get("contract_id"));
                invest.add("order_code", contract.get("order_code"));
                invest.add("years", contract.get("title"));
                invest.add("number", contract.get("number"));
                invest.addProperty("money", money.toPlainString());
                invest.addProperty("create_time", time());
                store.list("partner_invests").add(invest);
                if (member != null) {
                    member.addProperty("partner_balance", withdrawable(member).add(money).toPlainString());
                }
                int settled = contract.get("settled").getAsInt() + 1;
                contract.addProperty("settled", settled);
                if (settled >= Integer.parseInt(text(contract, "month"))) {
                    contract.addProperty("status", FINISHED);
                }
            }
        }
    }

    /** The rows grouped by the month of their create_time, newest month and row first. */
    private static JsonArray groups(List<JsonObject> rows) {
        Map<String, List<JsonObject>> byMonth = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            String time = text(row, "create_time");
            String month = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
            List<JsonObject> list = byMonth.get(month);
            if (list == null) {
                list = new ArrayList<>();
                byMonth.put(month, list);
            }
            list.add(row);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byMonth.entrySet()) {
            BigDecimal total = BigDecimal.ZERO;
            JsonArray subclass = new JsonArray();
            for (JsonObject row : entry.getValue()) {
                total = total.add(new BigDecimal(text(row, "money")));
                subclass.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("create_time", entry.getKey());
            group.addProperty("total", plain(total));
            group.add("subclass", subclass);
            groups.add(group);
        }
        return groups;
    }

    private static JsonObject offer(Store store) {
        return store.settings().getAsJsonObject("partner");
    }

    /** The offer's term of that many months, or null. */
    private static JsonObject regular(Store store, String months) {
        for (JsonElement element : offer(store).getAsJsonArray("regular")) {
            if (text(element.getAsJsonObject(), "type").equals(months.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject contractOf(Store store, JsonObject member, String contractId) {
        return Members.row(store, member, "partner_contracts", "contract_id", contractId);
    }

    /** Whether the text is a PDF file in Base64. */
    private static boolean isPdf(String base64) {
        byte[] bytes = Request.bytes(base64);
        return bytes.length > 5 && new String(bytes, 0, 5, StandardCharsets.US_ASCII).equals("%PDF-");
    }

    /** The member's withdrawable balance (member.partner_balance). */
    private static BigDecimal withdrawable(JsonObject member) {
        return money(text(member, "partner_balance")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The token is missing or no member's: the app logs out (status 1002). */
    private static JsonObject expired() {
        return Request.answer("1002", "登录已失效，请重新登录", null);
    }

    /** The time now as the partner records write it. */
    private static String time() {
        return date(now(), "yyyy-MM-dd HH:mm:ss");
    }

    private PartnerApi() {
    }
}
