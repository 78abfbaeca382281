/*
 * Exercises the caddie tab of ScoreMainActivity through its child pages, each found by tag in the
 * tab's child fragment manager. Several users share one device: one logs in and opens a QR screen,
 * and another, brought in by a new login or Caddies.switchTo, scans that bitmap through
 * Caddies.scan, after which the server's store is read back. caddieTab must run before child: it
 * taps the hub's right button and returns the tab, and child then waits until a named page exists
 * and has a view. qrScreen, keepCardFor and qcodeId prepare codes and cards directly, and started
 * drains the application's started intents.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.bean.CaddieScoreBean;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.score.ScoreMainActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.gui.user.UserQrCodeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The caddie tab of the scoring hub (ScoreMainActivity, from the home page). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaddieScoreRecordFragmentTest {

    @Test
    public void firstChoiceOfRoleIsRemembered() {
        TestServer.start();
        TestServer.login("13900000031", "周九");
        Fragment tab = caddieTab(Robolectric.buildActivity(ScoreMainActivity.class).setup().get());
        // Choosing player on first visit replaces the chooser with the player page, which child
        // waits for.
        Person.tap(child(tab, "ChooseCaddieOrPlayerFragment").getView().findViewById(R.id.tv_click_player));
        child(tab, "PlayerMainFragment");

        // A fresh hub goes straight to the player page with no chooser fragment, so the choice
        // outlives the first activity.
        Fragment again = caddieTab(Robolectric.buildActivity(ScoreMainActivity.class).setup().get());
        child(again, "PlayerMainFragment");
        assertNull(again.getChildFragmentManager().findFragmentByTag("ChooseCaddieOrPlayerFragment"));
    }

    @Test
    public void caddieScansHisClientAndKeepsHisCard() throws Exception {
        StubServer server = TestServer.start();
        Caddies.course(server, 41, "翠湖");
        UserLogin client = TestServer.login("13900000041", "吴十");
        // The client's QR screen opens while the client is logged in, and its bitmap is kept for
        // the caddie to scan.
        Activity clientQr = qrScreen().get();
        Bitmap code = Caddies.shownQrCode(clientQr.findViewById(R.id.qrcode_image));

        // Logging the caddie in makes him the current user; the client's QR screen stays alive and
        // is expected to finish later.
        UserLogin caddie = Caddies.caddie("13900000042", "郑十一");
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        Fragment tab = caddieTab(main);
        Person.tap(child(tab, "CaddieMainFragment").getView().findViewById(R.id.tv_click_add_player));
        Caddies.scan(main, code);
        View create = child(tab, "CreateCommonScoreRecordFragment").getView();
        Person.tap(create.findViewById(R.id.rl_choose_ball_park));
        // The course picker itself never runs: its result is handed straight back, the id as a
        // string under id and the name under count.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Caddies.pickedCourse(41, "翠湖"));
        // The common-record button is enabled only after the course result has been processed.
        TestServer.idleUntil(() -> create.findViewById(R.id.tv_click_common_record).isEnabled());
        Person.tap(create.findViewById(R.id.tv_click_common_record));
        TestServer.idleUntil(main::isFinishing);

        assertEquals(ScoreRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The card is found by the caddie's id as scoreUserKey; its timeKey links to a userScore
        // row that must belong to the client.
        JsonObject card = server.store.find("score", "scoreUserKey", String.valueOf(caddie.userId));
        assertEquals(String.valueOf(client.userId), server.store.find("userScore", "scoreKey", card.get("timeKey").getAsString()).get("userKey").getAsString());
        // After the scan the client's QR screen finishes on its own.
        TestServer.idleUntil(clientQr::isFinishing);

        // A new hub's caddie page lists the round; once loaded it has one entry, named for the
        // client.
        ListView rounds = child(caddieTab(Robolectric.buildActivity(ScoreMainActivity.class).setup().get()), "CaddieMainFragment")
                .getView().findViewById(R.id.lv_record);
        TestServer.idleUntil(() -> rounds.getAdapter().getCount() == 1);
        assertEquals("吴十", ((CaddieScoreBean) rounds.getAdapter().getItem(0)).userName);
    }

    @Test
    public void playerScansHisCaddieAndSeesTheRoundsKeptForHim() throws Exception {
        StubServer server = TestServer.start();
        Caddies.course(server, 51, "翠湖");
        UserLogin player = TestServer.login("13900000051", "冯十二");
        UserLogin caddie = Caddies.caddie("13900000052", "陈十三");
        // The card is created over the API before any screen opens, so the player's list shows one
        // round once it loads.
        keepCardFor(caddie, player, 51);
        Activity caddieQr = qrScreen().get();
        Bitmap code = Caddies.shownQrCode(caddieQr.findViewById(R.id.qrcode_image));

        // switchTo only saves the player as current login; the caddie's QR screen keeps running.
        Caddies.switchTo(player);
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        Fragment tab = caddieTab(main);
        Person.tap(child(tab, "ChooseCaddieOrPlayerFragment").getView().findViewById(R.id.tv_click_player));
        View home = child(tab, "PlayerMainFragment").getView();
        ListView rounds = home.findViewById(R.id.lv_record);
        TestServer.idleUntil(() -> rounds.getAdapter().getCount() == 1);
        // On the player's side the round's scoreUserName is the caddie who kept it.
        assertEquals("陈十三", ((CaddieScoreBean) rounds.getAdapter().getItem(0)).scoreUserName);

        Person.tap(home.findViewById(R.id.tv_click_choose_caddie));
        Caddies.scan(main, code);
        // A valid caddie code shows the success block with the caddie's name.
        TestServer.idleUntil(() -> home.findViewById(R.id.set_caddie_succ_remind_ll).getVisibility() == View.VISIBLE);
        assertEquals("陈十三", ((TextView) home.findViewById(R.id.tv_caddie_name)).getText().toString());
        TestServer.idleUntil(caddieQr::isFinishing);

        // getChildAt returns only laid-out rows, so the list is laid out before its first row is
        // tapped.
        Teams.layout(rounds);
        Person.tap(rounds.getChildAt(0).findViewById(R.id.tv_click_see_detail));
        // The detail screen loads asynchronously, so the wait is on the course name before the
        // caddie field is checked.
        ScoreRecordForPlayerActivity card = Robolectric.buildActivity(ScoreRecordForPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> "翠湖".equals(((TextView) card.findViewById(R.id.tv_count_name)).getText().toString()));
        assertEquals("陈十三", ((TextView) card.findViewById(R.id.tv_caddie)).getText().toString());
    }

    @Test
    public void aUsedCodeOrAPlayersCodeDoesNotAssignACaddie() throws Exception {
        TestServer.start();
        UserLogin other = TestServer.login("13900000061", "褚十四");
        // This first QR screen is kept as a controller so it can be destroyed at the end; its code
        // belongs to a user who is not a caddie.
        ActivityController<UserQrCodeActivity> othersQr = qrScreen();
        Bitmap playersCode = Caddies.shownQrCode(othersQr.get().findViewById(R.id.qrcode_image));
        UserLogin player = TestServer.login("13900000062", "卫十五");
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        Fragment tab = caddieTab(main);
        Person.tap(child(tab, "ChooseCaddieOrPlayerFragment").getView().findViewById(R.id.tv_click_player));
        View home = child(tab, "PlayerMainFragment").getView();

        Person.tap(home.findViewById(R.id.tv_click_choose_caddie));
        // A player's code leads to ScanCaddieResultActivity; started searches the application's
        // queue of started intents.
        Caddies.scan(main, playersCode);
        TestServer.idleUntil(() -> started(ScanCaddieResultActivity.class));

        UserLogin caddie = Caddies.caddie("13900000063", "蒋十六");
        Bitmap caddiesCode = Caddies.shownQrCode(qrScreen().get().findViewById(R.id.qrcode_image));
        Caddies.switchTo(player);
        // The caddie's code is used up over the API, with the id qcodeId reads from it, before the
        // player scans it.
        TestServer.<com.dalmeno.golf.bean.QCodeFinishResponse>call(c -> APIFactory.get(ScoreAPI.class).doQCodeFinish(other.userId, qcodeId(caddiesCode), c));
        Person.tap(home.findViewById(R.id.tv_click_choose_caddie));
        Caddies.scan(main, caddiesCode);
        // The used code only yields a toast, and the success block stays GONE.
        TestServer.idleUntil(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.set_caddie_succ_remind_ll).getVisibility());
        // Ends the first QR screen, the only one held as a controller.
        othersQr.destroy();
    }

    /** The logged-in user's QR screen, opened as the caddie and player pages open it. */
    private static ActivityController<UserQrCodeActivity> qrScreen() {
        // start fires from a plain activity with the caddie-score action and a title; the QR
        // screen is built from that intent and returned as a controller.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserQrCodeActivity.start(caller, UserQrCodeActivity.ACTION_CADDIE_SCORE, "我的二维码");
        return Robolectric.buildActivity(UserQrCodeActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static long qcodeId(Bitmap code) {
        // The decoded text carries the id after "qcodeID="; 8 is that marker's length, so for text
        // ending "qcodeID=42" the substring is "42" and the result 42. parseLong throws if that
        // tail is not a number.
        String text = com.zbar.lib.bitmap.BitmapDecoder.decode(code);
        return Long.parseLong(text.substring(text.indexOf("qcodeID=") + 8));
    }

    /** True once {@code screen} was started (other started screens are passed over). */
    private static boolean started(Class<?> screen) {
        // Each getNextStartedActivity call removes one intent, so the loop consumes non-matching
        // intents while searching, stops at the first match and leaves later ones queued; intents
        // without a component are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return true;
        return false;
    }

    /** The caddie keeps a card for the player, as the caddie's create screen sends it. */
    private static void keepCardFor(UserLogin caddie, UserLogin player, long ballKey) {
        // Both rows carry the player's name; client is the player with tee "蓝T", self is the
        // caddie with tTaiwan "0", and both have userType 1.
        SourcedUserScoreBean client = new SourcedUserScoreBean(), self = new SourcedUserScoreBean();
        client.userKey = player.userId;
        client.userName = player.userName;
        client.tTaiwan = "蓝T";
        self.userKey = caddie.userId;
        self.userName = player.userName;
        self.tTaiwan = "0";
        client.userType = self.userType = 1;
        // The card goes on the given ballKey with nines A and B, with the caddie's id in the first
        // and third argument positions; the response is ignored.
        TestServer.<com.dalmeno.golf.bean.CreateScoreResponse>call(c -> APIFactory.get(ScoreAPI.class).createScore(caddie.userId, ballKey, caddie.userId, 0, "A", "B",
                new Date(), Arrays.asList(client, self), c));
    }

    /** Opens the caddie tab of the hub. */
    private static Fragment caddieTab(ScoreMainActivity main) {
        // The tab switch is committed through the main looper, so it is idled before the lookup by
        // tag, which returns null if the tab was never added.
        Person.tap(main.findViewById(R.id.btn_right));
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("CaddieScoreRecordFragment");
    }

    /** Waits for the tab to show the child page {@code tag}. */
    private static Fragment child(Fragment tab, String tag) {
        // Both the fragment and its view must exist, since callers go straight to getView(); the
        // lookup is repeated once the wait ends.
        TestServer.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag(tag) != null
                && tab.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return tab.getChildFragmentManager().findFragmentByTag(tag);
    }
}
