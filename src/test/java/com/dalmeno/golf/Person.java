package com.dalmeno.golf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person can do on a screen: tap only a view that is shown and has a size. */
public final class Person {

    private Person() {
    }

    /** Taps {@code view}, which must be shown with a width and a height and be enabled, as a person's finger would. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertCanTap(view);
        assertTrue(name(view) + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at {@code position} of a list, which must be laid out, shown and have a size. */
    public static void tapRow(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " of " + name(list) + " is laid out", row != null);
        assertCanTap(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCanTap(View view) {
        assertTrue(name(view) + " is shown", view.isShown());
        assertTrue(name(view) + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }
}
