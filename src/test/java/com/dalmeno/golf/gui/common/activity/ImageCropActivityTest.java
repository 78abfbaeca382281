/*
 * Drives the new-team form through choosing a gallery picture as the team background and cutting
 * it in ImageCropActivity. Native graphics mode is on, so real bitmaps are decoded and cut. form
 * reaches the form from the team home screen, and cropBackground carries the pick through the
 * source dialog and the image selector to the crop screen. Each test logs in and fills the test
 * gallery before it calls them. One test checks the saved cut's shape and the picture shown on the
 * form; the other feeds an unreadable file and checks that the crop screen refuses it.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.team.CreateTeamActivity;
import com.dalmeno.golf.gui.team.NewMyTeamActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.pic.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures are decoded and cut
public class ImageCropActivityTest {

    /** On the new team form, picks the first gallery picture as the team's background (one picture: the pick returns at once). */
    private static ImageCropActivity cropBackground(CreateTeamActivity form) {
        Person.tap(form.findViewById(R.id.btn_change_background));
        // The source dialog is shown through a fragment transaction, so looking it up straight
        // after the tap could return null.
        TestServer.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("choose_source") != null);
        // Finds the view carrying the album entry's text inside the dialog's own window; the
        // dialog does not live in the form's view tree.
        View album = Teams.find(((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("choose_source")).getDialog().getWindow().getDecorView(), "从相册选择");
        while (!album.hasOnClickListeners()) album = (View) album.getParent();
        Person.tap(album);
        // This intent is both used to build the selector and handed back below as the request that
        // the result answers.
        Intent pick = Teams.next(form, MultiImageSelectorActivity.class);
        MultiImageSelectorActivity gallery = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The grid is found as the third child of the parent of the empty-gallery label, so this
        // index follows the selector's layout order; row 0 is the first gallery picture.
        Person.tapRow((GridView) ((android.view.ViewGroup) Teams.find(gallery.getWindow().getDecorView(), "没有图片").getParent()).getChildAt(2), 0);
        // Delivers the selector's result to the form as the system would, which makes the form
        // start the crop screen that the next line builds.
        shadowOf(form).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        return Robolectric.buildActivity(ImageCropActivity.class, Teams.next(form, ImageCropActivity.class)).setup().get();
    }

    /**
     * Opens the team home screen and taps its right-hand menu item, then builds the form from the
     * intent that tap started, so the form gets the extras the app itself sends.
     */
    private static CreateTeamActivity form() {
        NewMyTeamActivity home = Robolectric.buildActivity(NewMyTeamActivity.class, new Intent()).setup().get();
        Person.tap(home.findViewById(R.id.tv_second_menu_right));
        return Robolectric.buildActivity(CreateTeamActivity.class, Teams.next(home, CreateTeamActivity.class)).setup().get();
    }

    @Test
    public void aGalleryPictureIsCutToTheTeamBackgroundShape() throws IOException {
        TestServer.login("13712000461", "裁图");
        // pictures[0] is the picture cropBackground picks; the assertion on chosen below shows
        // that it is 300 by 240.
        String[] pictures = TestGallery.set(300, 240, 100, 100);
        CreateTeamActivity form = form();
        ImageCropActivity crop = cropBackground(form);
        // Lets the crop screen finish loading its picture before confirm is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Person.tap(crop.findViewById(R.id.tv_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen's own intent stands in as the request, and its OK result is what sets
        // the form's background.
        shadowOf(form).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Bitmap background = BitmapFactory.decodeFile(new File(FileUtils.CACHE_DIR, "create_team_bg_cache").getPath()); // the cut is uploaded
        Bitmap chosen = BitmapFactory.decodeFile(pictures[0]); // the chosen picture stays whole
        // 300 × 240 = 72000 pixels, so the source file still has its full size after the cut.
        assertEquals(300 * 240, chosen.getWidth() * chosen.getHeight());
        // Width over height must be 2 within 0.05: for example, a 300 by 150 cut passes, while 300
        // by 160 (1.875) fails.
        assertEquals(2.0, background.getWidth() / (double) background.getHeight(), 0.05);
        // The form's image view shows a bitmap as wide as the saved cut.
        assertEquals(background.getWidth(), ((android.graphics.drawable.BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_team_img)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPictureThatCannotBeReadIsNotCut() throws IOException {
        TestServer.login("13712000462", "裁图");
        String[] pictures = TestGallery.set(10, 10);
        // Three bytes replace the picture's contents, so no image decoder can read it.
        try (FileOutputStream out = new FileOutputStream(pictures[0])) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageCropActivity crop = cropBackground(form());
        assertEquals("无法打开此图片", ShadowToast.getTextOfLatestToast());
        // A canceled result with no intent leaves the form nothing to apply.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getResultIntent());
    }
}
