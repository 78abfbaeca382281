/*
 * Robolectric tests for ScoreMainActivity, the score hub: offering today's unfinished round,
 * leaving the screen before that lookup answers, and building a casual card from a picked course
 * and a typed player. The hub's dialog and create form live in the child fragment manager of
 * SelfHelpScoreFragment, which child looks into. Results from the course and player pickers are
 * delivered by hand with receiveResult.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.view.dialog.CustomerAlertDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreMainActivityTest {

    /**
     * Returns null when no child fragment has the tag, which lets tests assert that the resume
     * dialog is absent.
     */
    private static Fragment child(ScoreMainActivity main, String tag) {
        Fragment hub = main.getSupportFragmentManager().findFragmentByTag("SelfHelpScoreFragment");
        return hub.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void resumesTodaysUnfinishedRound() {
        UserLogin me = TestServer.login("13900001001", "Li");
        // A card seeded just now counts as today's unfinished round, which makes the hub offer to
        // resume it.
        long card = ScoreCards.card(me.userId, ScoreCards.course("Hill", "A", "B"), ScoreCards.player(me.userId, "Li"));
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class, new Intent()).setup().get();
        TestServer.idleUntil(() -> child(main, "alert_dialog") != null);
        // The dialog's right button resumes the round, opening ScoreRecordActivity for the seeded
        // card.
        Person.tap(((CustomerAlertDialog) child(main, "alert_dialog")).getDialog().findViewById(R.id.btn_right));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(card, next.getLongExtra("scoreKey", -1));
    }

    @Test
    public void anUnfinishedRoundFoundAfterTheScreenIsLeftOffersNothing() {
        UserLogin me = TestServer.login("13900001003", "Zhou");
        ScoreCards.card(me.userId, ScoreCards.course("Hill", "A", "B"), ScoreCards.player(me.userId, "Zhou"));
        // The activity is taken through its whole lifecycle to destroy before the unfinished-round
        // lookup has answered.
        Robolectric.buildActivity(ScoreMainActivity.class, new Intent()).create().start().resume()
                .pause().stop().destroy(); // left before today's round is looked up
        // There is no assertion. The test fails only if handling the late answer on the destroyed
        // screen throws.
        TestServer.idleUntil(() -> true); // the answer arrives, and the app goes on
    }

    @Test
    public void createsCasualCardWithCourseNinesAndTypedPlayer() {
        StubServer server = TestServer.start();
        TestServer.login("13900001002", "Wang");
        long ballKey = ScoreCards.course("Lake", "A", "B");
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class, new Intent()).setup().get();
        // Idling commits the hub's fragment transactions, so the create form and any dialog are
        // attached before the lookups below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment form = child(main, "CreateCommonScoreRecordFragment");
        // No card was seeded for this user, so the resume dialog must not appear.
        assertNull(child(main, "alert_dialog"));

        assertFalse("no card before a course is chosen", form.getView().findViewById(R.id.tv_click_common_record).isEnabled());
        Person.tap(form.getView().findViewById(R.id.rl_choose_ball_park));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Count_ChoiseActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's answer carries the course name as "count" and its key as a string under
        // "id", as the create form reads it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("count", "Lake").putExtra("id", "" + ballKey));
        ListView areas = form.getView().findViewById(R.id.lv_area);
        // The form loads the course's nines, A and B, which gives two rows.
        TestServer.idleUntil(() -> areas.getAdapter().getCount() == 2);

        Person.tap(form.getView().findViewById(R.id.tv_choose_people));
        Intent add = shadowOf(main).getNextStartedActivity();
        AddPlayPeopleActivity people = Robolectric.buildActivity(AddPlayPeopleActivity.class, add).setup().get();
        Person.tap(people.findViewById(R.id.tv_click_add));
        // Adding with an empty name is refused with a toast and adds no player.
        assertEquals("请输入打球人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) people.findViewById(R.id.et_input_name)).setText("Zhao");
        Person.tap(people.findViewById(R.id.tv_click_add));
        // The right title button returns the typed players. Its result Intent is then handed to
        // the main screen.
        Person.tap(people.findViewById(R.id.tv_second_menu_right));
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(people).getResultIntent());

        View create = form.getView().findViewById(R.id.tv_click_common_record);
        // With a course and a player chosen, the create button is enabled.
        assertTrue(create.isEnabled());
        Person.tap(create);
        // Creating the card finishes the hub and starts ScoreRecordActivity for the new card.
        TestServer.idleUntil(() -> main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), next.getComponent().getClassName());
        List<JsonObject> players = server.store.table("userScore");
        // The typed player is the last userScore row stored and the creator Wang is the one before
        // it, so the server keeps them in the order the form sent them.
        JsonObject zhao = players.get(players.size() - 1);
        assertEquals("Zhao", zhao.get("userName").getAsString());
        assertEquals(next.getLongExtra("scoreKey", -1), zhao.get("scoreKey").getAsLong());
        assertEquals("Wang", players.get(players.size() - 2).get("userName").getAsString());
    }
}
