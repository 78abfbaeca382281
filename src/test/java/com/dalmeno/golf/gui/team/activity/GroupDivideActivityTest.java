/*
 * Tests grouping on the group divide screen. place reports a player's stored groupIndex and
 * sortIndex as "group/slot". Five signed-up players are divided by handicap, a third group is
 * added, and one player is moved into it by hand through the chooser screen, whose result is
 * delivered back manually.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDivideActivityTest {

    /**
     * place reads the sign-up row by name straight from the server store, so it shows what was
     * saved, not what the screen displays.
     */
    private static String place(String name) {
        JsonObject s = TestServer.start().store.find("activitySignUp", "name", name);
        return s.get("groupIndex").getAsInt() + "/" + s.get("sortIndex").getAsInt();
    }

    @Test
    public void dividesByHandicapAddsAGroupAndPlacesAPlayerByHand() {
        long teamKey = Teams.team("13913000071", "松涛", "广东", "深圳");
        TeamActivity a = Activities.create(teamKey, "松涛杯");
        // The handicaps are 20, 5, 30, 12 and 8, so every player's place after dividing is
        // predictable from their order.
        Activities.signUp(a, "队长松涛", 20, "阿甲", 5, "阿乙", 30, "阿丙", 12, "阿丁", 8);
        GroupDivideActivity divide = Robolectric.buildActivity(GroupDivideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupDivideActivity.class)
                .putExtra("teamKey", teamKey).putExtra("activityKey", a.timeKey)).setup().get();
        // The waiting count reaching 5 shows the sign-ups have loaded and none is grouped yet.
        TestServer.idleUntil(() -> Teams.text(divide, R.id.wait_persons_number).equals("待分组（5人)"));

        Person.tap(divide.findViewById(R.id.divide_by_almost));
        Teams.confirm(divide);
        TestServer.idleUntil(() -> Teams.text(divide, R.id.wait_persons_number).equals("待分组（0人)"));
        // Dividing by handicap sorts from lowest up (5, 8, 12, 20, 30). It fills group 0 slots 0
        // to 3 with the first four and puts the highest handicap into group 1 slot 0.
        assertEquals("0/0 0/1 0/2 0/3 1/0", place("阿甲") + " " + place("阿丁") + " " + place("阿丙") + " " + place("队长松涛") + " " + place("阿乙"));

        Person.tap(divide.findViewById(R.id.add_group));
        RecyclerView groups = divide.findViewById(R.id.memeber_groups);
        // After the division there are two groups; adding one makes three, and the activity row's
        // maxGroup follows to 3.
        TestServer.idleUntil(() -> groups.getAdapter().getItemCount() == 3);
        assertEquals(3, Activities.row(a.timeKey).get("maxGroup").getAsInt());

        Teams.layout(groups);
        // The first member slot of the group at adapter position 2, the new third group, starts
        // the chooser for a result.
        Person.tap(groups.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.first_member));
        ShadowActivity.IntentForResult started = shadowOf(divide).getNextStartedActivityForResult();
        ChooseGroupDividePersonActivity choose = Robolectric.buildActivity(ChooseGroupDividePersonActivity.class, started.intent).setup().get();
        ListView people = choose.findViewById(R.id.listView);
        int yi = 0;
        while (!"阿乙".equals(((TeamActivitySignUp) people.getAdapter().getItem(yi)).name)) yi++;
        Teams.layout(people);
        Person.tapRow(people, yi);
        shadowOf(divide).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Once the chooser's result is handed back, the server save runs asynchronously; the
        // player ends in group 2 slot 0.
        TestServer.idleUntil(() -> place("阿乙").equals("2/0"));
    }
}
