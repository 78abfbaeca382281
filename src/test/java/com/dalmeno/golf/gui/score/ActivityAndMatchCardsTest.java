/*
 * Checks how the scoring hub and the scoring tab's chooser turn something the user may score into
 * a new score card. The helpers build fixtures through the app's own API: activity() makes a team
 * activity on a two-nine course and signs up the logged-in user plus a guest, while the match test
 * places the user in a match group through batchUpdateMatchCombatGroup. Each test goes from the
 * chooser to a create form, then reads the card from the "score" table, its players from
 * "userScore", and the title the history screen shows. srcType 1 marks an activity card and
 * srcType 2 a match card.
 */
package com.dalmeno.golf.gui.score;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchCombatBean;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.ChooseTeamActivitySignUpActivity;
import com.dalmeno.golf.gui.match.Matches;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;
import com.dalmeno.golf.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score cards of a team activity and of a match, chosen among what the user may score. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAndMatchCardsTest {

    /** The logged-in captain creates an activity on a course with nines A and B and signs up himself and {@code other}. */
    private static TeamActivity activity(long team, String name, String other) {
        // Runs as the currently logged-in user, so callers log in (or create the team) first.
        TeamActivity a = Activities.create(team, name);
        // The activity row gets a new course, so the create form later lists exactly the two nines
        // A and B.
        Activities.row(a.timeKey).addProperty("ballKey", ScoreCards.course(name + "球场", "A", "B"));
        UserLogin me = UserProvider.getCurrentLoginUser();
        TeamActivitySignUp mine = new TeamActivitySignUp(), guest = new TeamActivitySignUp();
        // Only the captain's sign-up carries a userKey. The guest has just a name and a mobile.
        mine.userKey = me.userId;
        mine.name = me.userName;
        mine.mobile = me.mobile;
        guest.name = other;
        // The mobile is built from the name's hash. For "乙", hashCode is 20057, 20057 % 10000 is
        // 57, and the mobile becomes "150000057". Math.abs keeps the suffix in 0..9999 even for a
        // negative hash.
        guest.mobile = "1500000" + Math.abs(other.hashCode() % 10000);
        // Both sign-ups go in one call.
        ActivitySignUpResp r = TestServer.call(c -> APIFactory.get(TeamAPI.class).signUpBallActivity(Arrays.asList(mine, guest),
                AppUtils.makeTeamActivitySignUpInfo(a.timeKey, a.teamKey, null), null, null, 0, null, c));
        // A failed sign-up fails here with the server's message rather than later at a count
        // check.
        assertTrue(r.getPackResultMsg(), r.isPackSuccess());
        return a;
    }

    private static Fragment child(ScoreMainActivity main, String tag) {
        // The hub's parts are child fragments of SelfHelpScoreFragment, so the tag is looked up in
        // that fragment's child manager. The outer fragment must already be attached, or the
        // chained call throws.
        return main.getSupportFragmentManager().findFragmentByTag("SelfHelpScoreFragment").getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The scoring hub, once its chooser lists {@code count} things to score. */
    private static ListView chooser(ScoreMainActivity main, int count) {
        // Waits first for the chooser fragment and then for the list to reach the count, since
        // items arrive after the fragment shows.
        TestServer.idleUntil(() -> child(main, "ChooseScoreObjectFragment") != null);
        ListView list = child(main, "ChooseScoreObjectFragment").getView().findViewById(R.id.lv_activity_list);
        TestServer.idleUntil(() -> list.getCount() == count);
        return list;
    }

    private static View row(ListView list, int position) {
        // getChildAt only indexes laid-out rows, counted from the first visible one, so the
        // adapter position is shifted. For example, position 3 with first visible 2 is child 1,
        // and an off-screen row gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The name the user's score history shows on its one card, which is an activity's or a match's. */
    private static String historyTitle() {
        // Waits for exactly one history row, so each caller must have made a single card for the
        // current user by now.
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Teams.layout(list);
        // Joins the competition name and the course name with "/".
        return ((TextView) row(list, 0).findViewById(R.id.tv_competition_name)).getText() + "/" + ((TextView) row(list, 0).findViewById(R.id.tv_count_name)).getText();
    }

    private static List<String> players(StubServer server, long scoreKey) {
        // Names are collected in table order, so the expected lists check order as well as
        // members.
        List<String> names = new ArrayList<>();
        for (JsonObject row : server.store.table("userScore"))
            if (row.get("scoreKey").getAsLong() == scoreKey) names.add(row.get("userName").getAsString());
        return names;
    }

    @Test
    public void hubCreatesTeamActivityCardWithSignedUpPlayers() {
        StubServer server = TestServer.start();
        // activity() reads the current login user, so it must run after Teams.team here.
        TeamActivity a = activity(Teams.team("13900004001", "月例队", "广东", "深圳"), "月例赛", "乙");
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class, new Intent()).setup().get();
        // The only chooser row is the activity. It opens a form inside the hub rather than a new
        // screen.
        Person.tapRow(chooser(main, 1), 0);
        TestServer.idleUntil(() -> child(main, "CreateActivityScoreRecordFragment") != null);
        View form = child(main, "CreateActivityScoreRecordFragment").getView();
        ListView people = form.findViewById(R.id.lv_people), areas = form.findViewById(R.id.lv_area);
        TestServer.idleUntil(() -> areas.getCount() == 2);
        // Although two people signed up, the form starts with one player.
        assertEquals(1, people.getCount());

        Person.tap(form.findViewById(R.id.tv_choose_people));
        // The picker is started for result, so its result is passed back by hand through
        // receiveResult below.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ChooseTeamActivitySignUpActivity picker = Robolectric.buildActivity(ChooseTeamActivitySignUpActivity.class, pick.intent).setup().get();
        ListView signUps = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> signUps.getCount() == 2);
        // The guest is found by name instead of by row, so the order the picker lists sign-ups in
        // does not matter.
        for (int i = 0; i < 2; i++)
            if ("乙".equals(((TeamActivitySignUp) signUps.getItemAtPosition(i)).name)) Person.tap(row(signUps, i));
        Person.tap(picker.findViewById(R.id.commit));
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, people.getCount());

        Person.tap(form.findViewById(R.id.tv_click_common_record));
        // Creating the card finishes the hub and starts ScoreRecordActivity with the new card's
        // key in "scoreKey".
        TestServer.idleUntil(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), next.getComponent().getClassName());
        JsonObject card = server.store.find("score", "timeKey", "" + next.getLongExtra("scoreKey", -1));
        assertEquals(1, card.get("srcType").getAsInt());
        // srcKey is the activity's key, which ties the card to it.
        assertEquals(a.timeKey, card.get("srcKey").getAsLong());
        assertEquals(Arrays.asList("队长月例队", "乙"), players(server, card.get("timeKey").getAsLong()));
        assertEquals("月例赛/月例赛球场", historyTitle());
    }

    @Test
    public void hubCreatesMatchCardForMyGroupOnTwoOfThreeNines() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13900004011", "阿甲");
        // The later login becomes current, so the match below is created as the organiser and
        // Teams.as(me) switches back afterwards.
        UserLogin organiser = TestServer.login("13900004012", "主办");
        long matchKey = Matches.match(organiser.userId, "对抗赛", 1, Match.OPEN_ALL);
        // The match gets a three-nine course so that the form has more nines than a card may take.
        server.store.find("match", "timeKey", "" + matchKey).addProperty("ballKey", ScoreCards.course("对抗赛球场", "A", "B", "C"));
        MatchCombatGroup mine = new MatchCombatGroup();
        mine.userKey = me.userId;
        mine.userName = me.userName;
        mine.groupIndex = 1;
        MatchRoundBean round = new MatchRoundBean();
        // The round key comes from the single round that Matches.match added.
        round.timeKey = server.store.find("matchRound", "matchKey", "" + matchKey).get("timeKey").getAsLong();
        MatchCombatBean combat = new MatchCombatBean();
        combat.signUpList1 = Arrays.asList(mine);
        combat.signUpList2 = new ArrayList<>();
        round.combatList = Arrays.asList(combat);
        // The grouping is saved as the organiser: the user is in group 1 on side one of the
        // round's only combat, and side two is empty.
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(MatchAPI.class).batchUpdateMatchCombatGroup(matchKey, Arrays.asList(round), organiser.userId, c)).isPackSuccess());
        Teams.as(me);

        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class, new Intent()).setup().get();
        Person.tapRow(chooser(main, 1), 0);
        // Unlike the activity, a match opens a separate screen, so the test waits for the started
        // intent.
        TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateMatchScoreRecordActivity.class.getName(), open.getComponent().getClassName());
        CreateMatchScoreRecordActivity form = Robolectric.buildActivity(CreateMatchScoreRecordActivity.class, open).setup().get();
        ListView areas = form.findViewById(R.id.lv_area);
        TestServer.idleUntil(() -> areas.getCount() == 3);
        View create = form.findViewById(R.id.tv_click_common_record);
        // Creating stays disabled until nines are chosen.
        assertFalse(create.isEnabled());
        // All three nines are tapped in order. The first two, A and B, are kept, as region1 and
        // region2 show below.
        for (int i = 0; i < 3; i++) Person.tapRow(areas, i);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()); // a third nine is refused
        assertTrue(create.isEnabled());

        Person.tap(create);
        TestServer.idleUntil(form::isFinishing);
        long scoreKey = shadowOf(form).getNextStartedActivity().getLongExtra("scoreKey", -1);
        JsonObject card = server.store.find("score", "timeKey", "" + scoreKey);
        assertEquals(2, card.get("srcType").getAsInt());
        // For a match card, srcKey is the user's matchGroup row key, not the match key.
        assertEquals(server.store.find("matchGroup", "userKey", "" + me.userId).get("timeKey").getAsLong(), card.get("srcKey").getAsLong());
        assertEquals("A", card.get("region1").getAsString());
        assertEquals("B", card.get("region2").getAsString());
        // Only the grouped user is a player; the organiser is not.
        assertEquals(Arrays.asList("阿甲"), players(server, scoreKey));
        assertEquals("对抗赛/对抗赛球场", historyTitle());
    }

    @Test
    public void scoringTabChooserRefusesACancelledSignUpAndCreatesTheActivityCard() {
        StubServer server = TestServer.start();
        long team = Teams.team("13900004021", "四季队", "广东", "深圳");
        // Each activity signs up the captain and a guest, so both activities are listed in the
        // chooser.
        TeamActivity gone = activity(team, "春季赛", "丙"), a = activity(team, "秋季赛", "丁");
        android.app.Activity tab = Robolectric.setupActivity(android.app.Activity.class);
        // A bare Activity launches the chooser so that the intent it starts can be read back.
        ChooseRecordObjectActivity.start(tab, false, -1L, null); // as the scoring tab (ScoringFragment) opens it
        ChooseRecordObjectActivity choose = Robolectric.buildActivity(ChooseRecordObjectActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView list = choose.findViewById(R.id.lv_activity_list);
        TestServer.idleUntil(() -> list.getCount() == 2);

        long mine = server.store.find("activitySignUp", "activityKey", "" + gone.timeKey).get("timeKey").getAsLong();
        // The sign-up is cancelled after the list has loaded. The row still shows, so the refusal
        // must come from a check made when it is tapped.
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).doTeamActivityUnsignUp(Arrays.asList(mine), gone.timeKey, c)).isPackSuccess());
        Person.tapRow(list, 0);
        TestServer.idleUntil(() -> "您未报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen.
        assertEquals(null, shadowOf(choose).getNextStartedActivity());

        // The second row is 秋季赛, whose sign-up still stands, so it opens the separate create form.
        Person.tapRow(list, 1);
        TestServer.idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
        CreateActivityScoreRecordActivity form = Robolectric.buildActivity(CreateActivityScoreRecordActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        ListView areas = form.findViewById(R.id.lv_area);
        TestServer.idleUntil(() -> areas.getCount() == 2);
        // As in the hub, the form starts with only the logged-in user, and the card is made with
        // just him.
        assertEquals(1, ((ListView) form.findViewById(R.id.lv_people)).getCount());
        Person.tap(form.findViewById(R.id.tv_click_common_record));
        TestServer.idleUntil(form::isFinishing);
        long scoreKey = shadowOf(form).getNextStartedActivity().getLongExtra("scoreKey", -1);
        assertEquals(a.timeKey, server.store.find("score", "timeKey", "" + scoreKey).get("srcKey").getAsLong());
        assertEquals(Arrays.asList("队长四季队"), players(server, scoreKey));
    }
}
