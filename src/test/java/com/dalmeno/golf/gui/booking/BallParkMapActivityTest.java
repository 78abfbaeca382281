/*
 * Runs the course map screen against a stub server, placing courses by their stored latitude and
 * longitude for the province given in the "city" extra. One test taps the map until a course
 * marker opens its details. Another test lets the courses arrive before the map view has a size,
 * then shows the screen and checks that the map's visible bounds contain both courses. Native
 * graphics mode is set for the whole class.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes the nine-patch chunk
public class BallParkMapActivityTest {

    @Test
    public void theProvincesCoursesAreMarkedAndATappedOneOpensItsDetails() {
        StubServer server = TestServer.start();
        Bookings.course(server, 781, "桂林球场", "广西", 500, 0);
        JsonObject ball = server.store.find("bookBall", "timeKey", "781");
        // ballKey 78 differs from the timeKey 781, and the details intent must carry 781.
        ball.addProperty("ballKey", 78);
        ball.addProperty("latitude", 25.27);
        ball.addProperty("longitude", 110.29);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallParkMapActivity.class).putExtra("city", "广西");
        BallParkMapActivity screen = Robolectric.buildActivity(BallParkMapActivity.class, intent).setup().get();
        View map = screen.findViewById(R.id.mapView);
        // Gives the map view a 1000 by 1000 size so that taps at its middle fall inside it.
        map.layout(0, 0, 1000, 1000);
        TestServer.idleUntil(() -> {
            // A lift at the middle, x 500 and y 500, is sent again on each round until the
            // course's marker takes it.
            map.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 500, 0));
            // Only peeks, so the intent is still there for the assertion that follows the wait.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getLongExtra("ballKey", 0) == 781;
        });
        assertEquals(BallParkDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coursesAnsweredBeforeTheMapHasItsSizeAreFittedOnceItHasIt() {
        StubServer server = TestServer.start();
        Bookings.course(server, 781, "南宁球场", "广西", 500, 0);
        Bookings.course(server, 782, "邕宁球场", "广西", 400, 0);
        LatLng nanning = new LatLng(22.82, 108.37), yongning = new LatLng(22.76, 108.49); // close enough for the courses' zoom (8 or more)
        for (Object[] place : new Object[][]{{"781", nanning}, {"782", yongning}}) {
            JsonObject ball = server.store.find("bookBall", "timeKey", (String) place[0]);
            // Here ballKey is set to the same text as the timeKey.
            ball.addProperty("ballKey", (String) place[0]);
            ball.addProperty("latitude", ((LatLng) place[1]).latitude);
            ball.addProperty("longitude", ((LatLng) place[1]).longitude);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallParkMapActivity.class).putExtra("city", "广西");
        // the answer comes while the screen is not yet shown, so its map view has no size
        ActivityController<BallParkMapActivity> screen = Robolectric.buildActivity(BallParkMapActivity.class, intent).create().start().postCreate(null).resume();
        MapView map = screen.get().findViewById(R.id.mapView);
        // Lets the server's answer arrive while the map still has no size.
        TestServer.idleUntil(() -> true);
        // Making the screen visible gives the map view its size, which is when the courses must be
        // fitted.
        screen.visible();
        TestServer.idleUntil(() -> true);
        LatLngBounds shown = map.getMap().getMapStatus().bound;
        // Both courses must lie inside the map's visible bounds after the fit.
        assertTrue(shown.contains(nanning) && shown.contains(yongning));
    }
}
