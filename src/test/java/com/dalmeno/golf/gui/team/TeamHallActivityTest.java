/*
 * Seeds three teams in two provinces and checks the team hall. The full list loads after the
 * location wait. Choosing Jiangsu and searching "金陵" then narrows it to the one team that matches
 * both.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamHallActivityTest {

    @Test
    public void findsApprovedTeamsByAreaAndKeyword() {
        long nanjing = Teams.team("13712000201", "金陵一队", "江苏", "南京");
        Teams.team("13712000202", "金陵二队", "上海", "上海");
        Teams.team("13712000203", "钟山队", "江苏", "南京");
        TeamHallActivity hall = Robolectric.buildActivity(TeamHallActivity.class, new Intent()).setup().get();
        ListView list = hall.findViewById(R.id.lv_team_hall_list);
        // the list loads once the location attempt is over (a fix, or five tries a second apart)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The wait accepts three or more rows; only the three seeded here matter to the test.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        Person.tap(hall.findViewById(R.id.ll_choose_city));
        PopupWindow cities = shadowOf(hall.getApplication()).getLatestPopupWindow();
        // With Jiangsu chosen and "金陵" typed, 金陵一队 is the only match, because 金陵二队 is in 上海 and
        // 钟山队 lacks the keyword.
        Person.tap(cities.getContentView().findViewById(R.id.cb_city_jiangsu));
        Teams.type(hall, R.id.et_search, "金陵");
        Person.tap(hall.findViewById(R.id.btn_query));
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        // The area label shows the chosen province.
        assertEquals("江苏", Teams.text(hall, R.id.tv_city_name));
        Teams.layout(list);
        Person.tapRow(list, 0);
        // The remaining row must open the Nanjing team's detail.
        assertEquals(nanjing, Teams.next(hall, TeamDetailActivity.class).getLongExtra("teamKey", 0));
    }
}
