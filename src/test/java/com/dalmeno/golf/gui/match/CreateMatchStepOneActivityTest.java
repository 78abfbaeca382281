/*
 * Walks the two-step match creation flow against a StubServer. openForm opens the match main
 * screen, taps create, and builds step one from the intent that tap started. fill enters every
 * step-one field and answers the course picker with a result intent. The first test continues
 * through step two and its fee and description screens, commits, then reads the stored match and
 * its round from the server store; the second checks the validation toasts that keep step one from
 * moving on.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateMatchStepOneActivityTest {

    private static CreateMatchStepOneActivity openForm() {
        // An empty intent is passed, so the main screen starts with no extras.
        MatchMainActivity main = Robolectric.buildActivity(MatchMainActivity.class, new Intent()).setup().get();
        Person.tap(main.findViewById(R.id.tv_create_match));
        return Robolectric.buildActivity(CreateMatchStepOneActivity.class, Teams.next(main, CreateMatchStepOneActivity.class)).setup().get();
    }

    /** Fills step one: name, kick-off on the 15th of next month, course, play way, organiser and phone. */
    private static void fill(CreateMatchStepOneActivity form) {
        Teams.type(form, R.id.et_match_name, "春季对抗赛");
        Person.tap(form.findViewById(R.id.rl_play_time));
        // Picks day 15 of next month in the date dialog tagged "choose_date"; a date in the next
        // month stays in the future on whatever day the test runs.
        Matches.pickNextMonth(form, "choose_date", 15);
        // The time dialog is confirmed as shown, keeping its default time.
        Person.tap(Matches.dialog(form, "choose_time").findViewById(R.id.confirm));
        Person.tap(form.findViewById(R.id.rl_play_address));
        Intent course = shadowOf(form).getNextStartedActivity();
        // The course picker's reply is supplied directly: extra "id" carries the course key and
        // "count" the course name, which later shows up as ballName.
        shadowOf(form).receiveResult(course, Activity.RESULT_OK, new Intent().putExtra("id", "77").putExtra("count", "白鹭球场"));
        Person.tap(form.findViewById(R.id.rl_play_way_set));
        Matches.choosePlayWay(form);
        Teams.type(form, R.id.et_organiser, "白鹭队");
        Teams.type(form, R.id.et_contact, "13800001111");
    }

    @Test
    public void createsMatchInTwoStepsAndListsItAsMine() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13762900901", "Wu");
        // The rules are stored first; the play way picked in fill and the ruleList checked at the
        // end come from them.
        Matches.putRules();
        CreateMatchStepOneActivity form = openForm();
        fill(form);
        assertEquals("比杆赛", Teams.text(form, R.id.tv_play_way_set));
        Person.tap(form.findViewById(R.id.tv_click_next));
        // Waits for either outcome of the tap: a started step-two activity or a validation toast.
        TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // No toast means the form passed all its checks.
        assertNull(ShadowToast.getTextOfLatestToast());
        CreateMatchStepTwoActivity two = Robolectric.buildActivity(CreateMatchStepTwoActivity.class, Teams.next(form, CreateMatchStepTwoActivity.class)).setup().get();
        Person.tap(two.findViewById(R.id.rl_public_set));
        // Choosing the team-public option is what the final check of openType 1 expects.
        Person.tap(two.findViewById(R.id.rb_public_team));
        Person.tap(two.findViewById(R.id.rl_match_fee_set));
        // The fee request intent is kept because receiveResult must be given the same intent the
        // screen started.
        Intent feeRequest = shadowOf(two).getNextStartedActivity();
        MatchCostSetActivity fees = Robolectric.buildActivity(MatchCostSetActivity.class, feeRequest).setup().get();
        Teams.type(fees, R.id.et_cost_name, "果岭费");
        Teams.type(fees, R.id.et_costs, "300");
        Person.tap(fees.findViewById(R.id.tv_add));
        // The right title-bar button closes the fee screen and sets its result.
        Person.tap(fees.findViewById(R.id.tv_second_menu_right));
        // the result crosses processes as a parcel; the fees opened again show it
        Parcel parcel = Parcel.obtain();
        // Writing the result to a Parcel and building a new Intent from it, so any extra that
        // cannot be parcelled fails here.
        shadowOf(fees).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(two).receiveResult(feeRequest, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        Person.tap(two.findViewById(R.id.rl_match_fee_set));
        MatchCostSetActivity again = Robolectric.buildActivity(MatchCostSetActivity.class, shadowOf(two).getNextStartedActivity()).setup().get();
        ListView costs = again.findViewById(R.id.lv_addcost);
        // The new fee is at list position 4 and at costList index 4, so four entries come before
        // it in both places.
        assertNotNull(Teams.find(costs.getAdapter().getView(4, null, costs), "果岭费"));
        Person.tap(two.findViewById(R.id.rl_match_explan));
        Intent descRequest = shadowOf(two).getNextStartedActivity();
        InputDescActivity desc = Robolectric.buildActivity(InputDescActivity.class, descRequest).setup().get();
        Teams.type(desc, R.id.et_team_desc, "十八洞比杆");
        Person.tap(desc.findViewById(R.id.btn_finish));
        // The description screen's own result intent is passed back as it is, with no parcel round
        // trip.
        shadowOf(two).receiveResult(descRequest, Activity.RESULT_OK, shadowOf(desc).getResultIntent());
        Person.tap(two.findViewById(R.id.btn_commit));
        // Committing saves the match; the test waits until step two starts its next screen.
        TestServer.idleUntil(() -> shadowOf(two).peekNextStartedActivity() != null);
        Teams.next(two, MatchMainActivity.class);

        JsonObject match = server.store.find("match", "matchName", "春季对抗赛");
        assertEquals(me.userId, match.get("userKey").getAsLong());
        assertEquals("白鹭球场", match.get("ballName").getAsString());
        assertEquals("十八洞比杆", match.get("info").getAsString());
        assertEquals(1, match.get("openType").getAsInt());
        assertEquals(10, match.get("state").getAsInt());
        // The round created with the match points back at it: its matchKey equals the match's
        // timeKey.
        assertEquals(match.get("timeKey").getAsLong(), server.store.find("matchRound", "ballName", "白鹭球场").get("matchKey").getAsLong());
        JsonObject fee = match.getAsJsonArray("costList").get(4).getAsJsonObject();
        assertEquals("果岭费", fee.get("costName").getAsString());
        assertEquals(300, fee.get("money").getAsInt());
        assertEquals("比杆赛", match.getAsJsonArray("ruleList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void checksTheFormBeforeTheNextStep() {
        TestServer.login("13762900902", "Zhao");
        Matches.putRules();
        CreateMatchStepOneActivity form = openForm();
        Person.tap(form.findViewById(R.id.tv_click_next));
        // An empty form fails first on the missing match name.
        assertEquals("请输入对抗赛名称", ShadowToast.getTextOfLatestToast());
        fill(form);
        Person.tap(form.findViewById(R.id.rl_apply_end_time));
        // A sign-up deadline on the 16th falls one day after the kick-off on the 15th, which the
        // form must reject.
        Matches.pickNextMonth(form, "choose_date", 16);
        Person.tap(form.findViewById(R.id.tv_click_next));
        assertEquals("报名截至时间应在开球时间之前", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any queued work, so a step-two start posted after the toast
        // would appear in the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).peekNextStartedActivity());
    }
}
