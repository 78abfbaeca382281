/*
 * Drives the sign-up management screen for a team manager, then the member list a team member
 * sees. rows waits for the MultiRecyclerView's inner RecyclerView to hold an exact count and then
 * lays it out so row views exist. A player added on the add screen comes back through a
 * hand-delivered activity result. A long press plus a confirmation cancels that player, which
 * keeps the sign-up row in the store with state 2.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.guest.GuestSignUpVerifyActivity;
import com.dalmeno.golf.gui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMemberManageActivityTest {

    /**
     * Waiting for an exact item count rather than any adapter keeps the test from reading a list
     * that has not yet been refreshed. Teams.layout is needed because getChildAt returns no views
     * until the RecyclerView has been measured and laid out.
     */
    private static RecyclerView rows(android.app.Activity screen, int count) {
        RecyclerView list = ((MultiRecyclerView) screen.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        Teams.layout(list);
        return list;
    }

    @Test
    public void managerAddsAnOfflinePlayerCancelsOneAndMembersSeeTheList() {
        long teamKey = Teams.team("13913000061", "碧水", "广东", "深圳");
        TeamActivity a = Activities.create(teamKey, "碧水杯");
        // One player is signed up beforehand, so the first list shows exactly one row.
        Activities.signUp(a, "队长碧水", 10);
        ActivityMemberManageActivity manage = Robolectric.buildActivity(ActivityMemberManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMemberManageActivity.class)
                        .putExtra("teamKey", teamKey).putExtra("activityKey", a.timeKey).putExtra("activityName", a.name)).setup().get();
        rows(manage, 1);

        Person.tap(manage.findViewById(R.id.click_add));
        // The add screen is started for a result. Robolectric does not pass results between
        // activities built separately, so the test builds the add screen from that intent and
        // later feeds its result code and intent back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
        AddSignUpPersonsActivity add = Robolectric.buildActivity(AddSignUpPersonsActivity.class, started.intent).setup().get();
        Teams.type(add, R.id.edit_name, "老周");
        Teams.type(add, R.id.edit_almost, "18");
        Teams.type(add, R.id.edit_phone_number, "13600000061");
        // Add immediately stages the typed player, and the right menu button then returns the
        // staged list as the result.
        Person.tap(add.findViewById(R.id.add_immediately));
        Person.tap(add.findViewById(R.id.tv_second_menu_right));
        shadowOf(manage).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        RecyclerView list = rows(manage, 2);
        assertNotNull(Teams.find(list.getChildAt(1), "老周"));

        // Row 1 is the player just added, after the existing sign-up at row 0. The long press asks
        // for confirmation, and Teams.confirm accepts it.
        list.getChildAt(1).performLongClick();
        Teams.confirm(manage);
        rows(manage, 1);
        // Cancelling does not delete the sign-up; its row remains with state 2, while the list
        // drops back to one row.
        assertEquals(2, TestServer.start().store.find("activitySignUp", "name", "老周").get("state").getAsInt());

        Person.tap(manage.findViewById(R.id.click_guest_verify));
        Teams.next(manage, GuestSignUpVerifyActivity.class);
        Person.tap(manage.findViewById(R.id.tv_second_menu_right));
        Teams.next(manage, GroupDivideActivity.class);

        // The member list takes the activity key under "teamActivityKey", not "activityKey", along
        // with the count of sign-ups.
        ActivityMemberListActivity members = Robolectric.buildActivity(ActivityMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMemberListActivity.class)
                        .putExtra("teamKey", teamKey).putExtra("teamActivityKey", a.timeKey).putExtra("count", 1)).setup().get();
        assertNotNull(Teams.find(rows(members, 1).getChildAt(0), "队长碧水"));
        Person.tap(members.findViewById(R.id.tv_second_menu_right));
        Teams.next(members, WebViewActivity.class);
    }
}
