/*
 * Covers the team score history, the ranking and the released personal card, all driven from cards
 * that publish() creates through ScoreAPI calls. The main test opens an empty history first, then
 * publishes two cards and reopens the history. From there it taps into the ranking, switches its
 * order and opens the first player's card. It then claims that card's score through the retrieve
 * screen. Last, it logs in as a non-member and expects a refusal toast. The second test checks
 * that the list footer opens nothing.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.ScoreBean;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityScoreResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.gui.score.RetrieveScoreActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamScoreRankingActivityTest {

    /** The logged-in manager adds each player's 18-hole card (name, handicap, strokes a hole) and publishes them all. */
    public static void publish(TeamActivity a, Object... nameAlmostStrokes) {
        // Each card is made up, listed, saved and published through this one API instance, all as
        // the logged-in user.
        ScoreAPI api = APIFactory.get(ScoreAPI.class);
        long me = UserProvider.getCurrentLoginUser().userId;
        // Arguments come in triples of name, handicap and strokes per hole. A length that is not a
        // multiple of three, or an element of the wrong type, throws before that card is sent.
        for (int i = 0; i < nameAlmostStrokes.length; i += 3) {
            UserScoreBean card = new UserScoreBean();
            card.userName = (String) nameAlmostStrokes[i];
            card.almost = new BigDecimal((Integer) nameAlmostStrokes[i + 1]);
            // The same stroke count is used on all 18 holes. For example, 5 gives a card total of
            // 90 against a par of 18 × 4 = 72.
            card.poleNumber = new ArrayList<>(Collections.nCopies(18, (Integer) nameAlmostStrokes[i + 2]));
            card.standardlever = new ArrayList<>(Collections.nCopies(18, 4));
            TestServer.<CommonResponse>call(c -> api.makeupTeamScore(me, a.timeKey, "A", "B", card, c));
        }
        List<Long> keys = new ArrayList<>();
        // Collects the score key of every card the manager list returns, so the save call covers
        // all cards made above, not only this call's.
        for (ScoreBean s : TestServer.<TeamActivityScoreResponse>call(c -> api.getTeamActivityScoreMgrList(me, a.timeKey, c)).getList()) keys.add(s.scoreKey);
        // Saving the selected keys comes before publishing, matching the order a manager would
        // follow.
        TestServer.<CommonResponse>call(c -> api.saveTeamActivityScore(me, a.teamKey, a.timeKey, keys, c));
        TestServer.<CommonResponse>call(c -> api.publishTeamActivityScore(me, a.teamKey, a.timeKey, c));
    }

    /**
     * Builds a fresh row for position `row` and returns its name text.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void showsTheTeamsScoredActivitiesTheirRankingByTotalAndByNetAndAPlayersCard() {
        TeamActivity a = Activities.create(Teams.team("13914000011", "雁队", "广东", "深圳"), "秋季赛");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamScoreHistoryCardActivity.class)
                .putExtra("teamKey", a.teamKey).putExtra("teamName", "雁队").putExtra("key", 1);
        TeamScoreHistoryCardActivity none = Robolectric.buildActivity(TeamScoreHistoryCardActivity.class, open).setup().get();
        TestServer.idleUntil(() -> ((ListView) none.findViewById(R.id.lv_team_score_list)).getAdapter() != null);
        // With no scored activity yet, the right menu item is expected to lead to
        // StatisticsDataActivity.
        Person.tap(none.findViewById(R.id.tv_second_menu_right));
        Teams.next(none, StatisticsDataActivity.class);
        // 张三 has handicap 18 and 18 × 5 = 90 strokes. 李四 has handicap 0 and 18 × 4 = 72 strokes.
        publish(a, "张三", 18, 5, "李四", 0, 4);
        TeamScoreHistoryCardActivity history = Robolectric.buildActivity(TeamScoreHistoryCardActivity.class, open).setup().get();
        ListView activities = history.findViewById(R.id.lv_team_score_list);
        // Two rows are one scored activity plus the footer row that the second test taps.
        TestServer.idleUntil(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 2);
        Teams.layout(activities);
        Person.tapRow(activities, 0);
        TeamScoreRankingActivity ranking = Robolectric.buildActivity(TeamScoreRankingActivity.class, Teams.next(history, TeamScoreRankingActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.lv_score_ranking);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        // In the default order 李四's 72 strokes come ahead of 张三's 90.
        assertEquals("李四", name(list, 0));
        Person.tap(ranking.findViewById(R.id.tv_tee_ranking));
        // After switching with tv_tee_ranking, 张三 is expected first, so the row tapped next is
        // 张三's card.
        TestServer.idleUntil(() -> name(list, 0).equals("张三"));

        Teams.layout(list);
        Person.tapRow(list, 0);
        TeamScorePersonalCardReleased card = Robolectric.buildActivity(TeamScorePersonalCardReleased.class,
                Teams.next(ranking, TeamScorePersonalCardReleased.class)).setup().get();
        // 90 is 张三's total of 18 holes × 5 strokes.
        TestServer.idleUntil(() -> Teams.text(card, R.id.tv_number).equals("90"));
        assertEquals("张三", Teams.text(card, R.id.tv_username));
        // the card the manager made up carries the code by which its player claims it
        assertEquals(6, Teams.text(card, R.id.tv_code).length());
        Person.tap(Teams.find(card.getWindow().getDecorView(), "找回成绩")); // the hole rows hold views of the same id
        RetrieveScoreActivity claim = Robolectric.buildActivity(RetrieveScoreActivity.class, Teams.next(card, RetrieveScoreActivity.class)).setup().get();
        Person.tap(claim.findViewById(R.id.tv_confirm));
        // The claim screen is filled with the card's player after confirming.
        TestServer.idleUntil(() -> Teams.text(claim, R.id.tv_user_name).equals("张三"));
        assertEquals("秋季赛", Teams.text(claim, R.id.tv_competition_name));

        // a visitor sees which activities have scores, but opens none
        TestServer.login("13914000012", "路人");
        // putExtra changes the shared Intent in place, so this screen opens with the same team
        // extras and "key" 0.
        TeamScoreHistoryCardActivity visitor = Robolectric.buildActivity(TeamScoreHistoryCardActivity.class, open.putExtra("key", 0)).setup().get();
        ListView listed = visitor.findViewById(R.id.lv_team_score_list);
        TestServer.idleUntil(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 2);
        Teams.layout(listed);
        Person.tapRow(listed, 0);
        // The row still lists the activity, but tapping it as a non-member only raises this toast.
        assertEquals("您不是球队成员，无法查看。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheImportReminderBelowTheHistoryOpensNothing() {
        TeamActivity a = Activities.create(Teams.team("13914000013", "鸥队", "广东", "深圳"), "冬季赛");
        publish(a, "张三", 18, 5);
        TeamScoreHistoryCardActivity history = Robolectric.buildActivity(TeamScoreHistoryCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeamScoreHistoryCardActivity.class).putExtra("teamKey", a.teamKey).putExtra("teamName", "鸥队").putExtra("key", 1)).setup().get();
        ListView activities = history.findViewById(R.id.lv_team_score_list);
        TestServer.idleUntil(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 2);
        Teams.layout(activities);
        Person.tapRow(activities, 1); // the footer below the one scored activity
        // A null here means the tap on the footer started no activity.
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
