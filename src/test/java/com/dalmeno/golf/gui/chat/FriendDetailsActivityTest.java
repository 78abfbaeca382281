package com.dalmeno.golf.gui.chat;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.GetFriendListResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalmeno.golf.gui.chat.Screens.next;
import static com.dalmeno.golf.gui.chat.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailsActivityTest {

    private static FriendDetailsActivity profile(long userKey, String loaded) {
        FriendDetailsActivity profile = open(FriendDetailsActivity.class, FriendDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), userKey));
        TextView button = profile.findViewById(R.id.tv_click_send_msg);
        TestServer.idleUntil(() -> loaded.equals(button.getText().toString()) && !((TextView) profile.findViewById(R.id.tv_remark_name)).getText().toString().isEmpty());
        return profile;
    }

    @Test
    public void strangerIsAskedThenAcceptsAndThenGetsAMessage() {
        UserLogin dan = TestServer.login("15915000301", "Dan");
        UserLogin me = TestServer.login("15915000302", "Me");
        FriendDetailsActivity dansPage = profile(dan.userId, "加球友");
        Person.tap(dansPage.findViewById(R.id.tv_click_send_msg));
        SendApplyAddFriendActivity apply = open(SendApplyAddFriendActivity.class, next(dansPage, SendApplyAddFriendActivity.class));
        EditText info = apply.findViewById(R.id.et_info);
        assertEquals("我是Me", info.getText().toString());
        info.setText("我是Me，一起打球");
        Person.tap(apply.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(apply::isFinishing);

        UserProvider.saveCurrentLoginUser(dan);
        FriendDetailsActivity myPage = profile(me.userId, "通过验证");
        TextView button = myPage.findViewById(R.id.tv_click_send_msg);
        Person.tap(button);
        TestServer.idleUntil(() -> "发消息".equals(button.getText().toString()));
        GetFriendListResponse dansFriends = TestServer.call(c -> APIFactory.get(UserFriendApi.class).getUserFriendList(dan.userId, null, c));
        assertEquals(me.userId, dansFriends.getList().get(0).friendUserKey);

        Person.tap(button);
        Intent chat = shadowOf(myPage).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(me.userId), chat.getData().getQueryParameter("targetId"));
        Person.tap(myPage.findViewById(R.id.rl_foot_mark));
        assertEquals(true, next(myPage, MineAttentionActivity.class).getBooleanExtra("isSeeFoot", false));
    }

    @Test
    public void postsNeedAFriendAndAnUnknownUserLeavesNothingToPress() {
        UserLogin eve = TestServer.login("15915000303", "Eve");
        TestServer.login("15915000304", "Me");
        FriendDetailsActivity evesPage = profile(eve.userId, "加球友");
        Person.tap(evesPage.findViewById(R.id.rl_dynamic));
        assertEquals("请先添加球友", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(evesPage).getNextStartedActivity());

        FriendDetailsActivity nobody = open(FriendDetailsActivity.class, FriendDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 987654));
        TestServer.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nobody.findViewById(R.id.rl_set_remark).isClickable());
    }
}
