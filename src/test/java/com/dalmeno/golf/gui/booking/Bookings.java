package com.dalmeno.golf.gui.booking;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

import stubserver.StubServer;

/** Shared steps of the booking tests. */
final class Bookings {

    private Bookings() {
    }

    /** A bookable course (no job of the app creates one): the test puts it in the stand-in. */
    static BallPark course(StubServer server, long key, String name, String province, int price, int payType) {
        BallPark ball = new BallPark();
        ball.timeKey = key;
        ball.ballName = ball.bookName = name;
        ball.instapaper = 1;
        ball.province = province;
        ball.payType = payType;
        ball.unitPrice = new BigDecimal(price);
        ball.unitPaymentMoney = BigDecimal.ZERO;
        ball.depositMoney = BigDecimal.ZERO;
        ball.unitPriceDate = new Date(System.currentTimeMillis() / 3600000 * 3600000 + 86400000L);
        server.store.table("bookBall").add(new Gson().toJsonTree(ball).getAsJsonObject());
        return ball;
    }

    /** Books {@code ball} for {@code user} through the app's API; returns the order key. */
    static CreateOrderResponse order(UserLogin user, BallPark ball, int players) {
        BookingOrder order = new BookingOrder();
        order.teeTime = ball.unitPriceDate;
        order.userSum = players;
        order.userMobile = user.mobile;
        order.playPersonNames = user.userName;
        return TestServer.call(c -> APIFactory.get(BookingOrderApi.class).doCreateBookingOrder(order, ball.timeKey, user.userId, c));
    }

    /** Credits the user's balance and sets his pay password (jobs of the wallet, not of booking). */
    static void wallet(StubServer server, UserLogin user, int money, String payPassword) {
        JsonObject row = server.store.find("user", "userId", String.valueOf(user.userId));
        row.addProperty("money", money);
        row.addProperty("payPassword", com.alibaba.sdk.android.util.Md5Utils.md5Digest(payPassword.getBytes()).toUpperCase());
    }
}
