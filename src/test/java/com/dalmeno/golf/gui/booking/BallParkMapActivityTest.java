package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes the nine-patch chunk
public class BallParkMapActivityTest {

    @Test
    public void theProvincesCoursesAreMarkedAndATappedOneOpensItsDetails() {
        StubServer server = TestServer.start();
        Bookings.course(server, 781, "桂林球场", "广西", 500, 0);
        JsonObject ball = server.store.find("bookBall", "timeKey", "781");
        ball.addProperty("ballKey", 78);
        ball.addProperty("latitude", 25.27);
        ball.addProperty("longitude", 110.29);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallParkMapActivity.class).putExtra("city", "广西");
        BallParkMapActivity screen = Robolectric.buildActivity(BallParkMapActivity.class, intent).setup().get();
        View map = screen.findViewById(R.id.mapView);
        map.layout(0, 0, 1000, 1000);
        TestServer.idleUntil(() -> {
            map.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 500, 0));
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getLongExtra("ballKey", 0) == 781;
        });
        assertEquals(BallParkDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
