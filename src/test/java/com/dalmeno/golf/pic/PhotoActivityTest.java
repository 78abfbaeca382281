package com.dalmeno.golf.pic;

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

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.community_pic);
    }

    private static String text(Activity screen, String text) {
        return ((android.widget.TextView) Teams.find(screen.getWindow().getDecorView(), text)).getText().toString();
    }

    @Test
    public void photosPickedFromTheGalleryArePreviewedAndOneIsDropped() throws IOException {
        TestServer.login("13712000791", "发照片");
        String[] pictures = TestGallery.set(20, 20, 30, 30, 40, 40);
        PublishTalkActivity publish = Robolectric.buildActivity(PublishTalkActivity.class).setup().get();
        GridView chosen = publish.findViewById(R.id.gv_new_comment_images);
        cell(chosen, 0).performClick(); // the add cell
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment source = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("choose_source");
        ((ViewGroup) source.getView().findViewById(R.id.item_container)).getChildAt(2).performClick(); // 从相册选择
        Intent pick = shadowOf(publish).getNextStartedActivity();
        MultiImageSelectorActivity gallery = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = (GridView) ((ViewGroup) Teams.find(gallery.getWindow().getDecorView(), "没有图片").getParent()).getChildAt(2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        Teams.find(gallery.getWindow().getDecorView(), "完成(2/9)").performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(3, chosen.getAdapter().getCount()); // two photos and the add cell

        cell(chosen, 1).performClick();
        Intent preview = shadowOf(publish).getNextStartedActivity();
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        assertEquals("2/2", text(photos, "/2"));
        Teams.find(photos.getWindow().getDecorView(), "删除").performClick();
        assertEquals("1/1", text(photos, "/1"));
        Teams.find(photos.getWindow().getDecorView(), "返回").performClick();
        shadowOf(publish).receiveResult(preview, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertEquals(2, chosen.getAdapter().getCount());
        assertEquals(pictures[0], chosen.getAdapter().getItem(0));
    }
}
