/*
 * Robolectric tests for the caddie profile page and its edit screen, working against a caddie that
 * Caddies.caddie certifies on the test server with number "A7" and course "翠湖". The first test
 * reads the profile, edits the number on the edit screen built from the recorded Intent, checks
 * the stored record, then restarts the profile page to see the new number. The second checks that
 * the edit screen refuses an empty number and then an empty name without saving.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaddieInformationPageActivityTest {

    @Test
    public void profileShowsAndEditSavesTheCaddieDetails() {
        StubServer server = TestServer.start();
        UserLogin caddie = Caddies.caddie("13900000021", "钱七");
        ActivityController<CaddieInformationPageActivity> page = Robolectric.buildActivity(CaddieInformationPageActivity.class).setup();
        TextView name = page.get().findViewById(R.id.tv_name);
        // The profile loads asynchronously, so the test waits for the name before reading the
        // number.
        TestServer.idleUntil(() -> "钱七".contentEquals(name.getText()));
        assertEquals("A7", ((TextView) page.get().findViewById(R.id.tv_code)).getText().toString());

        Person.tap(page.get().findViewById(R.id.tv_second_menu_right));
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(CaddieInfoEditActivity.class, next).setup().get();
        EditText number = edit.findViewById(R.id.et_code);
        // The edit screen prefills from the server. The wait makes sure setText below replaces the
        // loaded number instead of being overwritten by it.
        TestServer.idleUntil(() -> "A7".contentEquals(number.getText()));
        number.setText("B8");
        Person.tap(edit.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("B8", server.store.find("caddieAuth", "userKey", String.valueOf(caddie.userId)).get("number").getAsString());
        // The course was not edited and keeps its stored value.
        assertEquals("翠湖", server.store.find("caddieAuth", "userKey", String.valueOf(caddie.userId)).get("ballName").getAsString());

        // Restarting the same controller brings the page back to the front, and the test expects
        // it to reload and show the new number.
        page.pause().stop().restart().start().resume();
        TextView code = page.get().findViewById(R.id.tv_code);
        TestServer.idleUntil(() -> "B8".contentEquals(code.getText()));
    }

    @Test
    public void editNeedsNameAndNumber() {
        StubServer server = TestServer.start();
        UserLogin caddie = Caddies.caddie("13900000022", "孙八");
        Activity edit = Robolectric.buildActivity(CaddieInfoEditActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        // The fields are cleared only after the prefill has arrived, so the load cannot refill
        // them afterwards.
        TestServer.idleUntil(() -> name.length() > 0);
        ((EditText) edit.findViewById(R.id.et_code)).setText("");
        Person.tap(edit.findViewById(R.id.tv_second_menu_right));
        // With the name still filled, the empty number is reported.
        assertEquals("请输入编号", ShadowToast.getTextOfLatestToast());
        name.setText("");
        Person.tap(edit.findViewById(R.id.tv_second_menu_right));
        // With both fields empty, the name is reported first, and the screen stays open.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Neither refused save changed the stored number.
        assertEquals("A7", server.store.find("caddieAuth", "userKey", String.valueOf(caddie.userId)).get("number").getAsString());
    }
}
