/*
 * Checks that pictures a user uploads are shown on another phone by downloading them again from
 * the stub server. Pictures enter the app through activity results answered by hand, using files
 * made by TestGallery.set, and the upload fills the server's file table. Before the viewing side
 * opens its screen, ImageLoader's disk and memory caches are cleared, so a picture can appear only
 * after a fresh download. TestGallery.shows then matches the view's picture against the first
 * number given to set, so 200 for a 400 by 300 upload picks out the feed's smaller copy.
 */
package com.dalmeno.golf.fragments.community;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.splash.StartTest;
import com.dalmeno.golf.utils.VideoCapture;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.robolectric.Shadows.shadowOf;

/** Pictures of a user's page and of the community feed, downloaded from where the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class UploadedPicturesTest {

    @Test
    public void aNewPageBackgroundIsDownloadedByWhoeverOpensThePage() throws Exception {
        UserLogin me = TestServer.login("13712000901", "换背景的");
        // The uploader's page and the later visit share this intent, keyed by the uploader's
        // userId, so the visitor opens the uploader's page and not his own.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MineAttentionActivity.class).putExtra("userKey", me.userId);
        MineAttentionActivity page = Robolectric.buildActivity(MineAttentionActivity.class, mine).setup().get();
        Person.tap(page.findViewById(R.id.change_bg_btn));
        // Idling commits the choose_bg dialog fragment so that the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choose = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("choose_bg");
        // Children are counted from zero, so index 3 is the fourth entry of the container.
        Person.tap(((ViewGroup) choose.getView().findViewById(R.id.item_container)).getChildAt(3)); // 从相册选
        Intent picker = shadowOf(page).getNextStartedActivity();
        // The picker intent is answered directly with RESULT_OK and the created file's path under
        // EXTRA_RESULT, in the shape the multi-image selector returns, so no picker screen ever
        // runs.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(TestGallery.set(71, 40)))));
        // One row in the server's file table marks the upload as finished before the second
        // account logs in.
        TestServer.idleUntil(() -> TestServer.start().store.table("file").size() == 1);

        TestServer.login("13712000902", "来访的");
        ImageLoader.getInstance().getDiskCache().clear(); // another phone, which never saw the picture
        ImageLoader.getInstance().getMemoryCache().clear();
        MineAttentionActivity visit = Robolectric.buildActivity(MineAttentionActivity.class, mine).setup().get();
        // Only a download from the server can put the picture here, and 71 matches the first
        // number given to TestGallery.set above.
        TestServer.idleUntil(() -> TestGallery.shows(visit.findViewById(R.id.mine_info_bg), 71));
    }

    @Test
    public void theFeedShowsAPostedPhotosThumbnailAndAVideosPicture() throws Exception {
        TestServer.login("13712000903", "发图的");
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        CommunityFeedTest.chooseSource(publish, 2); // 从相册选择
        Intent picker = shadowOf(publish).getNextStartedActivity();
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(TestGallery.set(400, 300)))));
        CommunityFeedTest.send(publish, "新球杆");

        publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        // The recorder's result is built by hand: a Bundle under RESULT_KEY holding a path and a
        // thumbnail array, both taken from one 61 by 45 picture. It is delivered straight to
        // onActivityResult with request code 3, which the activity must use for recording.
        CommunityFeedTest.chooseSource(publish, 4); // 拍摄小视频: the recorder hands back a video and its picture
        Bundle recorded = new Bundle();
        String[] thumbnail = TestGallery.set(61, 45);
        recorded.putString(VideoCapture.RecordResult.XTRA_PATH, thumbnail[0]);
        recorded.putStringArray(VideoCapture.RecordResult.XTRA_THUMBNAIL, thumbnail);
        publish.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra(VideoCapture.RecordResult.RESULT_KEY, recorded));
        CommunityFeedTest.send(publish, "挥杆视频");

        // With both caches cleared, every picture in the feed has to come from the server.
        ImageLoader.getInstance().getDiskCache().clear(); // a phone that never saw them
        ImageLoader.getInstance().getMemoryCache().clear();
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        RecyclerView feed = CommunityFeedTest.feed(main);
        // Two posts must be listed before any row is inspected, because the rows are read by
        // position.
        TestServer.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 2);
        // Row 0 holds the video post sent second, so the feed lists the newer post first; its
        // video thumbnail matches the 61 picture.
        TestServer.idleUntil(() -> TestGallery.shows(CommunityFeedTest.row(feed, 0).findViewById(R.id.community_video_thumb), 61));
        TestServer.idleUntil(() -> TestGallery.shows(CommunityFeedTest.row(feed, 1).findViewById(R.id.community_pic), 200)); // the small copy
    }
}
