/*
 * Tests that the red packet of a paid order can be shared by text message. The order is paid
 * directly through OrderPayApi, with the pay password hashed the same way Bookings.wallet stores
 * it. A redPacket row keyed by the order supplies the message text. The success screen is then
 * opened the way the pay screen opens it; it starts the red packet screen on its own. A touch on
 * the packet opens the share sheet, and tapping the text message entry must start an ACTION_SENDTO
 * intent carrying that text and close the sheet.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.sdk.android.util.Md5Utils;
import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.OrderPayApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.booking.redpack.OnGetRedPackActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPackShareTest {

    /** A paid order's red packet is shared from the share sheet by text message. */
    @Test
    public void aPaidOrdersRedPacketIsSharedByTextMessage() {
        UserLogin user = TestServer.login("13900070021", "付款人");
        StubServer server = TestServer.start();
        BallPark ball = Bookings.course(server, 731, "云山球场", "广东", 500, 0);
        CreateOrderResponse created = Bookings.order(user, ball, 1);
        Bookings.wallet(server, user, 600, "123456");
        // The row is matched by orderKey. Its smsBody is the exact text the final assertion
        // expects in the sms_body extra.
        server.store.table("redPacket").add(JsonParser.parseString("{'orderKey':" + created.getOrderKey()
                + ",'title':'送你打球红包','desc':'订场立减','shareURL':'http://h5.example/redpack','smsBody':'送你一个打球红包 http://h5.example/redpack'}").getAsJsonObject());
        PayInfo pay = new PayInfo();
        pay.orderKey = created.getOrderKey();
        pay.userKey = user.userId;
        // The password goes as the upper-case MD5 hex digest of its bytes, the same form
        // Bookings.wallet writes into the user row, so the two compare equal.
        pay.payPassword = Md5Utils.md5Digest("123456".getBytes()).toUpperCase();
        // The order must be paid before the success screen opens, or it would have no red packet
        // to show.
        assertTrue(TestServer.<CommonResponse>call(c -> APIFactory.get(OrderPayApi.class).doPayByUserAccount(pay, c)).isPackSuccess());

        // as the pay screen opens it once paid
        PayOrderSucessActivity success = Robolectric.buildActivity(PayOrderSucessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayOrderSucessActivity.class).putExtra("orderKey", created.getOrderKey())).setup().get();
        // The success screen starts the red packet screen itself once it has loaded, so the test
        // waits for that started intent.
        TestServer.idleUntil(() -> shadowOf(success).peekNextStartedActivity() != null);
        OnGetRedPackActivity redPack = Robolectric.buildActivity(OnGetRedPackActivity.class, Teams.next(success, OnGetRedPackActivity.class)).setup().get();
        View packet = redPack.findViewById(R.id.iv_red_pack);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that passes through the
        // view's own touch handling.
        packet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        packet.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        TestServer.idleUntil(() -> redPack.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment sheet = (DialogFragment) redPack.getSupportFragmentManager().findFragmentByTag("share");
        RecyclerView platforms = sheet.getDialog().findViewById(R.id.multi_recycler_view);
        Teams.layout(platforms);
        // Teams.find gives back the view showing the text, which may be a label inside the row.
        // The loop climbs the parents until it reaches the first one with a click listener, and
        // that view is the one tapped.
        View sms = Teams.find(platforms, "短信");
        while (!sms.hasOnClickListeners()) sms = (View) sms.getParent();
        Person.tap(sms);
        Intent message = shadowOf(redPack).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("送你一个打球红包 http://h5.example/redpack", message.getStringExtra("sms_body"));
        // Running the main looper lets the sheet's dismissal complete before checking that the
        // fragment is gone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(redPack.getSupportFragmentManager().findFragmentByTag("share"));
    }
}
