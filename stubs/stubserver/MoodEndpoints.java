package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the footprint ("userMood") endpoints of the old servers:
 * "appserver/userMood/save.do" (multipart form of gui/footprint/AddFootPrintActivity, answer
 * bean.CommonBean {success, message}) and "dagaoerfu/userMood/queryPage.do" (answer bean.ZuJiBean
 * {success, total, rows}). A footprint is a row of table "userMood" in the fields of
 * ZuJiBean.RowsEntity; its course name comes from table "ball", its pictures are "upload/..." names.
 */
final class MoodEndpoints {

    private MoodEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("appserver/userMood/save.do", p -> {
            JsonObject user = db.find("user", "userId", text(p, "uId"));
            if (user == null) return answer(false, "请先登录");
            if (text(p, "moodContent") == null) return answer(false, "请输入内容");
            JsonObject mood = new JsonObject();
            for (String key : new String[]{"uId", "moodContent", "xIndex", "yIndex", "placeId", "moodType", "poleNum", "isSync"})
                mood.add(key, p.get(key));
            mood.add("playTimes", p.get("playTimes"));
            mood.add("playTime", p.get("playTimes"));
            mood.add("userName", user.get("userName"));
            mood.add("uPic", user.get("pic"));
            JsonObject ball = db.find("ball", "ballKey", text(p, "placeId"));
            mood.addProperty("golfName", ball == null ? "" : text(ball, "ballName"));
            mood.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            JsonArray pics = new JsonArray();
            if (text(p, "myPic") != null)
                for (String part : text(p, "myPic").split(",")) pics.add("upload/" + (db.table("userMood").size() + 1) + "_" + pics.size() + ".jpg");
            mood.add("pics", pics);
            if (text(p, "video") != null) { // a community post's video and its thumbnail (PublishTalkActivity)
                mood.addProperty("videoPath", "upload/" + (db.table("userMood").size() + 1) + ".mp4");
                mood.addProperty("videosmall_img", "upload/" + (db.table("userMood").size() + 1) + "_video.jpg");
                mood.add("videoMessage", p.get("videoMessage"));
            }
            db.insert("userMood", "userMoodId", mood);
            return answer(true, "发布成功");
        });
        // The user's footprints of the mood type, newest first, "rows" a page from page 1.
        server.on("dagaoerfu/userMood/queryPage.do", p -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject mood : db.table("userMood"))
                if (text(mood, "uId").equals(text(p, "userId")) && text(mood, "moodType").equals(text(p, "moodType"))) mine.add(mood);
            Collections.reverse(mine);
            int rows = Integer.parseInt(text(p, "rows")), from = Math.min(mine.size(), (Integer.parseInt(text(p, "page")) - 1) * rows);
            JsonObject answer = answer(true, null);
            answer.addProperty("total", mine.size());
            JsonArray page = new JsonArray();
            for (JsonObject mood : mine.subList(from, Math.min(mine.size(), from + rows))) page.add(mood);
            answer.add("rows", page);
            return answer;
        });
        // The community feed (CommunityItemFragment, answer bean.CommonListBean<Community>): every post, newest
        // first, a page of "rows" from page 1, pictures as Community.ImageInfo {path}.
        server.on("app/userMood/queryPage.do", p -> {
            List<JsonObject> all = new ArrayList<>(db.table("userMood"));
            Collections.reverse(all);
            int rows = Integer.parseInt(text(p, "rows")), from = Math.min(all.size(), (Integer.parseInt(text(p, "page")) - 1) * rows);
            JsonArray page = new JsonArray();
            for (JsonObject mood : all.subList(from, Math.min(all.size(), from + rows))) {
                JsonObject row = mood.deepCopy();
                JsonArray images = new JsonArray();
                for (com.google.gson.JsonElement pic : mood.getAsJsonArray("pics")) {
                    JsonObject image = new JsonObject();
                    image.add("path", pic);
                    images.add(image);
                }
                row.add("images", images);
                page.add(row);
            }
            JsonObject answer = answer(true, null);
            answer.add("rows", page);
            return answer;
        });
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }
}
