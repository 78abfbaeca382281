/*
 * Tests the score management screen of a team activity against TestServer and reads results from
 * its store. gradeManage builds the screen's intent from an activity made by Activities.create.
 * The tests add a missing score through the sign-up chooser and AppendScoreActivity, and fill one
 * in hole by hole on a course made with ScoreCards.course. They also set a handicap on a personal
 * card, lock scores, and check the prompts for a missing choice, a handicap that is not a number,
 * and a non-manager. Child screens are built from the intent the previous tap started, and results
 * between screens are passed back by hand.
 */
package com.dalmeno.golf.gui.team.score;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityScoreResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.score.ScoreCards;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;
import com.dalmeno.golf.gui.team.activity.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityGradeManageActivityTest {

    /** The intent ActivityInfoEditActivity's "成绩管理" row builds (ActivityGradeManageActivity.start). */
    static Intent gradeManage(TeamActivity a) {
        // The extra keys must match what the screen reads, including the mixed case of
        // teamActivitykey and teamkey; the date is a fixed string.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityGradeManageActivity.class).putExtra("teamActivitykey", a.timeKey)
                .putExtra("teamkey", a.teamKey).putExtra("name", a.name).putExtra("date", "2024.06.01").putExtra("ballKey", a.ballKey);
    }

    @Test
    public void addsAMissingScoreThenPublishesTheChosenScores() {
        TeamActivity a = Activities.create(Teams.team("13914000001", "鹰队", "广东", "深圳"), "月例赛");
        Activities.signUp(a, "张三", 18);
        ActivityGradeManageActivity grade = Robolectric.buildActivity(ActivityGradeManageActivity.class, gradeManage(a)).setup().get();

        // Adding a record first asks which sign-up it is for; the chosen row comes back as the
        // chooser's result.
        Person.tap(grade.findViewById(R.id.tv_addrecord));
        Intent choose = Teams.next(grade, ChooseActivitySignupActivity.class);
        ChooseActivitySignupActivity chooser = Robolectric.buildActivity(ChooseActivitySignupActivity.class, choose).setup().get();
        ListView people = chooser.findViewById(R.id.listView);
        // The adapter is null until the sign-ups load, so it is awaited before the layout and tap.
        TestServer.idleUntil(() -> people.getAdapter() != null);
        Teams.layout(people);
        Person.tap(people.getChildAt(0));
        shadowOf(grade).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Delivering the choice makes the grade screen start AppendScoreActivity.
        AppendScoreActivity append = Robolectric.buildActivity(AppendScoreActivity.class, Teams.next(grade, AppendScoreActivity.class)).setup().get();
        // Two taps on add_pole before saving; the total read back afterwards is 74.
        Person.tap(append.findViewById(R.id.add_pole));
        Person.tap(append.findViewById(R.id.add_pole));
        Person.tap(append.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(append::isFinishing);

        ListView scores = grade.findViewById(R.id.lv_grade_manage);
        TestServer.idleUntil(() -> scores.getAdapter() != null && scores.getAdapter().getCount() == 1);
        // getView builds the row on demand, so the total is read without laying out the list.
        assertEquals("74", ((TextView) scores.getAdapter().getView(0, null, scores).findViewById(R.id.tv_totle)).getText().toString());
        // Select all, then release; on success the screen finishes and starts the ranking with the
        // activity's key.
        Person.tap(grade.findViewById(R.id.cb_all));
        Person.tap(grade.findViewById(R.id.tv_release));
        TestServer.idleUntil(grade::isFinishing);
        assertEquals(a.timeKey, Teams.next(grade, TeamScoreRankingActivity.class).getLongExtra("timekey", 0));
        assertEquals(1, Activities.row(a.timeKey).get("publishScoreSum").getAsInt());
    }

    @Test
    public void addsAMissingScoreHoleByHoleOnTheCoursesNines() {
        // A course with two nines named A and B gives the hole-by-hole card its regions.
        long ballKey = ScoreCards.course("观澜湖", "A", "B");
        TeamActivity a = Activities.create(Teams.team("13914000004", "鸿队", "广东", "深圳"), "补录赛");
        AppendScoreActivity append = Robolectric.buildActivity(AppendScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppendScoreActivity.class)
                .putExtra("userName", "王五").putExtra("activityKey", a.timeKey).putExtra("teamKey", a.teamKey).putExtra("ballKey", ballKey)).setup().get();
        // Switches to the eighteen-hole card, which appears in a fragment tagged grade; the wait
        // also needs the course name to have loaded.
        Person.tap(append.findViewById(R.id.use_eighteen_grade));
        TestServer.idleUntil(() -> append.getSupportFragmentManager().findFragmentByTag("grade") != null
                && Teams.text(append, R.id.tv_ball_name).equals("观澜湖"));
        View grade = append.getSupportFragmentManager().findFragmentByTag("grade").getView();
        Person.tap(grade.findViewById(R.id.start));
        // The hole pager only appears after start is tapped, so each poll looks for add_pole
        // inside it and taps it once found; the poll ends on that first tap, so exactly one tap is
        // made.
        TestServer.idleUntil(() -> {
            View pager = grade.findViewById(R.id.viewPager), hole = pager == null ? null : pager.findViewById(R.id.add_pole);
            if (hole != null) Person.tap(hole);
            return hole != null;
        });
        Person.tap(append.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(append::isFinishing);
        // After the single tap, the first hole and the total both read 4, and the first region is
        // A.
        JsonObject row = TestServer.start().store.find("userScore", "userName", "王五");
        assertEquals("A", row.get("region1").getAsString());
        assertEquals(4, row.getAsJsonArray("poleNumber").get(0).getAsInt());
        assertEquals(4, row.get("poles").getAsInt());
    }

    @Test
    public void publishingNeedsAChoiceHandicapsAreFixedUntilLockedAndOnlyManagersManage() {
        long teamKey = Teams.team("13914000002", "燕队", "广东", "深圳");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        TeamActivity a = Activities.create(teamKey, "周赛");
        // The card holds only a name and 80 strokes and is stored through ScoreAPI directly, with
        // null for the two middle arguments.
        UserScoreBean card = new UserScoreBean();
        card.userName = "张三";
        card.poles = 80;
        TestServer.<CommonResponse>call(c -> APIFactory.get(ScoreAPI.class).makeupTeamScore(captain.userId, a.timeKey, null, null, card, c));
        ActivityGradeManageActivity grade = Robolectric.buildActivity(ActivityGradeManageActivity.class, gradeManage(a)).setup().get();
        ListView scores = grade.findViewById(R.id.lv_grade_manage);
        TestServer.idleUntil(() -> scores.getAdapter() != null);
        // Releasing with no score chosen must toast the choose-a-player prompt.
        Person.tap(grade.findViewById(R.id.tv_release));
        assertEquals("请选择发布人", ShadowToast.getTextOfLatestToast());

        Teams.layout(scores);
        // Tapping row 0 opens that score's personal card; its intent is kept so the card can be
        // reopened after locking.
        Person.tapRow(scores, 0);
        Intent cardIntent = Teams.next(grade, TeamScorePersonalCardActivity.class);
        TeamScorePersonalCardActivity personal = Robolectric.buildActivity(TeamScorePersonalCardActivity.class, cardIntent).setup().get();
        TestServer.idleUntil(() -> Teams.text(personal, R.id.tv_number).equals("80"));
        Person.tap(personal.findViewById(R.id.tv_second_menu_right));
        // Saving without a handicap toasts the handicap prompt.
        assertEquals("请输入差点", ShadowToast.getTextOfLatestToast());
        Teams.type(personal, R.id.et_almost, "12.5");
        Person.tap(personal.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(personal::isFinishing);
        // The net score, once the list reloads, is 80 less 12.5, that is 67.5.
        TestServer.idleUntil(() -> ((TextView) scores.getAdapter().getView(0, null, scores).findViewById(R.id.tv_jing)).getText().toString().equals("67.5"));

        Person.tap(grade.findViewById(R.id.tv_almost_set));
        TeamScoreAlmostSetActivity set = Robolectric.buildActivity(TeamScoreAlmostSetActivity.class, Teams.next(grade, TeamScoreAlmostSetActivity.class)).setup().get();
        // These taps are stored as almostType 1 and lockScore 1, as the asserts below check.
        Person.tap(set.findViewById(R.id.rl_handle));
        Person.tap(set.findViewById(R.id.iv_whether_lock));
        Person.tap(set.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(set::isFinishing);
        assertEquals(1, Activities.row(a.timeKey).get("almostType").getAsInt());
        assertEquals(1, Activities.row(a.timeKey).get("lockScore").getAsInt());
        TeamScorePersonalCardActivity locked = Robolectric.buildActivity(TeamScorePersonalCardActivity.class, cardIntent).setup().get();
        TestServer.idleUntil(() -> Teams.text(locked, R.id.tv_number).equals("80"));
        // The field is enabled by hand so a new value can be typed; the save must still be refused
        // with the 成绩已锁定 toast.
        locked.findViewById(R.id.et_almost).setEnabled(true);
        Teams.type(locked, R.id.et_almost, "10");
        Person.tap(locked.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(() -> "成绩已锁定".equals(ShadowToast.getTextOfLatestToast()));

        Teams.member(teamKey, captain, "13914000003", "队员甲");
        // After a member is added, opening the screen again must toast the no-permission message.
        Robolectric.buildActivity(ActivityGradeManageActivity.class, gradeManage(a)).setup();
        TestServer.idleUntil(() -> "您没有管理成绩的权限".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHandicapThatIsNotANumberIsAskedForAgain() {
        TeamActivity a = Activities.create(Teams.team("13914000005", "鹊队", "广东", "深圳"), "周赛");
        long me = UserProvider.getCurrentLoginUser().userId;
        ScoreAPI api = APIFactory.get(ScoreAPI.class);
        UserScoreBean card = new UserScoreBean();
        card.userName = "张三";
        card.poles = 80;
        TestServer.<CommonResponse>call(c -> api.makeupTeamScore(me, a.timeKey, null, null, card, c));
        long scoreKey = TestServer.<TeamActivityScoreResponse>call(c -> api.getTeamActivityScoreMgrList(me, a.timeKey, c)).getList().get(0).scoreKey;
        TeamScorePersonalCardActivity personal = Robolectric.buildActivity(TeamScorePersonalCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeamScorePersonalCardActivity.class).putExtra("teamkey", a.teamKey).putExtra("teamActivitykey", a.timeKey).putExtra("scorekey", scoreKey)).setup().get();
        TestServer.idleUntil(() -> Teams.text(personal, R.id.tv_number).equals("80"));
        // A lone dot is not a number, so saving must toast the handicap prompt and keep the card
        // open.
        Teams.type(personal, R.id.et_almost, ".");
        Person.tap(personal.findViewById(R.id.tv_second_menu_right));
        assertEquals("请输入差点", ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
    }
}
