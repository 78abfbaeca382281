/*
 * Drives the team album photo grid under Robolectric against the in-process TestServer, and the
 * assertions read the server store's teamAlbum and teamMedia tables directly. album creates a team
 * and album through TeamAPI. photos opens the grid and idles until it shows the upload tile and
 * the server holds the expected media count. UploadedAlbumPhotoTest reuses both helpers. The first
 * test picks two temp files, runs the upload service by hand, deletes one photo in select mode and
 * opens the viewer; the second starts the service with no active network and checks for the error
 * notification.
 */
package com.dalmeno.golf.gui.team.album;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.ImageDisplayActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.service.UploadTeamImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumMediaScanActivityTest {

    /** A team with one album made through TeamAPI by its captain; returns the album's key. */
    static long album(String tel) {
        TeamAlbum album = new TeamAlbum();
        album.teamKey = Teams.team(tel, "鹤队", "广东", "深圳");
        album.userKey = UserProvider.getCurrentLoginUser().userId;
        album.name = "秋季赛";
        album.createTime = new java.util.Date();
        // call hands the callback to the API and yields the value passed to it; here that value is
        // dropped, and the new album's timeKey is read back from the store on the next line.
        TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).createBallAlbum(album, c));
        // The album is found by the name set above rather than from the response, so that name is
        // what ties this lookup to the album just made.
        return TestServer.start().store.find("teamAlbum", "name", "秋季赛").get("timeKey").getAsLong();
    }

    /** The album's photo grid as TeamAlbumScanActivity opens it, laid out once it shows {@code count} photos. */
    static AlbumMediaScanActivity photos(long albumKey, int count) {
        // setup() runs create, start and resume, so the first load of the grid has already been
        // requested when this returns.
        AlbumMediaScanActivity scan = Robolectric.buildActivity(AlbumMediaScanActivity.class, AlbumMediaScanActivity.newIntent(
                RuntimeEnvironment.getApplication(), albumKey, 0, 0, "鹤队", false, AlbumMediaScanActivity.ENTER_FROM_TEAM)).setup().get();
        View grid = scan.findViewById(R.id.multi_recycler_view);
        // Each poll forces a layout, since rows only appear after a layout pass, and returns only
        // when the upload tile is bound and the server count agrees; photos(key, 0) therefore
        // returns once the tile shows and teamMedia holds no row for that album.
        TestServer.idleUntil(() -> {
            Teams.layout(grid);
            return Teams.find(grid, "上传照片") != null && media(albumKey) == count;
        });
        return scan;
    }

    /**
     * Counts teamMedia rows whose albumKey matches, straight from the server store, so it tracks
     * what the server holds rather than what the grid shows.
     */
    private static long media(long albumKey) {
        return TestServer.start().store.table("teamMedia").stream().filter(m -> m.get("albumKey").getAsLong() == albumKey).count();
    }

    /**
     * Writes three bytes to a fresh temp file and returns its path; the bytes form no image, and
     * this file's tests check rows and counts, not picture content.
     */
    private static String picture(String name) throws IOException {
        File file = File.createTempFile("photo" + name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void uploadsSeveralPhotosThroughTheServiceDeletesOneAndShowsThem() throws IOException {
        long albumKey = album("13914000051");
        AlbumMediaScanActivity scan = photos(albumKey, 0);
        View grid = scan.findViewById(R.id.multi_recycler_view);
        // Taps the label's parent view, the upload cell, rather than the label text itself.
        Person.tap(((View) Teams.find(grid, "上传照片").getParent()));
        // The tap must start the image picker for a result; the request intent is kept so the
        // picked paths can be delivered back to that same request.
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a"));
        picked.add(picture("b"));
        // Feeds back the two paths as if the picker had returned them, which leads the screen to
        // start the upload service.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Intent upload;
        // Other services may be started first, so started services are drained until the upload
        // one appears; if it never starts, getNextStartedService returns null and the loop throws
        // a NullPointerException.
        do upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(UploadTeamImageService.class.getName()));
        // Robolectric does not run started services, so the service is created and given a single
        // start command, start id 1, by hand.
        Robolectric.buildService(UploadTeamImageService.class, upload).create().startCommand(0, 1);
        // Three items are the upload tile plus the two new photos.
        TestServer.idleUntil(() -> {
            Teams.layout(grid);
            return ((MultiRecyclerView) grid).getRecyclerView().getAdapter().getItemCount() == 3;
        });
        assertEquals(2L, media(albumKey));

        // Enters select mode; the layout pass after it puts item views in place so child 0 can be
        // tapped to choose the photo to delete.
        Person.tap(scan.findViewById(R.id.tv_second_menu_right));
        Teams.layout(grid);
        Person.tap(((MultiRecyclerView) grid).getRecyclerView().getChildAt(0));
        Person.tap(scan.findViewById(R.id.tv_delete));
        // Teams.confirm answers the delete prompt; the wait then watches the server until one of
        // the two media rows is gone.
        Teams.confirm(scan);
        TestServer.idleUntil(() -> media(albumKey) == 1);

        // After the reload the grid holds two children, the upload tile first and the remaining
        // photo second, so child 1 is the photo opened in the viewer.
        android.support.v7.widget.RecyclerView rows = ((MultiRecyclerView) grid).getRecyclerView();
        TestServer.idleUntil(() -> {
            Teams.layout(grid);
            return rows.getChildCount() == 2 && Teams.find(rows.getChildAt(0), "上传照片") != null;
        });
        Person.tap(rows.getChildAt(1));
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, Teams.next(scan, ImageDisplayActivity.class)).setup().get();
        // The viewer's title shows the album name, 秋季赛.
        assertEquals("秋季赛", Teams.text(viewer, R.id.tv_second_menu_centre));
    }

    @Test
    public void uploadWithoutNetworkEndsInANetworkErrorNotice() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        com.dalmeno.golf.app.AppConfigs.saveObject("timeKeyRange", null); // no key range kept from an earlier upload
        // With no active network info the connectivity manager reports no connection to the
        // service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("c"));
        // Starts the upload through the service's own static entry rather than through the screen,
        // with one path.
        UploadTeamImageService.uploadImages(app, picked, 7L);
        Intent upload;
        do upload = shadowOf(app).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(UploadTeamImageService.class.getName()));
        org.robolectric.android.controller.ServiceController<UploadTeamImageService> service =
                Robolectric.buildService(UploadTeamImageService.class, upload).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only a notification whose text extra is exactly 网络异常 counts; notices with any other text
        // are ignored.
        java.util.function.BooleanSupplier noticed = () -> shadowOf(notices).getAllNotifications().stream()
                .anyMatch(n -> "网络异常".equals(n.extras.getString(Notification.EXTRA_TEXT)));
        TestServer.idleUntil(noticed);
        service.destroy(); // the service stops, and its foreground notice goes
        // Checked again after destroy, so the error notice must outlive the service's foreground
        // notice.
        assertTrue("the error notice stays", noticed.getAsBoolean());
    }
}
