/*
 * Drives a caddie's round from card creation to the scoring screen's save, then checks which
 * finish screen follows. finishRound creates a card for a client and the caddie through ScoreAPI,
 * fills every hole with 4 strokes and saves it, then opens ScoreRecordActivity and taps save. With
 * a policy row in the server's store, the reward screen is expected, carrying the amount as a
 * double extra; without one, the no-reward screen is expected. Each test starts its own server and
 * uses its own pair of phone numbers.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The caddie's reward when he finishes a client's round, and the reward list. */
@RunWith(RobolectricTestRunner.class)
public class CaddieScoreFinishRewardActivityTest {

    @Test
    public void finishedRoundPaysThePolicysRewardIntoTheRewardList() {
        StubServer server = TestServer.start();
        // A single policy row with money 5; the finish path is expected to carry 5.0 in the reward
        // screen's intent.
        JsonObject policy = new JsonObject();
        policy.addProperty("money", 5);
        server.store.table("caddieRewardPolicy").add(policy);
        Intent next = finishRound(server, "13900000071", "13900000072");
        assertEquals(CaddieScoreFinishRewardActivity.class.getName(), next.getComponent().getClassName());
        // getDoubleExtra falls back to 0 here, so a missing extra fails the assertion instead of
        // throwing.
        assertEquals(5.0, next.getDoubleExtra("money", 0), 0);

        Activity reward = Robolectric.buildActivity(CaddieScoreFinishRewardActivity.class, next).setup().get();
        // Tapping the money bag starts the reward list, which is then built from that started
        // intent.
        Person.tap(reward.findViewById(R.id.money_bag));
        Activity list = Robolectric.buildActivity(CaddieRewardListActivity.class, shadowOf(reward).getNextStartedActivity()).setup().get();
        TextView total = list.findViewById(R.id.tv_reward_totle);
        // The total loads asynchronously; idleUntil runs the looper until the text reads 5, the
        // one policy payout.
        TestServer.idleUntil(() -> "5".contentEquals(total.getText()));
    }

    @Test
    public void withoutAPolicyTheRoundEndsUnpaid() {
        StubServer server = TestServer.start();
        Intent next = finishRound(server, "13900000073", "13900000074");
        assertEquals(CaddieScoreFinishNoRewardActivity.class.getName(), next.getComponent().getClassName());
        // The list is opened with no intent and must show its empty-state block once its load
        // completes.
        Activity list = Robolectric.buildActivity(CaddieRewardListActivity.class).setup().get();
        TestServer.idleUntil(() -> list.findViewById(R.id.ll_no_reason).getVisibility() == android.view.View.VISIBLE);
    }

    /** A caddie keeps a card for a client, has put in every hole (the autosave's call), and ends the round on the scoring screen. */
    private static Intent finishRound(StubServer server, String clientTel, String caddieTel) {
        Caddies.course(server, 71, "翠湖");
        UserLogin client = TestServer.login(clientTel, "韩十七");
        UserLogin caddie = Caddies.caddie(caddieTel, "杨十八");
        // player is the client's row and self the caddie's; both carry the client's name and
        // userType 1, with tTaiwan set to a tee name for the client and "0" for the caddie.
        SourcedUserScoreBean player = new SourcedUserScoreBean(), self = new SourcedUserScoreBean();
        player.userKey = client.userId;
        player.userName = self.userName = client.userName;
        player.tTaiwan = "蓝T";
        self.userKey = caddie.userId;
        self.tTaiwan = "0";
        player.userType = self.userType = 1;
        // The card is made on course 71, which course() stored just before, with both rows; its
        // scorekey drives the list, save and screen calls below.
        CreateScoreResponse card = TestServer.call(c -> APIFactory.get(ScoreAPI.class).createScore(caddie.userId, 71, caddie.userId, 0,
                "A", "B", new Date(), Arrays.asList(player, self), c));

        ScoreAPI api = APIFactory.get(ScoreAPI.class);
        List<UserScoreBean> rows = TestServer.<ScoreListResponse>call(c -> api.getOperationScoreList(caddie.userId, card.getScorekey(), c)).getList();
        // Collections.fill overwrites every existing entry of each poleNumber list with 4 and
        // keeps its length, so every hole holds a score before the screen opens.
        for (UserScoreBean row : rows) Collections.fill(row.poleNumber, 4);
        TestServer.<CommonResponse>call(c -> api.saveScore(caddie.userId, rows, c));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only fires an intent from the plain caller; the screen is then built from that
        // captured intent.
        ScoreRecordActivity.start(caller, card.getScorekey(), true, client.userName, false, -1, false);
        Activity round = Robolectric.buildActivity(ScoreRecordActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Save is tapped only after the loaded screen has checked the title checkbox.
        TestServer.idleUntil(() -> ((android.widget.CheckBox) round.findViewById(R.id.title_cb)).isChecked());
        Person.tap(round.findViewById(R.id.tv_click_save));
        // Saving finishes the screen, and the activity it starts next is what both tests assert
        // on.
        TestServer.idleUntil(round::isFinishing);
        return shadowOf(round).getNextStartedActivity();
    }
}
