/*
 * Lists the bookable items of one course on the goods list screen and checks that a tapped item
 * opens with its own key. The screen asks the stub server for items by the "ballKey" extra. A
 * final scroll to the end of a short list checks that loading more does not add copies of the
 * items already shown.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BallParkGoodsListActivityTest {

    @Test
    public void aCoursesBookableItemsAreListedAndOneOpensItsDetails() {
        StubServer server = TestServer.start();
        for (long key : new long[]{771, 772}) {
            Bookings.course(server, key, "云山球场" + key, "广东", 500, 0);
            // Both items share ballKey 77, the one the screen asks for; 773 keeps its own key and
            // must not be listed.
            server.store.find("bookBall", "timeKey", String.valueOf(key)).addProperty("ballKey", 77);
        }
        Bookings.course(server, 773, "别的球场", "广东", 500, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallParkGoodsListActivity.class)
                .putExtra("ballKey", 77L).putExtra("ballName", "云山球场").putExtra("latitude", 23.0).putExtra("longitude", 113.0);
        BallParkGoodsListActivity screen = Robolectric.buildActivity(BallParkGoodsListActivity.class, intent).setup().get();
        MultiRecyclerView list = screen.findViewById(R.id.multi_recycler_view);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        Teams.layout(list.getRecyclerView());
        Person.tap(list.getRecyclerView().getChildAt(0));
        // The first row is 771, and its timeKey goes out as "ballKey".
        assertEquals(771, shadowOf(screen).getNextStartedActivity().getLongExtra("ballKey", 0));

        // scrolled to its end on a short screen, the list loads more: the same two items, not copies
        android.view.View recycler = list.getRecyclerView();
        // A height of only 150 pixels, with a scroll of 10000, puts the list at its end and so
        // triggers loading more.
        recycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(150, android.view.View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 150);
        recycler.scrollBy(0, 10000);
        TestServer.idleUntil(() -> true);
        // The count stays at 2: the extra load must not append the same items again.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
