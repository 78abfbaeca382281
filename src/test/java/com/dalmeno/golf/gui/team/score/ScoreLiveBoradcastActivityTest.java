/*
 * Checks the team live score board against one half-played card. The test posts the card to the
 * stub server for a new team activity and opens the board with that activity's key as the
 * "teamActivityKey" extra. It reads the first row's holes-played and over-par texts, then taps the
 * row and follows the started intent to the player's detail screen, where it checks the stroke
 * total and name. Every screen loads asynchronously, so each check waits on TestServer.idleUntil
 * first.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScoreLiveBoradcastActivityTest {

    @Test
    public void showsEachPlayersHolesAndStrokesLiveAndOpensHisCard() {
        TeamActivity a = Activities.create(Teams.team("13914000021", "鸥队", "广东", "深圳"), "春季赛");
        UserScoreBean card = new UserScoreBean();
        card.userName = "张三";
        // Nine holes of 5 strokes followed by nine holes of -1. The test expects the board to
        // count only the first nine as played, giving "9/18".
        card.poleNumber = new ArrayList<>(Collections.nCopies(9, 5));
        card.poleNumber.addAll(Collections.nCopies(9, -1));
        // Par 4 on every hole. Over the nine played holes that is 9 × 4 = 36 against 9 × 5 = 45
        // strokes, which is the "+9" checked below.
        card.standardlever = new ArrayList<>(Collections.nCopies(18, 4));
        TestServer.<CommonResponse>call(c -> APIFactory.get(ScoreAPI.class).makeupTeamScore(UserProvider.getCurrentLoginUser().userId, a.timeKey, "A", "B", card, c));

        ScoreLiveBoradcastActivity live = Robolectric.buildActivity(ScoreLiveBoradcastActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScoreLiveBoradcastActivity.class).putExtra("teamActivityKey", a.timeKey)).setup().get();
        ListView list = live.findViewById(R.id.lv_score_list);
        // The adapter and the activity name both arrive from the server, so both are awaited
        // before any row is read.
        TestServer.idleUntil(() -> list.getAdapter() != null && Teams.text(live, R.id.tv_activity_name).equals("春季赛"));
        // Passing a null convertView makes the adapter inflate a fresh row to read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9/18", ((TextView) row.findViewById(R.id.tv_hole)).getText().toString());
        assertEquals("+9", ((TextView) row.findViewById(R.id.tv_par_balance)).getText().toString());

        // The list is laid out before the tap so that row 0 exists as a child view.
        Teams.layout(list);
        Person.tapRow(list, 0);
        // The detail screen is built from the intent the board started when the row was tapped, so
        // it receives whatever extras the board passed.
        ScoreLiveDetailsActivity details = Robolectric.buildActivity(ScoreLiveDetailsActivity.class, Teams.next(live, ScoreLiveDetailsActivity.class)).setup().get();
        // 45 is the sum of the nine played holes, 9 × 5. The -1 holes add nothing to the total the
        // test expects.
        TestServer.idleUntil(() -> Teams.text(details, R.id.tv_number).equals("45"));
        assertEquals("张三", Teams.text(details, R.id.tv_score_name));
    }
}
