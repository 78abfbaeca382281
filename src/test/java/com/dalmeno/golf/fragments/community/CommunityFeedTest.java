/*
 * Robolectric tests for the community feed and the publish page, against a stub server. send
 * publishes a post as the current user: it fills the text, taps publish, and passes the location
 * step. It then waits until the page finishes, which is how success shows. readLocation passes
 * that step by moving the main looper clock six seconds. feed opens the newest list after the same
 * step. row measures and lays out a RecyclerView at a fixed size so that view holders exist for
 * the rows a test reads. The detail, message and user-page tests reuse these static helpers.
 */
package com.dalmeno.golf.fragments.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.splash.StartTest;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.MainActivity;

import com.dalmeno.golf.utils.VideoCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    @Test
    public void aPublishedPostShowsInTheFeed() {
        StubServer server = TestServer.start();
        TestServer.login("13712000701", "球友甲");
        // StartTest.launch brings up the main page as the app's start would.
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        RecyclerView list = feed(main);
        // The first page is empty. Waiting for it here means the later non-empty adapter can only
        // come from the reload after publishing.
        TestServer.idleUntil(() -> list.getAdapter() != null); // the first (empty) page
        Person.tap(main.findViewById(R.id.iv_community_new));
        // The new button only starts the publish page; the test builds that page itself.
        assertEquals(PublishTalkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("今天一杆进洞");
        Person.tap(publish.findViewById(R.id.btn_publish));
        // Publishing waits on the location step before it uploads, so the clock has to pass it
        // first.
        readLocation();
        // The page finishes only after the upload succeeds, so isFinishing is the signal that the
        // post was sent.
        TestServer.idleUntil(publish::isFinishing);
        assertEquals(1, server.store.table("userMood").size());

        // the newest tab reloads on the publish event
        readLocation();
        // The reload also passes a location step, hence the readLocation call just above this
        // wait.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("今天一杆进洞", ((TextView) row(list, 0).findViewById(R.id.community_content)).getText().toString());
    }

    @Test
    public void theBallFriendsTabShowsThePostsOfWhomIFollowFromTheFeed() {
        StubServer server = TestServer.start();
        TestServer.login("13712000704", "球友丁");
        // Two other users each publish one post before the viewer logs in.
        send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "关注我吧");
        TestServer.login("13712000705", "球友戊");
        send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "路过");
        TestServer.login("13712000706", "球友己");
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        RecyclerView newest = feed(main);
        // Newest first: row 1 is the first user's post and row 0 is the second's.
        TestServer.idleUntil(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() == 2);
        Person.tap(row(newest, 1).findViewById(R.id.community_add_care)); // 关注 on 球友丁's post
        // The follow button turns to "已关注" only after the server answers. Row 0 staying "关注" shows
        // that following is per author and not per list.
        TestServer.idleUntil(() -> "已关注".equals(((TextView) row(newest, 1).findViewById(R.id.community_add_care)).getText().toString()));
        assertEquals("关注", ((TextView) row(newest, 0).findViewById(R.id.community_add_care)).getText().toString());

        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select(); // 球友
        // The pager's pages use the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives its fragments, so position 2 is the 球友 tab.
        android.support.v4.app.Fragment community = main.getSupportFragmentManager().findFragmentByTag("community");
        RecyclerView friends = ((com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView) community.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView().findViewById(R.id.multi_recycler_view)).getRecyclerView();
        // This tab's first load waits on its own location step.
        readLocation();
        TestServer.idleUntil(() -> friends.getAdapter() != null);
        // Only the followed author's post is listed; the second user's post is left out.
        assertEquals(1, friends.getAdapter().getItemCount());
        assertEquals("关注我吧", ((TextView) row(friends, 0).findViewById(R.id.community_content)).getText().toString());
    }

    @Test
    public void aFootprintShowsInTheFeedOnlyWhenSyncedToTheCommunity() {
        TestServer.start();
        TestServer.login("13712000708", "球友辛");
        send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "社区的话");
        // An unsynced footprint is added first and a synced one second, so the feed can be checked
        // to hold only the synced one.
        for (boolean sync : new boolean[]{false, true}) { // a footprint of my own, as my footprints' add button opens it
            com.dalmeno.golf.gui.footprint.AddFootPrintActivity add = Robolectric.buildActivity(com.dalmeno.golf.gui.footprint.AddFootPrintActivity.class).setup().get();
            // The add page reads the course from this static field, so it is set before the tap.
            // It is cleared after the loop so it does not carry over into what runs afterwards.
            com.dalmeno.golf.utils.GlobalValue.globeId = "9401"; // the course, as the course picker leaves it
            ((TextView) add.findViewById(R.id.daqiu_time)).setText("2024-5-1");
            ((TextView) add.findViewById(R.id.daqiu_ganshu)).setText("80");
            ((EditText) add.findViewById(R.id.zjet_publish_content)).setText(sync ? "同步的足迹" : "自己的足迹");
            ((android.widget.CheckBox) add.findViewById(R.id.isSync)).setChecked(sync);
            Person.tap(add.findViewById(R.id.daqiu_tianjiazuji));
            readLocation();
            TestServer.idleUntil(add::isFinishing);
        }
        com.dalmeno.golf.utils.GlobalValue.globeId = null;
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        RecyclerView list = feed(main);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Two rows: the community post and the synced footprint. The synced one is newest, so it
        // is row 0 and is labelled as coming from a footprint.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("同步的足迹", ((TextView) row(list, 0).findViewById(R.id.community_content)).getText().toString());
        assertEquals("来自足迹", ((TextView) row(list, 0).findViewById(R.id.community_from)).getText().toString());
        assertEquals("社区的话", ((TextView) row(list, 1).findViewById(R.id.community_content)).getText().toString());
    }

    @Test
    public void theFeedPagesPastItsFirstTenPosts() {
        TestServer.start();
        TestServer.login("13712000707", "球友庚");
        // Eleven posts, published oldest first, so "第1条" is the oldest.
        for (int i = 1; i <= 11; i++) send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "第" + i + "条");
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        RecyclerView list = feed(main);
        // The first page holds ten rows, which leaves "第1条" for the second page.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10); // the newest ten

        // Scrolling far past the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 100000); // to the end of the first page, where the next one is asked for
        readLocation();
        // The second page appends the one remaining post, so adapter position 10 is the oldest.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("第1条", ((TextView) row(list, 10).findViewById(R.id.community_content)).getText().toString());
    }

    @Test
    public void theFirstPageArrivingAfterTheAppIsClosedIsDropped() {
        TestServer.start();
        TestServer.login("13712000709", "球友壬");
        // The controller is kept so that the test can drive the page's lifecycle itself.
        org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        Person.tap(app.get().findViewById(R.id.tab_community));
        readLocation(); // the newest tab asks for its first page
        app.pause().stop().destroy(); // closed before it arrives
        // The test passes as long as the late answer, delivered after destroy, throws nothing.
        TestServer.idleUntil(() -> true); // the page arrives, and the app goes on
    }

    @Test
    public void anEmptyPostIsRefused() {
        StubServer server = TestServer.start();
        TestServer.login("13712000702", "球友乙");
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        // With no text the refusal is local: a toast appears and nothing reaches the server.
        Person.tap(publish.findViewById(R.id.btn_publish));
        assertEquals(publish.getString(R.string.please_enter_publish_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.table("userMood").size());
    }

    @Test
    public void photosFromTheGalleryAndAVideoFromTheRecorderAreSentWithThePost() throws Exception {
        StubServer server = TestServer.start();
        TestServer.login("13712000703", "球友丙");
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        // Three bytes, so the picked photo is not an empty file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Index 2 in the source dialog's item container is the gallery choice.
        chooseSource(publish, 2); // 从相册选择
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The picker's answer is delivered as the selector returns it: a string list under
        // EXTRA_RESULT.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        send(publish, "新球杆");
        // The post carries one picture, the one chosen.
        assertEquals(1, server.store.table("userMood").get(0).getAsJsonArray("pics").size());

        // A fresh page, so the earlier photo choice does not carry over to the video post.
        publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        // The same temp file serves as both the video and its thumbnail.
        recordVideo(publish, photo);
        send(publish, "挥杆视频");
        assertEquals("480,480", server.store.table("userMood").get(1).get("videoMessage").getAsString());
    }

    @Test
    public void aPostCancelledWhileTheLocationIsReadIsNotSent() {
        StubServer server = TestServer.start();
        TestServer.login("13712000704", "球友丁");
        // The executor runs each task at the moment it starts. The upload would therefore run
        // inline as soon as the location step ends, so the cancel must already have stopped it by
        // then.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the upload runs as soon as it starts
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("不发了");
        Person.tap(publish.findViewById(R.id.btn_publish));
        // Cancelling the progress dialog is what the back key does on it.
        ShadowDialog.getLatestDialog().cancel(); // the back key on "publishing"
        readLocation();
        // Passing the location step after the cancel must store nothing.
        assertEquals(0, server.store.table("userMood").size());
    }

    @Test
    public void aVideoStaysWithThePostWhenThePhotoPickerIsLeftWithoutAChoice() throws Exception {
        StubServer server = TestServer.start();
        TestServer.login("13712000705", "球友戊");
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The video is recorded first; the gallery picker is then left with RESULT_CANCELED and
        // null data.
        recordVideo(publish, video);
        chooseSource(publish, 2); // 从相册选择, then back
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        send(publish, "挥杆视频");
        // The cancelled picker must not drop the earlier video.
        assertEquals("480,480", server.store.table("userMood").get(0).get("videoMessage").getAsString());
    }

    /** The recorder (Qupai, which has no record page here) hands back a video and its thumbnail. */
    private static void recordVideo(PublishTalkActivity publish, File video) {
        // Index 4 in the source dialog is the short-video choice.
        chooseSource(publish, 4); // 拍摄小视频
        Bundle recorded = new Bundle();
        recorded.putString(VideoCapture.RecordResult.XTRA_PATH, video.getPath());
        recorded.putStringArray(VideoCapture.RecordResult.XTRA_THUMBNAIL, new String[]{video.getPath()});
        // onActivityResult is called directly with request code 3. The result Bundle sits under
        // RESULT_KEY, holding the path and the thumbnail array.
        publish.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra(VideoCapture.RecordResult.RESULT_KEY, recorded));
    }

    public static void chooseSource(PublishTalkActivity publish, int item) {
        GridView grid = (GridView) publish.findViewById(R.id.gv_new_comment_images);
        // Idling first lets the grid lay out its children, so that getChildAt finds the last cell.
        shadowOf(Looper.getMainLooper()).idle();
        // The add cell is always the grid's last one, so its index is the adapter count minus one.
        Person.tap(grid.getChildAt(grid.getAdapter().getCount() - 1).findViewById(R.id.community_pic));
        // The dialog is found by its "choose_source" tag; item is a child index in its item
        // container.
        DialogFragment dialog = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("choose_source");
        Person.tap(((ViewGroup) dialog.getView().findViewById(R.id.item_container)).getChildAt(item));
        // Idling afterwards runs the work the choice posted, so the started intent is recorded
        // before callers look for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void send(PublishTalkActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText(text);
        Person.tap(publish.findViewById(R.id.btn_publish));
        readLocation();
        TestServer.idleUntil(publish::isFinishing);
    }

    /** The location step: with no address found, the sixth reading (one a second) stands for the fix. */
    static void readLocation() {
        // idleFor moves the looper clock six seconds and runs every delayed task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static RecyclerView feed(MainActivity main) {
        // The tab switch settles before the location wait begins.
        shadowOf(Looper.getMainLooper()).idle();
        readLocation();
        return ((com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView) main.findViewById(R.id.multi_recycler_view)).getRecyclerView();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only for rows it has laid out, and
        // findViewHolderForAdapterPosition gives null for the others. The 5000-pixel height gives
        // room for enough rows, such as position 10 in the paging test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
