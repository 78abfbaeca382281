/*
 * Robolectric tests for the post detail page, run against a stub server whose store the assertions
 * read. Each test logs in and publishes a post through the publish page. It reads the post's id
 * from the store's "userMood" table and opens the detail page by intent with a "moodId" extra. The
 * static helpers open and comment are also used by the message and user-page tests. open waits
 * until the page's container has content or a new toast appears. comment goes through the detail
 * page's comment button, then the input page the button starts, and submits there.
 */
package com.dalmeno.golf.fragments.community;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.TransmitListActivity;
import com.dalmeno.golf.fragments.UserPraiseActivity;
import com.umeng.socialize.controller.UMSocialService;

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
        // The server comes first; the store it returns is where the test later looks for the post
        // and the comment.
        StubServer server = TestServer.start();
        TestServer.login("13712000711", "球友丁");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "今天打了78杆");
        // The table holds only the one post just published, so row 0 gives the id the detail page
        // is opened with.
        long moodId = server.store.table("userMood").get(0).get("userMoodId").getAsLong();

        CommunityDetailActivity detail = open(moodId);
        // The page shows the published text, which proves it loaded the post by the id in the
        // intent.
        assertEquals("今天打了78杆", ((TextView) detail.findViewById(R.id.community_content)).getText().toString());
        comment(detail, "厉害");
        // The comment count turns to "1" only after the submit round trip and the page's reload,
        // so the test polls for it instead of checking at once.
        TestServer.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.community_comment)).getText().toString()));
        // The text must also have reached the server, not just the page.
        assertEquals("厉害", server.store.table("userComment").get(0).get("commentContent").getAsString());
    }

    @Test
    public void aLikeAndAForwardAreListedWithWhoDidThem() throws Exception {
        StubServer server = TestServer.start();
        TestServer.login("13712000713", "作者己");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "新球场开业");
        long moodId = server.store.table("userMood").get(0).get("userMoodId").getAsLong();
        // From here the current user is the liker, so the praise and the share are made in his
        // name, and both lists must name him, not the author.
        com.dalmeno.golf.bean.UserLogin liker = TestServer.login("13712000714", "球友庚");
        // A Date at local midnight of 1990-03-01; the list rows are expected to show it back as
        // "1990-03-01".
        liker.birthday = new java.util.Date(java.sql.Date.valueOf("1990-03-01").getTime()); // as his profile page saves it
        // The profile update goes to the server, so the user lists built from server data carry
        // the birthday.
        TestServer.<com.dalmeno.golf.app.UpdateUserInfoResponse>call(c -> com.dalmeno.golf.function.apifactory.APIFactory.get(com.dalmeno.golf.function.api.UserAPI.class).doUpdateUserInfo(liker, c));
        // The first path TestGallery.set(37, 23) returns is uploaded as his head; the 37 is what
        // TestGallery.shows looks for later in the row's head view.
        java.io.File head = new java.io.File(com.dalmeno.golf.TestGallery.set(37, 23)[0]); // the head he saved on his profile
        TestServer.<com.dalmeno.golf.bean.FileUploadResponse>call(c -> com.dalmeno.golf.function.FileFunc.uploadUserHeadImg(liker.userId, head, c));
        CommunityDetailActivity detail = open(moodId);
        Person.tap(detail.findViewById(R.id.community_praise));
        // The praise count text becomes "1" once the server has taken the like.
        TestServer.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.community_praise)).getText().toString()));

        // With the share granted, the forward is recorded and the share count can turn to "1".
        UMSocialService.grantShare(); // the share to WeChat is done
        Person.tap(detail.findViewById(R.id.community_share));
        // The share dialog is found by its fragment tag; its row 0 is the first share target.
        DialogFragment share = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share");
        Person.tap(CommunityFeedTest.row((RecyclerView) share.getView().findViewById(R.id.multi_recycler_view), 0));
        TestServer.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.community_share)).getText().toString()));

        // The same checks run for both lists. The praise link must start UserPraiseActivity and
        // the share link TransmitListActivity, and both pages are read through the same list and
        // row ids.
        for (int more : new int[]{R.id.community_more_praise, R.id.community_more_share}) {
            Person.tap(detail.findViewById(more));
            // Robolectric records the started intent instead of launching it. The list page is
            // built from that intent so that it gets the extras the detail page set.
            Intent next = shadowOf(detail).getNextStartedActivity();
            Class<? extends android.app.Activity> list = more == R.id.community_more_praise ? UserPraiseActivity.class : TransmitListActivity.class;
            assertEquals(list.getName(), next.getComponent().getClassName());
            ListView users = (ListView) Robolectric.buildActivity(list, next).setup().get().findViewById(R.id.lv_user_prise);
            // The adapter is set only after the list's answer arrives.
            TestServer.idleUntil(() -> users.getAdapter() != null);
            assertEquals("球友庚", ((TextView) users.getAdapter().getView(0, null, users).findViewById(R.id.tv_prise_title)).getText().toString());
            assertEquals("1990-03-01", ((TextView) users.getAdapter().getView(0, null, users).findViewById(R.id.tv_prise_old)).getText().toString());
            android.view.View row = users.getAdapter().getView(0, null, users);
            // The head image loads after the row is built, so the condition polls this row until
            // the picture shows.
            TestServer.idleUntil(() -> com.dalmeno.golf.TestGallery.shows(row.findViewById(R.id.ci_prise_head), 37));
        }
    }

    @Test
    public void whoLikedAGonePostShowsTheServersMessage() {
        TestServer.start();
        TestServer.login("13712000715", "球友辛");
        // as UserPraiseActivity.start builds it for a post's "more" (a post deleted since it was shown)
        Robolectric.buildActivity(UserPraiseActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserPraiseActivity.class).putExtra("moodId", 999)).setup();
        // The toast text must be the message the server sent back for a post that is not found.
        TestServer.idleUntil(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Comments on the post the detail page shows, through its comment button and the input page. */
    static void comment(CommunityDetailActivity detail, String text) {
        // The comment button does not post anything itself; it starts the input page.
        Person.tap(detail.findViewById(R.id.community_comment));
        // The intent is taken as recorded, so the input page built from it carries whatever the
        // detail page put in for the post.
        Intent comment = shadowOf(detail).getNextStartedActivity();
        CommentActivity input = Robolectric.buildActivity(CommentActivity.class, comment).setup().get();
        ((EditText) input.findViewById(R.id.input_field)).setText(text);
        // Submit only starts the upload; each caller waits for its own sign that the comment
        // landed.
        Person.tap(input.findViewById(R.id.submit));
    }

    @Test
    public void anUnknownPostShowsTheServersMessage() {
        TestServer.start();
        TestServer.login("13712000712", "球友戊");
        // With no post found, open returns on the toast, because the container stays empty.
        open(999);
        // open only returns on a toast shown after it started, so this is the server's answer and
        // not an earlier one.
        assertEquals("动态不存在", ShadowToast.getTextOfLatestToast());
    }

    static CommunityDetailActivity open(long moodId) {
        // as CommunityDetailActivity.start builds it for its callers (a message, a link, a user's posts)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("moodId", moodId);
        // The count is taken before the page starts. An earlier toast then cannot end the wait,
        // because the wait asks for a count above this one.
        int toasts = ShadowToast.shownToastCount(); // the publish page's toast may be the latest
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        ViewGroup container = (ViewGroup) detail.findViewById(R.id.container);
        // The wait ends on whichever comes first: the post's views in the container or an error
        // toast.
        TestServer.idleUntil(() -> container.getChildCount() > 0 || ShadowToast.shownToastCount() > toasts);
        // One more idle runs UI work still queued behind the answer, so callers find the views
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }
}
