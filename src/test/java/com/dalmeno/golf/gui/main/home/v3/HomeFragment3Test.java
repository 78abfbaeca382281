/*
 * Exercises the main activity's home screen against a StubServer. Each test seeds the "advert" and
 * "indexPlate" tables, launches the main activity and calls homeList, which waits until the home
 * RecyclerView holds one header row plus one row per stored plate and then lays it out at a fixed
 * size, so view holders exist for taps. The tests cover the cache files written after a load, the
 * screen each banner, plate and button starts, a plate passing through a Parcel, pull-to-refresh
 * reloading, and the isBoot flag the server records on each home load.
 */
package com.dalmeno.golf.gui.main.home.v3;

import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.IndexPlate;
import com.dalmeno.golf.function.api.IndexPlateAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.main.home.news.NewsMainActivity;
import com.dalmeno.golf.gui.main.home.servicecustom.ServiceCustomActivity;
import com.dalmeno.golf.gui.splash.StartTest;
import com.dalmeno.golf.gui.team.TeamHallActivity;
import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment3Test {

    /**
     * One plate with a single body item whose weblink leads to the news list; the JSON is lenient
     * (unquoted keys, single quotes), which JsonParser accepts.
     */
    private static final String NEWS_PLATE = "{title:'高尔夫资讯',layoutType:1,bodyLayoutType:4,bodyList:[{title:'名人赛开幕',layoutType:4,weblinks:'dagolfla://weblink/golfNewsList'}]}";

    @Test
    public void homeShowsBannersAndPlatesFromServerCachesThemAndFollowsTheirLinks() {
        StubServer server = TestServer.start();
        server.store.table("advert").add(JsonParser.parseString("{nPos:0,title:'春季赛',linkaddr:'dagolfla://weblink/golfNewsList'}").getAsJsonObject());
        server.store.table("indexPlate").add(JsonParser.parseString(NEWS_PLATE).getAsJsonObject());
        MainActivity main = StartTest.launch();
        RecyclerView list = homeList(main, server);
        // Row 0 is the header with banners and buttons, so the first plate sits in row 1.
        assertEquals("高尔夫资讯", ((TextView) row(list, 1).findViewById(R.id.title_text)).getText().toString());
        // After a load, both the advert and the plate responses must have been written to files in
        // the HTTP cache directory.
        assertTrue(new File(FileUtils.getHttpCacheDir(), "home_advert_cache").exists());
        assertTrue(new File(FileUtils.getHttpCacheDir(), "home_index_cache_-1").exists());

        // a news plate opens without a login; a banner to the news asks for one
        Person.tap(((RecyclerView) row(list, 1).findViewById(R.id.recyclerView)).getChildAt(0));
        // getNextStartedActivity consumes the intent, so each later assertion sees only the start
        // caused by its own tap.
        assertEquals(NewsMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The banner view's first child is the pager of banner pages, and that pager's first child
        // is the single stored advert.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.imageAutoScroll)).getChildAt(0);
        Person.tap(pager.getChildAt(0));
        // The banner carries the same weblink as the plate, but with no user logged in it starts
        // the login screen rather than the news list.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Person.tap(row(list, 0).findViewById(R.id.service_custom));
        assertEquals(ServiceCustomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomePlateGoesThroughAParcelWithItsBodies() {
        StubServer server = TestServer.start();
        server.store.table("indexPlate").add(JsonParser.parseString(NEWS_PLATE).getAsJsonObject());
        Parcel parcel = Parcel.obtain();
        // The plate comes from the app's own API call, so its body list is filled as the app
        // decodes it; writeParcelable stores the class name along with the data.
        parcel.writeParcelable(APIFactory.get(IndexPlateAPI.class).getIndexV2(-1, 0, 0, 1, 0).getPlateList().get(0), 0);
        // Rewinding to 0 is required before reading back; otherwise readParcelable would start
        // past the written data.
        parcel.setDataPosition(0);
        IndexPlate plate = parcel.readParcelable(IndexPlate.class.getClassLoader());
        // Getting the body title back shows that the body list is part of the parcelled form.
        assertEquals("名人赛开幕", plate.bodyList.get(0).title);
    }

    @Test
    public void pullToRefreshReloadsAndTheTeamButtonOpensTheTeamHallForAUserWithoutTeam() {
        StubServer server = TestServer.start();
        TestServer.login("13712000611", "首页");
        MainActivity main = StartTest.launch();
        // This first list is taken before any plate exists, so homeList waits for the header row
        // alone.
        RecyclerView list = homeList(main, server);
        // The plate is added only after the first load, so the second homeList call, which now
        // expects two rows, passes only if the refresh fetched the plates again.
        server.store.table("indexPlate").add(JsonParser.parseString(NEWS_PLATE).getAsJsonObject());
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) main.findViewById(R.id.ptr_layout);
        ptr.setDurationToCloseHeader(0); // no scroll animation: the paused test clock would never end it
        ptr.setDurationToClose(0);
        ptr.autoRefresh();
        list = homeList(main, server);
        // For a logged-in user who belongs to no team, the team button must lead to the team hall.
        Person.tap(row(list, 0).findViewById(R.id.my_team));
        assertEquals(TeamHallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheFirstHomeLoadAfterALoginTellsTheServerTheAppStarted() {
        StubServer server = TestServer.start();
        // The live list of stored loads: each home request the server receives appends one entry,
        // so its size counts the requests.
        List<JsonObject> loads = server.store.table("indexLoad");
        MainActivity main = StartTest.launch();
        // Six seconds of main-looper time cover the location step described in homeList before the
        // first request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestServer.idleUntil(() -> loads.size() == 1);
        // The login comes after the first load, so that first request was made with no user.
        TestServer.login("13712000612", "首页");
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) main.findViewById(R.id.ptr_layout);
        ptr.setDurationToCloseHeader(0); // no scroll animation and no least loading time: the paused test clock would never end them
        ptr.setDurationToClose(0);
        ptr.setLoadingMinTime(0);
        // Loads 2 to 4 are the three refreshes after the login; each waits until the count equals
        // its number and the refresh has ended, so refreshes never overlap.
        for (int load = 2; load <= 4; load++) {
            ptr.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Copied to an effectively final local so the lambda can capture the loop's current
            // value.
            int sent = load;
            TestServer.idleUntil(() -> loads.size() == sent && !ptr.isRefreshing());
        }
        StringBuilder isBoot = new StringBuilder();
        // The flags are joined in arrival order into one string: request 1, before the login,
        // sends 0; request 2 sends 1; requests 3 and 4 send 0, giving "0100".
        for (JsonObject load : loads) isBoot.append(load.get("isBoot").getAsString());
        // the load before the login tells no start; of the three after it, only the first does
        assertEquals("0100", isBoot.toString());
    }

    /** The home list once it shows the header and every plate of the stand-in (which the tests share), laid out. */
    private static RecyclerView homeList(MainActivity main, StubServer server) {
        // One header row plus one row per plate stored so far; the count is taken at call time, so
        // plates added later need a fresh call.
        int rows = 1 + server.store.table("indexPlate").size();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // the location step: with no address found, the sixth reading (one a second) stands for the fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Polls until the adapter exists and holds exactly that count, so a list left from an
        // earlier load with fewer rows does not pass.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Without a measure and layout pass the RecyclerView creates no view holders and row()
        // would find none; the tall fixed height leaves room for the header and the plates these
        // tests store.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Works only for positions bound by the last layout; for any other position
        // findViewHolderForAdapterPosition returns null and this line throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
