/*
 * Drives MessageListActivity in system-notice mode against the stub server. Each test seeds
 * notices straight into the store's msg table with notice, opens the screen from a built intent,
 * waits for the asynchronous load, then acts through taps and checks both the rows and the store.
 * Seeding has to come before the screen opens, since the screen shows only what its load returns.
 * The tests cover reading and deleting notices, pay links that open a PayDialog, and paging by
 * pull-up after a refused page request.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.MessageAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.view.dialog.PayDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static com.dalmeno.golf.gui.chat.Screens.confirm;
import static com.dalmeno.golf.gui.chat.Screens.next;
import static com.dalmeno.golf.gui.chat.Screens.open;
import static com.dalmeno.golf.gui.chat.Screens.row;
import static com.dalmeno.golf.gui.chat.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /** A system notice the server sends to {@code user}. */
    private static void notice(StubServer server, UserLogin user, String title, String link, long pushLogKey) {
        // Builds the notice in the server's own msg row shape: receiveUserkey ties it to user, and
        // pushLogKey is the key the first test later finds in the pushClick table. The first test
        // reads three unread after inserting three of these with state 0.
        JsonObject msg = new JsonObject();
        msg.addProperty("receiveUserkey", user.userId);
        msg.addProperty("nSrc", 0);
        msg.addProperty("state", 0);
        msg.addProperty("title", title);
        msg.addProperty("linkURL", link);
        msg.addProperty("pushLogKey", pushLogKey);
        msg.add("createTime", new Gson().toJsonTree(new Date()));
        // Goes into the store directly, not through any API, so the app sees the notice only when
        // it next loads the list.
        server.store.insert("msg", "timeKey", msg);
    }

    @Test
    public void noticesAreReadOpenTheirLinkAndAreDeletedOneOrAll() {
        UserLogin me = TestServer.login("15915000501", "Me");
        StubServer server = TestServer.start();
        notice(server, me, "新的球友申请", "dagolfla://weblink/newUserFriendList", 5501);
        notice(server, me, "通知二", null, 5502);
        notice(server, me, "通知三", null, 5503);
        MessageAPI api = APIFactory.get(MessageAPI.class);
        // Three are unread before the screen opens. After it loads the count is zero, so opening
        // the list alone marks every notice read.
        assertEquals(3, api.geSumtUnread(me.userId).getSystemUnread());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", MessageListActivity.MSG_TYPE_SYSTEM);
        MessageListActivity notices = open(MessageListActivity.class, intent);
        ListView list = notices.findViewById(R.id.listView);
        // The list loads asynchronously, so the test idles until all three rows arrive before it
        // reads rows or the unread count.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(0, api.geSumtUnread(me.userId).getSystemUnread());
        // Row 2 holds the first notice inserted, and row 0 is later the third, so the list shows
        // newest first: 5503, 5502, 5501 from top down.
        assertEquals("新的球友申请", text(row(list, 2), R.id.msg_title));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.more).getVisibility());
        Person.tapRow(list, 2);
        next(notices, NewFriendsActivity.class);
        // The click report runs as background work, which must be run before the wait on the store
        // can succeed.
        TestServer.runBackgroundTasks();
        TestServer.idleUntil(() -> server.store.find("pushClick", "pushLogKey", "5501") != null);

        // Long-pressing row 0, the newest notice, asks for a delete. confirm presses the alert's
        // right button, and the row leaves both the list and the store.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        confirm(notices);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertNull(server.store.find("msg", "title", "通知三"));

        // The bulk delete button stays hidden until the right-hand menu button switches the screen
        // to edit mode.
        assertEquals(View.GONE, notices.findViewById(R.id.delete).getVisibility());
        Person.tap(notices.findViewById(R.id.tv_second_menu_right)); // 编辑
        // A delete with nothing ticked only shows a toast asking the user to pick messages to
        // delete.
        Person.tap(notices.findViewById(R.id.delete));
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());
        // Tapping the same menu button again, now in edit mode, ticks every row.
        Person.tap(notices.findViewById(R.id.tv_second_menu_right)); // 全选
        Person.tap(notices.findViewById(R.id.delete));
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // No msg row for this user is left, so select-all deleted on the server as well as on
        // screen.
        assertNull(server.store.find("msg", "receiveUserkey", String.valueOf(me.userId)));
    }

    /** A notice's pay link names a web shop order; WeChat and Alipay leave it unpaid at the price the shop stored. */
    @Test
    public void aNoticesPayLinkIsAnUnpaidOrderAtTheShopsPrice() {
        UserLogin me = TestServer.login("15915000502", "Me");
        StubServer server = TestServer.start();
        // Seeds two shop orders that the app did not create: S88 at 88 and S120 at 120.5.
        // BigDecimal keeps 120.5 exact for the later comparison.
        for (String[] shop : new String[][]{{"S88", "88"}, {"S120", "120.5"}}) {
            JsonObject order = new JsonObject(); // made by the web shop, which is not the app's
            order.addProperty("ordersn", shop[0]);
            order.addProperty("totalMoney", new BigDecimal(shop[1]));
            order.addProperty("userKey", me.userId);
            server.store.insert("shopOrder", "timeKey", order);
        }
        // The first link names no price. The second carries price=120.5, which matches the shop's
        // stored total.
        notice(server, me, "球帽待付款", "dagolfla://pay?ordersn=S88&protitle=球帽", 5511);
        notice(server, me, "球杆待付款", "dagolfla://pay?ordersn=S120&protitle=球杆&price=120.5", 5512);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", MessageListActivity.MSG_TYPE_SYSTEM);
        MessageListActivity notices = open(MessageListActivity.class, intent);
        ListView list = notices.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Only idles the looper and runs a layout pass, so row views exist before the first tap.
        row(list, 0);
        // The store's payOrder table. It grows as the app creates orders, and the test reads its
        // last entry as the order just made.
        List<JsonObject> orders = server.store.table("payOrder");
        // Row 1 is the older S88 notice and row 0 the S120 one, because the list is newest first.
        // Each is tried with WeChat, then Alipay, which makes four attempts.
        for (int position : new int[]{1, 0})
            for (int way : new int[]{R.id.wx_pay, R.id.ali_pay}) {
                // Resetting keeps the wait below from matching the identical toast that the
                // previous attempt left.
                ShadowToast.reset();
                Person.tapRow(list, position);
                // The pay link opens a PayDialog tagged "pay". The test waits for it before
                // tapping a payment way inside it.
                TestServer.idleUntil(() -> notices.getSupportFragmentManager().findFragmentByTag("pay") != null);
                Person.tap(((PayDialog) notices.getSupportFragmentManager().findFragmentByTag("pay")).getDialog().findViewById(way));
                // Neither payment app can open here, so each way ends on its own toast and leaves
                // the order unpaid.
                String unpaid = way == R.id.wx_pay ? "无法打开微信支付" : "支付宝不可用，订单未支付";
                TestServer.idleUntil(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
                JsonObject order = orders.get(orders.size() - 1);
                // Each attempt creates a fresh payOrder at the shop's stored total: 88 for
                // position 1 and 120.5 for position 0.
                assertEquals(new BigDecimal(position == 1 ? "88" : "120.5"), order.get("money").getAsBigDecimal());
                assertFalse(order.get("paid").getAsBoolean());
            }
        // Two notices times two ways gives four orders, so no attempt reuses an earlier order.
        assertEquals(4, orders.size());
        JsonObject wallet = server.store.find("user", "userId", "" + me.userId);
        // Gives the account a balance of 100 and a pay password stored as the uppercase MD5 of
        // "123456".
        wallet.addProperty("money", 100); // paid in and set by a test's own call
        wallet.addProperty("payPassword", com.alibaba.sdk.android.util.Md5Utils.md5Digest("123456".getBytes()).toUpperCase());
        Person.tapRow(list, 1); // the link names no price: the balance pays the shop's
        com.dalmeno.golf.gui.team.Teams.payFromBalance(notices, "123456");
        TestServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Paying S88's 88 from the balance of 100 leaves 12, so the shop's price was charged even
        // though the link named none.
        assertEquals(12, wallet.get("money").getAsInt());
    }
    /** Pulls {@code list} up from its end, as a finger does to load the next page. */
    private static void pullUp(ListView list) {
        // Scrolls to the last row and lays it out, so that the list's end is on screen when the
        // drag starts.
        list.setSelection(list.getAdapter().getCount() - 1);
        row(list, list.getAdapter().getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=400, moves up to 200 and lifts there, an upward drag of 200
        // pixels. All events carry the same time t.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
    }

    /** The server turns page 2 down once: the next pull-up asks for page 2 again, not page 3. */
    @Test
    public void aNextPageTheServerTurnedDownComesWithTheNextPull() {
        UserLogin me = TestServer.login("15915000503", "Me");
        StubServer server = TestServer.start();
        // Fifteen notices fill more than one page. The first load shows ten, which leaves five for
        // page 2.
        for (int i = 1; i <= 15; i++) notice(server, me, "通知" + i, null, 5520 + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", MessageListActivity.MSG_TYPE_SYSTEM);
        MessageListActivity notices = open(MessageListActivity.class, intent);
        ListView list = notices.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10);

        JsonObject account = server.store.find("user", "userId", String.valueOf(me.userId));
        // With the user's row gone, the next page request fails with a user-does-not-exist toast.
        server.store.table("user").remove(account); // the server turns the next page down
        pullUp(list);
        TestServer.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With the account back, the next pull must fetch page 2's five rows to reach 15. Had the
        // refused request still advanced the page, the pull would ask for page 3 and the list
        // would stay at 10.
        server.store.table("user").add(account);
        pullUp(list);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 15);
    }
}
