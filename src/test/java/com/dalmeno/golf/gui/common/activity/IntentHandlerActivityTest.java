/*
 * Checks that a link using the app's scheme, delivered as a VIEW intent, reaches the screen its
 * path names. On a cold start the link goes through the splash screen and the main screen before
 * the target opens. With the program already running, it opens the target directly; for an unknown
 * path it starts nothing and shows an update prompt. link resolves the intent against the
 * manifest, so the real intent filter chooses the handler.
 */
package com.dalmeno.golf.gui.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.main.home.news.NewsMainActivity;
import com.dalmeno.golf.gui.main.home.v3.RecommendTeamAlbumActivity;
import com.dalmeno.golf.gui.splash.SelectPageActivity;
import com.dalmeno.golf.gui.splash.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentHandlerActivityTest {

    @Test
    public void aLinkStartsTheProgramAndOpensTheScreenItNames() {
        TestServer.start();
        AppConfigs.shouldShowGuidePage(); // the program has been started once before: its guide page was seen
        // The permissions are granted before the handler runs, so the start-up path runs without
        // any permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity handler = Robolectric.buildActivity(IntentHandlerActivity.class, link("dagolfla://weblink/golfNewsList")).setup().get();
        // From a cold start the handler first goes to the splash screen, not to the linked screen.
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(SelectPageActivity.class.getName(), next.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SelectPageActivity.class, next).setup().get();
        // Ten seconds of main-looper time lets the splash screen's delayed step start the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen then opens the news list named by the link's path.
        assertEquals(NewsMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkInTheRunningProgramOpensItsScreenOrAsksForAnUpdateWhenUnknown() {
        StartTest.launch();
        Activity handler = Robolectric.buildActivity(IntentHandlerActivity.class, link("dagolfla://weblink/recommendAlbumList")).setup().get();
        assertEquals(RecommendTeamAlbumActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());

        handler = Robolectric.buildActivity(IntentHandlerActivity.class, link("dagolfla://weblink/noSuchScreen")).setup().get();
        // An unknown path starts no activity; it only shows the toast checked below.
        assertNull(shadowOf(handler).getNextStartedActivity());
        assertEquals("请升级到最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The link as Android delivers it: a VIEW intent resolved to the activity that the manifest names for it. */
    private static Intent link(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no manifest entry matches the link, so this line then
        // throws and the test fails.
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(info.packageName, info.name);
    }
}
