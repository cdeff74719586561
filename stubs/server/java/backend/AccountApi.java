/*
 * Part of the backend stand-in: login by SMS code, real-name auth, personal info, and the avatar
 * images it serves at index.php/Mobile/Member/face.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Base64;

import static backend.Store.text;

final class AccountApi {
    private static final String[] MEMBER_FIELDS = {"member_id", "account", "email", "mobile", "nickname", "name",
            "card", "face", "token", "member_token", "is_account", "state", "remark", "is_partner", "is_deposit",
            "is_bank_card"};
    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CARD_CHECKS = "10X98765432";

    static void register(final BackendServer server) {
        final Store store = server.store;
        // account + verify_code (Sms/into type 1); a phone seen for the first time becomes a new member
        server.on("Login/into", request -> {
            String account = request.param("account").trim();
            String code = request.param("verify_code").trim();
            if (!account.matches("1\\d{10}")) {
                return Request.fail("请输入正确的手机号");
            }
            if (code.isEmpty()) {
                return Request.fail("请输入验证码");
            }
            if (!Sms.verify(store, account, "1", code)) {
                return Request.fail("验证码错误或已失效");
            }
            return login(server, Members.ofMobile(store, account), request);
        });
        server.onMember("Member/get_info", (request, member) -> Request.ok(memberData(member)));
        // face: a Base64 JPEG or PNG; nickname: the new nickname. One of them a call.
        server.onMember("Member/set_info", (request, member) -> {
            if (request.body.has("face")) {
                byte[] image = Request.bytes(request.param("face"));
                String type = imageType(image);
                if (type == null) {
                    return Request.fail("头像图片无效，请重新选择");
                }
                JsonObject face = new JsonObject();
                face.addProperty("face_id", store.nextId());
                face.addProperty("member_id", member.get("member_id").getAsString());
                face.addProperty("type", type);
                face.addProperty("image", Base64.getEncoder().encodeToString(image));
                store.list("acct_faces").add(face);
                member.addProperty("face", server.baseUrl() + "/index.php/Mobile/Member/face?id="
                        + face.get("face_id").getAsString());
                return Request.ok("头像修改成功", memberData(member));
            }
            if (request.body.has("nickname")) {
                String nickname = request.param("nickname").trim();
                if (nickname.isEmpty()) {
                    return Request.fail("请输入昵称");
                }
                member.addProperty("nickname", nickname);
                return Request.ok("昵称修改成功", memberData(member));
            }
            return Request.fail("没有要修改的信息");
        });
        // name + card (18-character resident ID card)
        server.onMember("Member/auth", (request, member) -> {
            if (!member.get("card").getAsString().isEmpty()) {
                return Request.fail("您已完成实名认证");
            }
            String name = request.param("name").trim();
            String card = request.param("card").trim().toUpperCase();
            if (name.isEmpty()) {
                return Request.fail("请输入真实姓名");
            }
            if (!validCard(card)) {
                return Request.fail("身份证号码有误，请核对后重新输入");
            }
            member.addProperty("name", name);
            member.addProperty("card", card);
            return Request.ok("实名认证成功", memberData(member));
        });
        server.page("Member/face", request -> {
            JsonObject face = store.find("acct_faces", "face_id", request.param("id"));
            if (face == null) {
                return Request.html("404", "");
            }
            return Request.image(text(face, "type"), text(face, "image"));
        });
        server.page("Member/safety", request -> {
            JsonObject text = store.settings().getAsJsonObject("acct_safety");
            return Request.html(text.get("title").getAsString(), "<p>" + text.get("content").getAsString() + "</p>");
        });
    }

    /** The member logged in from the request's device: the answer of Login/into and of the silent re-login. */
    static JsonObject login(BackendServer server, JsonObject member, Request request) {
        for (String field : new String[]{"device_number", "device_type", "app_version", "device_version"}) {
            member.addProperty(field, request.param(field));
        }
        return Request.ok("登录成功", loginData(server, member));
    }

    /** The member as the app stores it at login, with the settings it stores too. */
    static JsonObject loginData(BackendServer server, JsonObject member) {
        JsonObject settings = server.store.settings();
        JsonObject data = memberData(member);
        data.add("scan_url", settings.get("scan_url"));
        data.add("join_tel", settings.get("join_tel"));
        data.add("service_tel", settings.get("service_tel"));
        data.addProperty("safety_url", server.baseUrl() + "/index.php/Mobile/Member/safety");
        return data;
    }

    /** The member's own fields that the app reads. */
    static JsonObject memberData(JsonObject member) {
        JsonObject data = new JsonObject();
        for (String field : MEMBER_FIELDS) {
            if (member.has(field)) {
                data.add(field, member.get(field));
            }
        }
        return data;
    }

    /** 17 digits, a real birth date (yyyyMMdd from the 7th digit, not in the future), and the check character. */
    static boolean validCard(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        return CARD_CHECKS.charAt(sum % 11) == card.charAt(17);
    }

    /** image/jpeg or image/png from the bytes' signature, else null. */
    private static String imageType(byte[] image) {
        if (image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return "image/png";
        }
        return null;
    }

    private AccountApi() {
    }
}
