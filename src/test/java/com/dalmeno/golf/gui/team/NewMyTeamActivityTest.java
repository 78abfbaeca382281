/*
 * Seeds a team and one outing through the app's own API, then checks the my-teams home screen. The
 * team and the outing must both be listed, and the team row, the outing row and the guest-code
 * link must each start the right screen with the right key.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.activity.ActivityDetailActivity;
import com.dalmeno.golf.gui.team.activity.guest.GuestInputCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class NewMyTeamActivityTest {

    @Test
    public void listsMyTeamsAndOpensTeamDetailAndGuestEntry() {
        long key = Teams.team("13712000101", "飞鹰", "福建", "厦门");
        TeamActivity outing = new TeamActivity();
        // TestServer.call runs the generator with callback c and returns its value, so the outing
        // gets a real timeKey before it is created.
        outing.timeKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
        outing.teamKey = key;
        // The outing's userKey is read from whoever is logged in after Teams.team.
        outing.userKey = UserProvider.getCurrentLoginUser().userId;
        outing.name = "春季赛";
        outing.ballKey = 1;
        // All three dates are set one day (86,400,000 ms) ahead of now.
        outing.beginDate = outing.endDate = outing.signUpEndTime = new Date(System.currentTimeMillis() + 86400000L);
        TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).createBallTeamActivity(outing, new ArrayList<>(), c));
        NewMyTeamActivity home = Robolectric.buildActivity(NewMyTeamActivity.class, new Intent()).setup().get();
        RecyclerView list = ((MultiRecyclerView) home.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        // A RecyclerView creates children only when laid out, so each wait re-runs layout before
        // searching for the outing's name.
        TestServer.idleUntil(() -> {
            Teams.layout(list);
            return Teams.find(list, "春季赛") != null;
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_team_container).getVisibility());
        // Row 0 is the team and row 1 is the outing. Tapping the team row must pass the team key,
        // and tapping the outing row must pass the activity key.
        View row = list.getChildAt(0);
        assertNotNull(Teams.find(row, "飞鹰"));
        Person.tap(row);
        assertEquals(key, Teams.next(home, TeamDetailActivity.class).getLongExtra("teamKey", 0));
        assertNotNull(Teams.find(list.getChildAt(1), "春季赛"));
        Person.tap(list.getChildAt(1));
        assertEquals(outing.timeKey, Teams.next(home, ActivityDetailActivity.class).getLongExtra("activityKey", 0));
        // The guest link must start the code-entry screen; Teams.next is expected to fail
        // otherwise.
        Person.tap(home.findViewById(R.id.tv_click_guest_way));
        Teams.next(home, GuestInputCodeActivity.class);
    }
}
