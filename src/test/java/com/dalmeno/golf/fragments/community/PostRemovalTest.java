/*
 * Drives the community screens against a stub server and checks, through the server's own tables,
 * that removals and reports reach it. The first test publishes a post and comments on it, deletes
 * the comment from the detail page, and then deletes the post from the feed on the main screen.
 * The second test publishes as one account, logs in as another, and reports the post from its
 * long-press menu. Each step waits on a visible count or toast before it asserts on server.store,
 * so each check reads server state after the app's request has been answered.
 */
package com.dalmeno.golf.fragments.community;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.splash.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user takes back from the community: his comment and his post; and what he reports of others'. */
@RunWith(RobolectricTestRunner.class)
public class PostRemovalTest {

    /**
     * Presses the positive button of the most recent platform AlertDialog. Both deletions in this
     * class are confirmed this way, so both must raise an AlertDialog rather than a
     * DialogFragment.
     */
    private static void confirm() {
        Person.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The comment count the post shows (the page rebuilds its views on each change). */
    private static String comments(CommunityDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.community_comment)).getText().toString();
    }

    @Test
    public void aCommentIsRemovedAndThePostDeleted() {
        StubServer server = TestServer.start();
        TestServer.login("13712000801", "球友壬");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "周末约球");
        // The post id comes from the first row of the server's userMood table, which holds the
        // post just sent, and the detail page is opened for that id.
        CommunityDetailActivity detail = CommunityDetailTest.open(server.store.table("userMood").get(0).get("userMoodId").getAsLong());
        CommunityDetailTest.comment(detail, "打错字了");
        // Waiting for the count to read "1" makes sure the comment is stored and listed before row
        // 0 is tapped; tapping earlier would hit an empty list.
        TestServer.idleUntil(() -> "1".equals(comments(detail)));
        Person.tapRow(detail.findViewById(R.id.community_comments_lv), 0); // one's own comment: delete it?
        confirm();
        // The count on screen dropping to "0" is not enough, so the server's userComment table
        // must also be empty, which shows the deletion was sent to the server.
        TestServer.idleUntil(() -> "0".equals(comments(detail)));
        assertEquals(0, server.store.table("userComment").size());

        // A fresh main screen loads the feed from the server, where exactly one post should
        // remain.
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        RecyclerView feed = CommunityFeedTest.feed(main);
        TestServer.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
        // The delete control sits inside the feed row of one's own post; after confirming it, both
        // the adapter and the userMood table must be empty.
        Person.tap(CommunityFeedTest.row(feed, 0).findViewById(R.id.community_delete));
        confirm();
        TestServer.idleUntil(() -> feed.getAdapter().getItemCount() == 0);
        assertEquals(0, server.store.table("userMood").size());
    }

    @Test
    public void anotherUsersPostIsReported() {
        StubServer server = TestServer.start();
        TestServer.login("13712000802", "广告号");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "低价球具");
        // Switching the login after publishing means the detail page shows someone else's post,
        // whose long-press menu offers reporting.
        TestServer.login("13712000803", "球友癸");
        CommunityDetailActivity detail = CommunityDetailTest.open(server.store.table("userMood").get(0).get("userMoodId").getAsLong());
        detail.findViewById(R.id.community_content).performLongClick();
        // Idling the main looper commits the fragment transaction, so findFragmentByTag("warning")
        // can find the menu dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("warning")).getView().findViewById(R.id.dialog_listview);
        Person.tapRow(items, 1); // 举报
        // The success toast is awaited before the report table is read, and that table must then
        // hold exactly one row.
        TestServer.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.table("report").size());
    }
}
