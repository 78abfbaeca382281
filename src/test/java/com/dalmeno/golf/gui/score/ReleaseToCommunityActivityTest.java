/*
 * Posts a finished round to the community with text and one photo, then finds the post in the main
 * app's community feed. The launcher passes the course name, its key, the stroke count 5 and a
 * date. An empty text is refused before anything is sent. A photo is chosen through the album
 * picker, and the screen is recreated to check that it survives. After the post goes through, the
 * stored userMood row is checked. The community tab then shows the post's text in the feed's first
 * item.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.Count_ChoiseActivityTest;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.splash.StartTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseToCommunityActivityTest {

    @Test
    public void postsTheFinishedRoundWithAPhotoAndItShowsInTheCommunityFeed() throws Exception {
        StubServer server = TestServer.start();
        TestServer.login("13900005001", "Feng");
        long ballKey = ScoreCards.course("Bay", "A", "B");
        Activity record = Robolectric.setupActivity(Activity.class);
        // The third value is the stroke count, shown on the screen as "5杆".
        ReleaseToCommunityActivity.start(record, "Bay", ballKey, 5, "2026-12-15"); // as the record screen does at the end of a round
        ActivityController<ReleaseToCommunityActivity> controller = Robolectric.buildActivity(ReleaseToCommunityActivity.class, shadowOf(record).getNextStartedActivity()).setup();
        ReleaseToCommunityActivity release = controller.get();
        assertEquals("5杆", ((TextView) release.findViewById(R.id.tv_score_number)).getText().toString());
        Person.tap(release.findViewById(R.id.tv_release_to_community));
        // Posting without any text is refused with this toast, and the screen stays open.
        assertEquals("写点打球心情吧", ShadowToast.getTextOfLatestToast());

        GridView grid = release.findViewById(R.id.gridView);
        // The first grid cell is the add-photo cell. The idle lets the chooseImage dialog commit
        // before it is looked up.
        Person.tap(grid.getChildAt(0).findViewById(R.id.community_pic));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment source = (DialogFragment) release.getSupportFragmentManager().findFragmentByTag("chooseImage");
        Person.tap(((ViewGroup) source.getView().findViewById(R.id.item_container)).getChildAt(3)); // 从相册取
        Intent picker = shadowOf(release).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Three bytes are enough, since only the file's path is passed back to the screen.
        File photo = File.createTempFile("round", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Recreated (as while the camera runs), the photo stays and is not offered again to the album picker.
        release = controller.recreate().get();
        grid = release.findViewById(R.id.gridView);
        // After recreation the kept photo fills cell 0, so the add-photo cell is now cell 1.
        Person.tap(grid.getChildAt(1).findViewById(R.id.community_pic));
        shadowOf(Looper.getMainLooper()).idle();
        source = (DialogFragment) release.getSupportFragmentManager().findFragmentByTag("chooseImage");
        Person.tap(((ViewGroup) source.getView().findViewById(R.id.item_container)).getChildAt(3));
        // A null default-selected list on this second picker request shows that the kept photo is
        // not preselected.
        assertNull(shadowOf(release).getNextStartedActivity().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST));
        // The dialog is dismissed so that it does not stay over the form while posting.
        source.dismiss();
        ((EditText) release.findViewById(R.id.et_score_sign)).setText("五杆收工");
        Person.tap(release.findViewById(R.id.tv_release_to_community));
        // This helper is called after each step that starts location tries: here after posting,
        // and again after the community tab opens.
        Count_ChoiseActivityTest.passLocationTries();
        TestServer.idleUntil(release::isFinishing);
        // The first row of the table is this post. It holds the stroke count, the course key as
        // placeId, and the one photo.
        JsonObject mood = server.store.table("userMood").get(0);
        assertEquals(5, mood.get("poleNum").getAsInt());
        assertEquals(ballKey, mood.get("placeId").getAsLong());
        assertEquals(1, mood.getAsJsonArray("pics").size());

        MainActivity main = StartTest.launch();
        Person.tap(main.findViewById(R.id.tab_community));
        shadowOf(Looper.getMainLooper()).idle();
        Count_ChoiseActivityTest.passLocationTries();
        RecyclerView feed = ((MultiRecyclerView) main.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        TestServer.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // The feed is measured and laid out by hand so that a view holder exists for position 0.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 5000);
        assertEquals("五杆收工", ((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.community_content)).getText().toString());
    }
}
