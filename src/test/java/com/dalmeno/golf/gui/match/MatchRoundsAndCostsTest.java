/*
 * Tests of a published match's round and cost screens, both reached from its edit screen. The
 * round test seeds the operator's format list into the stub store and gives the match's one round
 * a format, then saves it. It goes on to add a second round with a course, save it and delete it,
 * checking the list and the store after each step. The cost tests type a name and an amount and
 * check that the cost is kept on the stored match, or that a non-numeric amount is refused.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rounds and the costs of a published match, set from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchRoundsAndCostsTest {

    /**
     * Waits until the name field shows the expected name, which proves the match has loaded before
     * any tap is made.
     */
    private static MatchEditActivity edit(long matchKey, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchEditActivity.class).putExtra("matchKey", matchKey);
        MatchEditActivity edit = Robolectric.buildActivity(MatchEditActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> name.equals(Teams.text(edit, R.id.et_match_name)));
        return edit;
    }

    private static View row(ListView list, int position) {
        // Idles the main looper and lays the list out, so that adapter changes have become child
        // rows; the position is a child index, which is right only while every row fits on screen.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Teams.layout(list);
        return list.getChildAt(position);
    }

    @Test
    public void roundsGetAFormatFromTheOperatorsListAndAnAddedOneIsDeleted() {
        StubServer server = TestServer.start();
        // Seeds matchFormat with one object keyed "0" that holds two formats, keys 21 and 22,
        // which the format screen later lists; the single-quoted JSON is accepted because
        // JsonParser.parseString parses leniently.
        server.store.table("matchFormat").add(JsonParser.parseString("{'0':[{'timeKey':21,'name':'四人四球'},{'timeKey':22,'name':'四人两球'}]}").getAsJsonObject());
        UserLogin me = TestServer.login("13762901101", "Gao");
        long key = Matches.match(me.userId, "秋季对抗赛", 1, Match.OPEN_ALL);
        MatchEditActivity edit = edit(key, "秋季对抗赛");
        Person.tap(edit.findViewById(R.id.rl_round_set));
        MatchRoundSetActivity rounds = Robolectric.buildActivity(MatchRoundSetActivity.class, Teams.next(edit, MatchRoundSetActivity.class)).setup().get();
        ListView list = rounds.findViewById(R.id.lv_addround);
        // The published match starts with exactly one round, whose course is the match name plus
        // "球场".
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("秋季对抗赛球场", ((TextView) row(list, 0).findViewById(R.id.tv_round_count)).getText().toString());

        Person.tap(row(list, 0).findViewById(R.id.ll_choose_rule));
        ShadowActivity.IntentForResult choose = shadowOf(rounds).getNextStartedActivityForResult();
        ChooseMatchFormatActivity formats = Robolectric.buildActivity(ChooseMatchFormatActivity.class, choose.intent).setup().get();
        ListView offered = formats.findViewById(R.id.lv_rule_choose);
        TestServer.idleUntil(() -> offered.getAdapter() != null && offered.getAdapter().getCount() == 2);
        // Picks the second format, key 22.
        Person.tapRow(offered, 1); // 四人两球
        // The format screen's result is delivered to the round screen by hand, as Robolectric does
        // not pass it on.
        shadowOf(rounds).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(formats).getResultIntent());
        Person.tap(row(list, 0).findViewById(R.id.tv_save));
        TestServer.idleUntil(() -> "轮次保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 of matchRound is the one round that existed, now saved with the chosen format's
        // name.
        assertEquals("四人两球", server.store.table("matchRound").get(0).get("matchformatName").getAsString());

        Person.tap(rounds.findViewById(R.id.tv_add_new_round)); // the organiser may add rounds
        Person.tap(row(list, 1).findViewById(R.id.rl_choose_count));
        Intent course = shadowOf(rounds).getNextStartedActivity();
        // The course picker is not run; its result is fed back with the extras "id" and "count"
        // for the new round.
        shadowOf(rounds).receiveResult(course, Activity.RESULT_OK, new Intent().putExtra("id", "88").putExtra("count", "东湖球场"));
        Person.tap(row(list, 1).findViewById(R.id.tv_save));
        // Saving the added round is what creates a second matchRound row.
        TestServer.idleUntil(() -> server.store.table("matchRound").size() == 2);
        Person.tap(row(list, 1).findViewById(R.id.tv_delete));
        TestServer.idleUntil(() -> "轮次删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the added round removes it from both the list and the store, leaving the
        // original one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, server.store.table("matchRound").size());
    }

    @Test
    public void aCostAddedToThePublishedMatchIsKept() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13762901102", "Xu");
        long key = Matches.match(me.userId, "冬季对抗赛", 1, Match.OPEN_ALL);
        MatchEditActivity edit = edit(key, "冬季对抗赛");
        Person.tap(edit.findViewById(R.id.rl_cost_set));
        MatchCostSetActivity costs = Robolectric.buildActivity(MatchCostSetActivity.class, Teams.next(edit, MatchCostSetActivity.class)).setup().get();
        ListView list = costs.findViewById(R.id.lv_addcost);
        // The adapter is set even when no costs exist, so a non-null adapter is what marks the
        // screen as loaded.
        TestServer.idleUntil(() -> list.getAdapter() != null); // none kept yet
        Teams.type(costs, R.id.et_cost_name, "果岭费");
        Teams.type(costs, R.id.et_costs, "680");
        Person.tap(costs.findViewById(R.id.tv_add));
        // tv_add only adds the cost to the screen's list, and it is this save that sends the costs
        // to the server.
        Person.tap(costs.findViewById(R.id.tv_second_menu_right)); // 保存
        TestServer.idleUntil(() -> "费用保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Costs are kept inside the match row's costList array, and this one is its first element.
        JsonObject cost = server.store.find("match", "timeKey", "" + key).getAsJsonArray("costList").get(0).getAsJsonObject();
        assertEquals("果岭费", cost.get("costName").getAsString());
        assertEquals(680, cost.get("money").getAsInt());
    }

    @Test
    public void aCostWhoseAmountIsNotANumberIsRefused() {
        TestServer.start();
        UserLogin me = TestServer.login("13762901103", "Xu");
        MatchEditActivity edit = edit(Matches.match(me.userId, "春季对抗赛", 1, Match.OPEN_ALL), "春季对抗赛");
        Person.tap(edit.findViewById(R.id.rl_cost_set));
        MatchCostSetActivity costs = Robolectric.buildActivity(MatchCostSetActivity.class, Teams.next(edit, MatchCostSetActivity.class)).setup().get();
        TestServer.idleUntil(() -> ((ListView) costs.findViewById(R.id.lv_addcost)).getAdapter() != null);
        Teams.type(costs, R.id.et_cost_name, "果岭费");
        // A lone "." is not a number, and the refusal happens during the tap, which is why the
        // toast is asserted without waiting.
        Teams.type(costs, R.id.et_costs, ".");
        Person.tap(costs.findViewById(R.id.tv_add));
        assertEquals("请输入正确的费用", ShadowToast.getTextOfLatestToast());
    }
}
