/*
 * Test of picking round players for a match score card. An organiser stores a round grouping that
 * puts the first two players against the third. The first player then opens a score card from
 * their own stored group and picks the other players through the round group picker. The picker's
 * result is handed back to the card by hand, and the card's player list must end up holding one's
 * own name and then the one remaining pick.
 */
package com.dalmeno.golf.gui.match;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchCombatBean;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.ChooseMatchRoundCombatGroupActivity;
import com.dalmeno.golf.gui.score.CreateMatchScoreRecordActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchRoundGroupPickerTest {

    /**
     * Builds one entry for combat group 1, with sortIndex giving the player's order on that side.
     */
    private static MatchCombatGroup group(UserLogin user, int sortIndex) {
        MatchCombatGroup g = new MatchCombatGroup();
        g.userKey = user.userId;
        g.userName = user.userName;
        g.userMobile = user.mobile;
        g.groupIndex = 1;
        g.sortIndex = sortIndex;
        return g;
    }

    /** The row of the picker's list that shows {@code name}. */
    private static android.view.View row(ListView list, String name) {
        // Finds the item by userName, then turns its adapter position into a child index by
        // subtracting the first visible position, so the row must be on screen; if no item has the
        // name, it throws an AssertionError naming the player.
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(((MatchCombatGroup) list.getItemAtPosition(i)).userName)) return list.getChildAt(i - list.getFirstVisiblePosition());
        throw new AssertionError(name);
    }

    @Test
    public void pickedPlayersOfTheRoundJoinTheCardAfterOnesOwnLockedGroup() {
        // The organiser, logged in last, makes the grouping call below, and Teams.as(me) then acts
        // as the first player.
        UserLogin me = TestServer.login("13762901101", "阿甲"), yi = TestServer.login("13762901102", "阿乙"), bing = TestServer.login("13762901103", "阿丙");
        UserLogin organiser = TestServer.login("13762901104", "主办");
        long matchKey = Matches.match(organiser.userId, "插旗赛", 1, Match.OPEN_ALL);
        // the organiser's grouping of the round (GroupDivideActivity's call): me and 乙 against 丙
        MatchRoundBean round = new MatchRoundBean();
        // The round key comes from the matchRound row the store holds for the new match.
        round.timeKey = TestServer.start().store.find("matchRound", "matchKey", "" + matchKey).get("timeKey").getAsLong();
        MatchCombatBean combat = new MatchCombatBean();
        // Me at sort 0 and 乙 at sort 1 form side one, and 丙 at sort 0 forms side two.
        combat.signUpList1 = Arrays.asList(group(me, 0), group(yi, 1));
        combat.signUpList2 = Arrays.asList(group(bing, 0));
        round.combatList = Arrays.asList(combat);
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(MatchAPI.class).batchUpdateMatchCombatGroup(matchKey, Arrays.asList(round), organiser.userId, c)).isPackSuccess());
        Teams.as(me);
        // my group as the scoring hub hands it on (MatchAPI.getCombatGroup)
        MatchCombatGroup mine = new Gson().fromJson(TestServer.start().store.find("matchGroup", "userKey", "" + me.userId), MatchCombatGroup.class);

        // A bare Activity serves as the launcher, so the intent start() sends can be taken from
        // its shadow.
        Activity hub = Robolectric.setupActivity(Activity.class);
        CreateMatchScoreRecordActivity.start(hub, mine.timeKey, 5, "插旗赛球场", "插旗赛", mine, false);
        CreateMatchScoreRecordActivity card = Robolectric.buildActivity(CreateMatchScoreRecordActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        Person.tap(card.findViewById(R.id.tv_choose_people));
        ShadowActivity.IntentForResult request = shadowOf(card).getNextStartedActivityForResult();
        ChooseMatchRoundCombatGroupActivity picker = Robolectric.buildActivity(ChooseMatchRoundCombatGroupActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        // Waits until all three grouped players are listed.
        TestServer.idleUntil(() -> list.getCount() == 3);

        Person.tap(row(list, "阿甲")); // one's own group stays chosen and takes no slot
        // first_rl staying invisible shows that one's own group did not take the first slot.
        assertEquals(android.view.View.INVISIBLE, picker.findViewById(R.id.first_rl).getVisibility());
        Person.tap(row(list, "阿丙"));
        // Picking 丙 and then 乙 fills both slots, with 乙 in the second.
        Person.tap(row(list, "阿乙"));
        assertEquals("阿乙", Teams.text(picker, R.id.second_user_name));
        Person.tap(picker.findViewById(R.id.first_delete));
        // Deleting the first slot drops 丙 and moves 乙 up into it.
        assertEquals("阿乙", Teams.text(picker, R.id.first_user_name));
        Person.tap(picker.findViewById(R.id.commit));
        // Robolectric does not pass results between these activities, so the picker's code and
        // intent are delivered to the card by hand.
        shadowOf(card).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ListView people = card.findViewById(R.id.lv_people);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.getCount(); i++) names.add(((SourcedUserScoreBean) people.getItemAtPosition(i)).userName);
        // Only me and 乙 remain, in that order, because 丙 was deleted before the commit.
        assertEquals(Arrays.asList("阿甲", "阿乙"), names);
    }
}
