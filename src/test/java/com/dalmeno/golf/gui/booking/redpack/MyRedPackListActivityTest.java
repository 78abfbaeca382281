/*
 * Robolectric tests for the coupon list and its history screen. Each test seeds coupon rows into
 * the stub server's store for a logged-in user and builds the list activity. It waits for the
 * list's adapter to fill, then checks which coupons are listed, which stamp drawable each history
 * row carries, and the reminder text for coupons close to their end. The history screen is built
 * from the intent the list screen records, because Robolectric starts no activity on its own.
 */
package com.dalmeno.golf.gui.booking.redpack;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRedPackListActivityTest {

    /**
     * Builds a coupon owned by the user, always worth 50, and inserts it into the store's "coupon"
     * table under the "timeKey" key. It returns the same object it passed to insert, so a caller
     * can chain an extra field such as "expiryEnd" onto it.
     */
    private static JsonObject coupon(StubServer server, UserLogin user, String name, int state) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userKey", user.userId);
        coupon.addProperty("name", name);
        coupon.addProperty("money", 50);
        coupon.addProperty("state", state);
        server.store.insert("coupon", "timeKey", coupon);
        return coupon;
    }

    /**
     * The adapter is set only once loading ends, so this waits for it first. It then fails unless
     * exactly one row is shown, and returns that row's Coupon by casting the adapter to
     * CommonRecyclerAdapter.
     */
    private static Coupon only(android.app.Activity screen) {
        MultiRecyclerView list = screen.findViewById(R.id.multi_recycler_view);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        return (Coupon) ((CommonRecyclerAdapter<?>) list.getAdapter()).getDataAt(0);
    }

    /** The right-hand stamp that row {@code row} of {@code list} is drawn with. */
    private static int stamp(RecyclerView list, int row) {
        // Reads the background of the row's flag2 view and uses its shadow to find the drawable
        // resource it was created from. The row must already exist as a child view, so the list
        // has to be laid out before this is called.
        return shadowOf(list.getChildAt(row).findViewById(R.id.flag2).getBackground()).getCreatedFromResId();
    }

    @Test
    public void myCouponsTheirHistoryAndTheRulesPage() {
        UserLogin user = TestServer.login("13900070031", "红包人");
        StubServer server = TestServer.start();
        // Of these three coupons only the first should stay on the main list: the second is used,
        // and the third is valid but ended three days ago (3 × 86,400,000 ms).
        coupon(server, user, "新人红包", Coupon.STATE_VALID);
        coupon(server, user, "旧红包", Coupon.STATE_USED); // as a booking leaves it
        coupon(server, user, "过期红包", Coupon.STATE_VALID).add("expiryEnd", new Gson().toJsonTree(new Date(System.currentTimeMillis() - 3 * 86400000L)));
        MyRedPackListActivity mine = Robolectric.buildActivity(MyRedPackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRedPackListActivity.class)).setup().get();
        // The used and the expired coupons are both left out, so only() sees exactly one row.
        assertEquals("新人红包", only(mine).name);

        Person.tap(mine.findViewById(R.id.tv_scan_history));
        // The tap only records the start request; the history activity is then built by hand from
        // the recorded intent.
        Intent next = shadowOf(mine).getNextStartedActivity();
        MyHistoryRedPackActivity history = Robolectric.buildActivity(MyHistoryRedPackActivity.class, next).setup().get();
        RecyclerView list = ((MultiRecyclerView) history.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        // The history screen waits for two rows, one for the used coupon and one for the expired
        // coupon.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Teams.layout(list);
        // Row 0 is expected to carry the "has use" stamp and row 1 the "over date" stamp, which
        // fixes the order of the two rows.
        assertEquals(R.drawable.ic_red_pack_right_has_use, stamp(list, 0));
        assertEquals(R.drawable.ic_red_pack_right_over_date, stamp(list, 1));
        // An expired coupon shows no days-left reminder.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_red_pack_over_time_remind).getVisibility());
        // tv_desc is tapped on the main list screen, not on the history screen, and it must open
        // WebViewActivity.
        Person.tap(mine.findViewById(R.id.tv_desc));
        assertEquals(WebViewActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponEndingWithinThreeDaysSaysHowManyAreLeft() {
        UserLogin user = TestServer.login("13900070032", "红包人");
        StubServer server = TestServer.start();
        // Two valid coupons end 2 and 10 days from now. The long literal keeps days × 86,400,000
        // in long arithmetic.
        for (int days : new int[]{2, 10})
            coupon(server, user, days + "天红包", Coupon.STATE_VALID).add("expiryEnd", new Gson().toJsonTree(new Date(System.currentTimeMillis() + days * 86400000L)));
        MyRedPackListActivity mine = Robolectric.buildActivity(MyRedPackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRedPackListActivity.class)).setup().get();
        RecyclerView list = ((MultiRecyclerView) mine.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Teams.layout(list);
        TextView soon = list.getChildAt(0).findViewById(R.id.tv_red_pack_over_time_remind);
        // The 2-day coupon is in row 0, and its reminder text holds the day count with a leading
        // space, here 2.
        assertEquals(" (还剩2天)", soon.getText().toString());
        // The 10-day coupon hides its reminder, which matches the three-day limit in the test's
        // name.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_red_pack_over_time_remind).getVisibility());
    }
}
