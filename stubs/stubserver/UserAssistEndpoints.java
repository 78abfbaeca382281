package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.text;
import static stubserver.UserFollowEndpoints.answer;

/**
 * STAND-IN part of {@link StubServer}: likes ("userAssist", adapter/community/CommunityAdapter and
 * fragments/UserPraiseActivity) and forwards ("userForward", the same adapter after a share, and
 * fragments/TransmitListActivity) of a community post, which have one shape: a row of table "userAssist" or
 * "userForward" {mId, uId, userName, userPic, birthday, almost, sex} per like or forward. Answers are
 * bean.CommonBean / CommonListBean {success, message, rows}; a list's rows are Community.ForwardBeen.
 */
final class UserAssistEndpoints {

    private UserAssistEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        for (String table : new String[]{"userAssist", "userForward"}) {
            // type 1 likes or forwards, type 0 takes a like back
            server.on("appserver/" + table + "/change.do", p -> {
                if (db.find("userMood", "userMoodId", text(p, "mId")) == null) return answer(false, "动态不存在", null);
                JsonObject user = db.find("user", "userId", text(p, "userId")), mine = find(db, table, text(p, "mId"), text(p, "userId"));
                if (user == null) return answer(false, "请先登录", null);
                if ("0".equals(text(p, "type"))) {
                    if (mine == null) return answer(false, "未赞过", null);
                    db.table(table).remove(mine);
                    return answer(true, "已取消", null);
                }
                if (mine != null && table.equals("userAssist")) return answer(false, "已赞过", null);
                JsonObject row = new JsonObject();
                row.add("mId", p.get("mId"));
                row.add("uId", user.get("userId"));
                row.add("userName", user.get("userName"));
                row.addProperty("userPic", "user/head/" + text(user, "userId") + ".jpg"); // his head, as the blocked users list sends it
                for (String key : new String[]{"almost", "sex"}) row.add(key, user.get(key));
                if (text(user, "birthday") != null) // the day, as the app writes dates (yyyy-MM-dd)
                    row.addProperty("birthday", new java.text.SimpleDateFormat("yyyy-MM-dd").format(TeamEndpoints.date(user, "birthday")));
                db.table(table).add(row);
                // a like's answer is a CommonListBean with no rows, a forward's a CommonBean with the forward
                return table.equals("userAssist") ? answer(true, "点赞成功", null) : answer(true, "转发成功", row);
            });
            // who liked or forwarded the post, earliest first, a page of "rows" from page 1
            server.on("appserver/" + table + "/queryPage.do", p -> {
                if (db.find("userMood", "userMoodId", text(p, "mId")) == null) return answer(false, "动态不存在", null);
                JsonArray all = users(db, table, text(p, "mId")), page = new JsonArray();
                int rows = Integer.parseInt(text(p, "rows")), from = (Integer.parseInt(text(p, "page")) - 1) * rows;
                for (int i = from; i < all.size() && i < from + rows; i++) page.add(all.get(i));
                JsonObject answer = answer(true, null, null);
                answer.add("rows", page);
                return answer;
            });
        }
    }

    /** The likes or forwards (table) of post mId. */
    static JsonArray users(StubServer.Store db, String table, String mId) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : db.table(table)) if (text(row, "mId").equals(mId)) rows.add(row);
        return rows;
    }

    /** The like or forward (table) of post mId by userId, or null. */
    static JsonObject find(StubServer.Store db, String table, String mId, String userId) {
        for (JsonObject row : db.table(table))
            if (text(row, "mId").equals(mId) && text(row, "uId").equals(userId)) return row;
        return null;
    }
}
