/*
 * Checks how taps on push notifications and actions inside a chat are routed to screens. Push taps
 * from RongCloud and JPush are sent as application broadcasts, and nextStarted takes the intent
 * the application started; deep links pass through IntentHandlerActivity, which is expected to
 * start the named screen and then finish. The chat tests call AppConversationBehaviour directly
 * and use MainActivity's chat tab, with a message delivered through RongIM.
 */
package com.dalmeno.golf.function.thirdparty.rongcloud;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.chat.AddNewFriendActivity;
import com.dalmeno.golf.gui.chat.FriendDetailsActivity;
import com.dalmeno.golf.gui.chat.NewFriendsActivity;
import com.dalmeno.golf.gui.common.activity.ImageDisplayActivity;
import com.dalmeno.golf.gui.common.activity.IntentHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndChatTest {

    /**
     * Idles the main looper so broadcast receivers run, then takes the next intent started on the
     * application, not on an activity, and asserts its target. The intent is removed once taken,
     * so each start is seen once.
     */
    private static Intent nextStarted(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aTappedPushOpensTheScreenItsLinkNames() {
        TestServer.login("15915000701", "Me");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AddNewFriendActivity.class).setup();
        // The RongCloud tap carries pushData JSON: its inner url is the deep link, and pushLogKey
        // 7701 identifies the push in the server's log.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED").putExtra("targetId", "-3")
                .putExtra("pushData", "{\"pushData\":{\"url\":\"dagolfla://weblink/newUserFriendList\",\"pushLogKey\":7701}}"));
        Intent handler = nextStarted(IntentHandlerActivity.class);
        assertEquals("dagolfla://weblink/newUserFriendList", handler.getDataString());
        // The tap is reported in the background, so background tasks are run and the server's
        // pushClick table must then hold a row with pushLogKey 7701.
        TestServer.runBackgroundTasks();
        TestServer.idleUntil(() -> TestServer.start().store.find("pushClick", "pushLogKey", "7701") != null);
        // Running the handler on the same intent resolves newUserFriendList to NewFriendsActivity,
        // after which the handler must be finishing.
        IntentHandlerActivity handling = Robolectric.buildActivity(IntentHandlerActivity.class, handler).setup().get();
        nextStarted(NewFriendsActivity.class);
        assertTrue(handling.isFinishing());

        // The JPush broadcast is tagged with the app's package name as category, and EXTRA_EXTRA
        // holds JSON whose url becomes the data of the handler intent.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"dagolfla://weblink/teamHall\"}"));
        assertEquals("dagolfla://weblink/teamHall", nextStarted(IntentHandlerActivity.class).getDataString());
        // a community message also opens its post
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"dagolfla://weblink/teamHall\",\"type\":2,\"body\":\"{\\\"userMoodId\\\":55}\"}"));
        // With type 2 and a body holding userMoodId 55, the post detail is started first with
        // moodId 55, and the handler for the url follows it.
        assertEquals(55, nextStarted(com.dalmeno.golf.fragments.community.CommunityDetailActivity.class).getLongExtra("moodId", 0));
        nextStarted(IntentHandlerActivity.class);

        // A RongCloud tap with a targetId but no pushData must start no screen at all.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED").putExtra("targetId", "42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPortraitOrAnImageInAChatOpensTheProfileOrTheViewer() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AppConversationBehaviour behaviour = new AppConversationBehaviour();
        // A true return means the tap was handled; the string id "42" arrives as the long userKey
        // 42.
        assertTrue(behaviour.onUserPortraitClick(chat, Conversation.ConversationType.PRIVATE, new UserInfo("42", "Bob", null)));
        assertEquals(42, nextStarted(FriendDetailsActivity.class).getLongExtra("userKey", 0));
        Message image = Message.obtain("42", Conversation.ConversationType.PRIVATE, ImageMessage.obtain(null, Uri.parse("file:///sdcard/a.jpg")));
        // Tapping an image message, here one with a local file URI, must be handled and must open
        // the image viewer.
        assertTrue(behaviour.onMessageClick(chat, null, image));
        nextStarted(ImageDisplayActivity.class);
    }

    @Test
    public void theChatTabShowsTheUnreadBadgeAndOpensAConversation() {
        TestServer.login("15915000702", "Me");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.findViewById(R.id.tab_chat_red_point);
        // The badge is asserted right after delivery, without idling, so the incoming message from
        // 4202 must turn it visible at once.
        RongIM.getInstance().deliver(Message.obtain("4202", Conversation.ConversationType.PRIVATE, ImageMessage.obtain(null, Uri.parse("file:///sdcard/b.jpg"))));
        assertEquals(View.VISIBLE, badge.getVisibility());

        Person.tap(main.findViewById(R.id.tab_chat));
        shadowOf(Looper.getMainLooper()).idle();
        View chat = main.getSupportFragmentManager().findFragmentByTag("chat").getView();
        // The fragment's root is a ViewGroup whose first child is the conversation list, and its
        // items are target ids held as strings.
        ListView list = (ListView) ((android.view.ViewGroup) chat).getChildAt(0);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("chat") instanceof AppConversationListFragment);
        assertEquals("4202", list.getItemAtPosition(0));
        Person.tapRow(list, 0);
        // Tapping the row starts a conversation whose data URI carries targetId 4202, and opening
        // it hides the unread badge.
        assertEquals("4202", shadowOf(main).getNextStartedActivity().getData().getQueryParameter("targetId"));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
