/*
 * Tests the full-screen picture viewer, opened either from a footprint's detail page or from a
 * page list such as the team album builds. openSecondPicture posts a two-picture footprint
 * straight to the stub server and can then drop the stored files. It then walks the footprint list
 * and the detail grid to open the viewer at the second picture. page, touch and save act on the
 * open viewer's pager pages. The tests check the page dots, switching pages, double-tap zoom,
 * long-press saving with its success or error toast, orientation that follows the sensor, and the
 * share button on album pages.
 */
package com.dalmeno.golf.gui.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.Count_ChoiseActivityTest;
import com.dalmeno.golf.gui.footprint.FootPrintActivity;
import com.dalmeno.golf.gui.footprint.FootXiangQingActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDisplayActivityTest {

    /** A footprint with two pictures, sent the way AddFootPrintActivity sends it, opened from the footprint list at its second picture. */
    private static ImageDisplayActivity openSecondPicture(StubServer server, boolean lost) throws IOException {
        // The returned user's id goes into the uId form field.
        UserLogin me = TestServer.login("13900000461", "看图用户");
        ImageLoader.getInstance().clearMemoryCache(); // the pictures of earlier tests had the same addresses
        ImageLoader.getInstance().clearDiskCache();
        // A LinkedHashMap keeps the form fields in the order they are put.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uId", "" + me.userId);
        params.put("moodContent", "两张照片");
        params.put("moodType", "1");
        params.put("playTimes", "2024-5-1");
        List<OKHttpUtils.UploadFile> pictures = new ArrayList<>();
        // Each picture is filled with its own colour, so the two uploads are different files.
        for (int color : new int[]{0xff00aa00, 0xff0000aa}) {
            OKHttpUtils.UploadFile picture = new OKHttpUtils.UploadFile();
            // Both parts use the same key, so the server receives them as repeated fields of one
            // name.
            picture.key = "myPic";
            picture.mediaType = OKHttpUtils.MEDIA_TYPE_IMAGE;
            picture.file = File.createTempFile("picture", ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(picture.file)) {
                // The quality argument has no effect on PNG output; the 40 by 30 picture is
                // written losslessly.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(picture);
        }
        // The post is synchronous, so the footprint already exists when the list screen loads.
        assertTrue(OKHttpUtils.syncPost(GlobalValue.URL_USER_USERMOOD_SAVE, params, pictures, null).isSuccessful());
        // With lost set, the stored footprint still names its pictures but their bytes are gone,
        // so the viewer's download and save fail.
        if (lost) server.store.files.clear();

        FootPrintActivity footprints = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        Count_ChoiseActivityTest.passLocationTries();
        ListView list = footprints.findViewById(R.id.lv_footprint);
        // More than one row is awaited, and row 0 is then taken as the footprint just posted.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        Person.tapRow(list, 0);
        FootXiangQingActivity detail = Robolectric.buildActivity(FootXiangQingActivity.class, shadowOf(footprints).getNextStartedActivity()).setup().get();
        GridView grid = detail.findViewById(R.id.zj_gv_comment_images);
        // Grid row 1 is the footprint's second picture, so the viewer opens at page index 1.
        Person.tapRow(grid, 1);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(ImageDisplayActivity.class, viewer).setup().get();
    }

    /**
     * Reaches the page's gesture view through the recycling adapter's view holder for that
     * position, since the pager's children are not indexed by page.
     */
    private static GestureImageView page(ImageDisplayActivity viewer, int position) {
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        return ((RecyclePagerAdapter<?>) pager.getAdapter()).getViewHolder(position).itemView.findViewById(R.id.gesture_image_view);
    }

    /** A finger on the middle of {@code view} for {@code hold} ms, then {@code after} ms of nothing. */
    private static void touch(View view, long hold, long after) {
        // Both events share one down time, and the up event is stamped hold ms later. Idling the
        // main looper between them lets time-based handlers such as long press fire: 1000 ms gives
        // a long press, while 10 ms gives a tap.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + hold, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after));
    }

    /**
     * Long-presses the page now on screen, expects the sheet tagged save_image with the save entry
     * first, and taps that entry; the outcome is reported only by a toast.
     */
    private static void save(ImageDisplayActivity viewer) {
        touch(page(viewer, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem()), 1000, 0); // a long press
        DialogFragment sheet = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("save_image");
        ListView items = sheet.getView().findViewById(R.id.dialog_listview);
        assertEquals("保存", items.getAdapter().getItem(0));
        Person.tapRow(items, 0);
    }

    @Test
    public void swipesBetweenAFootprintsPicturesAndSavesOneToThePhone() throws IOException {
        StubServer server = TestServer.start();
        ImageDisplayActivity viewer = openSecondPicture(server, false);
        ViewGroup dots = viewer.findViewById(R.id.dot_layout);
        // One dot per picture; the second dot is selected because the viewer opened at picture
        // index 1.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());
        // Both pages must have drawables, meaning both pictures have loaded, before zoom and save
        // are tried.
        TestServer.idleUntil(() -> page(viewer, 0).getDrawable() != null && page(viewer, 1).getDrawable() != null);

        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertTrue(dots.getChildAt(0).isSelected());
        GestureImageView picture = page(viewer, 0);
        // The zoom of the fitted picture is kept as the baseline for the double tap.
        float fitted = picture.getController().getState().getZoom();
        // Only 100 ms pass before the second tap, so the two taps fall inside the double-tap
        // window.
        touch(picture, 10, 100);
        touch(picture, 10, 1000); // a double tap zooms in
        assertTrue(picture.getController().getState().getZoom() > fitted);
        save(viewer);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存："));
        // The text after the success prefix is the saved file's path.
        File file = new File(saved.substring("图片已保存：".length()));
        // The saved file's length must equal the stored bytes of the footprint's first picture,
        // which is page 0. Only the length is compared, not the content.
        assertEquals(server.store.files.get(server.store.table("userMood").get(0).getAsJsonArray("pics").get(0).getAsString()).length, file.length());
    }

    @Test
    public void aPictureTheServerLostIsNotSavedAndTheScreenFollowsTheTurnedPhone() throws IOException {
        StubServer server = TestServer.start();
        ImageDisplayActivity viewer = openSecondPicture(server, true);
        save(viewer);
        // With the files dropped, saving reports save_error instead of a path.
        assertEquals(viewer.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());

        // The private listener is fetched by reflection and called directly, because no sensor
        // sends readings under Robolectric.
        OrientationEventListener sensor = ReflectionHelpers.getField(viewer, "orientationEventListener");
        // A reading of 270 degrees asks for landscape, and a reading of 10 degrees below turns it
        // back to portrait.
        sensor.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        sensor.onOrientationChanged(10);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.getRequestedOrientation());
    }

    @Test
    public void anAlbumPictureOpensTheShareSheet() {
        // the pages as the team album (AlbumMediaScanActivity) hands them to the viewer
        ArrayList<ImageDisplayActivity.ImageInfo> pages = ImageDisplayActivity.buildSimpleImageInfoList(java.util.Arrays.asList("http://www.golf-app.example:8081/upload/9.jpg"));
        // FUNC_SHARE on the page is what makes the share button act, and the share title is set as
        // the album list sets it.
        pages.get(0).setFunc(ImageDisplayActivity.ImageInfo.FUNC_SHARE);
        pages.get(0).setShareTitle("秋季赛【相册】");
        // A plain activity stands in as the launcher, so start builds its intent exactly as the
        // app would.
        android.app.Activity album = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ImageDisplayActivity.start(album, pages, 0);
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        Person.tap(viewer.findViewById(R.id.tv_share));
        // Idling runs the fragment transaction, after which the share dialog is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("share")).isVisible());
    }
}
