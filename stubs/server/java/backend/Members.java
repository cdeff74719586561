/*
 * Part of the backend stand-in: the members, found by the request's member_id or member token.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

final class Members {

    /** A new member of that mobile: not authenticated, no deposit, no balance, state 0 (normal). */
    static JsonObject create(Store store, String mobile) {
        JsonObject member = new JsonObject();
        member.addProperty("member_id", store.nextId());
        member.addProperty("account", mobile);
        member.addProperty("mobile", mobile);
        member.addProperty("email", "");
        member.addProperty("nickname", "骑友" + mobile.substring(Math.max(0, mobile.length() - 4)));
        member.addProperty("face", "");
        member.addProperty("name", "");
        member.addProperty("card", "");
        member.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        member.addProperty("member_token", UUID.randomUUID().toString().replace("-", ""));
        member.addProperty("is_account", "0");
        member.addProperty("state", "0");
        member.addProperty("remark", "");
        member.addProperty("is_partner", 0);
        member.addProperty("is_deposit", "0");
        member.addProperty("deposit", "0.00");
        member.addProperty("balance", "0.00");
        member.addProperty("is_bank_card", "0");
        member.addProperty("area_id", "");
        store.list("members").add(member);
        return member;
    }

    /** The member that the request names by member_id, else by its token header; null when none. */
    static JsonObject of(Store store, Request request) {
        String id = request.param("member_id");
        if (!id.isEmpty()) {
            return store.find("members", "member_id", id);
        }
        return request.token == null || request.token.isEmpty() ? null
                : store.find("members", "member_token", request.token);
    }

    private Members() {
    }
}
