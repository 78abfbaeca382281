/*
 * Checks the news screen. It stores eleven news of type 1 and one of type 2, then waits for the
 * first tab to show a first page of ten. A drag at the list's end loads the eleventh, and
 * switching tabs with the radio button shows the one type-2 item, which opens the web view screen.
 * list finds each tab's fragment through the pager adapter and also checks that the matching radio
 * button is checked.
 */
package com.dalmeno.golf.gui.main.home.news;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.webview.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsMainActivityTest {

    @Test
    public void tabsListTheirNewsTypeInPagesAndAnItemOpensItsPage() {
        StubServer server = TestServer.start();
        // Eleven items of type 1 fill one page of ten and leave one for the next page.
        for (int i = 1; i <= 11; i++) news(server, 1, "赛事" + i);
        news(server, 2, "挥杆要领");
        NewsMainActivity screen = Robolectric.buildActivity(NewsMainActivity.class).setup().get();

        ListView matches = list(screen, 0, 10);
        // pulling up at the end of the list loads the next page
        matches.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 400, moves to 380 and then 300, and lifts at 300: a 100-pixel
        // upward drag at x 100, all at time t.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}})
            matches.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        // The second page adds the one remaining item, so the count goes from 10 to 11.
        TestServer.idleUntil(() -> matches.getAdapter().getCount() == 11);

        Person.tap(screen.findViewById(R.id.rb_skill));
        ListView skills = list(screen, 1, 1);
        assertEquals("挥杆要领", ((android.widget.TextView) skills.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        Person.tapRow(skills, 0);
        assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void news(StubServer server, int type, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("newType", type);
        // The id is the table size plus one, so the news get ids "1" to "12" in the order they are
        // stored.
        n.addProperty("id", String.valueOf(server.store.table("news").size() + 1));
        n.addProperty("title", title);
        n.addProperty("mediaTypes", "text");
        server.store.table("news").add(n);
    }

    /** The list of the tab at {@code page} once it holds {@code count} news. */
    private static ListView list(NewsMainActivity screen, int page, int count) {
        // The fragment and its view may not exist yet, so each poll looks the tab up again through
        // the pager's adapter.
        TestServer.idleUntil(() -> {
            NewsItemFragment tab = (NewsItemFragment) ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager))
                    .getAdapter().instantiateItem((android.view.ViewGroup) screen.findViewById(R.id.viewPager), page);
            ListView list = tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.listView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        // Page 0 must match the rb_match button and any other page rb_skill; this shows the tabs
        // and radio buttons stay in step.
        assertTrue(((android.widget.RadioButton) screen.findViewById(page == 0 ? R.id.rb_match : R.id.rb_skill)).isChecked());
        NewsItemFragment tab = (NewsItemFragment) ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager))
                .getAdapter().instantiateItem((android.view.ViewGroup) screen.findViewById(R.id.viewPager), page);
        return (ListView) tab.getView().findViewById(R.id.listView);
    }
}
