/*
 * Exposes one key/value table, reached through KeyMapDao from the APPSQLiteOpenHelper singleton,
 * as a content provider so that separate processes read and write the same stored preferences.
 * Only URIs equal to CONTENT_URI match; for any other URI the CRUD methods throw
 * IllegalArgumentException, and getType throws for every URI. Query cursors carry a notification
 * URI, and writes notify through the content resolver cached in onCreate, which therefore has to
 * run before any CRUD call. call() forwards by reflection to a method declared here that takes
 * (String, Bundle), such as putInt.
 */
package com.dalmeno.golf.function.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalmeno.golf.db.APPSQLiteOpenHelper;
import com.dalmeno.golf.db.dao.KeyMapDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyMapContentProvider extends ContentProvider {
    /**
     * 通过Content provider 来实现各个进程之间的共享的preference
     */
    public static final String AUTHORITY = "com.dalmeno.golf.function.provider.keymap";
    /**
     * Match code that uriMatcher returns for CONTENT_URI; it is the only code registered.
     */
    private static final int HANDLE = 0;
    private static String PATH_HANDLE = "handle";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_HANDLE);

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registers AUTHORITY plus "handle" as HANDLE; any other authority or path matches
        // NO_MATCH and falls into the default branches.
        uriMatcher.addURI(AUTHORITY, PATH_HANDLE, HANDLE);
    }

    private ContentResolver contentResolver;

    @Override
    public boolean onCreate() {
        // Every setNotificationUri and notifyChange below uses this cached resolver, so it stays
        // null until the framework calls onCreate.
        contentResolver = getContext().getContentResolver();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case HANDLE:
                // Projection, selection, selection args and sort order pass through unchanged,
                // while groupBy and having are always null; SafeSharedPreference, for example,
                // passes "key = ? " with the key as the only argument.
                Cursor cursor = APPSQLiteOpenHelper.getInstance().getDao(KeyMapDao.class).query(projection, selection, selectionArgs, null, null, sortOrder);
                // Registers the cursor for change notifications on the queried URI, so the
                // notifyChange calls in the write methods can reach observers of these cursors.
                cursor.setNotificationUri(contentResolver, uri);
                return cursor;
            default:
                throw new IllegalArgumentException("unSupport operation" + uri.toString());
        }
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // The switch has no case, so every URI throws, CONTENT_URI included.
        switch (uriMatcher.match(uri)) {
            default:
                throw new IllegalArgumentException("unSupport operation" + uri.toString());
        }
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case HANDLE:
                // The returned id is used as the new row's id, and -1 is taken to mean nothing was
                // written.
                long pk = APPSQLiteOpenHelper.getInstance().getDao(KeyMapDao.class).replace(null, values);
                Uri rowUri = null;
                // On -1 nothing is notified and null is returned, which SafeSharedPreference's put
                // methods report as false; for an id of 5 the result is CONTENT_URI with "/5"
                // appended.
                if (pk != -1) {
                    rowUri = ContentUris.withAppendedId(uri, pk);
                    contentResolver.notifyChange(rowUri, null);
                }
                return rowUri;
            default:
                throw new IllegalArgumentException("unSupport operation" + uri.toString());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case HANDLE:
                int count = APPSQLiteOpenHelper.getInstance().getDao(KeyMapDao.class).delete(selection, selectionArgs);
                // The notified URI has the number of deleted rows appended as its last segment,
                // for example "/3" for three rows, and the notification is sent even when the
                // count is 0.
                contentResolver.notifyChange(ContentUris.withAppendedId(uri, count), null);
                return count;
            default:
                throw new IllegalArgumentException("unSupport operation" + uri.toString());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case HANDLE:
                int res = APPSQLiteOpenHelper.getInstance().getDao(KeyMapDao.class).update(values, selection, selectionArgs);
                // As in delete, the count of updated rows is appended to the notified URI, and
                // notification happens even when no row changed.
                contentResolver.notifyChange(ContentUris.withAppendedId(uri, res), null);
                return res;
            default:
                throw new IllegalArgumentException("unSupport operation" + uri.toString());
        }
    }

    /**
     * Reached only through call("putInt", arg, extras); extras must hold ContentValues under the
     * key "contentValues", and arg is passed as replace's first argument. It returns void, so call
     * hands back null.
     */
    public void putInt(String arg, Bundle extras) {
        ContentValues contentValues = extras.getParcelable("contentValues");
        APPSQLiteOpenHelper.getInstance().getDao(KeyMapDao.class).replace(arg, contentValues);
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = null;
        Method deMethod = null;
        try {
            // getDeclaredMethod finds only methods declared in this class, public or not, and the
            // parameter types must be exactly (String, Bundle).
            deMethod = getClass().getDeclaredMethod(method, String.class, Bundle.class);
            // For a void target such as putInt, invoke returns null, so the cast succeeds and null
            // is returned.
            bundle = (Bundle) deMethod.invoke(KeyMapContentProvider.this, arg, extras);
            return bundle;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Reached only when the lookup or the invocation threw; the exception is printed and
        // swallowed, and the base ContentProvider.call returns null.
        return super.call(method, arg, extras);
    }
}
