/*
 * Exercises the team-activity finder through its own screens. A Host activity embeds the finder
 * fragment, helpers put courses, teams and activities into the stub server's store, and reading a
 * list first waits out the location step. The tests cover public listing and narrowing by province
 * from the chooser or the map, opening a course's activities from its map marker, member and guest
 * sign-up, cancelling and leaving, published scores, and the consult row of an activity that is
 * missing. A screen started by another is rebuilt with Robolectric from the recorded intent, and
 * results are fed back with receiveResult.
 */
package com.dalmeno.golf.gui.main.finder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;
import com.dalmeno.golf.gui.team.score.TeamScoreRankingActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreRankingActivityTest;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The team-activity finder (gui/main/finder), run from its own screens. */
@RunWith(RobolectricTestRunner.class)
public class FinderTest {

    /** A screen of the app's base showing the finder, as a tab of the main screen would. */
    public static class Host extends BasicActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment at once, so its views exist as soon as setup returns and
            // tests can find them in the host.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindActivityFragment(), "finder").commitNow();
        }
    }

    /**
     * Adds a course row; its province is what province narrowing matches, and its coordinates
     * place its marker on the map.
     */
    private static void course(StubServer server, long ballKey, String name, String province, double latitude, double longitude) {
        JsonObject ball = new JsonObject();
        ball.addProperty("ballKey", ballKey);
        ball.addProperty("ballName", name);
        ball.addProperty("province", province);
        ball.addProperty("latitude", latitude);
        ball.addProperty("longitude", longitude);
        server.store.table("ball").add(ball);
    }

    /** The logged-in captain's activity (a week ahead) held at course {@code ballKey}, public or not. */
    private static TeamActivity activity(long teamKey, String name, long ballKey, String ballName, int openType) {
        // The row is changed after creation through Activities.row. In the first test, an openType
        // of 1 keeps an activity off the public list while 0 lists it.
        TeamActivity a = Activities.create(teamKey, name);
        Activities.row(a.timeKey).addProperty("ballKey", ballKey);
        Activities.row(a.timeKey).addProperty("ballName", ballName);
        Activities.row(a.timeKey).addProperty("openType", openType);
        return a;
    }

    /** The location step: with no address found, the sixth reading (one a second) stands for the fix. */
    private static void readLocation() {
        // Advances the main looper clock by six seconds, so the timed location readings run and
        // the finder goes on to load its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** The activity names the list shows, once it shows {@code count}. */
    private static String[] shown(RecyclerView list, int count) {
        // Each call first runs the location step, then waits until the adapter holds exactly count
        // rows; a different count times out in idleUntil.
        readLocation();
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        String[] names = new String[count];
        // Rows are fetched one at a time because a RecyclerView binds only the rows it has laid
        // out.
        for (int i = 0; i < count; i++) names[i] = ((TextView) row(list, i).findViewById(R.id.tv_activity_name)).getText().toString();
        return names;
    }

    /** Row {@code position} of the list, scrolled to the top of it. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and laid out first.
        list.scrollToPosition(position);
        Teams.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity screen) {
        return ((MultiRecyclerView) screen.findViewById(R.id.multi_recycler_view)).getRecyclerView();
    }

    /** Taps the map's middle (where the one marker stands) until {@code screen} opens. */
    private static Intent tapMap(FindActivityFromMapActivity map, Class<?> screen) {
        View view = map.findViewById(R.id.mapView);
        // A one-element array lets the lambda store the intent, since a local variable it captures
        // must be effectively final.
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> {
            // Each poll sends only an ACTION_UP at the view's centre, with down time and event
            // time 0. It repeats until a screen is started or the map finishes.
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            next[0] = shadowOf(map).peekNextStartedActivity();
            return next[0] != null || map.isFinishing();
        });
        // With no screen class, the map is expected to finish with a result, and that result
        // intent is returned for the caller to feed back.
        return screen == null ? shadowOf(map).getResultIntent() : Teams.next(map, screen);
    }

    @Test
    public void publicActivitiesAreListedAndNarrowedToAChosenProvince() {
        StubServer server = TestServer.start();
        course(server, 7, "观澜湖", "广东", 22.75, 114.12);
        course(server, 8, "佘山", "上海", 31.10, 121.20);
        // Two areas, each with one province; the chooser shows a location row ahead of them, so it
        // lists 3 rows.
        server.store.table("teamActivityArea").add(JsonParser.parseString("{areaList:[{areaName:'华南',provinceList:[{provinceName:'广东',ballCount:1}]},"
                + "{areaName:'华东',provinceList:[{provinceName:'上海',ballCount:1}]}]}").getAsJsonObject());
        long team = Teams.team("13766700001", "猛虎队", "广东", "深圳");
        activity(team, "观澜湖月例赛", 7, "观澜湖", 0);
        activity(team, "佘山邀请赛", 8, "佘山", 0);
        // This openType 1 activity is private, so only the other two activities are listed.
        activity(team, "队内练习", 7, "观澜湖", 1);
        TestServer.login("13766700002", "找活动");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals("观澜湖月例赛,佘山邀请赛", String.join(",", shown(list(host), 2)));

        Person.tap(host.findViewById(R.id.tv_province));
        // The province row opens the chooser for a result; that result is fed back to the host
        // once a province is tapped.
        ShadowActivity.IntentForResult choose = shadowOf(host).getNextStartedActivityForResult();
        ChooseFindActivityCityActivity provinces = Robolectric.buildActivity(ChooseFindActivityCityActivity.class, choose.intent).setup().get();
        RecyclerView areas = list(provinces);
        TestServer.idleUntil(() -> areas.getAdapter().getItemCount() == 3); // the location row, 华南 and 华东
        Teams.layout(areas);
        // Child 2 is the third row: after the location row and the first area comes the area
        // holding the chosen province, whose nested list has one province.
        RecyclerView east = areas.getChildAt(2).findViewById(R.id.recycler_view);
        Teams.layout(east);
        Person.tap(east.getChildAt(0).findViewById(R.id.container)); // 上海
        // Hands the chooser's result code and intent to the host, as the platform would on return.
        shadowOf(host).receiveResult(choose.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        // Only the activity at course 8 lies in the chosen province.
        assertEquals("佘山邀请赛", shown(list(host), 1)[0]);
    }

    @Test
    public void theMapShowsACoursesActivitiesAndOneOpens() {
        StubServer server = TestServer.start();
        course(server, 7, "观澜湖", "广东", 22.75, 114.12);
        long team = Teams.team("13766700011", "飞鹰队", "广东", "深圳");
        activity(team, "周六例赛", 7, "观澜湖", 0);
        TeamActivity second = activity(team, "周日例赛", 7, "观澜湖", 0);
        TestServer.login("13766700012", "看地图");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Opens the map with request code 1 for the province, so the next started activity is the
        // map's intent.
        FindActivityFromMapActivity.start(host, 1, "广东"); // as the finder's map button opens it for its province
        FindActivityFromMapActivity map = Robolectric.buildActivity(FindActivityFromMapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        readLocation();
        // The store has one course, so the centre tap hits its only marker and opens that course's
        // activity list.
        Intent course = tapMap(map, ActivitiesOfBallParkActivity.class);
        ActivitiesOfBallParkActivity activities = Robolectric.buildActivity(ActivitiesOfBallParkActivity.class, course).setup().get();
        RecyclerView list = list(activities);
        assertEquals("周六例赛,周日例赛", String.join(",", shown(list, 2)));
        Person.tap(row(list, 1));
        // Tapping row 1 opens the detail with activityKey equal to the second activity's timeKey.
        assertEquals(second.timeKey, Teams.next(activities, FindActivityDetailActivity.class).getLongExtra("activityKey", 0));
    }

    @Test
    public void aProvinceChosenOnTheMapNarrowsTheList() {
        StubServer server = TestServer.start();
        course(server, 11, "湛江", "广东", 21.20, 110.40);
        course(server, 12, "汕头", "广东", 23.40, 116.70);
        course(server, 8, "佘山", "上海", 31.10, 121.20);
        long team = Teams.team("13766700021", "海鸥队", "广东", "湛江");
        activity(team, "湛江公开赛", 11, "湛江", 0);
        activity(team, "汕头公开赛", 12, "汕头", 0);
        activity(team, "上海公开赛", 8, "佘山", 0);
        TestServer.login("13766700022", "选省份");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // All three activities are listed before any province is chosen.
        shown(list(host), 3);
        FindActivityFromMapActivity.start(host, 1, "广东");
        Intent open = shadowOf(host).getNextStartedActivity();
        FindActivityFromMapActivity map = Robolectric.buildActivity(FindActivityFromMapActivity.class, open).setup().get();
        // the province's courses lie far apart: the map zooms out to the provinces' counts, 广东's at its courses' middle
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, tapMap(map, null));
        // Only the two activities at the chosen province's courses remain; the one in the other
        // province is dropped.
        assertEquals("湛江公开赛,汕头公开赛", String.join(",", shown(list(host), 2)));
    }

    /** The detail of the finder's only activity, opened from its row. */
    private static FindActivityDetailActivity detail(String name) {
        // Builds a fresh Host on each call, so the finder loads for whoever is logged in at that
        // moment.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shown(list(host), 1);
        Person.tap(row(list(host), 0));
        FindActivityDetailActivity detail = Robolectric.buildActivity(FindActivityDetailActivity.class,
                Teams.next(host, FindActivityDetailActivity.class)).setup().get();
        // The detail loads its data asynchronously; waiting for the name shows it has arrived
        // before the caller taps anything.
        TestServer.idleUntil(() -> name.equals(Teams.text(detail, R.id.tv_activity_name)));
        return detail;
    }

    /** Signs up through the detail's form, as a member joining the team ({@code identity} rb_member) or as a guest. */
    private static void signUp(FindActivityDetailActivity detail, String name, String almost, int identity) {
        Person.tap(detail.findViewById(R.id.tv_sign_up));
        // The sign-up form is a dialog found by its tag through a helper from another test class.
        View form = com.dalmeno.golf.gui.user.EditUserInfoActivityTest.dialog(detail, "input_sign_up_info");
        ((TextView) form.findViewById(R.id.et_input_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_input_almost)).setText(almost);
        Person.tap(form.findViewById(R.id.rb_male));
        // identity is the id of the radio button chosen for the kind of sign-up.
        Person.tap(form.findViewById(identity));
        Person.tap(form.findViewById(R.id.tv_commit));
    }

    @Test
    public void someoneOutsideTheTeamJoinsItBySigningUp() {
        StubServer server = TestServer.start();
        course(server, 7, "观澜湖", "广东", 22.75, 114.12);
        long team = Teams.team("13766700031", "白鹭队", "广东", "深圳");
        TeamActivity open = activity(team, "白鹭杯", 7, "观澜湖", 0);
        // Runs twice: first for a user with no tie to the team, then for one whose join request is
        // pending. Each must end as a member with state 1 and a stored sign-up.
        for (String name : new String[]{"新来的", "申请人"}) {
            UserLogin me = TestServer.login(name.equals("新来的") ? "13766700032" : "13766700033", name);
            if (name.equals("申请人")) { // he applied to the team, and the captain has not answered yet
                TeamMember apply = new TeamMember();
                apply.teamKey = team;
                apply.userKey = me.userId;
                apply.userName = name;
                apply.mobile = me.mobile;
                // Creates the pending application through the team API before the detail is
                // opened, so sign-up meets an application that is not yet answered.
                TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).joinBallTeamReq(apply, c));
            }
            // Clears the previous pass's toast, so the wait below can only match this pass's
            // toast.
            ShadowToast.reset();
            signUp(detail("白鹭杯"), name, "18", R.id.rb_member); // 申请加入球队并报名
            TestServer.idleUntil(() -> "报名已成功。您是球队成员，移步“球队部落”享受更多权限。".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, Teams.row(team, me.userId).get("state").getAsInt());
            // The sign-up is looked up by userKey, given as a string, and must point at this
            // activity with the typed name.
            JsonObject signUp = server.store.find("activitySignUp", "userKey", "" + me.userId);
            assertEquals(open.timeKey, signUp.get("activityKey").getAsLong());
            assertEquals(name, signUp.get("name").getAsString());
        }
    }

    @Test
    public void aGuestWaitingForReviewCancelsHisSignUp() {
        StubServer server = TestServer.start();
        course(server, 7, "观澜湖", "广东", 22.75, 114.12);
        long team = Teams.team("13766700041", "沙鸥队", "广东", "深圳");
        activity(team, "沙鸥杯", 7, "观澜湖", 0);
        TestServer.login("13766700042", "嘉宾");
        FindActivityDetailActivity detail = detail("沙鸥杯");
        // A handicap of "." fails the check and brings the prompt toast; the dialog stays open, so
        // the same form is found again and corrected.
        signUp(detail, "嘉宾", ".", R.id.rb_guest); // a handicap that is no number is asked for again
        assertEquals("请输入差点", ShadowToast.getTextOfLatestToast());
        View form = com.dalmeno.golf.gui.user.EditUserInfoActivityTest.dialog(detail, "input_sign_up_info");
        ((TextView) form.findViewById(R.id.et_input_almost)).setText("18");
        Person.tap(form.findViewById(R.id.tv_commit));
        // The cancel row appears only once the guest's sign-up is waiting for review.
        TestServer.idleUntil(() -> detail.findViewById(R.id.ll_cancel_sign_up).getVisibility() == View.VISIBLE);
        assertEquals("(报名中)", Teams.text(detail, R.id.tv_sign_up_result_state));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The my-activities button opens the list of this user's sign-ups, which holds the one
        // pending row.
        Person.tap(host.findViewById(R.id.iv_my_activity));
        RecyclerView mine = list(Robolectric.buildActivity(MySignUpActivities.class, Teams.next(host, MySignUpActivities.class)).setup().get());
        TestServer.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        assertEquals("报名中", ((TextView) row(mine, 0).findViewById(R.id.tv_activity_state)).getText().toString());
        leave(detail, R.id.ll_cancel_sign_up);
        // Cancelling leaves the table's single sign-up row in state 2.
        assertEquals(2, server.store.table("activitySignUp").get(0).get("state").getAsInt());
    }

    /** Taps the detail's shown {@code button}, confirms leaving, and waits for the stand-in's answer. */
    private static void leave(FindActivityDetailActivity detail, int button) {
        // The button shows only after the detail loads, so the tap waits for it.
        TestServer.idleUntil(() -> detail.findViewById(button).getVisibility() == View.VISIBLE);
        Person.tap(detail.findViewById(button));
        Teams.confirm(detail);
        TestServer.idleUntil(() -> "成功退出".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast, so a later leave waits for its own success toast and not this one.
        ShadowToast.reset();
    }

    @Test
    public void membersWhoSignedUpLeaveTheActivity() {
        StubServer server = TestServer.start();
        course(server, 7, "观澜湖", "广东", 22.75, 114.12);
        long team = Teams.team("13766700051", "云雀队", "广东", "深圳");
        TeamActivity open = activity(team, "云雀杯", 7, "观澜湖", 0);
        Teams.member(team, UserProvider.getCurrentLoginUser(), "13766700052", "老队员");
        // The current login user is read after Teams.member and kept, so the test can switch back
        // to it with Teams.as.
        UserLogin member = UserProvider.getCurrentLoginUser();
        FindActivityDetailActivity mine = detail("云雀杯");
        // A team member signs up with a single tap and no form; the exit row then shows.
        Person.tap(mine.findViewById(R.id.tv_sign_up)); // a member signs up at once
        TestServer.idleUntil(() -> mine.findViewById(R.id.ll_exit_sign_up).getVisibility() == View.VISIBLE);
        TestServer.login("13766700053", "新队员");
        FindActivityDetailActivity joined = detail("云雀杯");
        signUp(joined, "新队员", "18", R.id.rb_member);
        leave(joined, R.id.ll_exit_sign_up);
        // Two sign-up rows: the first member's stays in state 0, and the one who left is in state
        // 2.
        assertEquals("[0, 2]", server.store.table("activitySignUp").stream().map(s -> s.get("state").getAsInt()).collect(java.util.stream.Collectors.toList()).toString());
        // sumCount counts only the member still signed up, so it is 1 and falls to 0 once that
        // member leaves too.
        assertEquals(1, Activities.row(open.timeKey).get("sumCount").getAsInt());
        Teams.as(member);
        leave(detail("云雀杯"), R.id.ll_exit_sign_up);
        assertEquals(0, Activities.row(open.timeKey).get("sumCount").getAsInt());
    }

    @Test
    public void aBegunActivitysPublishedScoresOpenFromItsDetail() {
        StubServer server = TestServer.start();
        course(server, 7, "观澜湖", "广东", 22.75, 114.12);
        TeamActivity a = activity(Teams.team("13766700061", "百灵队", "广东", "深圳"), "百灵杯", 7, "观澜湖", 0);
        // A beginDate of the present moment makes the activity count as begun, so the detail
        // offers its scores.
        Activities.row(a.timeKey).add("beginDate", new Gson().toJsonTree(new Date()));
        // Publishes scores for two players; the ranking check expects the second one first.
        TeamScoreRankingActivityTest.publish(a, "张三", 18, 5, "李四", 0, 4);
        FindActivityDetailActivity detail = detail("百灵杯");
        Person.tap(detail.findViewById(R.id.tv_look_up_grade));
        TeamScoreRankingActivity ranking = Robolectric.buildActivity(TeamScoreRankingActivity.class, Teams.next(detail, TeamScoreRankingActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.lv_score_ranking);
        // Waits for both published players before reading the rows through the adapter, with no
        // layout needed.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++)
            assertEquals(i == 0 ? "李四" : "张三", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theConsultRowOfAnActivityThatFailedToLoadDialsNothing() {
        TestServer.start();
        TestServer.login("13766700071", "问询");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // This key is not in the store, so the detail shows the does-not-exist toast.
        FindActivityDetailActivity.start(host, 987654321L); // an activity the server no longer has
        FindActivityDetailActivity detail = Robolectric.buildActivity(FindActivityDetailActivity.class,
                Teams.next(host, FindActivityDetailActivity.class)).setup().get();
        TestServer.idleUntil(() -> "该活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        Person.tap(detail.findViewById(R.id.ll_click_quest));
        // With no activity loaded, tapping the consult row must start no screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
