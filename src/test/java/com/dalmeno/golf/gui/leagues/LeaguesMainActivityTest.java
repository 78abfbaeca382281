/*
 * Drives the league member-card screens end to end against the stub server. It stores two cards,
 * one under the logged-in mobile and one under another, and checks that the main screen offers the
 * first for quick binding. It then binds the second through the add screen's name, mobile and
 * SMS-code form, books a course with the first card and looks for that booking in the usage
 * history. The order matters: the card list reloads only after the controller pauses and resumes,
 * and the history is read only after the booking exists.
 */
package com.dalmeno.golf.gui.leagues;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaguesMainActivityTest {

    /** A member card the league sold to a holder (no part of the app creates one for someone else). */
    static JsonObject card(StubServer server, String holder, String mobile, long number) {
        JsonObject card = new JsonObject();
        card.addProperty("lUserName", holder);
        card.addProperty("buildMobile", mobile);
        card.addProperty("cardNumber", number);
        card.addProperty("state", 4);
        server.store.insert("leagueCard", "timeKey", card);
        return card;
    }

    /**
     * Sets the text straight on the view with that id, with no focus or key events; an id that is
     * not a TextView fails the cast.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void cardsUnderMyMobileAreQuickBoundOthersBoundByNameAndCodeAndUsesListed() {
        StubServer server = TestServer.start();
        // Logs in with the same mobile as the first card, so only that card counts as this user's.
        UserLogin me = TestServer.login("13800002001", "赵六");
        JsonObject mine = card(server, "赵六", "13800002001", 123456789L);
        card(server, "王五", "13900002002", 987654321L);
        ActivityController<LeaguesMainActivity> controller = Robolectric.buildActivity(LeaguesMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaguesMainActivity.class)).setup();
        LeaguesMainActivity main = controller.get();
        TextView remind = main.findViewById(R.id.tv_empty_desc);
        // The reminder counts cards stored under the login mobile; the second card has another
        // mobile, so the expected count is 1.
        TestServer.idleUntil(() -> remind.getText().toString().contains("13800002001下有 1 个会籍可绑定"));
        Person.tap(main.findViewById(R.id.tv_add));
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);

        // Robolectric only records the started activity, so the add screen is built from that
        // recorded intent.
        Person.tap(main.findViewById(R.id.iv_right));
        Intent next = shadowOf(main).getNextStartedActivity();
        AddLeaguesCardActivity add = Robolectric.buildActivity(AddLeaguesCardActivity.class, next).setup().get();
        Person.tap(add.findViewById(R.id.confirm));
        // An empty form is rejected with the name prompt before any code is asked for.
        assertEquals("请输入会员姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_input_member_name, "王五");
        type(add, R.id.et_input_mobile, "13900002002");
        Person.tap(add.findViewById(R.id.tv_click_get_code));
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13900002002"));
        // Types a code that surely differs from the one the store sent: "111111" if the sent code
        // is "000000", otherwise "000000". The wrong-code toast is therefore reached whatever code
        // was generated.
        type(add, R.id.et_input_code, "000000".equals(server.store.sentCodes.get("13900002002")) ? "111111" : "000000");
        Person.tap(add.findViewById(R.id.confirm));
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.et_input_code, server.store.sentCodes.get("13900002002"));
        Person.tap(add.findViewById(R.id.confirm));
        // The add screen finishes itself once the bind succeeds, which is the signal to check the
        // success toast.
        TestServer.idleUntil(add::isFinishing);
        assertEquals("会员卡添加已成功", ShadowToast.getTextOfLatestToast());
        // The main screen loads its cards again on resume, so pausing and resuming is what makes
        // the bound second card appear.
        controller.pause().resume();
        TestServer.idleUntil(() -> cards.getAdapter().getItemCount() == 2);

        JsonObject ball = new JsonObject(); // a bookable course (no part of the app creates one), booked with the card
        ball.addProperty("timeKey", 741);
        ball.addProperty("ballName", "春城湖畔球场");
        // The course key 741 must match the key passed to doCreateBookingOrder below.
        server.store.table("bookBall").add(ball);
        BookingOrder order = new BookingOrder();
        order.teeTime = new java.util.Date();
        order.userSum = 1;
        order.userMobile = me.mobile;
        // Ties the booking to the logged-in user's own card, so it shows in that card's usage
        // history.
        order.userCardKey = mine.get("timeKey").getAsLong();
        // TestServer.call runs the asynchronous API with callback c and returns its response, so
        // the booking exists before the history tab loads.
        assertTrue(TestServer.<CreateOrderResponse>call(c -> APIFactory.get(BookingOrderApi.class).doCreateBookingOrder(order, 741, me.userId, c)).isPackSuccess());
        Person.tap(main.findViewById(R.id.btn_right));
        // Idling the main looper lets the tab switch commit its fragment before it is looked up by
        // the tag "usingHistory".
        shadowOf(Looper.getMainLooper()).idle();
        ListView uses = main.getSupportFragmentManager().findFragmentByTag("usingHistory").getView().findViewById(R.id.listView);
        TestServer.idleUntil(() -> uses.getAdapter() != null && uses.getAdapter().getCount() > 0);
        // The ListView creates no child views until it is measured and laid out, so it is given a
        // 1080x1920 size. The row is read after the header views.
        uses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        uses.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) uses.getChildAt(uses.getHeaderViewsCount()).findViewById(R.id.tv_info)).getText().toString().contains("春城湖畔球场"));
    }
}
