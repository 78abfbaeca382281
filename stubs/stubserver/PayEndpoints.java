package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "pay/*" endpoints (function/api/PayAPI). Paying from the
 * balance needs the user's pay password (its upper-case MD5, field "payPassword" of the user) and
 * enough money; the payment is stored in table "payment". A WeChat order (doPayWeiXin) of a stored sign-up
 * is kept unpaid in table "payOrder" and answered with the prepay parameters the app hands to WeChat.
 * Alipay orders are not answered.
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
            BigDecimal money = new BigDecimal(text(pay, "money")), balance = user.has("money") ? user.get("money").getAsBigDecimal() : BigDecimal.ZERO;
            if (balance.compareTo(money) < 0) return fail("余额不足");
            user.addProperty("money", balance.subtract(money));
            db.table("payment").add(pay);
            WalletEndpoints.record(db, user, money, 1, text(pay, "name") != null ? text(pay, "name") : "余额支付");
            return ok();
        });
        server.on("pay/doPayWeiXin", p -> {
            JsonObject pay = p.getAsJsonObject("payInfo");
            if (pay == null || db.find("signUpInfo", "timeKey", text(pay, "srcKey")) == null) return fail("订单不存在");
            pay.addProperty("paid", false);
            JsonObject answer = ok(), wx = new JsonObject();
            wx.addProperty("prepayid", "wx" + db.insert("payOrder", "orderKey", pay));
            answer.add("pay", wx);
            return answer;
        });
    }
}
