/*
 * Robolectric tests for caddie certification, run with native graphics so Bitmap.createBitmap and
 * compress produce real PNG files. The first test fills in name, number, sex, course and a cropped
 * avatar, submits, then checks the stored record and the completion screen built from the recorded
 * Intent. The second submits with one field missing at a time and checks that each attempt is
 * refused with its toast in a fixed order. fill, pickCourse and pickAvatar each set up one part of
 * the form, and pickAvatar fakes both the album and the cropper.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.pic.FileUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaddieAuthenticationActivityTest {

    @Test
    public void certifiedCaddieSeesWhatTheServerKept() throws Exception {
        StubServer server = TestServer.start();
        UserLogin user = TestServer.login("13900000011", "王五");
        CaddieAuthenticationActivity screen = Robolectric.buildActivity(CaddieAuthenticationActivity.class).setup().get();
        fill(screen, "王小五", "C12");
        pickCourse(screen);
        pickAvatar(screen);

        Person.tap(screen.findViewById(R.id.btn_commit));
        // The screen finishes only after the submission succeeds, so this wait covers both the
        // upload and the record.
        TestServer.idleUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthenticationCompleteActivity.class.getName(), next.getComponent().getClassName());
        // The store keeps userKey as a string, so the id is converted before the lookup.
        JsonObject kept = server.store.find("caddieAuth", "userKey", String.valueOf(user.userId));
        assertEquals("C12", kept.get("number").getAsString());
        // The uploaded avatar is stored as a file record of nType "5" named after the user id with
        // the "_caddie" suffix.
        assertEquals(user.userId + "_caddie", server.store.find("file", "nType", "5").get("name").getAsString());

        Activity complete = Robolectric.buildActivity(AuthenticationCompleteActivity.class, next).setup().get();
        TextView name = complete.findViewById(R.id.tv_name);
        // The completion screen loads its fields asynchronously, so the wait holds until the name
        // is set.
        TestServer.idleUntil(() -> name.getText().length() > 0);
        assertEquals("王小五", name.getText().toString());
        assertEquals("翠湖", ((TextView) complete.findViewById(R.id.tv_count_name)).getText().toString());
        // The sex comes from the male option tapped in fill.
        assertEquals("男", ((TextView) complete.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void commitAsksForCourseNameNumberAndAvatarInTurn() throws Exception {
        StubServer server = TestServer.start();
        TestServer.login("13900000012", "赵六");
        CaddieAuthenticationActivity screen = Robolectric.buildActivity(CaddieAuthenticationActivity.class).setup().get();
        // The number is empty and no course is picked, and the course is reported first.
        fill(screen, "赵六", "");
        commitShows(screen, "请选择球场");
        pickCourse(screen);
        ((EditText) screen.findViewById(R.id.et_name)).setText(" ");
        commitShows(screen, "请输入姓名");
        // fill restores the name and leaves the number empty, so the number check comes next.
        fill(screen, "赵六", "");
        commitShows(screen, "请输入编号");
        // With course, name and number present, the avatar is the last missing field.
        fill(screen, "赵六", "C13");
        commitShows(screen, "请上传头像");
        // None of the refused attempts created a certification record.
        assertNull(server.store.find("caddieAuth", "name", "赵六"));
    }

    /**
     * Also taps the male option each time it is called, so sex is always set before commit.
     */
    private static void fill(Activity screen, String name, String number) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_code)).setText(number);
        Person.tap(screen.findViewById(R.id.male));
    }

    /**
     * Only the most recent toast is compared, so each call checks just the message of its own tap.
     */
    private static void commitShows(Activity screen, String toast) {
        Person.tap(screen.findViewById(R.id.btn_commit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The course picker answers as it does when the user taps a course. */
    private static void pickCourse(Activity screen) {
        // The course picker is started for a result. Its answer, built by Caddies.pickedCourse, is
        // delivered directly instead of running the picker.
        Person.tap(screen.findViewById(R.id.rl_count_choose));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Caddies.pickedCourse(1, "翠湖"));
    }

    /** The user picks a photo from the album and the cropper writes its crop. */
    private static void pickAvatar(CaddieAuthenticationActivity screen) throws Exception {
        Person.tap(screen.findViewById(R.id.iv_photo));
        // Idling lets the image-source dialog fragment attach before its option is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Caddies.click(screen.getSupportFragmentManager().findFragmentByTag("chooseImage").getView(), "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // A 60 by 40 bitmap is written as a PNG in the app cache, standing as the album photo.
        File photo = new File(FileUtils.CACHE_DIR, "album.png");
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The album returns the chosen paths as a string list under "select_result".
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop result below carries no data, so the cropped image is written to crop_cache
        // before that result is delivered.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.CACHE_DIR, "crop_cache"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }
}
