/*
 * Checks the course booking screen: choosing a province through the location picker lists only
 * that province's courses. A price sort puts the cheapest first, and the first row shows its
 * distance and its tee time's own price. Tapping that row opens the course details with the
 * course's key.
 */
package com.dalmeno.golf.gui.booking;

import android.app.Activity;
import android.content.Intent;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.fragments.Count_ChoiseActivityTest;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BallParkBookMainActivityTest {

    @Test
    public void chosenProvinceListsItsCoursesSortedByPriceAndOpensDetails() {
        StubServer server = TestServer.start();
        Bookings.course(server, 701, "云山球场", "云南", 900, 0);
        BallPark bay = Bookings.course(server, 702, "海湾球场", "云南", 500, 0);
        // The half-hour slot at the course's own price time is given 450, so the row shows 450 and
        // not the course's 500.
        Bookings.halfHour(server, 702, new java.text.SimpleDateFormat("HH:mm").format(bay.unitPriceDate), 450, 300); // its tee time's own price
        Bookings.course(server, 703, "北城球场", "北京", 300, 0);
        server.store.find("bookBall", "timeKey", "702").addProperty("latitude", 31.2); // a few km from where the phone stands
        server.store.find("bookBall", "timeKey", "702").addProperty("longitude", 121.5);
        BallParkBookMainActivity activity = Robolectric.buildActivity(BallParkBookMainActivity.class,
                BallParkBookMainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Called after setup and again after each step that reloads the list, before the list is
        // waited on.
        Count_ChoiseActivityTest.passLocationTries();
        MultiRecyclerView list = activity.findViewById(R.id.multi_recycler_view);

        Person.tap(activity.findViewById(R.id.tv_location));
        // Answers the picker started by the location tap as if 云南 had been chosen, under the
        // "data" extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", "云南"));
        Count_ChoiseActivityTest.passLocationTries();
        // Only the two 云南 courses are listed; the 北京 one is left out.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Person.tap(activity.findViewById(R.id.rb_price));
        Count_ChoiseActivityTest.passLocationTries();
        // After the price sort, 702 must lead, since its price of 500 is below 701's 900.
        TestServer.idleUntil(() -> ((BallPark) ((CommonRecyclerAdapter<?>) list.getAdapter()).getDataAt(0)).timeKey == 702);

        // Lays out the recycler view so its rows exist as children and can be read and tapped.
        com.dalmeno.golf.gui.team.Teams.layout(list.getRecyclerView());
        assertEquals("8.0km", ((android.widget.TextView) list.getRecyclerView().getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("¥ 450", ((android.widget.TextView) list.getRecyclerView().getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        Person.tap(list.getRecyclerView().getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BallParkDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details intent carries the course's timeKey, 702, under "ballKey".
        assertEquals(702, next.getLongExtra("ballKey", 0));
    }
}
