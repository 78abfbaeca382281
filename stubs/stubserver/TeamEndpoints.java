package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "team/*" endpoints (function/api/TeamAPI). Teams are rows
 * of table "team" in the fields of bean.Team (key timeKey, chosen by the app) plus the fund manager
 * (accountUserKey/Name/Mobile); members and join applications are rows of "teamMember" (bean.TeamMember,
 * state 0 pending, 1 member, 2 refused); withdrawals are rows of "teamWithdraw" (bean.TransDetails).
 * A new team waits for the operator's review (state 0); its creator is its captain and manager.
 * Balances start at zero. Text-message codes go to Store.sentCodes. Also serves the area list.
 */
final class TeamEndpoints {

    private static final String MANAGER_POWER = "1004,1005,1001,1002,";
    private static final int PAGE = 20;

    private TeamEndpoints() {
    }

    static void install(StubServer server) {
        installActivities(server);
        installPrizesAndAlbums(server);
        StubServer.Store db = server.store;
        // The area list the create-team screen downloads (res.teamapp.example/download/json/area.json):
        // no part of the app writes it, so a test puts it as the one row of table "area".
        server.on("download/json/area.json", p -> db.table("area").isEmpty() ? new JsonObject() : db.table("area").get(0));
        // The industry list of the profile screens (download/json/industry.json), likewise the one row of table "industry".
        server.on("download/json/industry.json", p -> db.table("industry").isEmpty() ? new JsonObject() : db.table("industry").get(0));
        StubServer.Endpoint myTeams = p -> {
            JsonArray teams = new JsonArray();
            for (JsonObject m : db.table("teamMember")) {
                JsonObject t = db.find("team", "timeKey", text(m, "teamKey"));
                if (t == null || !eq(m, "userKey", text(p, "userKey")) || num(m, "state") != 1) continue;
                JsonObject my = t.deepCopy();
                my.addProperty("teamKey", num(t, "timeKey"));
                my.addProperty("userKey", num(m, "userKey"));
                teams.add(my);
            }
            return with("teamList", teams);
        };
        server.on("team/getMyTeamListAll", myTeams);
        server.on("team/getMyTeamList", myTeams); // the older screens' form (TeamFunc.getMyTeamList): all teams on page 0
        // The activities of my teams and those I signed up to (myself or others), each in the state of my
        // sign-up (as the sign-up lists word it), or of the activity where I have none.
        server.on("team/getMyTeamActivityList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : db.table("teamActivity")) {
                JsonObject mine = null;
                for (JsonObject s : db.table("activitySignUp"))
                    if (eq(s, "activityKey", text(a, "timeKey")) && (eq(s, "userKey", text(p, "userKey")) || eq(s, "signupUserKey", text(p, "userKey")))) mine = s;
                if (mine == null && !isMember(member(db, text(a, "teamKey"), text(p, "userKey")))) continue;
                JsonObject row = a.deepCopy();
                row.addProperty("teamActivityKey", num(a, "timeKey"));
                row.addProperty("stateShowString", mine == null ? state(a) : text(mine, "stateShowString"));
                row.addProperty("stateButtonString", mine == null ? state(a) : text(mine, "stateButtonString"));
                list.add(row);
            }
            return with("activityList", page(list, text(p, "offset")));
        });
        server.on("team/getTeamList", p -> {
            String area = text(p, "province"), like = text(p, "likeName");
            JsonArray teams = new JsonArray();
            for (JsonObject t : db.table("team")) {
                if (num(t, "state") == 1 && (area == null || area.equals(text(t, "crtyName")) || area.equals(text(t, "province")))
                        && (like == null || text(t, "name").contains(like))) teams.add(t);
            }
            return with("teamList", page(teams, text(p, "offset")));
        });
        server.on("team/getTeamInfo", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (t == null) return fail("球队不存在");
            JsonObject answer = with("team", t);
            answer.add("teamMember", member(db, text(p, "teamKey"), text(p, "userKey")));
            return answer;
        });
        server.on("team/createTeam", p -> {
            JsonObject t = p.getAsJsonObject("team");
            JsonObject user = t == null ? null : db.find("user", "userId", text(t, "createUserKey"));
            if (user == null) return fail("请先登录");
            if (text(t, "name") == null || text(t, "crtyName") == null || num(t, "timeKey") <= 0) return fail("球队信息不完整");
            if (db.find("team", "timeKey", text(t, "timeKey")) != null) return fail("球队已存在");
            t.addProperty("state", 0);
            t.addProperty("userSum", 1);
            t.addProperty("captainName", text(t, "userName"));
            t.addProperty("captainUserKey", num(user, "userId"));
            t.addProperty("answerKey", num(user, "userId"));
            t.addProperty("answerName", text(t, "userName"));
            t.addProperty("answerMobile", text(t, "userMobile"));
            db.table("team").add(t);
            JsonObject captain = new JsonObject();
            captain.addProperty("teamKey", num(t, "timeKey"));
            captain.addProperty("userKey", num(user, "userId"));
            captain.addProperty("userName", text(t, "userName"));
            captain.addProperty("mobile", text(t, "userMobile"));
            captain.addProperty("sex", num(user, "sex"));
            captain.add("almost", user.get("almost"));
            captain.addProperty("identity", 1);
            captain.addProperty("power", MANAGER_POWER);
            captain.addProperty("state", 1);
            captain.add("createTime", new Gson().toJsonTree(new Date()));
            db.insert("teamMember", "timeKey", captain);
            return ok();
        });
        server.on("team/reqJoinTeam", p -> {
            JsonObject m = p.getAsJsonObject("teamMemeber");
            JsonObject t = m == null ? null : db.find("team", "timeKey", text(m, "teamKey"));
            if (t == null) return fail("球队不存在");
            if (text(m, "userName") == null || text(m, "mobile") == null) return fail("请填写姓名和手机号");
            JsonObject old = member(db, text(m, "teamKey"), text(m, "userKey"));
            if (old != null && num(old, "state") != 2) return fail(num(old, "state") == 1 ? "您已是该球队队员" : "您已提交过申请，请等待审核");
            db.table("teamMember").remove(old);
            m.addProperty("state", num(t, "check") == 1 ? 0 : 1);
            m.addProperty("identity", 7);
            m.addProperty("applied", true);
            db.insert("teamMember", "timeKey", m);
            if (num(m, "state") == 1) t.addProperty("userSum", num(t, "userSum") + 1);
            return ok();
        });
        server.on("team/getAuditTeamMemberList", p -> {
            if (!hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1005")) return fail("您没有审核权限");
            JsonArray list = new JsonArray();
            for (JsonObject m : db.table("teamMember"))
                if (eq(m, "teamKey", text(p, "teamKey")) && m.has("applied")) list.add(m);
            return with("teamMemberList", list);
        });
        server.on("team/auditTeamMember", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (t == null || !hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1005")) return fail("您没有审核权限");
            JsonObject m = db.find("teamMember", "timeKey", text(p, "memberKey"));
            if (m == null || num(m, "state") != 0) return fail("该申请已处理");
            long state = num(p, "state");
            if (state != 1 && state != 2) return fail("审核状态错误");
            m.addProperty("state", state);
            if (state == 1) t.addProperty("userSum", num(t, "userSum") + 1);
            return ok();
        });
        server.on("team/getTeamMemberList", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (t == null) return fail("球队不存在");
            JsonArray list = new JsonArray();
            for (JsonObject m : db.table("teamMember"))
                if (eq(m, "teamKey", text(p, "teamKey")) && num(m, "state") == 1) list.add(m);
            JsonObject answer = with("teamMemberList", list);
            for (String f : new String[]{"accountUserKey", "accountUserName", "accountUserMobile"}) answer.add(f, t.get(f));
            return answer;
        });
        server.on("team/updateTeam", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (t == null || !hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1005")) return fail("您没有管理权限");
            if (text(p, "name") == null) return fail("请输入球队名称");
            for (String f : new String[]{"name", "info", "notice", "details"}) t.add(f, p.get(f));
            JsonObject contact = member(db, text(p, "teamKey"), text(p, "answerKey"));
            if (num(p, "answerKey") > 0 && contact == null) return fail("联系人不是球队成员");
            if (contact != null) {
                t.addProperty("answerKey", num(contact, "userKey"));
                t.addProperty("answerName", text(contact, "userName"));
                t.addProperty("answerMobile", text(contact, "mobile"));
            }
            return ok();
        });
        server.on("team/updateTeamMemberPower", p -> {
            if (!hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1002")) return fail("您没有权限管理权限");
            JsonObject m = db.find("teamMember", "timeKey", text(p, "memberKey"));
            if (m == null || !eq(m, "teamKey", text(p, "teamKey"))) return fail("队员不存在");
            m.addProperty("power", text(p, "power"));
            m.addProperty("identity", num(p, "identity"));
            return ok();
        });
        server.on("team/deleteTeamMember", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            JsonObject m = db.find("teamMember", "timeKey", text(p, "memberKey"));
            if (t == null || !hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1002")) return fail("您没有踢人权限");
            if (m == null || !eq(m, "teamKey", text(p, "teamKey")) || num(m, "state") != 1) return fail("队员不存在");
            if (num(m, "userKey") == num(t, "captainUserKey")) return fail("不能踢出队长");
            db.table("teamMember").remove(m);
            t.addProperty("userSum", num(t, "userSum") - 1);
            return ok();
        });
        server.on("team/updateTeamMember", p -> {
            JsonObject in = p.getAsJsonObject("newMembr");
            JsonObject m = in == null ? null : db.find("teamMember", "timeKey", text(in, "timeKey"));
            if (m == null || !eq(m, "userKey", text(in, "userKey"))) return fail("队员不存在");
            if (text(in, "userName") == null || text(in, "mobile") == null) return fail("请填写姓名和手机号");
            for (String f : new String[]{"userName", "sex", "mobile", "almost", "industry", "company", "occupation", "address", "size", "hand"})
                m.add(f, in.get(f));
            return ok();
        });
        server.on("team/doSendSmsCheckCodeFromAccountMgr", p -> {
            if (!hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1002")) return fail("您没有权限管理权限");
            JsonObject m = db.find("teamMember", "timeKey", text(p, "memberKey"));
            if (m == null || !eq(m, "teamKey", text(p, "teamKey"))) return fail("队员不存在");
            db.sendCode(text(m, "mobile"));
            return ok();
        });
        server.on("team/doSetAccountMgr", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            JsonObject m = db.find("teamMember", "timeKey", text(p, "memberKey"));
            if (t == null || m == null || !hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1002")) return fail("您没有权限管理权限");
            if (num(t, "accountUserKey") > 0) return fail("球队已有资金管理人");
            if (!db.useCode(text(m, "mobile"), text(p, "checkCode"))) return fail("验证码错误");
            t.addProperty("accountUserKey", num(m, "userKey"));
            t.addProperty("accountUserName", text(m, "userName"));
            t.addProperty("accountUserMobile", text(m, "mobile"));
            return ok();
        });
        server.on("team/doSendSmsCheckCodeToAccountMgr", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (t == null || num(t, "accountUserKey") <= 0) return fail("球队没有资金管理人");
            db.sendCode(text(t, "accountUserMobile"));
            return ok();
        });
        server.on("team/doUnSetAccountMgr", p -> {
            JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
            if (t == null || num(t, "accountUserKey") <= 0) return fail("球队没有资金管理人");
            if (!db.useCode(text(t, "accountUserMobile"), text(p, "checkCode"))) return fail("验证码错误");
            for (String f : new String[]{"accountUserKey", "accountUserName", "accountUserMobile"}) t.remove(f);
            return ok();
        });
        server.on("team/getTeamBalance", p -> {
            JsonObject t = accountTeam(db, p);
            if (t == null) return fail("您不是球队资金管理人");
            JsonObject answer = ok();
            answer.addProperty("money", money(t));
            answer.addProperty("mobile", text(t, "accountUserMobile"));
            return answer;
        });
        server.on("team/doSendTeamWithDrawCheckCode", p -> {
            JsonObject t = accountTeam(db, p);
            if (t == null) return fail("您不是球队资金管理人");
            db.sendCode(text(t, "accountUserMobile"));
            return ok();
        });
        server.on("team/doTeamWithDraw", p -> {
            JsonObject t = accountTeam(db, p);
            if (t == null) return fail("您不是球队资金管理人");
            if (text(p, "remark") == null) return fail("请输入备注");
            BigDecimal amount = new BigDecimal(text(p, "money") == null ? "0" : text(p, "money"));
            if (amount.signum() <= 0 || amount.compareTo(money(t)) > 0) return fail("提现金额超出球队余额");
            if (!db.useCode(text(t, "accountUserMobile"), text(p, "checkCode"))) return fail("验证码错误");
            t.addProperty("balanceMoney", money(t).subtract(amount));
            JsonObject record = new JsonObject();
            record.addProperty("teamKey", num(t, "timeKey"));
            record.addProperty("userKey", num(t, "accountUserKey"));
            record.addProperty("userName", text(t, "accountUserName"));
            record.addProperty("amount", amount);
            record.addProperty("balance", money(t));
            record.addProperty("remark", text(p, "remark"));
            record.addProperty("transType", 1);
            record.add("exchangeTime", new Gson().toJsonTree(new Date()));
            db.insert("teamWithdraw", "timeKey", record);
            return ok();
        });
        server.on("team/getTeamWithDrawList", p -> {
            if (accountTeam(db, p) == null && !hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1005"))
                return fail("您没有查看权限");
            JsonArray list = new JsonArray();
            for (JsonObject r : db.table("teamWithdraw")) if (eq(r, "teamKey", text(p, "teamKey"))) list.add(r);
            return with("list", page(list, text(p, "offset")));
        });
    }

    // ---- team activities (gui/team/activity): rows of "teamActivity" (bean.TeamActivity, key timeKey chosen
    // by the app), "activityCost" (bean.ActivityCost + activityKey), "activitySignUp" (bean.TeamActivitySignUp;
    // state 0 signed up, 1 guest awaiting review, 2 cancelled, 3 refused, worded as the app reads them: "已通过", "报名中",
    // "已取消", "已拒绝"; groupIndex/sortIndex -1 = no group)
    // and "signUpInfo" (bean.TeamActivitySignUpInfo, one per sign-up or payment order, with its payMoneyAll). An
    // order paid from the balance (PayEndpoints) gives its players their payMoney.

    static void installActivities(StubServer server) {
        StubServer.Store db = server.store;
        server.on("team/createTeamActivity", p -> {
            JsonObject a = p.getAsJsonObject("teamActivity");
            if (a == null || !hasPower(member(db, text(a, "teamKey"), text(a, "userKey")), "1001")) return fail("您没有发布活动的权限");
            if (text(a, "name") == null || num(a, "ballKey") <= 0 || num(a, "timeKey") <= 0) return fail("活动信息不完整");
            if (db.find("teamActivity", "timeKey", text(a, "timeKey")) != null) return fail("活动已存在");
            a.addProperty("teamName", text(db.find("team", "timeKey", text(a, "teamKey")), "name"));
            a.addProperty("sumCount", 0);
            db.table("teamActivity").add(a);
            saveCosts(db, a, p.getAsJsonArray("costList"));
            return ok();
        });
        server.on("team/getTeamActivity", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            if (a == null) return fail("该活动不存在");
            JsonObject answer = with("activity", a.deepCopy()), m = member(db, text(a, "teamKey"), text(p, "userKey"));
            JsonObject ball = db.find("ball", "ballKey", text(a, "ballKey"));
            if (ball != null) answer.getAsJsonObject("activity").add("ballAddress", ball.get("address")); // the course's address
            if (!a.has("subsidyPrice")) answer.getAsJsonObject("activity").addProperty("subsidyPrice", 0); // no platform subsidy unless the operators set one
            boolean signedUp = !mySignUps(db, a, text(p, "userKey")).isEmpty();
            answer.addProperty("teamName", text(a, "teamName"));
            answer.add("costList", costs(db, a));
            answer.add("teamMember", isMember(m) ? m : null); // an applicant is no member yet: the finder has him join
            answer.addProperty("hasSignUp", signedUp);
            answer.add("signup", signedUp ? mySignUps(db, a, text(p, "userKey")).get(0) : null); // the finder's detail offers to cancel it
            answer.addProperty("hasReleaseScore", num(a, "publishScoreSum") > 0);
            // scores show (live, then the ranking) once the activity has begun, or once some are published
            answer.addProperty("showScore", num(a, "publishScoreSum") > 0 || !date(a, "beginDate").after(new Date()));
            answer.addProperty("showSignUp", !signedUp && num(a, "isClose") == 0 && date(a, "signUpEndTime").after(new Date()));
            return answer;
        });
        server.on("team/updateTeamActivity", p -> {
            JsonObject in = p.getAsJsonObject("teamActivity");
            JsonObject a = in == null ? null : db.find("teamActivity", "timeKey", text(in, "timeKey"));
            if (a == null) return fail("该活动不存在");
            if (text(in, "name") == null || num(in, "ballKey") <= 0) return fail("活动信息不完整");
            for (java.util.Map.Entry<String, JsonElement> e : in.entrySet())
                if (!e.getKey().equals("sumCount") && !e.getKey().equals("teamKey")) a.add(e.getKey(), e.getValue());
            return ok();
        });
        server.on("team/getTeamActivityList", p -> {
            if (db.find("team", "timeKey", text(p, "teamKey")) == null) return fail("球队不存在");
            JsonArray list = new JsonArray();
            for (JsonObject a : db.table("teamActivity")) if (eq(a, "teamKey", text(p, "teamKey"))) list.add(a);
            return with("activityList", page(list, text(p, "offset")));
        });
        server.on("team/delTeamActivity", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有删除该活动的权限");
            db.table("teamActivity").remove(a);
            return ok();
        });
        server.on("team/getTeamActivityCostList", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            return a == null ? fail("该活动不存在") : with("list", costs(db, a));
        });
        server.on("team/updateTeamActivityCost", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有修改费用的权限");
            saveCosts(db, a, p.getAsJsonArray("costList"));
            return ok();
        });
        server.on("team/doTeamActivitySignUp", p -> {
            JsonObject info = p.getAsJsonObject("info");
            JsonObject a = info == null ? null : db.find("teamActivity", "timeKey", text(info, "activityKey"));
            JsonArray list = p.getAsJsonArray("teamSignUpList");
            boolean guest = num(p, "srcType") == 1;
            if (a == null) return fail("该活动不存在");
            if (list == null || list.size() == 0) return fail("请添加打球人");
            if (num(a, "isClose") != 0 || !date(a, "signUpEndTime").after(new Date())) return fail("活动报名已截止");
            if (guest ? num(a, "allowGuestsSignup") != 1 : !isMember(member(db, text(a, "teamKey"), text(info, "userKey"))))
                return fail(guest ? "该活动不接受嘉宾报名" : "您不是球队成员，无法报名");
            if (num(a, "maxCount") > 0 && num(a, "sumCount") + list.size() > num(a, "maxCount")) return fail("报名人数已满");
            for (JsonElement e : list) {
                JsonObject in = e.getAsJsonObject();
                for (JsonElement s : signUps(db, a, false))
                    if (text(in, "mobile") != null && text(in, "mobile").equals(text(s.getAsJsonObject(), "mobile")) || num(in, "userKey") > 0 && num(in, "userKey") == num(s.getAsJsonObject(), "userKey"))
                        return fail(text(in, "name") + "已报名");
            }
            long infoKey = db.insert("signUpInfo", "timeKey", info);
            BigDecimal all = BigDecimal.ZERO;
            for (JsonElement e : list) {
                JsonObject s = e.getAsJsonObject();
                s.addProperty("activityKey", num(a, "timeKey"));
                s.addProperty("teamKey", num(a, "teamKey"));
                s.addProperty("signupUserKey", num(info, "userKey"));
                s.addProperty("signUpInfoKey", infoKey);
                JsonObject m = member(db, text(a, "teamKey"), text(s, "userKey"));
                if (text(s, "almost") == null && m != null) s.add("almost", m.get("almost")); // a member plays off his team handicap
                s.addProperty("userType", guest ? 1 : 0);
                setState(s, guest ? 1 : 0, guest ? "报名中" : "已通过");
                s.addProperty("groupIndex", -1);
                s.addProperty("sortIndex", -1);
                s.add("createTime", new Gson().toJsonTree(new Date()));
                s.addProperty("money", cost(db, a, num(s, "type")));
                all = all.add(cost(db, a, num(s, "type")));
                db.insert("activitySignUp", "timeKey", s);
            }
            count(db, a);
            info.addProperty("payMoneyAll", all);
            JsonObject answer = ok();
            answer.addProperty("infoKey", infoKey);
            answer.addProperty("payMoneyAll", all);
            return answer;
        });
        server.on("team/getUserActivitySignUpList", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            return a == null ? fail("该活动不存在") : with("teamSignUpList", mySignUps(db, a, text(p, "userKey")));
        });
        // The user's own sign-up to the activity, from which the scoring hub's team-activity card starts.
        server.on("team/getUserTeamActivitySignUp", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            if (a == null) return fail("该活动不存在");
            for (JsonElement e : signUps(db, a, true)) if (eq(e.getAsJsonObject(), "userKey", text(p, "userKey"))) return with("signUp", e);
            return fail("您未报名该活动");
        });
        server.on("team/getTeamActivitySignUpList", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            if (a == null) return fail("该活动不存在");
            JsonObject answer = with("teamSignUpList", page(signUps(db, a, true), text(p, "offset")));
            answer.addProperty("maxGroup", num(a, "maxGroup"));
            answer.addProperty("teamName", text(a, "teamName"));
            answer.addProperty("activityName", text(a, "name"));
            answer.add("member", member(db, text(a, "teamKey"), text(p, "userKey")));
            return answer;
        });
        server.on("team/doUnSignUpTeamActivity", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            JsonArray keys = p.getAsJsonArray("signupKeyList");
            if (a == null || keys == null || keys.size() == 0) return fail("请选择要退出的打球人");
            for (JsonElement k : keys) {
                JsonObject s = db.find("activitySignUp", "timeKey", k.getAsString());
                if (s == null || !eq(s, "activityKey", text(a, "timeKey")) || num(s, "state") > 1) return fail("报名信息不存在");
            }
            for (JsonElement k : keys) {
                JsonObject s = db.find("activitySignUp", "timeKey", k.getAsString());
                setState(s, 2, "已取消");
                // a paid player's fee goes back to the balance of who paid it
                JsonObject payer = db.find("user", "userId", text(s, "signupUserKey"));
                if (payer != null) WalletEndpoints.refund(db, payer, BookingEndpoints.dec(s, "payMoney"), "退款 " + text(a, "name"));
            }
            count(db, a);
            return ok();
        });
        server.on("team/automaticGroup", p -> {
            JsonObject a = managedActivity(db, text(p, "activity"), text(p, "userKey"));
            if (a == null) return fail("您没有分组的权限");
            JsonArray list = signUps(db, a, true);
            java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
            for (JsonElement e : list) sorted.add(e.getAsJsonObject());
            sorted.sort(java.util.Comparator.comparingDouble(s -> text(s, "almost") == null || new BigDecimal(text(s, "almost")).doubleValue() == -10000 ? 1e9 : new BigDecimal(text(s, "almost")).doubleValue()));
            for (int i = 0; i < sorted.size(); i++) {
                sorted.get(i).addProperty("groupIndex", i / 4);
                sorted.get(i).addProperty("sortIndex", i % 4);
            }
            a.addProperty("maxGroup", Math.max(num(a, "maxGroup"), (sorted.size() + 3) / 4));
            return ok();
        });
        server.on("team/updateTeamActivityGroupIndex", p -> {
            JsonObject s = db.find("activitySignUp", "timeKey", text(p, "newSignUpKey"));
            JsonObject a = s == null ? null : db.find("teamActivity", "timeKey", text(s, "activityKey"));
            if (a == null || num(s, "state") != 0) return fail("报名信息不存在");
            if (managedActivity(db, text(a, "timeKey"), text(p, "userKey")) == null && !eq(s, "userKey", text(p, "userKey"))) return fail("您没有分组的权限");
            JsonObject old = db.find("activitySignUp", "timeKey", text(p, "oldSignUpKey"));
            if (old != null) {
                old.addProperty("groupIndex", -1);
                old.addProperty("sortIndex", -1);
            }
            s.addProperty("groupIndex", num(p, "groupIndex"));
            s.addProperty("sortIndex", num(p, "sortIndex"));
            return ok();
        });
        server.on("team/updateTeamActivityMaxGroup", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            if (a == null) return fail("该活动不存在");
            a.addProperty("maxGroup", num(p, "maxGroup"));
            return ok();
        });
        server.on("team/getGuestSignupTeamActivityAuditeList", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有审核嘉宾的权限");
            JsonArray wait = new JsonArray(), done = new JsonArray();
            for (JsonObject s : db.table("activitySignUp"))
                if (eq(s, "activityKey", text(a, "timeKey")) && num(s, "userType") == 1) (num(s, "state") == 1 ? wait : done).add(s);
            JsonObject answer = with("waitAuditeList", wait);
            answer.add("auditeLogList", done);
            answer.addProperty("allowGuestsSignup", num(a, "allowGuestsSignup"));
            return answer;
        });
        server.on("team/doAuditeTeamActivitySignupGuest", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            JsonObject s = db.find("activitySignUp", "timeKey", text(p, "signupKey"));
            if (a == null) return fail("您没有审核嘉宾的权限");
            if (s == null || !eq(s, "activityKey", text(a, "timeKey")) || num(s, "state") != 1) return fail("该报名已处理");
            if (num(p, "state") != 0 && num(p, "state") != 3) return fail("审核状态错误");
            setState(s, (int) num(p, "state"), num(p, "state") == 0 ? "已通过" : "已拒绝");
            s.add("auditeDate", new Gson().toJsonTree(new Date()));
            count(db, a);
            return ok();
        });
        server.on("team/doAllowGuestsSignup", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有设置的权限");
            a.addProperty("allowGuestsSignup", num(p, "state") == 1 ? 1 : 0);
            return ok();
        });
        // A payment order for the user's unpaid sign-ups; the invoice and its post address are kept for the user.
        server.on("team/doTeamActivitySignUpPay", p -> {
            JsonObject info = p.getAsJsonObject("info");
            JsonArray keys = p.getAsJsonArray("signupKeyList");
            if (info == null || keys == null || keys.size() == 0) return fail("请选择要付款的打球人");
            BigDecimal all = BigDecimal.ZERO;
            for (JsonElement k : keys) {
                JsonObject s = db.find("activitySignUp", "timeKey", k.getAsString());
                if (s == null || !eq(s, "signupUserKey", text(info, "userKey")) || num(s, "state") > 1) return fail("报名信息不存在");
                all = all.add(new BigDecimal(text(s, "money") == null ? "0" : text(s, "money")));
            }
            for (String[] t : new String[][]{{"invoice", "invoice", "invoiceKey"}, {"address", "invoiceAddress", "addressKey"}}) {
                JsonObject row = p.has(t[0]) && p.get(t[0]).isJsonObject() ? p.getAsJsonObject(t[0]) : null;
                if (row == null) continue;
                row.addProperty("userKey", num(info, "userKey"));
                info.addProperty(t[2], num(row, "timeKey") > 0 ? num(row, "timeKey") : db.insert(t[1], "timeKey", row));
            }
            info.add("signupKeyList", keys);
            info.addProperty("payMoneyAll", all);
            JsonObject answer = ok();
            answer.addProperty("infoKey", db.insert("signUpInfo", "timeKey", info));
            answer.addProperty("payMoneyAll", all);
            return answer;
        });
    }

    // ---- prizes (gui/team/reward): rows of "prize" (bean.TeamActivityPrize; userInfo = the winners' names,
    // signupKeyInfo = their sign-up keys); the activity's publishPrize is 1 once the winners are published.
    // The default prize names are the server's own list: a test puts them as rows {name} of "defaultPrize".
    // Albums (gui/team/album): rows of "teamAlbum" (bean.TeamAlbum) and "teamMedia" (bean.TeamMedia, its
    // timeKey the key its picture was uploaded under); picture articles: rows of "picShare".

    static void installPrizesAndAlbums(StubServer server) {
        StubServer.Store db = server.store;
        server.on("team/getDefaultPrizeList", p -> {
            JsonArray names = new JsonArray();
            for (JsonObject d : db.table("defaultPrize")) names.add(d.get("name"));
            return db.find("teamActivity", "timeKey", text(p, "activityKey")) == null ? fail("该活动不存在") : with("list", names);
        });
        server.on("team/getTeamActivityPrizeAllList", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            if (a == null) return fail("您没有设置奖项的权限");
            JsonObject answer = with("list", prizes(db, a));
            answer.addProperty("teamName", text(a, "teamName"));
            answer.addProperty("publishPrize", num(a, "publishPrize"));
            return answer;
        });
        server.on("team/doBatchSavePrize", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            JsonArray list = p.has("prizeList") && p.get("prizeList").isJsonArray() ? p.getAsJsonArray("prizeList") : new JsonArray();
            if (a == null) return fail("您没有设置奖项的权限");
            for (JsonElement e : list) if (text(e.getAsJsonObject(), "name") == null) return fail("请输入奖项名称");
            db.table("prize").removeIf(r -> eq(r, "teamActivityKey", text(a, "timeKey")));
            for (int i = 0; i < list.size(); i++) {
                JsonObject r = list.get(i).getAsJsonObject();
                r.addProperty("teamKey", num(a, "teamKey"));
                r.addProperty("teamActivityKey", num(a, "timeKey"));
                r.addProperty("index", i);
                if (num(r, "timeKey") > 0) db.table("prize").add(r); else db.insert("prize", "timeKey", r);
            }
            return ok();
        });
        server.on("team/doPublishNameList", p -> {
            JsonObject a = managedActivity(db, text(p, "activityKey"), text(p, "userKey"));
            JsonArray list = p.has("prizeList") && p.get("prizeList").isJsonArray() ? p.getAsJsonArray("prizeList") : new JsonArray();
            if (a == null) return fail("您没有颁奖的权限");
            boolean any = false;
            for (JsonElement e : list) {
                JsonObject r = db.find("prize", "timeKey", text(e.getAsJsonObject(), "timeKey"));
                if (r == null || !eq(r, "teamActivityKey", text(a, "timeKey"))) return fail("奖项不存在");
                any |= text(e.getAsJsonObject(), "userInfo") != null;
            }
            if (!any) return fail("请选择获奖人");
            for (JsonElement e : list) {
                JsonObject r = db.find("prize", "timeKey", text(e.getAsJsonObject(), "timeKey"));
                r.add("userInfo", e.getAsJsonObject().get("userInfo"));
                r.add("signupKeyInfo", e.getAsJsonObject().get("signupKeyInfo"));
                r.addProperty("isPublish", 1);
            }
            a.addProperty("publishPrize", 1);
            return ok();
        });
        server.on("team/getAwardedInfo", p -> {
            JsonObject a = db.find("teamActivity", "timeKey", text(p, "activityKey"));
            if (a == null) return fail("该活动不存在");
            JsonObject answer = with("list", num(a, "publishPrize") == 1 ? prizes(db, a) : new JsonArray());
            answer.addProperty("teamName", text(a, "teamName"));
            answer.addProperty("publishPrize", num(a, "publishPrize"));
            return answer;
        });
        server.on("team/createTeamAlbum", p -> {
            JsonObject al = p.getAsJsonObject("teamAlbum");
            if (al == null || !isMember(member(db, text(al, "teamKey"), text(al, "userKey")))) return fail("您不是球队成员");
            if (text(al, "name") == null) return fail("请输入相册名称");
            db.insert("teamAlbum", "timeKey", al);
            return ok();
        });
        server.on("team/getTeamAlbumList", p -> {
            if (db.find("team", "timeKey", text(p, "teamKey")) == null) return fail("球队不存在");
            JsonArray list = new JsonArray();
            for (JsonObject al : db.table("teamAlbum")) {
                if (!eq(al, "teamKey", text(p, "teamKey"))) continue;
                JsonArray media = media(db, text(al, "timeKey"));
                al.addProperty("photoNums", media.size());
                if (num(al, "mediaKey") <= 0 && media.size() > 0) al.add("mediaKey", media.get(0).getAsJsonObject().get("timeKey"));
                list.add(al);
            }
            JsonObject answer = with("teamAlbumList", page(list, text(p, "offset")));
            answer.add("member", member(db, text(p, "teamKey"), text(p, "userKey")));
            return answer;
        });
        server.on("team/updateTeamAlbum", p -> {
            JsonObject al = managedAlbum(db, text(p, "timeKey"), text(p, "userKey"));
            if (al == null) return fail("您没有管理相册的权限");
            if (text(p, "name") == null) return fail("请输入相册名称");
            for (String f : new String[]{"name", "info", "power", "mediaKey"}) al.add(f, p.get(f));
            return ok();
        });
        server.on("team/batchDeleteTeamAlbum", p -> {
            JsonArray keys = p.has("timeKeyList") ? p.getAsJsonArray("timeKeyList") : new JsonArray();
            for (JsonElement k : keys) if (managedAlbum(db, k.getAsString(), text(p, "userKey")) == null) return fail("您没有管理相册的权限");
            for (JsonElement k : keys) {
                db.table("teamAlbum").remove(db.find("teamAlbum", "timeKey", k.getAsString()));
                db.table("teamMedia").removeIf(m -> eq(m, "albumKey", k.getAsString()));
            }
            return ok();
        });
        server.on("team/batchCreateTeamMedia", p -> {
            JsonObject al = db.find("teamAlbum", "timeKey", text(p, "albumKey"));
            JsonArray keys = p.has("mediaKeys") ? p.getAsJsonArray("mediaKeys") : new JsonArray();
            if (al == null || !isMember(member(db, text(al, "teamKey"), text(p, "userKey")))) return fail("您不是球队成员");
            for (JsonElement k : keys) if (db.find("file", "name", k.getAsString()) == null) return fail("图片未上传");
            for (JsonElement k : keys) {
                JsonObject m = new JsonObject();
                m.addProperty("timeKey", k.getAsLong());
                m.addProperty("albumKey", num(al, "timeKey"));
                m.addProperty("teamKey", num(al, "teamKey"));
                m.addProperty("mediaType", num(p, "mediaType"));
                m.addProperty("userKey", num(p, "userKey"));
                m.add("createTime", new Gson().toJsonTree(new Date()));
                db.table("teamMedia").add(m);
            }
            return ok();
        });
        server.on("team/getTeamMediaRoleList", p -> {
            JsonObject al = db.find("teamAlbum", "timeKey", text(p, "albumKey"));
            if (al == null) return fail("相册不存在");
            JsonObject m = member(db, text(al, "teamKey"), text(p, "userKey"));
            if (num(al, "power") == 1 && !isMember(m)) return fail("此相册仅对球队成员开放");
            JsonObject answer = with("teamMediaList", page(media(db, text(al, "timeKey")), text(p, "offset")));
            answer.addProperty("isTeamMemeber", isMember(m));
            answer.addProperty("isTeamAdmin", hasPower(m, "1005"));
            answer.addProperty("teamName", text(db.find("team", "timeKey", text(al, "teamKey")), "name"));
            answer.addProperty("teamKey", num(al, "teamKey"));
            answer.addProperty("albumName", text(al, "name"));
            return answer;
        });
        server.on("team/getTeamMediaListAll", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject al : db.table("teamAlbum"))
                if (eq(al, "teamKey", text(p, "teamKey"))) list.addAll(media(db, text(al, "timeKey")));
            JsonObject answer = with("mediaList", page(list, text(p, "off")));
            answer.add("member", member(db, text(p, "teamKey"), text(p, "userKey")));
            return answer;
        });
        server.on("team/batchDeleteTeamMedia", p -> {
            JsonArray keys = p.has("timeKeyList") ? p.getAsJsonArray("timeKeyList") : new JsonArray();
            boolean admin = hasPower(member(db, text(p, "teamKey"), text(p, "userKey")), "1005");
            for (JsonElement k : keys) {
                JsonObject m = db.find("teamMedia", "timeKey", k.getAsString());
                if (m == null || !eq(m, "teamKey", text(p, "teamKey"))) return fail("照片不存在");
                if (!admin && !eq(m, "userKey", text(p, "userKey"))) return fail("您只能删除自己上传的照片");
            }
            for (JsonElement k : keys) db.table("teamMedia").remove(db.find("teamMedia", "timeKey", k.getAsString()));
            return ok();
        });
        server.on("picShare/doCreatePicShare", p -> {
            JsonArray list = p.has("list") && p.get("list").isJsonArray() ? p.getAsJsonArray("list") : new JsonArray();
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("请先登录");
            if (list.size() == 0) return fail("请添加图片或文字");
            JsonObject answer = ok();
            answer.addProperty("shareKey", db.insert("picShare", "timeKey", p.deepCopy()));
            return answer;
        });
    }

    private static JsonArray prizes(StubServer.Store db, JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject r : db.table("prize")) if (eq(r, "teamActivityKey", text(a, "timeKey"))) list.add(r);
        return list;
    }

    /** The album's pictures, newest first. */
    static JsonArray media(StubServer.Store db, String albumKey) {
        JsonArray list = new JsonArray();
        for (JsonObject m : db.table("teamMedia")) if (eq(m, "albumKey", albumKey)) list.add(m);
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        return newest;
    }

    /** The album when {@code userKey} made it or manages its team (power 1005), else null. */
    private static JsonObject managedAlbum(StubServer.Store db, String albumKey, String userKey) {
        JsonObject al = db.find("teamAlbum", "timeKey", albumKey);
        JsonObject m = al == null ? null : member(db, text(al, "teamKey"), userKey);
        return m != null && (hasPower(m, "1005") || isMember(m) && eq(al, "userKey", userKey)) ? al : null;
    }

    /** The activity when user {@code userKey} may manage its team's activities (power 1001), else null. */
    private static JsonObject managedActivity(StubServer.Store db, String activityKey, String userKey) {
        JsonObject a = db.find("teamActivity", "timeKey", activityKey);
        return a != null && hasPower(member(db, text(a, "teamKey"), userKey), "1001") ? a : null;
    }

    static void saveCosts(StubServer.Store db, JsonObject a, JsonArray list) {
        db.table("activityCost").removeIf(c -> eq(c, "activityKey", text(a, "timeKey")));
        if (list != null) for (int i = 0; i < list.size(); i++) {
            JsonObject c = list.get(i).getAsJsonObject();
            c.addProperty("activityKey", num(a, "timeKey"));
            c.addProperty("costType", i); // each cost its own type, by which a sign-up names the cost it chose
            db.insert("activityCost", "timeKey", c);
        }
    }

    private static JsonArray costs(StubServer.Store db, JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject c : db.table("activityCost")) if (eq(c, "activityKey", text(a, "timeKey"))) list.add(c);
        return list;
    }

    /** The money of the activity's first cost of type {@code type}, or zero. */
    private static BigDecimal cost(StubServer.Store db, JsonObject a, long type) {
        for (JsonElement c : costs(db, a))
            if (num(c.getAsJsonObject(), "costType") == type && text(c.getAsJsonObject(), "money") != null) return new BigDecimal(text(c.getAsJsonObject(), "money"));
        return BigDecimal.ZERO;
    }

    /** Sign-ups of the activity that stand: state 0 only ({@code signedUp}) or also guests awaiting review. */
    private static JsonArray signUps(StubServer.Store db, JsonObject a, boolean signedUp) {
        JsonArray list = new JsonArray();
        for (JsonObject s : db.table("activitySignUp"))
            if (eq(s, "activityKey", text(a, "timeKey")) && num(s, "state") <= (signedUp ? 0 : 1)) list.add(s);
        return list;
    }

    /** Standing sign-ups that user {@code userKey} made or is. */
    private static JsonArray mySignUps(StubServer.Store db, JsonObject a, String userKey) {
        JsonArray list = new JsonArray();
        for (JsonElement e : signUps(db, a, false))
            if (eq(e.getAsJsonObject(), "signupUserKey", userKey) || eq(e.getAsJsonObject(), "userKey", userKey)) list.add(e);
        return list;
    }

    private static void setState(JsonObject s, int state, String shown) {
        s.addProperty("state", state);
        s.addProperty("stateButtonString", shown);
        s.addProperty("stateShowString", shown);
    }

    private static void count(StubServer.Store db, JsonObject a) {
        a.addProperty("sumCount", signUps(db, a, true).size());
    }

    /** The activity's state, as AppUtils.getTeamActivityState words it. */
    static String state(JsonObject a) {
        Date now = new Date();
        return num(a, "isClose") == 0 && date(a, "signUpEndTime").after(now) ? "报名中"
                : date(a, "beginDate").after(now) ? "报名截止" : date(a, "endDate").after(now) ? "进行中" : "已结束";
    }

    static Date date(JsonObject row, String field) {
        Date d = row.has(field) ? new Gson().fromJson(row.get(field), Date.class) : null;
        return d == null ? new Date(0) : d;
    }

    /** The team of parameter teamKey when parameter userKey is its fund manager, else null. */
    private static JsonObject accountTeam(StubServer.Store db, JsonObject p) {
        JsonObject t = db.find("team", "timeKey", text(p, "teamKey"));
        return t != null && num(t, "accountUserKey") > 0 && eq(t, "accountUserKey", text(p, "userKey")) ? t : null;
    }

    /** The membership row (any state) of user {@code userKey} in team {@code teamKey}, or null. */
    static JsonObject member(StubServer.Store db, String teamKey, String userKey) {
        for (JsonObject m : db.table("teamMember"))
            if (eq(m, "teamKey", teamKey) && eq(m, "userKey", userKey)) return m;
        return null;
    }

    static boolean isMember(JsonObject member) {
        return member != null && num(member, "state") == 1;
    }

    static boolean hasPower(JsonObject member, String code) {
        return member != null && num(member, "state") == 1 && text(member, "power") != null && text(member, "power").contains(code);
    }

    private static boolean eq(JsonObject row, String field, String value) {
        return value != null && value.equals(text(row, field));
    }

    static long num(JsonObject row, String field) {
        String s = text(row, field);
        return s == null ? 0 : new BigDecimal(s).longValue();
    }

    /** Marks the players of a paid sign-up order (a row of "signUpInfo") paid: each has paid his cost. */
    static void paid(StubServer.Store db, JsonObject order) {
        JsonArray keys = order.has("signupKeyList") ? order.getAsJsonArray("signupKeyList") : new JsonArray();
        for (JsonObject s : db.table("activitySignUp"))
            if (eq(s, "signUpInfoKey", text(order, "timeKey")) || keys.contains(s.get("timeKey"))) {
                s.add("payMoney", s.get("money"));
                s.add("payTime", new Gson().toJsonTree(new Date()));
            }
    }

    static BigDecimal money(JsonObject team) {
        String s = text(team, "balanceMoney");
        return s == null ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static JsonObject with(String field, JsonElement value) {
        JsonObject answer = ok();
        answer.add(field, value);
        return answer;
    }

    /** Page {@code offset} (0, 1, ...; -1 for all) of {@code all}. */
    private static JsonArray page(JsonArray all, String offset) {
        int page = offset == null ? 0 : Integer.parseInt(offset);
        if (page < 0) return all;
        JsonArray part = new JsonArray();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) part.add(all.get(i));
        return part;
    }
}
