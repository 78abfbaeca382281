package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;
import static stubserver.TeamEndpoints.num;

/**
 * STAND-IN part of {@link StubServer}: the "match/*" endpoints (function/api/MatchAPI) for team
 * matches. Matches are rows of table "match" in the fields of bean.Match (key timeKey, chosen by
 * the app) with their "costList" and "ruleList" as sent (the organiser may replace the costs); rounds are rows of
 * "matchRound", in the formats of the operators' file matchFormart.json (table "matchFormat"). A match
 * sent with state 1 is published and open for sign-up (state 10, MatchHotBean.STATE_SIGNUP) until its
 * sign-up end, then lists as under way (11) until its end (12); one sent with state 0 is a draft only its organiser sees.
 */
final class MatchEndpoints {

    private static final int PAGE = 20;

    private MatchEndpoints() {
    }

    static void install(StubServer server) {
        installSignUps(server);
        installCombats(server);
        installGroups(server);
        StubServer.Store db = server.store;
        // The play-way rule lists the create screen downloads (res.app.example/download/json/rule_all.json):
        // no part of the app writes them, so a test puts them as the one row of table "ruleAll".
        server.on("download/json/rule_all.json", p -> db.table("ruleAll").isEmpty() ? new JsonObject() : db.table("ruleAll").get(0));
        server.on("match/addRound", p -> {
            JsonObject r = p.getAsJsonObject("matchRound");
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("请先登录");
            if (r == null || num(r, "matchKey") <= 0 || text(r, "ballName") == null) return fail("轮次信息不完整");
            db.table("matchRound").remove(db.find("matchRound", "timeKey", text(r, "timeKey")));
            if (text(r, "matchformatName") == null) r.add("matchformatName", r.get("ruleType")); // no format chosen yet: the round's play way
            if (num(r, "round") <= 0) r.addProperty("round", db.table("matchRound").stream().filter(o -> num(o, "matchKey") == num(r, "matchKey")).count() + 1);
            if (num(r, "timeKey") > 0) db.table("matchRound").add(r);
            else db.insert("matchRound", "timeKey", r); // a round added on the round screen gets its key here
            JsonObject answer = ok();
            answer.addProperty("timeKey", num(r, "timeKey"));
            return answer;
        });
        // The rounds of a match (gui/match/MatchRoundSetActivity); a match being made (no row yet) or its organiser may add more.
        server.on("match/getMatchRoundList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("请先登录");
            JsonArray list = new JsonArray();
            for (JsonObject r : db.table("matchRound")) if (num(r, "matchKey") == num(p, "matchKey")) list.add(r);
            JsonObject answer = ok();
            answer.add("list", list);
            answer.addProperty("isCreateRound", m == null || num(m, "userKey") == num(p, "userKey"));
            return answer;
        });
        server.on("match/deleteRound", p -> {
            JsonObject r = db.find("matchRound", "timeKey", text(p, "roundKey"));
            if (r == null) return fail("轮次不存在");
            JsonObject m = db.find("match", "timeKey", text(r, "matchKey"));
            if (db.find("user", "userId", text(p, "userKey")) == null || m != null && num(m, "userKey") != num(p, "userKey")) return fail("您没有编辑权限");
            db.table("matchRound").remove(r);
            return ok();
        });
        // The match formats a round may be played in (res.sportsapp.example/download/json/matchFormart.json): the
        // operators' file, the one row of table "matchFormat" (lists of formats by play way key).
        server.on("download/json/matchFormart.json", p -> db.table("matchFormat").isEmpty() ? new JsonObject() : db.table("matchFormat").get(0));
        // The costs of a match as kept with it (gui/match/MatchCostSetActivity); only its organiser replaces them.
        server.on("match/getMatchCostList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            JsonObject answer = ok();
            answer.add("list", m.has("costList") && m.get("costList").isJsonArray() ? m.get("costList") : new JsonArray());
            return answer;
        });
        server.on("match/updateMatchCost", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            if (num(m, "userKey") != num(p, "userKey")) return fail("您没有编辑权限");
            m.add("costList", p.has("costList") && p.get("costList").isJsonArray() ? p.get("costList") : new JsonArray());
            for (JsonObject a : activities(db, m, null)) TeamEndpoints.saveCosts(db, a, m.getAsJsonArray("costList").deepCopy()); // the teams' activities cost what the match costs
            return ok();
        });
        server.on("match/createMatch", p -> {
            JsonObject m = p.getAsJsonObject("match");
            if (m == null || db.find("user", "userId", text(m, "userKey")) == null) return fail("请先登录");
            if (text(m, "matchName") == null || text(m, "beginDate") == null || num(m, "timeKey") <= 0) return fail("赛事信息不完整");
            JsonObject old = db.find("match", "timeKey", text(m, "timeKey"));
            if (old != null && num(old, "state") != 0) return fail("赛事已发布");
            db.table("match").remove(old);
            m.addProperty("state", num(m, "state") == 1 ? 10 : 0);
            if (text(m, "subsidyPrice") == null) m.addProperty("subsidyPrice", 0); // no subsidy given
            m.add("costList", p.get("costList"));
            m.add("ruleList", p.get("ruleList"));
            db.table("match").add(m);
            return ok();
        });
        server.on("match/updateMatch", p -> {
            JsonObject m = p.getAsJsonObject("match");
            JsonObject old = m == null ? null : db.find("match", "timeKey", text(m, "timeKey"));
            if (old == null) return fail("赛事不存在");
            if (num(old, "userKey") != num(m, "userKey")) return fail("您没有编辑权限");
            if (text(m, "matchName") == null) return fail("请输入赛事名称");
            m.addProperty("state", num(m, "state") == 1 ? 10 : 0);
            m.add("costList", old.get("costList"));
            m.add("ruleList", old.get("ruleList"));
            db.table("match").set(db.table("match").indexOf(old), m);
            return ok();
        });
        server.on("match/getHotMatchList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : newestFirst(db))
                if (num(m, "state") != 0 && num(m, "openType") == 0) list.add(counted(db, m));
            return with("list", page(list, text(p, "offset")));
        });
        server.on("match/getMyMatchList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : newestFirst(db)) { // his own matches, and those a team of his signed up to
                boolean joined = activities(db, m, null).stream().anyMatch(a -> TeamEndpoints.isMember(TeamEndpoints.member(db, text(a, "teamKey"), text(p, "userKey"))));
                if (num(m, "userKey") != num(p, "userKey") && !joined) continue;
                JsonObject my = counted(db, m);
                my.addProperty("matchKey", num(m, "timeKey"));
                list.add(my);
            }
            return with("list", page(list, text(p, "offset")));
        });
        server.on("match/getMatchInfo", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null || num(m, "state") == 0 && num(m, "userKey") != num(p, "userKey")) return fail("赛事不存在");
            JsonObject answer = with("match", m);
            answer.add("costList", m.get("costList"));
            JsonArray teams = new JsonArray();
            for (JsonObject t : db.table("teamMember"))
                if (num(t, "userKey") == num(p, "userKey") && num(t, "state") == 1) teams.add(num(t, "teamKey"));
            answer.addProperty("hasHaveTeam", teams.size() > 0);
            answer.add("teamKeyList", teams);
            return answer;
        });
    }

    /** A team's sign-up to a match (joinMatch) makes the team an activity of the match, which the team's members then sign up to. */
    static void installSignUps(StubServer server) {
        StubServer.Store db = server.store;
        server.on("match/joinMatch", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (m == null || state(m) != 10) return fail("该赛事不在报名中");
            if (t == null || !TeamEndpoints.hasPower(TeamEndpoints.member(db, text(p, "teamKey"), text(p, "userKey")), "1001")) return fail("您没有为该球队报名的权限");
            if (text(p, "userName") == null || text(p, "userMobile") == null) return fail("请填写报名人姓名和手机号");
            if (!activities(db, m, text(p, "teamKey")).isEmpty()) return fail("该球队已报名");
            JsonObject a = new JsonObject();
            for (String f : new String[]{"ballKey", "ballName", "beginDate", "endDate", "signUpEndTime", "matchTypeName", "openType", "info", "subsidyPrice"})
                a.add(f, m.get(f));
            a.addProperty("name", text(m, "matchName"));
            a.addProperty("matchKey", num(m, "timeKey"));
            a.addProperty("teamKey", num(t, "timeKey"));
            a.addProperty("teamName", text(t, "name"));
            a.addProperty("userKey", num(p, "userKey"));
            a.addProperty("userName", text(p, "userName"));
            a.addProperty("userMobile", text(p, "userMobile"));
            a.addProperty("sumCount", 0);
            JsonObject answer = ok();
            answer.addProperty("activityKey", db.insert("teamActivity", "timeKey", a));
            TeamEndpoints.saveCosts(db, a, m.get("costList") instanceof JsonArray ? m.getAsJsonArray("costList").deepCopy() : null); // its players pay the match's fees
            return answer;
        });
    }

    /** The teams signed up to a match, their players, and the organiser's team-vs-team combats of each round (table "matchCombat"). */
    static void installCombats(StubServer server) {
        StubServer.Store db = server.store;
        server.on("match/getMatchSignUpList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            JsonArray list = new JsonArray();
            for (JsonObject a : activities(db, m, null)) {
                JsonObject team = new JsonObject();
                for (String f : new String[]{"teamKey", "teamName", "userName", "userMobile", "sumCount"}) team.add(f, a.get(f));
                JsonArray players = new JsonArray();
                for (JsonObject s : db.table("activitySignUp"))
                    if (num(s, "activityKey") == num(a, "timeKey") && num(s, "state") == 0) { // standing, as sumCount counts them
                        JsonObject player = s.deepCopy();
                        player.add("almost", almost(db, s));
                        players.add(player);
                    }
                team.add("signUpList", players);
                list.add(team);
            }
            boolean combatsMissing = false;
            for (JsonObject r : rounds(db, m)) combatsMissing |= db.find("matchCombat", "roundKey", text(r, "timeKey")) == null;
            JsonObject answer = with("list", list);
            answer.addProperty("isNeedSetCombat", list.size() > 1 && combatsMissing);
            return answer;
        });
        server.on("match/getMatchTeamList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            JsonArray teams = new JsonArray();
            for (JsonObject a : activities(db, m, null)) teams.add(db.find("team", "timeKey", text(a, "teamKey")));
            return with("teamList", teams);
        });
        server.on("match/getMatchCombatList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            JsonArray list = new JsonArray();
            for (JsonObject r : rounds(db, m)) {
                JsonObject round = r.deepCopy();
                JsonArray combats = new JsonArray();
                for (JsonObject c : db.table("matchCombat")) if (num(c, "roundKey") == num(r, "timeKey")) combats.add(c);
                round.add("combatList", combats);
                list.add(round);
            }
            return with("list", list);
        });
        // Team ranking: each team's combat scores added up, best first (strokes come from the score part: none here).
        server.on("match/getMatchTeamRankingList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            java.util.List<JsonObject> teams = new java.util.ArrayList<>();
            for (JsonObject a : activities(db, m, null)) {
                JsonObject t = new JsonObject();
                t.addProperty("teamKey", text(a, "teamKey"));
                t.addProperty("teamName", text(a, "teamName"));
                long score = 0;
                for (JsonObject c : db.table("matchCombat"))
                    for (String side : new String[]{"1", "2"})
                        if (num(c, "matchKey") == num(m, "timeKey") && num(c, "teamKey" + side) == num(a, "teamKey")) score += num(c, "teamScore" + side);
                t.addProperty("score", score);
                teams.add(t);
            }
            teams.sort((x, y) -> Long.compare(num(y, "score"), num(x, "score")));
            JsonArray list = new JsonArray();
            teams.forEach(list::add);
            return with("list", list);
        });
        server.on("match/addCombat", p -> {
            JsonArray combats = p.getAsJsonArray("combatList");
            if (combats == null || combats.size() == 0) return fail("请设置对阵球队");
            for (JsonElement e : combats) {
                JsonObject c = e.getAsJsonObject();
                JsonObject m = db.find("match", "timeKey", text(c, "matchKey"));
                JsonObject r = db.find("matchRound", "timeKey", text(c, "roundKey"));
                if (m == null || r == null || num(r, "matchKey") != num(m, "timeKey")) return fail("比赛轮次不存在");
                if (num(m, "userKey") != num(p, "userKey")) return fail("您没有设置对抗的权限");
                if (num(c, "teamKey1") <= 0 || num(c, "teamKey2") <= 0 || num(c, "teamKey1") == num(c, "teamKey2")) return fail("请为每个对阵选择两支不同的球队");
                if (activities(db, m, text(c, "teamKey1")).isEmpty() || activities(db, m, text(c, "teamKey2")).isEmpty()) return fail("球队未报名该赛事");
            }
            for (JsonElement e : combats) db.table("matchCombat").removeIf(c -> num(c, "roundKey") == num(e.getAsJsonObject(), "roundKey"));
            for (JsonElement e : combats) db.insert("matchCombat", "timeKey", e.getAsJsonObject());
            return ok();
        });
    }

    /**
     * Grouping the players of a round: each combat's two teams side by side (signUpList1/2, bean
     * MatchCombatGroup), two players of a team in a group. A grouping is proposed at random
     * (grouptype 1) or by handicap, lowest first (2), and kept (table "matchGroup") once the organiser saves it.
     */
    static void installGroups(StubServer server) {
        StubServer.Store db = server.store;
        server.on("match/getCanMatchTeamSignUpList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null || activities(db, m, text(p, "teamKey")).isEmpty()) return fail("球队未报名该赛事");
            JsonObject answer = with("list", players(db, m, null, text(p, "teamKey")));
            answer.addProperty("teamName", text(db.find("team", "timeKey", text(p, "teamKey")), "name"));
            return answer;
        });
        server.on("match/getMatchGroupList", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null) return fail("赛事不存在");
            JsonArray list = new JsonArray();
            for (JsonObject r : rounds(db, m)) {
                JsonObject round = r.deepCopy();
                JsonArray combats = new JsonArray();
                for (JsonObject c : db.table("matchCombat")) if (num(c, "roundKey") == num(r, "timeKey")) combats.add(combat(db, m, c, 0));
                round.add("combatList", combats);
                list.add(round);
            }
            return with("list", list);
        });
        server.on("match/getAutomaticGroupList", p -> {
            JsonObject r = db.find("matchRound", "timeKey", text(p, "roundKey"));
            JsonObject m = r == null ? null : db.find("match", "timeKey", text(r, "matchKey"));
            if (m == null) return fail("比赛轮次不存在");
            if (num(m, "userKey") != num(p, "userKey")) return fail("您没有分组的权限");
            JsonArray combats = new JsonArray();
            for (JsonObject c : db.table("matchCombat")) if (num(c, "roundKey") == num(r, "timeKey")) combats.add(combat(db, m, c, num(p, "grouptype")));
            return combats.size() == 0 ? fail("请先设置对抗") : with("list", combats);
        });
        server.on("match/batchUpdateMatchCombatGroup", p -> {
            JsonObject m = db.find("match", "timeKey", text(p, "matchKey"));
            if (m == null || num(m, "userKey") != num(p, "userKey")) return fail("您没有分组的权限");
            JsonArray rounds = p.getAsJsonArray("list");
            if (rounds == null) return fail("请先分组");
            for (JsonElement e : rounds) {
                JsonObject in = e.getAsJsonObject(), r = db.find("matchRound", "timeKey", text(in, "timeKey"));
                if (r == null || num(r, "matchKey") != num(m, "timeKey")) return fail("比赛轮次不存在");
                r.addProperty("isSetUp", num(in, "isSetUp"));
                r.addProperty("groupType", num(in, "groupType"));
                db.table("matchGroup").removeIf(g -> num(g, "roundKey") == num(r, "timeKey"));
                for (JsonElement c : in.getAsJsonArray("combatList"))
                    for (String side : new String[]{"signUpList1", "signUpList2"})
                        for (JsonElement g : c.getAsJsonObject().getAsJsonArray(side)) {
                            JsonObject group = g.getAsJsonObject();
                            group.addProperty("roundKey", num(r, "timeKey"));
                            group.addProperty("combatKey", num(c.getAsJsonObject(), "timeKey"));
                            if (num(group, "userKey") > 0) db.insert("matchGroup", "timeKey", group);
                        }
            }
            return ok();
        });
        // One player's place in a round's grouping (the scoring hub's match card starts from it).
        server.on("match/getCombatGroup", p -> {
            JsonObject g = db.find("matchGroup", "timeKey", text(p, "groupKey"));
            return g == null ? fail("分组不存在") : with("group", g);
        });
        // The groups (players) of the round of group {@code groupKey}, as the match score card's picker offers them.
        server.on("match/getScoreRoundGroupList", p -> {
            JsonObject g = db.find("matchGroup", "timeKey", text(p, "groupKey"));
            if (g == null) return fail("分组不存在");
            JsonArray list = new JsonArray();
            for (JsonObject o : db.table("matchGroup")) if (num(o, "roundKey") == num(g, "roundKey")) list.add(o);
            return with("list", list);
        });
    }

    /** Combat {@code c} with its two teams' players: as kept (grouptype 0), at random (1) or by handicap (2). */
    private static JsonObject combat(StubServer.Store db, JsonObject m, JsonObject c, long grouptype) {
        JsonObject combat = c.deepCopy();
        int groups = 0;
        for (String side : new String[]{"1", "2"}) {
            JsonArray players = new JsonArray();
            java.util.List<JsonObject> kept = new java.util.ArrayList<>();
            for (JsonObject g : db.table("matchGroup"))
                if (num(g, "combatKey") == num(c, "timeKey") && num(g, "teamKey") == num(c, "teamKey" + side)) kept.add(g);
            if (grouptype != 0 || kept.isEmpty()) {
                kept.clear();
                for (JsonElement e : players(db, m, c, text(c, "teamKey" + side))) kept.add(e.getAsJsonObject());
                if (grouptype == 1) java.util.Collections.shuffle(kept);
                if (grouptype == 2) kept.sort(java.util.Comparator.comparingDouble(g -> text(g, "almost") != null ? g.get("almost").getAsDouble() : 99));
                for (int i = 0; i < kept.size(); i++) {
                    kept.get(i).addProperty("groupIndex", grouptype == 0 ? 0 : i / 2 + 1);
                    kept.get(i).addProperty("sortIndex", i % 2);
                }
            }
            kept.sort(java.util.Comparator.comparingLong(g -> num(g, "groupIndex") * 2 + num(g, "sortIndex")));
            for (JsonObject g : kept) {
                players.add(g);
                groups = (int) Math.max(groups, num(g, "groupIndex"));
            }
            combat.add("signUpList" + side, players);
        }
        combat.addProperty("maxGroupIndex", groups);
        return combat;
    }

    /** The players signed up (standing: not cancelled, nor a guest the team has yet to let in) by the team to match {@code m}, as groups of combat {@code c} (or of none). */
    private static JsonArray players(StubServer.Store db, JsonObject m, JsonObject c, String teamKey) {
        JsonArray list = new JsonArray();
        for (JsonObject a : activities(db, m, teamKey))
            for (JsonObject s : db.table("activitySignUp")) {
                if (num(s, "activityKey") != num(a, "timeKey") || num(s, "state") != 0) continue;
                JsonObject g = new JsonObject();
                g.addProperty("matchKey", num(m, "timeKey"));
                g.addProperty("teamKey", num(a, "teamKey"));
                if (c != null) g.addProperty("roundKey", num(c, "roundKey"));
                if (c != null) g.addProperty("combatKey", num(c, "timeKey"));
                g.addProperty("userKey", num(s, "userKey"));
                g.addProperty("userName", text(s, "name"));
                g.addProperty("userMobile", text(s, "mobile"));
                g.add("almost", almost(db, s));
                g.addProperty("sex", num(s, "sex"));
                g.addProperty("canMatch", 0); // TeamActivitySignUp.CANMATCH_YES: each may play
                list.add(g);
            }
        return list;
    }

    /**
     * The handicap of sign-up {@code s}: the one entered with it, else the one kept for its user, read as his user
     * page reads it (none kept reads 0), and written as that page shows it (12.0 as 12).
     */
    private static JsonElement almost(StubServer.Store db, JsonObject s) {
        JsonObject user = db.find("user", "userId", text(s, "userKey"));
        String almost = text(s, "almost") != null ? text(s, "almost") : user == null ? null : text(user, "almost") != null ? text(user, "almost") : "0";
        return almost == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(new java.math.BigDecimal(new java.math.BigDecimal(almost).stripTrailingZeros().toPlainString()));
    }

    /** A copy of match {@code m} with the number of players its teams signed up (sumCount, as each team's sign-up list counts them). */
    private static JsonObject counted(StubServer.Store db, JsonObject m) {
        JsonObject row = m.deepCopy();
        row.addProperty("sumCount", activities(db, m, null).stream().mapToLong(a -> num(a, "sumCount")).sum());
        row.addProperty("state", state(m));
        return row;
    }

    /** The state of match {@code m} now: a draft stays 0; a published one is open (10) until its sign-up ends, then under way (11) until it ends (12). */
    private static long state(JsonObject m) {
        java.util.Date now = new java.util.Date();
        return num(m, "state") == 0 ? 0 : TeamEndpoints.date(m, "signUpEndTime").after(now) ? 10 : TeamEndpoints.date(m, "endDate").after(now) ? 11 : 12;
    }

    private static java.util.List<JsonObject> rounds(StubServer.Store db, JsonObject m) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject r : db.table("matchRound")) if (num(r, "matchKey") == num(m, "timeKey")) list.add(r);
        return list;
    }

    /** The team activities of match {@code m} (of one team, or of all when {@code teamKey} is null). */
    private static java.util.List<JsonObject> activities(StubServer.Store db, JsonObject m, String teamKey) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject a : db.table("teamActivity"))
            if (num(a, "matchKey") == num(m, "timeKey") && (teamKey == null || teamKey.equals(text(a, "teamKey")))) list.add(a);
        return list;
    }

    private static java.util.List<JsonObject> newestFirst(StubServer.Store db) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>(db.table("match"));
        java.util.Collections.reverse(list);
        return list;
    }

    private static JsonObject with(String field, JsonElement value) {
        JsonObject o = ok();
        o.add(field, value);
        return o;
    }

    private static JsonArray page(JsonArray all, String offset) {
        int page = offset == null ? 0 : Integer.parseInt(offset);
        JsonArray part = new JsonArray();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) part.add(all.get(i));
        return part;
    }
}
