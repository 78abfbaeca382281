package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "league/*" endpoints (function/api/LeaguesAPI). Member cards
 * are rows of table "leagueCard" (bean.LeagueUserCard), issued when a card order is paid: a card sold to a holder
 * carries the holder's name (lUserName) and mobile (buildMobile); binding it to an app user sets buildUserKey. Uses of a
 * card are rows of "leagueCardLog" (bean.LeagueUserCardLog, by userKey), written by a member booking (BookingEndpoints).
 */
final class LeagueEndpoints {

    private LeagueEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        // bean.GetLeaguesCardListResponse: my usable cards (state 4), my other cards, and how many
        // unbound cards are held under my mobile.
        server.on("league/getUserCardList", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            JsonArray can = new JsonArray(), noCan = new JsonArray();
            int canBuild = 0;
            for (JsonObject card : db.table("leagueCard")) {
                if (text(user, "userId").equals(text(card, "buildUserKey")))
                    (card.get("state").getAsInt() == 4 ? can : noCan).add(card);
                else if (text(card, "buildUserKey") == null && text(user, "mobile").equals(text(card, "buildMobile"))) canBuild++;
            }
            JsonObject answer = ok();
            answer.add("canCardList", can);
            answer.add("noCanCardList", noCan);
            answer.addProperty("canBuildNumber", canBuild);
            return answer;
        });
        // The cards bound to me, to book a course with (VipSubmitOrderActivity).
        server.on("league/getSelectUserCardList", p -> {
            JsonArray mine = new JsonArray();
            for (JsonObject card : db.table("leagueCard")) if (text(p, "userKey").equals(text(card, "buildUserKey"))) mine.add(card);
            JsonObject answer = ok();
            answer.add("userCardList", mine);
            return answer;
        });
        server.on("league/doFastBuildUserCard", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            return bind(db, user, text(user, "mobile"), null) ? ok() : fail("您的手机号下没有可绑定的会籍");
        });
        server.on("league/doSendBuildUserCardSms", p -> {
            if (text(p, "telphone") == null) return fail("请输入手机号");
            if (text(p, "countryCode") == null || !text(p, "countryCode").startsWith("00")) return fail("国家地区号码不正确");
            db.sendCode(text(p, "telphone"));
            return ok();
        });
        // Binds the cards held under this name and mobile, with the code texted to that mobile.
        server.on("league/doBuildUserCard", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            if (!db.useCode(text(p, "telphone"), text(p, "checkCode"))) return fail("验证码错误");
            return bind(db, user, text(p, "telphone"), text(p, "userName")) ? ok() : fail("未找到该会员的会籍");
        });
        server.on("league/getUserCardUsedLogList", p -> {
            JsonArray page = new JsonArray();
            int offset = text(p, "off") == null ? 0 : Integer.parseInt(text(p, "off")), seen = 0;
            for (JsonObject log : db.table("leagueCardLog"))
                if (text(log, "userKey").equals(text(p, "userKey")) && seen++ / 10 == offset) page.add(log);
            JsonObject answer = ok();
            answer.add("logList", page);
            return answer;
        });
        // The card types on sale are rows of "leagueCardType" (bean.LeagueCardType), put in by the league.
        server.on("league/getLeagueCardTypeList", p -> {
            JsonObject answer = ok();
            answer.add("cardTypeList", new com.google.gson.Gson().toJsonTree(db.table("leagueCardType")));
            return answer;
        });
        // bean.GetLeagueCardDetailResponse: the card type and the asking user's holder info (table "leagueUInfo").
        server.on("league/getSystemCardInfo", p -> {
            JsonObject type = db.find("leagueCardType", "timeKey", text(p, "cardTypeKey")), answer = ok();
            if (type == null) return fail("该会籍不存在");
            answer.add("cardType", type);
            answer.add("luInfo", db.find("leagueUInfo", "userKey", text(p, "userKey")));
            return answer;
        });
        server.on("league/getSystemLeagueUInfo", p -> {
            JsonObject answer = ok();
            answer.add("luInfo", db.find("leagueUInfo", "userKey", text(p, "userKey")));
            return answer;
        });
        server.on("league/doSendCreateSystemLeagueUserSms", p -> {
            if (text(p, "telphone") == null) return fail("请输入手机号");
            db.sendCode(text(p, "telphone"));
            return ok();
        });
        // Keeps the holder info (one per user) once the code texted to its mobile is given; answers its key.
        server.on("league/doSaveSystemLeagueUInfo", p -> {
            JsonObject info = p.has("luinfo") ? p.getAsJsonObject("luinfo") : new JsonObject();
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            if (text(info, "userName") == null || text(info, "certNumber") == null) return fail("请填写会员姓名和证件号");
            if (!db.useCode(text(p, "telphone"), text(p, "checkCode"))) return fail("验证码错误");
            db.table("leagueUInfo").remove(db.find("leagueUInfo", "userKey", text(p, "userKey")));
            info.add("userKey", p.get("userKey"));
            JsonObject answer = ok();
            answer.addProperty("luserKey", db.insert("leagueUInfo", "timeKey", info));
            return answer;
        });
        // An unpaid order (bean.LeagueCardOrder, table "leagueCardOrder") of 1-99 cards; it stays unpaid (PayOrderActivity) unless a test pays it.
        server.on("league/doCreateSystemsCardOrder", p -> {
            JsonObject type = db.find("leagueCardType", "timeKey", text(p, "cardTypeKey")), info = db.find("leagueUInfo", "timeKey", text(p, "luinfoKey"));
            if (type == null) return fail("该会籍不存在");
            if (info == null || !text(info, "userKey").equals(text(p, "userKey"))) return fail("请填写会员信息");
            int number = Integer.parseInt(text(p, "number"));
            if (number < 1 || number > 99) return fail("购买张数应为1-99张");
            JsonObject order = new JsonObject();
            for (String key : new String[]{"userKey", "cardTypeKey", "sellMobile"}) order.add(key, p.get(key));
            order.add("luserKey", info.get("timeKey"));
            order.addProperty("buyNumber", number);
            order.add("cardName", type.get("name"));
            order.add("bigPicURL", type.get("bigPicURL"));
            order.add("unitPrice", type.get("price"));
            order.addProperty("totalMoney", type.get("price").getAsBigDecimal().multiply(new java.math.BigDecimal(number)));
            order.addProperty("orderType", 2);
            order.addProperty("state", 0);
            order.addProperty("stateShowString", "待付款");
            order.addProperty("stateButtonString", "待付款");
            order.add("createTime", new com.google.gson.Gson().toJsonTree(new java.util.Date()));
            long key = db.insert("leagueCardOrder", "timeKey", order);
            order.addProperty("ordersn", "LC" + key);
            JsonObject answer = ok();
            answer.addProperty("orderKey", key);
            answer.add("money", order.get("totalMoney"));
            return answer;
        });
        server.on("league/getSystemCardOrderList", p -> {
            JsonArray page = new JsonArray();
            int offset = text(p, "off") == null ? 0 : Integer.parseInt(text(p, "off")), seen = 0;
            for (int i = db.table("leagueCardOrder").size() - 1; i >= 0; i--) {
                JsonObject order = db.table("leagueCardOrder").get(i);
                if (text(order, "userKey").equals(text(p, "userKey")) && seen++ / 10 == offset) page.add(order);
            }
            JsonObject answer = ok();
            answer.add("orderList", page);
            return answer;
        });
        server.on("league/getSystemCardOrderInfo", p -> {
            JsonObject order = db.find("leagueCardOrder", "timeKey", text(p, "orderKey")), answer = ok();
            if (order == null) return fail("订单不存在");
            answer.add("order", order);
            answer.add("cardType", db.find("leagueCardType", "timeKey", text(order, "cardTypeKey")));
            answer.add("luser", db.find("leagueUInfo", "timeKey", text(order, "luserKey")));
            answer.add("userCardIds", order.get("userCardIds"));
            return answer;
        });
    }

    /** Issues the cards of a paid order to its holder (table "leagueUInfo"): usable, of the order's card type (with its pictures), under the holder's name and mobile, for him to bind; the order keeps their numbers. */
    static void issue(StubServer.Store db, JsonObject order) {
        JsonObject holder = db.find("leagueUInfo", "timeKey", text(order, "luserKey")), type = db.find("leagueCardType", "timeKey", text(order, "cardTypeKey"));
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < order.get("buyNumber").getAsInt(); i++) {
            JsonObject card = new JsonObject();
            for (String key : new String[]{"cardTypeKey", "bigPicURL"}) card.add(key, order.get(key));
            card.add("name", order.get("cardName"));
            if (type != null) card.add("smallPicURL", type.get("smallPicURL")); // its type's small picture, which its uses show
            card.add("lUserKey", holder.get("timeKey"));
            card.add("lUserName", holder.get("userName"));
            card.add("buildMobile", holder.get("mobile"));
            card.addProperty("state", 4);
            card.addProperty("cardNumber", db.insert("leagueCard", "timeKey", card));
            ids.add(text(card, "cardNumber"));
        }
        order.addProperty("userCardIds", String.join(",", ids));
    }

    /** Binds to {@code user} the unbound cards of {@code mobile} (and holder {@code name}, if given); false if none. */
    private static boolean bind(StubServer.Store db, JsonObject user, String mobile, String name) {
        boolean any = false;
        for (JsonObject card : db.table("leagueCard")) {
            if (text(card, "buildUserKey") != null || mobile == null || !mobile.equals(text(card, "buildMobile"))) continue;
            if (name != null && !name.equals(text(card, "lUserName"))) continue;
            card.add("buildUserKey", user.get("userId"));
            any = true;
        }
        return any;
    }
}
