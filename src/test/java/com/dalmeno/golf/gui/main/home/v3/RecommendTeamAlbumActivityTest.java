/*
 * Tests the recommended team album screen. teamWithAlbums logs a user in, then creates a team and
 * the requested number of albums through the app's TeamAPI. Each test builds the screen and uses
 * grid to wait until its RecyclerView shows the expected count. The tests check that tapping an
 * album opens the album media screen for that team, that each album's uploaded picture becomes its
 * cover, and that scrolling to the end loads the albums past the first ten.
 */
package com.dalmeno.golf.gui.main.home.v3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.album.AlbumMediaScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTeamAlbumActivityTest {

    /** A team of the logged-in user with {@code count} albums; returns the team. */
    private static Team teamWithAlbums(int count) {
        UserLogin user = TestServer.login("13712000612", "相册");
        TeamAPI api = APIFactory.get(TeamAPI.class);
        Team team = new Team();
        // The current time serves as the team key, and each album below points at the team through
        // it.
        team.timeKey = System.currentTimeMillis();
        team.name = "推荐球队";
        team.crtyName = "广州";
        team.createUserKey = user.userId;
        team.userName = "相册";
        // call returns the response passed to the callback c, so the team is stored before any
        // album refers to its key.
        TestServer.<CommonResponse>call(c -> api.createBallTeam(team, c));
        for (int i = 0; i < count; i++) {
            TeamAlbum album = new TeamAlbum();
            album.teamKey = team.timeKey;
            album.userKey = team.createUserKey;
            // The loop index is appended to each name ("春季赛0", "春季赛1", ...), so every album can
            // later be found by its name.
            album.name = "春季赛" + i;
            TestServer.<CommonResponse>call(c -> api.createBallAlbum(album, c));
        }
        return team;
    }

    /** The screen's album grid once it shows {@code count} albums. */
    private static RecyclerView grid(RecommendTeamAlbumActivity screen, int count) {
        RecyclerView grid = ((MultiRecyclerView) screen.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        // Polling on the exact count lets a caller wait for a later page as well: grid(screen, 12)
        // passes only once the second page has arrived.
        TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void aRecommendedAlbumOpensItsPictures() {
        Team team = teamWithAlbums(1);
        RecommendTeamAlbumActivity screen = Robolectric.buildActivity(RecommendTeamAlbumActivity.class).setup().get();
        RecyclerView grid = grid(screen, 1);
        // Laying the grid out creates the view holders, so position 0 has a view to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        Person.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumMediaScanActivity.class.getName(), next.getComponent().getClassName());
        // The team key only has to appear somewhere in the extras' string form, so the check does
        // not depend on the extra's name.
        assertTrue(next.getExtras().toString().contains(String.valueOf(team.timeKey)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachAlbumShowsItsPictureAsCover() throws Exception {
        teamWithAlbums(2);
        // Album 0 gets a red picture and album 1 a blue one, so a cover's colour shows which album
        // it came from.
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) { // a picture put in each album, as its team's album screen does
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            File file = File.createTempFile("album", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) { picture.compress(Bitmap.CompressFormat.PNG, 100, out); }
            // A fresh key from the time key generator names the uploaded media.
            long mediaKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
            FileFunc.uploadTeamAlbumImages(file, mediaKey);
            // The album's key is read from the server store by the name given in teamWithAlbums.
            long albumKey = TestServer.start().store.find("teamAlbum", "name", "春季赛" + i).get("timeKey").getAsLong();
            // Attaches the one uploaded media key to that album for the logged-in user.
            APIFactory.get(TeamAPI.class).batchCreateTeamMedia(UserProvider.getCurrentLoginUser().userId, albumKey, 1, Collections.singletonList(mediaKey));
        }
        RecyclerView grid = grid(Robolectric.buildActivity(RecommendTeamAlbumActivity.class).setup().get(), 2);
        Teams.layout(grid);
        for (int position = 0; position < 2; position++) { // newest first
            ImageView cover = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.avator);
            // Newest first puts album 1 at position 0 and album 0 at position 1: colours[1 - 0] is
            // blue and colours[1 - 1] is red.
            int colour = colours[1 - position];
            // The cover loads asynchronously, so the test polls until the drawable is a bitmap
            // whose pixel at (5, 5) has the expected colour; NATIVE graphics mode makes that pixel
            // real.
            TestServer.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(5, 5) == colour);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheAlbumsPastTheFirstTen() {
        // With twelve albums the first page shows ten, and the other two need a second load.
        teamWithAlbums(12);
        RecommendTeamAlbumActivity screen = Robolectric.buildActivity(RecommendTeamAlbumActivity.class).setup().get();
        RecyclerView grid = grid(screen, 10);
        // Scrolling far past the end reaches the last row, after which grid waits for all twelve.
        grid.scrollBy(0, 10000);
        grid(screen, 12);
    }
}
