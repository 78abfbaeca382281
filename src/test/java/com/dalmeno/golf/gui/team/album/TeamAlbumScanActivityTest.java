/*
 * Walks the album list screen through creating, renaming and deleting an album, and checks each
 * step in the server store's teamAlbum table. albums opens the list with the manager flag and
 * waits until the right menu text has loaded. Each child screen is built from the intent the
 * previous tap started (Teams.next) and is waited on until it finishes. The album JsonObject found
 * after creation is asserted on again after renaming, so those asserts rely on the store updating
 * that same object in place.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.Intent;
import android.view.View;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TeamAlbumScanActivityTest {

    /** The album list as the team's manage page opens it (TeamManageActivity), laid out so that its rows exist. */
    static TeamAlbumScanActivity albums(long teamKey) {
        TeamAlbumScanActivity scan = Robolectric.buildActivity(TeamAlbumScanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeamAlbumScanActivity.class).putExtra("teamKey", teamKey).putExtra("teamName", "鹤队").putExtra("isManagerPage", true)).setup().get();
        // The wait ends once the right menu reads 所有照片; the caller lays out the list afterwards so
        // that its rows exist.
        TestServer.idleUntil(() -> Teams.text(scan, R.id.tv_second_menu_right).equals("所有照片"));
        return scan;
    }

    @Test
    public void createsRenamesOpensToAllAndDeletesAnAlbum() {
        long teamKey = Teams.team("13914000041", "鹤队", "广东", "深圳");
        TeamAlbumScanActivity scan = albums(teamKey);
        View list = scan.findViewById(R.id.multi_recycler_view);
        Teams.layout(list);
        // Tapping the label's parent cell opens the create screen.
        Person.tap(((View) Teams.find(list, "创建相册").getParent()));
        CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class, Teams.next(scan, CreateAlbumActivity.class)).setup().get();
        // Saving before a name is typed must raise the name prompt toast and leave the screen open
        // for the steps below.
        Person.tap(create.findViewById(R.id.tv_second_menu_right));
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
        Teams.type(create, R.id.et_album_name, "冬训");
        // Choosing members-only visibility is stored as power 1, as the assert below checks.
        Person.tap(create.findViewById(R.id.rl_team_member_see_only));
        Person.tap(create.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(create::isFinishing);
        JsonObject album = TestServer.start().store.find("teamAlbum", "name", "冬训");
        assertEquals(1, album.get("power").getAsInt());

        TestServer.idleUntil(() -> {
            Teams.layout(list);
            return Teams.find(list, "冬训") != null;
        });
        Person.tap(Teams.find(list, "管理"));
        AlbumManageActivity manage = Robolectric.buildActivity(AlbumManageActivity.class, Teams.next(scan, AlbumManageActivity.class)).setup().get();
        Teams.type(manage, R.id.et_album_name, "冬训合影");
        // Switching to visible-to-all must set power back to 0.
        Person.tap(manage.findViewById(R.id.rl_all_see));
        Person.tap(manage.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(manage::isFinishing);
        // The same row object read after creation now shows the new name, so the server edited it
        // in place.
        assertEquals("冬训合影", album.get("name").getAsString());
        assertEquals(0, album.get("power").getAsInt());

        TestServer.idleUntil(() -> {
            Teams.layout(list);
            return Teams.find(list, "冬训合影") != null;
        });
        Person.tap(Teams.find(list, "管理"));
        AlbumManageActivity delete = Robolectric.buildActivity(AlbumManageActivity.class, Teams.next(scan, AlbumManageActivity.class)).setup().get();
        // Delete asks for confirmation first; only after Teams.confirm does the screen finish, and
        // the row, looked up by its timeKey, must then be gone from the store.
        Person.tap(delete.findViewById(R.id.btn_delete));
        Teams.confirm(delete);
        TestServer.idleUntil(delete::isFinishing);
        assertNull(TestServer.start().store.find("teamAlbum", "timeKey", album.get("timeKey").getAsString()));
    }
}
