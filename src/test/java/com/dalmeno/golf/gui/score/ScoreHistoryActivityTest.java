/*
 * Robolectric tests that drive the score-history screens against the test server. Each test logs a
 * user in, seeds score cards through ScoreCards, builds ScoreHistoryActivity or a card-detail
 * activity, and waits with TestServer.idleUntil for the asynchronous loads before touching views.
 * Robolectric only records activities that are started, so each test takes the next started Intent
 * from the shadow and builds that activity itself, chaining the screens by hand. play finishes a
 * card so the detail screens have scores to show, and confirm accepts the shared alert dialog.
 * Some tests read the StubServer store to check what the app saved.
 */
package com.dalmeno.golf.gui.score;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FinishScoreResponse;
import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.score.caddie.ScoreRecordForPlayerActivity;
import com.dalmeno.golf.gui.common.fragment.WebViewFragment;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.view.dialog.CustomerAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreHistoryActivityTest {

    /** Enters 5 strokes on hole 1 for every player through ScoreAPI.saveScore, then finishes the card. */
    private static void play(long userKey, long card) {
        ScoreAPI api = APIFactory.get(ScoreAPI.class);
        // Uses the same ScoreAPI calls the app makes, so the card's player list comes back in the
        // server's shape before any score is written.
        List<UserScoreBean> list = TestServer.<ScoreListResponse>call(c -> api.getOperationScoreList(userKey, card, c)).getList();
        // Index 0 is hole 1, and List.set only replaces an existing slot, so each player's
        // poleNumber list must already have at least one entry or this throws.
        for (UserScoreBean player : list) player.poleNumber.set(0, 5);
        // Finishing is attempted only after the save reports success; the finish response itself
        // is not checked.
        assertTrue(TestServer.<CommonResponse>call(c -> api.saveScore(userKey, list, c)).isPackSuccess());
        TestServer.<FinishScoreResponse>call(c -> api.finishScore(userKey, card, c));
    }

    /**
     * The caller must pass the manager that actually hosts the dialog. The history list keeps it
     * in ScoreHistoryFragment's child manager, and the detail screen keeps it in its own support
     * manager.
     */
    private static void confirm(FragmentManager fm) {
        // The dialog appears only after an asynchronous step, so the lookup is retried until the
        // fragment is attached rather than read once.
        TestServer.idleUntil(() -> fm.findFragmentByTag("alert_dialog") != null);
        Person.tap(((CustomerAlertDialog) fm.findFragmentByTag("alert_dialog")).getDialog().findViewById(R.id.btn_right));
    }

    @Test
    public void browsesSearchesOpensAndDeletesMyCards() {
        UserLogin me = TestServer.login("13900003001", "Zhu");
        // Pine is seeded first and Oak second. Only Oak's key is kept, because it is the card the
        // search should leave and the one the opened Intent must name.
        ScoreCards.card(me.userId, ScoreCards.course("Pine", "A", "B"), ScoreCards.player(me.userId, "Zhu"));
        long oak = ScoreCards.card(me.userId, ScoreCards.course("Oak", "A", "B"), ScoreCards.player(me.userId, "Zhu"));
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        // The adapter is null until the first load returns, so the null check has to come before
        // getCount.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ((EditText) history.findViewById(R.id.et_search_info)).setText("Oak");
        Person.tap(history.findViewById(R.id.iv_search));
        // Searching for "Oak" reloads the list, and the one remaining row is Oak's.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        Person.tapRow(list, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), open.getComponent().getClassName());
        // The default of -1 makes a missing scoreKey extra fail the comparison instead of matching
        // by accident.
        assertEquals(oak, open.getLongExtra("scoreKey", -1));

        // The listener is called directly with a null view, position 0 and id 0, so the delete
        // path must not need the row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm(history.getSupportFragmentManager().findFragmentByTag("ScoreHistoryFragment").getChildFragmentManager());
        // The search filter is still on "Oak", so deleting its only match leaves an empty result.
        // The list is hidden and the empty-state layout is shown instead.
        TestServer.idleUntil(() -> list.getVisibility() != View.VISIBLE);
        assertEquals("删除记分卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_state_noreason).getVisibility());
    }

    @Test
    public void showsStatisticsPageAndSharesIt() {
        // No card is seeded, so the statistics page is shown for a user with no history.
        TestServer.login("13900003002", "Ma");
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Person.tap(history.findViewById(R.id.btn_right));
        // Idling the main looper commits the fragment transaction started by the tap; without it
        // findFragmentByTag would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) history.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertTrue(page.isVisible());
        TextView right = history.findViewById(R.id.tv_right);
        // While the statistics page is up, the title's right text changes to the share label, and
        // tapping it opens the "share" fragment.
        assertEquals("分享", right.getText().toString());
        Person.tap(right);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(history.getSupportFragmentManager().findFragmentByTag("share"));
        // The list fragment must be hidden while the web page is in front.
        assertFalse(history.getSupportFragmentManager().findFragmentByTag("ScoreHistoryFragment").isVisible());
    }

    @Test
    public void showsFinishedCardForAllPlayersInBothStylesAndCorrectsAHole() {
        UserLogin me = TestServer.login("13900003003", "Gao");
        // Lin is added with user id 0, so the card holds one account player and one named player
        // with no account.
        long card = ScoreCards.card(me.userId, ScoreCards.course("Elm", "A", "B"), ScoreCards.player(me.userId, "Gao"), ScoreCards.player(0, "Lin"));
        play(me.userId, card);
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        // The card was finished by play before the screen was built, so it is already on the
        // server when the first load runs.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Person.tapRow(list, 0);
        Intent intent = shadowOf(history).getNextStartedActivity();
        HistoryCardPersonalDetials dots = Robolectric.buildActivity(HistoryCardPersonalDetials.class, intent).setup().get();
        LinearLayout rows = dots.findViewById(R.id.ll_first_hole);
        // The count of 4 and Lin's row at index 3 come from the rows the detail screen builds for
        // two players. Waiting for the count keeps the test from reading a half-built table.
        TestServer.idleUntil(() -> rows.getChildCount() == 4);
        assertEquals("Lin", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_user_name)).getText().toString());
        TextView linHole1 = rows.getChildAt(3).findViewById(R.id.tv_hole1);
        // This is the 5 strokes play wrote for hole 1.
        assertEquals("5", linHole1.getText().toString());

        Person.tap(dots.findViewById(R.id.iv_second_menu_right));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dots.getSupportFragmentManager().findFragmentByTag("share"));

        // A short tap on a score cell opens the single-player detail screen. Building it with
        // setup only checks that it starts from that Intent.
        Person.tap(linHole1);
        Intent one = shadowOf(dots).getNextStartedActivity();
        assertEquals(HistoryCardPersonalDetialsFromPersonal.class.getName(), one.getComponent().getClassName());
        Robolectric.buildActivity(HistoryCardPersonalDetialsFromPersonal.class, one).setup();

        // A long tap on the same cell asks whether to correct the hole. Confirming starts
        // ScoreRecordActivity with isUpdateScore set.
        linHole1.performLongClick();
        confirm(dots.getSupportFragmentManager());
        Intent fix = shadowOf(dots).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), fix.getComponent().getClassName());
        assertTrue(fix.getBooleanExtra("isUpdateScore", false));
        ScoreRecordActivity edit = Robolectric.buildActivity(ScoreRecordActivity.class, fix).setup().get();
        TestServer.idleUntil(() -> ((ViewPager) edit.findViewById(R.id.viewPager)).getAdapter() != null);
        assertFalse("the corrected hole's page opens, not the overview", ((CheckBox) edit.findViewById(R.id.title_cb)).isChecked());
        // Page 0 is hole 1, the hole that was long-tapped.
        assertEquals(0, ((ViewPager) edit.findViewById(R.id.viewPager)).getCurrentItem());

        // iv_style switches to the net-score style, which is opened as its own activity from the
        // same card.
        Person.tap(dots.findViewById(R.id.iv_style));
        Intent net = shadowOf(dots).getNextStartedActivity();
        assertEquals(HistoryCardNetPersonalDetials.class.getName(), net.getComponent().getClassName());
        HistoryCardNetPersonalDetials nets = Robolectric.buildActivity(HistoryCardNetPersonalDetials.class, net).setup().get();
        LinearLayout netRows = nets.findViewById(R.id.ll_first_hole);
        // The net view builds the same number of rows for the same two players.
        TestServer.idleUntil(() -> netRows.getChildCount() == 4);
    }

    @Test
    public void aCardThatCouldNotLoadWithoutNetworkOffersNoShare() throws Exception {
        UserLogin me = TestServer.login("13900003007", "He");
        long card = ScoreCards.card(me.userId, ScoreCards.course("Ash", "A", "B"), ScoreCards.player(me.userId, "He"));
        play(me.userId, card);
        // The network is cut after the card is finished, so the card exists on the server but the
        // detail screen cannot load it.
        ScoreCards.noNetwork();
        // A plain Activity serves as the caller so the Intent built by
        // HistoryCardPersonalDetials.start can be read back from its shadow.
        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        HistoryCardPersonalDetials.start(caller, card);
        HistoryCardPersonalDetials dots = Robolectric.buildActivity(HistoryCardPersonalDetials.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The failed load shows a toast. Waiting for it makes sure the share tap below comes after
        // the load has failed.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Person.tap(dots.findViewById(R.id.iv_second_menu_right));
        // With no card loaded, the share button opens nothing and the screen stays open instead of
        // closing.
        assertNull(dots.getSupportFragmentManager().findFragmentByTag("share"));
        assertFalse(dots.isFinishing());
    }

    @Test
    public void aCardAnotherKeepsForMeOpensForViewingUntilFinished() {
        UserLogin me = TestServer.login("13900003006", "Qin");
        long ball = ScoreCards.course("Fir", "A", "B");
        // Each login switches the current user, so Qin's own login is restored further down before
        // the history screen is opened.
        UserLogin caddie = TestServer.login("13900003007", "Yu");
        SourcedUserScoreBean client = ScoreCards.player(me.userId, "Qin"), self = ScoreCards.player(caddie.userId, "Qin");
        client.userType = self.userType = 1; // as a caddie's create screen sends it
        // The caddie keeps this card, and it holds Qin as the client; it is never finished.
        ScoreCards.card(caddie.userId, ball, client, self);
        UserLogin friend = TestServer.login("13900003008", "Xu");
        // A second card, kept by a friend, also lists Qin, so Qin's history shows two rows.
        ScoreCards.card(friend.userId, ball, ScoreCards.player(friend.userId, "Xu"), ScoreCards.player(me.userId, "Qin"));
        UserProvider.saveCurrentLoginUser(me);
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // One row opens ScoreRecordForPlayerActivity rather than a detail screen, because its card
        // is still being kept by someone else.
        Person.tapRow(list, 1);
        assertEquals(ScoreRecordForPlayerActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        Person.tapRow(list, 0);
        // The other row opens the detail screen even though its card was never finished.
        HistoryCardPersonalDetials card = Robolectric.buildActivity(HistoryCardPersonalDetials.class, shadowOf(history).getNextStartedActivity()).setup().get();
        LinearLayout rows = card.findViewById(R.id.ll_first_hole);
        TestServer.idleUntil(() -> rows.getChildCount() == 4);
        rows.getChildAt(3).findViewById(R.id.tv_hole1).performLongClick();
        // The card is unfinished, so the long tap refuses the correction with a toast and starts
        // no editor.
        assertEquals("记分暂未完成，无法修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void aPlayerCorrectsAFinishedCardHisFriendKept() {
        // The server handle is kept so the stored strokes can be read after the save.
        StubServer server = TestServer.start();
        UserLogin friend = TestServer.login("13900003009", "Tang");
        UserLogin me = TestServer.login("13900003010", "Song");
        long card = ScoreCards.card(friend.userId, ScoreCards.course("Yew", "A", "B"), ScoreCards.player(friend.userId, "Tang"), ScoreCards.player(me.userId, "Song"));
        // The friend finishes the card, putting 5 strokes on hole 1 for both players.
        play(friend.userId, card);
        // Song becomes the current user, so the history lists the friend's card as one Song plays
        // on.
        UserProvider.saveCurrentLoginUser(me);
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = history.findViewById(R.id.lv_score_list);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Person.tapRow(list, 0);
        HistoryCardPersonalDetials view = Robolectric.buildActivity(HistoryCardPersonalDetials.class, shadowOf(history).getNextStartedActivity()).setup().get();
        LinearLayout rows = view.findViewById(R.id.ll_first_hole);
        TestServer.idleUntil(() -> rows.getChildCount() == 4);
        // Row index 3 is the second player's row, Song's. A long tap on his hole-1 cell leads to
        // confirm and then the editor.
        rows.getChildAt(3).findViewById(R.id.tv_hole1).performLongClick();
        confirm(view.getSupportFragmentManager());
        ScoreRecordActivity editor = Robolectric.buildActivity(ScoreRecordActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = editor.findViewById(R.id.viewPager);
        // The pager needs an adapter and at least one page view before the stroke buttons can be
        // found in child 0.
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ((android.widget.CheckBox) editor.findViewById(R.id.title_cb)).setChecked(false);
        // One stroke comes off the first player and one goes onto the second, so 5 becomes 4 for
        // Tang and 5 becomes 6 for Song.
        Person.tap(pager.getChildAt(0).findViewById(R.id.reduce_pole));
        Person.tap(pager.getChildAt(0).findViewById(R.id.add_pole2));
        ((android.widget.CheckBox) editor.findViewById(R.id.title_cb)).setChecked(true);
        Person.tap(editor.findViewById(R.id.tv_click_save));
        TestServer.idleUntil(editor::isFinishing);
        assertEquals("记分完成", ShadowToast.getTextOfLatestToast());
        // The stored hole-1 values prove the save reached the server for both players, not just
        // the one whose cell was tapped.
        assertEquals(4, server.store.find("userScore", "userName", "Tang").getAsJsonArray("poleNumber").get(0).getAsInt());
        assertEquals(6, server.store.find("userScore", "userName", "Song").getAsJsonArray("poleNumber").get(0).getAsInt());
    }

    @Test
    public void claimsCardByItsCode() {
        // The store is read directly to get the invitation code the server gave Luo's row.
        StubServer server = TestServer.start();
        UserLogin keeper = TestServer.login("13900003004", "He");
        // Luo is seeded with user id 0, so his row belongs to no account until it is claimed.
        long card = ScoreCards.card(keeper.userId, ScoreCards.course("Ash", "A", "B"), ScoreCards.player(keeper.userId, "He"), ScoreCards.player(0, "Luo"));
        String code = server.store.find("userScore", "userName", "Luo").get("invitationCode").getAsString();
        // This login makes Luo the current user, and the history and retrieve screens run as him.
        UserLogin luo = TestServer.login("13900003005", "Luo");
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, ScoreHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Person.tap(history.findViewById(R.id.tv_right));
        RetrieveScoreActivity retrieve = Robolectric.buildActivity(RetrieveScoreActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();

        ((EditText) retrieve.findViewById(R.id.et_secret_key)).setText("000000x");
        Person.tap(retrieve.findViewById(R.id.tv_confirm));
        TestServer.idleUntil(() -> retrieve.findViewById(R.id.tv_state_noreason).getVisibility() == View.VISIBLE);

        ((EditText) retrieve.findViewById(R.id.et_secret_key)).setText(code);
        Person.tap(retrieve.findViewById(R.id.tv_confirm));
        TestServer.idleUntil(() -> retrieve.findViewById(R.id.ll_score_info).getVisibility() == View.VISIBLE);
        // tv_score_count shows the course name of the matched card, here "Ash".
        assertEquals("Ash", ((TextView) retrieve.findViewById(R.id.tv_score_count)).getText().toString());
        Person.tap(retrieve.findViewById(R.id.tv_addto_scorecard));
        TestServer.idleUntil(retrieve::isFinishing);
        assertEquals("取回记分成功", ShadowToast.getTextOfLatestToast());
        ListView list = history.findViewById(R.id.lv_score_list);
        // Once the claim succeeds and the retrieve screen closes, the history list reloads with
        // the claimed card as its only row.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The stored row now carries Luo's account key but still points at the same card.
        assertEquals(luo.userId, server.store.find("userScore", "userName", "Luo").get("userKey").getAsLong());
        assertEquals(card, server.store.find("userScore", "userName", "Luo").get("scoreKey").getAsLong());
    }
}
