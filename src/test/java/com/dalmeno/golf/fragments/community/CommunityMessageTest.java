/*
 * Robolectric tests for the community message list. One user publishes and a second comments
 * through the detail-test helpers, which makes the stub server write a row to its "mess" table.
 * The author is then made current again and the message page is opened. The first test checks that
 * the unread count clears on open, that the row shows today's date, and that a tap opens the
 * detail page and marks the message seen. The second pulls the list down to reload it and taps the
 * old row before the new page arrives.
 */
package com.dalmeno.golf.fragments.community;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityMessageTest {

    @Test
    public void aCommentOnMyPostIsListedAndMarkedReadAndTheUnreadCountCleared() {
        StubServer server = TestServer.start();
        UserLogin author = TestServer.login("13712000721", "作者");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "求球友");
        // The author's post id, for the commenter to open the detail page with.
        long moodId = server.store.table("userMood").get(0).get("userMoodId").getAsLong();
        TestServer.login("13712000722", "评论者");
        // A comment by a second user on the author's post is what produces a message for the
        // author.
        CommunityDetailTest.comment(CommunityDetailTest.open(moodId), "我来");
        // The message row is written during the comment's round trip, so the test waits for it.
        TestServer.idleUntil(() -> server.store.table("mess").size() == 1);

        // The saved login is switched back to the author without a new login, so the page loads
        // the author's messages.
        UserProvider.saveCurrentLoginUser(author);
        // One unread message is counted first, so that its clearing on open can be seen.
        AppConfigs.addCommunityMessageUnreadCount(RuntimeEnvironment.getApplication(), author.userId, 1); // as a push of the message does
        CommunityMessageActivity messages = Robolectric.buildActivity(CommunityMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMessageActivity.class)).setup().get();
        // The count is cleared during the page's setup, before the list has arrived.
        assertEquals(0, AppConfigs.getCommunityMessageUnreadCount(author.userId));
        ListView list = (ListView) messages.findViewById(R.id.lv_community_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The first ten characters of the time text must be today in yyyy-MM-dd, since the message
        // was written during the test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), // when it was written
                ((TextView) list.getChildAt(0).findViewById(R.id.iv_community_times)).getText().toString().substring(0, 10));
        Person.tapRow(list, 0);
        assertEquals(CommunityDetailActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // The tap both opens the detail page and marks the message seen; isSee turns to 1 only
        // after the server call, hence the wait.
        TestServer.idleUntil(() -> server.store.table("mess").get(0).get("isSee").getAsInt() == 1);
    }

    @Test
    public void aMessageOpensWhileThePulledDownListReloads() {
        StubServer server = TestServer.start();
        UserLogin author = TestServer.login("13712000723", "作者");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "求球友");
        long moodId = server.store.table("userMood").get(0).get("userMoodId").getAsLong();
        TestServer.login("13712000724", "评论者");
        CommunityDetailTest.comment(CommunityDetailTest.open(moodId), "我来");
        TestServer.idleUntil(() -> server.store.table("mess").size() == 1);

        UserProvider.saveCurrentLoginUser(author);
        CommunityMessageActivity messages = Robolectric.buildActivity(CommunityMessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lv_community_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // x is the middle of the list. far is 200 dp in pixels: at density 1.5 it is 300.
        float x = list.getWidth() / 2f, far = 200 * list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down at y=10, two moves and an up over 150 ms make a pull of far pixels downward, which
        // starts the reload.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10 + far / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10 + far, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10 + far, 0));
        // The row is clicked without idling, while the reload is still pending, so it is the old
        // data's row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0)); // the old page, tapped before the new one is in
        assertEquals(CommunityDetailActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // The reload then finishes; the test passes if nothing throws.
        TestServer.idleUntil(() -> true);
    }
}
