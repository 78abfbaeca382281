/*
 * Checks that a new team logo and background, chosen on the team info edit screen, are saved and
 * then shown on the team page. choose walks through the source dialog, the gallery and the crop
 * screen by answering each started intent through the shadow activity. The two pictures differ
 * only in width, so the page can tell which image landed in which view.
 */
package com.dalmeno.golf.gui.team;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadedTeamPicturesTest {

    /** Chooses a picture of {@code width} x 30 from the gallery for {@code button} and lets the crop screen keep it whole. */
    private static void choose(TeamInfoEditActivity edit, int button, int width) throws Exception {
        Person.tap(edit.findViewById(button));
        // Tapping the logo or background button opens the choose_source dialog, and press takes
        // its album entry.
        CreateTeamActivityTest.press(edit, "choose_source", "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        // TestGallery.set makes a picture of the given size and returns the paths that are handed
        // back as the selector's result.
        String[] picture = TestGallery.set(width, 30);
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(picture))));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The crop screen is never run; copying the original over outputUri gives the same file a
        // crop that keeps the whole picture would write.
        Files.copy(new File(picture[0]).toPath(), new File(((Uri) crop.getParcelableExtra("outputUri")).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aNewLogoAndBackgroundAreDownloadedOnTheTeamsPage() throws Exception {
        long key = Teams.team("13712000611", "西湖", "浙江", "杭州");
        TeamManageActivity manage = TeamManageActivityTest.manage(key);
        Person.tap(manage.findViewById(R.id.rl_team_info_edit));
        TeamInfoEditActivity edit = Robolectric.buildActivity(TeamInfoEditActivity.class, Teams.next(manage, TeamInfoEditActivity.class)).setup().get();
        TestServer.idleUntil(() -> Teams.text(edit, R.id.et_team_name).equals("西湖"));
        // The widths 43 and 57 are what the checks on the team page use to tell the logo from the
        // background.
        choose(edit, R.id.iv_team_logo, 43);
        choose(edit, R.id.btn_change_background, 57);
        Person.tap(edit.findViewById(R.id.btn_save));
        // The page is opened only after the edit screen finishes, so it loads the saved pictures.
        TestServer.idleUntil(edit::isFinishing);

        TeamDetailActivity page = TeamDetailActivityTest.open(key);
        TestServer.idleUntil(() -> TestGallery.shows(page.findViewById(R.id.iv_team_logo), 43));
        TestServer.idleUntil(() -> TestGallery.shows(page.findViewById(R.id.iv_team_img), 57));
    }
}
