/*
 * Reads and writes typed values in the key table behind KeyMapContentProvider by sending content
 * resolver calls to its CONTENT_URI, so callers in different processes see the same data. Each
 * type has its own column (value_int, value_string, value_float, value_double, value_long,
 * value_blob, value_boolean), and rows are selected by the key column. The get methods read the
 * first matching row, the update methods change a column only in rows that already exist, and the
 * put methods insert through the provider, which stores them with KeyMapDao.replace. Booleans are
 * kept as the integers 1 and 0.
 */
package com.dalmeno.golf.function.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dalmeno.golf.function.provider.KeyMapContentProvider;

public class SafeSharedPreference {

    /**
     * Returns value_int from the first row whose key equals key, or defaultValue when the cursor
     * is null or no row matches; a matching row is used even if its value_int was never written by
     * putInt.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_int"
        };
        // The selection "key = ? " with the key as its argument reaches KeyMapDao.query unchanged,
        // and the provider throws only for URIs other than CONTENT_URI.
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int result = cursor.getInt(cursor.getColumnIndex("value_int"));
                    return result;
                }
            } finally {
                // The finally block closes the cursor on both the early return and the no-row
                // path.
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Takes no default and returns null both when no row matches and when the stored value_string
     * is null.
     */
    public static String getString(Context context, String key) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_string"
        };
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    String result = cursor.getString(cursor.getColumnIndex("value_string"));
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same query-and-close pattern as getInt, reading value_float.
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_float"
        };
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    float result = cursor.getFloat(cursor.getColumnIndex("value_float"));
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Same pattern as getInt, reading value_double.
     */
    public static double getDouble(Context context, String key, double defaultValue) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_double"
        };
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    double result = cursor.getDouble(cursor.getColumnIndex("value_double"));
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Same pattern as getInt, reading value_long.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_long"
        };
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    long result = cursor.getLong(cursor.getColumnIndex("value_long"));
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Like getString, this takes no default and returns null when no row matches.
     */
    public static byte[] getBlob(Context context, String key) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_blob"
        };
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    byte[] result = cursor.getBlob(cursor.getColumnIndex("value_blob"));
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        Cursor cursor = null;
        String[] project = new String[]{
                "key", "value_boolean"
        };
        cursor = context.getContentResolver().query(KeyMapContentProvider.CONTENT_URI, project, "key = ? ", new String[]{key}, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    // Only a stored 1 reads as true; 0 or any other integer, such as 2, reads as
                    // false.
                    boolean result = cursor.getInt(cursor.getColumnIndex("value_boolean")) == 1;
                    return result;
                }
            } finally {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Sets value_int in every row whose key equals key and returns true if at least one row
     * changed. A key with no row returns false and does not create a row, so a new key needs
     * putInt.
     */
    public static boolean updateInt(Context context, String key, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_int", value);
        // A null key short-circuits to a count of 0, so false is returned without calling the
        // provider.
        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same contract as updateInt, writing value_string.
     */
    public static boolean updateString(Context context, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_string", value);
        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same contract as updateInt, writing value_long.
     */
    public static boolean updateLong(Context context, String key, long value) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("value_long", value);
        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same contract as updateInt, writing value_float.
     */
    public static boolean updateFloat(Context context, String key, float value) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("value_float", value);
        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same contract as updateInt, writing value_double.
     */
    public static boolean updateDouble(Context context, String key, double value) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("value_double", value);
        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});

        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same contract as updateInt, writing value_blob.
     */
    public static boolean updateBlob(Context context, String key, byte[] value) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("value_blob", value);
        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});

        if (count > 0) {
            return true;
        }
        return false;
    }

    public static boolean updateBoolean(Context context, String key, boolean value) {
        ContentValues contentValues = new ContentValues();
        // Writes 1 or 0 so that getBoolean's comparison with 1 reads the value back correctly.
        contentValues.put("value_boolean", value ? 1 : 0);

        int count = key == null ? 0 : context.getContentResolver().update(KeyMapContentProvider.CONTENT_URI, contentValues, "key = ? ", new String[]{key});
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds a row holding only key and value_int and inserts it; the provider stores it with
     * KeyMapDao.replace and returns the row URI, or null when replace gives -1, which becomes
     * false here.
     */
    public static boolean putInt(Context context, String key, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_int", value);
        contentValues.put("key", key);
        // The provider's insert also notifies observers of the returned row URI.
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;

    }

    /**
     * Same as putInt for value_string.
     */
    public static boolean putString(Context context, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_string", value);
        contentValues.put("key", key);
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;

    }

    /**
     * Same as putInt for value_long.
     */
    public static boolean putLong(Context context, String key, long value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_long", value);
        contentValues.put("key", key);
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;

    }

    /**
     * Same as putInt for value_float.
     */
    public static boolean putFloat(Context context, String key, float value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_float", value);
        contentValues.put("key", key);
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;

    }

    /**
     * Same as putInt for value_double.
     */
    public static boolean putDouble(Context context, String key, double value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_double", value);
        contentValues.put("key", key);
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;

    }

    /**
     * Same as putInt, storing the boolean as 1 or 0 in value_boolean.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_boolean", value ? 1 : 0);
        contentValues.put("key", key);
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;
    }

    /**
     * Same as putInt for value_blob; true only when the provider returns a row URI.
     */
    public static boolean putBlob(Context context, String key, byte[] value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value_blob", value);
        contentValues.put("key", key);
        Uri uri = context.getContentResolver().insert(KeyMapContentProvider.CONTENT_URI, contentValues);
        if (uri != null) {
            return true;
        }
        return false;
    }
}
