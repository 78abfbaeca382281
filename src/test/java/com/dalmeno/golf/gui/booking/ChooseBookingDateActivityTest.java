/*
 * Checks that the date picker lists the half hours of the tapped day and hands back the tapped
 * half hour with its price. Two ballPrice rows for tomorrow go into the StubServer store under
 * ball key 741, the same key the intent carries. The test waits for the month to be drawn, then
 * taps tomorrow's cell at pixel coordinates computed from the calendar. It waits for both half
 * hours to load, then taps the second one.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseBookingDateActivityTest {

    /**
     * Adds one price row for a half hour. The ballKey is fixed at 741 to match the intent's extra,
     * and paymentMoney is always 0.
     */
    private static void slot(StubServer server, String date, String time, int money) {
        JsonObject price = new JsonObject();
        price.addProperty("ballKey", 741);
        price.addProperty("date", date);
        price.addProperty("halfHour", time);
        price.addProperty("money", money);
        price.addProperty("paymentMoney", 0);
        server.store.table("ballPrice").add(price);
    }

    @Test
    public void aDayOfTheCalendarShowsItsHalfHoursAndTheTappedOneIsReturnedWithItsPrice() {
        TestServer.login("13900070041", "订场人");
        StubServer server = TestServer.start();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, hence the +1. For example, month index 2 and day 5 give
        // a date ending in -03-05, the yyyy-MM-dd form the rows are matched on.
        String date = String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        slot(server, date, "08:00", 480);
        slot(server, date, "08:30", 520);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseBookingDateActivity.class)
                .putExtra("ballKey", 741L).putExtra("entrance", 0).putExtra("defaultChooseDate", System.currentTimeMillis());
        ChooseBookingDateActivity screen = Robolectric.buildActivity(ChooseBookingDateActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View month = screen.findViewById(R.id.first_month);
        // The month header text filling in is the sign that the calendar has loaded and can take a
        // tap.
        TestServer.idleUntil(() -> ((android.widget.TextView) screen.findViewById(R.id.first_month_info)).length() > 0);
        // The view is given a 700 by 600 size, which makes each of the 7 columns and 6 rows
        // exactly 100 px.
        month.layout(0, 0, 700, 600); // cells of 100 px, Sunday first
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the day's offset within the month plus the column of the 1st, counted
        // from Sunday. For example, if the 1st is a Tuesday (DAY_OF_WEEK 3) and tomorrow is the
        // 10th, then cell = 9 + 3 - 1 = 11, which is row 1, column 4. The tap then lands at (450,
        // 150), the centre of that cell.
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        month.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cell % 7 * 100 + 50, cell / 7 * 100 + 50, 0));
        ListView halfHours = screen.findViewById(R.id.listView);
        // Waiting for exactly 2 rows ensures that both slots of the tapped day have loaded, not
        // just one.
        TestServer.idleUntil(() -> halfHours.getAdapter() != null && halfHours.getCount() == 2);

        // The list is laid out so that getChildAt(1) returns the 08:30 row.
        com.dalmeno.golf.gui.team.Teams.layout(halfHours);
        Person.tap(halfHours.getChildAt(1));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("08:30", ChooseBookingDateActivity.getTime(result));
        // The price comes back as a BigDecimal equal to that slot's money, 520, not the 480 of the
        // first slot.
        assertEquals(new BigDecimal(520), ChooseBookingDateActivity.getPrice(result));
    }
}
