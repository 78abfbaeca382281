/*
 * Robolectric tests for ScoreHistoryCard, the list of the user's own cards: one reaches it through
 * a plain save in ScoreRecordActivity, the other checks that row taps do nothing while a search
 * has failed. Both seed cards on the test server, build each screen from the Intent recorded by
 * the previous one, and wait for the list adapter before checking rows.
 */
package com.dalmeno.golf.gui.score;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserHistoryScore;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreHistoryCardTest {

    @Test
    public void aPlainSaveGoesOnToTheHistoryOfMyCards() {
        UserLogin me = TestServer.login("13900002011", "Qin");
        ScoreCards.card(me.userId, ScoreCards.course("Pine", "A", "B"), ScoreCards.player(me.userId, "Qin"));
        // Oak is seeded after Pine. It is the card being recorded, and it is expected at the top
        // of the history afterwards.
        long card = ScoreCards.card(me.userId, ScoreCards.course("Oak", "A", "B"), ScoreCards.player(me.userId, "Qin"));
        Activity caller = Robolectric.setupActivity(Activity.class);
        // start only builds the Intent on the caller; the activity is built by hand from the
        // recorded Intent on the next line.
        ScoreRecordActivity.start(caller, card, false, null, false, -1, false);
        ScoreRecordActivity record = Robolectric.buildActivity(ScoreRecordActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewPager pager = record.findViewById(R.id.viewPager);
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ((CheckBox) record.findViewById(R.id.title_cb)).setChecked(false);
        Person.tap(record.findViewById(R.id.tv_click_save));
        // After the save the record screen finishes and starts ScoreHistoryCard. That Intent is
        // read from record's shadow.
        TestServer.idleUntil(record::isFinishing);

        ScoreHistoryCard history = Robolectric.buildActivity(ScoreHistoryCard.class, shadowOf(record).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Items come back as UserHistoryScore, newest card first: Oak, seeded last, is row 0 and
        // Pine is row 1.
        assertEquals("Oak", ((UserHistoryScore) list.getAdapter().getItem(0)).ballName);
        assertEquals("Pine", ((UserHistoryScore) list.getAdapter().getItem(1)).ballName);
    }

    @Test
    public void aRowTappedWhileASearchCannotReloadOpensNothing() throws Exception {
        UserLogin me = TestServer.login("13900002012", "Wu");
        ScoreCards.card(me.userId, ScoreCards.course("Pine", "A", "B"), ScoreCards.player(me.userId, "Wu"));
        Activity caller = Robolectric.setupActivity(Activity.class);
        ScoreHistoryCard.start(caller);
        ScoreHistoryCard history = Robolectric.buildActivity(ScoreHistoryCard.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The network is cut after the first load, so the list still shows the Pine row but the
        // search cannot reload.
        ScoreCards.noNetwork();
        Person.tap(history.findViewById(R.id.iv_search));
        // The failed search shows a toast. Waiting for it makes the row tap come after the
        // failure.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Person.tapRow(list, 0);
        // A null next Intent proves the tap started no activity.
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
