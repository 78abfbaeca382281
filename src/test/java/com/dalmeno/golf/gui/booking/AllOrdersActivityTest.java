/*
 * Checks the order list and an order's details screen against a stub server: orders placed through
 * Bookings appear in the list, the unpaid tab narrows them, and a row opens its details. The
 * shared cancel helper walks the cancel dialog: first a refusal without a reason, then a submit
 * with the weather reason. After a cancel, the tests check the details screen, the toast, the
 * stored reason or the next screen started. The last test drives a pull-up gesture on the list
 * twice, around a new order, to see that the list asks again for more rows after an empty answer.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.UserLogin;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllOrdersActivityTest {

    /**
     * Builds the details screen from the given intent and returns only once its state text is
     * filled, so callers read views that already hold the loaded order.
     */
    private static OrderDetailsActivity details(Intent intent) {
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_order_state)).length() > 0);
        return screen;
    }

    /** Cancels the order on its details screen, giving the weather as the reason. */
    static void cancel(OrderDetailsActivity screen) {
        Person.tap(screen.findViewById(R.id.tv_click_cancel));
        // Runs the main looper so the dialog opened by the tap is attached before it is looked up
        // by its "orderCancel" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("orderCancel");
        Person.tap(dialog.getView().findViewById(R.id.tv_click_submit));
        // A submit with no reason chosen must be refused with this toast before the radio button
        // is checked.
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) dialog.getView().findViewById(R.id.rb_weather_reason)).setChecked(true);
        Person.tap(dialog.getView().findViewById(R.id.tv_click_submit));
    }

    @Test
    public void ordersByStateAndAnUnpaidOneIsCancelledFromItsDetails() {
        UserLogin user = TestServer.login("13900070021", "订场人");
        StubServer server = TestServer.start();
        BallPark course = Bookings.course(server, 731, "云山球场", "广东", 500, 0);
        server.store.find("bookBall", "timeKey", "731").addProperty("servicePj", "含果岭费、球童费"); // the course's texts, as its details show them
        server.store.find("bookBall", "timeKey", "731").addProperty("serviceDetails", "请提前30分钟到场");
        Bookings.order(user, course, 2);
        Bookings.order(user, Bookings.course(server, 732, "海湾球场", "广东", 500, 2), 1);
        org.robolectric.android.controller.ActivityController<AllOrdersActivity> ordersScreen = Robolectric.buildActivity(AllOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllOrdersActivity.class)).setup();
        AllOrdersActivity list = ordersScreen.get();
        ListView rows = list.findViewById(R.id.listView);
        // The first tab shows both orders, so waiting for two rows means the list has loaded.
        TestServer.idleUntil(() -> rows.getCount() == 2);
        TabLayout tabs = list.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select(); // 待付款
        // Only the 云山球场 order is unpaid, so the tab leaves one row and it must be that course's.
        TestServer.idleUntil(() -> rows.getCount() == 1);
        assertEquals("云山球场", ((BookingOrder) rows.getItemAtPosition(0)).ballName);

        Person.tapRow(rows, 0);
        // The row tap starts the details screen; its recorded intent is handed to details() so the
        // order's extras reach the new screen.
        OrderDetailsActivity screen = details(shadowOf(list).getNextStartedActivity());
        assertEquals("待付款", ((TextView) screen.findViewById(R.id.tv_order_state)).getText().toString());
        // The order was placed during the test, so its time must begin with today's date in the
        // yyyy.MM.dd form the screen uses.
        assertTrue(((TextView) screen.findViewById(R.id.tv_order_time)).getText().toString().startsWith(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date())));
        assertEquals("含果岭费、球童费", ((TextView) screen.findViewById(R.id.tv_price_incloud)).getText().toString());
        assertEquals("请提前30分钟到场", ((TextView) screen.findViewById(R.id.tv_order_info)).getText().toString());
        cancel(screen);
        // The state text turning to 已取消 shows the cancel round trip has finished, and only then is
        // the latest toast checked.
        TestServer.idleUntil(() -> "已取消".equals(((TextView) screen.findViewById(R.id.tv_order_state)).getText().toString()));
        assertEquals("订单已取消并关闭", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.store.find("bookingOrder", "ballName", "云山球场");
        // The reason saved on the server is the text behind the weather radio button chosen in
        // cancel().
        assertEquals("天气原因", order.get("cancelReason").getAsString());
        ordersScreen.destroy(); // drops the tab bar's pending layout pass, which would run in the next test's setup
    }

    @Test
    public void cancellingAnOrderWithoutDepositShowsItsCancelScreen() {
        UserLogin user = TestServer.login("13900070022", "订场人");
        // The key returned for the placed order lets the details screen open directly from an
        // orderKey extra, without going through the list.
        long key = Bookings.order(user, Bookings.course(TestServer.start(), 733, "北城球场", "北京", 500, 2), 1).getOrderKey();
        OrderDetailsActivity screen = details(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderKey", key));
        cancel(screen);
        // After the cancel, the details screen finishes and hands over to the no-deposit cancel
        // screen checked next.
        TestServer.idleUntil(screen::isFinishing);
        assertEquals(NoDepositCancelOrderSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drags the list up from its end, as a person pulls for more rows. */
    private static void pullUp(ListView rows) {
        // Selecting the last row puts the list at its end, where an upward drag counts as a pull
        // for more.
        rows.setSelection(rows.getCount() - 1);
        // An exact 1080 by 1920 measure and layout gives the list a real size, so the touch events
        // below land inside it.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        long now = android.os.SystemClock.uptimeMillis();
        // Presses at y 1500, moves up through 1300 to 1100 and lifts there, all at x 500: an
        // upward drag of 400 pixels.
        for (int[] step : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 1500}, {android.view.MotionEvent.ACTION_MOVE, 1300},
                {android.view.MotionEvent.ACTION_MOVE, 1100}, {android.view.MotionEvent.ACTION_UP, 1100}}) {
            // Each event takes the same time for its down time and its event time, with no meta
            // keys held.
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, step[0], 500, step[1], 0));
        }
    }

    @Test
    public void aPullUpPastTheLastOrderAsksForThatPageAgainNextTime() {
        UserLogin user = TestServer.login("13900070023", "订场人");
        BallPark course = Bookings.course(TestServer.start(), 734, "湖畔球场", "广东", 500, 0);
        for (int i = 0; i < 20; i++) Bookings.order(user, course, 1);
        org.robolectric.android.controller.ActivityController<AllOrdersActivity> ordersScreen = Robolectric.buildActivity(AllOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllOrdersActivity.class)).setup();
        ListView rows = ordersScreen.get().findViewById(R.id.listView);
        // All twenty orders fit on the first load; the count must reach 20 before the pulls begin.
        TestServer.idleUntil(() -> rows.getCount() == 20);
        pullUp(rows); // nothing more yet
        // Lets the load started by the first pull finish before the 21st order is placed.
        TestServer.idleUntil(() -> true);
        Bookings.order(user, course, 1);
        pullUp(rows);
        // The 21st row can arrive only if the second pull asks again for the page whose first pull
        // came back empty.
        TestServer.idleUntil(() -> rows.getCount() == 21);
        ordersScreen.destroy();
    }
}
