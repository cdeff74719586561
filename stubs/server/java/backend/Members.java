/*
 * Part of the backend stand-in: the members, found by the request's member_id or member token,
 * and what each part keeps of a member (the objects of its lists that carry its member_id).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import static backend.Store.text;

final class Members {

    /**
     * The member of that mobile; a mobile seen for the first time becomes a new member: not
     * authenticated, no deposit, no balance, state 0 (normal), with the welcome messages.
     */
    static JsonObject ofMobile(Store store, String mobile) {
        JsonObject member = store.find("members", "mobile", mobile);
        if (member != null) {
            return member;
        }
        member = new JsonObject();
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
        MessageApi.welcome(store, member);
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

    /** The member's objects of the named list, in list order. */
    static List<JsonObject> rows(Store store, JsonObject member, String list) {
        return store.where(list, "member_id", text(member, "member_id"));
    }

    /** The object of the named list whose idField is id, when it is the member's; else (or with no member) null. */
    static JsonObject row(Store store, JsonObject member, String list, String idField, String id) {
        JsonObject row = store.find(list, idField, id);
        return member == null || row == null || !text(row, "member_id").equals(text(member, "member_id")) ? null : row;
    }

    private Members() {
    }
}
