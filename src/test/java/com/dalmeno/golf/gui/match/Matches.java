package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.AddMatchRoundResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;

import cn.aigestudio.datepicker.views.MonthView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches made through the app's own calls, and the pickers of the match screens. */
public final class Matches {

    /** One play way (比杆赛) with one rule and its detail, as the rule list file holds them. */
    static final String RULES = "{'-1':[{'timeKey':1,'name':'比杆赛'}],'1':[{'timeKey':11,'parentKey':1,'name':'成绩'}],"
            + "'11':[{'timeKey':111,'parentKey':11,'name':'总杆','jsonValue':''}]}";

    private Matches() {
    }

    /** Publishes (state 1) or saves (state 0) a match with one round through MatchAPI, as the create screens do; returns its key. */
    public static long match(long userKey, String name, int state, int openType) {
        Match m = new Match();
        m.timeKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
        m.userKey = userKey;
        m.matchName = name;
        m.ballName = name + "球场";
        m.ballKey = 5;
        m.matchTypeName = "比杆赛";
        m.userName = "主办" + name;
        m.userMobile = "13800000000";
        m.beginDate = new Date(System.currentTimeMillis() + 7 * 86400000L);
        m.endDate = new Date(m.beginDate.getTime() + 3600000L);
        m.signUpEndTime = new Date(m.beginDate.getTime() - 3600000L);
        m.state = state;
        m.openType = openType;
        MatchRound round = new MatchRound();
        round.timeKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
        round.matchKey = m.timeKey;
        round.ballName = m.ballName;
        round.kickOffTime = m.beginDate;
        round.round = 1;
        round.ruleType = m.matchTypeName; // the play way, as step one's first round has it
        assertTrue(TestServer.<AddMatchRoundResponse>call(c -> APIFactory.get(MatchAPI.class).addRound(round, userKey, c)).isPackSuccess());
        CommonResponse r = TestServer.call(c -> APIFactory.get(MatchAPI.class).createMatch(m, null, null, c));
        assertTrue(r.getPackResultMsg(), r.isPackSuccess());
        return m.timeKey;
    }

    static void putRules() {
        TestServer.start().store.table("ruleAll").clear();
        TestServer.start().store.table("ruleAll").add(JsonParser.parseString(RULES).getAsJsonObject());
    }

    /** The root view of dialog {@code tag} once it shows. */
    static View dialog(FragmentActivity activity, String tag) {
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Touches day {@code day} of next month in the date dialog {@code tag}. */
    static void pickNextMonth(FragmentActivity activity, String tag, int day) {
        View root = dialog(activity, tag);
        Person.tap(Teams.find(root, ">"));
        MonthView month = first(root, MonthView.class);
        month.layout(0, 0, 700, 600);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, index % 7 * 100 + 50, index / 7 * 100 + 50, 0));
    }

    /** Chooses the first play way on the play-way screen the form opened, and hands the choice back. */
    static void choosePlayWay(Activity form) {
        Intent request = shadowOf(form).getNextStartedActivity();
        PlayWaySetActivity set = Robolectric.buildActivity(PlayWaySetActivity.class, request).setup().get();
        ListView list = set.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        Teams.layout(list);
        Person.tap(list.getChildAt(0));
        Person.tap(set.findViewById(R.id.tv_second_menu_right));
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(set).getResultIntent());
    }

    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
