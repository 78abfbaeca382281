/*
 * Robolectric tests of the match details screen opened from a team activity, run against the stub
 * server that TestServer starts and whose store the assertions read. The first test gives a match
 * two fees and signs a team up through the sibling test's helper. It then takes the captain
 * through the sign-up form and the payment choice, and back to the details to cancel. The second
 * test removes the network before the screen loads. Each step waits with TestServer.idleUntil,
 * because the screens change only after the looper has run their pending work.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchCost;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.ActivityCancleSignUp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchDetialsFromActivityActivityTest {

    /** The signed-up row of the user in the team activity, or null. */
    private static JsonObject signUp(long activityKey, long userKey) {
        // Rescans the whole activitySignUp table on each call, so rows written since the last call
        // are seen; the first row whose activity and user keys both match is returned.
        for (JsonObject s : TestServer.start().store.table("activitySignUp"))
            if (s.get("activityKey").getAsLong() == activityKey && s.get("userKey").getAsLong() == userKey) return s;
        return null;
    }

    @Test
    public void signsUpPaysUnpaidAndCancels() {
        // The test relies on TestServer.start() returning this same server, since signUp reads the
        // store through its own call and the pay order is read through this one.
        StubServer server = TestServer.start();
        UserLogin organiser = TestServer.login("13762900941", "Tang");
        long matchKey = Matches.match(organiser.userId, "联队赛", 1, Match.OPEN_ALL);
        List<MatchCost> costs = new ArrayList<>(); // the fees the organiser's cost screen sends: a member's, a guest's
        // Two fees, named "200元资费" and "300元资费"; the form later lists both, and its pay amount
        // shows 200, the member's fee.
        for (int money : new int[]{200, 300}) {
            MatchCost cost = new MatchCost();
            cost.costName = money + "元资费";
            cost.money = new BigDecimal(money);
            costs.add(cost);
        }
        // The fees are stored through MatchAPI directly rather than through the cost screen, and
        // the test stops unless the response reports success.
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(MatchAPI.class).updateMatchCost(organiser.userId, matchKey, costs, c)).isPackSuccess());
        long teamKey = Teams.team("13762900942", "雄鹰", "福建", "厦门");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        // Setting almost to 12 on the captain's team row before sign-up is what makes the sign-up
        // row carry 12 later.
        Teams.row(teamKey, captain.userId).addProperty("almost", 12); // his handicap, as his team profile sets it
        // The returned team activity key is what the details screen receives as its timeKey extra.
        long activityKey = MatchDetialsFromMatchActivityTest.signUpTeam(matchKey);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetialsFromActivityActivity.class)
                .putExtra("matchKey", matchKey).putExtra("timeKey", activityKey);
        ActivityController<MatchDetialsFromActivityActivity> controller = Robolectric.buildActivity(MatchDetialsFromActivityActivity.class, intent).setup();
        MatchDetialsFromActivityActivity details = controller.get();
        // The not-signed-up panel becoming visible marks the details as loaded, and "-0元" shows
        // the match has no subsidy.
        TestServer.idleUntil(() -> details.findViewById(R.id.ll_not_sign).getVisibility() == View.VISIBLE);
        assertEquals("联队赛", Teams.text(details, R.id.tv_match_name));
        assertEquals("-0元", Teams.text(details, R.id.tv_sup));
        Person.tap(details.findViewById(R.id.tv_sign_up));

        MatchSignUpActivity form = Robolectric.buildActivity(MatchSignUpActivity.class, Teams.next(details, MatchSignUpActivity.class)).setup().get();
        ListView players = form.findViewById(R.id.signup_persons);
        TestServer.idleUntil(() -> players.getAdapter() != null && players.getAdapter().getCount() == 1);
        // Both fees from the setup appear as rows, while the amount to pay is only the first one,
        // 200.
        assertEquals(2, ((ListView) form.findViewById(R.id.charge_info_container)).getAdapter().getCount()); // the match's fees
        assertEquals("200", Teams.text(form, R.id.pay_account));
        Person.tap(form.findViewById(R.id.tv_pay));
        // Tapping pay opens a "signup" dialog, and its button leads on to a "choose_pay" dialog.
        Person.tap(Matches.dialog(form, "signup").findViewById(R.id.btn_signup));
        View wechat = Teams.find(Matches.dialog(form, "choose_pay"), "微信支付");
        while (!wechat.hasOnClickListeners()) wechat = (View) wechat.getParent();
        Person.tap(wechat);
        // The payment ends in the toast saying WeChat Pay can't be opened, yet by then the sign-up
        // row and its pay order already exist.
        TestServer.idleUntil(() -> "无法打开微信支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = signUp(activityKey, captain.userId);
        assertEquals("12", String.valueOf(mine.get("almost")));
        // The pay order is linked to the sign-up through srcKey, which equals the sign-up's
        // signUpInfoKey; it stays unpaid at 200.
        JsonObject order = server.store.find("payOrder", "srcKey", mine.get("signUpInfoKey").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(200, order.get("money").getAsInt());

        // Cycling the lifecycle relies on the screen reloading when it comes back, after which it
        // shows the already-signed-up panel.
        controller.pause().stop().restart().resume();
        TestServer.idleUntil(() -> details.findViewById(R.id.ll_already_sign).getVisibility() == View.VISIBLE);
        Person.tap(details.findViewById(R.id.btn_cancle));
        ActivityCancleSignUp cancel = Robolectric.buildActivity(ActivityCancleSignUp.class, Teams.next(details, ActivityCancleSignUp.class)).setup().get();
        TestServer.idleUntil(() -> ((ListView) cancel.findViewById(R.id.lv_teamcanclelist)).getAdapter() != null);
        Person.tap(cancel.findViewById(R.id.btn_commit));
        TestServer.idleUntil(cancel::isFinishing);
        // After the commit, the captain's sign-up row holds state 2.
        assertEquals(2, signUp(activityKey, captain.userId).get("state").getAsInt());
    }

    @Test
    public void withoutNetworkTheDetailsSayNetworkError() {
        TestServer.login("13762900943", "Lin");
        // A null active network makes the device look offline before setup, so the keys 1 and 2
        // need not name a real match; only the network-error toast is awaited.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MatchDetialsFromActivityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchDetialsFromActivityActivity.class).putExtra("matchKey", 1L).putExtra("timeKey", 2L)).setup();
        TestServer.idleUntil(() -> ShadowToast.showedToast("网络异常"));
    }
}
