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
                if (text(mood, "uId").equals(text(p, "userId")) && text(p, "moodType").equals(text(mood, "moodType"))) mine.add(mood);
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
            for (JsonObject mood : all.subList(from, Math.min(all.size(), from + rows))) page.add(post(db, mood));
            JsonObject answer = answer(true, null);
            answer.add("rows", page);
            return answer;
        });
        // One post with its comments (CommunityDetailActivity, answer bean.CommonBean<Community>).
        server.on("appserver/userMood/get.do", p -> {
            JsonObject mood = db.find("userMood", "userMoodId", text(p, "id"));
            if (mood == null) return answer(false, "动态不存在");
            JsonObject answer = answer(true, null);
            answer.add("rows", post(db, mood));
            return answer;
        });
        // A user's posts, newest first (PersonalMoodListFragment, answer bean.CommonListBean<PersonalCommunity>).
        server.on("appserver/userMood/getUserMood.do", p -> {
            JsonArray page = new JsonArray();
            List<JsonObject> all = new ArrayList<>(db.table("userMood"));
            Collections.reverse(all);
            int rows = Integer.parseInt(text(p, "rows")), from = (Integer.parseInt(text(p, "page")) - 1) * rows;
            for (JsonObject mood : all)
                if (text(mood, "uId").equals(text(p, "userId")) && from-- <= 0 && page.size() < rows) page.add(mood);
            JsonObject answer = answer(true, null);
            answer.add("rows", page);
            return answer;
        });
        // A comment on a post (CommunityAdapter.doComment, answer bean.CommonBean<Community.CommentBeen>).
        server.on("appserver/userComment/saveNew.do", p -> {
            if (db.find("userMood", "userMoodId", text(p, "mId")) == null) return answer(false, "动态不存在");
            if (db.find("user", "userId", text(p, "uId")) == null) return answer(false, "请先登录");
            JsonObject comment = new JsonObject();
            for (String key : new String[]{"mId", "uId", "userName", "commentContent", "replyUid", "replyUserName"})
                comment.add(key, p.get(key));
            db.insert("userComment", "userCommentId", comment);
            JsonObject mood = db.find("userMood", "userMoodId", text(p, "mId"));
            if (!text(mood, "uId").equals(text(p, "uId"))) { // the post's author gets a community message
                JsonObject mess = new JsonObject();
                mess.add("userId", mood.get("uId"));
                mess.add("sender", p.get("uId"));
                mess.add("uName", p.get("userName"));
                mess.add("title", p.get("userName"));
                mess.add("content", p.get("commentContent"));
                mess.add("messObjid", mood.get("userMoodId"));
                mess.addProperty("messType", 2);
                mess.addProperty("isSee", 0);
                db.insert("mess", "mId", mess);
            }
            JsonObject answer = answer(true, "评论成功");
            answer.add("rows", comment);
            return answer;
        });
    }

    /** A stored post in the fields of bean.Community: pictures as ImageInfo {path}, its comments. */
    private static JsonObject post(StubServer.Store db, JsonObject mood) {
        JsonObject row = mood.deepCopy();
        JsonArray images = new JsonArray(), comments = new JsonArray();
        for (com.google.gson.JsonElement pic : mood.getAsJsonArray("pics")) {
            JsonObject image = new JsonObject();
            image.add("path", pic);
            images.add(image);
        }
        for (JsonObject comment : db.table("userComment"))
            if (text(comment, "mId").equals(text(mood, "userMoodId"))) comments.add(comment);
        row.add("images", images);
        row.add("userComments", comments);
        row.addProperty("commentCount", comments.size());
        return row;
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }
}
