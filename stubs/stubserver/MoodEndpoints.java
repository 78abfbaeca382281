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
 * ZuJiBean.RowsEntity; its course name comes from table "ball", its pictures (and a post's video) are
 * "upload/..." names, under which the stand-in serves the uploaded files back (store.files).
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
                for (com.google.gson.JsonElement part : p.getAsJsonArray("myPic#bytes")) {
                    pics.add("upload/" + (db.table("userMood").size() + 1) + "_" + pics.size() + ".jpg");
                    db.files.put(pics.get(pics.size() - 1).getAsString(), part.getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                }
            mood.add("pics", pics);
            if (text(p, "video") != null) { // a community post's video and its thumbnail (PublishTalkActivity)
                mood.addProperty("videoPath", "upload/" + (db.table("userMood").size() + 1) + ".mp4");
                mood.addProperty("videosmall_img", "upload/" + (db.table("userMood").size() + 1) + "_video.jpg");
                mood.add("videoMessage", p.get("videoMessage"));
                db.files.put(text(mood, "videoPath"), p.getAsJsonArray("video#bytes").get(0).getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            }
            db.insert("userMood", "userMoodId", mood);
            return answer(true, "发布成功");
        });
        // The user's footprints of the mood type, newest first, "rows" a page from page 1; the same for a user's
        // page (fragments/Attention_MineFootFragment, which reads them as bean.CommonListBean<Community>).
        StubServer.Endpoint footprints = p -> {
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
        };
        server.on("dagaoerfu/userMood/queryPage.do", footprints);
        server.on("golfapp/userMood/queryPage.do", footprints);
        // The community feed (CommunityItemFragment, answer bean.CommonListBean<Community>): a page of "rows" from
        // page 1, pictures as Community.ImageInfo {path}. By searchState: -1 every post, newest first; 2 (hot) the
        // most liked and commented first; 0 (ball friends) the posts of whom the user follows; 1 (nearby) the
        // nearest first, with their distance in km from the user's xIndex (latitude) and yIndex.
        server.on("app/userMood/queryPage.do", p -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject mood : db.table("userMood")) {
                JsonObject row = post(db, mood, text(p, "userId"));
                if (!"0".equals(text(p, "searchState")) || row.get("followState").getAsInt() == 1) all.add(0, row);
                row.addProperty("distance", distance(row, Double.parseDouble(text(p, "xIndex")), Double.parseDouble(text(p, "yIndex"))));
            }
            if ("2".equals(text(p, "searchState")))
                all.sort(java.util.Comparator.comparingInt(r -> -r.get("assistCount").getAsInt() - r.get("commentCount").getAsInt()));
            if ("1".equals(text(p, "searchState"))) all.sort(java.util.Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
            int rows = Integer.parseInt(text(p, "rows")), from = Math.min(all.size(), (Integer.parseInt(text(p, "page")) - 1) * rows);
            JsonArray page = new JsonArray();
            for (JsonObject mood : all.subList(from, Math.min(all.size(), from + rows))) page.add(mood);
            JsonObject answer = answer(true, null);
            answer.add("rows", page);
            return answer;
        });
        // One post with its comments (CommunityDetailActivity, answer bean.CommonBean<Community>).
        server.on("appserver/userMood/get.do", p -> {
            JsonObject mood = db.find("userMood", "userMoodId", text(p, "id"));
            if (mood == null) return answer(false, "动态不存在");
            JsonObject answer = answer(true, null);
            answer.add("rows", post(db, mood, text(p, "userId")));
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

    /**
     * A stored post in the fields of bean.Community: pictures as ImageInfo {path}, its comments, its likes and
     * forwards (tables "userAssist" and "userForward", see {@link UserAssistEndpoints}), and whether
     * {@code userId} likes it and follows its author.
     */
    private static JsonObject post(StubServer.Store db, JsonObject mood, String userId) {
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
        JsonArray assists = UserAssistEndpoints.users(db, "userAssist", text(mood, "userMoodId"));
        row.add("tUserAssists", assists);
        row.addProperty("assistCount", assists.size());
        row.addProperty("assistState", UserAssistEndpoints.find(db, "userAssist", text(mood, "userMoodId"), userId) == null ? 0 : 1);
        JsonArray forwards = UserAssistEndpoints.users(db, "userForward", text(mood, "userMoodId"));
        row.add("userForwards", forwards);
        row.addProperty("forwardNum", forwards.size());
        boolean follows = false;
        for (JsonObject follow : db.table("follow"))
            follows |= text(follow, "userId").equals(userId) && text(follow, "otherUserId").equals(text(mood, "uId"));
        row.addProperty("followState", follows ? 1 : 0);
        return row;
    }

    /** Kilometres between the post's place and (latitude, longitude), as the crow flies; 0 for a post with no place. */
    private static double distance(JsonObject mood, double latitude, double longitude) {
        if (text(mood, "xIndex") == null || text(mood, "yIndex") == null) return 0;
        double la1 = Math.toRadians(mood.get("xIndex").getAsDouble()), la2 = Math.toRadians(latitude);
        double dLo = Math.toRadians(longitude - mood.get("yIndex").getAsDouble());
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLo)));
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }
}
