package com.dalmeno.golf.gui.main.home.servicecustom;

import android.content.Intent;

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
    public void aRowDialsItsNumberFromTheServerAndARowWithoutNumberDoesNothing() {
        StubServer server = TestServer.start();
        for (String mobile : new String[]{"4008001234", "02088886666"}) {
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            server.store.table("serviceCustom").add(row);
        }
        ServiceCustomActivity screen = Robolectric.buildActivity(ServiceCustomActivity.class).setup().get();
        TestServer.idleUntil(() -> screen.findViewById(R.id.rl_click_dial2).isEnabled());

        screen.findViewById(R.id.rl_click_dial2).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
        screen.findViewById(R.id.rl_click_dial3).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
