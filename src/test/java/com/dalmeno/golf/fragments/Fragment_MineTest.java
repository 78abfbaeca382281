/*
 * Robolectric tests of the mine tab and the settings screen it leads to, each test first logging a
 * user in on the stub server. openMineTab, which other tests also use, launches the app and taps
 * the tab. The tests then wait until the signature set on the server is shown, which marks the
 * tab's refresh as done, before tapping anything. The first test maps each row to the screen it
 * starts. The second follows settings through message settings, the block list and logout, then
 * checks that the app comes back logged out and that a new user does not inherit the old user's
 * chats.
 */
package com.dalmeno.golf.fragments;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.account.PersonalAccountActivity;
import com.dalmeno.golf.gui.booking.AllOrdersActivity;
import com.dalmeno.golf.gui.booking.redpack.MyRedPackListActivity;
import com.dalmeno.golf.gui.chat.BallFriendsActivity;
import com.dalmeno.golf.gui.chat.SystemSettingActivity;
import com.dalmeno.golf.gui.footprint.FootPrintActivity;
import com.dalmeno.golf.gui.leagues.LeaguesMainActivity;
import com.dalmeno.golf.gui.splash.StartTest;
import com.dalmeno.golf.gui.user.EditUserInfoActivity;
import com.dalmeno.golf.gui.user.UserQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment_MineTest {

    /** Starts the program and opens the mine tab of the logged-in user. */
    public static MainActivity openMineTab() {
        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_mine));
        return main;
    }

    private static Intent clickRow(MainActivity main, int row) {
        Person.tap(main.findViewById(row));
        // Takes the next started intent off Robolectric's queue, so each row's check sees only the
        // intent its own tap started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsTheServersUserAndItsRowsOpenTheirScreens() {
        // Registers the user and keeps him logged in, which the tab needs in order to show his
        // data.
        UserLogin me = TestServer.login("13777700001", "小明");
        // The signature is set on the server after login, so it can only show on the tab once the
        // tab has fetched the user.
        TestServer.start().store.find("user", "userId", String.valueOf(me.userId)).addProperty("userSign", "一杆进洞");
        MainActivity main = openMineTab();
        TextView sign = main.findViewById(R.id.mine_introduce_view);
        TestServer.idleUntil(() -> "一杆进洞".equals(sign.getText().toString()));
        assertEquals("小明", ((TextView) main.findViewById(R.id.mine_name_view)).getText().toString());

        // Rows and screens are paired by index: both arrays hold twelve entries, and row i must
        // start screens[i].
        int[] rows = {R.id.mine_head_view, R.id.mine_edit_layout, R.id.mine_friend_layout, R.id.mine_footstep_layout, R.id.mine_qrcode,
                R.id.mine_red_packs, R.id.mine_accout, R.id.rl_leagues_memeber, R.id.rl_ball_park_order, R.id.mine_exchange_layout,
                R.id.mine_setting_layout, R.id.mine_more_layout};
        Class<?>[] screens = {MineAttentionActivity.class, EditUserInfoActivity.class, BallFriendsActivity.class, FootPrintActivity.class,
                UserQrCodeActivity.class, MyRedPackListActivity.class, PersonalAccountActivity.class, LeaguesMainActivity.class,
                AllOrdersActivity.class, DealCenterActivity.class, SettingActivity.class, MIneInfoMoreActivity.class};
        // A row that starts nothing fails here, because no next started intent is queued for it.
        for (int i = 0; i < rows.length; i++)
            assertEquals(screens[i].getName(), clickRow(main, rows[i]).getComponent().getClassName());
    }

    @Test
    public void settingsOpenMessageSettingsAndBlockedUsersAndLogOut() {
        UserLogin me = TestServer.login("13777700002", "小红");
        TestServer.start().store.find("user", "userId", String.valueOf(me.userId)).addProperty("userSign", "小红的签名");
        MainActivity main = openMineTab();
        TextView sign = main.findViewById(R.id.mine_introduce_view);
        // Waits for the tab's refresh to finish before any intent is taken from the queue.
        TestServer.idleUntil(() -> "小红的签名".equals(sign.getText().toString())); // the tab's own refresh is over
        // The settings screen is built from the intent the row started, as Android would do.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, clickRow(main, R.id.mine_setting_layout)).setup().get();
        Person.tap(settings.findViewById(R.id.tv_msg_setting));
        assertEquals(SystemSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Person.tap(settings.findViewById(R.id.tv_shield_manage));
        assertEquals(ShieldManagerActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Gives the RongIM instance a private conversation, so the chat check at the end shows
        // whether logout drops it.
        io.rong.imkit.RongIM.getInstance().deliver(io.rong.imlib.model.Message.obtain("4203", io.rong.imlib.model.Conversation.ConversationType.PRIVATE, null));
        Person.tap(settings.findViewById(R.id.tv_logout));
        assertTrue(settings.isFinishing());
        // Logout clears both the kept login user and the stored "userId", which becomes an empty
        // string.
        assertNull(UserProvider.getCurrentLoginUser());
        assertEquals("", App.app.getData("userId"));
        // Logout finishes settings and starts the main screen again.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the main screen comes back logged out: the mine tab asks for a login again
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Person.tap(again.findViewById(R.id.tab_mine));
        shadowOf(Looper.getMainLooper()).idle();
        // Asking for a login proves the rebuilt main screen no longer holds a user.
        assertEquals("您还没有登录，是否立即登录？", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // another user logs in on this phone: the chats of the one who logged out are not his
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
        TestServer.login("13777700003", "小刚");
        Person.tap(again.findViewById(R.id.tab_chat));
        // The chat tab's fragment is found by its "chat" tag; its first child is the conversation
        // list.
        android.view.ViewGroup chats = (android.view.ViewGroup) again.getSupportFragmentManager().findFragmentByTag("chat").getView();
        // An empty list shows that the conversation delivered before logout is not shown to the
        // new user.
        assertEquals(0, ((android.widget.ListView) chats.getChildAt(0)).getCount());
    }
}
