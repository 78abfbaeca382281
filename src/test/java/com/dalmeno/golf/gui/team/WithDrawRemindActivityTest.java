/*
 * Walks the team-fund withdrawal flow as a fund manager. The captain is first made account manager
 * through TeamAPI, using the SMS code the stub server records, and the team balance is set to 300.
 * The remind screen leads to the commit form, which refuses a bare "." and an amount above the
 * balance, then accepts 120.5. The record list is then expected to show the reason and the amount.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.withdraw.TeamMoneyWithdrawCommitActivity;
import com.dalmeno.golf.gui.team.withdraw.WithDrawRemindActivity;
import com.dalmeno.golf.gui.team.withdraw.WithDrewRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class WithDrawRemindActivityTest {

    @Test
    public void fundManagerWithdrawsWithinBalanceWithCodeAndSeesRecord() {
        StubServer server = TestServer.start();
        long key = Teams.team("13712000901", "银杏", "四川", "成都");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        JsonObject team = server.store.find("team", "timeKey", "" + key);
        // The captain's membership key is what the account-manager calls take, not the user id.
        long me = Teams.row(key, captain.userId).get("timeKey").getAsLong();
        TeamAPI api = APIFactory.get(TeamAPI.class);
        // The responses are not checked; the code the first call sends is read back from sentCodes
        // by the phone number and passed to doSetAccountMgr.
        TestServer.<CommonResponse>call(c -> api.doSendSmsCheckCodeFromAccountMgr(key, me, captain.userId, c));
        TestServer.<CommonResponse>call(c -> api.doSetAccountMgr(key, me, captain.userId, server.store.sentCodes.get("13712000901"), c));
        team.addProperty("balanceMoney", 300); // fees paid in by a test's own call

        Intent link = new Intent(RuntimeEnvironment.getApplication(), WithDrawRemindActivity.class).putExtra("teamKey", key);
        WithDrawRemindActivity remind = Robolectric.buildActivity(WithDrawRemindActivity.class, link).setup().get();
        Person.tap(remind.findViewById(R.id.confirm));
        TeamMoneyWithdrawCommitActivity form = Robolectric.buildActivity(TeamMoneyWithdrawCommitActivity.class, Teams.next(remind, TeamMoneyWithdrawCommitActivity.class)).setup().get();
        // The form fills in the manager's phone asynchronously, and the test waits for it before
        // asking for a code.
        TestServer.idleUntil(() -> Teams.text(form, R.id.tv_send_to_phone).equals("发送验证码至13712000901"));
        Person.tap(form.findViewById(R.id.tv_click_get_code));
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13712000901"));
        Teams.type(form, R.id.et_inpute_code, server.store.sentCodes.get("13712000901"));
        Teams.type(form, R.id.et_withdraw_log, "聚餐");
        // A lone "." is refused locally, so the toast is asserted at once without idling.
        Teams.type(form, R.id.et_money_num, ".");
        Person.tap(form.findViewById(R.id.tv_click_commit));
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // 301 is one more than the balance of 300; this refusal arrives asynchronously, so the
        // test waits for the toast.
        Teams.type(form, R.id.et_money_num, "301");
        Person.tap(form.findViewById(R.id.tv_click_commit));
        TestServer.idleUntil(() -> "提现金额超出球队余额".equals(ShadowToast.getTextOfLatestToast()));
        Teams.type(form, R.id.et_money_num, "120.5");
        Person.tap(form.findViewById(R.id.tv_click_commit));
        TestServer.idleUntil(form::isFinishing);
        // 300 − 120.5 = 179.5. BigDecimal.equals also compares scale, so the stored value must
        // come back with scale 1.
        assertEquals(new BigDecimal("179.5"), team.get("balanceMoney").getAsBigDecimal());

        // The key is boxed here, which makes Java pick Intent's Serializable overload instead of
        // putExtra(String, long).
        Intent records = new Intent(RuntimeEnvironment.getApplication(), WithDrewRecordActivity.class).putExtra("teamKey", Long.valueOf(key));
        WithDrewRecordActivity list = Robolectric.buildActivity(WithDrewRecordActivity.class, records).setup().get();
        ListView rows = list.findViewById(R.id.lv_withdraw_record_list);
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        // The ListView creates its row views only after it is measured and laid out, and find
        // walks those views.
        Teams.layout(rows);
        assertNotNull(Teams.find(rows, "聚餐"));
        assertNotNull(Teams.find(rows, "120.5"));
    }
}
