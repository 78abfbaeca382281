/*
 * Shows that the user's QR code encodes the user. The test opens the QR screen from the mine tab
 * and waits for the code bitmap. It decodes the bitmap with the zbar decoder, parses the text as a
 * URI and reads it with UrlInfo's protocol parser. The user key must match the logged-in user, and
 * the code id must name a server record owned by that user.
 */
package com.dalmeno.golf.gui.user;

import com.dalmeno.golf.Person;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.Fragment_MineTest;
import com.dalmeno.golf.gui.MainActivity;
import com.zbar.lib.bitmap.BitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserQrCodeActivityTest {

    @Test
    public void myQrCodeShowsACodeTheAppReadsBackAsMe() {
        UserLogin me = TestServer.login("13733300001", "扫码人");
        MainActivity main = Fragment_MineTest.openMineTab();
        Person.tap(main.findViewById(R.id.mine_qrcode));
        UserQrCodeActivity qr = Robolectric.buildActivity(UserQrCodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("扫码人", ((TextView) qr.findViewById(R.id.user_name)).getText().toString());
        ImageView image = qr.findViewById(R.id.qrcode_image);
        // The code image is set asynchronously, so the test waits until it becomes a bitmap
        // drawable.
        TestServer.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);

        UrlInfo code = UrlInfo.createFromDaGolfLaProtocol(Uri.parse(BitmapDecoder.decode(((BitmapDrawable) image.getDrawable()).getBitmap())));
        assertEquals(me.userId, code.getUserKey());
        // TestServer.start() here is used to reach the store, where the code's id must key a
        // "qcode" record that names this user.
        assertEquals(me.userId, TestServer.start().store.find("qcode", "qcodeID", String.valueOf(code.getQcodeID())).get("qcodeUserKey").getAsLong());
    }
}
