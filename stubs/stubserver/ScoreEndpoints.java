/*
 * Registers score-card handlers on the server's shared store, the caddie and team-activity ones
 * first. Creating a card writes one "score" row, then a "userScore" row for each player, whose
 * hole arrays come from both chosen areas with -1 for holes not entered. Saving and finishing pass
 * mayEdit, which admits the card's keeper, or any of its players once scoreFinish is 1.
 * Team-activity management calls pass managed (power 1001) and rank player rows by total poles or
 * net strokes. Listings share history, players and page, ten items per offset.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "score/*" endpoints (function/api/ScoreAPI). A score card
 * is a row of table "score" (fields of bean.Score, plus "createdOn", the server's day of creation);
 * each player on it is a row of table "userScore" (fields of bean.UserScoreBean, plus "scoreKey"),
 * 18 holes from the two nines (table "ballArea", see {@link BallEndpoints}), -1 for "not entered".
 * Only the card's scorer may save or finish it, and once finished its players may correct it; a player
 * added by name is claimed by his code.
 */
final class ScoreEndpoints {

    private static final int PAGE_SIZE = 10;

    private ScoreEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        installCaddie(server);
        installTeamActivity(server);
        server.on("score/createScore", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            JsonObject ball = db.find("ball", "ballKey", text(p, "ballKey"));
            JsonObject area1 = BallEndpoints.area(db, text(p, "ballKey"), text(p, "region1"));
            JsonObject area2 = BallEndpoints.area(db, text(p, "ballKey"), text(p, "region2"));
            JsonArray players = p.has("userList") && p.get("userList").isJsonArray() ? p.getAsJsonArray("userList") : new JsonArray();
            if (user == null) return fail("用户不存在");
            if (ball == null) return fail("球场不存在");
            if (area1 == null || area2 == null) return fail("请选择打球区域");
            if (players.size() == 0) return fail("请添加打球人");
            JsonObject score = new JsonObject();
            for (String key : new String[]{"srcKey", "srcType", "region1", "region2"}) score.add(key, p.get(key));
            score.add("createtime", p.get("createTime"));
            score.add("userKey", user.get("userId"));
            score.add("userName", user.get("userName"));
            score.add("scoreUserKey", user.get("userId"));
            score.add("scoreUserName", user.get("userName"));
            score.add("ballKey", ball.get("ballKey"));
            score.add("ballName", ball.get("ballName"));
            score.add("title", title(db, p, ball));
            score.addProperty("scoreFinish", 0);
            score.addProperty("createdOn", LocalDate.now().toString());
            long scoreKey = db.insert("score", "timeKey", score);
            for (JsonElement e : players) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("scoreKey", scoreKey);
                row.add("region1", p.get("region1"));
                row.add("region2", p.get("region2"));
                row.add("scoreUserKey", user.get("userId"));
                row.add("scoreUserName", user.get("userName"));
                row.addProperty("scoreModel", 0);
                row.addProperty("invitationCode", String.format("%06d", (long) (Math.random() * 1000000)));
                JsonArray names = new JsonArray(), pars = new JsonArray(), unset = new JsonArray();
                for (JsonObject area : new JsonObject[]{area1, area2}) {
                    for (String n : text(area, "holeName").split(",")) names.add(n);
                    for (String n : text(area, "poles").split(",")) pars.add(Integer.parseInt(n));
                }
                for (int i = 0; i < pars.size(); i++) unset.add(-1);
                row.add("poleNameList", names);
                row.add("standardlever", pars);
                row.add("poleNumber", unset);
                row.add("pushrod", unset.deepCopy());
                row.add("onthefairway", unset.deepCopy());
                db.insert("userScore", "timeKey", row);
            }
            JsonObject answer = ok();
            answer.addProperty("scorekey", scoreKey);
            return answer;
        });
        server.on("score/getTodayScore", p -> {
            JsonObject answer = ok();
            for (JsonObject score : db.table("score"))
                if (String.valueOf(text(score, "scoreUserKey")).equals(text(p, "userKey")) && score.get("scoreFinish").getAsInt() == 0
                        && LocalDate.now().toString().equals(text(score, "createdOn")))
                    answer.add("scoreKey", score.get("timeKey"));
            answer.addProperty("acBoolean", choices(db, text(p, "userKey")).size() > 0);
            return answer;
        });
        server.on("score/getUserLatelyChoice", p -> {
            JsonObject answer = ok();
            answer.add("list", choices(db, text(p, "userKey")));
            return answer;
        });
        server.on("score/getOperationScoreList", p -> {
            JsonObject score = db.find("score", "timeKey", text(p, "scoreKey"));
            if (score == null) return fail("记分卡不存在");
            JsonObject answer = ok();
            answer.add("score", keptFor(score, text(p, "userKey")));
            answer.add("list", players(db, score));
            answer.addProperty("interval", 10);
            JsonArray areas = new JsonArray();
            for (JsonObject area : db.table("ballArea"))
                if (text(area, "ballKey").equals(text(score, "ballKey"))) areas.add(area.get("area"));
            answer.add("ballAreas", areas);
            return answer;
        });
        server.on("score/saveScore", p -> {
            JsonArray list = p.has("list") && p.get("list").isJsonArray() ? p.getAsJsonArray("list") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject sent = e.getAsJsonObject(), row = db.find("userScore", "timeKey", text(sent, "timeKey"));
                if (row == null) return fail("记分卡不存在");
                if (!scorer(db, row, p)) return fail("您无权修改该记分卡");
                for (String key : new String[]{"poleNumber", "pushrod", "onthefairway", "standardlever", "poleNameList", "region1", "region2", "scoreModel", "tTaiwan"})
                    if (sent.has(key)) row.add(key, sent.get(key));
                int poles = 0;
                for (JsonElement n : row.getAsJsonArray("poleNumber")) poles += Math.max(0, n.getAsInt());
                row.addProperty("poles", poles);
            }
            return ok();
        });
        server.on("score/finishScore", p -> {
            JsonObject score = db.find("score", "timeKey", text(p, "scoreKey"));
            if (score == null) return fail("记分卡不存在");
            if (!mayEdit(db, score, text(p, "userKey"))) return fail("您无权修改该记分卡");
            score.addProperty("scoreFinish", 1);
            JsonObject answer = ok();
            answer.addProperty("money", reward(db, score));
            return answer;
        });
        server.on("score/getScoreHistory", p -> {
            String userKey = text(p, "userKey"), like = text(p, "likeStr");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject score : db.table("score")) {
                JsonObject item = history(db, score, userKey);
                if (item != null && (like == null || text(score, "ballName").contains(like) || text(score, "title").contains(like)))
                    mine.add(0, item);
            }
            return page(mine, p);
        });
        server.on("score/deleteScore", p -> {
            JsonObject score = db.find("score", "timeKey", text(p, "scoreKey"));
            if (score == null || history(db, score, text(p, "userKey")) == null) return fail("记分卡不存在");
            if (text(score, "scoreUserKey").equals(text(p, "userKey"))) score.addProperty("scoreUserKey", 0);
            for (JsonElement row : players(db, score))
                if (text(p, "userKey").equals(text(row.getAsJsonObject(), "userKey"))) row.getAsJsonObject().addProperty("userKey", 0);
            return ok();
        });
        server.on("score/getUserScoreByInvitationCode", p -> {
            JsonObject row = db.find("userScore", "invitationCode", text(p, "invitationCode"));
            if (row == null) return fail("密钥无效");
            JsonObject answer = ok(), item = history(db, db.find("score", "timeKey", text(row, "scoreKey")), null);
            item.add("userName", row.get("userName"));
            answer.add("score", item);
            return answer;
        });
        server.on("score/receiveScore", p -> {
            JsonObject row = db.find("userScore", "invitationCode", text(p, "invitationCode"));
            if (row == null) return fail("密钥无效");
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            if (text(row, "userKey") != null && !"0".equals(text(row, "userKey"))) return fail("该记分已被领取");
            row.addProperty("userKey", Long.parseLong(text(p, "userKey")));
            return ok();
        });
    }

    /**
     * Team-activity scores (gui/team/score): the cards of srcType 1 whose srcKey is a row of table
     * "teamActivity" (see {@link TeamEndpoints}). Each player row is one bean.ScoreBean (scoreKey = the
     * row's timeKey; "publish" 1 once the manager chose it); the activity keeps almostType, lockScore and
     * publishScoreSum (the count published, 0 before). Only the team's activity managers (power 1001)
     * choose, publish, lock or correct; a locked activity takes no corrections.
     */
    private static void installTeamActivity(StubServer server) {
        StubServer.Store db = server.store;
        server.on("score/getTeamActivityScoreMgrList", p -> {
            JsonObject a = managed(db, text(p, "teamActivityKey"), text(p, "userKey")), answer = ok();
            if (a == null) return fail("您没有管理成绩的权限");
            answer.add("list", ranking(db, a, false, 1));
            answer.add("almostType", a.get("almostType"));
            answer.add("lockScore", a.get("lockScore"));
            return answer;
        });
        server.on("score/saveTeamActivityScore", p -> {
            JsonObject a = managed(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有管理成绩的权限");
            if (!p.has("scoreKeyList") || p.getAsJsonArray("scoreKeyList").size() == 0) return fail("请选择发布人");
            String keys = "," + p.getAsJsonArray("scoreKeyList").toString().replaceAll("[\\[\\]\\s]", "") + ",";
            for (JsonObject row : teamRows(db, a)) row.addProperty("publish", keys.contains("," + text(row, "timeKey") + ",") ? 1 : 0);
            return ok();
        });
        server.on("score/publishTeamActivityScore", p -> {
            JsonObject a = managed(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有管理成绩的权限");
            int n = ranking(db, a, true, 1).size();
            if (n == 0) return fail("请选择发布人");
            a.addProperty("publishScoreSum", n);
            return ok();
        });
        server.on("score/setAlmost", p -> {
            JsonObject a = managed(db, text(p, "teamActivityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有管理成绩的权限");
            a.add("almostType", p.get("almostType"));
            return ok();
        });
        server.on("score/lockActivityScore", p -> {
            JsonObject a = managed(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有管理成绩的权限");
            a.add("lockScore", p.get("lockScore"));
            return ok();
        });
        server.on("score/saveAlmost", p -> {
            JsonObject row = db.find("userScore", "timeKey", text(p, "scoreKey"));
            JsonObject score = row == null ? null : db.find("score", "timeKey", text(row, "scoreKey"));
            JsonObject a = score == null ? null : managed(db, text(score, "srcKey"), text(p, "userKey"));
            if (a == null) return fail("您没有管理成绩的权限");
            if (TeamEndpoints.num(a, "lockScore") == 1) return fail("成绩已锁定");
            if (text(p, "almost") == null) return fail("请输入差点");
            row.add("almost", p.get("almost"));
            return ok();
        });
        server.on("score/makeupTeamScore", p -> {
            JsonObject a = managed(db, text(p, "activityKey"), text(p, "userKey"));
            JsonObject in = p.has("userScoreBean") && p.get("userScoreBean").isJsonObject() ? p.getAsJsonObject("userScoreBean") : null;
            if (a == null) return fail("您没有管理成绩的权限");
            if (in == null || text(in, "userName") == null) return fail("请选择打球人");
            JsonObject score = new JsonObject();
            score.addProperty("srcKey", TeamEndpoints.num(a, "timeKey"));
            score.addProperty("srcType", 1);
            for (String key : new String[]{"ballKey", "ballName"}) score.add(key, a.get(key));
            score.add("title", a.get("name"));
            score.add("createtime", a.get("beginDate")); // a card made up afterwards dates from the activity's day
            score.add("scoreUserKey", p.get("userKey"));
            score.addProperty("scoreFinish", 1);
            in.addProperty("scoreKey", db.insert("score", "timeKey", score));
            in.add("region1", p.get("region1"));
            in.add("region2", p.get("region2"));
            in.addProperty("invitationCode", String.format("%06d", (long) (Math.random() * 1000000))); // the player claims his card by it
            if (in.has("poleNumber") && in.get("poleNumber").isJsonArray()) {
                int poles = 0;
                for (JsonElement n : in.getAsJsonArray("poleNumber")) poles += Math.max(0, n.getAsInt());
                in.addProperty("poles", poles);
            }
            for (String key : new String[]{"poleNumber", "standardlever", "pushrod", "onthefairway"}) {
                JsonArray unset = new JsonArray();
                for (int i = 0; i < 18; i++) unset.add(-1);
                if (!in.has(key) || !in.get(key).isJsonArray()) in.add(key, unset);
            }
            db.insert("userScore", "timeKey", in);
            return ok();
        });
        server.on("score/getScoreDirectSeeding", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "teamActivityKey"));
            if (a == null) return fail("该活动不存在");
            JsonArray list = new JsonArray();
            for (JsonObject row : teamRows(db, a)) {
                JsonObject live = new JsonObject();
                int holes = 0, over = 0;
                for (int i = 0; i < row.getAsJsonArray("poleNumber").size(); i++) {
                    int n = row.getAsJsonArray("poleNumber").get(i).getAsInt();
                    if (n < 0) continue;
                    holes++;
                    over += n - row.getAsJsonArray("standardlever").get(i).getAsInt();
                }
                live.add("timeKey", row.get("timeKey"));
                live.add("userName", row.get("userName"));
                live.add("scoreUserName", db.find("user", "userId", text(db.find("score", "timeKey", text(row, "scoreKey")), "scoreUserKey")).get("userName"));
                live.addProperty("poleNumber", TeamEndpoints.num(row, "poles"));
                live.addProperty("tunnelNumber", holes);
                live.addProperty("poorBar", over);
                list.add(live);
            }
            JsonObject answer = ok();
            answer.add("list", list);
            return answer;
        });
        StubServer.Endpoint teamScore = p -> {
            JsonObject row = db.find("userScore", "timeKey", text(p, "scoreKey"));
            JsonObject score = row == null ? null : db.find("score", "timeKey", text(row, "scoreKey"));
            JsonObject a = score == null ? null : db.find("teamActivity", "timeKey", text(score, "srcKey"));
            if (a == null || !text(a, "timeKey").equals(text(p, "srcKey"))) return fail("成绩不存在");
            JsonObject answer = ok();
            answer.add("title", a.get("name"));
            answer.add("userName", row.get("userName"));
            answer.add("ballName", a.get("ballName"));
            answer.add("almost", row.get("almost"));
            answer.add("date", a.get("beginDate"));
            answer.add("bean", row);
            return answer;
        };
        server.on("score/getTeamScore", teamScore);
        server.on("score/getUserScore", p -> {
            JsonObject answer = (JsonObject) teamScore.answer(p);
            JsonObject row = db.find("userScore", "timeKey", text(p, "scoreKey"));
            if (row != null) answer.add("score", db.find("score", "timeKey", text(row, "scoreKey")));
            return answer;
        });
        server.on("score/getTeamActivityHistoryList", p -> {
            // listed to anyone: the screen itself keeps a non-member's taps from the rankings
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : db.table("teamActivity")) {
                if (!text(a, "teamKey").equals(text(p, "teamKey")) || TeamEndpoints.num(a, "publishScoreSum") <= 0
                        || text(p, "likeStr") != null && !text(a, "name").contains(text(p, "likeStr"))) continue;
                JsonObject item = new JsonObject();
                item.add("teamActivityKey", a.get("timeKey"));
                for (String key : new String[]{"name", "ballName", "beginDate"}) item.add(key, a.get(key));
                item.addProperty("scoreSum", text(a, "publishScoreSum"));
                mine.add(0, item);
            }
            return page(mine, p);
        });
        server.on("score/getReleasePolenumberRanking", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "srcKey")), answer = ok();
            if (a == null) return fail("该活动不存在");
            answer.add("title", a.get("name"));
            answer.add("ballName", a.get("ballName"));
            answer.add("teamName", a.get("teamName"));
            answer.add("date", a.get("beginDate"));
            answer.add("endDate", a.get("endDate"));
            if (TeamEndpoints.num(a, "publishScoreSum") > 0) answer.add("scoreList", ranking(db, a, true, TeamEndpoints.num(p, "rankingType")));
            return answer;
        });
    }

    /** The activity when {@code userKey} manages its team's activities (power 1001), else null. */
    private static JsonObject managed(StubServer.Store db, String activityKey, String userKey) {
        JsonObject a = db.find("teamActivity", "timeKey", activityKey);
        return a != null && TeamEndpoints.hasPower(TeamEndpoints.member(db, text(a, "teamKey"), userKey), "1001") ? a : null;
    }

    /** The player rows of the cards kept for team activity {@code a}. */
    private static List<JsonObject> teamRows(StubServer.Store db, JsonObject a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject score : db.table("score"))
            if ("1".equals(text(score, "srcType")) && text(a, "timeKey").equals(text(score, "srcKey")))
                for (JsonElement e : players(db, score)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** The activity's scores as bean.ScoreBean (only the published ones when asked), by total strokes (rankingType 1) or net. */
    private static JsonArray ranking(StubServer.Store db, JsonObject a, boolean published, long rankingType) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject row : teamRows(db, a)) {
            if (published && TeamEndpoints.num(row, "publish") != 1) continue;
            JsonObject bean = new JsonObject();
            bean.add("scoreKey", row.get("timeKey"));
            for (String key : new String[]{"userKey", "userName", "almost", "publish"}) bean.add(key, row.get(key));
            long poles = TeamEndpoints.num(row, "poles");
            bean.addProperty("poleNumber", poles);
            String almost = text(row, "almost");
            bean.addProperty("netbar", almost == null || Double.parseDouble(almost) == -10000 ? new java.math.BigDecimal(poles) : new java.math.BigDecimal(poles).subtract(new java.math.BigDecimal(almost)));
            beans.add(bean);
        }
        beans.sort(java.util.Comparator.comparing(b -> new java.math.BigDecimal(text(b, rankingType == 1 ? "poleNumber" : "netbar"))));
        JsonArray list = new JsonArray();
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).addProperty("ranking", i + 1);
            list.add(beans.get(i));
        }
        return list;
    }

    /**
     * What {@code userKey} may score, as bean.ScoreRecentChoice: the team activities he stands signed up to
     * (srcType 1, srcKey the activity), then his places in the match rounds' groupings (srcType 2, srcKey the group).
     */
    private static JsonArray choices(StubServer.Store db, String userKey) {
        JsonArray list = new JsonArray();
        for (JsonObject s : db.table("activitySignUp")) {
            JsonObject a = db.find("teamActivity", "timeKey", text(s, "activityKey"));
            if (a == null || userKey == null || !userKey.equals(text(s, "userKey")) || TeamEndpoints.num(s, "state") != 0) continue;
            JsonObject c = new JsonObject();
            c.addProperty("srcType", 1);
            c.add("srcKey", a.get("timeKey"));
            c.add("choiceName", a.get("name"));
            for (String key : new String[]{"ballKey", "ballName", "beginDate"}) c.add(key, a.get(key));
            list.add(c);
        }
        for (JsonObject g : db.table("matchGroup")) {
            JsonObject r = db.find("matchRound", "timeKey", text(g, "roundKey"));
            JsonObject m = r == null ? null : db.find("match", "timeKey", text(r, "matchKey"));
            if (m == null || userKey == null || !userKey.equals(text(g, "userKey"))) continue;
            JsonObject c = new JsonObject();
            c.addProperty("srcType", 2);
            c.add("srcKey", g.get("timeKey"));
            c.add("choiceName", m.get("matchName"));
            c.add("typeName", m.get("matchTypeName"));
            c.add("round", r.get("round"));
            c.add("beginDate", r.get("kickOffTime"));
            c.add("ballKey", (TeamEndpoints.num(r, "ballKey") > 0 ? r : m).get("ballKey"));
            c.add("ballName", r.get("ballName"));
            list.add(c);
        }
        return list;
    }

    /** The player rows of a score card, in the order they were added. */
    static JsonArray players(StubServer.Store db, JsonObject score) {
        JsonArray list = new JsonArray();
        for (JsonObject row : db.table("userScore"))
            if (text(row, "scoreKey").equals(text(score, "timeKey"))) list.add(row);
        return list;
    }

    /** True when the request's user may change the card of this player row. */
    private static boolean scorer(StubServer.Store db, JsonObject row, JsonObject p) {
        JsonObject score = db.find("score", "timeKey", text(row, "scoreKey"));
        return score != null && mayEdit(db, score, text(p, "userKey"));
    }

    /** True when {@code userKey} keeps the card, or plays on it once it is finished (a correction). */
    private static boolean mayEdit(StubServer.Store db, JsonObject score, String userKey) {
        if (text(score, "scoreUserKey").equals(userKey)) return true;
        if (TeamEndpoints.num(score, "scoreFinish") != 1) return false;
        for (JsonElement e : players(db, score))
            if (String.valueOf(userKey).equals(text(e.getAsJsonObject(), "userKey"))) return true;
        return false;
    }

    /** The card as {@code userKey} sees it: scoreFinish 2 (kept for him by another) while another user keeps it unfinished. */
    private static JsonObject keptFor(JsonObject score, String userKey) {
        if (userKey == null || TeamEndpoints.num(score, "scoreFinish") != 0 || userKey.equals(text(score, "scoreUserKey"))) return score;
        JsonObject seen = score.deepCopy();
        seen.addProperty("scoreFinish", 2);
        return seen;
    }

    /** A new card's title: the name of its team activity (srcType 1) or match (srcType 2, srcKey its group), else its course's. */
    private static JsonElement title(StubServer.Store db, JsonObject p, JsonObject ball) {
        JsonObject a = "1".equals(text(p, "srcType")) ? db.find("teamActivity", "timeKey", text(p, "srcKey")) : null;
        JsonObject g = "2".equals(text(p, "srcType")) ? db.find("matchGroup", "timeKey", text(p, "srcKey")) : null;
        JsonObject r = g == null ? null : db.find("matchRound", "timeKey", text(g, "roundKey"));
        JsonObject m = r == null ? null : db.find("match", "timeKey", text(r, "matchKey"));
        return a != null ? a.get("name") : m != null ? m.get("matchName") : ball.get("ballName");
    }

    /** The card as a UserHistoryScore for {@code userKey} (any user when null), or null when not his. */
    static JsonObject history(StubServer.Store db, JsonObject score, String userKey) {
        JsonObject item = new JsonObject(), own = null;
        StringBuilder names = new StringBuilder();
        for (JsonElement e : players(db, score)) {
            JsonObject row = e.getAsJsonObject();
            names.append(names.length() > 0 ? "," : "").append(text(row, "userName"));
            if (userKey != null && userKey.equals(text(row, "userKey"))) own = row;
        }
        if (userKey != null && own == null && !userKey.equals(text(score, "scoreUserKey"))) return null;
        JsonObject seen = keptFor(score, userKey);
        for (String key : new String[]{"timeKey", "title", "ballName", "createtime", "srcKey", "srcType", "scoreFinish", "scoreUserKey", "scoreUserName", "userKey", "userName"})
            item.add(key, seen.get(key));
        item.addProperty("userNames", names.toString());
        if (own != null) {
            for (String key : new String[]{"userKey", "userName", "userType", "scoreModel"}) item.add(key, own.get(key));
            item.add("poleNumber", own.get("poles"));
        }
        return item;
    }

    /**
     * Caddie scoring: certification (table "caddieAuth", fields of bean.CaddieAuth plus "userKey"),
     * the scan of a score-card QR code (table "qcode", see {@link QCodeEndpoints}; a caddie and a
     * player must meet), the cards kept by a caddie (a player row of userType 1) as
     * bean.CaddieScoreBean, and the caddie's reward for a finished card (table "transDetail",
     * bean.TransDetail, orderType 7): only what a test puts in table "caddieRewardPolicy" ({money}).
     */
    private static void installCaddie(StubServer server) {
        StubServer.Store db = server.store;
        server.on("score/doSaveCaddieAuth", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            JsonObject auth = p.has("caddieAuth") && p.get("caddieAuth").isJsonObject() ? p.getAsJsonObject("caddieAuth") : null;
            if (user == null) return fail("用户不存在");
            if (auth == null || text(auth, "name") == null || text(auth, "number") == null) return fail("请填写姓名和编号");
            db.table("caddieAuth").remove(db.find("caddieAuth", "userKey", text(p, "userKey")));
            auth.add("userKey", user.get("userId"));
            db.insert("caddieAuth", "timeKey", auth);
            return ok();
        });
        StubServer.Endpoint caddieAuth = p -> {
            JsonObject auth = db.find("caddieAuth", "userKey", text(p, "userKey")), answer = ok();
            answer.addProperty("has", auth != null);
            answer.add("caddieAuth", auth);
            return answer;
        };
        server.on("score/getCaddieAuth", caddieAuth);
        server.on("score/hasCaddieRecord", caddieAuth);
        server.on("score/doRegUserQCode", p -> {
            JsonObject code = db.find("qcode", "qcodeID", text(p, "qCodeID"));
            if (code == null || !text(code, "qcodeUserKey").equals(text(p, "qcodeUserKey"))) return fail("二维码已失效");
            code.addProperty("state", 0);
            return ok();
        });
        server.on("score/queryLoopCaddieQCodeState", p -> {
            JsonObject code = db.find("qcode", "qcodeID", text(p, "qCodeID"));
            if (code == null) return fail("二维码已失效");
            JsonObject answer = ok();
            answer.add("bean", code);
            return answer;
        });
        server.on("score/doQCodeFinish", p -> {
            JsonObject code = db.find("qcode", "qcodeID", text(p, "qCodeID"));
            JsonObject scanner = db.find("user", "userId", text(p, "scanUserKey"));
            JsonObject owner = code == null ? null : db.find("user", "userId", text(code, "qcodeUserKey"));
            JsonObject answer;
            if (owner == null || scanner == null || code.get("state").getAsInt() != 0 || owner == scanner) {
                answer = fail("二维码已失效");
                answer.addProperty("errorState", 1);
                return answer;
            }
            boolean ownerCaddie = db.find("caddieAuth", "userKey", text(owner, "userId")) != null;
            boolean scanCaddie = db.find("caddieAuth", "userKey", text(scanner, "userId")) != null;
            if (ownerCaddie == scanCaddie) {
                answer = fail(ownerCaddie ? "球童不能扫描球童的二维码" : "请扫描球童的二维码");
                answer.addProperty("errorState", ownerCaddie ? 2 : 3);
            } else {
                code.addProperty("state", 2);
                code.add("scanUserKey", scanner.get("userId"));
                code.add("scanUserName", scanner.get("userName"));
                code.addProperty("isQCodeCaddie", ownerCaddie);
                code.addProperty("isScanCaddie", scanCaddie);
                code.add("sex", (ownerCaddie ? scanner : owner).get("sex"));
                answer = ok();
            }
            answer.add("bean", code);
            return answer;
        });
        server.on("score/getCaddieRecord", p -> caddieCards(db, text(p, "userKey"), true));
        server.on("score/getUserCaddieRecordHome", p -> caddieCards(db, text(p, "userKey"), false));
    }

    /** The caddie-kept cards, newest first: those {@code me} keeps (mine) or those kept for {@code me}. */
    private static JsonObject caddieCards(StubServer.Store db, String me, boolean mine) {
        JsonArray list = new JsonArray();
        for (JsonObject score : db.table("score")) {
            if (me == null || me.equals(text(score, "scoreUserKey")) != mine) continue;
            for (JsonElement e : players(db, score)) {
                JsonObject row = e.getAsJsonObject();
                if (!"1".equals(text(row, "userType")) || me.equals(text(row, "userKey")) == mine) continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"timeKey", "scoreUserKey", "scoreUserName", "srcKey", "srcType", "scoreFinish"})
                    item.add(key, score.get(key));
                item.add("createTime", score.get("createtime"));
                item.add("userName", row.get("userName"));
                list.add(item);
                break;
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        JsonObject answer = ok();
        answer.add("list", newest);
        return answer;
    }

    /** Pays the certified caddie who kept {@code score} the policy's reward once; the amount paid (0 without a policy). */
    private static double reward(StubServer.Store db, JsonObject score) {
        List<JsonObject> policy = db.table("caddieRewardPolicy");
        String caddie = text(score, "scoreUserKey"), scoreKey = text(score, "timeKey");
        if (policy.isEmpty() || db.find("caddieAuth", "userKey", caddie) == null || db.find("transDetail", "srcKey", scoreKey) != null
                || java.util.stream.StreamSupport.stream(players(db, score).spliterator(), false)
                .noneMatch(e -> "1".equals(text(e.getAsJsonObject(), "userType")))) return 0;
        JsonObject pay = new JsonObject();
        pay.addProperty("userKey", Long.parseLong(caddie));
        pay.addProperty("srcKey", Long.parseLong(scoreKey));
        pay.addProperty("orderType", 7);
        pay.addProperty("name", "记分奖励");
        pay.add("amount", policy.get(0).get("money"));
        pay.addProperty("exchangeTime", java.time.Instant.now().toString());
        db.insert("transDetail", "timeKey", pay);
        return pay.get("amount").getAsDouble();
    }

    /** The page that offset p asks of items, PAGE_SIZE a page, as an answer's "list". */
    private static JsonObject page(List<JsonObject> items, JsonObject p) {
        int from = Math.min(items.size(), PAGE_SIZE * Integer.parseInt(text(p, "offset") == null ? "0" : text(p, "offset")));
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(from, Math.min(items.size(), from + PAGE_SIZE))) page.add(item);
        JsonObject answer = ok();
        answer.add("list", page);
        return answer;
    }
}
