package com.dalmeno.golf.fragments.community;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineAttentionActivityTest {

    @Test
    public void aUsersPageShowsThemFollowsUnfollowsAndStartsAChat() {
        StubServer server = TestServer.start();
        UserLogin other = TestServer.login("13712000731", "被关注者");
        CommunityFeedTest.send(Robolectric.buildActivity(PublishTalkActivity.class).setup().get(), "我的第一条动态");
        TestServer.login("13712000732", "关注者");
        // as MineAttentionActivity.start builds it for its callers (a friend's details, a post's author)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAttentionActivity.class).putExtra("userKey", other.userId).putExtra("isSeeFoot", false);
        MineAttentionActivity page = Robolectric.buildActivity(MineAttentionActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.user_name), follow = (TextView) page.findViewById(R.id.follow);
        TestServer.idleUntil(() -> "被关注者".equals(name.getText().toString()));
        RecyclerView posts = (RecyclerView) ((ViewPager) page.findViewById(R.id.viewPager)).getChildAt(0);
        TestServer.idleUntil(() -> posts.getAdapter().getItemCount() > 0); // their posts
        posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1080, 3000);
        assertEquals("我的第一条动态", ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.community_content)).getText().toString());

        follow.performClick();
        TestServer.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals(1, server.store.table("follow").size());
        follow.performClick();
        TestServer.idleUntil(() -> "关注".equals(follow.getText().toString()));
        assertEquals(0, server.store.table("follow").size());

        page.findViewById(R.id.private_chat).performClick(); // a chat through the IM stand-in
        assertEquals(String.valueOf(other.userId), shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }
}
