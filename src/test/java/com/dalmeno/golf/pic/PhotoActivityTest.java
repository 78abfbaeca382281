/*
 * Follows photos from the gallery picker into the publish screen's grid, then through the
 * PhotoActivity preview, where one is deleted. TestGallery.set seeds the gallery and returns the
 * picture paths, so the test can later check which picture remained. Each screen is built from the
 * intent the previous one started, and results travel back through receiveResult by hand. cell and
 * text find views once layout has run.
 */
package com.dalmeno.golf.pic;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.community.PublishTalkActivity;
import com.dalmeno.golf.gui.team.Teams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /**
     * Idles first so the grid has laid out its children. getChildAt counts only visible children,
     * so the adapter position is shifted by getFirstVisiblePosition.
     */
    private static View cell(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.community_pic);
    }

    /**
     * Finds a view by part of its text through Teams.find and returns the whole text, so the "/2"
     * lookup reads back a counter such as "2/2".
     */
    private static String text(Activity screen, String text) {
        return ((android.widget.TextView) Teams.find(screen.getWindow().getDecorView(), text)).getText().toString();
    }

    @Test
    public void photosPickedFromTheGalleryArePreviewedAndOneIsDropped() throws IOException {
        TestServer.login("13712000791", "发照片");
        String[] pictures = TestGallery.set(20, 20, 30, 30, 40, 40);
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        GridView chosen = publish.findViewById(R.id.gv_new_comment_images);
        // While nothing is chosen, position 0 is the add cell.
        Person.tap(cell(chosen, 0)); // the add cell
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment source = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("choose_source");
        // The album item is the third child of the source sheet's item container.
        Person.tap(((ViewGroup) source.getView().findViewById(R.id.item_container)).getChildAt(2)); // 从相册选择
        Intent pick = shadowOf(publish).getNextStartedActivity();
        MultiImageSelectorActivity gallery = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The selector's grid is the third child of the view that holds its empty-state label.
        GridView grid = (GridView) ((ViewGroup) Teams.find(gallery.getWindow().getDecorView(), "没有图片").getParent()).getChildAt(2);
        Person.tapRow(grid, 0);
        // Selecting the first and third pictures makes the done button read "(2/9)".
        Person.tapRow(grid, 2);
        Person.tap(Teams.find(gallery.getWindow().getDecorView(), "完成(2/9)"));
        shadowOf(publish).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(3, chosen.getAdapter().getCount()); // two photos and the add cell

        // Position 1 is the second chosen photo, so the preview opens on it and its counter reads
        // "2/2".
        Person.tap(cell(chosen, 1));
        Intent preview = shadowOf(publish).getNextStartedActivity();
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        assertEquals("2/2", text(photos, "/2"));
        Person.tap(Teams.find(photos.getWindow().getDecorView(), "删除"));
        // Deleting the shown photo leaves one, and the counter becomes "1/1".
        assertEquals("1/1", text(photos, "/1"));
        Person.tap(Teams.find(photos.getWindow().getDecorView(), "返回"));
        shadowOf(publish).receiveResult(preview, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertEquals(2, chosen.getAdapter().getCount());
        // The grid now holds one photo and the add cell, and the remaining photo is the first
        // gallery picture, so the deleted one was the second selection.
        assertEquals(pictures[0], chosen.getAdapter().getItem(0));
    }
}
