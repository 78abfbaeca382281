/*
 * Exercises the QR scanner screen; the camera app is replaced by writing a PNG to the output Uri
 * that the scanner asks for. photograph draws either a blank white image or a QR code encoded with
 * ZXing. The test then returns the camera result: a blank photo keeps the screen open with a retry
 * prompt, and a coded photo finishes the screen with the decoded text as its result.
 */
package com.dalmeno.golf.gui.common.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalmeno.golf.TestServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeScanActivityTest {

    /** The camera (a device) writes its photo where it was asked to. */
    private static void photograph(String text, Uri output) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        if (text != null) {
            // The code is encoded at 300 by 300 to match the canvas, and each set module is
            // painted black on the white ground.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++)
                for (int y = 0; y < 300; y++)
                    if (code.get(x, y)) photo.setPixel(x, y, Color.BLACK);
        }
        // output.getPath() is used as a plain file path, so this only works for a file Uri.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void photographedCodeIsReturnedAndABlankPhotoAsksAgain() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The scanner is started with request code 5 and the title shown on its screen.
        QrCodeScanActivity.start(caller, 5, "扫描添加球友");
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // The scanner opens the camera as soon as it starts.
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photograph(null, output);
        // The result intent is empty; the scanner must read the photo from the output Uri it chose
        // itself.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        // A photo with no code leaves the screen open for another try.
        assertFalse(scan.isFinishing());

        // Tapping the scan button starts the camera again; the same output Uri is reused for the
        // second photo.
        com.dalmeno.golf.Person.tap(scan.findViewById(com.dalmeno.golf.R.id.tv_click_scan));
        camera = shadowOf(scan).getNextStartedActivity();
        photograph("dagolfla://user?userKey=7", output);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(scan.isFinishing());
        // getScanResult reads the decoded text back out of the finished screen's result intent.
        assertEquals("dagolfla://user?userKey=7", QrCodeScanActivity.getScanResult(shadowOf(scan).getResultIntent()));
    }
}
