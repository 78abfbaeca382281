/*
 * A Robolectric test of the blocked-users screen against the stub server. Blocks are seeded
 * straight into the server's moodShield table, the screen is reached through the mine tab and
 * settings as a user would reach it, and unblock drives the long-press confirm dialog. After each
 * confirm the test waits on the looper for the list or a toast to change, then checks both the
 * screen and the server's table. This includes the case where the server no longer holds the
 * block.
 */
package com.dalmeno.golf.fragments;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShieldManagerActivityTest {

    /** Long-presses row {@code position} of the list (shown, with a size) and confirms the unblock dialog. */
    private static void unblock(ListView list, int position) {
        // Runs pending layout so that the rows exist before one is picked.
        shadowOf(Looper.getMainLooper()).idle();
        // Treats the child index as the position, which holds only while the list shows its first
        // row at the top.
        View row = list.getChildAt(position);
        assertTrue(row.isShown() && row.getHeight() > 0);
        // Calls the long-click listener directly, as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Makes sure the latest dialog is the unblock question and not some other dialog.
        assertEquals("是否解除该用户的屏蔽?", ((TextView) ask.findViewById(R.id.whether_cancle_tv)).getText().toString());
        Person.tap(ask.findViewById(R.id.whether_btn_confirm));
    }

    private static String name(ListView list, int position) {
        // Reads the user name the row shows, not the adapter's data.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_shield)).getText().toString();
    }

    @Test
    public void theBlockedUsersAreListedAndUnblocked() {
        StubServer server = TestServer.start();
        // Each login replaces the kept user, so the two blocked users must be registered before
        // me.
        long[] blocked = {TestServer.login("13755500001", "话多的").userId, TestServer.login("13755500002", "刷屏的").userId};
        UserLogin me = TestServer.login("13755500003", "清静");
        for (long other : blocked) { // blocks made before (no screen of the app makes one)
            JsonObject shield = new JsonObject();
            shield.addProperty("userId", me.userId);
            shield.addProperty("shieldUserId", other);
            // Inserted with moodShieldId as the key field of the table.
            server.store.insert("moodShield", "moodShieldId", shield);
        }
        MainActivity main = Fragment_MineTest.openMineTab();
        Person.tap(main.findViewById(R.id.mine_setting_layout));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Person.tap(settings.findViewById(R.id.tv_shield_manage));
        ShieldManagerActivity shields = Robolectric.buildActivity(ShieldManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = shields.findViewById(R.id.shield_listView);
        // Two rows means both seeded blocks came back from the server.
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("话多的", name(list, 0));
        assertEquals("刷屏的", name(list, 1));

        unblock(list, 0);
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("已解除屏蔽", ShadowToast.getTextOfLatestToast());
        assertEquals("刷屏的", name(list, 0));
        // Only the unblocked user's record is gone from the server; the other block stays.
        assertEquals(1, server.store.table("moodShield").size());

        server.store.table("moodShield").clear(); // lifted meanwhile on another phone: the row stays and the server says why
        unblock(list, 0);
        // The server refuses this second unblock, and its reason is shown as a toast.
        TestServer.idleUntil(() -> "该用户未被屏蔽".equals(ShadowToast.getTextOfLatestToast()));
        // The row is kept because the server refused the unblock.
        assertEquals("刷屏的", name(list, 0));
    }
}
