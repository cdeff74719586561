/*
 * Part of the backend stand-in: Sms/into. No SMS is sent: the code goes to the console, and a
 * test reads it with lastCode().
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

public final class Sms {
    private static final SecureRandom random = new SecureRandom();

    static void register(final BackendServer server) {
        final Store store = server.store;
        // type 1 login, 4 partner sign-up, 5 withdrawal
        server.on("Sms/into", request -> {
            String account = request.param("account");
            if (!account.matches("1\\d{10}")) {
                return Request.fail("请输入正确的手机号");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("account", account);
            sms.addProperty("type", request.param("type"));
            sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            store.list("sms").add(sms);
            System.out.println("[backend] SMS code for " + account + " (type " + request.param("type") + "): "
                    + sms.get("code").getAsString());
            return Request.ok("验证码已发送", null);
        });
    }

    /** Whether code is the newest code sent to that account for that type; a code works once. */
    static boolean verify(Store store, String account, String type, String code) {
        JsonObject newest = null;
        for (JsonObject sms : store.where("sms", "account", account)) {
            if (sms.get("type").getAsString().equals(type)) {
                newest = sms;
            }
        }
        if (newest == null || !newest.get("code").getAsString().equals(code)) {
            return false;
        }
        newest.addProperty("code", "used");
        return true;
    }

    /** A test's own look at the newest code sent to that account, or null. */
    public static String lastCode(BackendServer server, String account) {
        synchronized (server.store) {
            String code = null;
            for (JsonObject sms : server.store.where("sms", "account", account)) {
                code = sms.get("code").getAsString();
            }
            return code;
        }
    }

    private Sms() {
    }
}
