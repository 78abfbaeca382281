/*
 * Drives the organiser's path from a published match to a saved team-against-team pairing and then
 * to the results screens. The organiser publishes an open match, and two teams are created and
 * each signed up to it before Teams.as switches back to the organiser. The details screen leads to
 * the sign-up members list, whose right menu opens SetTeamCombatActivity. There, two invalid saves
 * are checked by their toasts before a valid one. The stored matchCombat row, TeamFightActivity
 * and TeamRankActivity are then checked against that pairing.
 */
package com.dalmeno.golf.gui.match;

import android.os.Looper;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetTeamCombatActivityTest {

    /** Picks team {@code index} of the popup that a tap on {@code slot} of the first round's pairing opens. */
    private static void pick(SetTeamCombatActivity screen, int slot, int index) {
        // The field is cleared first so that the read after the tap returns the popup this tap
        // opened, not one left over from an earlier pick. The idle lets pending main-looper work
        // run before the tap.
        ReflectionHelpers.setField(screen, "listPopupWindow", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The slot is looked up inside row 0 of the round list, so this helper only ever sets the
        // first round's pairing.
        Person.tap(((ListView) screen.findViewById(R.id.listView)).getChildAt(0).findViewById(slot));
        ListPopupWindow popup = ReflectionHelpers.getField(screen, "listPopupWindow");
        Person.tapRow(popup.getListView(), index);
    }

    @Test
    public void organiserSetsTeamAgainstTeamFromTheMemberList() {
        UserLogin organiser = TestServer.login("13762900951", "Yao");
        // State 1 publishes the match rather than saving a draft, and OPEN_ALL sets its open type.
        long key = Matches.match(organiser.userId, "两队对抗赛", 1, Match.OPEN_ALL);
        Teams.team("13762900952", "红队", "福建", "厦门");
        // Each signUpTeam follows the Teams.team call for its team. The stored combat checks below
        // show that popup row 0 is 红队 and row 1 is 蓝队.
        MatchDetialsFromMatchActivityTest.signUpTeam(key);
        Teams.team("13762900953", "蓝队", "福建", "厦门");
        MatchDetialsFromMatchActivityTest.signUpTeam(key);
        Teams.as(organiser);

        MatchDetialsFromMatchActivity details = MatchDetialsFromMatchActivityTest.details(key);
        // The publisher block showing means the match has loaded for the organiser before the
        // group row is tapped.
        TestServer.idleUntil(() -> details.findViewById(R.id.ll_match_publisher).getVisibility() == View.VISIBLE);
        Person.tap(details.findViewById(R.id.rl_match_group));
        MatchSignUpMembersActivity members = Robolectric.buildActivity(MatchSignUpMembersActivity.class, Teams.next(details, MatchSignUpMembersActivity.class)).setup().get();
        // The right menu reads "设置对抗" only once the list has loaded. The count of 2 checks one row
        // for each signed-up team.
        TestServer.idleUntil(() -> "设置对抗".equals(Teams.text(members, R.id.tv_second_menu_right)));
        assertEquals(2, ((ListView) members.findViewById(R.id.listView)).getAdapter().getCount());
        Person.tap(members.findViewById(R.id.tv_second_menu_right));

        SetTeamCombatActivity screen = Robolectric.buildActivity(SetTeamCombatActivity.class, Teams.next(members, SetTeamCombatActivity.class)).setup().get();
        ListView rounds = screen.findViewById(R.id.listView);
        // Both the round list and the private teamList must be ready, since pick opens a popup
        // over the teams.
        TestServer.idleUntil(() -> rounds.getAdapter() != null && ReflectionHelpers.getField(screen, "teamList") != null);
        Teams.layout(rounds);
        // The round name joins the round number with the ruleType that Matches.match gave the
        // round.
        assertEquals("第1轮 比杆赛", Teams.text(screen, R.id.tv_round_name));
        // Saving with no team chosen must be refused with the "请设置对阵球队" toast.
        Person.tap(screen.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(() -> "请设置对阵球队".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 on both sides puts the same team against itself, which the next save must refuse.
        pick(screen, R.id.left_team, 0);
        pick(screen, R.id.right_team, 0);
        Person.tap(screen.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(() -> "请为每个对阵选择两支不同的球队".equals(ShadowToast.getTextOfLatestToast()));
        // Changing only the right side to row 1 gives two different teams, so this save succeeds
        // and the screen finishes.
        pick(screen, R.id.right_team, 1);
        Person.tap(screen.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(screen::isFinishing);

        // The row is found by matchKey. The key check makes sure two distinct teams were stored,
        // not just two names.
        JsonObject combat = TestServer.start().store.find("matchCombat", "matchKey", "" + key);
        assertEquals("红队", combat.get("teamName1").getAsString());
        assertEquals("蓝队", combat.get("teamName2").getAsString());
        assertNotEquals(combat.get("teamKey1").getAsLong(), combat.get("teamKey2").getAsLong());

        // the team-vs-team results and the ranking show the pairing
        Person.tap(details.findViewById(R.id.rl_match_grade));
        // The results screen is the one that the tap on rl_match_grade in the details screen
        // started.
        TeamFightActivity fight = Robolectric.buildActivity(TeamFightActivity.class, Teams.next(details, TeamFightActivity.class)).setup().get();
        // 红队 appearing anywhere in the window means the pairing has loaded.
        TestServer.idleUntil(() -> Teams.find(fight.getWindow().getDecorView(), "红队") != null);
        assertEquals("第1轮", Teams.text(fight, R.id.tv_round_number));
        assertEquals("蓝队", Teams.text(fight, R.id.tv_team2_name));
        Person.tap(fight.findViewById(R.id.tv_second_menu_right));
        TeamRankActivity rank = Robolectric.buildActivity(TeamRankActivity.class, Teams.next(fight, TeamRankActivity.class)).setup().get();
        ListView ranking = rank.findViewById(R.id.lv_match_rank);
        TestServer.idleUntil(() -> ranking.getAdapter() != null);
        // The ranking lists both paired teams, one row each.
        assertEquals(2, ranking.getAdapter().getCount());
    }
}
