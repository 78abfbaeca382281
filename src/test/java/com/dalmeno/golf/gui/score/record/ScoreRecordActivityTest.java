package com.dalmeno.golf.gui.score.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecordActivityTest {

    @Test
    public void recordsHoleAutosavesAndFinishesRound() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13900002001", "Sun");
        long card = ScoreCards.card(me.userId, ScoreCards.course("Bay", "A", "B"),
                ScoreCards.player(me.userId, "Sun"), ScoreCards.player(0, "Zhou"));
        Activity caller = Robolectric.setupActivity(Activity.class);
        ScoreRecordActivity.start(caller, card, false, null, false, -1, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<ScoreRecordActivity> controller = Robolectric.buildActivity(ScoreRecordActivity.class, intent).setup();
        ScoreRecordActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        CheckBox title = activity.findViewById(R.id.title_cb);
        title.setChecked(false);
        pager.getChildAt(0).findViewById(R.id.add_pole).performClick();
        pager.getChildAt(0).findViewById(R.id.add_pole).performClick();
        pager.getChildAt(0).findViewById(R.id.add_push_pole).performClick();
        ((CheckBox) pager.getChildAt(0).findViewById(R.id.is_on_the_fairway_yes)).setChecked(true);
        assertEquals("+1", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_pole_num)).getText().toString());
        activity.findViewById(R.id.mode_flag).performClick();
        assertEquals("总杆模式", ((TextView) activity.findViewById(R.id.mode_flag)).getText().toString());
        assertEquals("5", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_pole_num)).getText().toString());

        controller.pause();
        JsonObject sun = server.store.table("userScore").get(server.store.table("userScore").size() - 2);
        TestServer.idleUntil(() -> sun.getAsJsonArray("poleNumber").get(0).getAsInt() == 5);
        assertEquals(2, sun.getAsJsonArray("pushrod").get(0).getAsInt());
        assertEquals(1, sun.getAsJsonArray("onthefairway").get(0).getAsInt());
        controller.resume();

        title.setChecked(true);
        activity.findViewById(R.id.tv_click_save).performClick();
        TestServer.idleUntil(activity::isFinishing);
        assertEquals(1, server.store.find("score", "timeKey", "" + card).get("scoreFinish").getAsInt());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseToCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("poleNum", 0));
        assertEquals("Bay", next.getStringExtra("ballParkName"));
    }
}
