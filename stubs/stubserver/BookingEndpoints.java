package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: course booking ("bookball/*", "bookingOrder/*", "orderPay/*",
 * "coupon/*"; function/api BookBallApi, BookingOrderApi, OrderPayApi, CouponApi). No part of the app
 * creates a bookable course or a coupon: a test puts them in tables "bookBall" (fields of
 * bean.BallPark, key timeKey) and "coupon" (bean.Coupon + userKey). Orders (table "bookingOrder",
 * fields of bean.BookingOrder) are made from what the app sends; their state is 1 待付款, 0 待确认,
 * 3 已取消. An order is paid only from the balance with the pay password; Alipay and WeChat are
 * handed the order but never pay it.
 */
final class BookingEndpoints {

    private static final String[] STATES = {"待确认", "待付款", "已完成", "已取消"};
    /** A coupon's state text by its state (bean.Coupon: 0 valid, 1 invalid, 2 used, 3 expired). */
    private static final String[] COUPON_STATES = {"未使用", "已失效", "已使用", "已过期"};

    private BookingEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        // Courses of the province (all when none) whose name holds the keyword; sortType 0 by
        // sortIndex, 1 by distance (km, one decimal) from (latitude, longitude), 2 by price; 20 a page by offset.
        StubServer.Endpoint list = p -> {
            String province = text(p, "province"), key = text(p, "ballName");
            double lat = p.get("latitude").getAsDouble(), lon = p.get("longitude").getAsDouble();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject ball : db.table("bookBall"))
                if ((province == null || province.equals(text(ball, "province"))) && (key == null || text(ball, "ballName").contains(key))) {
                    JsonObject row = ball.deepCopy(), slot = teeSlot(db, ball);
                    if (slot != null) row.add("unitPrice", slot.get("money")); // its tee time's price, as its details show it
                    row.addProperty("distance", Math.round(MoodEndpoints.km(num(ball, "latitude"), num(ball, "longitude"), lat, lon) * 10) / 10.0);
                    found.add(row);
                }
            String field = new String[]{"sortIndex", "distance", "unitPrice"}[p.get("sortType").getAsInt()];
            found.sort(Comparator.comparingDouble(b -> num(b, field)));
            return page(found, p.get("offset").getAsInt(), "list");
        };
        server.on("bookball/getBallBookingList", list);
        server.on("bookball/getBallBookingListV1", list);
        server.on("bookball/getHotBallList", p -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject ball : db.table("bookBall")) if (num(ball, "isHot") == 1) hot.add(ball);
            return page(hot, -1, "list");
        });
        // A course (ballKey) may be sold as several bookable items (rows of "bookBall" with that ballKey).
        server.on("bookball/getBookingOrderListByBallKey", p -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject ball : db.table("bookBall")) if (text(p, "ballKey").equals(text(ball, "ballKey"))) items.add(ball);
            return page(items, -1, "list");
        });
        // The map: bookable items per province, and per course of one province.
        server.on("bookball/getBookProvinceStatistics", p -> {
            java.util.Map<String, JsonObject> provinces = new java.util.LinkedHashMap<>();
            for (JsonObject ball : db.table("bookBall")) {
                JsonObject row = provinces.computeIfAbsent(text(ball, "province"), n -> at(ball));
                row.addProperty("name", text(ball, "province"));
                row.addProperty("count", (int) num(row, "count") + 1);
            }
            return page(provinces.values(), -1, "list");
        });
        server.on("bookball/getBookingOrderMapInfo", p -> {
            java.util.Map<String, JsonObject> courses = new java.util.LinkedHashMap<>();
            for (JsonObject ball : db.table("bookBall"))
                if (text(ball, "province") != null && text(ball, "province").equals(text(p, "provinceName"))) {
                    JsonObject row = courses.computeIfAbsent(text(ball, "ballKey"), k -> at(ball));
                    row.add("ballKey", ball.get("ballKey"));
                    row.add("ballName", ball.get("ballName"));
                    row.add("ballSimpleName", ball.has("ballSimpleName") ? ball.get("ballSimpleName") : ball.get("ballName"));
                    row.add("bookballKey", ball.get("timeKey"));
                    row.add("price", ball.get("unitPrice"));
                    row.addProperty("bookCount", (int) num(row, "bookCount") + 1);
                }
            return page(courses.values(), -1, "list");
        });
        // The province chooser's static file (res.app-service.example/download/json/ballArea.json):
        // the one row of table "bookArea" ({areaList: [{areaName, provinceList: [{provinceName, ballCount}]}]}).
        server.on("download/json/ballArea.json", p -> db.table("bookArea").isEmpty() ? new JsonObject() : db.table("bookArea").get(0));
        server.on("bookball/getBallInfo", p -> {
            JsonObject ball = db.find("bookBall", "timeKey", text(p, "ballKey"));
            if (ball == null) return fail("球场不存在");
            // Its prices are its tee time's (unitPriceDate), as an order for it costs: the half hour's where there is one.
            JsonObject slot = teeSlot(db, ball);
            if (slot != null) {
                ball = ball.deepCopy();
                for (String[] f : new String[][]{{"unitPrice", "money"}, {"unitPaymentMoney", "paymentMoney"}, {"leagueMoney", "leagueMoney"}}) ball.add(f[0], slot.get(f[1]));
            }
            JsonObject answer = ok();
            answer.add("ball", ball);
            answer.add("myCouponList", coupons(db, text(p, "userKey"), true));
            answer.addProperty("hasLeagueUser", text(p, "userKey") != null && db.find("leagueCard", "buildUserKey", text(p, "userKey")) != null);
            return answer;
        });
        // Prices are course data too: table "ballPrice" rows {ballKey, date "yyyy-MM-dd", halfHour
        // "HH:mm", money, paymentMoney, leagueMoney}; a day costs its cheapest half hour.
        server.on("bookball/getBallPriceDate", p -> {
            java.util.Map<String, JsonObject> days = new java.util.TreeMap<>();
            for (JsonObject slot : db.table("ballPrice"))
                if (text(slot, "ballKey").equals(text(p, "ballKey"))) {
                    String[] ymd = text(slot, "date").split("-");
                    JsonObject day = days.computeIfAbsent(text(slot, "date"), d -> new JsonObject());
                    if (day.has("money") && dec(day, "money").compareTo(dec(slot, "money")) <= 0) continue;
                    day.add("money", slot.get("money"));
                    day.add("leagueMoney", slot.get("leagueMoney"));
                    day.addProperty("year", Integer.parseInt(ymd[0]));
                    day.addProperty("month", Integer.parseInt(ymd[1]));
                    day.addProperty("day", Integer.parseInt(ymd[2]));
                }
            return page(days.values(), -1, "list");
        });
        server.on("bookball/getBallHalfHourPrice", p -> {
            List<JsonObject> slots = new ArrayList<>();
            for (JsonObject slot : db.table("ballPrice"))
                if (text(slot, "ballKey").equals(text(p, "ballKey")) && text(slot, "date").equals(text(p, "date"))) slots.add(slot);
            return page(slots, -1, "priceList");
        });

        server.on("bookingOrder/doCreateBookingOrder", p -> {
            JsonObject order = p.getAsJsonObject("order"), ball = db.find("bookBall", "timeKey", text(p, "bookBallParkKey"));
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            if (ball == null) return fail("球场不存在");
            if (order == null || text(order, "teeTime") == null || num(order, "userSum") < 1 || text(order, "userMobile") == null)
                return fail("订单信息不完整");
            BigDecimal players = new BigDecimal(order.get("userSum").getAsInt()), money;
            // The tee time's half hour (table "ballPrice") has its own prices; without one the course's stand.
            JsonObject slot = slot(db, text(p, "bookBallParkKey"), new com.google.gson.Gson().fromJson(order.get("teeTime"), java.util.Date.class));
            BigDecimal unitPrice = slot == null ? dec(ball, "unitPrice") : dec(slot, "money");
            BigDecimal leagueMoney = slot == null ? dec(ball, "leagueMoney") : dec(slot, "leagueMoney");
            int payType = (int) num(ball, "payType");
            money = payType == 2 ? dec(ball, "depositMoney").multiply(players)
                    : payType == 1 ? unitPrice.subtract(slot == null ? dec(ball, "unitPaymentMoney") : dec(slot, "paymentMoney")).multiply(players)
                    : unitPrice.multiply(players);
            // With a league card (LeagueEndpoints' table "leagueCard") the booker plays at the league price.
            JsonObject card = db.find("leagueCard", "timeKey", text(order, "userCardKey"));
            if (num(order, "userCardKey") > 0) {
                if (card == null || !text(p, "userKey").equals(text(card, "buildUserKey")) || num(card, "state") != 4) return fail("会员卡不可用");
                money = money.subtract(money.divide(players)).add(leagueMoney);
                order.addProperty("leagueUnitMoney", leagueMoney);
                order.addProperty("guestUnitMoney", unitPrice);
                JsonObject use = new JsonObject(); // the card's use, on the holder's usage tab
                use.add("userKey", user.get("userId"));
                use.add("userCardKey", card.get("timeKey"));
                use.add("ballName", ball.get("ballName"));
                use.add("smallPicURL", card.get("smallPicURL"));
                use.add("usedDate", order.get("teeTime"));
                db.insert("leagueCardLog", "timeKey", use);
            }
            JsonObject coupon = db.find("coupon", "timeKey", text(order, "couponKey"));
            if (coupon != null && text(coupon, "userKey").equals(text(p, "userKey")) && num(coupon, "state") == 0) {
                money = money.subtract(dec(coupon, "money")).max(BigDecimal.ZERO);
                order.add("sale", coupon.get("money"));
                coupon.addProperty("state", 2);
            }
            order.addProperty("userKey", text(p, "userKey"));
            order.add("ballName", ball.get("ballName"));
            for (String f : new String[]{"servicePj", "serviceDetails"}) order.add(f, ball.get(f)); // the course's, as its details show them
            order.add("createTime", new com.google.gson.Gson().toJsonTree(new java.util.Date()));
            order.addProperty("payType", payType);
            order.add("depositMoney", ball.get("depositMoney"));
            // a member booking's total: the booker at the league price, his guests at the course's
            order.addProperty("totalMoney", num(order, "userCardKey") > 0 ? unitPrice.multiply(players.subtract(BigDecimal.ONE)).add(leagueMoney) : unitPrice.multiply(players));
            order.addProperty("money", money);
            order.addProperty("payMoney", 0);
            order.addProperty("dedBalanceMoney", 0);
            long key = db.insert("bookingOrder", "timeKey", order);
            order.addProperty("ordersn", "B" + key);
            setState(order, money.signum() > 0 ? 1 : 0);
            JsonObject answer = ok();
            answer.addProperty("orderKey", key);
            answer.addProperty("money", money);
            answer.add("stateButtonString", order.get("stateButtonString"));
            return answer;
        });
        // bType -1 all, else the orders in that state; with the count of each state.
        server.on("bookingOrder/getOrderList", p -> {
            int type = p.get("bType").getAsInt();
            int[] counts = new int[4];
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : db.table("bookingOrder"))
                if (text(order, "userKey").equals(text(p, "userKey"))) {
                    counts[(int) num(order, "state")]++;
                    if (type == -1 || type == num(order, "state")) found.add(order);
                }
            JsonObject answer = page(found, p.get("offset").getAsInt(), "list");
            answer.addProperty("count", counts[0] + counts[1] + counts[2] + counts[3]);
            answer.addProperty("waitConfirmCount", counts[0]);
            answer.addProperty("waitPayCount", counts[1]);
            answer.addProperty("finishedCount", counts[2]);
            return answer;
        });
        server.on("bookingOrder/getOrderInfo", p -> {
            JsonObject order = db.find("bookingOrder", "timeKey", text(p, "orderKey"));
            if (order == null) return fail("订单不存在");
            JsonObject answer = ok();
            answer.add("order", order);
            answer.addProperty("isCancelOrder", num(order, "state") < 2);
            return answer;
        });
        // A paid order is refunded to the balance it was paid from.
        server.on("bookingOrder/doCancelBookingOrder", p -> {
            JsonObject order = db.find("bookingOrder", "timeKey", text(p, "orderKey"));
            if (order == null || !text(order, "userKey").equals(text(p, "userKey"))) return fail("订单不存在");
            if (num(order, "state") >= 2) return fail("订单不能取消");
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            WalletEndpoints.refund(db, user, dec(order, "dedBalanceMoney"), "退款 " + text(order, "ballName"));
            order.addProperty("cancelReason", text(p, "cancelReason"));
            setState(order, 3);
            return ok();
        });

        // Pays a booking or a league card order (table "leagueCardOrder", see LeagueEndpoints) in full from the balance.
        server.on("orderPay/doPayByUserAccount", p -> {
            JsonObject pay = p.getAsJsonObject("payInfo");
            JsonObject order = pay == null ? null : payable(db, text(pay, "orderKey"));
            JsonObject user = pay == null ? null : db.find("user", "userId", text(pay, "userKey"));
            if (order == null || user == null || !text(order, "userKey").equals(text(pay, "userKey"))) return fail("订单不存在");
            if (!"待付款".equals(text(order, "stateButtonString"))) return fail("订单不是待付款状态");
            if (text(user, "payPassword") == null || !text(user, "payPassword").equals(text(pay, "payPassword"))) return fail("支付密码错误");
            BigDecimal money = order.has("money") ? dec(order, "money") : dec(order, "totalMoney");
            if (dec(user, "money").compareTo(money) < 0) return fail("余额不足");
            user.addProperty("money", dec(user, "money").subtract(money));
            order.addProperty("dedBalanceMoney", money);
            boolean booking = db.table("bookingOrder").contains(order);
            WalletEndpoints.record(db, user, money, 1, text(order, booking ? "ballName" : "cardName"));
            if (booking) setState(order, 0);
            else {
                order.addProperty("state", 1);
                order.addProperty("stateButtonString", "已付款");
                order.addProperty("stateShowString", "已付款");
                LeagueEndpoints.issue(db, order);
            }
            return ok();
        });
        // What was paid for the order; no payMoney while it is unpaid. The red packet a paid order
        // brings to share is the operators' choice: a row a test puts in table "redPacket" (bean.RedPacket, by orderKey).
        server.on("orderPay/doQueryOrderPayResult", p -> {
            JsonObject order = payable(db, text(p, "orderKey")), answer = ok();
            if (order == null) return fail("订单不存在");
            BigDecimal paid = dec(order, "payMoney").add(dec(order, "dedBalanceMoney"));
            if (paid.signum() > 0) answer.addProperty("payMoney", paid);
            if (paid.signum() > 0) answer.add("redPacket", db.find("redPacket", "orderKey", text(p, "orderKey")));
            return answer;
        });
        server.on("orderPay/doPayByAliPay", p -> {
            JsonObject pay = p.getAsJsonObject("payInfo"), answer = ok();
            if (payable(db, text(pay, "orderKey")) == null) return fail("订单不存在");
            answer.addProperty("query", "out_trade_no=" + text(pay, "orderKey"));
            return answer;
        });
        server.on("orderPay/doPayWeiXin", p -> {
            JsonObject pay = p.getAsJsonObject("payInfo"), prepay = new JsonObject(), answer = ok();
            if (payable(db, text(pay, "orderKey")) == null) return fail("订单不存在");
            prepay.addProperty("prepayid", "wx" + text(pay, "orderKey"));
            answer.add("pay", prepay);
            return answer;
        });
        server.on("orderPay/doCancelOrderPay", p -> ok());

        server.on("coupon/getMyCouponList", p -> page(coupons(db, text(p, "userKey"), true), p.get("offset").getAsInt(), "couponList"));
        server.on("coupon/getMyHistoryCouponList", p -> page(coupons(db, text(p, "userKey"), false), p.get("offset").getAsInt(), "couponList"));
    }

    /** The booking or league card order {@code key}, or null. */
    private static JsonObject payable(StubServer.Store db, String key) {
        JsonObject order = db.find("bookingOrder", "timeKey", key);
        return order != null ? order : db.find("leagueCardOrder", "timeKey", key);
    }

    /** The "ballPrice" row of the course's half hour that starts at {@code teeTime}, or null. */
    private static JsonObject slot(StubServer.Store db, String ballKey, java.util.Date teeTime) {
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(teeTime), time = new java.text.SimpleDateFormat("HH:mm").format(teeTime);
        for (JsonObject slot : db.table("ballPrice"))
            if (ballKey.equals(text(slot, "ballKey")) && date.equals(text(slot, "date")) && time.equals(text(slot, "halfHour"))) return slot;
        return null;
    }

    /** A map row placed where {@code ball} is. */
    private static JsonObject at(JsonObject ball) {
        JsonObject row = new JsonObject(), latlon = new JsonObject();
        latlon.addProperty("latitude", num(ball, "latitude"));
        latlon.addProperty("longitude", num(ball, "longitude"));
        row.add("latlon", latlon);
        return row;
    }

    private static void setState(JsonObject order, int state) {
        order.addProperty("state", state);
        order.addProperty("stateButtonString", STATES[state]);
        order.addProperty("stateShowString", STATES[state]);
    }

    /** The price slot of course {@code ball}'s tee time (unitPriceDate), or null when it has none. */
    private static JsonObject teeSlot(StubServer.Store db, JsonObject ball) {
        return ball.has("unitPriceDate") ? slot(db, text(ball, "timeKey"), TeamEndpoints.date(ball, "unitPriceDate")) : null;
    }

    /** The user's coupons that are still valid (state 0), or the others (history), each with its state text. */
    private static JsonArray coupons(StubServer.Store db, String userKey, boolean valid) {
        JsonArray found = new JsonArray();
        for (JsonObject coupon : db.table("coupon"))
            if (text(coupon, "userKey").equals(userKey)) {
                java.util.Date end = new com.google.gson.Gson().fromJson(coupon.get("expiryEnd"), java.util.Date.class);
                if (end != null) coupon.addProperty("remainingtime", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                        end.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate())); // days left
                if (num(coupon, "state") == 0 && end != null && end.before(new java.util.Date())) coupon.addProperty("state", 3); // ended
                coupon.addProperty("stateButtonString", COUPON_STATES[(int) num(coupon, "state")]);
                if ((num(coupon, "state") == 0) == valid) found.add(coupon);
            }
        return found;
    }

    /** A successful answer holding page {@code offset} (20 rows; -1: all) of {@code rows} under {@code name}. */
    private static JsonObject page(Iterable<?> rows, int offset, String name) {
        JsonArray all = new JsonArray(), list = new JsonArray();
        for (Object row : rows) all.add((com.google.gson.JsonElement) row);
        for (int i = Math.max(0, offset * 20); i < (offset < 0 ? all.size() : Math.min(all.size(), offset * 20 + 20)); i++) list.add(all.get(i));
        JsonObject answer = ok();
        answer.add(name, list);
        return answer;
    }

    private static double num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsDouble() : 0;
    }

    static BigDecimal dec(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsBigDecimal() : BigDecimal.ZERO;
    }
}
