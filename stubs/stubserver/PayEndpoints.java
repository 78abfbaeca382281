package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "pay/*" endpoints (function/api/PayAPI). Paying from the
 * balance needs the user's pay password (its upper-case MD5, field "payPassword" of the user) and
 * enough money to pay the price stored for the order; the payment is stored in table "payment": a sign-up order's players are paid, a team fee goes to
 * the team's balance, a pay link's shop order is paid and refused from then on. A WeChat (doPayWeiXin) or Alipay (doPayByAliPay) order of a sign-up, a team fee or a pay link
 * is kept unpaid in table "payOrder", at the price stored for it, and answered with what the app hands to WeChat
 * (the prepay parameters) or to Alipay (the order text).
 */
final class PayEndpoints {

    private PayEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("pay/doPayByUserAccount", p -> {
            JsonObject pay = p.getAsJsonObject("payInfo");
            JsonObject user = pay == null ? null : db.find("user", "userId", text(pay, "userKey"));
            if (user == null) return fail("用户不存在");
            if (text(user, "payPassword") == null || !text(user, "payPassword").equals(text(pay, "payPassword"))) return fail("支付密码错误");
            long type = TeamEndpoints.num(pay, "orderType");
            JsonObject order = type == 2 || type == 4 ? db.find("signUpInfo", "timeKey", text(pay, "srcKey")) : null;
            JsonObject member = type == 1 ? db.find("teamMember", "timeKey", text(pay, "srcKey")) : null;
            JsonObject shop = type == 3 ? db.find("shopOrder", "ordersn", text(pay, "ordersn")) : null;
            String amount = price(db, pay);
            if (amount == null) return refused(db, pay);
            BigDecimal money = new BigDecimal(amount), balance = user.has("money") ? user.get("money").getAsBigDecimal() : BigDecimal.ZERO;
            if (balance.compareTo(money) < 0) return fail("余额不足");
            user.addProperty("money", balance.subtract(money));
            db.table("payment").add(pay);
            if (order != null) TeamEndpoints.paid(db, order);
            if (shop != null) shop.addProperty("state", 1);
            JsonObject team = member == null ? null : db.find("team", "timeKey", text(member, "teamKey"));
            if (team != null) team.addProperty("balanceMoney", TeamEndpoints.money(team).add(money));
            WalletEndpoints.record(db, user, money, 1, text(pay, "name") != null ? text(pay, "name") : "余额支付");
            return ok();
        });
        server.on("pay/doPayWeiXin", p -> {
            JsonObject pay = unpaid(db, p.getAsJsonObject("payInfo")), answer = ok(), wx = new JsonObject();
            if (pay == null) return refused(db, p.getAsJsonObject("payInfo"));
            wx.addProperty("prepayid", "wx" + text(pay, "orderKey"));
            answer.add("pay", wx);
            return answer;
        });
        server.on("pay/doPayByAliPay", p -> {
            JsonObject pay = unpaid(db, p.getAsJsonObject("payInfo")), answer = ok();
            if (pay == null) return refused(db, p.getAsJsonObject("payInfo"));
            answer.addProperty("query", "out_trade_no=" + text(pay, "orderKey") + "&total_amount=" + text(pay, "money"));
            return answer;
        });
    }

    /**
     * The price stored for {@code pay}, or null when there is no such order: a sign-up (orderType 2 a guest's, 4 a
     * member's) costs its stored payMoneyAll (srcKey), a team fee (1) what the member names for his stored membership
     * (srcKey), and a pay link (3) its web shop order (ordersn; bean.Order rows of table "shopOrder", which the web
     * shop makes, so a test puts them) until the order is paid (state 1).
     */
    private static String price(StubServer.Store db, JsonObject pay) {
        long type = pay == null ? 0 : TeamEndpoints.num(pay, "orderType");
        JsonObject order = type == 2 || type == 4 ? db.find("signUpInfo", "timeKey", text(pay, "srcKey"))
                : type == 3 ? db.find("shopOrder", "ordersn", text(pay, "ordersn")) : null;
        return order != null && (type != 3 || TeamEndpoints.num(order, "state") != 1) ? text(order, type == 3 ? "totalMoney" : "payMoneyAll")
                : type == 1 && db.find("teamMember", "timeKey", text(pay, "srcKey")) != null ? text(pay, "money") : null;
    }

    /** The refusal of a {@code pay} that has no {@link #price}: its shop order is paid already, or there is no such order. */
    private static JsonObject refused(StubServer.Store db, JsonObject pay) {
        JsonObject shop = pay == null ? null : db.find("shopOrder", "ordersn", text(pay, "ordersn"));
        return fail(shop != null && TeamEndpoints.num(shop, "state") == 1 ? "订单已付款" : "订单不存在");
    }

    /** Keeps {@code pay} as an unpaid order (table "payOrder") at its {@link #price}, or answers null when there is none. */
    private static JsonObject unpaid(StubServer.Store db, JsonObject pay) {
        String money = price(db, pay);
        if (money == null) return null;
        pay.addProperty("money", new BigDecimal(money));
        pay.addProperty("paid", false);
        db.insert("payOrder", "orderKey", pay);
        return pay;
    }
}
