/*
 * Checks that a match organiser can search teams by name and invite one. Two teams are created,
 * and the organiser's match details screen opens the invite screen. Typing a keyword fills a popup
 * list, read out of the screen's private listPopupWindow field, and tapping the single match and
 * then finishing must leave exactly that team in the result intent, decoded with
 * InviteTeamActivity.getData.
 */
package com.dalmeno.golf.gui.match;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.team.Teams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTeamActivityTest {

    @Test
    public void theOrganiserFindsATeamByNameAndInvitesIt() {
        // Two teams exist so that the keyword search has one team to leave out.
        Teams.team("13762901001", "猛虎队", "广东", "深圳");
        Teams.team("13762901002", "飞鹰队", "广东", "广州");
        UserLogin organiser = TestServer.login("13762901003", "Lin");
        long key = Matches.match(organiser.userId, "春季对抗赛", 1, Match.OPEN_ALL);
        MatchDetialsFromMatchActivity details = MatchDetialsFromMatchActivityTest.details(key);
        TestServer.idleUntil(() -> details.findViewById(R.id.ll_match_publisher).getVisibility() == View.VISIBLE);
        Person.tap(details.findViewById(R.id.tv_invite_team));
        InviteTeamActivity invite = Robolectric.buildActivity(InviteTeamActivity.class, Teams.next(details, InviteTeamActivity.class)).setup().get();

        Teams.type(invite, R.id.et_key_word, "猛虎");
        ListView[] found = new ListView[1];
        TestServer.idleUntil(() -> {
            // The popup sits in a private field and is read by reflection; it is null or hidden
            // until search results arrive.
            ListPopupWindow popup = ReflectionHelpers.getField(invite, "listPopupWindow");
            found[0] = popup == null || !popup.isShowing() ? null : popup.getListView();
            // Passes only when the keyword matches exactly one of the two teams.
            return found[0] != null && found[0].getAdapter().getCount() == 1;
        });
        assertEquals("猛虎队", ((Team) found[0].getAdapter().getItem(0)).name);
        Person.tapRow(found[0], 0);

        Person.tap(invite.findViewById(R.id.tv_second_menu_right)); // 完成
        ArrayList<Team> invited = InviteTeamActivity.getData(shadowOf(invite).getResultIntent());
        assertEquals(1, invited.size());
        assertEquals("猛虎队", invited.get(0).name);
    }
}
