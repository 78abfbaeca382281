/*
 * Robolectric tests of the course-choosing screen, run against the stub server that TestServer
 * starts. Each test seeds the server's store, opens the screen with open(), which also lets the
 * location attempts run out, and then waits on the main looper until the list reaches an expected
 * count. One test follows a keyword search through to the course handed back to the caller. The
 * other checks the warning shown for an empty keyword.
 */
package com.dalmeno.golf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.utils.GlobalValue;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Count_ChoiseActivityTest {

    /** Puts a course in the stand-in (no part of the app creates one). */
    static void addCourse(StubServer server, long key, String name, double latitude, double longitude) {
        // The fields of a course record as the server stores it; ballKey later comes back to the
        // app as the course's timeKey.
        JsonObject ball = new JsonObject();
        ball.addProperty("ballKey", key);
        ball.addProperty("ballName", name);
        ball.addProperty("latitude", latitude);
        ball.addProperty("longitude", longitude);
        // The record goes straight into the server's "ball" table, so the screen can only see it
        // through its own request.
        server.store.table("ball").add(ball);
    }

    /** The phone gives no address, so each location request falls back after six one-second tries. */
    public static void passLocationTries() {
        // Seven seconds of looper time covers the six one-second tries with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    static Count_ChoiseActivity open() {
        Count_ChoiseActivity activity = Robolectric.buildActivity(Count_ChoiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Count_ChoiseActivity.class)).setup().get();
        // The list only loads after the location tries fall back, so it is empty until this has
        // run.
        passLocationTries();
        return activity;
    }

    @Test
    public void keywordFindsNearestCoursesAndTheTappedOneIsReturned() {
        StubServer server = TestServer.start();
        // The keyword "湖畔" matches 9101 and 9102 but not 9103, which therefore only appears in the
        // unfiltered list.
        addCourse(server, 9101, "湖畔高尔夫球场", 22.5, 113.9);
        addCourse(server, 9102, "湖畔远郊球场", 45.0, 126.0);
        addCourse(server, 9103, "山景球场", 31.2, 121.5);
        Count_ChoiseActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_ballpark);
        // All three courses must be listed before the keyword is typed, so that the count of 2
        // below can only come from the search.
        TestServer.idleUntil(() -> list.getCount() == 3); // the courses near the phone, before the keyword's

        ((EditText) activity.findViewById(R.id.et_key_word)).setText("湖畔");
        // Typing the keyword starts another round of location tries, which has to run out before
        // the search answer arrives.
        passLocationTries();
        TestServer.idleUntil(() -> list.getCount() == 2);
        assertEquals("湖畔高尔夫球场", ((BallPark) list.getItemAtPosition(0)).ballName);

        // Row 1 is the second match, course 9102.
        Person.tapRow(list, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reads the chosen course back from the result intent the screen finished with.
        BallPark chosen = Count_ChoiseActivity.getData(result);
        assertEquals(9102, chosen.timeKey);
        assertEquals("湖畔远郊球场", chosen.ballName);
        // The chosen key is also stored globally, as a string.
        assertEquals("9102", GlobalValue.globeId);
    }

    @Test
    public void searchButtonRefusesAnEmptyKeyword() {
        // Starting the server clears the previous test's store, so no course is seeded here.
        TestServer.start();
        Count_ChoiseActivity activity = open();
        Person.tap(activity.findViewById(R.id.tv_search));
        // The empty keyword is refused with a toast.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }
}
