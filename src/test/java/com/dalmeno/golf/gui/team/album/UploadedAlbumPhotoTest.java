/*
 * Checks that a photo uploaded from one grid is fetched back from the server by another. It reuses
 * AlbumMediaScanActivityTest.album and photos and uploads one generated gallery picture through
 * the service, run by hand. It then clears the image loader's memory and disk caches, so the
 * second grid cannot reuse a local copy. TestGallery.set makes the picture, and TestGallery.shows
 * is later called with 41, the first argument given to set, to check the cell displays it.
 */
package com.dalmeno.golf.gui.team.album;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestGallery;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.service.UploadTeamImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadedAlbumPhotoTest {

    @Test
    public void anUploadedPhotoIsDownloadedIntoTheAlbum() throws Exception {
        long albumKey = AlbumMediaScanActivityTest.album("13914000061");
        AlbumMediaScanActivity scan = AlbumMediaScanActivityTest.photos(albumKey, 0);
        View grid = scan.findViewById(R.id.multi_recycler_view);
        Person.tap(((View) Teams.find(grid, "上传照片").getParent()));
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        // The returned paths are copied into an ArrayList because the result extra is a string
        // array list.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(TestGallery.set(41, 29)));
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Intent upload;
        do upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(UploadTeamImageService.class.getName()));
        // One start command runs the upload; nothing waits for it here, because photos(albumKey,
        // 1) below polls the server until the media row exists.
        Robolectric.buildService(UploadTeamImageService.class, upload).create().startCommand(0, 1);

        // another member opens the album on his phone, which never saw the photo: it comes from the server
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().clear();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().clear();
        AlbumMediaScanActivity again = AlbumMediaScanActivityTest.photos(albumKey, 1);
        android.support.v7.widget.RecyclerView cells = ((MultiRecyclerView) again.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        // Two children are the upload tile and the single photo, so child 1 is the photo cell.
        TestServer.idleUntil(() -> {
            Teams.layout(cells);
            return cells.getChildCount() == 2;
        });
        // The picture loads asynchronously, so the image view is polled, with a layout each time,
        // until it shows picture 41.
        TestServer.idleUntil(() -> {
            Teams.layout(cells);
            return TestGallery.shows(cells.getChildAt(1).findViewById(R.id.iv_team_media), 41);
        });
    }
}
