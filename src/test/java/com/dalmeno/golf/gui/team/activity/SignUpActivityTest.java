/*
 * Covers a member signing up himself and a typed friend, cancelling one of them, and friend-only
 * sign-ups. detail opens the activity detail and waits for its load. standing lists, in store
 * order, the names of this activity's sign-ups in state 0, which is how these tests tell active
 * sign-ups from cancelled ones. A full activity must refuse a sign-up without storing anything.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Intent;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private static ActivityDetailActivity detail(long activityKey) {
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activityKey", activityKey)).setup().get();
        TestServer.idleUntil(() -> Teams.text(detail, R.id.tv_activity_name).length() > 0);
        return detail;
    }

    /**
     * Rows of other activities and rows in other states are skipped, so a cancelled sign-up drops
     * out of the list.
     */
    private static List<String> standing(long activityKey) {
        List<String> names = new ArrayList<>();
        for (JsonObject s : TestServer.start().store.table("activitySignUp"))
            if (s.get("activityKey").getAsLong() == activityKey && s.get("state").getAsInt() == 0) names.add(s.get("name").getAsString());
        return names;
    }

    @Test
    public void aMemberWhoAppliedSignsUpHimselfAndATypedFriendThenCancelsOne() {
        long teamKey = Teams.team("13913000041", "红杉", "广东", "深圳");
        TeamActivity a = Activities.create(teamKey, "红杉杯");
        Teams.member(teamKey, UserProvider.getCurrentLoginUser(), "13913000043", "小周"); // applied and accepted; now logged in
        ActivityDetailActivity detail = detail(a.timeKey);
        Person.tap(detail.findViewById(R.id.tv_sign_up));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, Teams.next(detail, SignUpActivity.class)).setup().get();
        ListView chosen = signUp.findViewById(R.id.added_sign_up_persons_list);
        // The sign-up list starts with the logged-in member himself, before any friend is added.
        TestServer.idleUntil(() -> chosen.getAdapter().getCount() == 1);

        Person.tap(signUp.findViewById(R.id.add_palyers));
        ShadowActivity.IntentForResult started = shadowOf(signUp).getNextStartedActivityForResult();
        AddSignUpPersonActivity2 add = Robolectric.buildActivity(AddSignUpPersonActivity2.class, started.intent).setup().get();
        Teams.type(add, R.id.edit_name, "老李");
        Person.tap(add.findViewById(R.id.add_immediately));
        // A friend without a handicap is refused at add time with a toast, and nothing is staged.
        assertEquals("请输入差点", ShadowToast.getTextOfLatestToast());
        Teams.type(add, R.id.edit_almost, "15");
        Teams.type(add, R.id.edit_phone_number, "13600000041");
        Person.tap(add.findViewById(R.id.add_immediately));
        Person.tap(add.findViewById(R.id.tv_second_menu_right));
        // The add screen's result has to be handed back by hand; only then does the list grow to
        // two.
        shadowOf(signUp).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(2, chosen.getAdapter().getCount());
        Person.tap(signUp.findViewById(R.id.confirm));
        TestServer.idleUntil(signUp::isFinishing);
        // Both sign-ups are stored in state 0, the member first and then the friend, in the order
        // they were listed.
        assertEquals("[小周, 老李]", standing(a.timeKey).toString());

        ActivityDetailActivity again = detail(a.timeKey);
        Person.tap(again.findViewById(R.id.tv_cancel_sign_up));
        SignUpCancelActivity cancel = Robolectric.buildActivity(SignUpCancelActivity.class, Teams.next(again, SignUpCancelActivity.class)).setup().get();
        ListView mine = cancel.findViewById(R.id.lv_teamcanclelist);
        TestServer.idleUntil(() -> mine.getAdapter().getCount() == 2);
        Teams.layout(mine);
        // The second row is the friend; ticking its check box selects only that sign-up, and the
        // layout before it makes the row view exist.
        Person.tap(mine.getChildAt(1).findViewById(R.id.is_checked));
        Person.tap(cancel.findViewById(R.id.btn_commit));
        Teams.confirm(cancel);
        TestServer.idleUntil(cancel::isFinishing);
        assertEquals("[小周]", standing(a.timeKey).toString());
    }

    @Test
    public void signingUpForFriendsNeedsSomeoneAndAFullActivityRefuses() {
        long teamKey = Teams.team("13913000042", "银杏", "广东", "深圳");
        TeamActivity a = Activities.create(teamKey, "银杏杯");
        // A limit of 1 in the stored row makes the two friends added below exceed it.
        Activities.row(a.timeKey).addProperty("maxCount", 1);
        ActivityDetailActivity detail = detail(a.timeKey);
        Person.tap(detail.findViewById(R.id.tv_sign_up_for_friends));
        AddSignUpPersonActivity2 add = Robolectric.buildActivity(AddSignUpPersonActivity2.class, Teams.next(detail, AddSignUpPersonActivity2.class)).setup().get();
        // Confirming with nobody staged is refused with a toast.
        Person.tap(add.findViewById(R.id.tv_second_menu_right));
        assertEquals("请添加报名人", ShadowToast.getTextOfLatestToast());
        Teams.type(add, R.id.edit_name, "小张");
        Teams.type(add, R.id.edit_almost, "20");
        Teams.type(add, R.id.edit_phone_number, "13600000042");
        Person.tap(add.findViewById(R.id.add_immediately));
        // The second friend is added without a phone number, and the add still goes through.
        Teams.type(add, R.id.edit_name, "小赵");
        Teams.type(add, R.id.edit_almost, "22");
        Person.tap(add.findViewById(R.id.add_immediately));
        Person.tap(add.findViewById(R.id.tv_second_menu_right));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, Teams.next(add, SignUpActivity.class)).setup().get();
        TestServer.idleUntil(() -> Teams.text(signUp, R.id.tv_activity_name).length() > 0);
        Person.tap(signUp.findViewById(R.id.confirm));
        // The refusal comes from the server on confirm, so the test waits for the toast instead of
        // checking at once, and no sign-up is stored.
        TestServer.idleUntil(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, standing(a.timeKey).size());
    }
}
