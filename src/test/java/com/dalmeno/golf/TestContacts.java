package com.dalmeno.golf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book in a test: Android's contacts provider, answering each query on
 * Phone.CONTENT_URI with the contacts given to {@link #set} (a search keeps those whose name or number holds its text).
 */
public class TestContacts extends QueryOnlyProvider {

    private static final List<String[]> contacts = new ArrayList<>();

    /** Puts the address book in place with these name, number pairs. */
    public static void set(String... namesAndNumbers) {
        contacts.clear();
        for (int i = 0; i < namesAndNumbers.length; i += 2) contacts.add(new String[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
        Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < contacts.size(); i++) {
            // a "name like ? or number like ?" search: the text between the %s in either
            String like = selectionArgs == null || selectionArgs.length == 0 ? "" : selectionArgs[0].replace("%", "");
            if (!contacts.get(i)[0].contains(like) && !contacts.get(i)[1].contains(like)) continue;
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(column.equals(Phone.NUMBER) ? contacts.get(i)[1] : column.equals(Phone.CONTACT_ID) ? (Object) (i + 1)
                        : column.equals(Phone.CONTACT_LAST_UPDATED_TIMESTAMP) ? (Object) 1L : contacts.get(i)[0]);
            }
        }
        return cursor;
    }
}
