/*
 * Starts the app as the launcher does and checks the main screen's tabs. launch resolves the
 * MAIN/LAUNCHER activity, grants the splash's permissions and follows started intents:
 * SelectPageActivity hands over at once or after its animation, WelcomeActivity is passed through
 * when it comes next, and MainActivity is built last and returned. The test calls launch twice,
 * first logged out, then logged in.
 */
package com.dalmeno.golf.gui.splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.Fragment_Mine;
import com.dalmeno.golf.fragments.community.CommunityFragment;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppConversationListFragment;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.main.home.v3.HomeFragment3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts the program as the launcher does: the manifest's MAIN/LAUNCHER activity, with the permissions the splash
     * asks for granted. The first start passes the guide page (its button tapped); later starts play the splash's
     * animation. Either way the main screen comes up. Returns it, started.
     */
    public static MainActivity launch() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity reads the manifest's launcher entry, and the assertion pins it to
        // SelectPageActivity before that class is built.
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        assertEquals(SelectPageActivity.class.getName(), info.name);
        launcher.setClassName(info.packageName, info.name);
        Activity screen = Robolectric.buildActivity(SelectPageActivity.class, launcher).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The looper is advanced 10 seconds of virtual time, enough for the animation's delayed
        // start to run.
        if (next == null) { // no guide page: the splash animation ends and opens the main screen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            next = shadowOf(screen).getNextStartedActivity();
        }
        // On both paths the splash finishes itself.
        assertTrue(screen.isFinishing());
        // The guide page hands over to the main screen only through its enter button, after which
        // it finishes.
        if (WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            screen = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            Person.tap(screen.findViewById(R.id.btn_enter));
            assertTrue(screen.isFinishing());
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling commits the initial fragment transaction before the caller checks tags.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void launcherOpensMainScreenWhoseTabsShowTheirFragmentsOnceLoggedIn() {
        MainActivity main = launch();
        assertShown(main, "home", HomeFragment3.class);

        // logged out: the tabs that need a login show the login prompt and stay on home
        for (int tab : new int[]{R.id.tab_community, R.id.tab_chat, R.id.tab_mine}) {
            // The reset makes getLatestAlertDialog return this tab's prompt, not one left from an
            // earlier tap.
            ShadowAlertDialog.reset();
            Person.tap(main.findViewById(tab));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您还没有登录，是否立即登录？", shadowOf(prompt).getMessage().toString());
            // The tab's radio button stays unchecked and home stays shown; the prompt is dismissed
            // before the next tab is tried.
            assertFalse(((android.widget.RadioButton) main.findViewById(tab)).isChecked());
            assertShown(main, "home", HomeFragment3.class);
            prompt.dismiss();
        }
        // None of the refused taps added a community fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("community"));

        // the second start (no guide page) plays the splash; logged in, each tab shows its fragment
        TestServer.login("13712000901", "启动");
        // The login is saved before this second launch, so the main screen starts logged in.
        main = launch();
        Person.tap(main.findViewById(R.id.tab_community));
        assertShown(main, "community", CommunityFragment.class);
        Person.tap(main.findViewById(R.id.tab_chat));
        assertShown(main, "chat", AppConversationListFragment.class);
        Person.tap(main.findViewById(R.id.tab_mine));
        assertShown(main, "mine", Fragment_Mine.class);
        Person.tap(main.findViewById(R.id.tab_home));
        assertShown(main, "home", HomeFragment3.class);
        // Going back to home hides mine rather than removing it: the fragment is still found by
        // tag but is not visible.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("mine").isVisible());
    }

    private static void assertShown(MainActivity main, String tag, Class<? extends Fragment> type) {
        // Idles so pending tab transactions commit; passes only if the tagged fragment has exactly
        // the given class and is visible.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(type, fragment.getClass());
        assertTrue(tag + " shown", fragment.isVisible());
    }
}
