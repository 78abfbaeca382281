package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "userFriend/*" endpoints (function/api/UserFriendApi).
 * A friend request is a row of table "userFriend": {timeKey, userKey (who asks), friendUserKey (who
 * is asked), reason, state (0 waiting, 1 friends, 2 refused), seen (the asked one has listed it)}.
 * Remarks are rows of table "friendRemark" {userKey, friendUserKey, remark}. Users come from table
 * "user" (see {@link UserEndpoints}); lists are answered in the fields of bean.UserFriend,
 * UserFriendApply, SearchUserBean and RecommendFriendBean.
 */
final class UserFriendEndpoints {

    private static final int PAGE_SIZE = 10;

    private UserFriendEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("userFriend/doApply", p -> {
            JsonObject me = user(db, p, "userKey"), other = user(db, p, "friendUserKey");
            if (me == null || other == null) return fail("用户不存在");
            if (me == other) return fail("不能添加自己为球友");
            JsonObject row = relation(db, text(me, "userId"), text(other, "userId"));
            if (row != null && row.get("state").getAsInt() == 1) return fail("你们已经是球友了");
            if (row == null || !text(row, "userKey").equals(text(me, "userId"))) {
                row = new JsonObject();
                row.add("userKey", me.get("userId"));
                row.add("friendUserKey", other.get("userId"));
                db.insert("userFriend", "timeKey", row);
            }
            row.addProperty("reason", text(p, "reason"));
            row.addProperty("state", 0);
            row.addProperty("seen", false);
            return ok();
        });
        server.on("userFriend/doApplyHandle", p -> {
            JsonObject row = db.find("userFriend", "timeKey", text(p, "userFriendKey"));
            String state = text(p, "state");
            if (row == null) return fail("好友申请不存在");
            if (!"1".equals(state) && !"2".equals(state)) return fail("处理状态错误");
            row.addProperty("state", Integer.parseInt(state));
            return ok();
        });
        server.on("userFriend/getUserNewFriendList", p -> {
            String me = text(p, "userKey");
            JsonArray list = new JsonArray();
            for (JsonObject row : db.table("userFriend")) {
                if (!text(row, "friendUserKey").equals(me) || row.get("state").getAsInt() == 2) continue;
                row.addProperty("seen", true);
                JsonObject apply = person(db, text(row, "userKey"), "friendUserKey");
                for (String key : new String[]{"timeKey", "reason", "state"}) apply.add(key, row.get(key));
                apply.addProperty("userKey", Long.parseLong(me));
                list.add(apply);
            }
            return list(list);
        });
        server.on("userFriend/getUserFriendList", p -> {
            String me = text(p, "userKey"), word = text(p, "searchStr");
            if (db.find("user", "userId", me) == null) return fail("用户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject row : db.table("userFriend")) {
                if (row.get("state").getAsInt() != 1) continue;
                String other = me.equals(text(row, "userKey")) ? text(row, "friendUserKey")
                        : me.equals(text(row, "friendUserKey")) ? text(row, "userKey") : null;
                if (other == null) continue;
                JsonObject friend = friend(db, me, other, row);
                friend.add("fMobile", db.find("user", "userId", other).get("mobile"));
                if (word == null || (text(friend, "userName") + text(friend, "remark") + text(friend, "fMobile")).contains(word)) list.add(friend);
            }
            return list(list);
        });
        server.on("userFriend/doUpdateUserRemark", p -> {
            JsonObject me = user(db, p, "userKey"), other = user(db, p, "friendUserKey");
            if (me == null || other == null) return fail("用户不存在");
            JsonObject remark = remark(db, text(me, "userId"), text(other, "userId"));
            if (remark == null) {
                remark = new JsonObject();
                remark.add("userKey", me.get("userId"));
                remark.add("friendUserKey", other.get("userId"));
                db.table("friendRemark").add(remark);
            }
            remark.addProperty("remark", text(p, "remark"));
            return ok();
        });
        server.on("userFriend/getSearchUser", p -> {
            String me = text(p, "userKey"), word = text(p, "searchStr");
            if (word == null) return fail("请输入搜索信息");
            JsonArray list = new JsonArray();
            int page = Integer.parseInt(text(p, "offset")), seen = 0;
            for (JsonObject user : db.table("user")) {
                String id = text(user, "userId"), name = text(user, "userName");
                if (id.equals(me) || !(word.equals(text(user, "mobile")) || name != null && name.contains(word))) continue;
                if (seen++ / PAGE_SIZE != page) continue;
                JsonObject found = person(db, id, "userKey");
                found.add("userSign", user.get("userSign"));
                JsonObject row = relation(db, me, id);
                found.addProperty("state", row == null ? -1 : row.get("state").getAsInt());
                list.add(found);
            }
            return list(list);
        });
        server.on("userFriend/getRecommendFriendList", p -> {
            String me = text(p, "userKey");
            if (db.find("user", "userId", me) == null) return fail("用户不存在");
            JsonArray list = new JsonArray();
            int page = Integer.parseInt(text(p, "offset")), seen = 0;
            List<JsonObject> users = db.table("user");
            for (int i = users.size() - 1; i >= 0; i--) { // newest users first
                JsonObject user = users.get(i);
                String id = text(user, "userId");
                if (id.equals(me) || relation(db, me, id) != null || seen++ / PAGE_SIZE != page) continue;
                JsonObject bean = person(db, id, "friendKey");
                bean.addProperty("userKey", Long.parseLong(me));
                bean.add("workName", user.get("workName"));
                list.add(bean);
            }
            return list(list);
        });
    }

    /** The request between two users, either way, that is waiting or accepted; null if none. */
    static JsonObject relation(StubServer.Store db, String a, String b) {
        for (JsonObject row : db.table("userFriend")) {
            boolean ab = a.equals(text(row, "userKey")) && b.equals(text(row, "friendUserKey"));
            boolean ba = b.equals(text(row, "userKey")) && a.equals(text(row, "friendUserKey"));
            if ((ab || ba) && row.get("state").getAsInt() != 2) return row;
        }
        return null;
    }

    /** bean.UserFriend of {@code other} as {@code me} sees it: 1 friends, 0 asked by other, 2 otherwise. */
    static JsonObject friend(StubServer.Store db, String me, String other, JsonObject row) {
        JsonObject friend = person(db, other, "friendUserKey");
        int state = row.get("state").getAsInt();
        friend.add("timeKey", row.get("timeKey"));
        friend.addProperty("userKey", Long.parseLong(me));
        friend.addProperty("state", state == 1 ? 1 : me.equals(text(row, "friendUserKey")) ? 0 : 2);
        JsonObject remark = remark(db, me, other);
        if (remark != null) friend.add("remark", remark.get("remark"));
        return friend;
    }

    /** Name, sex and handicap of a user, with the user's id under {@code idField}. */
    private static JsonObject person(StubServer.Store db, String userId, String idField) {
        JsonObject user = db.find("user", "userId", userId), person = new JsonObject();
        person.addProperty(idField, Long.parseLong(userId));
        for (String key : new String[]{"userName", "sex", "almost"}) person.add(key, user.get(key));
        return person;
    }

    private static JsonObject remark(StubServer.Store db, String me, String other) {
        for (JsonObject row : db.table("friendRemark"))
            if (me.equals(text(row, "userKey")) && other.equals(text(row, "friendUserKey"))) return row;
        return null;
    }

    private static JsonObject user(StubServer.Store db, JsonObject p, String key) {
        return db.find("user", "userId", text(p, key));
    }

    private static JsonObject list(JsonArray list) {
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }
}
