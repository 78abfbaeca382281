/*
 * Drives the news screen end to end against a StubServer: one news row is stored in its "news"
 * table, the news activity is built, and the test waits until the first pager tab's list shows
 * exactly that row. Tapping the row starts a web view activity, which is built from the intent
 * that tap started. Once the web view's container holds the share button, tapping it must show the
 * dialog fragment tagged "share".
 */
package com.dalmeno.golf.gui.main.home.news;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.webview.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsShareTest {

    @Test
    public void anOpenedNewsOffersToShareIt() {
        StubServer server = TestServer.start();
        JsonObject news = new JsonObject();
        news.addProperty("id", "31");
        news.addProperty("newType", 1);
        news.addProperty("title", "大师赛开杆");
        news.addProperty("summary", "四天比赛今日开始");
        news.addProperty("mediaTypes", "text");
        server.store.table("news").add(news);
        NewsMainActivity screen = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // A one-slot array lets the polling lambda pass the found list back out, since locals a
        // lambda captures must be effectively final.
        ListView[] list = new ListView[1];
        TestServer.idleUntil(() -> {
            // instantiateItem returns the fragment for tab 0; its view can still be null before
            // the fragment is attached, hence the null check below.
            NewsItemFragment tab = (NewsItemFragment) pager.getAdapter().instantiateItem((ViewGroup) pager, 0);
            list[0] = tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.listView);
            // The poll passes only when the adapter holds exactly the one stored row, so a list
            // that is still loading or empty keeps the looper idling.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 1;
        });
        Person.tapRow(list[0], 0);
        // The web view activity is built from the intent returned by Teams.next for the news
        // screen, so it gets the extras the news row sent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, Teams.next(screen, WebViewActivity.class)).setup().get();
        ViewGroup bar = page.findViewById(R.id.webView_container);
        TestServer.idleUntil(() -> bar.getChildCount() == 1); // the share button, once the server named the news
        Person.tap(bar.getChildAt(0));
        assertTrue(((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share")).isVisible());
    }
}
