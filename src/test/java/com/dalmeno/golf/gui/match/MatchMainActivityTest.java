/*
 * Tests of the match main screen's pager. Page 0 lists hot public matches with their player counts
 * and state icons, and page 1 lists the user's own drafts and the matches their team signed up to.
 * Rows arrive after loading, so row() lays out the page's list and rescans it on every idle pass
 * until a row holding the name appears. Tapping a row opens the details screen, or the edit screen
 * for a draft.
 */
package com.dalmeno.golf.gui.match;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchMainActivityTest {

    /** The row of page {@code page} showing {@code name} once the list has loaded it, or fails. */
    private static View row(ViewPager pager, int page, String name) {
        // Takes the pager's child at the page index as that page's list, which assumes the pager
        // keeps its children in page order.
        RecyclerView list = (RecyclerView) pager.getChildAt(page);
        // A one-element array lets the lambda store the row it finds.
        View[] found = new View[1];
        TestServer.idleUntil(() -> {
            Teams.layout(list);
            // Stops at the first child that contains the name.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++)
                if (Teams.find(list.getChildAt(i), name) != null) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void showsHotMatchesOfAllWithTheirPlayersAndMyOwnDraftsAndJoinedMatches() {
        UserLogin other = TestServer.login("13762900911", "Qian");
        long hot = Matches.match(other.userId, "热门公开赛", 1, Match.OPEN_ALL);
        Matches.match(other.userId, "私下邀请赛", 1, Match.OPEN_INVITATION_TEAM);
        GroupDivideActivityTest.team(hot, "13762900913", "红", 20, null); // my team signs up its captain, me, and one more player
        // The current login user is the team captain who signed up through the helper above.
        UserLogin me = com.dalmeno.golf.function.provider.UserProvider.getCurrentLoginUser();
        long draft = Matches.match(me.userId, "我的草稿赛", 0, Match.OPEN_ALL);
        long going = Matches.match(other.userId, "开打公开赛", 1, Match.OPEN_ALL);
        // Writes a signUpEndTime one minute in the past straight into the stored match, so that
        // the list shows it with the going icon instead of the sign-up icon.
        TestServer.start().store.find("match", "timeKey", "" + going).add("signUpEndTime", new Gson().toJsonTree(new Date(System.currentTimeMillis() - 60000))); // its sign-up has ended

        MatchMainActivity main = Robolectric.buildActivity(MatchMainActivity.class, new Intent()).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        Teams.layout(pager);
        View hotRow = row(pager, 0, "热门公开赛");
        assertEquals("热门公开赛球场", ((TextView) hotRow.findViewById(R.id.location)).getText().toString());
        // "2" is the two players that the team helper signs up to the hot match.
        assertEquals("2", ((TextView) hotRow.findViewById(R.id.person_number)).getText().toString());
        assertEquals(R.drawable.bmz, shadowOf(((ImageView) hotRow.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId()); // 报名中
        assertEquals(R.drawable.ic_match_going, shadowOf(((ImageView) row(pager, 0, "开打公开赛").findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
        RecyclerView hotList = (RecyclerView) pager.getChildAt(0);
        // Only children laid out at the moment are checked, so a hidden row outside the list's
        // visible rows would not be seen.
        for (int i = 0; i < hotList.getChildCount(); i++) {
            assertNull(Teams.find(hotList.getChildAt(i), "私下邀请赛"));
            assertNull(Teams.find(hotList.getChildAt(i), "我的草稿赛"));
        }
        Person.tap(hotRow);
        // The tapped hot row starts the details screen with that match's key.
        assertEquals(hot, Teams.next(main, MatchDetialsFromMatchActivity.class).getLongExtra("matchKey", 0));

        row(pager, 1, "热门公开赛"); // the match my team signed up to
        // A draft row starts the edit screen instead of the details screen.
        Person.tap(row(pager, 1, "我的草稿赛"));
        assertEquals(draft, Teams.next(main, MatchEditActivity.class).getLongExtra("matchKey", 0));
    }
}
