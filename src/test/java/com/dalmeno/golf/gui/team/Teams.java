package com.dalmeno.golf.gui.team;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teams made through the app's own calls, and small view helpers for the team tests. */
public final class Teams {

    private Teams() {
    }

    /** Logs {@code tel} in as captain and creates a team through TeamAPI; the operator then approves it. */
    public static long team(String tel, String name, String province, String city) {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login(tel, "队长" + name);
        Team team = new Team();
        team.timeKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
        team.name = name;
        team.province = province;
        team.crtyName = city;
        team.info = name + "简介";
        team.userName = me.userName;
        team.userMobile = tel;
        team.createUserKey = me.userId;
        team.establishTime = new Date();
        team.check = 1;
        CommonResponse created = TestServer.call(c -> APIFactory.get(TeamAPI.class).createBallTeam(team, c));
        assertTrue(created.getPackResultMsg(), created.isPackSuccess());
        server.store.find("team", "timeKey", "" + team.timeKey).addProperty("state", 1);
        return team.timeKey;
    }

    /** Logs {@code tel} in, applies to the team through TeamAPI and has {@code captain} accept; returns the membership. */
    public static TeamMember member(long teamKey, UserLogin captain, String tel, String name) {
        UserLogin me = TestServer.login(tel, name);
        TeamMember apply = new TeamMember();
        apply.teamKey = teamKey;
        apply.userKey = me.userId;
        apply.userName = name;
        apply.mobile = tel;
        apply.almost = new BigDecimal(18);
        apply.createTime = new Date();
        TeamAPI api = APIFactory.get(TeamAPI.class);
        assertTrue(TestServer.<CommonResponse>call(c -> api.joinBallTeamReq(apply, c)).isPackSuccess());
        long key = row(teamKey, me.userId).get("timeKey").getAsLong();
        assertTrue(TestServer.<CommonResponse>call(c -> api.auditBallTeamMember(teamKey, captain.userId, key, 1, c)).isPackSuccess());
        apply.timeKey = key;
        apply.state = 1;
        return apply;
    }

    /** The stand-in's membership row of {@code userId} in the team. */
    public static JsonObject row(long teamKey, long userId) {
        for (JsonObject m : TestServer.start().store.table("teamMember"))
            if (m.get("userKey").getAsLong() == userId && m.get("teamKey").getAsLong() == teamKey) return m;
        return null;
    }

    public static UserLogin as(UserLogin user) {
        UserProvider.saveCurrentLoginUser(user);
        return user;
    }

    /** Presses the right (confirm) button of the app's alert dialog. */
    public static void confirm(FragmentActivity activity) {
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog");
        Person.tap(dialog.getDialog().findViewById(R.id.btn_right));
    }

    /** Pays from the balance in the pay dialog that {@code activity} shows, typing {@code password} on its keypad. */
    public static void payFromBalance(FragmentActivity activity, String password) {
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("pay") != null);
        View pay = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay")).getDialog().findViewById(R.id.rest_money_pay);
        TestServer.idleUntil(pay::isEnabled);
        Person.tap(pay);
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("input_pay_pwd") != null);
        DialogFragment keypad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("input_pay_pwd");
        for (char digit : password.toCharArray())
            Person.tap(keypad.getDialog().findViewById(activity.getResources().getIdentifier("click_" + digit, "id", activity.getPackageName())));
    }

    /** The next screen {@code activity} started, checked to be {@code screen}. */
    public static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under {@code root} showing a text that contains {@code text}, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The first view of class {@code type} under {@code root}, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Lays {@code list} out on a large screen so that its rows exist. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
