package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the community messages ("mess", table "mess" in the fields of
 * bean.TMess) of fragments/community/CommunityMessageActivity. A comment on a post leaves one for the
 * post's author (see {@link MoodEndpoints}).
 */
final class MessEndpoints {

    private MessEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        // The user's messages of a type, newest first, answer bean.CommonListBean<TMess>.
        server.on("appserver/mess/querybySystem.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject mess : db.table("mess"))
                if (text(mess, "userId").equals(text(p, "userId")) && text(mess, "messType").equals(text(p, "messType"))) rows.add(mess);
            int size = Integer.parseInt(text(p, "rows")), from = (Integer.parseInt(text(p, "page")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = rows.size() - 1 - from; i >= 0 && i > rows.size() - 1 - from - size; i--) page.add(rows.get(i));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("message", page.size() == 0 ? "暂无消息" : null);
            answer.add("rows", page);
            return answer;
        });
        // Marks a message of the user read, answer bean.CommonBean.
        server.on("appserver/mess/updateSee.do", p -> {
            JsonObject mess = db.find("mess", "mId", text(p, "ids"));
            boolean mine = mess != null && text(mess, "userId").equals(text(p, "userId"));
            if (mine) mess.addProperty("isSee", Integer.parseInt(text(p, "see")));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", mine);
            answer.addProperty("message", mine ? null : "消息不存在");
            return answer;
        });
    }
}
