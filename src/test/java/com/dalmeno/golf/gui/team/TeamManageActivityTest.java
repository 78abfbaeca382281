/*
 * Walks the manager's screen. It posts a notice through an alert dialog, edits the team info
 * including the empty-description check, and then opens the accounts entry. The team's store row
 * is fetched once and read again after each step, so the test expects the store to update that
 * object in place.
 */
package com.dalmeno.golf.gui.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamManageActivityTest {

    /**
     * Reaches the manage screen the way a user does, through the detail screen's manage entry.
     */
    static TeamManageActivity manage(long teamKey) {
        TeamDetailActivity detail = TeamDetailActivityTest.open(teamKey);
        Person.tap(detail.findViewById(R.id.rl_team_manage));
        return Robolectric.buildActivity(TeamManageActivity.class, Teams.next(detail, TeamManageActivity.class)).setup().get();
    }

    @Test
    public void managerEditsNoticeAndTeamInfoAndOpensAccounts() {
        long key = Teams.team("13712000601", "东湖", "湖北", "武汉");
        // The row is looked up by timeKey, which is passed as a string built from the key.
        JsonObject team = TestServer.start().store.find("team", "timeKey", "" + key);
        TeamManageActivity manage = manage(key);
        Person.tap(manage.findViewById(R.id.rl_edit_notice));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice dialog has no id to look up, so the first EditText in its window gets the
        // text.
        Teams.first(notice.getWindow().getDecorView(), EditText.class).setText("周六集合");
        Person.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        TestServer.idleUntil(() -> "公告发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("周六集合", team.get("notice").getAsString());

        Person.tap(manage.findViewById(R.id.rl_team_info_edit));
        TeamInfoEditActivity edit = Robolectric.buildActivity(TeamInfoEditActivity.class, Teams.next(manage, TeamInfoEditActivity.class)).setup().get();
        TestServer.idleUntil(() -> Teams.text(edit, R.id.et_team_name).equals("东湖"));
        // Clearing the description must block saving with a toast.
        Teams.type(edit, R.id.et_team_desc_or_activity, "");
        Person.tap(edit.findViewById(R.id.btn_save));
        assertEquals("请填写球队简介", ShadowToast.getTextOfLatestToast());
        Teams.type(edit, R.id.et_team_name, "东湖队");
        Teams.type(edit, R.id.et_team_desc_or_activity, "湖边打球");
        Person.tap(edit.findViewById(R.id.btn_save));
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("东湖队", team.get("name").getAsString());
        assertEquals("湖边打球", team.get("info").getAsString());
        // Editing the info must leave the notice set earlier unchanged.
        assertEquals("周六集合", team.get("notice").getAsString());

        Person.tap(manage.findViewById(R.id.rl_account_manage));
        // The accounts entry opens the statistics screen for this team's key.
        assertEquals(key, Teams.next(manage, StatisticsDataActivity.class).getLongExtra("teamKey", 0));
    }
}
