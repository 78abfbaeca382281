package com.dalmeno.golf.gui.booking;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the booking tests. */
final class Bookings {

    private Bookings() {
    }

    /** A bookable course (no part of the app creates one): the test puts it in the stand-in. */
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

    /** A half hour of the course tomorrow with its own prices (no part of the app writes them): the test puts it in the stand-in. */
    static void halfHour(StubServer server, long ballKey, String time, int money, int leagueMoney) {
        JsonObject price = new JsonObject();
        price.addProperty("ballKey", ballKey);
        price.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
        price.addProperty("halfHour", time);
        price.addProperty("money", money);
        price.addProperty("paymentMoney", 0);
        price.addProperty("leagueMoney", leagueMoney);
        server.store.table("ballPrice").add(price);
    }

    /** Taps the course's date on its details screen, then tomorrow and its half hour {@code row} on the picker, which hands them back. */
    static void chooseHalfHour(android.app.Activity details, int row) {
        Person.tap(details.findViewById(R.id.ll_date_container));
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        ChooseBookingDateActivity picker = Robolectric.buildActivity(ChooseBookingDateActivity.class, request.intent).setup().get();
        TestServer.idleUntil(() -> ((TextView) picker.findViewById(R.id.first_month_info)).length() > 0);
        Calendar day = Calendar.getInstance(), first = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        first.setTime(day.getTime());
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        View month = picker.findViewById(R.id.first_month);
        month.layout(0, 0, 700, 600); // cells of 100 px, Sunday first
        month.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cell % 7 * 100 + 50, cell / 7 * 100 + 50, 0));
        ListView halfHours = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> halfHours.getAdapter() != null && halfHours.getCount() > row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Person.tap(halfHours.getChildAt(row));
        shadowOf(details).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Credits the user's balance and sets his pay password (the wallet's work, not booking's). */
    static void wallet(StubServer server, UserLogin user, int money, String payPassword) {
        JsonObject row = server.store.find("user", "userId", String.valueOf(user.userId));
        row.addProperty("money", money);
        row.addProperty("payPassword", com.alibaba.sdk.android.util.Md5Utils.md5Digest(payPassword.getBytes()).toUpperCase());
    }
}
