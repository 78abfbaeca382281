/*
 * Tests of the match edit screen. One test renames a draft made with state 0, picks a new course
 * by feeding back a course result, and commits; the stored match then has the new name, the new
 * course and state 10. The other tests open a draft owned by another user, and check that the load
 * fails and that option taps made after that failure start no screen.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchEditActivityTest {

    private static MatchEditActivity open(long matchKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchEditActivity.class).putExtra("matchKey", matchKey);
        return Robolectric.buildActivity(MatchEditActivity.class, intent).setup().get();
    }

    @Test
    public void publishesDraftWithNewNameAndCourse() {
        UserLogin me = TestServer.login("13762900921", "Zhou");
        // State 0 creates the match as an unpublished draft.
        long key = Matches.match(me.userId, "草稿赛", 0, Match.OPEN_ALL);
        MatchEditActivity edit = open(key);
        TestServer.idleUntil(() -> "草稿赛".equals(Teams.text(edit, R.id.et_match_name)));
        assertEquals("草稿赛球场", Teams.text(edit, R.id.tv_match_count));
        Teams.type(edit, R.id.et_match_name, "正式赛");
        Person.tap(edit.findViewById(R.id.rl_match_count));
        Intent course = shadowOf(edit).getNextStartedActivity();
        // The course picker is never run; its result is fed back with the extras "id" and "count",
        // which the edit screen reads for the chosen course.
        shadowOf(edit).receiveResult(course, Activity.RESULT_OK, new Intent().putExtra("id", "88").putExtra("count", "东湖球场"));
        Person.tap(edit.findViewById(R.id.tv_commit));
        TestServer.idleUntil(edit::isFinishing);
        JsonObject match = TestServer.start().store.find("match", "timeKey", "" + key);
        assertEquals("正式赛", match.get("matchName").getAsString());
        assertEquals("东湖球场", match.get("ballName").getAsString());
        // State 10 is what the stored match holds once the draft is published.
        assertEquals(10, match.get("state").getAsInt());
    }

    @Test
    public void refusesSomeoneElsesDraft() {
        UserLogin owner = TestServer.login("13762900922", "Wang");
        long key = Matches.match(owner.userId, "别人的草稿", 0, Match.OPEN_ALL);
        // Logging in as another user before opening the draft is what makes the load fail.
        TestServer.login("13762900923", "Feng");
        open(key);
        TestServer.idleUntil(() -> "赛事不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void optionsTappedAfterTheMatchFailedToLoadChangeNothing() {
        UserLogin owner = TestServer.login("13762900924", "Wang");
        long key = Matches.match(owner.userId, "别人的草稿", 0, Match.OPEN_ALL);
        TestServer.login("13762900925", "Feng");
        MatchEditActivity edit = open(key);
        TestServer.idleUntil(() -> "赛事不存在".equals(ShadowToast.getTextOfLatestToast()));
        Person.tap(edit.findViewById(R.id.rl_public_set)); // 是否公开
        Person.tap(edit.findViewById(R.id.rb_public_team));
        Person.tap(edit.findViewById(R.id.rl_round_set));
        Person.tap(edit.findViewById(R.id.tv_commit));
        // A null next activity shows that none of the taps, commit included, opened a screen once
        // the match had failed to load.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }
}
