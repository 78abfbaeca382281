/*
 * Tests the course search screen. A search with an empty keyword is refused with a toast. A course
 * flagged hot shows up in the hot list, and tapping it runs a search that finds only that course.
 * Its name is then kept in the search history. Both courses start with 翠湖, but only 751 is hot, so
 * the single result and its key show which course was searched.
 */
package com.dalmeno.golf.gui.booking;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.fragments.Count_ChoiseActivityTest;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchBallParkActivityTest {

    @Test
    public void aHotCourseIsSearchedAndKeptInTheHistoryAndAnEmptyKeywordIsRefused() {
        StubServer server = TestServer.start();
        Bookings.course(server, 751, "翠湖球场", "广东", 600, 0);
        JsonObject hot = server.store.find("bookBall", "timeKey", "751");
        // Only course 751 gets the isHot flag, which is why the hot list is expected to hold
        // exactly one entry.
        hot.addProperty("isHot", 1);
        Bookings.course(server, 752, "翠湖别院", "广东", 700, 0);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), SearchBallParkActivity.class).putExtra("cityName", "广东");
        SearchBallParkActivity screen = Robolectric.buildActivity(SearchBallParkActivity.class, intent).setup().get();
        EditText keyword = screen.findViewById(R.id.et_search);
        // The keyword box is still empty at this point, which triggers the 请输入关键字 toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        LinearLayout hotList = screen.findViewById(R.id.ll_hot_search_container);
        TestServer.idleUntil(() -> hotList.getChildCount() == 1);
        Person.tap(hotList.getChildAt(0));
        Count_ChoiseActivityTest.passLocationTries();
        MultiRecyclerView found = screen.findViewById(R.id.multi_recycler_view);
        // A single result means the second course, 翠湖别院, was not matched.
        TestServer.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals(751, ((BallPark) ((CommonRecyclerAdapter<?>) found.getAdapter()).getDataAt(0)).timeKey);
        LinearLayout history = screen.findViewById(R.id.ll_history_search_container);
        // The history's first entry is the tapped hot course's name.
        assertEquals("翠湖球场", ((TextView) history.getChildAt(0)).getText().toString());
    }
}
