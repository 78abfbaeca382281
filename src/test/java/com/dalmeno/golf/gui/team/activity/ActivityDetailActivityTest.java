/*
 * Robolectric tests drive the activity detail screens against the in-process TestServer. Each test
 * seeds a team and an activity through the Teams and Activities helpers, and may write rows
 * straight into the server's store before a screen opens so that the screen's load reads them. The
 * test then opens the screen, waits until the server-filled activity name appears, taps views, and
 * checks the intents started, the toasts and the texts shown. Screens reached by a tap are never
 * created automatically; their intents are taken with Teams.next and, where needed, built into new
 * activities.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.score.ScoreLiveBoradcastActivity;
import com.dalmeno.golf.gui.webview.WebViewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    /**
     * The detail loads asynchronously, so open blocks until the activity name text is non-empty;
     * reading the other views before that would see them still empty.
     */
    private static ActivityDetailActivity open(long activityKey) {
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activityKey", activityKey)).setup().get();
        TestServer.idleUntil(() -> Teams.text(detail, R.id.tv_activity_name).length() > 0);
        return detail;
    }

    @Test
    public void showsStateAndSignUpsAndOpensSignUpShareCallAndLuckyDraw() {
        // The phone number given to Teams.team reappears below as the tel: URI the question row
        // dials, so the two must stay equal.
        long teamKey = Teams.team("13913000031", "白鹭", "福建", "厦门");
        TeamActivity a = Activities.create(teamKey, "周末赛");
        // Gson parses these relaxed JSON strings, with unquoted keys and single quotes, into
        // JsonObject rows of the server's "ball" table. TestServer.start() hands back the running
        // server whose store each step writes into.
        for (String[] course : new String[][]{{"7", "深圳市观澜高尔夫大道1号"}, {"8", "上海市松江区佘山"}}) // the courses' rows, as a test puts them
            TestServer.start().store.table("ball").add(new Gson().fromJson("{ballKey:" + course[0] + ",address:'" + course[1] + "'}", com.google.gson.JsonObject.class));
        ActivityDetailActivity detail = open(a.timeKey);
        assertEquals("深圳市观澜高尔夫大道1号", Teams.text(detail, R.id.tv_activity_address)); // its course's (ballKey 7)
        // The sign-up and cost rows are visible for an activity the current user has not yet
        // joined; the cancel row is checked only after a sign-up exists.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_sign_up).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cost_container).getVisibility());

        // Tapping sign-up must start SignUpActivity carrying the same activity key. A mismatch
        // would read 0, the default passed to getLongExtra.
        Person.tap(detail.findViewById(R.id.tv_sign_up));
        assertEquals(a.timeKey, Teams.next(detail, SignUpActivity.class).getLongExtra("activityKey", 0));
        Person.tap(detail.findViewById(R.id.ll_click_quest));
        assertEquals("tel:13913000031", org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
        Person.tap(detail.findViewById(R.id.rl_lucky_draw));
        Teams.next(detail, WebViewActivity.class);
        // Share shows its dialog through the fragment manager under the tag "share", possibly
        // after a posted step, so the test polls for it instead of asserting at once.
        Person.tap(detail.findViewById(R.id.share));
        TestServer.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("share") != null);

        // Activities.signUp takes name and handicap pairs, so two players join here; the reopened
        // screen therefore reports 2 signed up and offers cancelling.
        Activities.signUp(a, "白鹭", 12, "老王", 20);
        ActivityDetailActivity again = open(a.timeKey);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_cancel_sign_up).getVisibility());
        assertEquals("已报名2人", Teams.text(again, R.id.tv_checkignuppeople));
    }

    @Test
    public void theOlderDetailFromTheHomePageShowsTheActivityAndItsSubsidy() {
        // The older detail screen is built directly, since no tap on the newer screen leads to it.
        TeamActivity a = Activities.create(Teams.team("13913000035", "山茶", "福建", "厦门"), "山茶杯");
        ActivitiesDetails detail = Robolectric.buildActivity(ActivitiesDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetails.class).putExtra("activityKey", a.timeKey)).setup().get();
        TestServer.idleUntil(() -> Teams.text(detail, R.id.tv_activity_name).length() > 0);
        assertEquals("山茶杯", Teams.text(detail, R.id.tv_activity_name));
        // With no platform subsidy the screen still shows a minus sign before the zero amount.
        assertEquals("-0元", Teams.text(detail, R.id.tv_sup)); // no platform subsidy
    }

    @Test
    public void aVisitorCannotSignUp() {
        long teamKey = Teams.team("13913000032", "青松", "福建", "厦门");
        TeamActivity a = Activities.create(teamKey, "青松杯");
        // Logging in as a second user makes the viewer someone outside the team. The detail still
        // loads, but the sign-up tap answers with a toast and starts nothing.
        TestServer.login("13913000033", "路人");
        ActivityDetailActivity detail = open(a.timeKey);
        Person.tap(detail.findViewById(R.id.tv_sign_up));
        assertEquals("您不是球队成员，无法报名。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScoresRowOfABegunActivityOpensTheLiveBoardOfItsPlayers() {
        TeamActivity a = Activities.create(Teams.team("13913000034", "海燕", "福建", "厦门"), "海燕杯");
        // Giving the stored row a beginDate of now marks the activity as begun, which the live
        // scores row relies on.
        Activities.row(a.timeKey).add("beginDate", new Gson().toJsonTree(new Date()));
        // Two cards are posted, one of 5 strokes and one of 3 strokes on every hole, each with par
        // 4 on all 18 holes. That gives balances of 18 × (5 − 4) = +18 and 18 × (3 − 4) = −18.
        for (int strokes : new int[]{5, 3}) {
            UserScoreBean card = new UserScoreBean();
            card.userName = strokes == 5 ? "张三" : "李四";
            card.poleNumber = new ArrayList<>(Collections.nCopies(18, strokes));
            card.standardlever = new ArrayList<>(Collections.nCopies(18, 4));
            TestServer.<CommonResponse>call(c -> APIFactory.get(ScoreAPI.class).makeupTeamScore(UserProvider.getCurrentLoginUser().userId, a.timeKey, "A", "B", card, c));
        }
        ActivityDetailActivity detail = open(a.timeKey);
        Person.tap(detail.findViewById(R.id.rl_look_grade));
        // The intent the scores row started is built into the live board, so the board receives
        // exactly the extras the detail passed on.
        ScoreLiveBoradcastActivity live = Robolectric.buildActivity(ScoreLiveBoradcastActivity.class, Teams.next(detail, ScoreLiveBoradcastActivity.class)).setup().get();
        ListView list = live.findViewById(R.id.lv_score_list);
        // The adapter is filled after a server round trip, so the test waits for both cards before
        // reading rows.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView inflates a fresh row. This reads each name and par
            // balance without laying out the ListView, and the two rows must appear in posting
            // order.
            View row = list.getAdapter().getView(i, null, list);
            board.append(((TextView) row.findViewById(R.id.tv_user_name)).getText()).append(((TextView) row.findViewById(R.id.tv_par_balance)).getText()).append(" ");
        }
        assertEquals("张三+18 李四-18 ", board.toString());
    }
}
