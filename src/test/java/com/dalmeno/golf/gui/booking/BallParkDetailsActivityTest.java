/*
 * Opens the course details screen by key against a stub server and checks what it shows. One test
 * checks the name, the prepay label, the share dialog, the statistics link and navigation. Another
 * checks a course that has a deduction but no price, and the last checks that an unknown key shows
 * the server's message. Each test waits on the name text or the toast, because the details arrive
 * asynchronously.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BallParkDetailsActivityTest {

    /**
     * The details screen reads the course to load from the "ballKey" extra.
     */
    private static BallParkDetailsActivity open(long ballKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallParkDetailsActivity.class).putExtra("ballKey", ballKey);
        return Robolectric.buildActivity(BallParkDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowTheCourseAndOpenItsSharingWebPageAndNavigation() {
        Bookings.course(TestServer.start(), 761, "云山球场", "广东", 880, 0);
        BallParkDetailsActivity screen = open(761);
        TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_ball_park_name)).length() > 0);
        assertEquals("云山球场", ((TextView) screen.findViewById(R.id.tv_ball_park_name)).getText().toString());
        // This course is set up so that its bottom bar shows the full prepayment label.
        assertEquals("全额预付", ((TextView) screen.findViewById(R.id.tv_pay_bottom)).getText().toString());

        Person.tap(screen.findViewById(R.id.iv_click_share));
        // Runs the main looper so the share dialog is attached before its "share" tag is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("share"));
        Person.tap(screen.findViewById(R.id.tv_click_detail));
        assertEquals(com.dalmeno.golf.fragments.scoring.StatisticsDataActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Person.tap(screen.findViewById(R.id.tv_click_navigation));
        Intent navigation = shadowOf(screen).getNextStartedActivity();
        assertEquals(BallParkNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // Building the navigation screen from the recorded intent checks that it starts with the
        // extras the details screen gave it.
        Robolectric.buildActivity(BallParkNavigationActivity.class, navigation).setup();
    }

    @Test
    public void aCourseWithADeductionButNoPriceYetStillShowsItsDetails() {
        StubServer server = TestServer.start();
        Bookings.course(server, 762, "溪谷球场", "广东", 880, 0);
        com.google.gson.JsonObject row = server.store.find("bookBall", "timeKey", "762");
        // Dropping the price while adding a deduction of 100 gives a course whose screen must
        // still fill its texts.
        row.remove("unitPrice");
        row.addProperty("deductionMoney", 100);
        row.addProperty("servicePj", "含果岭费");
        BallParkDetailsActivity screen = open(762);
        TestServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_ball_park_name)).length() > 0);
        // The hole info shows the course's servicePj text as stored.
        assertEquals("含果岭费", ((TextView) screen.findViewById(R.id.tv_hole_info)).getText().toString());
    }

    @Test
    public void anUnknownCourseShowsTheServersMessage() {
        TestServer.start();
        // Key 769 was never stored, so the server answers with an error whose message must appear
        // as a toast.
        open(769);
        TestServer.idleUntil(() -> "球场不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
