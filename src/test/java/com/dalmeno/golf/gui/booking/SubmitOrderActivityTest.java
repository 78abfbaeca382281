/*
 * Tests the order form, from a course's details screen to the next step. Each test logs in and
 * puts a course in the StubServer store, sometimes with coupons, half-hour prices or a league
 * card. book opens the details screen, optionally picks tomorrow's half hour through
 * Bookings.chooseHalfHour, taps a 预订 button and returns the intent it started, from which the
 * caller builds the form. submit names the first player, taps submit, waits for the form to finish
 * and returns the next screen's intent. Its payMoney and orderKey extras lead back to the stored
 * order. The tests cover coupons, payType 2, per-player half-hour prices and the member form.
 */
package com.dalmeno.golf.gui.booking;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.booking.redpack.ChooseMyRedPackActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.utils.ContactUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

    /** Opens the course's details as the list does, chooses tomorrow's half hour {@code halfHour} (unless -1) and taps a 预订 button: the order form it opens. */
    private static Intent book(long ballKey, int button, int halfHour) {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), BallParkDetailsActivity.class).putExtra("ballKey", ballKey);
        BallParkDetailsActivity screen = Robolectric.buildActivity(BallParkDetailsActivity.class, details).setup().get();
        // Waits until the course name shows, so the details have loaded before any tap.
        TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_ball_park_name)).length() > 0);
        // A negative halfHour skips the picker and leaves the course's own tee time chosen.
        if (halfHour >= 0) Bookings.chooseHalfHour(screen, halfHour);
        Person.tap(screen.findViewById(button));
        // The caller decides which form class to build from this intent. That lets the member
        // tests build VipSubmitOrderActivity from the same path.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Books at the course's own tee time with the ordinary 预订 button and builds the plain
     * SubmitOrderActivity.
     */
    private static SubmitOrderActivity book(long ballKey) {
        return Robolectric.buildActivity(SubmitOrderActivity.class, book(ballKey, R.id.ll_click_book, -1)).setup().get();
    }

    private static void chooseFirstCoupon(SubmitOrderActivity form) {
        Person.tap(form.findViewById(R.id.rl_red_pack_coupon));
        ChooseMyRedPackActivity chooser = Robolectric.buildActivity(ChooseMyRedPackActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        MultiRecyclerView list = chooser.findViewById(R.id.multi_recycler_view);
        Teams.layout(list.getRecyclerView());
        // Row 0 is "no coupon", so the user's first coupon is row 1.
        Person.tap(list.getRecyclerView().getChildAt(1)); // row 0: "no coupon"
        // Hands the chooser's result back to the form with RESULT_OK, as if the chooser had
        // finished.
        shadowOf(form).receiveResult(shadowOf(chooser).getResultIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /**
     * Only the first player row's name field is filled, since findViewById returns the first match
     * inside the container.
     */
    private static Intent submit(android.app.Activity form, String player) {
        ((EditText) form.findViewById(R.id.ll_player_container).findViewById(R.id.et_name)).setText(player);
        Person.tap(form.findViewById(R.id.tv_click_submit));
        // The form finishing is the sign that the order was created and the next screen was
        // started.
        TestServer.idleUntil(form::isFinishing);
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void courseIsBookedWithACouponAndGoesOnToPayment() {
        UserLogin user = TestServer.login("13900070001", "订场人");
        StubServer server = TestServer.start();
        Bookings.course(server, 711, "云山球场", "广东", 500, 0);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userKey", user.userId);
        coupon.addProperty("money", 100);
        coupon.addProperty("name", "满减红包");
        // insert returns the new row's key, which is used at the end to read the coupon's state.
        long couponKey = server.store.insert("coupon", "timeKey", coupon);
        SubmitOrderActivity form = book(711);
        // One player at the course price of 500, before any coupon.
        assertEquals("¥ 500", ((TextView) form.findViewById(R.id.tv_pay_money)).getText().toString());

        chooseFirstCoupon(form);
        // 500 minus the 100 coupon gives 400.
        assertEquals("¥ 400", ((TextView) form.findViewById(R.id.tv_pay_money)).getText().toString());

        Intent pay = submit(form, "张三");
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(new BigDecimal(400), pay.getSerializableExtra("payMoney"));
        JsonObject order = server.store.find("bookingOrder", "timeKey", String.valueOf(pay.getLongExtra("orderKey", 0)));
        assertEquals("张三", order.get("playPersonNames").getAsString());
        // Once the order has used the coupon, the stored coupon's state becomes 2.
        assertEquals(2, server.store.find("coupon", "timeKey", String.valueOf(couponKey)).get("state").getAsInt());
    }

    @Test
    public void aCouponWhoseMinimumTheOrderJustMeetsIsSentWithTheOrder() {
        UserLogin user = TestServer.login("13900070006", "订场人");
        StubServer server = TestServer.start();
        Bookings.course(server, 716, "溪谷球场", "广东", 500, 0);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userKey", user.userId);
        coupon.addProperty("money", 100);
        // The minimum equals the 500 price exactly, so the coupon still applies and the total is
        // 500 - 100 = 400.
        coupon.addProperty("minSellMoney", 500);
        long couponKey = server.store.insert("coupon", "timeKey", coupon);
        SubmitOrderActivity form = book(716);
        chooseFirstCoupon(form);
        assertEquals("¥ 400", ((TextView) form.findViewById(R.id.tv_pay_money)).getText().toString());

        Intent pay = submit(form, "张三");
        assertEquals(new BigDecimal(400), pay.getSerializableExtra("payMoney"));
        assertEquals(2, server.store.find("coupon", "timeKey", String.valueOf(couponKey)).get("state").getAsInt());
    }

    @Test
    public void orderWithoutDepositGoesToItsSuccessScreenAndNamelessPlayersAreRefused() {
        TestServer.login("13900070002", "订场人");
        Bookings.course(TestServer.start(), 712, "海湾球场", "广东", 500, 2);
        SubmitOrderActivity form = book(712);
        // No player name has been entered yet, so submit is refused with a toast and the form
        // stays open.
        Person.tap(form.findViewById(R.id.tv_click_submit));
        assertEquals("请完善打球人信息", ShadowToast.getTextOfLatestToast());

        Intent next = submit(form, "李四");
        // For this course, built with payType 2, the next screen is
        // NoDepositSubmitOrderSuccessActivity rather than the pay screen.
        assertEquals(NoDepositSubmitOrderSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theOrderCostsTheChosenHalfHourForEachPlayer() {
        TestServer.login("13900070004", "订场人");
        StubServer server = TestServer.start();
        Bookings.course(server, 714, "湖景球场", "广东", 1200, 0);
        Bookings.halfHour(server, 714, "08:00", 1280, 900);
        Bookings.halfHour(server, 714, "08:30", 1350, 950);
        // Half-hour row 1 is 08:30, priced 1350, instead of the course's 1200.
        SubmitOrderActivity form = Robolectric.buildActivity(SubmitOrderActivity.class, book(714, R.id.ll_click_book, 1)).setup().get();
        // Adding a second player doubles the total: 2 × 1350 = 2700.
        Person.tap(form.findViewById(R.id.iv_click_add));
        assertEquals("¥ 2700", ((TextView) form.findViewById(R.id.tv_pay_money)).getText().toString());
        ((EditText) ((ViewGroup) form.findViewById(R.id.ll_player_container)).getChildAt(1).findViewById(R.id.et_name)).setText("李四");

        Intent pay = submit(form, "张三");
        assertEquals(new BigDecimal(2700), pay.getSerializableExtra("payMoney"));
    }

    @Test
    public void theMemberFormCostsTheLeaguePriceOfTheCoursesTeeTime() {
        TestServer.login("13900070005", "会员");
        StubServer server = TestServer.start();
        BallPark ball = Bookings.course(server, 715, "松林球场", "广东", 500, 0);
        server.store.find("bookBall", "timeKey", "715").addProperty("isLeague", 1);
        // The half hour is the course's tee time formatted as HH:mm, so this price row matches the
        // default time. The form shows its league price of 320, not the 500 course price or the
        // 600 half-hour price.
        Bookings.halfHour(server, 715, new java.text.SimpleDateFormat("HH:mm").format(ball.unitPriceDate), 600, 320);
        VipSubmitOrderActivity form = Robolectric.buildActivity(VipSubmitOrderActivity.class, book(715, R.id.ll_vip_click_book, -1)).setup().get();
        assertEquals("¥ 320", ((TextView) form.findViewById(R.id.tv_pay_money)).getText().toString());
    }

    @Test
    public void leagueMemberBooksWithHisCardAtTheLeaguePrice() {
        UserLogin user = TestServer.login("13900070003", "会员");
        StubServer server = TestServer.start();
        BallPark ball = Bookings.course(server, 713, "联盟球场", "广东", 500, 0);
        JsonObject row = server.store.find("bookBall", "timeKey", "713");
        row.addProperty("isLeague", 1);
        // The course row carries a league price of 300, but the assertions below expect the half
        // hour's 320, so the chosen half hour's price is the one used.
        row.addProperty("leagueMoney", 300);
        Bookings.halfHour(server, 713, "09:00", 600, 320);
        JsonObject card = new JsonObject();
        card.addProperty("name", "联盟金卡");
        card.addProperty("lUserName", "王会员");
        card.addProperty("state", 4);
        card.addProperty("buildUserKey", user.userId);
        // The card is tied to the logged-in user through buildUserKey. Its lUserName is the member
        // name the form is expected to show.
        server.store.insert("leagueCard", "timeKey", card);
        VipSubmitOrderActivity form = Robolectric.buildActivity(VipSubmitOrderActivity.class, book(713, R.id.ll_vip_click_book, 0)).setup().get();
        // The member line shows the card holder's name once the card has loaded.
        TestServer.idleUntil(() -> ((TextView) form.findViewById(R.id.tv_user_name)).getText().toString().equals("王会员"));

        Person.tap(form.findViewById(R.id.iv_click_add)); // a guest, picked from the contacts
        // Tapping the contacts icon of the player row starts a contact picker. Its result is then
        // delivered by hand with a one-contact list under the "data" extra.
        Person.tap(form.findViewById(R.id.ll_player_container).findViewById(R.id.iv_click_contacts));
        ContactUtils.PhoneContacts contact = new ContactUtils.PhoneContacts();
        contact.name = "客人";
        ArrayList<ContactUtils.PhoneContacts> chosen = new ArrayList<>(Collections.singletonList(contact));
        Intent picker = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", chosen));
        assertEquals("客人", ((EditText) form.findViewById(R.id.ll_player_container).findViewById(R.id.et_name)).getText().toString());
        Intent pay = submit(form, "客人");
        // 320 for the member at the league price plus 600 for the guest at the half-hour price
        // gives 920.
        assertEquals(new BigDecimal(920), pay.getSerializableExtra("payMoney")); // the half hour's member and guest prices
        JsonObject order = server.store.find("bookingOrder", "timeKey", String.valueOf(pay.getLongExtra("orderKey", 0)));
        // The stored names are joined with 、, the member first and then the guest.
        assertEquals("王会员、客人", order.get("playPersonNames").getAsString());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(form, OrderDetailsActivity.class).putExtra("orderKey", pay.getLongExtra("orderKey", 0))).setup().get();
        TestServer.idleUntil(() -> ((TextView) details.findViewById(R.id.tv_order_state)).length() > 0);
        assertEquals("¥ 920", ((TextView) details.findViewById(R.id.tv_order_total_price)).getText().toString()); // the total of the prices it names
        // The details screen names both prices, and their sum matches the 920 total above.
        assertEquals("(会籍价￥320、嘉宾价￥600)", ((TextView) details.findViewById(R.id.tv_order_price_info)).getText().toString());
    }
}
