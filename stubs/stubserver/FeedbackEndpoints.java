package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: "feedback/createFeedback" (function/api/FeedbackAPI). The posted
 * bean.Feedback ("feedBack") of a known user with a description is kept as a row of table "feedback".
 */
final class FeedbackEndpoints {

    private FeedbackEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("feedback/createFeedback", p -> {
            JsonObject feedback = p.has("feedBack") && p.get("feedBack").isJsonObject() ? p.getAsJsonObject("feedBack") : new JsonObject();
            if (db.find("user", "userId", text(feedback, "userKey")) == null) return fail("用户不存在");
            if (text(feedback, "describe") == null) return fail("请填写反馈内容");
            db.insert("feedback", "timeKey", feedback);
            return ok();
        });
    }
}
