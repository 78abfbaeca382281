/*
 * Checks the customer-service screen against two phone rows stored in the StubServer's
 * "serviceCustom" table: the second row's number is shown, and tapping that row starts a dial
 * intent for it, while tapping the third row, for which no number was stored, starts nothing.
 */
package com.dalmeno.golf.gui.main.home.servicecustom;

import android.content.Intent;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCustomActivityTest {

    @Test
    public void aRowShowsAndDialsItsNumberFromTheServerAndARowWithoutNumberDoesNothing() {
        StubServer server = TestServer.start();
        // Rows are stored in this order, so the second number is the one expected in the screen's
        // second row.
        for (String mobile : new String[]{"4008001234", "02088886666"}) {
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            server.store.table("serviceCustom").add(row);
        }
        ServiceCustomActivity screen = Robolectric.buildActivity(ServiceCustomActivity.class).setup().get();
        // The second row's click area becoming enabled is taken as the sign that the server reply
        // has been applied to the screen.
        TestServer.idleUntil(() -> screen.findViewById(R.id.rl_click_dial2).isEnabled());

        assertEquals("02088886666", ((TextView) screen.findViewById(R.id.tv_mobile2)).getText().toString());
        Person.tap(screen.findViewById(R.id.rl_click_dial2));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
        // Only two numbers exist, so the third row has none and its tap must leave no started
        // activity.
        Person.tap(screen.findViewById(R.id.rl_click_dial3));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
