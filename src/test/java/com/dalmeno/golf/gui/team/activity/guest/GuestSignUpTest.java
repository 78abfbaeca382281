/*
 * Tests the guest path. A manager sets the costs and shows the invite code. A guest with a balance
 * enters that code, picks the guest price and pays, which first stores a pending sign-up. The
 * captain then accepts it and turns off guest sign-up, after which a later guest is refused. join
 * drives the code entry screen into the join screen. Further tests cover bad handicap input and
 * bad codes.
 */
package com.dalmeno.golf.gui.team.activity.guest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GuestSignUpTest {

    /**
     * join waits until the code screen has started its next activity, since the code is checked by
     * the server first. It then waits for the join screen to show a price, the sign that the costs
     * have loaded.
     */
    private static GuestJoinActivity join(String code) {
        GuestInputCodeActivity input = Robolectric.buildActivity(GuestInputCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuestInputCodeActivity.class)).setup().get();
        Teams.type(input, R.id.et_inpute_code, code);
        Person.tap(input.findViewById(R.id.tv_click_ok));
        TestServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(input).peekNextStartedActivity() != null);
        GuestJoinActivity join = Robolectric.buildActivity(GuestJoinActivity.class, Teams.next(input, GuestJoinActivity.class)).setup().get();
        TestServer.idleUntil(() -> Teams.text(join, R.id.tv_real_price).length() > 0);
        return join;
    }

    @Test
    public void aGuestSignsUpByCodeAndTheManagerAcceptsThenClosesGuestSignUp() {
        long teamKey = Teams.team("13913000081", "远山", "广东", "深圳");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        TeamActivity a = Activities.create(teamKey, "远山邀请赛");
        List<ActivityCost> costs = new ArrayList<>(); // the manager's cost settings
        // Two cost entries are set: the team member price of 300 at index 0 and the guest price of
        // 680 at index 1.
        for (String[] c : new String[][]{{"球队队员资费", "300"}, {"嘉宾资费", "680"}}) {
            ActivityCost cost = new ActivityCost();
            cost.costName = c[0];
            cost.money = new BigDecimal(c[1]);
            costs.add(cost);
        }
        TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).updateTeamActivityCost(captain.userId, a.timeKey, costs, c));
        GuestInviteCodeActivity invite = Robolectric.buildActivity(GuestInviteCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuestInviteCodeActivity.class)
                .putExtra("activityKey", a.timeKey).putExtra("activityName", a.name)).setup().get();
        // The invite code shown is the activity's own key as decimal text.
        assertEquals("" + a.timeKey, Teams.text(invite, R.id.tv_join_code));
        Person.tap(invite.findViewById(R.id.iv_second_menu_right));
        TestServer.idleUntil(() -> invite.getSupportFragmentManager().findFragmentByTag("share") != null);

        UserLogin guestUser = TestServer.login("13913000082", "嘉宾甲");
        JsonObject wallet = TestServer.start().store.find("user", "userId", "" + guestUser.userId);
        // The wallet row is live store data, so reads after payment see the server's changes.
        wallet.addProperty("money", 1000); // paid in and set by a test's own call
        wallet.addProperty("payPassword", com.alibaba.sdk.android.util.Md5Utils.md5Digest("123456".getBytes()).toUpperCase());
        GuestJoinActivity join = join("" + a.timeKey);
        // The first cost is preselected, so 300 shows until row 1, the guest price, is tapped.
        assertEquals("300", Teams.text(join, R.id.tv_real_price));
        ListView prices = join.findViewById(R.id.lv_price);
        Teams.layout(prices);
        Person.tapRow(prices, 1);
        assertEquals("680", Teams.text(join, R.id.tv_real_price));
        Person.tap(join.findViewById(R.id.tv_click_pay));
        TestServer.idleUntil(() -> join.getSupportFragmentManager().findFragmentByTag("pay") != null);
        // Tapping pay stores the sign-up before payment, with state 1 and userType 1, holding the
        // chosen 680 as its money.
        JsonObject guest = TestServer.start().store.find("activitySignUp", "name", "嘉宾甲");
        assertEquals("1 1 680", guest.get("state") + " " + guest.get("userType") + " " + guest.get("money"));
        Teams.payFromBalance(join, "123456");
        TestServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // After payment the row records 680 paid, and the wallet drops from 1000 to 320.
        assertEquals("680 320", guest.get("payMoney") + " " + wallet.get("money"));

        // Teams.as switches back to the captain, because accepting guests is done by the team's
        // manager.
        Teams.as(captain);
        GuestSignUpVerifyActivity verify = Robolectric.buildActivity(GuestSignUpVerifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuestSignUpVerifyActivity.class)
                .putExtra("teamKey", teamKey).putExtra("activityKey", a.timeKey)).setup().get();
        RecyclerView rows = ((MultiRecyclerView) verify.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        Teams.layout(rows);
        // Accepting reloads the list with a new adapter, so the old one is kept to detect the
        // refresh.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        Person.tap(rows.getChildAt(0).findViewById(R.id.btn_accept));
        TestServer.idleUntil(() -> rows.getAdapter() != before && rows.getAdapter() != null);
        // Acceptance moves the guest's sign-up to state 0 and raises the activity's sumCount to 1.
        assertEquals(0, guest.get("state").getAsInt());
        assertEquals(1, Activities.row(a.timeKey).get("sumCount").getAsInt());
        Teams.layout(rows);
        // Row 1's check box toggles guest sign-up for the activity; the server row's
        // allowGuestsSignup drops to 0.
        Person.tap(rows.getChildAt(1).findViewById(R.id.cb_ischecked));
        TestServer.idleUntil(() -> Activities.row(a.timeKey).get("allowGuestsSignup").getAsInt() == 0);

        TestServer.login("13913000083", "嘉宾乙");
        // A new guest can still open the join screen, but pay is refused by the server with a
        // toast.
        Person.tap(join("" + a.timeKey).findViewById(R.id.tv_click_pay));
        TestServer.idleUntil(() -> "该活动不接受嘉宾报名".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHandicapThatIsNotANumberIsAskedForAgainAndLeavesNoLoadingDialog() {
        long teamKey = Teams.team("13913000085", "远峰", "广东", "深圳");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        TeamActivity a = Activities.create(teamKey, "远峰邀请赛");
        ActivityCost cost = new ActivityCost();
        cost.costName = "嘉宾资费";
        cost.money = new BigDecimal("680");
        TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).updateTeamActivityCost(captain.userId, a.timeKey, Collections.singletonList(cost), c));
        TestServer.login("13913000086", "嘉宾丁");
        GuestJoinActivity join = join("" + a.timeKey);
        // A lone "." is not a number, so pay is stopped at the handicap check.
        Teams.type(join, R.id.et_almost, ".");
        Person.tap(join.findViewById(R.id.tv_click_pay));
        assertEquals("请输入差点", ShadowToast.getTextOfLatestToast());
        // The handicap check must not leave a loading dialog showing after the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        TestServer.login("13913000084", "嘉宾丙");
        GuestInputCodeActivity input = Robolectric.buildActivity(GuestInputCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuestInputCodeActivity.class)).setup().get();
        // A non-numeric code is refused on the screen at once, without a server call, so the toast
        // is checked with no wait.
        Teams.type(input, R.id.et_inpute_code, "abc");
        Person.tap(input.findViewById(R.id.tv_click_ok));
        assertEquals("请输入参赛码", ShadowToast.getTextOfLatestToast());
        Teams.type(input, R.id.et_inpute_code, "424242");
        Person.tap(input.findViewById(R.id.tv_click_ok));
        // A numeric code with no matching activity is refused by the server, and the input screen
        // stays open for another try.
        TestServer.idleUntil(() -> "该活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());
    }
}
