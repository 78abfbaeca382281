/*
 * Tests dividing a match round into groups, first by handicap and then by hand. The team helper
 * signs up a team of two players, a captain and a second player, to a match through the app's
 * calls, optionally saving the second player's own handicap first. The test builds two such teams,
 * adds a guest awaiting approval to the red team, pairs the teams in a combat, and then goes from
 * the match details through the sign-up members screen to the group screen. It checks the
 * handicaps shown at each step, the grouping the handicap option produces, a manual change through
 * the player chooser, and what the server store holds after saving.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.app.UpdateUserInfoResponse;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchCombat;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpInfo;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDivideActivityTest {

    /**
     * Builds one sign-up row from a logged-in user; a null almost leaves the row's handicap unset
     * rather than 0, and the test then expects the shown value to come from the player's profile.
     */
    private static TeamActivitySignUp player(UserLogin user, Integer almost) {
        TeamActivitySignUp s = new TeamActivitySignUp();
        s.userKey = user.userId;
        s.name = user.userName;
        s.mobile = user.mobile;
        s.almost = almost == null ? null : new BigDecimal(almost);
        return s;
    }

    /**
     * The logged-in captain signs their team up to the match and enters two players through the app's calls, the second with
     * no handicap entered: his own is {@code secondOwnAlmost}, saved as his profile saves it, or the stand-in's default; returns the team key.
     */
    static long team(long matchKey, String tel, String name, int captainAlmost, Double secondOwnAlmost) {
        // The second player logs in first, under the captain's number with its 13762 prefix
        // changed to 13862, so each team's second number is distinct.
        UserLogin second = TestServer.login(tel.replace("13762", "13862"), name + "二");
        if (secondOwnAlmost != null) {
            second.almost = secondOwnAlmost;
            // The update is sent while the second player is still the logged-in user.
            assertTrue(TestServer.<UpdateUserInfoResponse>call(c -> APIFactory.get(UserAPI.class).doUpdateUserInfo(second, c)).isPackSuccess());
        }
        long teamKey = Teams.team(tel, name, "福建", "厦门");
        // The captain is read as whoever is logged in once the team has been made.
        UserLogin captain = UserProvider.getCurrentLoginUser();
        // Signing the team up to the match yields the activity key that the player sign-up below
        // needs.
        long activityKey = MatchDetialsFromMatchActivityTest.signUpTeam(matchKey);
        TeamActivitySignUpInfo info = new TeamActivitySignUpInfo();
        info.activityKey = activityKey;
        info.teamKey = teamKey;
        info.userKey = captain.userId;
        info.userName = captain.userName;
        List<TeamActivitySignUp> players = new ArrayList<>();
        players.add(player(captain, captainAlmost));
        players.add(player(second, null));
        // Both players are entered in one call; if it fails, the assertion message carries the
        // server's reply text.
        ActivitySignUpResp r = TestServer.call(c -> TeamFunc.signUpActivity(players, info, null, null, 0, null, c));
        assertTrue(r.getPackResultMsg(), r.isPackSuccess());
        return teamKey;
    }

    /** The handicap shown for player {@code player} of team {@code team} on the sign-up members screen. */
    private static String almost(ListView teams, int team, int player) {
        // Each team row holds its own nested list of players, which needs the outer list laid out
        // and the team expanded before getChildAt finds rows.
        ListView players = teams.getChildAt(team).findViewById(R.id.listView);
        return ((TextView) players.getChildAt(player).findViewById(R.id.tv_almost)).getText().toString();
    }

    @Test
    public void groupsRoundByHandicapThenByHand() {
        UserLogin organiser = TestServer.login("13762900961", "Xu");
        // The organiser's match, open to all, that both teams join.
        long matchKey = Matches.match(organiser.userId, "分组对抗赛", 1, Match.OPEN_ALL);
        long red = team(matchKey, "13762900962", "红", 20, null); // 红二 has the stand-in's default, 0 on his user page
        // The red team's activity key is looked up in the store by teamKey, which is stored as a
        // string.
        long redActivity = TestServer.start().store.find("teamActivity", "teamKey", "" + red).get("timeKey").getAsLong();
        UserLogin redCaptain = UserProvider.getCurrentLoginUser();
        // Guest sign-up is switched on for the red team's activity before the guest is entered.
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).doAllowGuestsSignup(redCaptain.userId, red, redActivity, 1, c)).isPackSuccess());
        TeamActivitySignUpInfo guestInfo = new TeamActivitySignUpInfo();
        guestInfo.activityKey = redActivity;
        guestInfo.teamKey = red;
        guestInfo.userKey = redCaptain.userId;
        TeamActivitySignUp waiting = new TeamActivitySignUp();
        waiting.name = "待审嘉宾";
        waiting.mobile = "13962900969";
        assertTrue(TestServer.<ActivitySignUpResp>call(c -> TeamFunc.signUpActivity(Collections.singletonList(waiting), guestInfo, null, null, 1, null, c)).isPackSuccess()); // a guest the team has not yet let in
        long blue = team(matchKey, "13762900963", "蓝", 10, 36.0); // 蓝二's user page shows 36
        // Switches back to the organiser, because team() left the blue captain logged in.
        Teams.as(organiser);
        MatchCombat combat = new MatchCombat();
        combat.matchKey = matchKey;
        // The combat pairs red and blue in the match's round, found in the store by matchKey.
        combat.roundKey = TestServer.start().store.find("matchRound", "matchKey", "" + matchKey).get("timeKey").getAsLong();
        combat.teamKey1 = red;
        combat.teamKey2 = blue;
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(MatchAPI.class).addCombat(organiser.userId, Collections.singletonList(combat), c)).isPackSuccess());

        MatchDetialsFromMatchActivity details = MatchDetialsFromMatchActivityTest.details(matchKey);
        // The publisher block becoming visible shows the details have loaded for the organiser.
        TestServer.idleUntil(() -> details.findViewById(R.id.ll_match_publisher).getVisibility() == View.VISIBLE);
        Person.tap(details.findViewById(R.id.rl_match_group));
        MatchSignUpMembersActivity members = Robolectric.buildActivity(MatchSignUpMembersActivity.class, Teams.next(details, MatchSignUpMembersActivity.class)).setup().get();
        // The right title-bar text turning to "设置分组" shows the members screen has loaded and
        // offers grouping.
        TestServer.idleUntil(() -> "设置分组".equals(Teams.text(members, R.id.tv_second_menu_right)));
        ListView teams = members.findViewById(R.id.listView);
        Teams.layout(teams);
        // Tapping each team's title bar expands it; the second layout pass then lays out the
        // nested player rows.
        for (int i = 0; i < 2; i++) Person.tap(teams.getChildAt(i).findViewById(R.id.titleBar));
        Teams.layout(teams);
        // Red shows its captain at 20 and 红二 at 0 from his default profile; blue shows its captain
        // at 10 and 蓝二 at 36 from his saved profile; the waiting guest is not among the rows.
        assertEquals(Arrays.asList("20", "0", "10", "36"), Arrays.asList(almost(teams, 0, 0), almost(teams, 0, 1), almost(teams, 1, 0), almost(teams, 1, 1)));
        assertEquals(2, ((ListView) teams.getChildAt(0).findViewById(R.id.listView)).getAdapter().getCount()); // as "(2人)" counts them
        Person.tap(members.findViewById(R.id.tv_second_menu_right));

        GroupDivideActivity screen = Robolectric.buildActivity(GroupDivideActivity.class, Teams.next(members, GroupDivideActivity.class)).setup().get();
        ListView rounds = screen.findViewById(R.id.listView);
        TestServer.idleUntil(() -> rounds.getAdapter() != null);
        Teams.layout(rounds);
        ((CheckBox) rounds.getChildAt(0).findViewById(R.id.divide_by_almost)).setChecked(true);
        // The layout is redone inside the poll so the group rows show the adapter's latest data.
        TestServer.idleUntil(() -> {
            Teams.layout(rounds);
            return "红二".equals(Teams.text(screen, R.id.user_name_left1));
        });
        assertEquals("队长蓝", Teams.text(screen, R.id.user_name_right1));
        // Each side is ordered by handicap from low to high: left has 红二 at 0, then the red
        // captain at 20; right has the blue captain at 10, then 蓝二 at 36.
        assertEquals(Arrays.asList("0", "20", "10", "36"), Arrays.asList(Teams.text(screen, R.id.tv_almost_left1),
                Teams.text(screen, R.id.tv_almost_left2), Teams.text(screen, R.id.tv_almost_right1), Teams.text(screen, R.id.tv_almost_right2)));
        // All four players fit into a single group, numbered from 1.
        assertEquals("第1组", Teams.text(screen, R.id.group_index));

        // by hand: the blue guest takes the first blue place
        Person.tap(screen.findViewById(R.id.user_avator_right1));
        // The chooser intent is kept because receiveResult must be given the intent the screen
        // started.
        Intent request = shadowOf(screen).getNextStartedActivity();
        ChooseMatchTeamPlayerActivity choose = Robolectric.buildActivity(ChooseMatchTeamPlayerActivity.class, request).setup().get();
        ListView team = choose.findViewById(R.id.listView);
        TestServer.idleUntil(() -> team.getAdapter() != null);
        Teams.layout(team);
        assertEquals(View.VISIBLE, team.getChildAt(1).findViewById(R.id.match_stand).getVisibility()); // "可参赛", as on the members screen
        // Row 1 of the blue team's list is 蓝二, the player chosen for the first blue place.
        Person.tapRow(team, 1);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        Person.tap(screen.findViewById(R.id.tv_second_menu_right));
        // Saving the groups finishes the screen, so its finishing is the sign that the save went
        // through.
        TestServer.idleUntil(screen::isFinishing);

        // 蓝二's group row must show group 1 and sort index 0, the first place, where the manual
        // choice put him.
        JsonObject guest = TestServer.start().store.find("matchGroup", "userName", "蓝二");
        assertEquals(1, guest.get("groupIndex").getAsInt());
        assertEquals(0, guest.get("sortIndex").getAsInt());
        assertEquals(2, TestServer.start().store.find("matchRound", "matchKey", "" + matchKey).get("groupType").getAsInt());
    }
}
