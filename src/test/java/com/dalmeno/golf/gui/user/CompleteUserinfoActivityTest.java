/*
 * Tests the profile-completion screen. The first test sets a flag on the user's row in the stub
 * server, launches the home screen and waits past its location attempts. It then follows the
 * intent to CompleteUserinfoActivity. There it submits once without a nickname and once complete,
 * and checks the saved fields on the server row. The second test opens the screen directly and
 * shows that a handicap of "." is refused before any save.
 */
package com.dalmeno.golf.gui.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.splash.StartTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserinfoActivityTest {

    @Test
    public void homeOffersTheProfileToCompleteAndItIsSaved() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13799900001", "13799900001");
        // The test keeps this row object and reads it again after saving, so it expects the server
        // to update the row in place.
        JsonObject row = server.store.find("user", "userId", String.valueOf(me.userId));
        row.addProperty("canPerfectUserInfo", true); // the operators offer it to this user
        MainActivity main = StartTest.launch();
        // the home page's location tries run out (no fix here), then it loads from the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A one-element array lets the lambda hand the captured intent out of idleUntil.
        Intent[] next = new Intent[1];
        // The home screen may start its next activity only after its server load, so the check
        // polls until an intent appears.
        TestServer.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CompleteUserinfoActivity.class.getName(), next[0].getComponent().getClassName());
        CompleteUserinfoActivity complete = Robolectric.buildActivity(CompleteUserinfoActivity.class, next[0]).setup().get();
        ((EditText) complete.findViewById(R.id.et_almost)).setText("18");
        Person.tap(complete.findViewById(R.id.tv_click_submit));
        // The handicap alone is not enough: the missing nickname is reported first and nothing is
        // sent.
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) complete.findViewById(R.id.et_nickname)).setText("高尔夫阿杰");
        Person.tap(complete.findViewById(R.id.rb_female));
        Person.tap(complete.findViewById(R.id.tv_click_submit));
        // The screen finishes only after a successful save, which is why the server row is read
        // only after this wait.
        TestServer.idleUntil(complete::isFinishing);

        assertEquals("高尔夫阿杰", row.get("userName").getAsString());
        assertEquals(18, row.get("almost").getAsInt());
        assertEquals(UserLogin.TYPE_FEMALE, row.get("sex").getAsInt());
        // Completing the profile clears the offer flag, so home should not offer the screen again.
        assertFalse(row.has("canPerfectUserInfo"));
        // A save is also expected to leave at least one record in the "userUpdate" table.
        assertTrue(server.store.table("userUpdate").size() > 0);
    }

    @Test
    public void aHandicapThatIsNoNumberIsRefusedWithAMessage() {
        TestServer.start();
        TestServer.login("13799900002", "13799900002");
        CompleteUserinfoActivity complete = Robolectric.buildActivity(CompleteUserinfoActivity.class).setup().get();
        ((EditText) complete.findViewById(R.id.et_nickname)).setText("高尔夫阿杰");
        ((EditText) complete.findViewById(R.id.et_almost)).setText(".");
        Person.tap(complete.findViewById(R.id.tv_click_submit));
        // "." cannot be read as a number, so the handicap prompt appears and the screen stays
        // open.
        assertEquals("请输入您的差点", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
    }
}
