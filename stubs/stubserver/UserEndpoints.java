package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "reg/*" and "login/*" endpoints (function/api/RegisterApi,
 * LoginApi). Users are rows of table "user" in the fields of bean.UserLogin; answers are
 * CommonResponse, CheckMobileRegisterResponse ({hasMobileRegistered}) or UserLoginResponse
 * ({user, needRegister}). A text-message code is "sent" by keeping it in Store.sentCodes.
 */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("reg/hasMobileRegistered", p -> {
            String tel = text(p, "telphone");
            return tel == null ? fail("请输入手机号") : registered(db.find("user", "mobile", tel) != null);
        });
        server.on("reg/doSendRegisterUserSms", p -> {
            String tel = text(p, "telphone");
            if (tel == null) return fail("请输入手机号");
            if (db.find("user", "mobile", tel) != null) return registered(true);
            db.sendCode(tel);
            return registered(false);
        });
        server.on("reg/doRegisterUser", p -> {
            String tel = text(p, "telphone"), password = text(p, "password");
            if (tel == null || password == null) return fail("手机号和密码不能为空");
            if (db.find("user", "mobile", tel) != null) return fail("手机号码已经注册过");
            if (!db.useCode(tel, text(p, "checkCode"))) return fail("验证码错误");
            JsonObject user = newUser(db, p);
            user.addProperty("passWord", password);
            return withUser(user);
        });
        server.on("reg/doSendDoBindWechatSms", p -> {
            String tel = text(p, "telphone");
            if (tel == null) return fail("请输入手机号");
            db.sendCode(tel);
            return ok();
        });
        server.on("reg/doBindWechat", p -> {
            String tel = text(p, "telphone"), openid = text(p, "openid");
            if (tel == null || openid == null) return fail("手机号和微信账号不能为空");
            if (!db.useCode(tel, text(p, "checkCode"))) return fail("验证码错误");
            JsonObject user = db.find("user", "mobile", tel);
            if (user == null) user = newUser(db, p);
            user.addProperty("wxopenid", openid);
            return withUser(user);
        });
        server.on("login/doSendLoginCheckCodeSms", p -> {
            String tel = text(p, "telphone");
            if (tel == null) return fail("请输入手机号");
            if (db.find("user", "mobile", tel) == null) return fail("该手机号未注册");
            db.sendCode(tel);
            return ok();
        });
        server.on("login/doLoginByTelphoneCheckCode", p -> {
            String tel = text(p, "telphone");
            JsonObject user = tel == null ? null : db.find("user", "mobile", tel);
            if (user == null) return fail("该手机号未注册");
            return db.useCode(tel, text(p, "checkCode")) ? withUser(user) : fail("验证码错误");
        });
        server.on("login/doLoginByTelphonePassword", p -> {
            String tel = text(p, "telphone"), password = text(p, "password");
            JsonObject user = tel == null ? null : db.find("user", "mobile", tel);
            if (user == null) return fail("该手机号未注册");
            return password != null && password.equals(text(user, "passWord")) ? withUser(user) : fail("密码错误");
        });
        server.on("login/doWeiXinLogin", p -> {
            String openid = text(p, "openid");
            if (openid == null) return fail("微信账号不能为空");
            JsonObject user = db.find("user", "wxopenid", openid);
            if (user != null) return withUser(user);
            JsonObject answer = ok();
            answer.addProperty("needRegister", true);
            return answer;
        });
        server.on("user/doSendForgetPasswordSms", p -> {
            String tel = text(p, "telphone");
            if (tel == null) return fail("请输入手机号");
            boolean known = db.find("user", "mobile", tel) != null;
            if (known) db.sendCode(tel);
            return registered(known);
        });
        // A new password for the user of this number, with the code texted to it; the user is then logged in.
        server.on("user/updatePassword", p -> {
            String tel = text(p, "telphone"), password = text(p, "passWord");
            JsonObject user = tel == null ? null : db.find("user", "mobile", tel);
            if (user == null) return fail("该手机号未注册");
            if (password == null) return fail("密码不能为空");
            if (!db.useCode(tel, text(p, "checkCode"))) return fail("验证码错误");
            user.addProperty("passWord", password);
            return withUser(user);
        });
        // The user's account entries of one orderType (table "transDetail", bean.TransDetail), 10 a page, and their sum.
        server.on("user/getUserTransDetailOrderTypeList", p -> {
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            com.google.gson.JsonArray page = new com.google.gson.JsonArray();
            int offset = text(p, "offset") == null ? 0 : Integer.parseInt(text(p, "offset")), seen = 0, sum = 0;
            for (JsonObject row : db.table("transDetail")) {
                if (!text(row, "userKey").equals(text(p, "userKey")) || !text(row, "orderType").equals(text(p, "orderType"))) continue;
                sum += row.get("amount").getAsInt();
                if (seen++ / 10 == offset) page.add(row);
            }
            JsonObject answer = ok();
            if (page.size() > 0) answer.add("transDetailList", page);
            answer.addProperty("inSumMoney", sum);
            return answer;
        });
        // bean.GetBalanceResponse: the user's balance (zero until a test's own call pays something in).
        server.on("user/getUserBalance", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey")), answer = ok();
            if (user == null) return fail("用户不存在");
            answer.add("money", user.get("money"));
            JsonObject real = db.find("realName", "timeKey", text(p, "userKey")); // see WalletEndpoints
            answer.addProperty("hasUserRealName", real != null && real.get("state").getAsInt() == 1);
            answer.addProperty("isSetPayPassWord", text(user, "payPassword") != null);
            answer.addProperty("hasWithDraw", true);
            return answer;
        });
        // The pay password is kept as its upper-case MD5 in the user's field "payPassword".
        server.on("user/isSetPayPassWord", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey")), answer = ok();
            if (user == null) return fail("用户不存在");
            answer.addProperty("isSetPayPassWord", text(user, "payPassword") != null);
            return answer;
        });
        server.on("user/doCheckPayPassword", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey")), answer = ok();
            if (user == null) return fail("用户不存在");
            answer.addProperty("check", text(user, "payPassword") != null && text(user, "payPassword").equals(text(p, "password")));
            return answer;
        });
        server.on("user/getUserInfo", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            return user == null ? fail("用户不存在") : withUser(user);
        });
        // The posted bean.UserLogin replaces the user's own fields; password and balance stay.
        StubServer.Endpoint update = p -> {
            JsonObject posted = p.has("user") && p.get("user").isJsonObject() ? p.getAsJsonObject("user") : new JsonObject();
            JsonObject user = db.find("user", "userId", text(posted, "userId"));
            if (user == null) return fail("用户不存在");
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : posted.entrySet())
                if (!e.getKey().equals("passWord") && !e.getKey().equals("money")) user.add(e.getKey(), e.getValue());
            db.table("userUpdate").add(posted); // each update sent, in order
            return ok();
        };
        server.on("user/doUpdateUserInfo", update);
        // The completed profile is saved as an update; the home page then no longer offers to complete it (see HomeEndpoints).
        server.on("user/doPerfectUserInfo", p -> {
            JsonObject answer = (JsonObject) update.answer(p), user = db.find("user", "userId", text(p.getAsJsonObject("user"), "userId"));
            if (user != null) user.remove("canPerfectUserInfo");
            return answer;
        });
        // bean.GetUserMainInfoResponse: the seen user, his head and posts' pictures, and the friendship as the asking user sees it
        // (see UserFriendEndpoints).
        server.on("user/getUserMainInfo", p -> {
            String me = text(p, "userKey"), seen = text(p, "seeUserKey");
            JsonObject user = db.find("user", "userId", seen);
            if (user == null) return fail("用户不存在");
            JsonObject answer = withUser(user), row = me == null ? null : UserFriendEndpoints.relation(db, me, seen);
            if (row != null) answer.add("userFriend", UserFriendEndpoints.friend(db, me, seen, row));
            String head = "user/head/" + seen + ".jpg"; // the head he uploaded (see FileEndpoints), else his WeChat one
            answer.add("handImgUrl", db.files.containsKey(head) ? new com.google.gson.JsonPrimitive("https://imgcache.golf-app.example/" + head) : user.get("pic"));
            com.google.gson.JsonArray pics = new com.google.gson.JsonArray(); // bean.MomentsPicBean: the pictures of his newest posts (those his page lists), four at most
            java.util.List<JsonObject> moods = db.table("userMood");
            for (int i = moods.size() - 1; i >= 0; i--)
                if (seen.equals(text(moods.get(i), "uId")) && MoodEndpoints.shared(moods.get(i)))
                    for (com.google.gson.JsonElement pic : moods.get(i).getAsJsonArray("pics")) {
                        JsonObject moment = new JsonObject();
                        moment.add("momentsKey", moods.get(i).get("userMoodId"));
                        moment.addProperty("picUrl", "http://www.golf-app.example:8081/" + pic.getAsString()); // utils/URLUtils.getImageUrl
                        if (pics.size() < 4) pics.add(moment);
                    }
            answer.add("momentsPicList", pics);
            return answer;
        });
    }

    private static JsonObject registered(boolean registered) {
        JsonObject answer = ok();
        answer.addProperty("hasMobileRegistered", registered);
        return answer;
    }

    /** A new user row from a register request; the user's balance starts at zero. */
    private static JsonObject newUser(StubServer.Store db, JsonObject p) {
        JsonObject user = new JsonObject();
        String tel = text(p, "telphone"), name = text(p, "userName");
        user.addProperty("mobile", tel);
        user.addProperty("userName", name != null ? name : tel);
        user.addProperty("countryCode", text(p, "countryCode"));
        user.addProperty("pic", text(p, "weixin_head_url"));
        user.addProperty("deviceKey", text(p, "deviceID"));
        user.addProperty("inCode", text(p, "inviteCode"));
        user.addProperty("money", 0);
        for (String push : new String[]{"msg_system_setting", "msg_team_setting", "almost_system_setting"}) user.addProperty(push, 1); // notices on
        db.insert("user", "userId", user);
        return user;
    }

    /** UserLoginResponse carrying the user, without its password. */
    private static JsonObject withUser(JsonObject user) {
        JsonObject answer = ok(), copy = user.deepCopy();
        copy.remove("passWord");
        answer.add("user", copy);
        return answer;
    }
}
