package com.dalmeno.golf.fragments.community;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityDetailTest {

    @Test
    public void aPostOpensAndTakesAComment() {
        StubServer server = TestServer.start();
        TestServer.login("13712000711", "球友丁");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "今天打了78杆");
        long moodId = server.store.table("userMood").get(0).get("userMoodId").getAsLong();

        CommunityDetailActivity detail = open(moodId);
        assertEquals("今天打了78杆", ((TextView) detail.findViewById(R.id.community_content)).getText().toString());
        comment(detail, "厉害");
        TestServer.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.community_comment)).getText().toString()));
        assertEquals("厉害", server.store.table("userComment").get(0).get("commentContent").getAsString());
    }

    /** Comments on the post the detail page shows, through its comment button and the input page. */
    static void comment(CommunityDetailActivity detail, String text) {
        detail.findViewById(R.id.community_comment).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        CommentActivity input = Robolectric.buildActivity(CommentActivity.class, comment).setup().get();
        ((EditText) input.findViewById(R.id.input_field)).setText(text);
        input.findViewById(R.id.submit).performClick();
    }

    @Test
    public void anUnknownPostShowsTheServersMessage() {
        TestServer.start();
        TestServer.login("13712000712", "球友戊");
        open(999);
        assertEquals("动态不存在", ShadowToast.getTextOfLatestToast());
    }

    static CommunityDetailActivity open(long moodId) {
        // as CommunityDetailActivity.start builds it for its callers (a message, a link, a user's posts)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("moodId", moodId);
        int toasts = ShadowToast.shownToastCount(); // the publish page's toast may be the latest
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        ViewGroup container = (ViewGroup) detail.findViewById(R.id.container);
        TestServer.idleUntil(() -> container.getChildCount() > 0 || ShadowToast.shownToastCount() > toasts);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }
}
