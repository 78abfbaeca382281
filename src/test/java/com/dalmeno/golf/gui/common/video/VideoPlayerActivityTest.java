/*
 * Plays a posted video in VideoPlayerActivity against the stub server. playPostedVideo posts a
 * video with its thumbnail, can drop the stored files, and opens the post's detail page. It taps
 * the video there, sets the shadow media player's duration and size, builds the player from the
 * started intent and reports its surface as created. The tests check that the downloaded file
 * matches the upload and that pause works, that a lost file shows an error, and that playback
 * survives leaving and returning to the app.
 */
package com.dalmeno.golf.gui.common.video;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.community.CommunityDetailActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * These same bytes are uploaded as both the video and its thumbnail, and the downloaded file
     * is compared byte for byte against them.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 13, 10, 45, 45, 0, 1};

    /** A post with a video, sent the way PublishTalkActivity sends it, opened as CommunityDetailActivity.start opens it; its video is tapped. */
    private static ActivityController<VideoPlayerActivity> playPostedVideo(StubServer server, boolean lost) throws IOException {
        UserLogin me = TestServer.login("13712000761", "拍视频");
        // Emptying the save directory lets the later check count exactly one download; listFiles
        // returns null, and the loop throws, if the directory does not exist.
        for (File cached : FileUtils.getVideoSaveDir().listFiles()) cached.delete(); // downloads of earlier tests
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uId", "" + me.userId);
        params.put("moodContent", "挥杆视频");
        params.put("videoMessage", "480,480");
        List<OKHttpUtils.UploadFile> parts = new ArrayList<>();
        // Two parts are posted: the video itself and its small thumbnail image, each written from
        // the same bytes.
        for (String key : new String[]{"video", "videosmall_img_file"}) {
            OKHttpUtils.UploadFile part = new OKHttpUtils.UploadFile();
            part.key = key;
            part.mediaType = key.equals("video") ? OKHttpUtils.MEDIA_TYPE_VIDEO : OKHttpUtils.MEDIA_TYPE_IMAGE;
            part.file = File.createTempFile(key, ".bin");
            Files.write(part.file.toPath(), VIDEO);
            parts.add(part);
        }
        // The response is not checked here; the detail intent below reads the new post's id from
        // the store.
        OKHttpUtils.syncPost(GlobalValue.URL_USER_USERMOOD_SAVE, params, parts, null);
        if (lost) server.store.files.clear();

        // The post is opened by the userMoodId of the first userMood row, the way
        // CommunityDetailActivity.start would.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommunityDetailActivity.class)
                .putExtra("moodId", server.store.table("userMood").get(0).get("userMoodId").getAsLong());
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, open).setup().get();
        // The detail page fills its container only after loading the post, and the video frame is
        // tapped after that.
        TestServer.idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.container)).getChildCount() > 0);
        Person.tap(detail.findViewById(R.id.community_video_frame));

        // the phone's decoder: the file is a 10 s video of 480 x 480
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The shadow's private width and height fields are set for each player that is created,
        // since the media info above carries only the duration.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 480);
            ReflectionHelpers.setField(shadow, "videoHeight", 480);
        });
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        SurfaceView surface = controller.get().findViewById(R.id.surfaceView);
        // The fake surface holder never reports a surface by itself, so each registered callback
        // is told the surface now exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(surface.getHolder());
        return controller;
    }

    @Test
    public void aPostsVideoIsDownloadedFromTheServerThenPlayed() throws IOException {
        StubServer server = TestServer.start();
        VideoPlayerActivity player = playPostedVideo(server, false).get();
        View pause = player.findViewById(R.id.video_play_pause);
        // The pause button becomes visible once playback has started.
        TestServer.idleUntil(() -> pause.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.findViewById(R.id.thumb_image).getVisibility());
        File[] downloaded = FileUtils.getVideoSaveDir().listFiles();
        assertEquals(1, downloaded.length);
        assertArrayEquals(VIDEO, Files.readAllBytes(downloaded[0].toPath()));

        Person.tap(pause);
        // After pausing, the start button shows instead.
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_play_start).getVisibility());
    }

    @Test
    public void aVideoTheServerLostShowsAnErrorAndTheScreenSurvivesLeavingTheApp() throws IOException {
        StubServer server = TestServer.start();
        ActivityController<VideoPlayerActivity> controller = playPostedVideo(server, true);
        VideoPlayerActivity player = controller.get();
        // Waits until the error toast appears for the download that cannot be found.
        TestServer.idleUntil(() -> player.getString(R.string.error_loading).equals(ShadowToast.getTextOfLatestToast()));
        // Leaving and returning must keep the thumbnail showing and the pause button hidden, since
        // nothing is playing.
        controller.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, player.findViewById(R.id.thumb_image).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.video_play_pause).getVisibility());
    }

    /** Leaving the app mid-video takes the video's surface; back in the app, it goes on where it was. */
    @Test
    public void aVideoLeftForAnotherAppGoesOnWhereItWas() throws IOException {
        StubServer server = TestServer.start();
        ActivityController<VideoPlayerActivity> controller = playPostedVideo(server, false);
        VideoPlayerActivity player = controller.get();
        TestServer.idleUntil(() -> player.findViewById(R.id.video_play_pause).getVisibility() == View.VISIBLE);
        // Four seconds of a 10000 ms video is 40 percent; the check below asks for only 30, to
        // allow for time spent starting up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ProgressBar progress = player.findViewById(R.id.progressBar);
        int watched = progress.getProgress();
        assertTrue(watched >= 30);

        SurfaceView surface = player.findViewById(R.id.surfaceView);
        // The order is the device's: pause, then the surface is destroyed, then the screen is
        // stopped and brought back, then the surface is created again.
        controller.pause();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceDestroyed(surface.getHolder());
        controller.stop().restart().start().resume();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(surface.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The progress after two more seconds must be at least the earlier value, so playback
        // resumed from where it was and did not restart from zero.
        assertTrue(progress.getProgress() + "% after " + watched + "%", progress.getProgress() >= watched);
    }
}
