/*
 * Pays a shop order from the account balance through PayDialog, and checks the dialog when the
 * balance is too small. The first test seeds the server's user row with money and a pay password,
 * inserts the shop order, and then runs three attempts. Each attempt reopens the "pay" dialog,
 * waits for the balance line, chooses balance pay and types six digits on the "input_pay_pwd"
 * keypad. It then compares the toast and the balance stored on the server. A final WeChat attempt
 * on the paid order must be refused without creating a pay order.
 */
package com.dalmeno.golf.view.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.sdk.android.util.Md5Utils;
import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.UserLogin;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    /**
     * Taps each key id in the given order on the keypad dialog, which must already be shown under
     * "input_pay_pwd".
     */
    private static void type(FragmentActivity activity, int... keys) {
        DialogFragment input = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("input_pay_pwd");
        for (int key : keys) Person.tap(input.getDialog().findViewById(key));
    }

    /** Pays 30 from the balance the way the app's pay links do (UrlInfo): once with a wrong password, once with the right one,
     * then again, which the paid shop order refuses, as it refuses WeChat. */
    @Test
    public void balancePayNeedsThePayPasswordAndEnoughMoney() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13900000441", "付款人");
        // The row is read once and its money is checked after each attempt, so the assertions rely
        // on the server changing this same object.
        JsonObject user = server.store.find("user", "userId", "" + me.userId);
        user.addProperty("money", 100);
        // Stored as the upper-case MD5 of "123456", so typing those digits matches it.
        user.addProperty("payPassword", Md5Utils.md5Digest("123456".getBytes()).toUpperCase()); // set by the app's pay password screen
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        JsonObject order = new JsonObject(); // made by the web shop, which is not the app's
        order.addProperty("ordersn", "S30");
        order.addProperty("totalMoney", 30);
        server.store.insert("shopOrder", "timeKey", order);
        PayInfo payInfo = new PayInfo();
        payInfo.orderType = 3;
        payInfo.ordersn = "S30";
        payInfo.userKey = me.userId;
        payInfo.money = new BigDecimal(30);
        payInfo.name = "会费";

        // Traced: a wrong password leaves 100; the right one takes 30 and leaves 70; paying the
        // same order again is refused and leaves 70.
        for (String[] attempt : new String[][]{{"111111", "支付密码错误", "100"}, {"123456", "支付成功", "70"}, {"123456", "订单已付款", "70"}}) {
            String password = attempt[0];
            // Clears the previous attempt's toast so the wait below matches this attempt's
            // message.
            ShadowToast.reset();
            PayDialog.showPay(payInfo.money, activity, activity.getSupportFragmentManager(), payInfo, null, payInfo.name);
            TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("pay") != null);
            DialogFragment pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay");
            TextView balance = pay.getDialog().findViewById(R.id.rest_money_count);
            // The balance text fills in only after the server answers, so balance pay is tapped
            // only after that.
            TestServer.idleUntil(() -> balance.getText().toString().startsWith("（余额"));
            Person.tap(pay.getDialog().findViewById(R.id.rest_money_pay));
            TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("input_pay_pwd") != null);
            int[] keys = new int[6];
            // Maps each digit to its keypad id by index, for example '1' to click_1, so "123456"
            // taps click_1 through click_6. The table stops at 6, so passwords here may use only
            // the digits 0 to 6.
            for (int i = 0; i < 6; i++) keys[i] = new int[]{R.id.click_0, R.id.click_1, R.id.click_2, R.id.click_3, R.id.click_4, R.id.click_5, R.id.click_6}[password.charAt(i) - '0'];
            type(activity, keys);
            // Waits for this attempt's expected toast, then reads the money back from the store
            // row.
            TestServer.idleUntil(() -> attempt[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Integer.parseInt(attempt[2]), user.get("money").getAsInt());
        }
        PayDialog.showPay(payInfo.money, activity, activity.getSupportFragmentManager(), payInfo, null, payInfo.name);
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("pay") != null);
        ShadowToast.reset();
        Person.tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay")).getDialog().findViewById(R.id.wx_pay));
        // Once the order is paid, WeChat pay gets the same already-paid toast.
        TestServer.idleUntil(() -> "订单已付款".equals(ShadowToast.getTextOfLatestToast()));
        // No payOrder row may exist, so the refused WeChat attempt created none.
        assertEquals(0, server.store.table("payOrder").size());
    }

    @Test
    public void tooSmallABalanceLeavesOnlyWeChatAndAlipay() {
        // This user's money is never set, so the dialog shows a balance of 0.
        TestServer.login("13900000442", "穷人");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PayInfo payInfo = new PayInfo();
        // The PayInfo is left empty; only the amount of 30 drives this check.
        PayDialog.showPay(new BigDecimal(30), activity, activity.getSupportFragmentManager(), payInfo, null, "会费");
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("pay") != null);
        DialogFragment pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay");
        TextView balance = pay.getDialog().findViewById(R.id.rest_money_count);
        TestServer.idleUntil(() -> balance.getText().length() > 0);
        // The balance line reports it is too small at 0, and the balance-pay option is disabled.
        assertEquals("（余额不足:0元）", balance.getText().toString());
        assertFalse(pay.getDialog().findViewById(R.id.rest_money_pay).isEnabled());
    }
}
