package com.dalmeno.golf.gui.team;

import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.view.dialog.PayDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamSelfSettingsActivityTest {

    @Test
    public void memberEditsOwnProfileAndFeePaymentStaysUnpaid() {
        long key = Teams.team("13712000801", "紫荆", "香港", "香港");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        Teams.member(key, captain, "13712000802", "Zhou");
        JsonObject row = Teams.row(key, UserProvider.getCurrentLoginUser().userId);
        TeamDetailActivity team = TeamDetailActivityTest.open(key);
        Person.tap(team.findViewById(R.id.rl_team_self_setting));
        TestServer.idleUntil(() -> shadowOf(team).peekNextStartedActivity() != null);
        TeamSelfSettingsActivity settings = Robolectric.buildActivity(TeamSelfSettingsActivity.class, Teams.next(team, TeamSelfSettingsActivity.class)).setup().get();
        assertEquals("Zhou", Teams.text(settings, R.id.et_name));
        Teams.type(settings, R.id.et_phone, "1371200");
        Person.tap(settings.findViewById(R.id.tv_second_menu_right));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        Teams.type(settings, R.id.et_phone, "13712000803");
        Teams.type(settings, R.id.et_company, "船厂");
        Person.tap(settings.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(settings::isFinishing);
        assertEquals("13712000803", row.get("mobile").getAsString());
        assertEquals("船厂", row.get("company").getAsString());

        Person.tap(settings.findViewById(R.id.rl_pay_team_fee));
        TeamFeePaymentActivity fee = Robolectric.buildActivity(TeamFeePaymentActivity.class, Teams.next(settings, TeamFeePaymentActivity.class)).setup().get();
        assertEquals("紫荆", Teams.text(fee, R.id.tv_team_name));
        Teams.type(fee, R.id.et_pay_number, "0");
        Person.tap(fee.findViewById(R.id.tv_click_pay));
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        Teams.type(fee, R.id.et_pay_number, "200");
        Person.tap(fee.findViewById(R.id.tv_click_pay));
        TestServer.idleUntil(() -> fee.getSupportFragmentManager().findFragmentByTag("pay") != null);
        PayDialog pay = (PayDialog) fee.getSupportFragmentManager().findFragmentByTag("pay");
        TextView rest = pay.getDialog().findViewById(R.id.rest_money_count);
        TestServer.idleUntil(() -> rest.getText().toString().startsWith("（余额不足"));
        assertFalse(pay.getDialog().findViewById(R.id.rest_money_pay).isEnabled());
    }
}
