/*
 * Checks the activity edit screen. Once the stored name has loaded into the form, each management
 * row starts its own screen. An empty name is refused with a toast. A valid save finishes the
 * screen and writes the new name and player limit into the activity's server row.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Intent;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.reward.PublishAwardActivity;
import com.dalmeno.golf.gui.team.score.ActivityGradeManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityInfoEditActivityTest {

    @Test
    public void editsTheActivityAndOpensItsMemberScoreAndPrizeManagement() {
        long teamKey = Teams.team("13913000021", "海燕", "广东", "深圳");
        TeamActivity a = Activities.create(teamKey, "月例赛");
        ActivityInfoEditActivity edit = Robolectric.buildActivity(ActivityInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityInfoEditActivity.class).putExtra("activityKey", a.timeKey)).setup().get();
        // The form is filled from the server asynchronously; waiting for the exact stored name
        // shows the load has finished before any field is overwritten.
        TestServer.idleUntil(() -> Teams.text(edit, R.id.et_activity_name).equals("月例赛"));

        // Only the member row's intent is checked for the activity key; the score and prize rows
        // are checked only for the screen they start.
        Person.tap(edit.findViewById(R.id.rl_member_group_manage));
        assertEquals(a.timeKey, Teams.next(edit, ActivityMemberManageActivity.class).getLongExtra("activityKey", 0));
        Person.tap(edit.findViewById(R.id.rl_grade_manage));
        Teams.next(edit, ActivityGradeManageActivity.class);
        Person.tap(edit.findViewById(R.id.rl_reward_setting));
        Teams.next(edit, PublishAwardActivity.class);

        Teams.type(edit, R.id.et_activity_name, "");
        // With the name blank, save stops at the toast, and the screen stays open for the
        // corrected input below.
        Person.tap(edit.findViewById(R.id.btn_save));
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        Teams.type(edit, R.id.et_activity_name, "六月例赛");
        Teams.type(edit, R.id.et_limit_number, "40");
        Person.tap(edit.findViewById(R.id.btn_save));
        // The screen finishes only after the save call returns, so the store rows below are read
        // after that save.
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("六月例赛", Activities.row(a.timeKey).get("name").getAsString());
        assertEquals(40, Activities.row(a.timeKey).get("maxCount").getAsInt());
    }
}
