/*
 * Opens the team activity list in the three modes chosen by the "key" extra: "1" for the team's
 * list, "0" for the user's own and "2" for the manage list. Two activities are seeded for one
 * team. Every mode must list both, a tap must open the detail or edit screen depending on the
 * mode, and a long press in manage mode must delete one.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.gui.team.activity.Activities;
import com.dalmeno.golf.gui.team.activity.ActivityDetailActivity;
import com.dalmeno.golf.gui.team.activity.ActivityInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityListActivityTest {

    /**
     * Builds the list directly from an intent carrying the mode, team key, name and power string.
     * It returns only after an adapter is set, because the rows load asynchronously.
     */
    private static TeamActivityListActivity open(String mode, long teamKey, String power) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TeamActivityListActivity.class)
                .putExtra("key", mode).putExtra("teamKey", teamKey).putExtra("teamName", "飞鸿").putExtra("teamPower", power);
        TeamActivityListActivity list = Robolectric.buildActivity(TeamActivityListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_team_Activities_list);
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTeamAndMyActivitiesAndManagerDeletesOne() {
        long teamKey = Teams.team("13913000001", "飞鸿", "广东", "深圳");
        TeamActivity first = Activities.create(teamKey, "春季赛");
        Activities.create(teamKey, "秋季赛");

        // The power extra is a comma-separated list of codes with a trailing comma, passed to the
        // screen unchanged.
        TeamActivityListActivity team = open("1", teamKey, "1004,1005,1001,1002,");
        ListView rows = team.findViewById(R.id.lv_team_Activities_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows exist as children only after layout, which tapRow needs.
        Teams.layout(rows);
        Person.tapRow(rows, 0);
        assertEquals(first.timeKey, Teams.next(team, ActivityDetailActivity.class).getLongExtra("activityKey", 0));

        // The power extra is null in this mode, and the list still loads both activities.
        TeamActivityListActivity mine = open("0", teamKey, null);
        assertEquals(2, ((ListView) mine.findViewById(R.id.lv_team_Activities_list)).getAdapter().getCount());

        TeamActivityListActivity manage = open("2", teamKey, "1004,1005,1001,1002,");
        ListView managed = manage.findViewById(R.id.lv_team_Activities_list);
        Teams.layout(managed);
        // In manage mode a row tap opens the edit screen rather than the detail screen.
        Person.tapRow(managed, 1);
        Teams.next(manage, ActivityInfoEditActivity.class);
        // The long-click is fired straight through the listener with a null view. After the
        // confirmation, the list must drop to one row and the first activity's stored row must be
        // gone.
        managed.getOnItemLongClickListener().onItemLongClick(managed, null, 0, 0);
        Teams.confirm(manage);
        TestServer.idleUntil(() -> managed.getAdapter().getCount() == 1);
        assertNull(Activities.row(first.timeKey));
    }
}
