package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;

/**
 * STAND-IN part of {@link StubServer}: "globalCode/createGlobalCode" (function/api/TimeKeyAPI), which
 * hands out a range of unique keys (bean TimeKeyGeneratorResponse {code: {codeKey, startCode, endCode,
 * curCode}}). Ranges start at 10^9, above the stand-in's own row ids, and never overlap.
 */
final class GlobalCodeEndpoints {

    private GlobalCodeEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("globalCode/createGlobalCode", p -> {
            long size = Math.max(1, TeamEndpoints.num(p, "increment"));
            long start = 1000000000L;
            for (JsonObject r : db.table("globalCode")) start = Math.max(start, TeamEndpoints.num(r, "endCode"));
            JsonObject range = new JsonObject();
            range.addProperty("codeKey", "timeKey");
            range.addProperty("startCode", start);
            range.addProperty("curCode", start);
            range.addProperty("endCode", start + size);
            db.table("globalCode").add(range);
            JsonObject answer = ok();
            answer.add("code", range);
            return answer;
        });
    }
}
