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
 * ZuJiBean.RowsEntity; its course name comes from table "ball", its pictures (and a post's video and its
 * thumbnail) are "upload/..." names, under which the stand-in serves the uploaded files back (store.files).
 * Also a post's deletion and report, a comment's removal, and the users a user blocks (table "moodShield").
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
            mood.addProperty("uPic", "user/head/" + text(user, "userId") + ".jpg"); // his head (see FileEndpoints)
            JsonObject ball = db.find("ball", "ballKey", text(p, "placeId"));
            mood.addProperty("golfName", ball == null ? "" : text(ball, "ballName"));
            mood.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            long id = db.insert("userMood", "userMoodId", mood); // its files are named by its key
            JsonArray pics = new JsonArray();
            if (text(p, "myPic") != null)
                for (com.google.gson.JsonElement part : p.getAsJsonArray("myPic#bytes")) {
                    pics.add("upload/" + id + "_" + pics.size() + ".jpg");
                    db.files.put(pics.get(pics.size() - 1).getAsString(), part.getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                }
            mood.add("pics", pics);
            if (text(p, "video") != null) { // a community post's video and its thumbnail (PublishTalkActivity)
                mood.addProperty("videoPath", "upload/" + id + ".mp4");
                mood.addProperty("videosmall_img", "upload/" + id + "_video.jpg");
                mood.add("videoMessage", p.get("videoMessage"));
                db.files.put(text(mood, "videoPath"), p.getAsJsonArray("video#bytes").get(0).getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                if (p.has("videosmall_img_file#bytes"))
                    db.files.put(text(mood, "videosmall_img"), p.getAsJsonArray("videosmall_img_file#bytes").get(0).getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            }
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
        // The community feed (CommunityItemFragment, answer bean.CommonListBean<Community>), posts and synced footprints: a page of "rows" from
        // page 1, pictures as Community.ImageInfo {path}. By searchState: -1 every post, newest first; 2 (hot) the
        // most liked and commented first; 0 (ball friends) the posts of whom the user follows; 1 (nearby) the
        // nearest first, with their distance in km from the user's xIndex (latitude) and yIndex.
        server.on("app/userMood/queryPage.do", p -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject mood : db.table("userMood")) {
                if (!shared(mood)) continue;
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
        // A user's posts and synced footprints, newest first, dated by their day, with their pictures, likes, forwards and comments (PersonalMoodListFragment, answer
        // bean.CommonListBean<PersonalCommunity>).
        server.on("appserver/userMood/getUserMood.do", p -> {
            JsonArray page = new JsonArray();
            List<JsonObject> all = new ArrayList<>(db.table("userMood"));
            Collections.reverse(all);
            int rows = Integer.parseInt(text(p, "rows")), from = (Integer.parseInt(text(p, "page")) - 1) * rows;
            for (JsonObject mood : all)
                if (text(mood, "uId").equals(text(p, "userId")) && shared(mood) && from-- <= 0 && page.size() < rows) {
                    page.add(post(db, mood, text(p, "userId")));
                    page.get(page.size() - 1).getAsJsonObject().addProperty("createTime", text(mood, "createTime").substring(0, 10)); // the day, which its timeline groups by
                }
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
                mess.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                db.insert("mess", "mId", mess);
            }
            JsonObject answer = answer(true, "评论成功");
            answer.add("rows", comment);
            return answer;
        });
        // Deleting one's post (CommunityAdapter, answer bean.CommonListBean): the post goes with its comments.
        server.on("appserver/userMood/delete.do", p -> {
            JsonObject mood = db.find("userMood", "userMoodId", text(p, "mId"));
            if (mood == null) return answer(false, "动态不存在");
            db.table("userMood").remove(mood);
            db.table("userComment").removeIf(c -> text(c, "mId").equals(text(p, "mId")));
            return answer(true, "删除成功");
        });
        // Removing one's comment from a post (answer bean.CommonListBean).
        server.on("appserver/userComment/remove.do", p -> {
            boolean removed = db.table("userComment").removeIf(c -> text(c, "mId").equals(text(p, "mId"))
                    && text(c, "userCommentId").equals(text(p, "userCommentId")));
            return removed ? answer(true, "删除成功") : answer(false, "评论不存在");
        });
        // A report of a post is kept in table "report" for the operators (answer bean.CommonBean).
        server.on("appserver/userMood/report.do", p -> {
            if (db.find("userMood", "userMoodId", text(p, "usermoodId")) == null) return answer(false, "动态不存在");
            JsonObject report = new JsonObject();
            report.add("usermoodId", p.get("usermoodId"));
            db.insert("report", "reportId", report);
            return answer(true, "举报成功");
        });
        // The users that user userId blocks (fragments/ShieldManagerActivity, answer bean.CommonListBean<Shield>): rows
        // {userId, shieldUserId} of table "moodShield", a page of "rows" from page 1, with the blocked user's name and head.
        server.on("appserver/moodShield/querybyList.do", p -> {
            JsonArray page = new JsonArray();
            int rows = Integer.parseInt(text(p, "rows")), from = (Integer.parseInt(text(p, "page")) - 1) * rows;
            for (JsonObject shield : db.table("moodShield")) {
                JsonObject user = db.find("user", "userId", text(shield, "shieldUserId"));
                if (!text(shield, "userId").equals(text(p, "userId")) || user == null || from-- > 0 || page.size() == rows) continue;
                JsonObject row = shield.deepCopy();
                row.add("userName", user.get("userName"));
                row.addProperty("userPic", "user/head/" + text(user, "userId") + ".jpg");
                page.add(row);
            }
            JsonObject answer = answer(true, null);
            answer.add("rows", page);
            return answer;
        });
        // Unblocking: "ids" are the blocked users' ids, comma separated (answer bean.CommonBean).
        server.on("appserver/moodShield/delete.do", p -> {
            java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(text(p, "ids")).split(","));
            boolean removed = db.table("moodShield").removeIf(s -> text(s, "userId").equals(text(p, "userId")) && ids.contains(text(s, "shieldUserId")));
            return removed ? answer(true, "已解除屏蔽") : answer(false, "该用户未被屏蔽");
        });
    }

    /** Whether a stored post shows in the community: a post, or a footprint sent with "sync" (isSync 1). */
    static boolean shared(JsonObject mood) {
        return !"1".equals(text(mood, "moodType")) || "1".equals(text(mood, "isSync"));
    }

    /**
     * A stored post in the fields of bean.Community: pictures as ImageInfo {path, thumbnail size}, its comments, its likes and
     * forwards (tables "userAssist" and "userForward", see {@link UserAssistEndpoints}), and whether
     * {@code userId} likes it and follows its author.
     */
    private static JsonObject post(StubServer.Store db, JsonObject mood, String userId) {
        JsonObject row = mood.deepCopy();
        JsonArray images = new JsonArray(), comments = new JsonArray();
        for (com.google.gson.JsonElement pic : mood.getAsJsonArray("pics")) {
            JsonObject image = new JsonObject();
            image.add("path", pic);
            int[] small = db.files.containsKey(pic.getAsString()) ? FileEndpoints.thumbnailSize(db.files.get(pic.getAsString())) : null;
            if (small != null) { // the size of its "small_" thumbnail, at which the feed shows a single picture
                image.addProperty("small_imageWidth", small[0]);
                image.addProperty("small_imageHeight", small[1]);
            }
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
        return km(mood.get("xIndex").getAsDouble(), mood.get("yIndex").getAsDouble(), latitude, longitude);
    }

    /** Kilometres between two places (latitude, longitude), as the crow flies. */
    static double km(double latitude1, double longitude1, double latitude2, double longitude2) {
        double la1 = Math.toRadians(latitude1), la2 = Math.toRadians(latitude2), dLo = Math.toRadians(longitude2 - longitude1);
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLo)));
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }
}
