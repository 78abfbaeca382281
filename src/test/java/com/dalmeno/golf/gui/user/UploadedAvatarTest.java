/*
 * Checks that a newly uploaded avatar is shown on the mine tab. The test opens the profile screen,
 * picks a generated gallery photo and answers the crop request with the unchanged picture. After
 * saving, it reopens the mine tab and waits until its head view shows that picture. It reuses
 * EditUserInfoActivityTest's open, dialog and press helpers, so the flow matches the profile test
 * up to the crop.
 */
package com.dalmeno.golf.gui.user;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.Fragment_MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadedAvatarTest {

    @Test
    public void aNewAvatarIsDownloadedWhereverTheUserIsShown() throws Exception {
        TestServer.login("13788800011", "阿亮");
        EditUserInfoActivity edit = EditUserInfoActivityTest.open("阿亮");
        Person.tap(edit.findViewById(R.id.iv_avatar));
        EditUserInfoActivityTest.press(EditUserInfoActivityTest.dialog(edit, "choose_source"), "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        // The first path in the returned array is handed back as the album's only pick. The same
        // first argument, 37, is what the mine tab's image is checked against at the end.
        String[] photo = TestGallery.set(37, 23);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo[0]);
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Intent crop = shadowOf(edit).getNextStartedActivity(); // the crop screen keeps the whole picture
        // The crop result file gets the full source picture, replacing anything already at the
        // output path.
        Files.copy(new File(photo[0]).toPath(), new File(((Uri) crop.getParcelableExtra("outputUri")).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Person.tap(edit.findViewById(R.id.tv_second_menu_right)); // 保存
        // The save uploads the file, and the screen finishes only after that.
        TestServer.idleUntil(edit::isFinishing);

        ImageView head = Fragment_MineTest.openMineTab().findViewById(R.id.mine_head_view);
        // The mine tab loads the avatar asynchronously, so the check polls until the head view
        // shows the uploaded picture.
        TestServer.idleUntil(() -> TestGallery.shows(head, 37));
    }
}
