/*
 * Checks SystemSettingActivity's push switches against the stored user settings. The test saves
 * msg_team_setting 0 through UserAPI and opens the screen. It expects the team switch off and the
 * others checked. It then flips the team switch and expects exactly one new userUpdate record
 * carrying 1, and the same value on the user row.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Intent;
import android.widget.CheckBox;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.app.UpdateUserInfoResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.google.gson.JsonObject;

import static com.dalmeno.golf.gui.chat.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Test
    public void switchesShowTheSavedSettingsAndEachChangeIsSavedOnce() {
        UserLogin me = TestServer.login("15915000601", "Me");
        me.msg_team_setting = 0;
        UpdateUserInfoResponse saved = TestServer.call(c -> APIFactory.get(UserAPI.class).doUpdateUserInfo(me, c));
        assertTrue(saved.isPackSuccess());
        List<JsonObject> updates = TestServer.start().store.table("userUpdate");
        // Counts the update records the setup save already made, so that only records added
        // afterwards are charged to the screen.
        int sent = updates.size();

        SystemSettingActivity settings = open(SystemSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SystemSettingActivity.class));
        CheckBox system = settings.findViewById(R.id.cb_system_push), team = settings.findViewById(R.id.cb_team_push);
        // The switches fill in after an asynchronous load, and the system switch turning on marks
        // that load as done.
        TestServer.idleUntil(system::isChecked);
        assertFalse(team.isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_jungao_almost)).isChecked());

        Person.tap(team);
        TestServer.idleUntil(() -> updates.size() > sent);
        // Exactly one new record, so a change sends one update and loading the switches sends
        // none.
        assertEquals(sent + 1, updates.size());
        assertEquals(1, updates.get(sent).get("msg_team_setting").getAsInt());
        assertEquals(1, TestServer.start().store.find("user", "userId", String.valueOf(me.userId)).get("msg_team_setting").getAsInt());
    }
}
