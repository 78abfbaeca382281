/*
 * Checks ScoreRecordActivity, the per-hole scoring screen: entering strokes, the mode toggle,
 * autosave on pause, finishing, switching the second nine, and staying usable without network.
 * Cards come from ScoreCards, and each test opens the screen by calling start from a plain
 * activity and building the screen from the intent it fired. The tests wait with
 * TestServer.idleUntil for the asynchronous load before touching the first pager page, then read
 * saved state back from the server's store tables.
 */
package com.dalmeno.golf.gui.score.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.score.ReleaseToCommunityActivity;
import com.dalmeno.golf.gui.score.ScoreCards;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecordActivityTest {

    @Test
    public void recordsHoleAutosavesAndFinishesRound() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13900002001", "Sun");
        // Two players on a course with nines A and B: the logged-in user and a second player with
        // id 0.
        long card = ScoreCards.card(me.userId, ScoreCards.course("Bay", "A", "B"),
                ScoreCards.player(me.userId, "Sun"), ScoreCards.player(0, "Zhou"));
        Activity caller = Robolectric.setupActivity(Activity.class);
        ScoreRecordActivity.start(caller, card, false, null, false, -1, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<ScoreRecordActivity> controller = Robolectric.buildActivity(ScoreRecordActivity.class, intent).setup();
        ScoreRecordActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Pages are touched only once the pager has an adapter and a first child, which happens
        // after the card loads.
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        CheckBox title = activity.findViewById(R.id.title_cb);
        assertEquals("1 Hole  PAR 4", title.getText().toString()); // the page it opens on has its title too
        // The title checkbox is unchecked while entering the hole and checked again before saving.
        title.setChecked(false);
        // Two add_pole taps and one add_push_pole tap on the first hole; it then reads +1 here and
        // 5 in total mode, so on this par 4 the +1 is relative to par.
        Person.tap(pager.getChildAt(0).findViewById(R.id.add_pole));
        Person.tap(pager.getChildAt(0).findViewById(R.id.add_pole));
        Person.tap(pager.getChildAt(0).findViewById(R.id.add_push_pole));
        ((CheckBox) pager.getChildAt(0).findViewById(R.id.is_on_the_fairway_yes)).setChecked(true);
        assertEquals("+1", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_pole_num)).getText().toString());
        // Tapping mode_flag switches to total-stroke mode, where the same hole shows the absolute
        // count.
        Person.tap(activity.findViewById(R.id.mode_flag));
        assertEquals("总杆模式", ((TextView) activity.findViewById(R.id.mode_flag)).getText().toString());
        assertEquals("5", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_pole_num)).getText().toString());

        // Pausing triggers the autosave; the test takes the second-to-last userScore row as this
        // user's and waits for its first-hole strokes to reach 5.
        controller.pause();
        JsonObject sun = server.store.table("userScore").get(server.store.table("userScore").size() - 2);
        TestServer.idleUntil(() -> sun.getAsJsonArray("poleNumber").get(0).getAsInt() == 5);
        // The same save stores 2 push strokes and a fairway flag of 1 for the first hole.
        assertEquals(2, sun.getAsJsonArray("pushrod").get(0).getAsInt());
        assertEquals(1, sun.getAsJsonArray("onthefairway").get(0).getAsInt());
        controller.resume();

        title.setChecked(true);
        Person.tap(activity.findViewById(R.id.tv_click_save));
        TestServer.idleUntil(activity::isFinishing);
        // Finishing sets scoreFinish to 1 on the score row whose timeKey is the card number.
        assertEquals(1, server.store.find("score", "timeKey", "" + card).get("scoreFinish").getAsInt());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseToCommunityActivity.class.getName(), next.getComponent().getClassName());
        // The community-release screen receives the 5 total strokes and the course name.
        assertEquals(5, next.getIntExtra("poleNum", 0));
        assertEquals("Bay", next.getStringExtra("ballParkName"));
    }

    @Test
    public void switchesTheSecondNineKeepingTheFirstNinesStrokes() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13900002002", "Qian");
        // Cove has nines A, B and C, and a six-hole loop D is inserted straight into ballArea, so
        // the picker lists four entries.
        long ballKey = ScoreCards.course("Cove", "A", "B", "C");
        long card = ScoreCards.card(me.userId, ballKey, ScoreCards.player(me.userId, "Qian"));
        JsonObject six = new JsonObject(); // a six-hole loop, which cannot stand for a nine
        six.addProperty("ballKey", ballKey);
        six.addProperty("area", "D");
        six.addProperty("holeName", "28,29,30,31,32,33");
        six.addProperty("poles", "4,4,3,5,4,4");
        server.store.insert("ballArea", "timeKey", six);
        Activity caller = Robolectric.setupActivity(Activity.class);
        ScoreRecordActivity.start(caller, card, false, null, false, -1, false);
        ActivityController<ScoreRecordActivity> controller = Robolectric.buildActivity(ScoreRecordActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ScoreRecordActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        CheckBox second = activity.findViewById(R.id.second_region);
        // A new card opens with B as its second nine; waiting on that label also waits for the
        // load.
        TestServer.idleUntil(() -> "B".equals(second.getText().toString())); // the overview of a new card
        // One add_pole tap on hole 1 leaves 4 strokes, checked after the switches to show they
        // survive.
        Person.tap(pager.getChildAt(0).findViewById(R.id.add_pole));

        // Index 3 is D, which the screen refuses with a failure toast, so B stays.
        switchSecondNine(activity, 3, "切换区域失败"); // D
        assertEquals("B", second.getText().toString());
        // Index 2 is C, which is accepted and relabels the second-nine box.
        switchSecondNine(activity, 2, "切换区域成功"); // C
        assertEquals("C", second.getText().toString());

        controller.pause();
        JsonObject row = server.store.find("userScore", "userName", "Qian");
        // After pause the saved row has region2 C, keeps 4 strokes on hole 1, and its tenth hole
        // name, the first of the new second nine, is 19.
        TestServer.idleUntil(() -> "C".equals(row.get("region2").getAsString()));
        assertEquals(4, row.getAsJsonArray("poleNumber").get(0).getAsInt());
        assertEquals("19", row.getAsJsonArray("poleNameList").get(9).getAsString());
    }

    /** Picks nine {@code index} from the second nine's list, confirms, and waits for {@code toast}. */
    private static void switchSecondNine(ScoreRecordActivity activity, int index, String toast) {
        ((CheckBox) activity.findViewById(R.id.second_region)).setChecked(true);
        // Checking the box opens a popup list of the course's nines, four here including D.
        android.widget.ListView nines = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(4, nines.getCount());
        Person.tapRow(nines, index);
        // The confirm dialog is found by its alert_dialog tag and confirmed with its right button.
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        Person.tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog")).getDialog().findViewById(R.id.btn_right));
        TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutNetworkTheUnloadedCardStaysOpenToItsButtons() throws Exception {
        UserLogin me = TestServer.login("13900002004", "Xu");
        long card = ScoreCards.card(me.userId, ScoreCards.course("Cove", "A", "B"), ScoreCards.player(me.userId, "Xu"));
        // The card exists before the network is cut, so only the screen's own load fails, as the
        // toast shows.
        ScoreCards.noNetwork();
        Activity caller = Robolectric.setupActivity(Activity.class);
        ScoreRecordActivity.start(caller, card, false, null, false, -1, false);
        ScoreRecordActivity activity = Robolectric.buildActivity(ScoreRecordActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> "获取计分信息失败".equals(ShadowToast.getTextOfLatestToast()));

        // Mode, title and save taps must not throw on the unloaded card, and save must not finish
        // the screen.
        Person.tap(activity.findViewById(R.id.mode_flag));
        Person.tap(activity.findViewById(R.id.title_cb));
        Person.tap(activity.findViewById(R.id.title_cb));
        Person.tap(activity.findViewById(R.id.tv_click_save));
        assertFalse(activity.isFinishing());
    }
}
