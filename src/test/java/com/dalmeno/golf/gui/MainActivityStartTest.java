/*
 * Checks what MainActivity asks the server for while it starts: the newest version to offer for
 * update, and the push id to store for the logged-in user. version writes rows straight into the
 * stub server's version table; launch goes through StartTest, and each assertion waits on a
 * fragment tag or a server row. An offered update is followed through the wifi prompt to a
 * DownloadManager request.
 */
package com.dalmeno.golf.gui;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.splash.StartTest;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen asks the server as it starts: the newest version, and where to push. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /**
     * Adds one row to the server's version table, with updateAddr built from the three numbers;
     * for example 2, 1, 0 gives a name ending in golf-2.1.0.apk.
     */
    private static void version(StubServer server, int main, int sub, int debug, String info) {
        JsonObject v = new JsonObject();
        v.addProperty("mainVer", main);
        v.addProperty("subVer", sub);
        v.addProperty("debugVer", debug);
        v.addProperty("info", info);
        v.addProperty("updateAddr", "https://res.golf-app.example/download/golf-" + main + "." + sub + "." + debug + ".apk");
        server.store.table("version").add(v);
    }

    @Test
    public void theNewestVersionTheOperatorsPutOutIsOfferedAndDownloaded() {
        StubServer server = TestServer.start();
        // Rows go in out of order, so the offer must pick the highest version, 2.1.0, rather than
        // the first or the last one added.
        version(server, 1, 9, 0, "小改进");
        version(server, 2, 1, 0, "新增球队相册");
        version(server, 1, 0, 0, "首个版本");
        MainActivity main = StartTest.launch();
        TestServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("version_remind") != null);
        DialogFragment remind = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("version_remind");
        // The dialog must show the info text of 2.1.0, which confirms which row was chosen.
        assertEquals("新增球队相册", ((TextView) remind.getDialog().findViewById(R.id.update_content)).getText().toString());

        Person.tap(remind.getDialog().findViewById(R.id.update_ok));
        Teams.confirm(main); // not on wifi: asked once more
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request enqueued, and its URI must be the updateAddr of
        // 2.1.0.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0)); // the first download (Robolectric counts from 0)
        assertEquals("https://res.golf-app.example/download/golf-2.1.0.apk", request.getUri().toString());
    }

    @Test
    public void theInstalledVersionIsNotOffered() {
        StubServer server = TestServer.start();
        // Only 1.0.0 exists on the server, the version this test treats as installed, so nothing
        // newer can be offered.
        version(server, 1, 0, 0, "首个版本");
        MainActivity main = StartTest.launch();
        // The condition is always true, so this returns after whatever idling idleUntil does, and
        // then no remind dialog may exist.
        TestServer.idleUntil(() -> true);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("version_remind"));
    }

    @Test
    public void theLoggedInUsersPushIdIsSentToTheServer() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13766600001", "阿推");
        StartTest.launch();
        // The user's server row gains a jgpush property once the start-up request is answered, and
        // that value must be an empty string.
        TestServer.idleUntil(() -> server.store.find("user", "userId", "" + me.userId).has("jgpush"));
        assertTrue(server.store.find("user", "userId", "" + me.userId).get("jgpush").getAsString().isEmpty()); // JPush gave no id here
    }
}
