/*
 * Builds a picture article from an album photo and shares it, end to end against TestServer. Setup
 * skips the UI: it creates the album through TeamAPI, uploads a three-byte file under a key from
 * TimeKeyGenerator, and registers that key as team media with batchCreateTeamMedia, whose result
 * is checked at once. The test then selects the photo in the grid, opens the article maker, adds a
 * text block below the photo and publishes. It then reads the picShare row to check the title,
 * media key and item order, and finally checks the finish page's URL and the share fragment.
 */
package com.dalmeno.golf.gui.team.album.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.album.AlbumMediaScanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleMakingActivityTest {

    @Test
    public void makesAPictureArticleFromAlbumPhotosWithTextAndSharesIt() throws IOException {
        long teamKey = Teams.team("13914000061", "鹤队", "广东", "深圳");
        com.dalmeno.golf.bean.TeamAlbum album = new com.dalmeno.golf.bean.TeamAlbum();
        album.teamKey = teamKey;
        album.userKey = UserProvider.getCurrentLoginUser().userId;
        album.name = "春游";
        TestServer.<CommonResponse>call(c -> APIFactory.get(TeamAPI.class).createBallAlbum(album, c));
        long albumKey = TestServer.start().store.find("teamAlbum", "name", "春游").get("timeKey").getAsLong();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The media key comes from the key generator through its callback, so the uploaded file
        // and the media row share one key.
        long mediaKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
        // The upload must return code 1 before the media row is made, so a failed upload stops the
        // test here.
        assertEquals(1, FileFunc.uploadTeamAlbumImages(photo, mediaKey).getCode());
        // Registers the key as the album's media; isPackSuccess must be true, or the grid below
        // would have no photo to pick.
        assertTrue(APIFactory.get(TeamAPI.class).batchCreateTeamMedia(album.userKey, albumKey, 1, Collections.singletonList(mediaKey)).isPackSuccess());

        AlbumMediaScanActivity scan = Robolectric.buildActivity(AlbumMediaScanActivity.class, AlbumMediaScanActivity.newIntent(
                RuntimeEnvironment.getApplication(), albumKey, 0, 0, "鹤队", false, AlbumMediaScanActivity.ENTER_FROM_TEAM)).setup().get();
        MultiRecyclerView grid = scan.findViewById(R.id.multi_recycler_view);
        // The adapter may be null before the first load, so it is checked first; two items are the
        // upload tile and this photo.
        TestServer.idleUntil(() -> grid.getRecyclerView().getAdapter() != null && grid.getRecyclerView().getAdapter().getItemCount() == 2);
        // Select mode, then child 0 is tapped, and the make-article action opens the maker with
        // the chosen photo.
        Person.tap(scan.findViewById(R.id.tv_second_menu_right));
        Teams.layout(grid);
        Person.tap(grid.getRecyclerView().getChildAt(0));
        Person.tap(scan.findViewById(R.id.tv_make_article));

        ArticleMakingActivity making = Robolectric.buildActivity(ArticleMakingActivity.class, Teams.next(scan, ArticleMakingActivity.class)).setup().get();
        MultiRecyclerView items = making.findViewById(R.id.multi_recycler_view);
        Teams.layout(items);
        Teams.type(making, R.id.et_input_title, "夏日集锦");
        Person.tap(items.findViewById(R.id.iv_add_text_item)); // the photo's "add text" appends below it
        // The text editor is started for a result; the request intent is kept so the result can be
        // routed back to it.
        Intent textRequest = shadowOf(making).getNextStartedActivityForResult().intent;
        TextArticleEditActivity text = Robolectric.buildActivity(TextArticleEditActivity.class, textRequest).setup().get();
        // Confirming with no text must toast the text prompt and not return.
        Person.tap(text.findViewById(R.id.tv_second_menu_right));
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        Teams.type(text, R.id.et_edit_info, "一杆进洞！");
        Person.tap(text.findViewById(R.id.tv_second_menu_right));
        // Robolectric does not pass results between activities, so the editor's result intent is
        // delivered to the maker by hand.
        shadowOf(making).receiveResult(textRequest, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        Person.tap(making.findViewById(R.id.tv_second_menu_right));
        // Publishing writes a picShare row, which the wait finds by its title.
        TestServer.idleUntil(() -> TestServer.start().store.find("picShare", "title", "夏日集锦") != null);

        JsonObject article = TestServer.start().store.find("picShare", "title", "夏日集锦");
        assertEquals("夏日集锦", article.get("title").getAsString());
        // Item order is photo first, text second, matching where the photo's add-text button
        // inserted the block.
        assertEquals(mediaKey, article.getAsJsonArray("list").get(0).getAsJsonObject().get("mediaKey").getAsLong());
        assertEquals("一杆进洞！", article.getAsJsonArray("list").get(1).getAsJsonObject().get("describe").getAsString());
        // The finish screen starts only after the save completes, so the test waits for it before
        // building it.
        TestServer.idleUntil(() -> shadowOf(making).peekNextStartedActivity() != null);
        ArticleMakingFinishActivity finish = Robolectric.buildActivity(ArticleMakingFinishActivity.class, Teams.next(making, ArticleMakingFinishActivity.class)).setup().get();
        String page = shadowOf((WebView) finish.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL must carry the article's timeKey as shareKey; the URL itself is the
        // failure message.
        assertTrue(page, page.contains("shareKey=" + article.get("timeKey").getAsLong()));
        Person.tap(finish.findViewById(R.id.tv_share));
        // The share action adds a fragment tagged share, which the wait looks for.
        TestServer.idleUntil(() -> finish.getSupportFragmentManager().findFragmentByTag("share") != null);
    }
}
