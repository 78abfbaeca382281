/*
 * Exercises member screens on a team with a captain and one member. The first test opens a private
 * chat from the member list. The second test, as the captain, changes the member's role and
 * powers. It then makes the member fund manager with an SMS-style code, removes that role the same
 * way, and finally removes the member. Both helpers wait for asynchronous loads before tapping,
 * and the store rows are fetched once and read again after each step.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamMemberManageActivityTest {

    /** Taps the row of {@code name} in a member list that has loaded. */
    static void tap(ListView list, String name) {
        TestServer.idleUntil(() -> list.getAdapter() != null);
        Teams.layout(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (Teams.find(list.getChildAt(i), name) != null) {
                Person.tapRow(list, i);
                return;
            }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Opens the manage list straight from an intent, taps the member and builds the detail screen
     * from the resulting intent. It returns only once the detail shows that name.
     */
    private static TeamMemberDetailActivity detail(long teamKey, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMemberManageActivity.class).putExtra("teamKey", teamKey);
        TeamMemberManageActivity manage = Robolectric.buildActivity(TeamMemberManageActivity.class, intent).setup().get();
        tap(manage.findViewById(R.id.list_team_member_manage), name);
        TeamMemberDetailActivity detail = Robolectric.buildActivity(TeamMemberDetailActivity.class, Teams.next(manage, TeamMemberDetailActivity.class)).setup().get();
        TestServer.idleUntil(() -> Teams.text(detail, R.id.tv_name).equals(name));
        return detail;
    }

    @Test
    public void memberListOpensPrivateChat() {
        long key = Teams.team("13712000701", "松柏", "北京", "北京");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        Teams.member(key, captain, "13712000702", "Song");
        TeamDetailActivity team = TeamDetailActivityTest.open(key);
        Person.tap(team.findViewById(R.id.rl_team_member));
        TeamMemberListActivity members = Robolectric.buildActivity(TeamMemberListActivity.class, Teams.next(team, TeamMemberListActivity.class)).setup().get();
        // The captain's row is found by its full displayed text.
        tap(members.findViewById(R.id.list_team_member), "队长松柏");
        Intent chat = shadowOf(members).getNextStartedActivity();
        // The chat is started through a URI whose targetId query parameter carries the captain's
        // user id as a string.
        assertEquals("" + captain.userId, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void managerSetsRolesAndFundManagerWithCodesAndKicks() {
        StubServer server = TestServer.start();
        long key = Teams.team("13712000711", "青松", "北京", "北京");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        TeamMember li = Teams.member(key, captain, "13712000712", "Li");
        Teams.as(captain);
        // Teams.as makes the captain current again after Teams.member.
        JsonObject team = server.store.find("team", "timeKey", "" + key), row = Teams.row(key, li.userKey);

        TeamMemberDetailActivity detail = detail(key, "Li");
        Person.tap(detail.findViewById(R.id.rl_power_set));
        ActivityController<TeamMemberPowerSetActivity> screen = Robolectric.buildActivity(TeamMemberPowerSetActivity.class, Teams.next(detail, TeamMemberPowerSetActivity.class)).setup();
        TeamMemberPowerSetActivity power = screen.get();
        // Picks the officer role, ticks activity management, saves and confirms. The stored
        // identity must become 6 and the power string "1004,1005,1001,".
        Person.tap(power.findViewById(R.id.rl_officer));
        Person.tap(power.findViewById(R.id.cb_activity_manage));
        Person.tap(power.findViewById(R.id.tv_second_menu_right));
        Teams.confirm(power);
        TestServer.idleUntil(() -> row.get("identity").getAsInt() == 6);
        assertEquals("1004,1005,1001,", row.get("power").getAsString());

        Person.tap(power.findViewById(R.id.rl_money_manage));
        TeamMoneyManagerSetActivity set = Robolectric.buildActivity(TeamMoneyManagerSetActivity.class, Teams.next(power, TeamMoneyManagerSetActivity.class)).setup().get();
        // Requesting a code records it in sentCodes under the member's mobile. A wrong code must
        // give an error toast, and the recorded code must finish the screen.
        Person.tap(set.findViewById(R.id.tv_click_get_code));
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13712000712"));
        Teams.type(set, R.id.et_inpute_code, "wrong");
        Person.tap(set.findViewById(R.id.tv_click_save));
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Teams.type(set, R.id.et_inpute_code, server.store.sentCodes.get("13712000712"));
        Person.tap(set.findViewById(R.id.tv_click_save));
        TestServer.idleUntil(set::isFinishing);
        // On success the team's accountUserKey holds the member's key.
        assertEquals(li.userKey, team.get("accountUserKey").getAsLong());

        // Pausing and resuming the power screen makes it reload, so the change option appears.
        screen.pause().resume();
        TestServer.idleUntil(() -> power.findViewById(R.id.change_money_manage).getVisibility() == View.VISIBLE);
        Person.tap(power.findViewById(R.id.change_money_manage));
        // Changing the fund manager asks for confirmation and then reopens the set screen. A fresh
        // code there removes accountUserKey.
        Teams.confirm(power);
        TeamMoneyManagerSetActivity unset = Robolectric.buildActivity(TeamMoneyManagerSetActivity.class, Teams.next(power, TeamMoneyManagerSetActivity.class)).setup().get();
        Person.tap(unset.findViewById(R.id.tv_click_get_code));
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13712000712"));
        Teams.type(unset, R.id.et_inpute_code, server.store.sentCodes.get("13712000712"));
        Person.tap(unset.findViewById(R.id.tv_click_save));
        TestServer.idleUntil(unset::isFinishing);
        assertNull(team.get("accountUserKey"));

        TeamMemberDetailActivity again = detail(key, "Li");
        // Removing the member asks for confirmation; after it, the detail screen finishes and the
        // member's row is deleted.
        Person.tap(again.findViewById(R.id.btn_eliminate_out));
        Teams.confirm(again);
        TestServer.idleUntil(again::isFinishing);
        assertNull(Teams.row(key, li.userKey));
    }
}
