/*
 * Registers message handlers on the server's shared store. The list walks table "msg" newest first
 * and keeps the caller's rows of the asked nSrc. It returns copies of the offset page of ten and
 * marks those rows read. Batch delete checks every key before removing any. The unread call also
 * counts unseen pending friend rows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "msg/*" and "push/*" endpoints (function/api/MessageAPI,
 * PushStaticsAPI). A notice is a row of table "msg" in the fields of bean.Msg (receiveUserkey, nSrc
 * 0 system / 1 team, state 0 unread / 1 read); the server sends notices, so a test puts them in the
 * store. Listing a notice reads it. A tapped push is kept as a row of table "pushClick".
 */
final class MessageEndpoints {

    private static final int PAGE_SIZE = 10;

    private MessageEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("msg/getMsgList", p -> {
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            JsonArray list = new JsonArray();
            List<JsonObject> rows = db.table("msg");
            int page = Integer.parseInt(text(p, "offset")), seen = 0;
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject msg = rows.get(i);
                if (!mine(msg, p) || !text(msg, "nSrc").equals(text(p, "nSrc")) || seen++ / PAGE_SIZE != page) continue;
                list.add(msg.deepCopy());
                msg.addProperty("state", 1);
            }
            JsonObject answer = ok();
            answer.add("list", list);
            return answer;
        });
        server.on("msg/batchDeleteMsg", p -> {
            JsonArray keys = p.has("keyList") && p.get("keyList").isJsonArray() ? p.getAsJsonArray("keyList") : new JsonArray();
            if (keys.size() == 0) return fail("请选择要删除的消息");
            for (JsonElement key : keys) {
                JsonObject msg = db.find("msg", "timeKey", key.getAsString());
                if (msg == null || !mine(msg, p)) return fail("消息不存在");
            }
            for (JsonElement key : keys) db.table("msg").remove(db.find("msg", "timeKey", key.getAsString()));
            return ok();
        });
        server.on("msg/geSumtUnread", p -> {
            String me = text(p, "userKey");
            if (db.find("user", "userId", me) == null) return fail("用户不存在");
            int[] unread = new int[2];
            JsonObject answer = ok();
            for (JsonObject msg : db.table("msg")) {
                if (!mine(msg, p)) continue;
                int src = msg.get("nSrc").getAsInt();
                answer.add(src == 0 ? "systemMsgNewest" : "teamMsgNewest", msg);
                if (msg.get("state").getAsInt() == 0) unread[src]++;
            }
            int newFriends = 0;
            for (JsonObject row : db.table("userFriend"))
                if (me.equals(text(row, "friendUserKey")) && row.get("state").getAsInt() == 0 && !row.get("seen").getAsBoolean()) newFriends++;
            answer.addProperty("systemUnread", unread[0]);
            answer.addProperty("teamUnread", unread[1]);
            answer.addProperty("newFriendUnread", newFriends);
            return answer;
        });
        server.on("push/doPushClick", p -> {
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            db.table("pushClick").add(p);
            return ok();
        });
    }

    private static boolean mine(JsonObject msg, JsonObject p) {
        return text(msg, "receiveUserkey").equals(text(p, "userKey"));
    }
}
