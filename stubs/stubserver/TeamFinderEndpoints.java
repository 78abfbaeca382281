package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;
import static stubserver.TeamEndpoints.date;
import static stubserver.TeamEndpoints.num;

/**
 * STAND-IN part of {@link StubServer}: the team search of a match's invitation (team/getSearchTeamList,
 * gui/match/InviteTeamActivity) and the team-activity finder (gui/main/finder). The finder shows the
 * public activities (openType 0) that have not ended, from the rows of {@link TeamEndpoints}; an
 * activity's place is its course, the row of table "ball" with its ballKey (a test puts the course's
 * province, latitude and longitude there). The finder's list of provinces
 * (download/json/TeamActivityArea.json) is the operators' file: the one row of table "teamActivityArea"
 * ({areaList: [{areaName, provinceList: [{provinceName, ballCount}]}]}).
 */
final class TeamFinderEndpoints {

    private static final int PAGE = 20;

    private TeamFinderEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        // Approved teams whose name holds the keyword, in the area when one is given; "rows" a page from page 0.
        server.on("team/getSearchTeamList", p -> {
            String area = text(p, "province"), like = text(p, "likeName");
            List<JsonObject> teams = new ArrayList<>();
            for (JsonObject t : db.table("team"))
                if (num(t, "state") == 1 && (like == null || text(t, "name").contains(like))
                        && (area == null || area.equals(text(t, "province")) || area.equals(text(t, "crtyName")))) teams.add(t);
            int rows = Integer.parseInt(text(p, "rows"));
            JsonObject answer = ok();
            answer.add("teamList", page(teams, Integer.parseInt(text(p, "offset")), rows));
            return answer;
        });
        server.on("download/json/TeamActivityArea.json", p -> db.table("teamActivityArea").isEmpty() ? new JsonObject() : db.table("teamActivityArea").get(0));
        // The province's activities, soonest first (sortType 0) or nearest first (1), with their distance from the user.
        server.on("team/getTeamActivityListByProvince", p -> {
            double latitude = p.get("latitude").getAsDouble(), longitude = p.get("longitude").getAsDouble();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : activities(db))
                if (text(p, "province") == null || province(text(a, "province")).equals(province(text(p, "province")))) {
                    a.addProperty("distance", Math.round(distance(a, latitude, longitude) * 10) / 10.0);
                    found.add(a);
                }
            found.sort("1".equals(text(p, "sortType")) ? Comparator.comparingDouble(a -> a.get("distance").getAsDouble())
                    : Comparator.comparing(a -> date(a, "beginDate")));
            return list(page(found, Integer.parseInt(text(p, "offset")), PAGE));
        });
        // How many activities each province has, placed at the middle of their courses.
        server.on("team/getTeamActivityProvinceStatistics", p -> {
            Map<String, List<JsonObject>> provinces = new LinkedHashMap<>();
            for (JsonObject a : activities(db))
                if (text(a, "province") != null) provinces.computeIfAbsent(text(a, "province"), k -> new ArrayList<>()).add(a);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : provinces.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("name", e.getKey());
                row.addProperty("count", e.getValue().size());
                row.add("latlon", middle(e.getValue()));
                list.add(row);
            }
            return list(list);
        });
        // The province's courses that hold activities: how many, how many still take sign-ups, and the only one's keys.
        server.on("team/getTeamActivityMapInfo", p -> {
            Map<String, List<JsonObject>> balls = new LinkedHashMap<>();
            for (JsonObject a : activities(db))
                if (province(text(a, "province")).equals(province(text(p, "provinceName"))))
                    balls.computeIfAbsent(text(a, "ballKey"), k -> new ArrayList<>()).add(a);
            JsonArray list = new JsonArray();
            for (List<JsonObject> held : balls.values()) {
                JsonObject first = held.get(0), row = new JsonObject();
                row.add("ballKey", first.get("ballKey"));
                row.add("ballName", first.get("ballName"));
                row.add("ballSimpleName", first.get("ballName"));
                row.addProperty("count", held.size());
                row.add("latlon", middle(held));
                row.add("teamKey", first.get("teamKey"));
                row.add("activityKey", first.get("timeKey"));
                row.addProperty("canSignupCount", held.stream().filter(a -> "报名中".equals(text(a, "stateShowString"))).count());
                list.add(row);
            }
            return list(list);
        });
        server.on("team/getTeamActivityListByBall", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : activities(db)) if (text(a, "ballKey").equals(text(p, "ballKey"))) found.add(a);
            found.sort(Comparator.comparing(a -> date(a, "beginDate")));
            return list(page(found, Integer.parseInt(text(p, "offset")), PAGE));
        });
        // Sign-up of a user who is not in the activity's team: he joins the team and is signed up as a member.
        server.on("team/doTeamActivitySignupRequestJoinTeam", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            JsonObject s = p.has("signup") && p.get("signup").isJsonObject() ? p.getAsJsonObject("signup") : null;
            if (a == null) return fail("该活动不存在");
            if (s == null || db.find("user", "userId", text(p, "userKey")) == null) return fail("请先登录");
            if (text(s, "name") == null || text(s, "mobile") == null) return fail("请填写姓名和手机号");
            if (num(a, "isClose") != 0 || !date(a, "signUpEndTime").after(new Date())) return fail("活动报名已截止");
            JsonObject m = TeamEndpoints.member(db, text(a, "teamKey"), text(p, "userKey"));
            if (m != null && num(m, "state") == 1) return fail("您已是该球队队员，请直接报名");
            db.table("teamMember").remove(m);
            m = new JsonObject();
            m.add("teamKey", a.get("teamKey"));
            m.add("userKey", p.get("userKey"));
            m.add("userName", s.get("name"));
            m.add("mobile", s.get("mobile"));
            m.add("sex", s.get("sex"));
            m.add("almost", s.get("almost"));
            m.addProperty("identity", 7);
            m.addProperty("state", 1);
            m.add("createTime", new Gson().toJsonTree(new Date()));
            db.insert("teamMember", "timeKey", m);
            JsonObject team = db.find("team", "timeKey", text(a, "teamKey"));
            team.addProperty("userSum", num(team, "userSum") + 1);
            JsonObject info = new JsonObject();
            info.add("activityKey", a.get("timeKey"));
            info.add("teamKey", a.get("teamKey"));
            info.add("userKey", p.get("userKey"));
            info.add("userName", s.get("name"));
            s.add("activityKey", a.get("timeKey"));
            s.add("signupUserKey", p.get("userKey"));
            s.addProperty("signUpInfoKey", db.insert("signUpInfo", "timeKey", info));
            s.addProperty("state", 0);
            s.addProperty("stateShowString", "已通过");
            s.addProperty("stateButtonString", "已通过");
            s.addProperty("money", 0);
            s.addProperty("groupIndex", -1);
            s.addProperty("sortIndex", -1);
            s.add("createTime", new Gson().toJsonTree(new Date()));
            db.insert("activitySignUp", "timeKey", s);
            a.addProperty("sumCount", num(a, "sumCount") + 1);
            return ok();
        });
    }

    /**
     * The finder's activities (public, not ended) as rows of bean.TeamActivity, each with its course's province and
     * place, its state as AppUtils.getTeamActivityState words it, and its range of costs.
     */
    private static List<JsonObject> activities(StubServer.Store db) {
        List<JsonObject> list = new ArrayList<>();
        Date now = new Date();
        for (JsonObject a : db.table("teamActivity")) {
            if (num(a, "openType") != 0 || !date(a, "endDate").after(now)) continue;
            JsonObject row = a.deepCopy(), ball = db.find("ball", "ballKey", text(a, "ballKey"));
            for (String field : new String[]{"province", "latitude", "longitude"})
                if (ball != null && ball.has(field)) row.add(field, ball.get(field));
            row.addProperty("stateShowString", TeamEndpoints.state(a));
            BigDecimal low = null, high = null;
            for (JsonObject c : db.table("activityCost"))
                if (text(c, "activityKey").equals(text(a, "timeKey")) && text(c, "money") != null) {
                    BigDecimal money = new BigDecimal(text(c, "money"));
                    low = low == null || money.compareTo(low) < 0 ? money : low;
                    high = high == null || money.compareTo(high) > 0 ? money : high;
                }
            row.addProperty("costRange", low == null ? "无费用" : low.compareTo(high) == 0 ? low.toPlainString() : low.toPlainString() + "-" + high.toPlainString());
            list.add(row);
        }
        return list;
    }

    /** A province's name without its "省"/"市" ("广东省" and "广东" are one province). */
    private static String province(String name) {
        return name == null ? "" : name.replace("省", "").replace("市", "");
    }

    /** Kilometres between the activity's course and (latitude, longitude), as the crow flies; 0 for a course with no place. */
    private static double distance(JsonObject a, double latitude, double longitude) {
        if (text(a, "latitude") == null || text(a, "longitude") == null) return 0;
        return MoodEndpoints.km(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(), latitude, longitude);
    }

    /** The middle of the activities' courses, as bean.ProvinceCountStatistics.LatLon. */
    private static JsonObject middle(List<JsonObject> activities) {
        double latitude = 0, longitude = 0;
        for (JsonObject a : activities) {
            latitude += text(a, "latitude") == null ? 0 : a.get("latitude").getAsDouble();
            longitude += text(a, "longitude") == null ? 0 : a.get("longitude").getAsDouble();
        }
        JsonObject latlon = new JsonObject();
        latlon.addProperty("latitude", latitude / activities.size());
        latlon.addProperty("longitude", longitude / activities.size());
        return latlon;
    }

    /** Page {@code page} (from 0) of {@code rows} rows. */
    private static JsonArray page(List<JsonObject> all, int page, int rows) {
        JsonArray part = new JsonArray();
        for (int i = page * rows; i < Math.min(all.size(), (page + 1) * rows); i++) part.add(all.get(i));
        return part;
    }

    private static JsonObject list(JsonElement list) {
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }
}
