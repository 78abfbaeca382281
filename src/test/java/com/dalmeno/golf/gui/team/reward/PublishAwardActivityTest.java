/*
 * Walks the prize flow for one team activity: setting prizes, assigning a winner, publishing, and
 * viewing as a member. It seeds two default prize names into the defaultPrize table, creates a
 * team activity with one sign-up, and opens PublishAwardActivity. Prizes are added through
 * SetAwardActivity, once from the defaults and once as a custom prize, and then released. A winner
 * is picked for the first listed prize and the list is published, which sets publishPrize on the
 * activity row. After a second member is added, the same screen must show three prizes and hide
 * the set-prizes entry.
 */
package com.dalmeno.golf.gui.team.reward;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishAwardActivityTest {

    @Test
    public void setsDefaultAndCustomPrizesAssignsAWinnerPublishesAndMembersSeeThem() {
        // The store must hold both names before AddAwardActivity loads, or its list would not
        // reach two entries.
        for (String name : new String[]{"冠军", "亚军"}) {
            JsonObject d = new JsonObject();
            d.addProperty("name", name);
            TestServer.start().store.table("defaultPrize").add(d);
        }
        TeamActivity a = Activities.create(Teams.team("13914000031", "鹭队", "广东", "深圳"), "颁奖赛");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        Activities.signUp(a, "张三", 18);
        PublishAwardActivity publish = Robolectric.buildActivity(PublishAwardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishAwardActivity.class).putExtra("teamKey", a.teamKey).putExtra("activityKey", a.timeKey)).setup().get();
        // The count reads （0） once the still empty prize list has loaded.
        TestServer.idleUntil(() -> Teams.text(publish, R.id.tv_reward_count).equals("（0）"));

        Person.tap(publish.findViewById(R.id.tv_click_reward_set));
        // The controller is kept so that the custom screen's return can later be delivered to this
        // same screen with newIntent.
        ActivityController<SetAwardActivity> setController = Robolectric.buildActivity(SetAwardActivity.class, Teams.next(publish, SetAwardActivity.class)).setup();
        SetAwardActivity set = setController.get();
        Person.tap(set.findViewById(R.id.rl_add_award));
        Intent add = Teams.next(set, AddAwardActivity.class);
        AddAwardActivity defaults = Robolectric.buildActivity(AddAwardActivity.class, add).setup().get();
        ListView defaultList = defaults.findViewById(R.id.lv_reward);
        TestServer.idleUntil(() -> defaultList.getAdapter().getCount() == 2);
        // The right menu is tapped before save; the save result is then delivered to the set
        // screen by hand, since activities do not pass results here.
        Person.tap(defaults.findViewById(R.id.tv_second_menu_right));
        Person.tap(defaults.findViewById(R.id.tv_save_reward));
        shadowOf(set).receiveResult(add, Activity.RESULT_OK, shadowOf(defaults).getResultIntent());

        Person.tap(set.findViewById(R.id.rl_add_award));
        AddAwardActivity more = Robolectric.buildActivity(AddAwardActivity.class, Teams.next(set, AddAwardActivity.class)).setup().get();
        Person.tap(more.findViewById(R.id.rl_add_userdefined));
        AddUserDefindAwardActivity custom = Robolectric.buildActivity(AddUserDefindAwardActivity.class, Teams.next(more, AddUserDefindAwardActivity.class)).setup().get();
        // Saving with no name must toast the name prompt.
        Person.tap(custom.findViewById(R.id.tv_second_menu_right));
        assertEquals("请输入您要添加的奖项名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Teams.type(custom, R.id.et_name, "最近洞奖");
        Teams.type(custom, R.id.et_award_name, "球杆");
        Teams.type(custom, R.id.et_reward_number, "1");
        Person.tap(custom.findViewById(R.id.tv_second_menu_right));
        // The custom screen returns by starting SetAwardActivity again, so that intent is handed
        // to the existing set screen as a new intent rather than as a result.
        setController.newIntent(Teams.next(custom, SetAwardActivity.class));
        Person.tap(set.findViewById(R.id.tv_release_reward));
        TestServer.idleUntil(set::isFinishing);

        ListView prizes = publish.findViewById(R.id.lv_reward_list);
        // Three prizes are the two defaults plus the custom one; row 0 is the custom prize 最近洞奖,
        // as the asserts on that prize below show.
        TestServer.idleUntil(() -> Teams.text(publish, R.id.tv_reward_count).equals("（3）"));
        Teams.layout(prizes);
        Person.tap(prizes.getChildAt(0).findViewById(R.id.ll_click_choose_people));
        Intent choose = Teams.next(publish, ChooseAwardPeopleActivity.class);
        ChooseAwardPeopleActivity people = Robolectric.buildActivity(ChooseAwardPeopleActivity.class, choose).setup().get();
        ListView signUps = people.findViewById(R.id.lv_people_list);
        // Exactly one sign-up, 张三, is listed, so tapping row 0 picks him.
        TestServer.idleUntil(() -> signUps.getAdapter().getCount() == 1);
        Teams.layout(signUps);
        Person.tap(signUps.getChildAt(0));
        Person.tap(people.findViewById(R.id.tv_second_menu_right));
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        Person.tap(publish.findViewById(R.id.tv_release_rewardlist));
        // Publishing asks for confirmation; the wait then watches the activity row's publishPrize
        // flag.
        Teams.confirm(publish);
        TestServer.idleUntil(() -> Activities.row(a.timeKey).get("publishPrize").getAsInt() == 1);

        JsonObject first = TestServer.start().store.find("prize", "name", "最近洞奖");
        // The winner's name is stored in userInfo followed by a separator.
        assertEquals("张三 | ", first.get("userInfo").getAsString());
        assertEquals("球杆", first.get("prizeName").getAsString());

        Teams.member(a.teamKey, captain, "13914000032", "队员乙");
        // Opened again after the member is added, the screen must load the same three prizes but
        // hide the set-prizes entry.
        PublishAwardActivity member = Robolectric.buildActivity(PublishAwardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishAwardActivity.class).putExtra("teamKey", a.teamKey).putExtra("activityKey", a.timeKey)).setup().get();
        TestServer.idleUntil(() -> Teams.text(member, R.id.tv_reward_count).equals("（3）"));
        assertEquals(android.view.View.GONE, member.findViewById(R.id.tv_click_reward_set).getVisibility());
    }
}
