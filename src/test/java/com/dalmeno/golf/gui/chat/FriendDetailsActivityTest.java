/*
 * Robolectric tests for a user's profile screen. The profile() helper opens a profile and waits
 * until the action button shows the expected label and the remark name is filled, which marks the
 * load as done. One test goes from a stranger's request to an accepted friendship and a chat
 * intent, switching the current user with UserProvider. One checks that a stranger's head image
 * and post pictures download onto a phone with empty caches, while his own footprint's picture is
 * not shown. One checks a stranger's locked posts and a profile for an unknown key.
 */
package com.dalmeno.golf.gui.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.GetFriendListResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.community.CommunityFeedTest;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.fragments.community.PublishTalkActivity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.dalmeno.golf.gui.chat.Screens.next;
import static com.dalmeno.golf.gui.chat.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailsActivityTest {

    /**
     * The button label tells which relation was loaded, for example "加球友" for a stranger. The
     * remark check makes sure the user's data has arrived as well, not only the relation.
     */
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
        // The apply message is prefilled from the current user's name.
        assertEquals("我是Me", info.getText().toString());
        info.setText("我是Me，一起打球");
        Person.tap(apply.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(apply::isFinishing);

        // Switching the saved login to Dan lets the same run act as the receiver of the request.
        UserProvider.saveCurrentLoginUser(dan);
        // On Dan's phone, my page offers to accept the request.
        FriendDetailsActivity myPage = profile(me.userId, "通过验证");
        TextView button = myPage.findViewById(R.id.tv_click_send_msg);
        Person.tap(button);
        // Accepting changes the label to "发消息", and Dan's friend list then holds me first.
        TestServer.idleUntil(() -> "发消息".equals(button.getText().toString()));
        GetFriendListResponse dansFriends = TestServer.call(c -> APIFactory.get(UserFriendApi.class).getUserFriendList(dan.userId, null, c));
        assertEquals(me.userId, dansFriends.getList().get(0).friendUserKey);

        Person.tap(button);
        Intent chat = shadowOf(myPage).getNextStartedActivity();
        // Sending a message starts a chat intent whose URI scheme is "rong" and whose targetId
        // query parameter is my user id.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(me.userId), chat.getData().getQueryParameter("targetId"));
        Person.tap(myPage.findViewById(R.id.rl_foot_mark));
        // The footprint row opens the attention screen with isSeeFoot set to true.
        assertEquals(true, next(myPage, MineAttentionActivity.class).getBooleanExtra("isSeeFoot", false));
    }

    @Test
    public void aUsersPageShowsTheHeadHeUploadedAndThePicturesOfHisPostsButNotOfHisOwnFootprints() throws Exception {
        UserLogin dan = TestServer.login("15915000305", "Dan");
        // TestGallery.set takes width and height pairs and returns file paths. The widths of the
        // post pictures, 41 and 43, are what the final check reads back.
        File head = new File(TestGallery.set(37, 23)[0]);
        TestServer.<com.dalmeno.golf.bean.FileUploadResponse>call(c -> FileFunc.uploadUserHeadImg(dan.userId, head, c)); // as his profile page sends it
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        // Source 2 picks from the album, so the next started activity is the image selector. Its
        // result is faked with two pictures.
        CommunityFeedTest.chooseSource(publish, 2); // 从相册选择
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(TestGallery.set(41, 30, 43, 30)))));
        CommunityFeedTest.send(publish, "两张照片");
        // The footprint is posted straight to the mood-save URL with isSync "0" and a 47-wide
        // picture. That width must not appear on the profile.
        java.util.LinkedHashMap<String, String> footprint = new java.util.LinkedHashMap<>(); // then a footprint of his own (not sent to the community), as AddFootPrintActivity sends it
        footprint.put("uId", "" + dan.userId);
        footprint.put("moodContent", "自己的足迹");
        footprint.put("moodType", "1");
        footprint.put("isSync", "0");
        com.dalmeno.golf.utils.OKHttpUtils.UploadFile picture = new com.dalmeno.golf.utils.OKHttpUtils.UploadFile();
        picture.key = "myPic";
        picture.mediaType = com.dalmeno.golf.utils.OKHttpUtils.MEDIA_TYPE_IMAGE;
        picture.file = new File(TestGallery.set(47, 30)[0]);
        com.dalmeno.golf.utils.OKHttpUtils.syncPost(com.dalmeno.golf.utils.GlobalValue.URL_USER_USERMOOD_SAVE, footprint, Arrays.asList(picture), null);

        TestServer.login("15915000306", "Me");
        // Clearing both image caches forces the profile to download the pictures instead of
        // reusing the ones this run has already loaded.
        ImageLoader.getInstance().getDiskCache().clear(); // another phone, which never saw the pictures
        ImageLoader.getInstance().getMemoryCache().clear();
        FriendDetailsActivity dansPage = profile(dan.userId, "加球友");
        // A RoundedDrawable on the avatar shows that the uploaded head image was downloaded and
        // shown through the rounded displayer.
        TestServer.idleUntil(() -> ((ImageView) dansPage.findViewById(R.id.iv_avatar)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); // downloaded
        ImageView first = dansPage.findViewById(R.id.imageView1), second = dansPage.findViewById(R.id.imageView2);
        // The two slots must hold the post's 41- and 43-wide pictures, in that order.
        TestServer.idleUntil(() -> first.getDrawable() != null && first.getDrawable().getIntrinsicWidth() == 41 && second.getDrawable() != null && second.getDrawable().getIntrinsicWidth() == 43);
    }

    @Test
    public void postsNeedAFriendAndAnUnknownUserLeavesNothingToPress() {
        UserLogin eve = TestServer.login("15915000303", "Eve");
        TestServer.login("15915000304", "Me");
        FriendDetailsActivity evesPage = profile(eve.userId, "加球友");
        Person.tap(evesPage.findViewById(R.id.rl_dynamic));
        // A stranger's posts row shows a toast and starts nothing.
        assertEquals("请先添加球友", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(evesPage).getNextStartedActivity());

        // The key 987654 belongs to no user. The screen reports this in a toast and leaves the
        // remark row unclickable.
        FriendDetailsActivity nobody = open(FriendDetailsActivity.class, FriendDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 987654));
        TestServer.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nobody.findViewById(R.id.rl_set_remark).isClickable());
    }
}
