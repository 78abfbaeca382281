/*
 * Tests paying for a booking order on its pay screen. payScreen creates one user, a course priced
 * 500, an order for one player and a wallet holding 600 with a pay password, then opens
 * PayOrderActivity. It keeps the server and the order's store row in fields so the tests can read
 * back the state the screen's calls leave. One test pays from the balance, cancels from the order
 * details and checks both deal records. The other types a wrong password, pays the default way and
 * checks that the order and balance are unchanged.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.account.DealRecordActivity;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    /**
     * Both fields are set by payScreen, so each test must call it before reading them.
     */
    private StubServer server;
    private JsonObject order;

    /** A 500 order of a user with 600 in his balance and pay password 123456, on its pay screen. */
    private PayOrderActivity payScreen(String tel, long ballKey) {
        UserLogin user = TestServer.login(tel, "付款人");
        server = TestServer.start();
        BallPark ball = Bookings.course(server, ballKey, "云山球场", "广东", 500, 0);
        CreateOrderResponse created = Bookings.order(user, ball, 1);
        // The order row is looked up by the key the create call returned. The tests later read its
        // stateButtonString to see the effect of paying or cancelling.
        order = server.store.find("bookingOrder", "timeKey", String.valueOf(created.getOrderKey()));
        Bookings.wallet(server, user, 600, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("orderKey", created.getOrderKey()).putExtra("payMoney", created.getMoney()).putExtra("payType", 3);
        PayOrderActivity screen = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        // Matching the 600 text shows that the balance set by Bookings.wallet has loaded, before
        // any test ticks it.
        TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString().equals("可用余额 ¥ 600"));
        return screen;
    }

    /** Ticks "pay from the balance" and types the pay password on the screen's keypad. */
    public static void useBalance(PayOrderActivity screen, String password) {
        // Ticking the balance box opens the keypad fragment tagged check_pay_pwd. The loop then
        // taps one key per character by looking up the view id click_ followed by that character,
        // so the password is expected to be digits only.
        Person.tap(screen.findViewById(R.id.iv_check));
        TestServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("check_pay_pwd") != null);
        Fragment keypad = screen.getSupportFragmentManager().findFragmentByTag("check_pay_pwd");
        for (char digit : password.toCharArray())
            Person.tap(keypad.getView().findViewById(screen.getResources().getIdentifier("click_" + digit, "id", screen.getPackageName())));
    }

    @Test
    public void balancePaysTheOrderAndACancelRefundsItBothInTheRecords() {
        PayOrderActivity screen = payScreen("13900070011", 721);
        useBalance(screen, "123456");
        // The pay-way container hiding is taken as the sign that the balance now covers the order.
        TestServer.idleUntil(() -> screen.findViewById(R.id.ll_choose_pay_way_container).getVisibility() != android.view.View.VISIBLE);
        Person.tap(screen.findViewById(R.id.tv_click_pay));
        TestServer.idleUntil(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayOrderSucessActivity.class.getName(), next.getComponent().getClassName());
        // 600 in the wallet minus the 500 order leaves 100.
        assertEquals(100, server.store.find("user", "userId", order.get("userKey").getAsString()).get("money").getAsInt());
        assertEquals("待确认", order.get("stateButtonString").getAsString());
        PayOrderSucessActivity success = Robolectric.buildActivity(PayOrderSucessActivity.class, next).setup().get();
        Person.tap(success.findViewById(R.id.tv_click_detail));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(success).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> ((TextView) details.findViewById(R.id.tv_order_state)).length() > 0);
        // The cancel step is shared with AllOrdersActivityTest.
        AllOrdersActivityTest.cancel(details);
        TestServer.idleUntil(() -> "已取消".equals(order.get("stateButtonString").getAsString()));

        DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), DealRecordActivity.class)).setup().get();
        ListView list = records.findViewById(R.id.lv_deal_record);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        // After the pay and the cancel there are exactly two records. Index 0 is the +500 refund
        // and index 1 is the -500 payment, with the refund's name prefixed 退款.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(new String[]{"+500", "-500"}[i], ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
            assertEquals(new String[]{"退款 云山球场", "云山球场"}[i], ((TextView) row.findViewById(R.id.tv_bankname)).getText().toString());
        }
    }

    @Test
    public void wrongPasswordKeepsTheBalanceOffAndAlipayLeavesTheOrderUnpaid() {
        PayOrderActivity screen = payScreen("13900070012", 722);
        useBalance(screen, "654321");
        // This toast shows the password was rejected, so the balance box stays unticked and the
        // pay button uses the default way.
        TestServer.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        Person.tap(screen.findViewById(R.id.tv_click_pay)); // Alipay, the default way
        // Drains the queue of started services until BackgroundTaskExecutorService turns up, then
        // runs one start command on it by hand. Any other service in the queue is skipped and
        // discarded. The loop returns false until that service has been started.
        TestServer.idleUntil(() -> {
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (BackgroundTaskExecutorService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(BackgroundTaskExecutorService.class, service).create().startCommand(0, 1);
                    return true;
                }
            return false;
        });
        // The screen stays open, the order is still 待付款, and the balance is untouched at 600.
        assertFalse(screen.isFinishing());
        assertEquals("待付款", order.get("stateButtonString").getAsString());
        assertEquals(600, server.store.find("user", "userId", order.get("userKey").getAsString()).get("money").getAsInt());
    }
}
