/*
 * Covers joining a team. A second user applies from the team detail screen, and the captain then
 * accepts or refuses the application on the review list. The stored membership row has state 0
 * after applying, 1 after acceptance and 2 after refusal. Afterwards the detail screen shows
 * either the member's own settings or the apply button again. apply reaches the form through the
 * detail screen, while verify builds the review list directly.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeamApplyJoinActivityTest {

    /**
     * Fills the name and the "almost" field with 12, then taps submit. With an empty name the tap
     * only shows a toast; otherwise the caller accepts the confirmation that follows.
     */
    private static TeamApplyJoinActivity apply(long teamKey, String name) {
        TeamDetailActivity detail = TeamDetailActivityTest.open(teamKey);
        Person.tap(detail.findViewById(R.id.btn_join));
        TeamApplyJoinActivity form = Robolectric.buildActivity(TeamApplyJoinActivity.class, Teams.next(detail, TeamApplyJoinActivity.class)).setup().get();
        Teams.type(form, R.id.et_name, name);
        Teams.type(form, R.id.et_almost, "12");
        Person.tap(form.findViewById(R.id.tv_second_menu_right));
        return form;
    }

    /**
     * Waits for the adapter, then lays the list out so that getChildAt returns the row buttons.
     */
    private static ListView verify(long teamKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamApplyVerifyActivity.class).putExtra("teamKey", teamKey);
        TeamApplyVerifyActivity screen = Robolectric.buildActivity(TeamApplyVerifyActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_member_examine);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        Teams.layout(list);
        return list;
    }

    @Test
    public void visitorAppliesAndManagerAccepts() {
        long key = Teams.team("13712000501", "白云", "广东", "广州");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        UserLogin me = TestServer.login("13712000502", "Xu");
        TeamApplyJoinActivity form = apply(key, "徐");
        Teams.confirm(form);
        TestServer.idleUntil(form::isFinishing);
        // The row object is kept and read again after the captain's decision, so the test expects
        // the store to update this same JsonObject in place.
        JsonObject row = Teams.row(key, me.userId);
        assertEquals(0, row.get("state").getAsInt());
        assertEquals("13712000502", row.get("mobile").getAsString());

        // Teams.as switches the current user back to the captain without logging in again.
        Teams.as(captain);
        ListView list = verify(key);
        Person.tap(list.getChildAt(0).findViewById(R.id.btn_accept));
        TestServer.idleUntil(() -> "通过成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, row.get("state").getAsInt());
        Teams.as(me);
        // Once accepted, the applicant sees the self-setting block on the team's detail screen.
        assertEquals(android.view.View.VISIBLE, TeamDetailActivityTest.open(key).findViewById(R.id.rl_team_self_setting).getVisibility());
    }

    @Test
    public void applicationNeedsNameAndRefusalKeepsTheVisitorOut() {
        long key = Teams.team("13712000511", "珠江", "广东", "广州");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        UserLogin me = TestServer.login("13712000512", "He");
        // The empty-name attempt leaves its form open, and a second form is built for the real
        // application.
        apply(key, "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        TeamApplyJoinActivity form = apply(key, "何");
        Teams.confirm(form);
        TestServer.idleUntil(form::isFinishing);

        Teams.as(captain);
        Person.tap(verify(key).getChildAt(0).findViewById(R.id.btn_refuse));
        JsonObject row = Teams.row(key, me.userId);
        // Refusal is checked by waiting on the stored state, which must become 2.
        TestServer.idleUntil(() -> row.get("state").getAsInt() == 2);
        Teams.as(me);
        // A refused applicant sees the apply block again.
        assertEquals(android.view.View.VISIBLE, TeamDetailActivityTest.open(key).findViewById(R.id.ll_apply_btn_container).getVisibility());
    }
}
