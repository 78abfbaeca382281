/*
 * Checks that the team detail screen shows different controls for each role on the same team. The
 * creator gets the manage entry plus invite and share. A visitor gets the apply block, a dial link
 * to the creator and the join button. A member gets self settings but no manage entry. The
 * logged-in user changes between the three opens.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.view.View;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamDetailActivityTest {

    /**
     * Shared with other tests in the package. It returns only once the team name text is
     * non-empty, because the detail loads asynchronously.
     */
    static TeamDetailActivity open(long teamKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailActivity.class).putExtra("teamKey", teamKey);
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> Teams.text(detail, R.id.tv_team_name).length() > 0);
        return detail;
    }

    @Test
    public void showsEachRoleItsOwnActions() {
        long key = Teams.team("13712000401", "蓝天", "福建", "厦门");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        TeamDetailActivity manager = open(key);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.rl_team_manage).getVisibility());
        UMSocialService.grantShare(); // the invite to WeChat is done
        Person.tap(manager.findViewById(R.id.btn_invite));
        // lastShared holds the shared values: index 0 is the title, and index 2 is a link ending
        // in the sign-up path with the team key.
        TestServer.idleUntil(() -> UMSocialService.lastShared() != null);
        assertEquals("欢迎加入球队蓝天", UMSocialService.lastShared()[0]);
        assertTrue(((String) UMSocialService.lastShared()[2]).endsWith("/team/signUp.html?key=" + key));
        Person.tap(manager.findViewById(R.id.iv_share));
        // Share opens a fragment tagged "share" instead of sharing directly.
        TestServer.idleUntil(() -> manager.getSupportFragmentManager().findFragmentByTag("share") != null);

        TestServer.login("13712000402", "Guo");
        TeamDetailActivity visitor = open(key);
        assertEquals(View.GONE, visitor.findViewById(R.id.rl_team_manage).getVisibility());
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.ll_apply_btn_container).getVisibility());
        // The help link dials the creator's mobile, the number used to create the team.
        Person.tap(visitor.findViewById(R.id.ll_click_quest));
        assertEquals("tel:13712000401", shadowOf(visitor).getNextStartedActivity().getDataString());
        Person.tap(visitor.findViewById(R.id.btn_join));
        // Join passes the same team key to the application form.
        assertEquals(key, Teams.next(visitor, TeamApplyJoinActivity.class).getLongExtra("teamKey", 0));

        // After Teams.member, the screen opens as the new member.
        Teams.member(key, captain, "13712000403", "Ma");
        TeamDetailActivity member = open(key);
        assertEquals(View.GONE, member.findViewById(R.id.rl_team_manage).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.rl_team_self_setting).getVisibility());
    }
}
