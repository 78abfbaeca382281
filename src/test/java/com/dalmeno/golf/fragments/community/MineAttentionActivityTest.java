/*
 * Robolectric tests for the user page MineAttentionActivity, opened by an intent with "userKey"
 * and "isSeeFoot" extras. The first test builds a user with a post, a birthday, one like and two
 * comments. It checks the page's name, post row, date and age, then toggles follow against the
 * store's "follow" table and starts a chat. Further tests add a footprint from the user's own page
 * and then view it as another user through a tap on the map. They also change the background from
 * the gallery, where an empty file is refused, and try to follow an unknown user.
 */
package com.dalmeno.golf.fragments.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.AllMapActivity;
import com.dalmeno.golf.fragments.Count_ChoiseActivityTest;
import com.dalmeno.golf.gui.footprint.AddFootPrintActivity;
import com.dalmeno.golf.utils.GlobalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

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
        // Born 31 years and 20 days before today, the user has already had this year's birthday on
        // any run date, so the page must show "31岁".
        other.birthday = new java.util.Date(java.sql.Date.valueOf(java.time.LocalDate.now().minusYears(31).minusDays(20)).getTime()); // as his profile page saves it
        // The birthday is saved on the server, where the user page reads it.
        TestServer.<com.dalmeno.golf.app.UpdateUserInfoResponse>call(c -> com.dalmeno.golf.function.apifactory.APIFactory.get(com.dalmeno.golf.function.api.UserAPI.class).doUpdateUserInfo(other, c));
        TestServer.login("13712000732", "关注者");
        // The like and the comments are made as the second user on the first user's post.
        CommunityDetailActivity detail = CommunityDetailTest.open(server.store.table("userMood").get(0).get("userMoodId").getAsLong());
        Person.tap(detail.findViewById(R.id.community_praise));
        // The like's answer rebuilds the detail page, so the test waits on the store before it
        // starts commenting.
        TestServer.idleUntil(() -> server.store.table("userAssist").size() == 1); // its answer rebuilds the page
        CommunityDetailTest.comment(detail, "好球");
        TestServer.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.community_comment)).getText().toString())); // the page reloaded
        CommunityDetailTest.comment(detail, "再来一杆");
        // Both comments must be stored before the user page counts them.
        TestServer.idleUntil(() -> server.store.table("userComment").size() == 2);
        // as MineAttentionActivity.start builds it for its callers (a friend's details, a post's author)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAttentionActivity.class).putExtra("userKey", other.userId).putExtra("isSeeFoot", false);
        MineAttentionActivity page = Robolectric.buildActivity(MineAttentionActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.user_name), follow = (TextView) page.findViewById(R.id.follow);
        TestServer.idleUntil(() -> "被关注者".equals(name.getText().toString()));
        // The pager's first child is the RecyclerView of the user's posts.
        RecyclerView posts = (RecyclerView) ((ViewPager) page.findViewById(R.id.viewPager)).getChildAt(0);
        TestServer.idleUntil(() -> posts.getAdapter().getItemCount() > 0); // their posts
        // Measuring and laying out the list gives it view holders, as CommunityFeedTest.row does,
        // at a 3000-pixel height.
        posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1080, 3000);
        View post = posts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的第一条动态", ((TextView) post.findViewById(R.id.community_content)).getText().toString());
        assertEquals("1", ((TextView) post.findViewById(R.id.community_praise)).getText().toString()); // its like and comments
        assertEquals("2", ((TextView) post.findViewById(R.id.community_comment)).getText().toString());
        java.time.LocalDate today = java.time.LocalDate.now(); // under the day it was written
        // Month unpadded, then " - ", then the day padded to two digits: on 1 May the expected
        // text is "5 - 01".
        assertEquals(today.getMonthValue() + " - " + String.format("%02d", today.getDayOfMonth()), ((TextView) post.findViewById(R.id.detail_time)).getText().toString());
        assertEquals("31岁", ((TextView) page.findViewById(R.id.user_age)).getText().toString());

        Person.tap(follow);
        TestServer.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        // Following adds one row to the server's follow table.
        assertEquals(1, server.store.table("follow").size());
        Person.tap(follow);
        TestServer.idleUntil(() -> "关注".equals(follow.getText().toString()));
        // The second tap unfollows and removes that row again.
        assertEquals(0, server.store.table("follow").size());

        Person.tap(page.findViewById(R.id.private_chat)); // a chat through the IM stand-in
        // The chat is started by an intent whose data carries the user's id as the "targetId"
        // query parameter.
        assertEquals(String.valueOf(other.userId), shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aFootprintAddedOnMyPageShowsOnMyFriendsViewOfIt() {
        TestServer.start();
        UserLogin me = TestServer.login("13712000733", "有足迹");
        // isSeeFoot true opens the footprint view, whose add circle is tapped next.
        MineAttentionActivity mine = open(me.userId, true);
        Person.tap(mine.findViewById(R.id.tj_rl_reward_ball)); // the add circle of my own footprints
        // The add page is built from the intent the user page recorded.
        AddFootPrintActivity add = Robolectric.buildActivity(AddFootPrintActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The add page reads the course from this static field, so it must be set before the tap
        // and cleared afterwards.
        GlobalValue.globeId = "9401"; // the course, as the course picker leaves it
        ((TextView) add.findViewById(R.id.daqiu_time)).setText("2024-5-1");
        ((TextView) add.findViewById(R.id.daqiu_ganshu)).setText("80");
        ((EditText) add.findViewById(R.id.zjet_publish_content)).setText("第一次破八十");
        Person.tap(add.findViewById(R.id.daqiu_tianjiazuji));
        // The location step, passed through the helper from Count_ChoiseActivityTest.
        Count_ChoiseActivityTest.passLocationTries();
        TestServer.idleUntil(add::isFinishing);
        GlobalValue.globeId = null;

        TestServer.login("13712000734", "看足迹");
        // Another user now opens the first user's page with footprints shown.
        MineAttentionActivity page = open(me.userId, true); // as a friend's details open it
        View map = page.findViewById(R.id.mp_minefoot_bmapView);
        // The map view is laid out so that a touch at (5, 5) falls inside it.
        map.layout(0, 0, 1000, 1000);
        Intent[] all = new Intent[1];
        // Each poll taps again, because a tap before the footprints arrive starts no intent or one
        // without them. The wait ends when the started intent carries the footprint list under
        // "SER_KEY".
        TestServer.idleUntil(() -> { // a tap on the map opens the whole map with the footprints, once they came
            map.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
            all[0] = shadowOf(page).getNextStartedActivity();
            return all[0] != null && all[0].getSerializableExtra("SER_KEY") != null;
        });
        assertEquals(AllMapActivity.class.getName(), all[0].getComponent().getClassName());
        // The intent's extra is read as a list bean of posts, and its first row is the footprint
        // just added.
        assertEquals("第一次破八十", ((CommonListBean<Community>) all[0].getSerializableExtra("SER_KEY")).getRows().get(0).getMoodContent());
        // With no handicap entered, the field shows 0.
        assertEquals("差点：0", ((TextView) page.findViewById(R.id.chadian)).getText().toString()); // he entered none: as on his profile
    }

    @Test
    public void myPageTakesABackgroundFromTheGalleryButNotAnEmptyFile() throws Exception {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13712000735", "换背景");
        MineAttentionActivity page = open(me.userId, false);
        // createTempFile leaves empty at zero bytes, while photo gets three.
        File photo = File.createTempFile("background", ".jpg"), empty = File.createTempFile("empty", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        chooseBackground(page, photo);
        // The latest dialog after choosing is the progress dialog; it closes once the change is
        // done.
        android.app.Dialog changing = org.robolectric.shadows.ShadowDialog.getLatestDialog(); // 修改中...
        TestServer.idleUntil(() -> !changing.isShowing());
        // The stored file's size is the three bytes written.
        assertEquals(3, server.store.table("file").get(0).get("size").getAsInt());
        chooseBackground(page, empty); // the file server refuses it
        TestServer.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused upload adds no row, so only the first file remains.
        assertEquals(1, server.store.table("file").size());
    }

    @Test
    public void anUnknownUserCannotBeFollowed() {
        TestServer.start();
        TestServer.login("13712000736", "关注者");
        MineAttentionActivity page = open(999, false); // a user gone since a link named them
        TextView follow = (TextView) page.findViewById(R.id.follow);
        // The button is tapped only once it is enabled.
        TestServer.idleUntil(follow::isEnabled);
        Person.tap(follow);
        TestServer.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The follow text stays unchanged after the server refuses.
        assertEquals("关注", follow.getText().toString());
    }

    /** Through the background button, its "from the gallery" choice and the image selector. */
    private static void chooseBackground(MineAttentionActivity page, File picture) {
        Person.tap(page.findViewById(R.id.change_bg_btn));
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("choose_bg");
        // Index 3 in the background dialog's item container is the gallery choice.
        Person.tap(((ViewGroup) dialog.getView().findViewById(R.id.item_container)).getChildAt(3)); // 从相册选
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The chosen picture comes back as a one-element path list under EXTRA_RESULT, as the
        // image selector returns it.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }

    /** As MineAttentionActivity.start builds it for its callers. */
    private static MineAttentionActivity open(long userKey, boolean isSeeFoot) {
        // The intent carries the user key and the footprint flag, the two extras the page reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAttentionActivity.class).putExtra("userKey", userKey).putExtra("isSeeFoot", isSeeFoot);
        return Robolectric.buildActivity(MineAttentionActivity.class, intent).setup().get();
    }
}
