package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: what the main screen (gui/MainActivity) sends as it starts. The
 * version check (ver/getNewVersion, bean.VersionResponse) answers the newest of the versions the
 * operators put out, rows of table "version" in the fields of bean.Version (mainVer, subVer, debugVer,
 * updateAddr, info); none when the table is empty. The push id upload (old server's
 * "appserver/user/updateUserInfo.do": userId and jgpush) sets the fields sent on the user's row (not his
 * passwords or balance).
 */
final class StartEndpoints {

    private StartEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("ver/getNewVersion", p -> {
            JsonObject newest = null;
            for (JsonObject v : db.table("version"))
                if (newest == null || number(v) > number(newest)) newest = v;
            JsonObject answer = ok();
            answer.add("version", newest);
            return answer;
        });
        server.on("appserver/user/updateUserInfo.do", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userId")), answer = new JsonObject();
            answer.addProperty("success", user != null);
            answer.addProperty("message", user == null ? "用户不存在" : "修改成功");
            if (user != null)
                for (Map.Entry<String, JsonElement> e : p.entrySet())
                    if (!java.util.Arrays.asList("userId", "passWord", "payPassword", "money").contains(e.getKey())) user.add(e.getKey(), e.getValue());
            return answer;
        });
    }

    /** The version as one number that orders versions: 2.1.0 before 2.10.0. */
    private static long number(JsonObject version) {
        return TeamEndpoints.num(version, "mainVer") * 1000000 + TeamEndpoints.num(version, "subVer") * 1000 + TeamEndpoints.num(version, "debugVer");
    }
}
