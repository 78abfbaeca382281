package com.dalmeno.golf.gui.booking.redpack;

import android.content.Intent;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.webview.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRedPackListActivityTest {

    private static void coupon(StubServer server, UserLogin user, String name, int state) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userKey", user.userId);
        coupon.addProperty("name", name);
        coupon.addProperty("money", 50);
        coupon.addProperty("state", state);
        server.store.insert("coupon", "timeKey", coupon);
    }

    private static Coupon only(android.app.Activity screen) {
        MultiRecyclerView list = screen.findViewById(R.id.multi_recycler_view);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return (Coupon) ((CommonRecyclerAdapter<?>) list.getAdapter()).getDataAt(0);
    }

    @Test
    public void myCouponsTheirHistoryAndTheRulesPage() {
        UserLogin user = TestServer.login("13900070031", "红包人");
        StubServer server = TestServer.start();
        coupon(server, user, "新人红包", Coupon.STATE_VALID);
        coupon(server, user, "旧红包", Coupon.STATE_USED);
        MyRedPackListActivity mine = Robolectric.buildActivity(MyRedPackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRedPackListActivity.class)).setup().get();
        assertEquals("新人红包", only(mine).name);

        Person.tap(mine.findViewById(R.id.tv_scan_history));
        Intent history = shadowOf(mine).getNextStartedActivity();
        assertEquals("旧红包", only(Robolectric.buildActivity(MyHistoryRedPackActivity.class, history).setup().get()).name);
        Person.tap(mine.findViewById(R.id.tv_desc));
        assertEquals(WebViewActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
