package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: following a user (table "follow" {userId, otherUserId}) and the
 * user's page header (bean.User with followState and age) of fragments/community/MineAttentionActivity, and the
 * remark names of table "friendRemark" that the main screen syncs.
 * Answers are bean.CommonBean.
 */
final class UserFollowEndpoints {

    private UserFollowEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("appserver/UserFollow/saveFollow.do", p -> {
            if (db.find("user", "userId", text(p, "otherUserId")) == null) return answer(false, "用户不存在", null);
            if (follow(db, text(p, "userId"), text(p, "otherUserId")) == null) {
                JsonObject row = new JsonObject();
                row.add("userId", p.get("userId"));
                row.add("otherUserId", p.get("otherUserId"));
                db.table("follow").add(row);
            }
            return answer(true, "关注成功", null);
        });
        server.on("appserver/UserFollow/deleteFollow.do", p -> {
            JsonObject row = follow(db, text(p, "userId"), text(p, "fid"));
            if (row == null) return answer(false, "未关注该用户", null);
            db.table("follow").remove(row);
            return answer(true, "已取消关注", null);
        });
        server.on("appserver/UserFollow/doGetUserList.do", p -> {
            // the remark names the user gave others (gui/MainActivity keeps them in db/dao/RemarkDao)
            JsonArray rows = new JsonArray();
            for (JsonObject remark : db.table("friendRemark")) {
                if (!text(remark, "userKey").equals(text(p, "userId"))) continue;
                JsonObject row = new JsonObject();
                row.add("userId", remark.get("userKey"));
                row.add("otherUserId", remark.get("friendUserKey"));
                row.add("userremarks", remark.get("remark"));
                rows.add(row);
            }
            JsonObject o = answer(true, null, null);
            o.add("rows", rows);
            return o;
        });
        server.on("appserver/user/queryByIds.do", p -> {
            JsonObject user = db.find("user", "userId", text(p, "otherUserId"));
            if (user == null) return answer(false, "用户不存在", null);
            JsonObject row = user.deepCopy();
            row.remove("passWord");
            row.addProperty("followState", follow(db, text(p, "userId"), text(p, "otherUserId")) == null ? 0 : 1);
            if (text(user, "almost") == null) row.addProperty("almost", 0); // no handicap entered: 0, as his profile and the match screens show
            if (text(user, "birthday") != null) // his age in whole years, from the birthday he gave (bean.UserLogin's Date)
                row.addProperty("age", java.time.Period.between(TeamEndpoints.date(user, "birthday").toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate(), java.time.LocalDate.now()).getYears());
            return answer(true, null, row);
        });
    }

    private static JsonObject follow(StubServer.Store db, String userId, String otherUserId) {
        for (JsonObject row : db.table("follow"))
            if (text(row, "userId").equals(userId) && text(row, "otherUserId").equals(otherUserId)) return row;
        return null;
    }

    static JsonObject answer(boolean success, String message, JsonObject rows) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("rows", rows);
        return o;
    }
}
