/*
 * Robolectric tests that walk the card-selling screens against the stub server. A card type seeded
 * into the store is opened from the mall and shown in detail, and it can be shared or called
 * about. An order for three cards goes through holder info with an SMS code and is paid from the
 * wallet balance. The paid order then shows the issued card numbers, and one card is bound and
 * used for a booking. Each screen is built from the intent the previous one started; the next()
 * helper waits for that intent, consumes it and checks its target class. Both tests share the
 * store through the StubServer that TestServer.start returns.
 */
package com.dalmeno.golf.gui.cardselling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.booking.PayOrderActivity;
import com.dalmeno.golf.gui.booking.PayOrderActivityTest;
import com.dalmeno.golf.gui.leagues.LeaguesMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardMallActivityTest {

    /**
     * The wait uses peek, which does not consume the intent, so the following get still returns
     * it. The assert fails if the screen started anything other than the expected class.
     */
    static Intent next(Activity activity, Class<?> screen) {
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, so only text-change listeners see it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A card type the league puts on sale (no part of the app creates one); returns its key. */
    static long cardType(StubServer server) {
        // The price 5000 and expiry 3 feed later checks: the details screen shows "3年", and three
        // cards total 15000.
        JsonObject type = new JsonObject();
        type.addProperty("name", "金卡会籍");
        type.addProperty("price", 5000);
        type.addProperty("expiry", 3);
        return server.store.insert("leagueCardType", "timeKey", type);
    }

    @Test
    public void cardTypeIsChosenInTheMallAndItsDetailsSharedAndCalledAbout() {
        StubServer server = TestServer.start();
        TestServer.login("13800003002", "孙七");
        cardType(server);
        CardMallActivity mall = Robolectric.buildActivity(CardMallActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardMallActivity.class)).setup().get();
        ListView types = mall.findViewById(R.id.listView);
        TestServer.idleUntil(() -> types.getAdapter().getCount() > 0);
        // Taps the last row. The following wait for the seeded name is what confirms that this row
        // was the seeded type.
        Person.tapRow(types, types.getAdapter().getCount() - 1);
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, next(mall, CardDetailsActivity.class)).setup().get();
        TestServer.idleUntil(() -> text(details, R.id.tv_card_name).equals("金卡会籍"));
        assertEquals("3年", text(details, R.id.tv_year));
        Person.tap(details.findViewById(R.id.iv_click_share));
        // Sharing shows a fragment tagged "share" rather than starting an activity, so the test
        // polls the fragment manager.
        TestServer.idleUntil(() -> details.getSupportFragmentManager().findFragmentByTag("share") != null);
        Person.tap(details.findViewById(R.id.tv_click_call));
        // Calling starts an intent whose data is a tel: URI built from the phone_number_400 string
        // resource.
        assertEquals("tel:" + details.getString(R.string.phone_number_400), shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void cardsAreOrderedForAHolderListedUnpaidThenPaidAndIssuedToHim() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13800003001", "孙七");
        long type = cardType(server);
        // The small picture URL is set on the stored type here and only checked at the end, where
        // the usage log of a card of this type must carry it.
        server.store.find("leagueCardType", "timeKey", "" + type).addProperty("smallPicURL", "upload/card/small.png");
        CardMallActivity mall = Robolectric.buildActivity(CardMallActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardMallActivity.class)).setup().get();
        // Opens the details screen straight from a cardTypeKey extra instead of tapping a mall
        // row. The mall stays alive for the order-list step later.
        Intent intent = new Intent(mall, CardDetailsActivity.class).putExtra("cardTypeKey", type); // as the mall's row opens it
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        Person.tap(details.findViewById(R.id.tv_click_buy));

        ActivityController<OrderSubmitActivity> submitting = Robolectric.buildActivity(OrderSubmitActivity.class, next(details, OrderSubmitActivity.class)).setup();
        OrderSubmitActivity submit = submitting.get();
        TestServer.idleUntil(() -> text(submit, R.id.tv_card_name).equals("金卡会籍"));
        // The count starts at 1, so two taps give 3, and the total is 3 × 5000 = 15000.
        Person.tap(submit.findViewById(R.id.iv_add));
        Person.tap(submit.findViewById(R.id.iv_add));
        assertEquals("3", text(submit, R.id.tv_count));
        assertEquals(text(submit, R.id.tv_order_total_price), "15000");
        android.widget.CheckBox agreed = submit.findViewById(R.id.cb_ischecked);
        View send = submit.findViewById(R.id.tv_click_submit);
        assertEquals(agreed.isChecked(), send.isEnabled()); // the button follows the agreement box from the start
        // Unchecking the agreement box must disable submit; it is checked again before the submit
        // tap.
        Person.tap(agreed);
        assertFalse(send.isEnabled()); // no order without agreeing
        Person.tap(agreed);
        Person.tap(send);
        // With the agreement given but no holder info, submit only shows a toast and starts
        // nothing.
        assertEquals("请填写会员信息", ShadowToast.getTextOfLatestToast());

        Person.tap(submit.findViewById(R.id.rl_remind_fill_info));
        CompleteCardHolderInfoActivity1 holder = Robolectric.buildActivity(CompleteCardHolderInfoActivity1.class, next(submit, CompleteCardHolderInfoActivity1.class)).setup().get();
        type(holder, R.id.et_name, "孙七");
        type(holder, R.id.et_id_card_number, "110105194912310021");
        type(holder, R.id.et_phone, "13800003001");
        Person.tap(holder.findViewById(R.id.tv_click_get_code));
        // The stub server records each code it sends, keyed by phone number. The test waits for
        // that entry and types the code back.
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13800003001"));
        type(holder, R.id.et_input_code, server.store.sentCodes.get("13800003001"));
        Person.tap(holder.findViewById(R.id.tv_click_next));
        // The holder screen finishes itself once "next" succeeds.
        TestServer.idleUntil(holder::isFinishing);

        // Cycles the submit screen through stop and resume, as when returning from the holder
        // screen. The holder's name is only expected after this cycle.
        submitting.pause().stop().restart().resume();
        TestServer.idleUntil(() -> text(submit, R.id.tv_user_name).equals("孙七"));
        Person.tap(submit.findViewById(R.id.tv_click_submit));
        Intent pay = next(submit, PayOrderActivity.class);
        // The pay intent carries a payType of 2 and the money as a BigDecimal. compareTo is used
        // so that a scale difference such as 15000 versus 15000.00 still matches.
        assertEquals(2, pay.getIntExtra("payType", 0));
        assertEquals(0, new BigDecimal(15000).compareTo((BigDecimal) pay.getSerializableExtra("payMoney")));
        // The order row is looked up by the orderKey extra; the default 0 would find no row, and
        // the next line would fail.
        JsonObject order = server.store.find("leagueCardOrder", "timeKey", "" + pay.getLongExtra("orderKey", 0));
        assertEquals(3, order.get("buyNumber").getAsInt());
        assertEquals(me.userId, order.get("userKey").getAsLong());

        Person.tap(mall.findViewById(R.id.tv_second_menu_right));
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, next(mall, OrderListActivity.class)).setup().get();
        RecyclerView rows = ((com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView) orders.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The rows are measured and laid out at a fixed 1080×1920 so that getChildAt(0) has a view
        // to tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        Person.tap(rows.getChildAt(0));
        LeagueCardOrderDetailsActivity info = Robolectric.buildActivity(LeagueCardOrderDetailsActivity.class, next(orders, LeagueCardOrderDetailsActivity.class)).setup().get();
        // Advancing the main looper clock by one second runs work the details screen posts with a
        // delay before the state check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // An unpaid order, labelled "待付款", must show the pay button.
        TestServer.idleUntil(() -> text(info, R.id.tv_order_state).equals("待付款"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_click_pay).getVisibility());
        assertEquals("孙七", text(info, R.id.tv_user_name));

        JsonObject wallet = server.store.find("user", "userId", "" + me.userId);
        // The wallet is filled directly in the store with a balance of 20000.
        wallet.addProperty("money", 20000); // paid in and set by a test's own call
        // The pay password is stored as the uppercase hex MD5 digest of "123456", the same
        // password that useBalance enters below.
        wallet.addProperty("payPassword", com.alibaba.sdk.android.util.Md5Utils.md5Digest("123456".getBytes()).toUpperCase());
        Person.tap(info.findViewById(R.id.tv_click_pay));
        PayOrderActivity paying = Robolectric.buildActivity(PayOrderActivity.class, next(info, PayOrderActivity.class)).setup().get();
        TestServer.idleUntil(() -> text(paying, R.id.tv_balance).equals("可用余额 ¥ 20000"));
        PayOrderActivityTest.useBalance(paying, "123456");
        // The pay-way chooser hides once the balance is chosen, and only then is the pay button
        // tapped.
        TestServer.idleUntil(() -> paying.findViewById(R.id.ll_choose_pay_way_container).getVisibility() != View.VISIBLE);
        Person.tap(paying.findViewById(R.id.tv_click_pay));
        TestServer.idleUntil(paying::isFinishing);
        // After paying, the pay screen finishes and opens the order details again, which must now
        // read "已付款".
        LeagueCardOrderDetailsActivity paid = Robolectric.buildActivity(LeagueCardOrderDetailsActivity.class, next(paying, LeagueCardOrderDetailsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TestServer.idleUntil(() -> text(paid, R.id.tv_order_state).equals("已付款"));
        StringBuilder issued = new StringBuilder();
        // Joins the issued card numbers with commas in table order. The details screen must show
        // exactly that string, so one order of three cards yields three comma-separated numbers.
        for (JsonObject card : server.store.table("leagueCard")) issued.append(issued.length() > 0 ? "," : "").append(card.get("cardNumber").getAsString());
        assertEquals(issued.toString(), text(paid, R.id.tv_vip_card_id));
        LeaguesMainActivity cards = Robolectric.buildActivity(LeaguesMainActivity.class).setup().get();
        // With no card bound yet, the cards screen's empty text names the buyer's phone and the 3
        // cards that can be bound.
        TestServer.idleUntil(() -> text(cards, R.id.tv_empty_desc).contains("13800003001下有 3 个会籍可绑定"));

        Person.tap(cards.findViewById(R.id.tv_add)); // bound, then used for a booking: the use shows the card type's small picture
        // Binding is done once the first card row gains a buildUserKey.
        TestServer.idleUntil(() -> server.store.table("leagueCard").get(0).has("buildUserKey"));
        // A course row with timeKey 751 is added straight to the store so that the booking below
        // can refer to it.
        JsonObject ball = new JsonObject();
        ball.addProperty("timeKey", 751);
        ball.addProperty("ballName", "春城湖畔球场");
        server.store.table("bookBall").add(ball);
        com.dalmeno.golf.bean.BookingOrder booking = new com.dalmeno.golf.bean.BookingOrder();
        booking.teeTime = new java.util.Date();
        booking.userSum = 1;
        booking.userMobile = me.mobile;
        booking.userCardKey = server.store.table("leagueCard").get(0).get("timeKey").getAsLong();
        // The booking is created through the API with the bound card's key. Its response is not
        // checked; only the usage log it leaves behind matters.
        TestServer.<com.dalmeno.golf.bean.CreateOrderResponse>call(c -> com.dalmeno.golf.function.apifactory.APIFactory.get(com.dalmeno.golf.function.api.BookingOrderApi.class).doCreateBookingOrder(booking, 751, me.userId, c));
        Person.tap(cards.findViewById(R.id.btn_right));
        // Idling lets the fragment transaction started by btn_right commit, so the "usingHistory"
        // fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        ListView uses = cards.getSupportFragmentManager().findFragmentByTag("usingHistory").getView().findViewById(R.id.listView);
        // The first data item sits at getHeaderViewsCount(), so the wait needs more items than
        // header rows.
        TestServer.idleUntil(() -> uses.getAdapter() != null && uses.getAdapter().getCount() > uses.getHeaderViewsCount());
        assertEquals("upload/card/small.png", ((com.dalmeno.golf.bean.LeagueUserCardLog) uses.getItemAtPosition(uses.getHeaderViewsCount())).smallPicURL);
    }
}
