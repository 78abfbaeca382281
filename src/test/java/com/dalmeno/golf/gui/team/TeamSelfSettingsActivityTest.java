/*
 * Drives a team member's self-settings screen and team-fee payment screen end to end under
 * Robolectric, against the test server's store. Each test builds a team and a member with the
 * Teams helpers, opens the team page, and follows each started intent screen by screen. It checks
 * client-side validation toasts and also the rows the server keeps. Server work finishes
 * asynchronously, so every step that depends on it waits with idleUntil before it reads the UI or
 * the store.
 */
package com.dalmeno.golf.gui.team;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.util.Md5Utils;
import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.account.DealRecordActivity;
import com.dalmeno.golf.view.dialog.PayDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamSelfSettingsActivityTest {

    @Test
    public void memberEditsOwnProfileAndPaysTheFeeFromHisBalance() {
        // Teams.team logs the captain's phone in, so the current user read next is the captain;
        // Teams.member then logs the new member in, so every later current-user read means the
        // member.
        long key = Teams.team("13712000801", "紫荆", "香港", "香港");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        Teams.member(key, captain, "13712000802", "Zhou");
        // The row is the store's own JsonObject, so the asserts after the save see the server's
        // updates without looking the row up again.
        JsonObject row = Teams.row(key, UserProvider.getCurrentLoginUser().userId);
        TeamDetailActivity team = TeamDetailActivityTest.open(key);
        Person.tap(team.findViewById(R.id.rl_team_self_setting));
        // The settings screen is started after asynchronous work, so the test waits until an
        // intent is queued before Teams.next takes it.
        TestServer.idleUntil(() -> shadowOf(team).peekNextStartedActivity() != null);
        TeamSelfSettingsActivity settings = Robolectric.buildActivity(TeamSelfSettingsActivity.class, Teams.next(team, TeamSelfSettingsActivity.class)).setup().get();
        assertEquals("Zhou", Teams.text(settings, R.id.et_name));
        // A seven-digit number must be refused before any request is sent; the assert right after
        // the tap needs no idling because the check is synchronous.
        Teams.type(settings, R.id.et_phone, "1371200");
        Person.tap(settings.findViewById(R.id.tv_second_menu_right));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        Teams.type(settings, R.id.et_phone, "13712000803");
        Teams.type(settings, R.id.et_company, "船厂");
        Person.tap(settings.findViewById(R.id.tv_second_menu_right));
        // The screen finishes only once the save has gone through, which is why the stored mobile
        // and company can be asserted right after.
        TestServer.idleUntil(settings::isFinishing);
        assertEquals("13712000803", row.get("mobile").getAsString());
        assertEquals("船厂", row.get("company").getAsString());

        Person.tap(settings.findViewById(R.id.rl_pay_team_fee));
        TeamFeePaymentActivity fee = Robolectric.buildActivity(TeamFeePaymentActivity.class, Teams.next(settings, TeamFeePaymentActivity.class)).setup().get();
        assertEquals("紫荆", Teams.text(fee, R.id.tv_team_name));
        // Zero is refused as an amount with a toast, and the pay dialog is not opened.
        Teams.type(fee, R.id.et_pay_number, "0");
        Person.tap(fee.findViewById(R.id.tv_click_pay));
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // Funds and a pay password are written straight onto the user's store row: a balance of
        // 500 and the upper-case MD5 hex of the password digits that the keypad types later.
        JsonObject me = TestServer.start().store.find("user", "userId", "" + UserProvider.getCurrentLoginUser().userId);
        me.addProperty("money", 500); // paid in and set by a test's own call
        me.addProperty("payPassword", Md5Utils.md5Digest("123456".getBytes()).toUpperCase());
        Teams.type(fee, R.id.et_pay_number, "200");
        Person.tap(fee.findViewById(R.id.tv_click_pay));
        // The pay dialog loads the balance after it opens, so the test waits for the shown
        // remainder text before paying.
        TestServer.idleUntil(() -> fee.getSupportFragmentManager().findFragmentByTag("pay") != null);
        PayDialog pay = (PayDialog) fee.getSupportFragmentManager().findFragmentByTag("pay");
        TextView rest = pay.getDialog().findViewById(R.id.rest_money_count);
        TestServer.idleUntil(() -> rest.getText().toString().equals("（余额500元）"));
        // Worked numbers: 500 on the user minus the typed 200 leaves 300, and the team's
        // balanceMoney, which is absent before, becomes 200.
        Teams.payFromBalance(fee, "123456");
        TestServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, me.get("money").getAsInt());
        assertEquals(200, TestServer.start().store.find("team", "timeKey", "" + key).get("balanceMoney").getAsInt()); // the team's balance

        // Built without an intent, the record screen lists the current member's deals; the first
        // row shows the fee as "-200".
        DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_deal_record);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals("-200", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void feeByWeChatOrAlipayIsAnUnpaidOrderOfTheTypedAmount() {
        long key = Teams.team("13712000811", "木棉", "广东", "广州");
        // The membership is kept so that its timeKey can be matched against each order's srcKey.
        TeamMember member = Teams.member(key, UserProvider.getCurrentLoginUser(), "13712000812", "Chen");
        TeamDetailActivity team = TeamDetailActivityTest.open(key);
        Person.tap(team.findViewById(R.id.rl_team_self_setting));
        TestServer.idleUntil(() -> shadowOf(team).peekNextStartedActivity() != null);
        TeamSelfSettingsActivity settings = Robolectric.buildActivity(TeamSelfSettingsActivity.class, Teams.next(team, TeamSelfSettingsActivity.class)).setup().get();
        Person.tap(settings.findViewById(R.id.rl_pay_team_fee));
        TeamFeePaymentActivity fee = Robolectric.buildActivity(TeamFeePaymentActivity.class, Teams.next(settings, TeamFeePaymentActivity.class)).setup().get();
        // This is the store's live table list, and new orders are appended to it, so the last
        // element is always the order that was just made.
        List<JsonObject> orders = TestServer.start().store.table("payOrder");
        // Two amounts times two pay ways make the four orders counted at the end; 350.5 checks
        // that the fraction survives, compared as a BigDecimal.
        for (String amount : new String[]{"200", "350.5"})
            for (int way : new int[]{R.id.wx_pay, R.id.ali_pay}) {
                // The toast is reset so that the wait below cannot match a failure toast left over
                // from the previous pass.
                ShadowToast.reset();
                Teams.type(fee, R.id.et_pay_number, amount);
                Person.tap(fee.findViewById(R.id.tv_click_pay));
                TestServer.idleUntil(() -> fee.getSupportFragmentManager().findFragmentByTag("pay") != null);
                Person.tap(((PayDialog) fee.getSupportFragmentManager().findFragmentByTag("pay")).getDialog().findViewById(way));
                // Neither pay way can complete in this environment, so each one ends on its own
                // failure toast and leaves its order unpaid.
                String unpaid = way == R.id.wx_pay ? "无法打开微信支付" : "支付宝不可用，订单未支付";
                TestServer.idleUntil(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
                JsonObject order = orders.get(orders.size() - 1);
                assertEquals(new BigDecimal(amount), order.get("money").getAsBigDecimal());
                assertEquals(member.timeKey, order.get("srcKey").getAsLong());
                assertFalse(order.get("paid").getAsBoolean());
            }
        assertEquals(4, orders.size());
        // No pay way moved money to the team, so balanceMoney is never set on the team row.
        assertNull(TestServer.start().store.find("team", "timeKey", "" + key).get("balanceMoney"));
    }
}
