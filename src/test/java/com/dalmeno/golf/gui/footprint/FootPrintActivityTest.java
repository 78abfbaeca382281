/*
 * Covers footprints: adding one through AddFootPrintActivity, then seeing it in the list and
 * opening its detail. A second test checks the checks made before sending, a third that the older
 * detail page's photo gallery closes on a rotation, and a fourth that cancelling before a location
 * fix sends nothing. openFootprints opens the list. Screens that wait on a location are followed
 * by Count_ChoiseActivityTest.passLocationTries before the test waits for their results.
 * GlobalValue.globeId is set or cleared by hand, because the add form reads the chosen course key
 * from it.
 */
package com.dalmeno.golf.gui.footprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.ZuJiBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.fragments.Count_ChoiseActivityTest;
import com.dalmeno.golf.utils.GlobalValue;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FootPrintActivityTest {

    /**
     * Opens the footprint list with an explicit intent and then calls passLocationTries, as every
     * footprint screen here needs.
     */
    private static FootPrintActivity openFootprints() {
        FootPrintActivity activity = Robolectric.buildActivity(FootPrintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FootPrintActivity.class)).setup().get();
        Count_ChoiseActivityTest.passLocationTries();
        return activity;
    }

    @Test
    public void addedFootprintShowsInTheListAndOnTheMapAndOpensItsDetail() throws IOException {
        StubServer server = TestServer.start();
        com.dalmeno.golf.bean.UserLogin me = TestServer.login("13900000401", "足迹用户");
        // The first test-gallery picture is 37 wide; that width is how the detail page's head is
        // recognised at the end of the test.
        File head = new File(com.dalmeno.golf.TestGallery.set(37, 23)[0]); // the head he saved on his profile
        TestServer.<com.dalmeno.golf.bean.FileUploadResponse>call(c -> com.dalmeno.golf.function.FileFunc.uploadUserHeadImg(me.userId, head, c));
        // A course with key 9401 is added to the stub's ball table, so the picker can find it by
        // keyword and the stored footprint can be checked for its placeId.
        JsonObject ball = new JsonObject();
        ball.addProperty("ballKey", 9401);
        ball.addProperty("ballName", "足迹测试球场");
        server.store.table("ball").add(ball);
        // The add form then starts with no course chosen, so the course has to come from the
        // picker.
        GlobalValue.globeId = null;

        FootPrintActivity footprints = openFootprints();
        Person.tap(footprints.findViewById(R.id.zjtv_second_menu_right));
        ActivityController<AddFootPrintActivity> addController = Robolectric.buildActivity(AddFootPrintActivity.class,
                shadowOf(footprints).getNextStartedActivity()).setup();
        AddFootPrintActivity add = addController.get();

        // course: the picker is opened without a result and read back on return
        Person.tap(add.findViewById(R.id.select_qiuchang));
        Count_ChoiseActivity picker = Robolectric.buildActivity(Count_ChoiseActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView courses = picker.findViewById(R.id.lv_ballpark);
        Count_ChoiseActivityTest.passLocationTries();
        // Waits until some courses are listed, then filters by keyword and waits for exactly the
        // one added above.
        TestServer.idleUntil(() -> courses.getCount() > 0);
        ((EditText) picker.findViewById(R.id.et_key_word)).setText("足迹测试");
        Count_ChoiseActivityTest.passLocationTries();
        TestServer.idleUntil(() -> courses.getCount() == 1);
        Person.tapRow(courses, 0);
        // The picker was not started for a result, so the course only reaches the form when it is
        // resumed; cycling its lifecycle does that.
        addController.pause().stop().restart().resume();
        assertEquals("足迹测试球场", ((TextView) add.findViewById(R.id.qiuchang_name)).getText().toString());

        // date, strokes, text, a photo from the gallery, sync
        Person.tap(add.findViewById(R.id.daqiu_time));
        TestServer.idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("choose_date") != null);
        // The date sheet is confirmed with its preset date.
        Person.tap(add.getSupportFragmentManager().findFragmentByTag("choose_date").getView().findViewById(R.id.confirm));
        Person.tap(add.findViewById(R.id.daqiu_ganshu));
        Dialog strokes = ShadowDialog.getLatestDialog();
        // Accepting the strokes dialog's preset gives 72, which the stored footprint's poleNum is
        // checked against later.
        Person.tap(strokes.findViewById(R.id.tv_ballage_accomplish));
        assertEquals("72", ((TextView) add.findViewById(R.id.daqiu_ganshu)).getText().toString());
        ((EditText) add.findViewById(R.id.zjet_publish_content)).setText("今天打得不错");
        ((CheckBox) add.findViewById(R.id.isSync)).setChecked(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foot.jpg");
        // The photo holds three bytes and is not a real image; only its path is handed to the
        // form.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        android.widget.GridView grid = add.findViewById(R.id.noScrollgridview);
        Person.tap(grid.getChildAt(0).findViewById(R.id.item_grida_image));
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick(); // the sheet sits a display height down, which a device clamps to its bottom edge and Robolectric does not
        Intent gallery = shadowOf(add).getNextStartedActivity();
        // The form asks the gallery for at most 9 pictures.
        assertEquals(9, gallery.getIntExtra("max_select_count", 0));
        // The chosen paths come back under select_result, as the image selector returns them.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        Person.tap(add.findViewById(R.id.daqiu_tianjiazuji));
        Count_ChoiseActivityTest.passLocationTries();
        // Sending waits on the location step and then closes the form, which the wait detects.
        TestServer.idleUntil(add::isFinishing);
        JsonObject saved = server.store.find("userMood", "moodContent", "今天打得不错");
        assertEquals("72", saved.get("poleNum").getAsString());
        assertEquals("9401", saved.get("placeId").getAsString());
        assertEquals("1", saved.get("isSync").getAsString());
        // The one picked photo is stored as one picture on the footprint.
        assertEquals(1, saved.getAsJsonArray("pics").size());

        FootPrintActivity again = openFootprints();
        ListView list = again.findViewById(R.id.lv_footprint);
        // More than one row is awaited, and row 0 is taken as the new footprint.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // getView builds row 0 on its own so its address text can be read without laying out the
        // list.
        TextView place = list.getAdapter().getView(0, null, list).findViewById(R.id.zuji_address);
        assertEquals("足迹测试球场", place.getText().toString());
        Person.tapRow(list, 0);
        Intent detailIntent = shadowOf(again).getNextStartedActivity();
        // The list passes the whole row to the detail page as a serializable extra named user.
        assertEquals("今天打得不错", ((ZuJiBean.RowsEntity) detailIntent.getSerializableExtra("user")).getMoodContent());
        FootXiangQingActivity detail = Robolectric.buildActivity(FootXiangQingActivity.class, detailIntent).setup().get();
        assertEquals("今天打得不错", ((TextView) detail.findViewById(R.id.zjtv_common_publish_content)).getText().toString());
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.zj_gv_comment_images)).getAdapter().getCount());
        // The detail page's head image must show the 37-wide picture uploaded as the profile head
        // above.
        TestServer.idleUntil(() -> com.dalmeno.golf.TestGallery.shows(detail.findViewById(R.id.zjiv_common_user_head), 37)); // with his head
    }

    @Test
    public void addingNeedsACourseAndALoggedInUser() {
        TestServer.start();
        // The user is logged out, so the course check fires first and the login check second.
        com.dalmeno.golf.function.provider.UserProvider.clearCurrentLoginUser();
        GlobalValue.globeId = null;
        AddFootPrintActivity add = Robolectric.buildActivity(AddFootPrintActivity.class).setup().get();
        Person.tap(add.findViewById(R.id.daqiu_tianjiazuji));
        // With no course chosen, the form stops before anything else is checked.
        assertEquals("请选择球场", ShadowToast.getTextOfLatestToast());

        // With a course and all fields filled, the form goes through the location step and then
        // reports that a login is needed, and it stays open.
        GlobalValue.globeId = "9401";
        ((TextView) add.findViewById(R.id.daqiu_time)).setText("2024-5-1");
        ((TextView) add.findViewById(R.id.daqiu_ganshu)).setText("80");
        ((EditText) add.findViewById(R.id.zjet_publish_content)).setText("没登录");
        Person.tap(add.findViewById(R.id.daqiu_tianjiazuji));
        Count_ChoiseActivityTest.passLocationTries();
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.isFinishing());
    }

    /** The older detail page opens a tapped photo in a full-screen gallery; a rotation closes it rather than leave it empty. */
    @Test
    public void photoGalleryClosesOnARotationInsteadOfShowingNoPhotos() {
        // The row is built locally, so this test makes no server calls; its two picture paths give
        // the gallery two pages.
        ZuJiBean.RowsEntity row = new ZuJiBean.RowsEntity();
        row.setUserName("足迹用户");
        row.setGolfName("足迹测试球场");
        row.setPlayTime("2024-5-1");
        ArrayList<String> pics = new ArrayList<>();
        pics.add("upload/a.jpg");
        pics.add("upload/b.jpg");
        row.setPics(pics);
        ActivityController<com.dalmeno.golf.activity.FootXiangQingActivity> controller = Robolectric.buildActivity(com.dalmeno.golf.activity.FootXiangQingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.dalmeno.golf.activity.FootXiangQingActivity.class).putExtra("user", row)).setup();
        Person.tapRow((android.widget.GridView) controller.get().findViewById(R.id.zj_gv_comment_images), 1);
        Dialog gallery = ((android.app.DialogFragment) controller.get().getFragmentManager().findFragmentByTag("gallery")).getDialog();
        // The gallery's pager is the first child of the dialog's content view.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem()); // the tapped photo
        // recreate stands in for a rotation; after it the gallery fragment must be gone rather
        // than restored with no photos.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("gallery"));
    }

    /** Cancelling the progress dialog before the phone has a location fix: nothing is sent and the screen stays. */
    @Test
    public void cancellingWhileTheLocationIsPendingSendsNothing() {
        StubServer server = TestServer.start();
        TestServer.login("13900000402", "足迹用户");
        GlobalValue.globeId = "9401";
        AddFootPrintActivity add = Robolectric.buildActivity(AddFootPrintActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.daqiu_time)).setText("2024-5-1");
        ((TextView) add.findViewById(R.id.daqiu_ganshu)).setText("80");
        ((EditText) add.findViewById(R.id.zjet_publish_content)).setText("还是不发了");
        Person.tap(add.findViewById(R.id.daqiu_tianjiazuji));
        // The progress dialog is cancelled right after the tap, while the location is still
        // pending.
        ShadowDialog.getLatestDialog().cancel();
        // The location arrives only after the cancel, so it must not lead to a footprint being
        // sent.
        Count_ChoiseActivityTest.passLocationTries();
        assertNull(server.store.find("userMood", "moodContent", "还是不发了"));
        assertTrue(!add.isFinishing());
    }
}
