package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the wallet endpoints of "user/*" (function/api/UserAPI used by
 * gui/account). Real-name records are rows of table "realName" (bean.RealNameAuthentication, timeKey =
 * user; a new one waits in review, state 0, until a test decides it), bank cards rows of "bankCard"
 * (bean.BankCard), withdrawals, payments from the balance and refunds rows of "transDetail" (bean.TransDetails). The pay password is the
 * user's field "payPassword" (as sent: its upper-case MD5), set with a code texted to the user's mobile.
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("user/doRealName", p -> {
            JsonObject real = p.has("UserRealName") ? p.getAsJsonObject("UserRealName") : new JsonObject();
            if (db.find("user", "userId", text(real, "timeKey")) == null) return fail("用户不存在");
            if (text(real, "name") == null || text(real, "idCard") == null) return fail("姓名和身份证号不能为空");
            if (!text(real, "idCard").matches("\\d{17}[\\dXx]|\\d{15}")) return fail("身份证号格式不正确");
            db.table("realName").remove(db.find("realName", "timeKey", text(real, "timeKey")));
            real.addProperty("state", 0);
            db.table("realName").add(real);
            return ok();
        });
        server.on("user/getUserRealName", p -> {
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            JsonObject answer = ok();
            answer.add("userReal", db.find("realName", "timeKey", text(p, "userKey")));
            return answer;
        });
        server.on("user/addBankCard", p -> {
            JsonObject card = p.has("userBankCard") ? p.getAsJsonObject("userBankCard") : new JsonObject();
            JsonObject real = db.find("realName", "timeKey", text(card, "userKey"));
            if (real == null || real.get("state").getAsInt() != 1) return fail("请先通过实名认证");
            if (text(card, "cardNumber") == null || !text(card, "cardNumber").matches("\\d{16,19}")) return fail("银行卡号不正确");
            card.add("cardName", real.get("name"));
            db.insert("bankCard", "timeKey", card);
            return ok();
        });
        server.on("user/getUserBankCardList", p -> {
            JsonArray cards = new JsonArray();
            for (JsonObject card : db.table("bankCard"))
                if (text(card, "userKey").equals(text(p, "userKey"))) cards.add(card);
            JsonObject answer = ok();
            answer.add("userBankCardList", cards);
            return answer;
        });
        server.on("user/deleteUserBankCard", p -> {
            JsonObject card = db.find("bankCard", "timeKey", text(p, "bankCardKey"));
            if (card == null || !text(card, "userKey").equals(text(p, "userKey"))) return fail("银行卡不存在");
            db.table("bankCard").remove(card);
            return ok();
        });
        server.on("user/doSendUpdatePayPassWordSms", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            db.sendCode(text(user, "mobile"));
            return ok();
        });
        server.on("user/updatePayPassWord", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            if (text(p, "newPassWord") == null) return fail("密码不能为空");
            if (!db.useCode(text(user, "mobile"), text(p, "checkCode"))) return fail("验证码错误");
            user.addProperty("payPassword", text(p, "newPassWord"));
            return ok();
        });
        // Takes the money off the balance at once and records it as paid out (transType 1).
        server.on("user/doUserWithDraw", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey")), card = db.find("bankCard", "timeKey", text(p, "bankCardKey"));
            if (user == null || card == null || !text(card, "userKey").equals(text(p, "userKey"))) return fail("银行卡不存在");
            if (text(user, "payPassword") == null || !text(user, "payPassword").equals(text(p, "payPassword"))) return fail("交易密码错误");
            BigDecimal money = new BigDecimal(text(p, "money")), balance = user.get("money").getAsBigDecimal();
            if (money.compareTo(BigDecimal.TEN) < 0) return fail("提现金额必须不低于10元");
            if (money.compareTo(balance) > 0) return fail("提现金额超出账户余额");
            user.addProperty("money", balance.subtract(money));
            JsonObject row = new JsonObject();
            row.add("userKey", user.get("userId"));
            row.addProperty("amount", money);
            row.add("balance", user.get("money"));
            row.addProperty("transType", 1);
            row.addProperty("orderType", 0);
            row.addProperty("state", 0); // applied for; the bank's answer comes later
            row.add("name", card.get("backName"));
            row.addProperty("remark", "提现至尾号" + text(card, "cardNumber").substring(text(card, "cardNumber").length() - 4));
            row.add("exchangeTime", new Gson().toJsonTree(new Date()));
            db.insert("transDetail", "timeKey", row);
            return ok();
        });
        // The user's account entries, newest first, 10 a page.
        server.on("user/getUserTransDetailList", p -> {
            JsonArray page = new JsonArray();
            int offset = text(p, "offset") == null ? 0 : Integer.parseInt(text(p, "offset")), seen = 0;
            for (int i = db.table("transDetail").size() - 1; i >= 0; i--) {
                JsonObject row = db.table("transDetail").get(i);
                if (text(row, "userKey").equals(text(p, "userKey")) && seen++ / 10 == offset) page.add(row);
            }
            JsonObject answer = ok();
            if (page.size() > 0) answer.add("transDetailList", page);
            return answer;
        });
    }

    /** Pays {@code amount} (if any) back to the user's balance, with its entry in his account. */
    static void refund(StubServer.Store db, JsonObject user, BigDecimal amount, String name) {
        if (amount.signum() <= 0) return;
        user.addProperty("money", BookingEndpoints.dec(user, "money").add(amount));
        record(db, user, amount, 0, name);
    }

    /** Writes an entry of the user's account (its balance already changed): money paid out (transType 1, listed with a minus) or back in (0). */
    static void record(StubServer.Store db, JsonObject user, BigDecimal amount, int transType, String name) {
        JsonObject row = new JsonObject();
        row.add("userKey", user.get("userId"));
        row.addProperty("amount", amount);
        row.add("balance", user.get("money"));
        row.addProperty("transType", transType);
        row.addProperty("state", 2); // done
        row.addProperty("name", name);
        row.add("exchangeTime", new Gson().toJsonTree(new Date()));
        db.insert("transDetail", "timeKey", row);
    }
}
